/*
 * Wraps a bitmap with a position and a size and draws it whole, stretched, or as one frame of a
 * horizontal strip. The frame-based draws split the strip into nbFrame equal columns and pick the
 * one at currentFrame. nextFrame advances currentFrame in a loop and setFrame sets it directly.
 */
package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class SoldierSprite {
/**
 * Shared by all instances and overwritten by each draw method just before use, so only one draw
 * may use them at a time.
 */
static Rect src = new Rect();
static Rect dst = new Rect();
public Boolean isDead = false;
/**
 * initialSpriteBitmap keeps the constructor's image; setBitmap replaces only spriteBitmap.
 */
public Bitmap spriteBitmap, initialSpriteBitmap;
public int currentFrame;
public int x,y;
public int width,height;
public int nbFrame;

public SoldierSprite() {}

/**
 * Takes its size from the image; nbFrame stays 0, as it does with the (image, i, j) and (image, i,
 * j, w, h) constructors.
 */
SoldierSprite(Bitmap image) {
x = 0;
y = 0;
initialSpriteBitmap = image;
spriteBitmap = initialSpriteBitmap;
width = image.getWidth();
height = image.getHeight();
nbFrame = 0;

}

SoldierSprite(Bitmap image, int nb) {
x = 0;
y = 0;
initialSpriteBitmap = image;
spriteBitmap = initialSpriteBitmap;
width = image.getWidth();
height = image.getHeight();
nbFrame = nb;
}

SoldierSprite(Bitmap image, int i, int j) {
x = i;
y = j;
width = image.getWidth();
height = image.getHeight();
initialSpriteBitmap = image;
spriteBitmap = initialSpriteBitmap;
}



/**
 * Position stays at 0,0; w and h are the on-screen size that drawSingleFrame uses.
 */
SoldierSprite(Bitmap image, int w, int h, int frameNb) {
width = w;
height = h;
nbFrame = frameNb;
initialSpriteBitmap = image;
spriteBitmap = initialSpriteBitmap;


}

SoldierSprite(Bitmap image, int i, int j, int w, int h) {
initialSpriteBitmap = image;
spriteBitmap = initialSpriteBitmap;
x = i;
y = j;
width = w;
height = h;

}

SoldierSprite(Bitmap image, int i, int j, int w, int h, int frameNb) {
x = i;
y = j;
width = w;
height = h;
nbFrame = frameNb;
initialSpriteBitmap = image;
spriteBitmap = initialSpriteBitmap;


}

public void setPosition(int x, int y) {
this.x = x;
this.y = y;
}

/**
 * The casts truncate toward zero: 12.9 becomes 12 and -0.5 becomes 0.
 */
public void setPosition(double x, double y) {
this.x = (int)x;
this.y = (int)y;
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

public Bitmap getBitmap() {
	return spriteBitmap;
}

/**
 * width and height keep their values, so drawSingleFrame stretches the new image to the old size.
 */
public void setBitmap(Bitmap newBitmap) {
	this.spriteBitmap = newBitmap;

}

public void draw(Canvas g) {
	g.drawBitmap(spriteBitmap, x, y, null);
}

/**
 * Draws column currentFrame into a W by H box at x, y; nbFrame must be above 0, since it divides
 * the width. A 300-pixel strip with 3 frames gives frame 1 the columns 100 to 200.
 */
public void drawAnim(Canvas g, int W, int H) {
        src.left =   currentFrame * (spriteBitmap.getWidth() / nbFrame);
        src.top = 0;
        src.right = (currentFrame + 1) * (spriteBitmap.getWidth() / nbFrame);
        src.bottom = spriteBitmap.getHeight();

        dst.left = x;  
        dst.top =y;
        dst.right = x + W;
        dst.bottom = y + H;
        
        g.drawBitmap(spriteBitmap, src, dst, null); 
}

/**
 * Takes the frame size from the arguments instead of nbFrame and reads from the top of the bitmap.
 */
public void drawAnim(Canvas g, int frameWidth, int frameHeight, int W, int H) {
    src.left =   currentFrame * frameWidth;  
    src.top = 0;
    src.right = (currentFrame + 1) * frameWidth;  
    src.bottom = frameHeight;

    dst.left = x;  
    dst.top =y;
    dst.right = x + W;
    dst.bottom = y + H;   
    g.drawBitmap(spriteBitmap, src, dst, null);
}

/**
 * Stretches the whole bitmap to the width and height fields.
 */
public void drawSingleFrame(Canvas g) {
    src.left =  0; 
    src.top = 0;
    src.right = spriteBitmap.getWidth();  
    src.bottom = spriteBitmap.getHeight();

    dst.left = x;  
    dst.top =y;
    dst.right = x + width;
    dst.bottom = y + height;

    g.drawBitmap(spriteBitmap, src, dst, null);
}

public void drawSingleResizedFrame(Canvas g, int w, int h) {
    src.left =  0; 
    src.top = 0;
    src.right = spriteBitmap.getWidth();  
    src.bottom = spriteBitmap.getHeight();

    dst.left = x;  
    dst.top =y;
    dst.right = x + w;
    dst.bottom = y + h;

    g.drawBitmap(spriteBitmap, src, dst, null);
}

/**
 * Shows the first frame whatever currentFrame holds; nbFrame must be above 0.
 */
public void drawSingleAnimFrame(Canvas g) {
    src.left =0;  
    src.top = 0;
    src.right = spriteBitmap.getWidth()/nbFrame ;  
    src.bottom = spriteBitmap.getHeight();

    dst.left = x;  
    dst.top =y;
    dst.right = x + width;
    dst.bottom = y + height;
    g.drawBitmap(spriteBitmap, src, dst, null);
}

public void nextFrame(){
	

        // currentFrame runs from 0 to the last frame, nbFrame - 1, before returning to 0: with
        // nbFrame 3 it cycles 0, 1, 2, 0.
        if(currentFrame < nbFrame - 1) {
                currentFrame++;
        } else {
                currentFrame = 0;
        }
}

// Does nothing
public void setTransform(int WhichTransform) {
 }

/**
 * No range check: a value past the last frame is drawn as given, and the next nextFrame call
 * resets it to 0.
 */
public void setFrame(int newFrame){


 currentFrame = newFrame;

}

public int getFrame(){


 return currentFrame;

}


public int getNbFrame(){


 return nbFrame;

}


}
