package com.calvidor.donotkillyourbestfriend;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Game thread that holds the active weapon's loadout. initLevelResources reads the weapon flags,
 * then builds the ammo count, sound and scaled sprites before generating a level.
 */
class GameThread extends Thread{
	
	/**
	 * Gun animation frames. Every gun sheet is cut into 9 frames, so this array needs at least 9
	 * slots. This method never allocates it.
	 */
	private Bitmap[] fixedGunBitmap;

	/**
	 * Frames for thrown weapons. This array is reallocated per weapon, so its length equals that
	 * weapon's frame count (6 to 14).
	 */
	private Bitmap[] throwBitmap;

	/**
	 * Muzzle frames for guns. Indexes 0 to 2 are written, so it needs at least 3 slots. This
	 * method never allocates it.
	 */
	private Bitmap[] eclatBitmap;

	private Bitmap currentfixedGunBitmap;
	private Bitmap bulletFixedWeaponImage;
	private Bitmap bulletThrowWeaponImage;
	private Bitmap bloodImageThrow;

	private int coltWidth;
	private int coltHeight;
	private int fixedWeaponWidth;
	private int fixedWeaponHeight;
	private int throwWidth;
	private int throwHeight;

    /**
     * Decides whether initLevelResources finishes with generateLevel (true) or
     * generatePreviousLevel (false).
     */
    private Boolean previousSuccess=true;
	
	/**
	 * Static, so every instance shares it. Both values must be positive before initLevelResources
	 * runs, because a zero scaled size makes Bitmap.createScaledBitmap throw
	 * IllegalArgumentException.
	 */
	static int mCanvasWidth,mCanvasHeight;	
	
	private int ammos;

	// Sound identifiers for each weapon
	public int SOUND_REVOLVER = 5;
	/**
	 * Several weapons share a sound id: p38 and luger use SOUND_COLT45, ib38 uses SOUND_THOM and
	 * mp44 uses SOUND_MP40. Changing one of these values changes all weapons that use it.
	 */
	public int SOUND_COLT45 = 6;
	public int SOUND_THOM = 7;
	public int SOUND_MP40 = 8;
	public int SOUND_PPSH = 11;
	public int SOUND_AK47 = 12;
	public int SOUND_FG42 = 13;
	public int SOUND_THROW = 20;
	public int SOUND_THROW_LIGHT = 21;
	public int SOUND_THROW_KNIFE = 23;
	public int SOUND_THROW_BUTCHER = 24;
	public int SOUND_THROW_AXES = 25;
	public int SOUND_THROW_SHURI = 26;

	//Weapons

    public boolean revolver=false;
	public boolean p38=false;
	public boolean luger=false;
	public boolean ib38=false;
	public boolean colt45=false;
	public boolean thom=false;
	public boolean mp40=false;
	public boolean ak47=false;
	public boolean mp44=false;
	public boolean fg42=false;
	public boolean ppsh=false;
	public boolean knife=false;
	public boolean butcher=false;
	public boolean screwer=false;
	public boolean banana=false;	
	public boolean axes=false;
	public boolean shuri=false;	

	
	/**
	 * Static, so the last call to initLevelResources sets it for every instance.
	 */
	private static int weaponSound=0;
	
	/**
	 * Each weapon flag is tested in its own if with no else. If several flags are true, the last
	 * matching block in each section wins. The ammo section checks throw weapons before guns, so a
	 * gun's ammos and sound replace a throw weapon's. The sprite section loads both sets of
	 * sprites.
	 */
	public void initLevelResources(Resources res){
		// Runs before any sprite is written, so cleanup cannot discard the new frames.
		cleanArrays();


		if (banana){
			ammos=20;
			weaponSound=SOUND_THROW;
		}

		
		if (screwer){
			ammos=12;
			weaponSound=SOUND_THROW_LIGHT;
		}
		if (knife){
			ammos=14;
			weaponSound=SOUND_THROW_KNIFE;
		}
		if (butcher){
			ammos=16;
			weaponSound=SOUND_THROW_BUTCHER;
		}		
		if (axes){
			ammos=18;
			weaponSound=SOUND_THROW_AXES;
		}
		if (shuri){
			ammos=20;
			weaponSound=SOUND_THROW_SHURI;
		}
		// Gun ammo rises with list order, ending at fg42 with 40. With revolver and fg42 both set,
		// the loadout is 40 rounds with SOUND_FG42.
		if (revolver) {
			ammos=6;
			weaponSound=SOUND_REVOLVER;
		}
		if (p38){
			ammos=9;
			weaponSound=SOUND_COLT45;
		}
		
		if (colt45) {
			ammos=12;
			weaponSound=SOUND_COLT45;
		}
			
		if (ib38){
			ammos=20;
			weaponSound=SOUND_THOM;
		}
		
		if (thom){
			ammos=24;
			weaponSound=SOUND_THOM;
		}
		
		if (mp40){
			ammos=26;
			weaponSound=SOUND_MP40;
		}
		
		if(luger){
			ammos=26;
			weaponSound=SOUND_COLT45;
		}

		if (ppsh){
			ammos=30;
			weaponSound=SOUND_PPSH;
		}
		
		if (mp44){
			ammos=32;
			weaponSound=SOUND_MP40;
		}
		
		if (ak47){
			ammos=34;
			weaponSound=SOUND_AK47;
		}
		if (fg42){
			ammos=40;
			weaponSound=SOUND_FG42;
		}
		
		
	
		// fg42 is in this list, so it first loads the row-36 frames. The fg42 block below then
		// overwrites all three slots with row-900 frames.
		if (ak47 || ppsh || mp40 || thom || colt45 || revolver || p38 || ib38 || mp44 || fg42 || luger){
			eclatBitmap[0] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),520,36,100,100);
			// Both sides use mCanvasWidth, so the frame stays square. On a 720-wide canvas it is
			// 720*100/480 = 150 px.
			eclatBitmap[0] = Bitmap.createScaledBitmap(eclatBitmap[0], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[1] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),620,36,100,100);
			eclatBitmap[1] = Bitmap.createScaledBitmap(eclatBitmap[1], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[2] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),719,36,100,100);
			eclatBitmap[2] = Bitmap.createScaledBitmap(eclatBitmap[2], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
		
		}
				
		if (fg42){
			eclatBitmap[0] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),600,900,100,100);
			eclatBitmap[0] = Bitmap.createScaledBitmap(eclatBitmap[0], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[1] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),700,900,100,100);
			eclatBitmap[1] = Bitmap.createScaledBitmap(eclatBitmap[1], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			eclatBitmap[2] = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),800,900,100,100);
			eclatBitmap[2] = Bitmap.createScaledBitmap(eclatBitmap[2], mCanvasWidth*100/480, mCanvasWidth*100/480, true);
			
			
		}
		
		// Stays null unless at least one weapon flag is true. b.recycle() at the end therefore
		// needs a weapon selected.
		Bitmap b = null;
		
		//Set sprites
		if (revolver){
			b = decodeSampledBitmapFromResource(res, R.drawable.revolver);
			for (int i=0; i<9; i++){
				// The sheet is one row of 9 equal frames. Integer division drops any remainder, so
				// a 905 px sheet gives 100 px frames and its last 5 px are unused.
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), b.getHeight());
				// Sizes are designed for a 480x800 canvas and are scaled per axis. Multiplying
				// before dividing keeps precision: coltWidth 120 on a 720-wide canvas gives
				// 120*720/480 = 180.
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
			}
			// Frame 4 is the middle of the 9 frames. It is the starting pose for every gun.
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),508, 35, 11,37);
			// The bullet keeps its 11x37 design size relative to 480x800. On 720x1200 it becomes
			// 16x55.
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*37/800, true);			
		}
		
		if (p38){
			Bitmap b2 = decodeSampledBitmapFromResource(res, R.drawable.p38);
			b = b2;
			for (int i=0; i<9; i++){
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), b.getHeight());
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
				
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),508, 35, 11,37);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*37/800, true);			
						
		}
		
		if (colt45) {
		b = decodeSampledBitmapFromResource(res, R.drawable.colt);
	
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),486, 35, 12,34);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*12/480, mCanvasHeight*34/800, true);
			
		}
		if (ib38) {
			b = decodeSampledBitmapFromResource(res, R.drawable.ib38);
			
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				// ib38, thom, mp40, ppsh, mp44, ak47 and fg42 use the fixedWeapon size. revolver,
				// p38, colt45 and luger use the colt size.
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		
		}

		if (thom) {
			b = decodeSampledBitmapFromResource(res, R.drawable.thom);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		}
		
		if (mp40){
			b = decodeSampledBitmapFromResource(res, R.drawable.mp40);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);
		
		
		}
		
		if (luger){
			b = decodeSampledBitmapFromResource(res, R.drawable.luger);
		
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], coltWidth*mCanvasWidth/480, coltHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
		
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		}
		if (ppsh) {

			b = decodeSampledBitmapFromResource(res, R.drawable.ppsh);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
	
			currentfixedGunBitmap=fixedGunBitmap[4];

			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),498, 35, 11,28);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*28/800, true);

		}
		
		if (mp44){
			b = decodeSampledBitmapFromResource(res, R.drawable.mp44);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			

			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),474, 35, 11,60);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*60/800, true);

		}
		
		if (ak47){
			b = decodeSampledBitmapFromResource(res, R.drawable.ak47);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),474, 35, 11,60);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*60/800, true);

		}
		
	if (fg42){
			b = decodeSampledBitmapFromResource(res, R.drawable.fg42);
			for (int i=0; i<9; i++){
		
				fixedGunBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 9) * i, 0, (b.getWidth() / 9), (b.getHeight()));
		
				fixedGunBitmap[i]=Bitmap.createScaledBitmap(fixedGunBitmap[i], fixedWeaponWidth*mCanvasWidth/480, fixedWeaponHeight*mCanvasHeight/800, true);
		
			}
			currentfixedGunBitmap=fixedGunBitmap[4];
			
			bulletFixedWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),474, 35, 11,60);
			bulletFixedWeaponImage = Bitmap.createScaledBitmap(bulletFixedWeaponImage, mCanvasWidth*11/480, mCanvasHeight*60/800, true);

		}
	
		
	if (banana){
			b = decodeSampledBitmapFromResource(res, R.drawable.banana);
			// Each throw weapon allocates its own array. The length must match the loop count and
			// the divisor, or frames are lost or indexes overflow.
			throwBitmap=new Bitmap[14];
			for (int i=0; i<14; i++){
		
				throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 14) * i, 0, (b.getWidth() / 14), (b.getHeight()));
		
				throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
		
			}

			
			bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),340, 50, 30,68);
			bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*30/480, mCanvasHeight*68/800, true);
						
			bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),284,429,142,506);
			// The 142x506 blood crop is scaled to the throw-weapon size, not to its own
			// proportions, so it lines up with the thrown sprite frames.
			bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
			

		}			
		
if (screwer){
			b = decodeSampledBitmapFromResource(res, R.drawable.screwer);
			throwBitmap=new Bitmap[12];
			for (int i=0; i<12; i++){
		
				throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 12) * i, 0, (b.getWidth() / 12), (b.getHeight()));
		
				throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
		
			}

			bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),417, 36, 17,72);
			bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*17/480, mCanvasHeight*72/800, true);
						
			bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),710,276,142,506);
			bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
			

		}
if (knife){
	b = decodeSampledBitmapFromResource(res, R.drawable.knife);
	throwBitmap=new Bitmap[11];
	for (int i=0; i<11; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 11) * i, 0, (b.getWidth() / 11), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),393, 36, 25,72);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*25/480, mCanvasHeight*72/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),568,276,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}
if (butcher){
	b = decodeSampledBitmapFromResource(res, R.drawable.butcher);
	throwBitmap=new Bitmap[10];
	for (int i=0; i<10; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 10) * i, 0, (b.getWidth() / 10), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),369, 36, 25,72);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*25/480, mCanvasHeight*72/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),426,276,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}
if (axes){
	b = decodeSampledBitmapFromResource(res, R.drawable.axes);
	throwBitmap=new Bitmap[7];
	for (int i=0; i<7; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 7) * i, 0, (b.getWidth() / 7), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),299, 50, 40,72);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*40/480, mCanvasHeight*72/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),0,428,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}
if (shuri){
	b = decodeSampledBitmapFromResource(res, R.drawable.shuri);
	throwBitmap=new Bitmap[6];
	for (int i=0; i<6; i++){

		throwBitmap[i]=Bitmap.createBitmap(b,(b.getWidth() / 6) * i, 0, (b.getWidth() / 6), (b.getHeight()));

		throwBitmap[i]=Bitmap.createScaledBitmap(throwBitmap[i], throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);

	}

	bulletThrowWeaponImage = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),434, 36, 40,45);
	bulletThrowWeaponImage = Bitmap.createScaledBitmap(bulletThrowWeaponImage, mCanvasWidth*40/480, mCanvasHeight*45/800, true);
				
	bloodImageThrow = Bitmap.createBitmap(decodeSampledBitmapFromResource(res, R.drawable.persoresources),142,428,142,506);
	bloodImageThrow = Bitmap.createScaledBitmap(bloodImageThrow, throwWidth*mCanvasWidth/480, throwHeight*mCanvasHeight/800, true);
	

}

// Only the last decoded weapon sheet is recycled. The frames cut from it must already have been
// scaled into new bitmaps above.
b.recycle();


// Runs only after every sprite is built, so level generation sees the final ammos and images.
if (previousSuccess){
	generateLevel();
}
else{
	generatePreviousLevel();
}


}


	

}
