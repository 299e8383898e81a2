package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Minimize created weapon use for display  */
class ManBall {
	int internalIndex = 0;
	int internalWeaponIndex = 0;
	
	boolean isDead = false;
	boolean stopMoving = false;
	boolean hasGeneratedManBall = false;

	//Config
	int mCanvasWidth;
	int mCanvasHeight;
		
	/** Position */
	public double x;
	public double y;
	public double initialX; // interval computed from initial position
	public double initialY;
	public double intervalleDistance;
	public double distance;
	public double destX;
	public double destY;
	public int rayon;
	public float vxj;
	public float vyj;
	public  int nbIntervalle = 0;
	private Bitmap[] weaponBitmap;

	/** Paint shared by all instances */
	static final Paint paint = new Paint();

	public ManBall() {}

	/** ManBall for fixed positions */
	ManBall(int x, int y, int rayon, int width, int height) {
		
		this.mCanvasWidth = width;
		this.mCanvasHeight = height;
		this.x = x;
		this.y = y;
		initialX = x;
		initialY = y;
		this.rayon = rayon;
		vxj = 0;
		vyj = 0;
	}
	
	double angleRadian;
	/** ManBall for generated bullet */
	ManBall(int x, int y, int destX, int destY, Bitmap[] weaponBitmap,int width, int height,int nbInterval) {
		
		this.mCanvasWidth = width;
		this.mCanvasHeight = height;
		this.x = x;
		this.y = y;
		this.weaponBitmap = weaponBitmap;
		
		initialX = x;
		initialY = y;
		this.destX = destX;
		this.destY = destY;

		// Straight-line distance. For example, (0,0) to (30,40) gives 50; with nbInterval 5 each
		// step is 10. An nbInterval of 0 makes the step Infinity, or NaN when the start equals the
		// destination.
		distance = (x - this.destX) * (x - this.destX) + (y - this.destY)
				* (y - this.destY);
		distance = Math.sqrt(distance);
		
		nbIntervalle=nbInterval;
		intervalleDistance=distance/nbIntervalle;
			
		// angle from the bottom right corner to the destination
		double xAnchor = mCanvasWidth;
		double yAnchor = mCanvasHeight;
		
		// The angle is taken from the canvas's bottom-right corner, not from the start point. For
		// example, canvas 800x600 and destination (400,200) give AB=BC=400, atan(1)=π/4, then
		// -π/4.
		double AB = (float) (xAnchor - this.destX);
		double BC = (float) (yAnchor - this.destY);
		angleRadian = Math.atan(BC / AB);
		angleRadian = -angleRadian;//TOP to bottom in anticlock
		internalWeaponIndex = 0;
	}

	/** Indicateur si mobile */
	public boolean moving() {
		return (vxj != 0) || (vyj != 0);
	}

	/** Shoot to position at vitesse SLOW shot */
	public void shoot(Double ptrx, Double ptry, Double SLOW_SHOT) {
		destX = ptrx;
		destY = ptry;
		vxj = (float) (-(x - ptrx) / SLOW_SHOT);
		vyj = (float) (-(y - ptry) / SLOW_SHOT);
	}

	private int slowIndex = 0;
	
	/**
	 * When a frame is taken, the next call is skipped, so the weapon advances on alternate calls.
	 * Each step i moves (i+1)*intervalleDistance along the angle. cos is never negative and sin is
	 * made positive, so x and y only decrease from the start.
	 */
	public void moveThrows() {
		double newX = Math.cos(angleRadian);
		double newY = Math.abs(Math.sin(angleRadian));

		// Change center axe to top left
		// Follow canvasWrite axes 0--X-->,0--Y--> //same at bottom corner
		
		  if (slowIndex++>1) { 
			  slowIndex = 0;  
		  }else {
		  
		  // When the next frame would be the last, the weapon jumps straight to the destination
		  // and shows the final bitmap.
		  if(!isDead &&
		  internalWeaponIndex+1==weaponBitmap.length-1){
		  internalWeaponIndex=weaponBitmap.length-1; 
		  this.x=destX;
		  this.y=destY;
		  slowIndex++;
		  }else{ 
		  for(int i=0;i<weaponBitmap.length-1;i++){
		  if (internalWeaponIndex == i) {
			// change trajectory position 
		  newX = newX * intervalleDistance*(i+1); 
		  newY = newY * intervalleDistance*(i+1); 
		  x = initialX - newX;
		  y = initialY - newY;
		  
		  internalWeaponIndex=i+1; 
		  slowIndex++;
		  break;//end call
		} } } }
		  
	 }
	  
	 
	  
	  public void moveFixedBullets() {
		  
		  //going incremental size 	    
		  double newX = Math.cos(angleRadian);
		  double newY = Math.abs(Math.sin(angleRadian));
			
		  // Change center axe to top left 
		  // Follow canvasWrite axes 0--X-->,0--Y--> //same at bottom corner
		
		  if(!isDead){
			  // After nbIntervalle-1 steps the bullet snaps to its destination and is marked dead.
			  if(internalWeaponIndex+1<nbIntervalle){
			  for(int i=0;i<nbIntervalle;i++){
				  if (internalWeaponIndex == i) {
			  
					  newX = newX * intervalleDistance*(i+1); 
					  newY = newY * intervalleDistance*(i+1); 
					  x = initialX - newX;
					  y = initialY - newY;
					  internalWeaponIndex=i+1; 
					  break;//end call 
				  } 
			  } }else{ x=destX; y=destY;isDead=true; }
		  }
	  }
	 	  
	  public void drawThrowWeapon(android.graphics.Canvas g) {
		  g.drawBitmap(weaponBitmap[internalWeaponIndex],
					  (float) x - weaponBitmap[internalWeaponIndex].getWidth() / 2,
					  (float) y -weaponBitmap[internalWeaponIndex].getHeight() / 2,
					  paint);
		  
		  //alive until last frame is drawn
		  if(internalWeaponIndex==weaponBitmap.length-1){
			  // Dead only once the last frame has been drawn, so that frame is seen.
			  isDead = true;   
		  } 
	  }
	  

	/** Dessiner le cercle flou qui se reduit */
	public void draw(Canvas g) {
		if (!isDead) {

			internalIndex = internalIndex + 1;
			// Blur radius runs 1, 2, 3, then drops to internalIndex/3 (1 at 4–5, 2 at 6–8),
			// keeping the radius above zero.
			if (internalIndex > 3) {
				paint.setMaskFilter(new BlurMaskFilter(internalIndex / 3,
						Blur.NORMAL));
			} else {
				paint.setMaskFilter(new BlurMaskFilter(internalIndex, Blur.NORMAL));
			}

			// Alpha falls by 1 every three frames. The radius shrinks by 1 every 1.75 frames; for
			// example, rayon 35 reaches zero after about 61 frames.
			paint.setARGB(255 - (internalIndex / 3), 255, 255, 255);
			g.drawCircle((float) x, (float) y, (float) (rayon - internalIndex
					/ 1.75), paint);

		}
	}
	
	
}
