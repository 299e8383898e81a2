package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Vibrator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds the game state and the per-event handlers. Positions are scaled against a 480-wide
 * reference width.
 */
class GameThread extends Thread {

    /**
     * Static, so every instance and every coordinate calculation uses the same canvas size.
     */
    static int mCanvasHeight;
    static int mCanvasWidth;

    private float speedRotation;
    public boolean soundIsOn;
    /**
     * Key into soundPoolMap, shared by all instances. Every weapon block and throwKnive play
     * whatever key this holds.
     */
    private static int weaponSound = 0;
    public float downXValue;
    public float downYValue;

    public boolean flagTir;
    public boolean flagThrow;
    /**
     * Time of the last shot, in milliseconds. Starting at 0 means the first shot always passes the
     * cooldown check.
     */
    public double currentTimeFlagTir;

    int levelScore;
    int lifePoints;
    int nbBankerShots;
    public boolean bankerKilled;
    private int ammos;

    private Bitmap bloodImageOne;
    private Bitmap bloodImageTwo;
    private Bitmap bloodImageThree;
    private Bitmap bloodImageFour;
    private Bitmap bloodImageFive;
    private Bitmap bloodImageThrow;
    private Bitmap damageImageOne;
    private Bitmap damageImageTwo;
    private Bitmap damageImageThree;
    private Bitmap damageImageFour;
    private Bitmap damageImageFive;
    private Bitmap damageImageSix;
    private Bitmap damageImageSeven;
    private Bitmap mBackground;
    private Bitmap wheelImage;
    private Bitmap persoImage;
    private Bitmap persoMaskImage;
    private Bitmap targetBoardImage;
    private Bitmap persoHeadImage;
    private Bitmap[] throwBitmap;

    public ArrayList<DamageWheel> damageWheelArray;
    public ArrayList<DamageWheel> damageWheelThrowsArray;
    public ArrayList<DamageBody> damageBodyArray;
    public ArrayList<Damage> damageArray;
    public ArrayList<Explosion> explosionArray;
    public ArrayList<Balloon> balloonArray;

    int dx;
    int dy;
    int radius;
    int centreCercleTeteOneX;
    int centreCercleTeteOneY;
    int targetX;
    int targetY;

    /**
     * Static and shared by every instance. generateExplosion reads currentManBall and
     * generateExplosionThrows reads currentThrows, so whatever last assigned them decides the
     * position.
     */
    public static Explosion currentExplosion = new Explosion();
    public static Explosion newExplosion = new Explosion();
    public static ManBall currentManBall = new ManBall();
    public static ManBall currentThrows = new ManBall();
    public ArrayList<ManBall> manBallArray;
    public ArrayList<ManBall> throwsArray;

    private Random random;

    public int particleNbrs;
    public int particleVol;

    /**
     * These values are keys into soundPoolMap, not SoundPool sample ids.
     */
    public int SOUND_EXPLOSION = 31;
    public int SOUND_BLURP = 35;
    public int SOUND_BLURP_THROW = 40;
    public int SOUND_BLURP_SHOOT = 45;
    public int SOUND_DEAD_SHOOT = 50;
    public int SOUND_DEAD_SHOOT_BIS = 51;
    public int SOUND_DEAD_THROW = 52;
    public int SOUND_DEAD_THROW_BIS = 53;
    public int SOUND_HURT_SHOOT = 54;
    public int SOUND_HURT_SHOOT_BIS = 55;
    public int SOUND_HURT_THROW = 56;
    public int SOUND_HURT_THROW_BIS = 57;
    private int currentEclatBitmap;

    SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    float volume;

    public boolean throwingWeapon;
    public boolean fixedWeapon;

    public boolean revolver;
    public boolean p38;
    public boolean luger;
    public boolean ib38;
    public boolean colt45;

    public boolean thom;
    public boolean mp40;
    public boolean ak47;
    public boolean mp44;
    public boolean fg42;
    public boolean ppsh;

    public boolean knife;
    public boolean butcher;
    public boolean screwer;
    public boolean banana;
    public boolean axes;
    public boolean shuri;

    public boolean vibrateIsOn;
    private Vibrator vibraGame;

    public void killBankerThrow() {
        lifePoints = 0;
        levelScore = levelScore - 25;
        updateScore();
        bankerKilled = true;
        speedRotation = 0;
        playSound(SOUND_BLURP_THROW);
        // The parity of the current millisecond picks between the two death-sound variants.
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_DEAD_THROW);
        } else {
            playSound(SOUND_DEAD_THROW_BIS);
        }
    }

    public void killBankerShoot() {
        lifePoints = 0;
        levelScore = levelScore - 25;
        updateScore();
        bankerKilled = true;
        speedRotation = 0;
        playSound(SOUND_BLURP);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_DEAD_SHOOT);
        } else {
            playSound(SOUND_DEAD_SHOOT_BIS);
        }
    }

    public void hurtBankerShoot(int life, int money) {
        lifePoints = lifePoints + life;
        levelScore = levelScore + money;
        updateScore();
        playSound(SOUND_BLURP_SHOOT);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_HURT_SHOOT);
        } else {
            playSound(SOUND_HURT_SHOOT_BIS);
        }
        nbBankerShots++;
        // lifePoints has life added to it, so damage must arrive as a negative value to reduce it.
        // At zero or below, the kill path runs. That path zeroes lifePoints, takes a further 25
        // off levelScore and calls updateScore a second time. nbBankerShots is incremented first,
        // so the killing hit is counted.
        if (lifePoints <= 0) {
            killBankerShoot();
        } else {
            sendMessage("hurt", "true");
        }
    }

    public void hurtBankerThrow(int life, int money) {
        lifePoints = lifePoints + life;
        levelScore = levelScore + money;
        updateScore();
        playSound(SOUND_BLURP_THROW);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_HURT_THROW);
        } else {
            playSound(SOUND_HURT_THROW_BIS);
        }
        nbBankerShots++;
        // Same threshold as the shot path, but it ends in killBankerThrow, which plays the throw
        // sounds instead.
        if (lifePoints <= 0) {
            killBankerThrow();
        } else {
            sendMessage("hurt", "true");
        }
    }

    public void hurtCharaShoot() {
        playSound(SOUND_BLURP_SHOOT);
        playSound(SOUND_BLURP_THROW);
        // rndInt(1, 4) yields 1 to 4, so exactly one of the four branches plays. Both blurp sounds
        // always play first.
        int rndSound = rndInt(1, 4);
        if (rndSound == 1) {
            playSound(SOUND_DEAD_SHOOT_BIS);
        }
        if (rndSound == 2) {
            playSound(SOUND_HURT_SHOOT);
        }
        if (rndSound == 3) {
            playSound(SOUND_HURT_SHOOT_BIS);
        }
        if (rndSound == 4) {
            playSound(SOUND_DEAD_SHOOT);
        }
    }

    public void hurtCharaThrow() {

        playSound(SOUND_BLURP_THROW);
        // Same one-of-four choice as hurtCharaShoot, using only throw sounds.
        int rndSound = rndInt(1, 4);
        if (rndSound == 1) {
            playSound(SOUND_HURT_THROW_BIS);
        }
        if (rndSound == 2) {
            playSound(SOUND_HURT_THROW);
        }
        if (rndSound == 3) {
            playSound(SOUND_DEAD_THROW);
        }
        if (rndSound == 4) {
            playSound(SOUND_DEAD_THROW_BIS);
        }
    }

    /**
     * Leaves lifePoints, levelScore and bankerKilled unchanged, and only stops rotation and plays
     * sounds.
     */
    public void dynamiteExplosion() {
        updateMessage();
        speedRotation = 0;
        playSound(SOUND_EXPLOSION);
        if (System.currentTimeMillis() % 2 == 0) {
            playSound(SOUND_DEAD_SHOOT);
        } else {
            playSound(SOUND_DEAD_SHOOT_BIS);
        }
    }

    public void throwKnive() {
        targetX = (int) downXValue;
        targetY = (int) downYValue;
        // Circle radius is the wheel width plus 30%, halved, then scaled from a 480-wide reference
        // to the canvas width. For example, a wheel width of 200 on a 720-wide canvas gives (200 +
        // 60) / 2 = 130, then 130 * 720 / 480 = 195. Integer division happens at each step.
        radius = (wheelImage.getWidth() + (3 * wheelImage.getWidth() / 10)) / 2 * mCanvasWidth / 480;
        centreCercleTeteOneX = mCanvasWidth / 2;
        // Circle centre is horizontally centred, at height / 2.4. For example, an 800-high canvas
        // gives 333.
        centreCercleTeteOneY = (int) (mCanvasHeight / 2.4);

        dx = centreCercleTeteOneX - targetX;
        dy = centreCercleTeteOneY - targetY;
        //detection de collision
        if (dx * dx + dy * dy < radius * radius) {

            // The last frame index passed is throwBitmap.length - 1, so throwBitmap must not be
            // empty.
            currentThrows = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + 0, (int) downYValue + 0, throwBitmap, mCanvasWidth, mCanvasHeight, throwBitmap.length - 1);
            throwsArray.add(currentThrows);
            if (vibrateIsOn) {
                vibraGame.vibrate(25);
            }
            flagThrow = false;
            flagTir = false;
            ammos--;
            playSound(weaponSound);
        }
    }

    public void generateExplosion() {
        // Uses the particle count and volume current at call time, placed at the stored
        // destination of currentManBall.
        newExplosion = new Explosion(particleNbrs, (int) currentManBall.destX, (int) currentManBall.destY, Color.argb(255, 150, 0, 0), particleVol, mCanvasWidth, mCanvasHeight);
        explosionArray.add(newExplosion);
    }

    public void generateExplosionThrows() {
        newExplosion = new Explosion(particleNbrs, (int) currentThrows.destX, (int) currentThrows.destY, Color.argb(255, 155, 0, 0), particleVol, mCanvasWidth, mCanvasHeight);
        explosionArray.add(newExplosion);
    }

    public void generateManBall() {
        // Only fixed weapons fire here. Throwing weapons go through throwKnive. Nothing here
        // checks ammos, so the count can go below zero.
        if (fixedWeapon) {

            if (revolver) {
                // Each weapon enforces a minimum gap in milliseconds since currentTimeFlagTir.
                // Every block updates that same timestamp, so if several flags are set, a later
                // block in the same call fires only once its own gap has passed since the shot
                // just taken.
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 500.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-3, 3), (int) downYValue + rndInt(-3, 3), null, mCanvasWidth, mCanvasHeight, 7);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    // currentEclatBitmap is set back to 0 only when it has reached exactly 100 and
                    // flagTir is still set. Any other value is left alone.
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (p38) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 350.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 5);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (colt45) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 300.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-2, 2), (int) downYValue + rndInt(-2, 2), null, mCanvasWidth, mCanvasHeight, 5);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (luger) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 50.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue + rndInt(-2, 2), null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (ib38) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 120.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-1, 1), (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 5);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (mp40) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 100.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 4);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (thom) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 80.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-1, 1), (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 4);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }

            }
            if (mp44) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 50.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (ppsh) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 50.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue + rndInt(-1, 1), (int) downYValue + rndInt(-1, 1), null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(25);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }

            }
            if (ak47) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 50.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 3);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(30);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }
            }
            if (fg42) {
                if (System.currentTimeMillis() > currentTimeFlagTir + (double) 25.0) {
                    currentManBall = new ManBall(mCanvasWidth, mCanvasHeight, (int) downXValue, (int) downYValue, null, mCanvasWidth, mCanvasHeight, 2);
                    manBallArray.add(currentManBall);
                    playSound(weaponSound);
                    ammos--;
                    if (vibrateIsOn) {
                        vibraGame.vibrate(30);
                    }
                    currentTimeFlagTir = System.currentTimeMillis();
                    if (currentEclatBitmap == 100 && flagTir) {
                        currentEclatBitmap = 0;
                    }
                }

            }
        }

    }

    /**
     * Empties every entity list at once. The static current fields still point to their last
     * objects.
     */
    private void cleanArrays() {
        damageArray.clear();
        damageBodyArray.clear();
        damageWheelArray.clear();
        damageWheelThrowsArray.clear();
        manBallArray.clear();
        throwsArray.clear();
        explosionArray.clear();
        balloonArray.clear();
    }

    /**
     * Removes thrown items and shots whose hasGeneratedManBall is set, and explosions that report
     * isDead(). As a side effect it reassigns the static currentThrows, currentManBall and
     * currentExplosion to the last element examined. generateExplosion and generateExplosionThrows
     * read destX/destY from those fields, so running this between choosing an item and generating
     * its explosion changes where the explosion appears.
     */
    private void flushOthers() {
        if (!throwsArray.isEmpty()) {
            for (int i = 0; i < throwsArray.size(); i++) {
                if (throwsArray.get(i) != null) {
                    currentThrows = throwsArray.get(i);
                    if (currentThrows.hasGeneratedManBall) {
                        throwsArray.remove(i);
                    }
                }
            }
        }
        if (!manBallArray.isEmpty()) {
            for (int i = 0; i < manBallArray.size(); i++) {
                if (manBallArray.get(i) != null) {
                    currentManBall = manBallArray.get(i);
                    if (currentManBall.hasGeneratedManBall) {
                        manBallArray.remove(i);
                    }
                }
            }
        }
        if (!explosionArray.isEmpty()) {
            for (int i = 0; i < explosionArray.size(); i++) {
                if (explosionArray.get(i) != null) {
                    currentExplosion = explosionArray.get(i);
                    if (currentExplosion.isDead()) {
                        explosionArray.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Clears the category flags and every weapon flag only. Ammo, weaponSound and cooldown timing
     * are left as they are.
     */
    public void resetBooleanWeapons(){
        throwingWeapon = false;
        fixedWeapon = false;
        colt45 = false;
        ak47 = false;
        ppsh = false;
        mp40 = false;
        thom = false;
        revolver = false;
        screwer = false;
        banana = false;
        knife = false;
        butcher = false;
        axes = false;
        shuri = false;
        ib38 = false;
        p38 = false;
        mp44 = false;
        fg42 = false;
        luger = false;
    }

    /**
     * Each bitmap is recycled and then nulled, so a second call skips it. The first exception
     * stops the remaining releases, including releaseLevelResources, and is only printed.
     */
    public void releaseResources() {
        try {
            if (damageImageOne != null) {
                damageImageOne.recycle();
                damageImageOne = null;
            }
            if (damageImageTwo != null) {
                damageImageTwo.recycle();
                damageImageTwo = null;
            }
            if (damageImageThree != null) {
                damageImageThree.recycle();
                damageImageThree = null;
            }
            if (damageImageFour != null) {
                damageImageFour.recycle();
                damageImageFour = null;
            }
            if (damageImageFive != null) {
                damageImageFive.recycle();
                damageImageFive = null;
            }
            if (damageImageSix != null) {
                damageImageSix.recycle();
                damageImageSix = null;
            }
            if (damageImageSeven != null) {
                damageImageSeven.recycle();
                damageImageSeven = null;
            }
            if (bloodImageOne != null) {
                bloodImageOne.recycle();
                bloodImageOne = null;
            }
            if (bloodImageTwo != null) {
                bloodImageTwo.recycle();
                bloodImageTwo = null;
            }
            if (bloodImageThree != null) {
                bloodImageThree.recycle();
                bloodImageThree = null;
            }
            if (bloodImageFour != null) {
                bloodImageFour.recycle();
                bloodImageFour = null;
            }
            if (bloodImageFive != null) {
                bloodImageFive.recycle();
                bloodImageFive = null;
            }
            if (bloodImageThrow != null) {
                bloodImageThrow.recycle();
                bloodImageThrow = null;
            }
            if (wheelImage != null) {
                wheelImage.recycle();
                wheelImage = null;
            }
            if (mBackground != null) {
                mBackground.recycle();
                mBackground = null;
            }
            if (persoImage != null) {
                persoImage.recycle();
                persoImage = null;
            }
            if (persoMaskImage != null) {
                persoMaskImage.recycle();
                persoMaskImage = null;
            }
            if (persoHeadImage != null) {
                persoHeadImage.recycle();
                persoHeadImage = null;
            }
            if (targetBoardImage != null) {
                targetBoardImage.recycle();
                targetBoardImage = null;
            }
            releaseLevelResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSound(int sound) {
        if (soundIsOn) {
            // The key must be present in soundPoolMap. A missing key returns null, and unboxing it
            // throws. Priority is 1, loop 0 plays once, and rate 1f is normal speed.
            soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Pour choisir intelligement le nombre de couleurs.
     */
    public int nb_couleurs(int level) {
        // Grows by one every three levels from 2 and is capped at 5. Level 0 gives 2, level 4
        // gives 3, and level 9 or higher gives 5.
        return min(5, level / 3 + 2);
    }

    /**
     * Retourne la valeur absolue de n.
     */
    public int abs(int n) {
        // Integer.MIN_VALUE has no positive counterpart, so it comes back unchanged and negative.
        return n < 0 ? -n : n;
    }

    /**
     * Retourne la plus petite valeure entre a et b
     */
    public int min(int a, int b) {
        return a < b ? a : b;
    }

    /**
     * Petit random
     */
    public int rnd(int n) {
        // Java's remainder keeps the sign of nextLong, so for n > 0 the result lies between -n and
        // n. An n of 0 returns 0.
        if (n > 0) {
            Random returnRandom = new Random();
            long longReturnRandom = returnRandom.nextLong() % (n + 1);
            return (int) longReturnRandom;
        } else {
            if (n < 0) {
                Random returnRandom = new Random();
                long longReturnRandom = returnRandom.nextLong() % (-n - 1);
                return -(int) longReturnRandom;
            }
        }
        return 0;
    }

    public int randomsym(int n) {
        return rnd(n * 2) - n;
    }

    public int rand(int scale) {
        // The shift pair clears the sign bit, so the value is non-negative before the remainder.
        // For example, -1 becomes 0x7FFFFFFF. A positive scale gives 0 to scale - 1, and a scale
        // of 0 throws ArithmeticException.
        return (random.nextInt() << 1 >>> 1) % scale;
    }

    public int sgn(int n) {
        return n < 0 ? -1 : n > 0 ? 1 : 0;
    }

    public int max(int a, int b) {
        return a > b ? a : b;
    }

    public int lim(int a, int x, int b) {
        // Clamps x into [a, b]. If a > b, any x below a returns a and anything else returns b.
        return x < a ? a : x > b ? b : x;
    }

    /**
     * Generate a number between min and max.
     */
    public int rndInt(int min, int max) {
        // Math.random() is in [0, 1), so for min >= 0 every integer from min to max inclusive can
        // occur. For example, rndInt(1, 4) computes 1 + r * 4 in [1, 5), which truncates to 1
        // through 4.
        return (int) (min + Math.random() * (max - min + 1));
    }


    /**
     * Generate a number between min and max.
     */
    public double rndDbl(double min, double max) {
        // Result lies in [min, max). max itself is never returned.
        return (max - min) * Math.random() + min;
    }

}
