/*
 * Draws a damage mark that turns about a fixed screen pivot. The first constructor makes it a
 * coloured circle and the second a bitmap. The angle advances by the speed passed to each draw.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

class DamageBody{

	public Matrix matrix;

	public Bitmap damageBitmap;

	int x;
	int y;
	int newX;
	int newY;
	int internalIndex; 
	float width;
	float speedRotation; 
	int color;
	int mCanvasWidth;
	int mCanvasHeight;
	Paint paint;
	Paint paintBis;
	boolean isOldParticle = false;

	float angleDegree=0;

	DamageBody(float width,float x, float y, float speedRotation,int color,int mCanvasWidth, int mCanvasHeight){
		// This flag marks the circle form; draw uses it to choose between the circle and the
		// bitmap.
		isOldParticle=true;
		matrix  =new Matrix();
		

		this.width=width;
		this.x=(int)x;
		this.y=(int)y;
		this.speedRotation=speedRotation;
		this.color=color;

		paint = new Paint();
		paintBis=new Paint();

		this.mCanvasHeight=mCanvasHeight;
		this.mCanvasWidth=mCanvasWidth;

	}


	DamageBody(Bitmap damageBitmap,int x, int y,float speedRotation, int mCanvasWidth, int mCanvasHeight){

		matrix  =new Matrix();

		this.x=x;
		this.y=y;
		this.speedRotation=speedRotation;
		this.damageBitmap=damageBitmap;

		paint = new Paint();
		paintBis=new Paint();

		this.mCanvasHeight=mCanvasHeight;
		this.mCanvasWidth=mCanvasWidth;
	}
	public DamageBody(){

		matrix  =new Matrix();
	}

	public void draw(Canvas canvas,int indexBorder,float speedRotation) {

		matrix.reset();

		angleDegree +=speedRotation;
		// The pivot is half the width and the height divided by 2.4; on an 800 by 480 canvas it is
		// (400, 200).
		matrix.setRotate(angleDegree, mCanvasWidth / 2, (float)(mCanvasHeight /(2.4)));
		canvas.setMatrix(matrix);

		if(isOldParticle){
			internalIndex++;
			paint.setColor(color);
			canvas.drawCircle(x+(indexBorder/2),  y + (indexBorder), width, paint);

		}
		if(!isOldParticle){
			canvas.drawBitmap(damageBitmap, x+(indexBorder/2) - damageBitmap.getWidth()/2,
					y+(indexBorder) - damageBitmap.getHeight()/2, paintBis);	

		}
		// Resetting the matrix keeps later drawing unrotated.
		canvas.setMatrix(null);
	}




}
