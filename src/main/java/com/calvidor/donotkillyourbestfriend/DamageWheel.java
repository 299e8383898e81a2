/*
 * Draws a damage bitmap centred on its point plus the border offset. It is rotated about the
 * screen pivot used by Balloon and DamageBody, and the angle grows by the speed given to each
 * draw.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

class DamageWheel{

	public Matrix matrix ;
	public Bitmap damageBitmap;
	
	int x;
	int y;
	int internalIndex; 
	
	Paint paint;
	
	float angleDegree=0;
	float speedRotation;
	int mCanvasWidth;
	int mCanvasHeight;
	
	DamageWheel(Bitmap damageBitmap,int x, int y,float speedRotation,int mCanvasWidth, int mCanvasHeight){
	    matrix  =new Matrix();
	    
        this.x=x;
		this.y=y;
	    this.speedRotation=speedRotation;
	    this.mCanvasHeight=mCanvasHeight;
		this.mCanvasWidth=mCanvasWidth;

        this.damageBitmap=damageBitmap;
        
	    paint=new Paint();
	    	    
	}
	public DamageWheel(){
	 matrix  =new Matrix();
	
	}
	
	public void draw(Canvas canvas,int indexBorder,float speedRotation) {
		matrix.reset();
		// The angle is never wrapped here and keeps growing past 360; setRotate accepts any angle,
		// so the drawn rotation still repeats every full turn.
		angleDegree +=speedRotation;
		matrix.setRotate(angleDegree, mCanvasWidth / 2, (float)(mCanvasHeight /(2.4)));
		canvas.setMatrix(matrix);
		
		canvas.drawBitmap(damageBitmap, x+(indexBorder/2) - damageBitmap.getWidth()/2,
				y+(indexBorder) - damageBitmap.getHeight()/2, paint);		
		canvas.setMatrix(null);
	}

	

}
