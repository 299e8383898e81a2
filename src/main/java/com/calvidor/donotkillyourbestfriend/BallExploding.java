package com.calvidor.donotkillyourbestfriend;

import android.graphics.Canvas;

public class BallExploding {

	public int nbFrame;
	public int currentFrame;
	public int width;
	public int height;
	boolean isDead=false;
	public  Sprite spriteImage;
	public int x ;
	public int y ;
			
	public BallExploding(){}
			
	BallExploding(Sprite spriteImage,int x,int y){
		this.x=x;
		this.y=y;
		this.spriteImage=spriteImage;	
	}
	public void setPosition(int x,int y){
		this.x=x;
		this.y=y;
	}
	
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public int getHeight(){
		return spriteImage.getHeight();
	}
	public int getWidth(){
		return spriteImage.getWidth();
	}
	
	
	public void draw(Canvas canvas) {
		
		
		if (!isDead) {
			spriteImage.setPosition(this.x, this.y);
			spriteImage.drawAnim(canvas, spriteImage.getWidth(), spriteImage.getHeight());
			// Each draw advances the sprite one frame. Once the last frame, getNbFrame() - 1, is
			// drawn, the explosion is marked dead and is never drawn again.
			if (spriteImage.getFrame() < spriteImage.getNbFrame() - 1) {
				spriteImage.nextFrame();
			} else {
				isDead = true;
			}
		}

	}
}
