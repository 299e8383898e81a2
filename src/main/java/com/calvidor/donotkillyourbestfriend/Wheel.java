/*
 * Draws a bitmap rotated about a fixed pivot on the canvas, advancing the angle on each draw call
 * while not dead, plus a random-integer helper.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

class Wheel {
	int pixel;
	int alpha;
	int rouge;
	int vert;
	int bleu;
	int rndWheel = 0;
	DamageBody currentDamageBody;
	int rotatingIndex;
	boolean isDead = false;
	public Bitmap wheelBitmap;
	public Bitmap newBitmap;
	float speedRotation;
	int lifeDuration = 255;
	Paint paint;
	public Matrix matrix = new Matrix();
	public Matrix newMatrix = new Matrix();
	public Boolean clockWise = true;
	float angleDegree = 0.0f;
	int x;
	int y;
	int mCanvasWidth;
	int mCanvasHeight;
	int internalIndex;

	public Wheel() {
		this.rotatingIndex = 0;
	}

	Wheel(Bitmap wheelBitmap, float speed, int initialX, int initialY, int canvasMaxWidth, int canvasMaxHeight) {
		this.rotatingIndex = 0;
		this.x = initialX;
		this.y = initialY;
		this.speedRotation = speed;
		mCanvasHeight = canvasMaxHeight;
		mCanvasWidth = canvasMaxWidth;
		this.wheelBitmap = wheelBitmap;
		this.paint = new Paint();
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public void setBitmap(Bitmap bitmap) {
		this.wheelBitmap = bitmap;
	}

	/**
	 * Each call adds the speed argument, not the speedRotation field, to the angle and resets it
	 * to 0 once it passes 360, so from 357 with speed 7 the next angle is 0. The bitmap is offset
	 * by borderIndex / 2 across and borderIndex down, so 5 gives x + 2, y + 5.
	 */
	public void draw(Canvas g, int borderIndex, float speedRotation) {
		if (!isDead) {
			this.internalIndex += 1;
			this.rotatingIndex += 1;
			this.matrix.reset();

			this.angleDegree += speedRotation;

			if (angleDegree > 360.0F) {
				this.angleDegree = 0.0f;
			}

			this.matrix.setRotate(angleDegree, mCanvasWidth/2, (float) (mCanvasHeight/2.4));
			g.setMatrix(matrix);
			g.drawBitmap(this.wheelBitmap, this.x + (borderIndex / 2), this.y + borderIndex, this.paint);
			g.setMatrix(null);
		}
	}

	/**
	 * Math.random is below 1, so min plus a value under max - min + 1, truncated, gives min
	 * through max for non-negative min: 2 and 5 yield 2 through 5.
	 */
	static int rndInt(int min, int max) {
		return (int) (min + (Math.random() * (max - min + 1)));
	}

}
