/*
 * Draws numbers from a strip bitmap cut into 11 equal cells: digits 0 to 9, then a colon in cell
 * 10. draw and drawString lay the digits out left to right from x, y with overlapping steps.
 * drawAnim is called once per game frame: it draws the stored number from one of three stacked
 * rows, moves it upward, and sets isDead after six calls. setBitmap, and the constructors that
 * take an image, set the cell size every draw method reads.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ScoreSprite {

	/**
	 * Shared by every instance and refilled for each digit in draw; drawString and drawAnim build
	 * their own rects instead.
	 */
	static Rect src = new Rect();
	static Rect dst = new Rect();
	public Boolean isDead = false;
	public Bitmap spriteBitmap;
	public int internalIndex = 0;
	public int frameAnim = 2;
	public int mCanvasWidth;
	public int mCanvasHeight;
	public int numberWidth;
	public int numberHeight;
	public int x,y;
	public int width,height;
	public int number;
	public int nbFrame;
	public int currentFrame;
	
	public ScoreSprite() {
	}
	
	/**
	 * Leaves the position at 0,0 and the canvas size unset; a cell is one eleventh of the image
	 * width, rounded down, and the full image height.
	 */
	ScoreSprite(Bitmap image) {
		x = 0;
		y = 0;
		spriteBitmap = image;
		number = 0;
		numberWidth = image.getWidth()/11;
		numberHeight = image.getHeight();
	}
	
	ScoreSprite(Bitmap image, int i, int j, int nb, int width, int height) {
		x = i;
		y = j;
		spriteBitmap = image;
		number = nb;
		mCanvasWidth = width;
		mCanvasHeight = height;
		numberWidth = image.getWidth()/11;
		numberHeight = image.getHeight();
		// Moves the anchor so the first digit starts one cell left of i with its middle on j: with
		// 30 by 40 cells, (100, 200) becomes (70, 180).
		x = x - numberWidth;
		y = y - numberHeight/2;
		frameAnim = 2;
	}
	
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public Boolean isDead()
	{
	        return isDead;
	}
	
	public int getX()
	{
	        return x;
	}
	
	public int getY()
	{
	        return y;
	} 
	
	public int getHeight()
	{
	        return height;
	}
	  
	public int getWidth()
	{
	        return width;
	}
	
	/**
	 * Recomputes the cell size, so a strip of other dimensions still splits into 11 cells.
	 */
	public void setBitmap(Bitmap newBitmap) {
		this.spriteBitmap = newBitmap;
		numberWidth = spriteBitmap.getWidth()/11;
		numberHeight = spriteBitmap.getHeight();
	}
	
	public Bitmap getBitmap() {
		return spriteBitmap;
	}
	
	/**
	 * Returns an integer from min to max inclusive for a non-negative min: rndInt(1, 3) adds a
	 * value in [0, 3) to 1 and truncates, giving 1, 2 or 3.
	 */
	static int rndInt(int min, int max) {
		return (int) (min + Math.random() * (max - min + 1));   
	}

	
	public void draw(Canvas g, int nb) {
		String strNombre = String.valueOf(nb);
		char[] currentChar = strNombre.toCharArray();
		int srcX= 0;
		int srcY = 0;
		int dstX = 0;
		// A character that matches no digit, such as a leading minus sign, reuses the srcX of the
		// character before it, or 0 for the first.
		for (int i = 0; i < strNombre.length(); i++) {
			if(currentChar[i] == '0') srcX = numberWidth * 0;
			if(currentChar[i] == '1') srcX = numberWidth * 1;
			if(currentChar[i] == '2') srcX = numberWidth * 2;
			if(currentChar[i] == '3') srcX = numberWidth * 3;
			if(currentChar[i] == '4') srcX = numberWidth * 4;
			if(currentChar[i] == '5') srcX = numberWidth * 5;
			if(currentChar[i] == '6') srcX = numberWidth * 6;
			if(currentChar[i] == '7') srcX = numberWidth * 7;
			if(currentChar[i] == '8') srcX = numberWidth * 8;
			if(currentChar[i] == '9') srcX = numberWidth * 9;
			// Digits step by two thirds of a cell, so they overlap: 30-pixel cells give a step of
			// 30 - 10 = 20.
			dstX = x + (numberWidth - numberWidth/3)* i;
			srcY = 0;
			src.left = srcX;
			src.top = srcY;
			src.right = srcX + numberWidth;
			src.bottom = srcY + numberHeight;
			dst.left = dstX;
			dst.top = y;
			dst.right = dstX + numberWidth;
			dst.bottom = y + numberHeight;
			g.drawBitmap(spriteBitmap, src, dst, null);
		}
	}
	
	
	public void drawString(Canvas g, String nb) {
		char[] currentChar = nb.toCharArray();
		int srcX= 0;
		int srcY = 0;
		int dstX = 0;
		Rect src = new Rect();
		Rect dst = new Rect();
		for (int i = 0; i < nb.length(); i++) {
			if(currentChar[i] == '0') srcX = numberWidth * 0;
			if(currentChar[i] == '1') srcX = numberWidth * 1;
			if(currentChar[i] == '2') srcX = numberWidth * 2;
			if(currentChar[i] == '3') srcX = numberWidth * 3;
			if(currentChar[i] == '4') srcX = numberWidth * 4;
			if(currentChar[i] == '5') srcX = numberWidth * 5;
			if(currentChar[i] == '6') srcX = numberWidth * 6;
			if(currentChar[i] == '7') srcX = numberWidth * 7;
			if(currentChar[i] == '8') srcX = numberWidth * 8;
			if(currentChar[i] == '9') srcX = numberWidth * 9;
			// Only this method reads cell 10, so it alone can draw a colon, as in 1:05.
			if(currentChar[i] == ':') srcX = numberWidth * 10;
			// Steps by three quarters of a cell under integer division: a 30-pixel cell gives 30 -
			// 7 = 23.
			dstX = x + (numberWidth - numberWidth/4)* i;
			srcY = 0;
			src.left = srcX;
			src.top = srcY;
			src.right = srcX + numberWidth;
			src.bottom = srcY + numberHeight;
			dst.left = dstX;
			dst.top = y;
			dst.right = dstX + numberWidth;
			dst.bottom = y + numberHeight;
			g.drawBitmap(spriteBitmap, src, dst, null);
		}
	}		
	
	/**
	 * Reads the strip as three rows chosen by frameAnim, drawn as rows 2, 2, 1, 1, 0, 0 over six
	 * calls; unlike draw, digits sit a full cell apart.
	 */
	public void drawAnim(Canvas g) {
		
		String strNombre = String.valueOf(number);
		char[] currentChar = strNombre.toCharArray();
		int srcX= 0;
		int srcY = 0;
		int dstX = 0;
		Rect src = new Rect();
		Rect dst = new Rect();
		// Each animation row is a third of the image height.
		int currentNumberHeight = numberHeight/3;
		for (int i = 0; i < strNombre.length(); i++) {
			if(currentChar[i] == '0') {srcX = numberWidth * 0; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '1') {srcX = numberWidth * 1; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '2') {srcX = numberWidth * 2; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '3') {srcX = numberWidth * 3; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '4') {srcX = numberWidth * 4; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '5') {srcX = numberWidth * 5; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '6') {srcX = numberWidth * 6; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '7') {srcX = numberWidth * 7; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '8') {srcX = numberWidth * 8; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			if(currentChar[i] == '9') {srcX = numberWidth * 9; srcY = frameAnim * currentNumberHeight; dstX = x + numberWidth * i;}
			src.left = srcX;
			src.top = srcY;
			src.right = srcX + numberWidth;
			src.bottom = srcY + currentNumberHeight;
			dst.left = dstX;
			dst.top = y;
			dst.right = dstX + numberWidth;
			dst.bottom = y + currentNumberHeight;
			g.drawBitmap(spriteBitmap, src, dst, null);
			// y is a field, so the climb carries over between calls: each digit drawn lifts the
			// next one and the whole number by 3/800 of the canvas height, 3 pixels on an
			// 800-pixel canvas.
			y = y - mCanvasHeight*3/800;
		}
		internalIndex++;
		// Calls 2, 4 and 6 lower frameAnim from 2 to -1, so frameAnim < 0 sets isDead after the
		// sixth call, before internalIndex > 6 is ever reached.
		if(internalIndex % 2 == 0) frameAnim--;
		if(internalIndex > 6 || frameAnim < 0) isDead = true;
	}
	
	
}
