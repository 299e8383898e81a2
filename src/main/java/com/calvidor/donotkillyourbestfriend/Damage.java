/*
 * Holds a bitmap at a point and draws it either with fading alpha at the point, or centred on the
 * point shifted by a border offset.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

class Damage {

	

	public Bitmap damageBitmap;
	
	int x;
	int y;
	int internalIndex; 
	
	Paint paint;
	

	Damage(Bitmap damageBitmap,int x, int y){
	    
        this.x=x;
		this.y=y;
        this.damageBitmap=damageBitmap;
	
	    paint=new Paint();
	  
	}
	public Damage(){
		
	}
	
	public void draw(Canvas canvas) {
		// Alpha is 255 minus internalIndex, for example 55 at an index of 200.
		paint.setAlpha(255-internalIndex);
		canvas.drawBitmap(damageBitmap, x,
				y, paint);
		
	}
	public void draw(Canvas canvas,int indexBorder) {
		canvas.drawBitmap(damageBitmap, x+(indexBorder/2) - damageBitmap.getWidth()/2,
				y+(indexBorder) - damageBitmap.getHeight()/2, paint);		
	}

	

}
