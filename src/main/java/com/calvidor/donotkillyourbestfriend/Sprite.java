/*
 * Holds a bitmap, its screen position and size, and an optional horizontal sprite-sheet frame
 * index, and draws it on an Android Canvas in several ways. Constructors set different subsets of
 * the fields. Each draw method reads the current spriteBitmap, x, y and frame and fills the two
 * shared rectangles before its drawBitmap call, so callers advance frames with nextFrame or
 * setFrame and then draw.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Sprite {
	public int						x;
	public int						y;
	public int						width;
	public int						height;
	public int						nbFrame;
	public int						currentFrame;
	public Bitmap					initialSpriteBitmap;
	public Bitmap					spriteBitmap;
	public Boolean 					isDead = false;
	
	/**
	 * Shared by every Sprite and every draw method and refilled on each call, so draws must run on
	 * one thread at a time.
	 */
	static Rect src = new Rect(), dst = new Rect();
	
	public Sprite() {
	}
	
	/**
	 * Width and height come from the bitmap. With nbFrame at 0, the draw methods that divide by
	 * nbFrame cannot be used on this sprite.
	 */
	Sprite(Bitmap bitmap) {
		x = 0;
		y = 0;
		this.initialSpriteBitmap = bitmap;
		this.spriteBitmap = bitmap;
		width = this.spriteBitmap.getWidth();
		height = this.spriteBitmap.getHeight();
		nbFrame = 0;
	}

	//initialize a sprite at the origin based on a spritesheet
	Sprite(Bitmap bitmap, int nbFrame) {
		x = 0;
		y = 0;
		this.initialSpriteBitmap = bitmap;
		this.spriteBitmap = bitmap;
		width = this.spriteBitmap.getWidth();
		height = this.spriteBitmap.getHeight();
		this.nbFrame = nbFrame;
	}

	//initialize a sprite at a given position based on a bitmap
	Sprite(Bitmap bitmap, int x, int y) {
		this.x = x;
		this.y = y;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();

		this.initialSpriteBitmap = bitmap;
		this.spriteBitmap = bitmap;
	}
	
	//Setup a custom sized Sprite based on a spritesheet 
	Sprite(Bitmap bitmap, int width, int height, int nbFrame) {
		this.width = width;
		this.height = height;
		this.nbFrame = nbFrame;
		this.initialSpriteBitmap = bitmap;
		this.spriteBitmap = bitmap;
	}
	
	//Setup a custom sized Sprite at a given position
	Sprite(Bitmap bitmap, int x, int y, int width, int height) {
		this.initialSpriteBitmap = bitmap;
		this.spriteBitmap = bitmap;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	//Setup a custom sized Sprite at a given position based on a spritesheet
	Sprite(Bitmap bitmap, int x, int y, int width, int height, int nbFrame) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.nbFrame = nbFrame;
		this.initialSpriteBitmap = bitmap;
		this.spriteBitmap = bitmap;
	}
	
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * The casts truncate toward zero: (3.9, -1.5) becomes (3, -1).
	 */
	public void setPosition(double x, double y) {
		this.x = (int) x;
		this.y = (int) y;
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public Bitmap getBitmap(){
		return this.spriteBitmap;
	}
	
	/**
	 * Only spriteBitmap changes; initialSpriteBitmap, width and height keep their earlier values.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.spriteBitmap = bitmap;
	}
	
	public void draw(Canvas g) {
		g.drawBitmap(this.spriteBitmap, this.x, this.y, null);
	}

	/**
	 * Splits the bitmap into nbFrame equal strips. A 300-pixel-wide sheet with nbFrame 3 and
	 * currentFrame 1 gives source columns 100 to 200, drawn at x, y and stretched to srcWidth by
	 * srcHeight.
	 */
	public void drawAnim(Canvas g, int srcWidth, int srcHeight) {
		src.left = this.currentFrame *  (this.spriteBitmap.getWidth()/this.nbFrame);
		src.top = 0;
		src.right = (this.currentFrame + 1) * (this.spriteBitmap.getWidth()/this.nbFrame);
		src.bottom = this.spriteBitmap.getHeight();
		dst.left = this.x;
		dst.top = this.y;
		dst.right = this.x + srcWidth;
		dst.bottom = this.y + srcHeight;

		g.drawBitmap(this.spriteBitmap, src, dst, null);
	}
	
	/**
	 * Frames here sit srcWidth apart from the left edge, whatever the bitmap size. With srcWidth
	 * 64 and frame 2 it reads columns 128 to 192 and rows 0 to srcHeight, scaled to dstWidth by
	 * dstHeight.
	 */
	public void drawAnim(Canvas g, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		src.left = this.currentFrame *  srcWidth;
		src.top = 0;
		src.right = (this.currentFrame + 1) * srcWidth;
		src.bottom = srcHeight;
		dst.left = this.x;
		dst.top = this.y;
		dst.right = this.x + dstWidth;
		dst.bottom = this.y + dstHeight;

		g.drawBitmap(this.spriteBitmap, src, dst, null);
	}

	/**
	 * Scales the whole bitmap into the sprite's width and height.
	 */
	public void drawSingleFrame(Canvas g) {
		src.left = 0;
		src.top = 0;
		src.right =  this.spriteBitmap.getWidth();
		src.bottom = this.spriteBitmap.getHeight();
		dst.left = this.x;
		dst.top = this.y;
		dst.right = this.x + this.width;
		dst.bottom = this.y + this.height;

		g.drawBitmap(this.spriteBitmap, src, dst, null);
	}
	
	public void drawSingleResizedFrame(Canvas g, int dstWidth, int dstHeight) {
		src.left = 0;
		src.top = 0;
		src.right =  this.spriteBitmap.getWidth();
		src.bottom = this.spriteBitmap.getHeight();
		dst.left = this.x;
		dst.top = this.y;
		dst.right = this.x + dstWidth;
		dst.bottom = this.y + dstHeight;

		g.drawBitmap(this.spriteBitmap, src, dst, null);
	}
	
	/**
	 * Always shows frame 0, one nbFrame-th of the bitmap's width, scaled to the sprite's width and
	 * height.
	 */
	public void drawSingleAnimFrame(Canvas g) {
		src.left = 0;
		src.top = 0;
		src.right =  this.spriteBitmap.getWidth() / this.nbFrame;
		src.bottom = this.spriteBitmap.getHeight();
		dst.left = this.x;
		dst.top = this.y;
		dst.right = this.x + this.width;
		dst.bottom = this.y + this.height;

		g.drawBitmap(this.spriteBitmap, src, dst, null);
	}
	
	/**
	 * Counts up to the last frame, nbFrame - 1, then wraps to 0: with nbFrame 3 the sequence is 0,
	 * 1, 2, 0.
	 */
	public void nextFrame() {
		if (this.currentFrame < this.nbFrame - 1) {
			this.currentFrame += 1;
		} else {
			this.currentFrame = 0;
		}
	}
	
	/**
	 * The draw methods use this value unchecked, so callers should keep it between 0 and nbFrame -
	 * 1.
	 */
	public void setFrame(int frame) {
		this.currentFrame = frame;
	}

	public int getFrame() {
		return this.currentFrame;
	}
	
	public int getNbFrame() {
		return this.nbFrame;
	}
	
	public void setTransform(int id){
	}
}
