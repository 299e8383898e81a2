/*
 * Draws a coloured balloon bitmap rotated about a fixed screen pivot and tests whether a point
 * hits it. draw advances the rotation angle and moves the hit rectangle by the border offset.
 * balloonIsTouched then rotates that rectangle by the same angle and pivot, so a hit test reflects
 * the latest draw.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

class Balloon {

	public Matrix matrix;
	public Matrix newMatrix;

	public Bitmap balloonBitmap;
	public 	Bitmap newBitmap;
	boolean isDead = false;
	int lifeDuration = 255;
	int x ;
	int y ;
	int newX ;
	int newY ;
	int internalIndex; 
	int rotatedX ;
	int rotatedY ;
	int nbDollars;
	float speedRotation; 
	int mCanvasWidth;
	int mCanvasHeight;
	Paint paint=new Paint();
	float angleDegree=0;
	RectF mapRect;
	RectF mapRectFinal=new RectF();
	
	String couleur = "";
	
	public Balloon(){
		matrix  =new Matrix();
		newMatrix  =new Matrix();
	}
	
	Balloon(Bitmap balloonBitmap, int x, int y,float speedRotation, int mCanvasWidth, int mCanvasHeight, String couleur){
        matrix  =new Matrix();
        newMatrix  =new Matrix();
        this.x=x;
		this.y=y;
        this.balloonBitmap=balloonBitmap;
        this.speedRotation=speedRotation;
        this.mCanvasHeight=mCanvasHeight;
        this.mCanvasWidth=mCanvasWidth;
        this.couleur=couleur;
	   
		// The unrotated hit rectangle starts here from x, y and the bitmap size; draw moves it by
		// the indexBorder offset that it draws with.
		mapRect = new RectF(x,y,(x+this.balloonBitmap.getWidth()),(y+this.balloonBitmap.getHeight()));
		
		// The reward depends on the colour: blue 5, green 10, yellow 15, red 25. Any other colour
		// leaves nbDollars at 0.
		if(couleur.equals("blue"))
			nbDollars=5;
		if(couleur.equals("green"))
			nbDollars=10;
		if(couleur.equals("yellow"))
			nbDollars=15;		
		if(couleur.equals("red"))
			nbDollars=25;

		
	}

	public boolean balloonIsTouched(int ballX, int ballY) {
		Boolean toucher = false;
		// rotate the balloon's rectangle like it is drawn, then test the point
		newMatrix.setRotate(angleDegree, mCanvasWidth / 2, (float)(mCanvasHeight /(2.4)));
		// mapRect receives the bounding box of the rotated rectangle, so points near its turned
		// corners can also count as hits.
		newMatrix.mapRect(mapRectFinal, mapRect);
		 if(mapRectFinal.contains(ballX, ballY))
			 toucher= true;
		return toucher;	
	}

	public void draw(Canvas canvas,int indexBorder,float speedRotation) {
		

		internalIndex = internalIndex + 1;
		// The offset is applied before the dead check, so the hit rectangle keeps following the
		// border after the balloon stops being drawn.
		newX = x + (indexBorder / 2);
		newY = y + (indexBorder);
		mapRect.offsetTo(newX, newY);

		if (!isDead) {

			matrix.reset();
			
			angleDegree +=speedRotation;
			// The angle wraps only past 360: at 359 plus a speed of 2 it becomes 0, not 1.
			if(angleDegree>360)
				angleDegree=0;	
			
			matrix.setRotate(angleDegree, mCanvasWidth / 2, (float)(mCanvasHeight /(2.4)));
			canvas.setMatrix(matrix);
			canvas.drawBitmap(balloonBitmap, newX,
					newY, paint);
			// Clearing the matrix keeps the rotation from carrying over to whatever is drawn next.
			canvas.setMatrix(null);

		}
	}

	

}
