package com.calvidor.donotkillyourbestfriend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import java.util.ArrayList;

/**
 * Game state lives in this thread. The canvas size fields are static, so every instance shares one
 * screen size.
 */
class GameThread extends Thread{
	//extends runs in a thread to prevent the main thread from being saturated
	
	
	//---------------------------------Variables general-----------------------------------
	
	static int mCanvasHeight;
	static int mCanvasWidth;
	public static Explosion newExplosion = new Explosion();
	public Context mContext;
	private float volumeScreen;
	/**
	 * 480*800 = 384000. Speed scaling in initCoreResources compares volumeScreen against this.
	 */
	private static int volumeScreenBaseline=480*800; //screen area used as calibration baseline for the speeds

	private Bitmap gameTitleImage, mBackground,balloonBlueImage,balloonGreenImage,balloonYellowImage,balloonRedImage,numbersAnimImage,fixedTimeImage,
		damageImageOne, damageImageTwo,damageImageThree,damageImageFour,damageImageFive, damageImageSix, damageImageSeven,
		bloodImageOne,bloodImageTwo, bloodImageThree, bloodImageFour, bloodImageFive, wheelImage,targetBoardImage;
	private Wheel wheel;
	int wheelX,wheelY;
	/**
	 * Must be allocated with at least 3 slots before initCoreResources runs, because that method
	 * fills the slots without creating the array.
	 */
	private Bitmap[] lifeBitmap;

	int numberWidth;
	int numberHeight;

	
	//Speeds of game
	private float slowSpeed,mediumSpeed,fastSpeed,turboSpeed,lightSpeed,
		slowAcceleration,mediumAcceleration;
	
	//Detection of touch
	private Rect[] fingerDetectionRect; //this divides the game section having touch detection into 9 clickable areas
	
	//Arrays holding the elements of the game
	public ArrayList<ManBall> manBallArray;
	public ArrayList<ManBall> throwsArray;
	public ArrayList<BallExploding> ballExplodingArray;
	public ArrayList<Balloon> balloonArray;
	public ArrayList<Damage> damageArray;
	public ArrayList<DamageBody> damageBodyArray;
	public ArrayList<DamageWheel> damageWheelArray;
	public ArrayList<DamageWheel> damageWheelThrowsArray;
	public ArrayList<Explosion> explosionArray;
	public int particleNbrs; //particles generated with explosion
	public int particleVol; //size of particles generated with explosion
	
	//----------------------------------Methods of game-------------------------------------------
	
	public void initCoreResources(Resources res) {
		mBackground = decodeSampledBitmapFromResource(mContext.getResources(),R.drawable.level1, mCanvasWidth,mCanvasHeight);
		// Sampled decoding only gives an approximate size, so the background is then stretched to
		// exactly fill the canvas.
		mBackground = Bitmap.createScaledBitmap(mBackground,mCanvasWidth ,mCanvasHeight ,true);
		
		//loading balloon bitmaps
		balloonBlueImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 150,70, 70);
		// Both sides scale from the width alone, so the sprite stays square on any aspect ratio.
		// For example, a 720-wide canvas gives 720*70/480 = 105 px.
		balloonBlueImage = Bitmap.createScaledBitmap(balloonBlueImage,mCanvasWidth *70/480,mCanvasWidth *70/480,true);
		
		balloonGreenImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 70, 150, 70, 70);
		balloonGreenImage = Bitmap.createScaledBitmap(balloonGreenImage,mCanvasWidth*70/480,mCanvasWidth *70/480,true);
	
		balloonYellowImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 140, 150, 70, 70);
		balloonYellowImage = Bitmap.createScaledBitmap(balloonYellowImage,mCanvasWidth *70/480,mCanvasWidth *70/480,true);
	
		balloonRedImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 210, 150, 70, 70);
		balloonRedImage = Bitmap.createScaledBitmap(balloonRedImage,mCanvasWidth *70/480,mCanvasWidth *70/480,true);
	
		//loading three lives (currently same bitmap)
		lifeBitmap[0]= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 220, 50, 50);
		lifeBitmap[0] = Bitmap.createScaledBitmap(lifeBitmap[0],mCanvasWidth *50/480,mCanvasWidth *50/480,true);
		// All three lives point to the same Bitmap object, so changing one changes them all.
		lifeBitmap[1]=lifeBitmap[0];
		lifeBitmap[2]=lifeBitmap[0];
		
	//loading target board
		targetBoardImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 625, 150, 125, 125);
		targetBoardImage = Bitmap.createScaledBitmap(targetBoardImage,mCanvasWidth *125/480,mCanvasWidth *125/480,true);
	
		//we create the squares of detection for touch: 3 columns, rows of 170, 290 and 340 out of 800
		fingerDetectionRect[0]=new Rect(0,0,mCanvasWidth/3,mCanvasHeight*170/800); //this is top left square
		fingerDetectionRect[1]=new Rect(mCanvasWidth/3,0,mCanvasWidth/3+mCanvasWidth/3,mCanvasHeight*170/800); //this is top middle square
		fingerDetectionRect[2]=new Rect(mCanvasWidth*2/3,0,mCanvasWidth*2/3+mCanvasWidth/3,mCanvasHeight*170/800); //this is top right square
		
		fingerDetectionRect[3]=new Rect(0,mCanvasHeight*170/800,mCanvasWidth/3,mCanvasHeight*170/800+mCanvasHeight*290/800); //this is middle left square
		fingerDetectionRect[4]=new Rect(mCanvasWidth/3,mCanvasHeight*170/800,mCanvasWidth/3+mCanvasWidth/3,mCanvasHeight*170/800+mCanvasHeight*290/800); //this is middle middle square
		fingerDetectionRect[5]=new Rect(mCanvasWidth*2/3,mCanvasHeight*170/800,mCanvasWidth*2/3+mCanvasWidth/3,mCanvasHeight*170/800+mCanvasHeight*290/800); //this is middle right square
	
		fingerDetectionRect[6]=new Rect(0,mCanvasHeight*460/800,mCanvasWidth/3,mCanvasHeight*460/800+mCanvasHeight*340/800); //this is bottom left square
		fingerDetectionRect[7]=new Rect(mCanvasWidth/3,mCanvasHeight*460/800,mCanvasWidth/3+mCanvasWidth/3,mCanvasHeight*460/800+mCanvasHeight*340/800); //this is bottom middle square
		fingerDetectionRect[8]=new Rect(mCanvasWidth*2/3,mCanvasHeight*460/800,mCanvasWidth*2/3+mCanvasWidth/3,mCanvasHeight*460/800+mCanvasHeight*340/800); //this is bottom right square
		
	//loading damage animation frames subdividing the image resources
		damageImageOne= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 0,28, 26);
		// Width and height scale separately here, so these frames stretch with the screen's aspect
		// ratio.
		damageImageOne = Bitmap.createScaledBitmap(damageImageOne,mCanvasWidth *28/480,mCanvasHeight *26/800,true);
	
		damageImageTwo= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 28, 0,28, 26);
		damageImageTwo = Bitmap.createScaledBitmap(damageImageTwo,mCanvasWidth *28/480,mCanvasHeight *26/800,true);
	
		damageImageThree= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 56, 0, 28, 26);
		damageImageThree = Bitmap.createScaledBitmap(damageImageThree,mCanvasWidth *28/480,mCanvasHeight *26/800,true);
	
		damageImageFour= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 83, 0, 16, 10);
		damageImageFour = Bitmap.createScaledBitmap(damageImageFour,mCanvasWidth *28/480,mCanvasHeight *26/800,true);
	
		damageImageFive= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 99, 0, 16, 10);
		damageImageFive = Bitmap.createScaledBitmap(damageImageFive,mCanvasWidth *16/480,mCanvasHeight *10/800,true);
	
		damageImageSix= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 115, 0, 18, 18);
		// Only the height is used, keeping this frame square.
		damageImageSix = Bitmap.createScaledBitmap(damageImageSix,mCanvasHeight*18/800,mCanvasHeight *18/800,true);
	
		damageImageSeven= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 125, 18, 18, 18);
		damageImageSeven = Bitmap.createScaledBitmap(damageImageSeven,mCanvasHeight *18/800,mCanvasHeight *18/800,true);
	
		bloodImageOne= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 133, 0, 10, 10);
		bloodImageOne= Bitmap.createScaledBitmap(bloodImageOne,mCanvasHeight *20/800,mCanvasHeight *20/800,true);
	
		bloodImageTwo= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 143, 0, 30, 30);
		bloodImageTwo = Bitmap.createScaledBitmap(bloodImageTwo,mCanvasHeight *30/800,mCanvasHeight *30/800,true);
	
		bloodImageThree= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 173, 0, 30, 30);
		bloodImageThree = Bitmap.createScaledBitmap(bloodImageThree,mCanvasHeight *48/800,mCanvasHeight *48/800,true);
	
		bloodImageFour= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 203, 0, 48, 48);
		bloodImageFour = Bitmap.createScaledBitmap(bloodImageFour,mCanvasHeight *48/800,mCanvasHeight *48/800,true);
		
		bloodImageFive= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 251, 0, 48, 48);
		bloodImageFive = Bitmap.createScaledBitmap(bloodImageFive,mCanvasHeight *48/800,mCanvasHeight *48/800,true);
	
	//loading wheel
		wheelImage=decodeSampledBitmapFromResource(res,R.drawable.wheel,mCanvasWidth*550/480,mCanvasWidth*550/480);
		wheelImage = Bitmap.createScaledBitmap(wheelImage,mCanvasWidth *550/480,mCanvasWidth *550/480,true);
		
		// The wheel is 550/480 of the canvas width, so it is wider than the screen and X goes
		// negative. At 480x800: the wheel is 550, X = 240-275 = -35, and Y = 333-275 = 58. Y uses
		// the width because the image is square.
		wheelX=(int)(mCanvasWidth/2)-wheelImage.getWidth()/2;
		wheelY=(int)(mCanvasHeight/2.4)-wheelImage.getWidth()/2;
	
	//loading main game title
		gameTitleImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 419, 781, 480, 70);
		gameTitleImage = Bitmap.createScaledBitmap(gameTitleImage,mCanvasWidth *480/480,mCanvasHeight *70/800,true);
	
	//loading counters
		numbersAnimImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 0, 276, 407, 153);
		numbersAnimImage = Bitmap.createScaledBitmap(numbersAnimImage,mCanvasWidth *407/480,mCanvasHeight *153/800,true);
	
	//loading timer
	fixedTimeImage= Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources), 350, 0, 260, 36);
	fixedTimeImage = Bitmap.createScaledBitmap(fixedTimeImage,mCanvasWidth *260/480,mCanvasHeight *36/800,true);
		// The timer strip is read as 10 equal digit cells. This must follow the rescale; at width
		// 480 each cell is 260/10 = 26 px.
		numberWidth=fixedTimeImage.getWidth()/10;
		numberHeight=fixedTimeImage.getHeight();
		
	//create arrays
		damageArray=new ArrayList<Damage>();
		damageBodyArray=new ArrayList<DamageBody>();
		damageWheelArray=new ArrayList<DamageWheel>();
		damageWheelThrowsArray=new ArrayList<DamageWheel>();
		ballExplodingArray=new ArrayList<BallExploding>();
		manBallArray =new ArrayList<ManBall>();
		throwsArray = new ArrayList<ManBall>();
		explosionArray = new ArrayList<Explosion>();
        balloonArray = new ArrayList<Balloon>();

		// This replaces the shared static explosion. If particleNbrs and particleVol have not been
		// set yet, they are still 0.
		newExplosion=new Explosion(particleNbrs,0,0,Color.argb(255,150,0,0),particleVol,mCanvasWidth,mCanvasHeight);
        generatePerso(res);
        
		//on screens larger than the calibration baseline, scale the speeds up by the area ratio
		if(volumeScreen>volumeScreenBaseline)
		{
			slowSpeed*=volumeScreen/volumeScreenBaseline;
			mediumSpeed*=volumeScreen/volumeScreenBaseline;
			fastSpeed*=volumeScreen/volumeScreenBaseline;
			turboSpeed*=volumeScreen/volumeScreenBaseline;
			lightSpeed*=volumeScreen/volumeScreenBaseline;
			
			slowAcceleration*=volumeScreen/volumeScreenBaseline;
			mediumAcceleration*=volumeScreen/volumeScreenBaseline;
		}
	}

}
