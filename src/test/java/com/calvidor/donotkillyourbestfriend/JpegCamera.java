/*
 * Replaces Camera.takePicture so that a capture hands the JPEG callback a really encoded 640x480
 * image filled with FACE. The shutter and raw callbacks are left uncalled. The RealObject field
 * supplies the Camera instance that the callback receives.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** Host side of the front camera: a capture hands the app a real JPEG of a plain face colour. */
@Implements(Camera.class)
@SuppressWarnings("deprecation")
public class JpegCamera extends ShadowCamera {

	static final int FACE = Color.rgb(200, 150, 110);

	@RealObject
	private Camera camera;

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		new Canvas(photo).drawColor(FACE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// JPEG is lossy, so a decoded pixel may differ slightly from FACE and should be compared
		// with a tolerance.
		photo.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
		jpeg.onPictureTaken(bytes.toByteArray(), camera);
	}
}
