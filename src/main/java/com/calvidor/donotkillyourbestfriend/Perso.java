package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One character drawn rotating about a fixed point, with a colour-coded mask bitmap that is read
 * back to tell which body part a touch landed on.
 */
class Perso {    
	
	int mCanvasHeight;
	int mCanvasWidth;
	// Head offset position for each perso
	public int headOffsetX;
	public int headOffsetY;
	// The index of the player chosen
	int charaNbr;
	int rndPerso = 0;
	public Bitmap persoBitmap;
	public Bitmap persoMaskBitmap;
	public Bitmap persoHeadImage;
	public Bitmap newBitmap;
	public int[] pixelsInt;
	public float[] pixelsFloat;
	public float[] pixelsFloatTrans;
	int x;
	int y;
	int left;
	int top;
	int right;
	int bottom;
	int pixel;
	int alpha;
	int vert;
	int rouge;
	int bleu;
	float speedRotation;
	int internalIndex;
	boolean isDead = false;
	int lifeDuration = 255;
	int rotatingIndex = 0;
			
	public Matrix matrix = new  Matrix();
	public Matrix newMatrix = new  Matrix();
	DamageBody currentDamageBody;
	public Boolean clockWise = true;
	
	public final int CHARA_MAN = 1;
	public final int CHARA_WOMAN = 2;
	public final int CHARA_ORANGE = 4;
	public final int CHARA_WOMAN_BIS = 3;
	RectF tempRect;
	float angleDegree = 0;
	Paint paint;
	
	public Perso() {
	}

	public void setBitmap(Bitmap newPersoBitmap) {
		this.persoBitmap = newPersoBitmap;
	}


	Perso(Bitmap perso, Bitmap mask, Bitmap head, float s, int i, int j, int nbr, int width, int height) {
		this.x = i;
		this.y = j;
		this.speedRotation = s;
		this.mCanvasHeight = height;
		this.mCanvasWidth = width;
		this.charaNbr = nbr;

		this.persoBitmap = perso;
		this.persoMaskBitmap = mask;
		this.persoHeadImage = head;
		// Both arrays hold one entry per mask pixel, row by row, because getPixels uses the mask
		// width as the row stride.
		pixelsInt = new int[mask.getWidth() * mask.getHeight()];
		pixelsFloat = new float[mask.getWidth() * mask.getHeight()];
		this.persoMaskBitmap.getPixels(pixelsInt, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
		for(int h = 0; h< pixelsInt.length; h++) {
			pixelsFloat[h] = pixelsInt[h];
		}
		// Box centred horizontally and at height/2.4 vertically, the same pivot draw() rotates
		// around. Example: canvas 800x480 and bitmap 200x300 give 300, 50, 500, 350.
		left = width/2 - perso.getWidth()/2;
		top = (int) (height/2.4 - perso.getHeight()/2);
		right = width/2 + perso.getWidth()/2;
		bottom =  (int) (height/2.4 + perso.getHeight()/2);
		tempRect = new RectF(left, top, right, bottom);

		// Offsets are scaled from a 750-unit reference with integer division, e.g. width 375 gives
		// 375*323/750 = 161. A charaNbr outside 1..4 leaves both offsets at 0.
		if(charaNbr == CHARA_MAN) {
			// compute proportionnaly to bitmap size (needed when we change res)
			headOffsetX =  (perso.getWidth() * 323)/ 750  ;
			headOffsetY =  (perso.getHeight() * 55)/ 750  ;		
		} 

		if(charaNbr == CHARA_WOMAN) {
			// compute proportionnaly to bitmap size (needed when we change res)
			headOffsetX =  (perso.getWidth() * 323)/ 750;
			headOffsetY = (perso.getHeight() * 46)/ 750;
		}

		if(charaNbr == CHARA_WOMAN_BIS) {
			headOffsetX =  (perso.getWidth() * 310)/ 750;
			headOffsetY = (perso.getHeight() * 30)/ 750;
		}

		if(charaNbr == CHARA_ORANGE) {
			headOffsetX =  (perso.getWidth() * 323)/ 750;
			headOffsetY = (perso.getHeight() * 55)/ 750;
		}
	}

	// True when each colour component lies within 20% of the given value
	public boolean checkColors(int colR, int colG, int colB) {
		boolean headFound = false; 
		// When a wanted value is 0 its range collapses to exactly 0, so checkColors(0,0,0) matches
		// only pure black.
		if((rouge <= colR * 1.2 && rouge >= colR * 0.8) && (vert <= colG * 1.2 && vert >= colG * 0.8) && 
				(bleu <= colB * 1.2 && bleu >= colB * 0.8)) headFound = true;
		return headFound;
	}

	static int rndInt(int min, int max) {
		// Both bounds are inclusive: rndInt(1,3) yields 1, 2 or 3.
		return (int)(min + Math.random() * (max - min + 1));
	}

	public int persoIsTouchedOld( float targetX, float targetY, boolean accurate) {
		tempRect.set(left, top, right, bottom);
		// tempRect must be reset first, because mapRect overwrites it with the rotated bounds.
		if(angleDegree != 0) newMatrix.setRotate(angleDegree); else newMatrix.setRotate(0); // Step 1: the rotation
		newMatrix.mapRect(tempRect); // Step 2: the rotated bounding box
		// find the touch position in tempRect coordinate and including the offset
		targetX =  ((targetX - x) + (tempRect.width() - persoBitmap.getWidth())/2);
		targetY =  ((targetY - y) + (tempRect.height() - persoBitmap.getHeight())/2);			
		//now scale to the mask size
		targetX = ((float) persoMaskBitmap.getWidth()/persoBitmap.getWidth()) * targetX;
		targetY = ((float) persoMaskBitmap.getHeight()/persoBitmap.getHeight()) * targetY;
		// Now read the pixel of this perso mask at targetX and targetY
		newBitmap = Bitmap.createBitmap(persoMaskBitmap, 0, 0, persoMaskBitmap.getWidth(), persoMaskBitmap.getHeight(), newMatrix, false);
		// A touch above or left of the mask is outside it too: getPixel throws on a negative x or y.
		if(targetX >= 0 && targetY >= 0 && (int)targetX < newBitmap.getWidth() &&  (int)targetY < newBitmap.getHeight()) { 
			pixel = newBitmap.getPixel((int)targetX, (int)targetY);
			alpha = (pixel & 0xFF00)>>24; 
			vert = (pixel & 0x00FF00 ) >> 8;  
			rouge = (pixel & 0xFF0000)>>16;
			bleu = (pixel & 0x0000FF );
			newBitmap.recycle(); 
			newBitmap = null;
			newMatrix.reset();	
			// Map the mask colour to a hit code
			if(checkColors(0,0,0)) 	return 300;
			if(checkColors(0,255,0))  return 200;
			if(rouge == 255 && vert == 255 && bleu == 0)  return 4;
			if(rouge == 0  && vert == 0 && bleu == 255 )  return 3;
			if(rouge < 50  && vert < 50 && bleu > 200 )  return 3;
			if(rouge == 255  && vert == 0 && bleu == 255 )  return 2;
			if(rouge > 200  && vert < 50 && bleu > 180 )  return 2;			
			if(rouge == 255 && vert == 0 && bleu == 0)  return 1;
			if(rouge > 200  && vert <= 50 && bleu < 100 )  return 1;

		}	
		return 0;
	}


	public int persoIsTouched(int targetX,int targetY, boolean accurate) {
		// These are cleared so a touch outside the mask leaves no colour from an earlier call.
		alpha = 0; vert = 0; rouge = 0; bleu = 0;
		tempRect.set(left, top, right, bottom); 
		newMatrix.setRotate(angleDegree); 
		newMatrix.mapRect(tempRect); 
		// find the touch position in tempRect coordinate and including the offset
		float targetX2D =  ((targetX - x) + (tempRect.width() - persoBitmap.getWidth())/2);
		float targetY2D =  ((targetY - y) + (tempRect.height() - persoBitmap.getHeight())/2);			
		//now scale to the mask size
		targetX2D = ((float) persoMaskBitmap.getWidth()/persoBitmap.getWidth()) * targetX2D;
		targetY2D = ((float) persoMaskBitmap.getHeight()/persoBitmap.getHeight()) * targetY2D;
		// Now read the pixel of this perso mask at targetX and targetY
		newBitmap = Bitmap.createBitmap(persoMaskBitmap, 0, 0, persoMaskBitmap.getWidth(), persoMaskBitmap.getHeight(), newMatrix, false);
		// A touch above or left of the mask is outside it too: getPixel throws on a negative x or y.
		if(targetX2D >= 0 && targetY2D >= 0 && (int)targetX2D < newBitmap.getWidth() &&  (int)targetY2D < newBitmap.getHeight()) { 
			pixel = newBitmap.getPixel((int)targetX2D, (int)targetY2D); 
			alpha = ( pixel & 0xFF00)>>24;
			vert = (pixel & 0x00FF00 ) >> 8; 
			rouge = (pixel & 0xFF0000)>>16; 
			bleu = (pixel & 0x0000FF ); 
			newBitmap = null; 
			newMatrix.reset(); 
			// Map the mask colour to a hit code
			if(checkColors(0,0,0)) 	return 300;
			if(checkColors(0,255,0))  return 200;
			if(rouge == 255 && vert == 255 && bleu == 0)  return 4;
			if(rouge == 0  && vert == 0 && bleu == 255 )  return 3;
			if(rouge < 50  && vert < 50 && bleu > 200 )  return 3;
			if(rouge == 255  && vert == 0 && bleu == 255 )  return 2;
			if(rouge > 200  && vert < 50 && bleu > 180 )  return 2;			
			if(rouge == 255 && vert == 0 && bleu == 0)  return 1;
			if(rouge > 200  && vert <= 50 && bleu < 100 )  return 1;
		}
		return 0;
	}

	/**
	 * Each call advances the angle by newSpeedRotation. componentsIndex moves the sprite by half
	 * its value in x and its full value in y.
	 */
	public void draw(Canvas g, int componentsIndex, float newSpeedRotation) {
		if(!isDead) {
			internalIndex++;
			rotatingIndex++;
			matrix.reset();
			angleDegree = angleDegree + newSpeedRotation;
			// The angle wraps to 0 instead of subtracting 360, so any overshoot is dropped: 358 +
			// 5 gives 0, not 3.
			if(angleDegree > 360) angleDegree = 0;
			matrix.setRotate(angleDegree, mCanvasWidth/2, (float)(mCanvasHeight/2.4));	
			g.setMatrix(matrix);
			g.drawBitmap(persoHeadImage, x + componentsIndex/2 + headOffsetX, y + componentsIndex +  headOffsetY, paint);
			g.drawBitmap(persoBitmap, x + componentsIndex/2, y + componentsIndex, paint);
			// Restores the identity matrix so later draws on this canvas are not rotated.
			g.setMatrix(null);
		}
	}

	
}
// End of Perso
