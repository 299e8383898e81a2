package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Colour adjustments of the friend's photo. Each returns a new bitmap drawn through a ColorMatrix;
 * alpha is kept, so transparent pixels stay transparent.
 */
public class ColorFilterGenerator {

	/** Contrast raised by value percent around mid grey: 7 scales each channel by 1.07. */
	public static Bitmap adjustContrast(Bitmap bitmap, int value) {
		float scale = 1 + value / 100f;
		float translate = (1 - scale) * 128;
		return filtered(bitmap, new ColorMatrix(new float[] {
				scale, 0, 0, 0, translate,
				0, scale, 0, 0, translate,
				0, 0, scale, 0, translate,
				0, 0, 0, 1, 0 }));
	}

	/** Brightness raised by value on each colour channel, out of 255. */
	public static Bitmap adjustBrightness(Bitmap bitmap, int value) {
		return filtered(bitmap, new ColorMatrix(new float[] {
				1, 0, 0, 0, value,
				0, 1, 0, 0, value,
				0, 0, 1, 0, value,
				0, 0, 0, 1, 0 }));
	}

	private static Bitmap filtered(Bitmap bitmap, ColorMatrix colorMatrix) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
