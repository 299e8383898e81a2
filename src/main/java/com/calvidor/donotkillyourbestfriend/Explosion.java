package com.calvidor.donotkillyourbestfriend;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A burst of particles that fly outward from one point and fade: the blood where a shot or a throw
 * hit the friend, or the pieces of a burst balloon in its colour.
 */
class Explosion {

	float[] x;
	float[] y;
	float[] speedX;
	float[] speedY;
	float[] size;
	int[] alpha;
	int color;
	int mCanvasWidth;
	int mCanvasHeight;
	Paint paint = new Paint();

	/** Each frame takes this much from a particle's alpha, so a particle lives 255 / 12 frames. */
	static final int FADE = 12;

	/** An empty explosion, with no particle, is dead from the start. */
	public Explosion() {
		burst(0, 0, 0, 0, 1);
	}

	Explosion(int particleNbrs, int x, int y, int color, int particleVol, int mCanvasWidth, int mCanvasHeight) {
		this.mCanvasWidth = mCanvasWidth;
		this.mCanvasHeight = mCanvasHeight;
		burst(particleNbrs, x, y, color, particleVol);
	}

	/**
	 * Starts this explosion again at (x, y), in the colour of the burst balloon: "blue", "green",
	 * "yellow" or "red".
	 */
	public void generateExplosion(int particleNbrs, int x, int y, String couleur, int particleVol, int mCanvasWidth, int mCanvasHeight) {
		this.mCanvasWidth = mCanvasWidth;
		this.mCanvasHeight = mCanvasHeight;
		int color = Color.RED;
		if (couleur.equals("blue"))
			color = Color.BLUE;
		if (couleur.equals("green"))
			color = Color.GREEN;
		if (couleur.equals("yellow"))
			color = Color.YELLOW;
		burst(particleNbrs, x, y, color, particleVol);
	}

	/**
	 * Every particle starts at (x, y) with a size from 1 to particleVol and a random direction; its
	 * speed is scaled from a 480-wide reference to the canvas width.
	 */
	private void burst(int particleNbrs, int x, int y, int color, int particleVol) {
		this.color = color;
		this.x = new float[particleNbrs];
		this.y = new float[particleNbrs];
		speedX = new float[particleNbrs];
		speedY = new float[particleNbrs];
		size = new float[particleNbrs];
		alpha = new int[particleNbrs];
		for (int i = 0; i < particleNbrs; i++) {
			double angle = Math.random() * 2 * Math.PI;
			double speed = (1 + Math.random() * 4) * mCanvasWidth / 480;
			this.x[i] = x;
			this.y[i] = y;
			speedX[i] = (float) (Math.cos(angle) * speed);
			speedY[i] = (float) (Math.sin(angle) * speed);
			size[i] = 1 + (float) (Math.random() * (particleVol - 1));
			alpha[i] = 255;
		}
	}

	/** One frame: each live particle moves outward and fades. */
	public void update() {
		for (int i = 0; i < alpha.length; i++) {
			if (alpha[i] > 0) {
				x[i] += speedX[i];
				y[i] += speedY[i];
				alpha[i] = Math.max(0, alpha[i] - FADE);
			}
		}
	}

	/** True once every particle has faded, and for an explosion without particles. */
	public boolean isDead() {
		for (int i = 0; i < alpha.length; i++) {
			if (alpha[i] > 0)
				return false;
		}
		return true;
	}

	public void draw(Canvas canvas) {
		paint.setColor(color);
		for (int i = 0; i < alpha.length; i++) {
			if (alpha[i] > 0) {
				paint.setAlpha(alpha[i]);
				canvas.drawCircle(x[i], y[i], size[i], paint);
			}
		}
	}
}
