package com.calvidor.donotkillyourbestfriend;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import java.util.ArrayList;

/**
 * This owns one level's state: the wheel, its balloons, score and timing. It picks rotation and
 * balloon colours at random from currentLevel, and can replay the previous level with the same
 * values.
 */
class GameThread extends Thread {
    private Perso perso;
    private Wheel wheel;
    /**
     * These are static, so every GameThread shares one canvas size.
     */
    static int mCanvasWidth;
    static int mCanvasHeight;
    private float shootingPointX, shootingPointY;
    public ArrayList<Balloon> balloonArray;
    public int currentLevel;
    public int nbInitialBalloons;
    int wheelX, wheelY, levelScore;
    Matrix matrix;
    private float angleDegree;
    private float anglePendulum, speedBaseline;
    private boolean previousClock;
    private float slowSpeed, mediumSpeed, fastSpeed, turboSpeed, lightSpeed;
    private float slowAcceleration, mediumAcceleration;
    private float smallPendulum, mediumPendulum, largePendulum, veryLargePendulum, extraLargePendulum;
    private Bitmap wheelImage, balloonGreenImage, balloonYellowImage, balloonBlueImage, balloonRedImage;
    int score, initialScore, lifePoints, nbBankerShots;
    public boolean bankerKilled, allBalloonsDead, allowShoot;
    private int continuousSpinningIndex, wheelAttitude;
    private String[] balloonString;
    private Boolean previousSuccess = true;
    private float speedRotation;
    private float previousSpeed;
    public int secondsLevel;

    public void setBalloonsDiffColor(int X, int Y, int colorIndex){

    // valeur de départ
                int xBalloon = (mCanvasWidth / 2);  // centre abscisse du fond
                // The wheel centre sits at height / 2.4, for example 800 on a canvas 1920 high.
                int yBalloon = (int) (mCanvasHeight / 2.4);
// on ajuste au centre de la roue

        xBalloon = xBalloon - (wheelImage.getWidth() / 2);

        yBalloon = yBalloon - (wheelImage.getHeight() / 2);
        // mise à l'échelle de la position du ballon
        X = X * 550 / 480;
        Y = Y * 550 / 480;

        xBalloon = (xBalloon + X);
        yBalloon = (yBalloon + Y);


        String couleur1 = null,couleur2 = null;
            int randPercent = rndInt(1, 100);

            // Every level value and every randPercent value lands in exactly one branch, so
            // couleur1 and couleur2 are never null when equals is called below. At level 80 both
            // the 61-80 block and the >= 80 block run, and the later block's colours are the ones
            // kept.
            if (currentLevel <= 10) {
                if (randPercent < 80) {
                    couleur1 = "blue";
                    couleur2 = "green";
                } else {
                    couleur1 = "green";
                    couleur2 = "blue";
                }
            }

            if ((currentLevel > 10) && (currentLevel <= 20)) {
                if (randPercent < 60) {
                    couleur1 = "blue";
                    couleur2 = "green";
                } else {
                    couleur1 = "green";
                    couleur2 = "blue";

                }
            }

            if ((currentLevel > 20) && (currentLevel <= 40)) {
                if (randPercent < 50) {
                    couleur1 = "blue";
                    // Each currentTimeMillis call reads the clock again, so the % 5 and % 3 tests
                    // in one chain can see different milliseconds. The second colour is a
                    // clock-based pick, not a draw from rndInt.
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "green";
                    }
                }

                if ((randPercent >= 50) && (randPercent < 90)) {
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "blue";
                    }
                }

                if ((randPercent >= 90)) {
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "green";
                    } else {
                        couleur2 = "blue";
                    }
                }
            }

            if ((currentLevel > 40) && (currentLevel <= 60)) {
                if (randPercent < 33) {
                    couleur1 = "blue";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "green";
                    }
                }

                if ((randPercent >= 33) && (randPercent < 66)) {
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "yellow";
                    } else {
                        couleur2 = "blue";
                    }
                }
                if ((randPercent >= 66)) {
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 3 == 0) {
                        couleur2 = "green";
                    } else {
                        couleur2 = "blue";
                    }
                }
            }

            if ((currentLevel > 60) && (currentLevel <= 80)) {
                if (randPercent < 30) {
                    couleur1 = "blue"; // blue
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "green";
                    }
                }
                if ((randPercent >= 30) && (randPercent < 60)) { //green
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "blue";
                    }
                }
                if ((randPercent >= 60) && (randPercent < 85)) { // yellow
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }
                if ((randPercent >= 85)) {      //red
                    couleur1 = "red";
                    if (System.currentTimeMillis() % 4 == 0)
                        couleur2 = "yellow";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }
            }

            if (currentLevel >= 80) {
                if (randPercent < 25) {
                    couleur1 = "blue"; // blue
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "green";
                    }
                }
                if ((randPercent >= 25) && (randPercent < 50)) { //green
                    couleur1 = "green";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "yellow";
                    else {
                        couleur2 = "blue";
                    }
                }
                if ((randPercent >= 50) && (randPercent < 75)) { // yellow
                    couleur1 = "yellow";
                    if (System.currentTimeMillis() % 5 == 0)
                        couleur2 = "red";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }
                if ((randPercent >= 75)) {      //red
                    couleur1 = "red";
                    if (System.currentTimeMillis() % 4 == 0)
                        couleur2 = "yellow";
                    else if (System.currentTimeMillis() % 3 == 0)
                        couleur2 = "green";
                    else
                        couleur2 = "blue";
                }

            }

            // Each call writes two slots, colorIndex and colorIndex + 1, so callers step
            // colorIndex by 2 and the array must reach colorIndex + 1.
            // setPreviousBalloonsDiffColor reads these same slots back to rebuild the level.
            balloonString[colorIndex] = couleur1;
            balloonString[colorIndex + 1] = couleur2;
//rendering balloon for wheel
            Bitmap balloonImage = null;
            // Only red, blue, green and yellow have images. Any other string would leave
            // balloonImage unset.
            if (couleur1.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur1.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur1.equals("green")) {
               balloonImage = balloonGreenImage;
            }
            if (couleur1.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            balloonArray.add(new Balloon(balloonImage, xBalloon - (balloonImage.getWidth() / 2), yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur1));


        // balloonImage still holds the first balloon's bitmap, and these checks replace it with
        // the second colour's.
        if (couleur2.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur2.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur2.equals("green")) {
                balloonImage  = balloonGreenImage;
            }
            if (couleur2.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            // ballon symétrique de l'autre côté de la roue
            xBalloon = (mCanvasWidth / 2) + (wheelImage.getWidth() / 2);
            // The mirror is taken about the canvas centre: the right-hand x is (W/2 +
            // wheelWidth/2) - |X|, so with a canvas 1080 wide, a wheel 600 wide and X = 110, the
            // left balloon sits at 240 + 110 = 350 and this one at 840 - 110 = 730, both 190 from
            // the centre at 540.
            xBalloon = xBalloon - Math.abs(X);
            balloonArray.add(new Balloon(balloonImage, xBalloon - (balloonImage.getWidth() / 2), yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur2));
    }

    public void setPreviousBalloonsDiffColor(int X, int Y, int colorIndex){

    // valeur de départ
               int xBalloon = (mCanvasWidth / 2);  // centre abscisse du fond
                int yBalloon = (int) (mCanvasHeight / 2.4);
// on ajuste au centre de la roue

                xBalloon = xBalloon - (wheelImage.getWidth() / 2);

                yBalloon = yBalloon - (wheelImage.getHeight() / 2);
                // mise à l'échelle de la position du ballon
                X = X * 550 / 480;
                Y = Y * 550 / 480;

                xBalloon = (xBalloon + X);
                yBalloon = (yBalloon + Y);

        String couleur1,couleur2;

            // These colours must have been stored by setBalloonsDiffColor with the same
            // colorIndex.
            couleur1 = balloonString[colorIndex];
            couleur2 = balloonString[colorIndex+1];

//rendering balloon for wheel
            Bitmap balloonImage = null;
            if (couleur1.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur1.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur1.equals("green")) {
               balloonImage = balloonGreenImage;
            }
            if (couleur1.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            balloonArray.add(new Balloon(balloonImage, xBalloon, yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur1));


        if (couleur2.equals("red")) {
                balloonImage = balloonRedImage;
            }
            if (couleur2.equals("blue")) {
               balloonImage = balloonBlueImage;
            }
            if (couleur2.equals("green")) {
                balloonImage  = balloonGreenImage;
            }
            if (couleur2.equals("yellow")) {
                balloonImage = balloonYellowImage;
            }
            // The mirror position is computed the same way as in setBalloonsDiffColor.
            xBalloon = (mCanvasWidth / 2) + (wheelImage.getWidth() / 2);
            xBalloon = xBalloon - Math.abs(X);
            balloonArray.add(new Balloon(balloonImage, xBalloon - (balloonImage.getWidth() / 2), yBalloon, speedRotation, mCanvasWidth, mCanvasHeight, couleur2));
    }

    /**
     * Levels up to 20 get 30 s, 21-60 get 25 s, and 61-100 get 20 s. Above 100, the time is drawn
     * by rndInt(10, 20).
     */
    public void setTimeLevel(){

            if (currentLevel <= 20) {
                secondsLevel = 30;
            }
            if ((currentLevel > 20) && (currentLevel <= 60)) {
                secondsLevel = 25;
            }
            if ((currentLevel > 60) && (currentLevel <= 100)) {
              secondsLevel = 20;
        }
        if ((currentLevel > 100)) {
            int randPercent = rndInt(10, 20);
            secondsLevel = randPercent;
        }
    }

    /**
     * speedRotation and speedBaseline are always set together. speedBaseline is the magnitude the
     * pendulum motion snaps back to. Levels 0 and below fall in the first block.
     */
    public void setSpeedRotation(){
        int randPercent = rndInt(1, 100);
        if (currentLevel <= 10) {
            if (randPercent < 60) {
                speedRotation = slowSpeed / 4;
                speedBaseline = slowSpeed / 4;
            } else if ((randPercent >= 60) && (randPercent < 90)) {
                speedRotation = slowSpeed / 2;
                speedBaseline = slowSpeed / 2;
            } else {
                speedRotation = slowSpeed;
                speedBaseline = slowSpeed;
            }
        }

        if ((currentLevel > 10) && (currentLevel <= 30)) {
            if (randPercent < 60) {
                speedRotation = slowSpeed;
                speedBaseline = slowSpeed;
            } else {
                speedRotation = mediumSpeed;
                speedBaseline = mediumSpeed;
            }
        }

        if ((currentLevel > 30) && (currentLevel <= 50)) {
                if (randPercent < 60) {
                    speedRotation = mediumSpeed;
                    speedBaseline = mediumSpeed;
                } else {
                    speedRotation = (mediumSpeed * (float) 1.5);
                    speedBaseline = (mediumSpeed * (float) 1.5);
                }
        }

        if ((currentLevel > 50) && (currentLevel <= 70)) {
            if (randPercent < 40) {
                speedRotation = mediumSpeed;
                speedBaseline = mediumSpeed;
            } else if ((randPercent >= 40) && (randPercent < 90)) {
                speedRotation = (mediumSpeed * (float) 1.5);
                speedBaseline = (mediumSpeed * (float) 1.5);
            } else {
                speedRotation = (fastSpeed);
                speedBaseline = (fastSpeed);
            }
        }

        if ((currentLevel > 70) && (currentLevel <= 100)) {
            if (randPercent < 20) {
                speedRotation = mediumSpeed;
                speedBaseline = mediumSpeed;
            } else if ((randPercent >= 20) && (randPercent < 50)) {
                speedRotation = (mediumSpeed * (float) 1.5);
                speedBaseline = (mediumSpeed * (float) 1.5);
            } else if ((randPercent >= 50) && (randPercent < 90)) {
                speedRotation = (fastSpeed);
                speedBaseline = (fastSpeed);
            } else {
                speedRotation = (turboSpeed);
                speedBaseline = (turboSpeed);
            }
        }

        if ((currentLevel > 100)) {
                if (randPercent < 20) {
                    speedRotation = mediumSpeed;
                    speedBaseline = mediumSpeed;
                } else if ((randPercent >= 20) && (randPercent < 50)) {
                    speedRotation = (mediumSpeed * (float) 1.5);
                    speedBaseline = (mediumSpeed * (float) 1.5);
                } else if ((randPercent >= 50) && (randPercent < 75)) {
                    speedRotation = (fastSpeed);
                    speedBaseline = (fastSpeed);
                } else {
                    speedRotation = (turboSpeed);
                    speedBaseline = (turboSpeed);
                }
        }
        // This records the chosen speed so generatePreviousLevel can reuse it.
        previousSpeed = speedBaseline;
    }
    /**
     * This restores only the magnitude. The direction is re-applied by setPreviousWheelAttitude.
     */
    public void setPreviousSpeedRotation(){

                speedRotation = previousSpeed;
    }
    /**
     * This runs after setSpeedRotation and overrides its speed in some branches (slowSpeed or
     * slowSpeed / 2). Levels 10 and below match no branch here.
     */
    public void setWheelAttitude() {
        int randPercent = rndInt(1, 100);

        if ((currentLevel > 10) && (currentLevel <= 20)) {
                 if (randPercent <= 60) {
                    wheelAttitude = 1;
                 } else if ((randPercent > 60) && (randPercent <= 85)) {
                    wheelAttitude = 2;
                     if (System.currentTimeMillis() % 2 == 0) {
                        anglePendulum = smallPendulum;
                     } else {
                         anglePendulum = mediumPendulum;
                     }
                 } else {
                     wheelAttitude = 3;
                     speedRotation = (slowSpeed / 2);
                     speedBaseline = (slowSpeed / 2);
                 }
            }

        if ((currentLevel > 20) && (currentLevel <= 60)) {
                if (randPercent <= 33) {
                    wheelAttitude = 1;
                } else if ((randPercent > 33) && (randPercent <= 66)) {
                    wheelAttitude = 2;
                    int randPendulum = rndInt(1, 5);
                    if (randPendulum == 1) {
                        anglePendulum = smallPendulum;
                    }
                    if (randPendulum == 2) {
                        anglePendulum = mediumPendulum;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = largePendulum;
                    }
                    if (randPendulum == 4) {
                        anglePendulum = veryLargePendulum;
                    }
                    if (randPendulum == 5) {
                        anglePendulum = extraLargePendulum;
                    }
                } else if (randPercent > 66) {
                    int randPendulum = rndInt(1, 3);
                    if (randPendulum == 1) {
                        wheelAttitude = 3;
                    }
                    if (randPendulum == 2) {
                        wheelAttitude = 4;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = (float) 5;
                    }
                    speedRotation = (slowSpeed / 2);
                    speedBaseline = (slowSpeed / 2);
                }
            }

        if ((currentLevel > 60) && (currentLevel <= 80)) {
                if (randPercent <= 33) {
                    wheelAttitude = 1;
                } else if ((randPercent > 33) && (randPercent <= 66)) {
                    wheelAttitude = 2;
                    int randPendulum = rndInt(1, 5);
                    if (randPendulum == 1) {
                        anglePendulum = smallPendulum;
                    }
                    if (randPendulum == 2) {
                        anglePendulum = mediumPendulum;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = largePendulum;
                    }
                    if (randPendulum == 4) {
                        anglePendulum = veryLargePendulum;
                    }
                    if (randPendulum == 5) {
                        anglePendulum = extraLargePendulum;
                    }
                } else if (randPercent > 66) {
                    int randPendulum = rndInt(1, 3);
                    if (randPendulum == 1) {
                        wheelAttitude = 3;
                    }
                    if (randPendulum == 2) {
                        wheelAttitude = 4;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = (float) 5;
                    }
                    if (randPendulum == 2) {
                        wheelAttitude = 6;
                    }
                    speedRotation = (slowSpeed);
                    speedBaseline = (slowSpeed);
                }
            }

        if ((currentLevel > 80)) {
                if (randPercent <= 20) {
                     wheelAttitude = 1;
                 } else if ((randPercent > 20) && (randPercent <= 50)) {
                     wheelAttitude = 2;
                    int randPendulum = rndInt(1, 5);
                    if (randPendulum == 1) {
                        anglePendulum = smallPendulum;
                    }
                    if (randPendulum == 2) {
                        anglePendulum = mediumPendulum;
                    }
                    if (randPendulum == 3) {
                        anglePendulum = largePendulum;
                    }
                    if (randPendulum == 4) {
                        anglePendulum = veryLargePendulum;
                    }
                    if (randPendulum == 5) {
                        anglePendulum = extraLargePendulum;
                    }
                } else if ((randPercent > 50) && (randPercent <= 75)) {
                    int randPendulum = rndInt(1, 3);
                    if (randPendulum == 1) {
                        wheelAttitude = 3;
                    }
                    if (randPendulum == 2) {
                        wheelAttitude = 4;
                    }
                    if (randPendulum == 3) {
                        wheelAttitude = 6;
                    }
                    speedRotation = (slowSpeed);
                    speedBaseline = (slowSpeed);
                } else {
                    wheelAttitude = 7;
                    speedRotation = (slowSpeed);
                    speedBaseline = (slowSpeed);
                }
            }
        // previousSpeed is stored before the random sign flip, so a replayed level starts from the
        // same magnitude. The direction is restored separately by setPreviousWheelAttitude.
        previousSpeed = speedBaseline;
        // Clockwise or counter-clockwise is decided by whether the current millisecond is even.
        if (System.currentTimeMillis() % 2 == 0) {
            speedRotation = -speedRotation;

            previousClock = false;
        }
        }
    /**
     * This negates the restored speed when previousClock is false, matching the flip made in
     * setWheelAttitude.
     */
    public void setPreviousWheelAttitude() {
        if (previousClock == false){
            speedRotation = -speedRotation;
        }
        }
    /**
     * Attitude 1 and any value not listed leave angleDegree and speedRotation untouched.
     */
    private void manageWheelRotation() {
        switch (wheelAttitude){
            case 2 : spinningAngleWheel(speedBaseline, anglePendulum, mediumAcceleration); break;
            case 3 : acceleratingWheel(4, fastSpeed); break;
            case 4 : acceleratingWheel(2, lightSpeed); break;
            case 5 : acceleratingWheel(3, (lightSpeed*2)); break;
            case 6 : acceleratingWheel(1, (lightSpeed*(float)2.5)); break;
            case 7 : continuousAcceleratingWheel(lightSpeed,(lightSpeed*(float)1.5),(lightSpeed*2)); break;
        }
    }

    /**
     * The parameters shadow the fields of the same names, and the third one is the deceleration
     * step (mediumAcceleration as called). Once the angle passes +/-anglePendulum, the speed is
     * cut by that step each frame. When the sign flips, the speed snaps to the full baseline in
     * the opposite direction, which swings the wheel back.
     */
    private void spinningAngleWheel(float speedBaseline, float anglePendulum, float slowSpeed){
        angleDegree = angleDegree + speedRotation;
        if (angleDegree > anglePendulum) {
            speedRotation = (speedRotation - slowSpeed);
            if (speedRotation < 0) {
                speedRotation = -speedBaseline;
            }
        }
        if (angleDegree < -anglePendulum) {
            speedRotation = (speedRotation + slowSpeed);
            if (speedRotation > 0) {
                speedRotation =speedBaseline;
            }
        }
    }
    /**
     * Speed changes by slowAcceleration / accelerationFactor every frame and bounces between
     * -roofSpeed and +roofSpeed. For example, with slowAcceleration 0.2 and factor 4 the step is
     * 0.05, so climbing from 0 to a roof of 3 takes 60 frames.
     */
    private void acceleratingWheel(int accelerationFactor, float roofSpeed){
        angleDegree = angleDegree + speedRotation;
        speedRotation = (speedRotation + slowAcceleration / accelerationFactor);
        if (speedRotation > roofSpeed) {
            speedRotation = roofSpeed;
            // slowAcceleration is flipped in the field itself, so its sign carries into the next
            // frame and into later levels.
            slowAcceleration = -slowAcceleration;
        }
        if (speedRotation < -roofSpeed) {
            speedRotation = -roofSpeed;
            slowAcceleration = -slowAcceleration;
        }
    }
    /**
     * The roof cycles through three stages via continuousSpinningIndex (1 -> 2 -> 3 -> 1). Stages
     * 1 and 2 advance only when the negative roof is hit. Stage 3 returns to 1 on either roof. Any
     * other index value applies no clamp at all.
     */
    private void continuousAcceleratingWheel(float roofSpeedOne, float roofSpeedTwo, float roofSpeedThree){
             angleDegree = angleDegree + speedRotation;
            speedRotation = (speedRotation + slowAcceleration / 4);
            if (continuousSpinningIndex == 1) {
                if (speedRotation > roofSpeedOne) {
                    speedRotation = roofSpeedOne;
                    slowAcceleration = -slowAcceleration;
                }
                if (speedRotation < -roofSpeedOne) {
                    speedRotation = -roofSpeedOne;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex++;
                }
            }
            // These are separate ifs, so a stage change made above is already checked in the same
            // frame. As manageWheelRotation calls it, each roof is larger than the one before, so
            // the speed just clamped stays inside the new roof.
            if (continuousSpinningIndex == 2) {
                if (speedRotation > roofSpeedTwo) {
                    speedRotation = roofSpeedTwo;
                    slowAcceleration = -slowAcceleration;
                }
                if (speedRotation < -roofSpeedTwo) {
                    speedRotation = -roofSpeedTwo;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex++;
                }
            }
            if (continuousSpinningIndex == 3) {
                if (speedRotation > roofSpeedThree) {
                    speedRotation = roofSpeedThree;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex = 1;
                }
                if (speedRotation < -roofSpeedThree) {
                    speedRotation = -roofSpeedThree;
                    slowAcceleration = -slowAcceleration;
                    continuousSpinningIndex = 1;
                }
            }
    }
    /**
     * The order matters here. setWheelAttitude can overwrite the speed chosen by setSpeedRotation,
     * and it may then negate it. The Wheel is built before either call, so it gets the
     * speedRotation value held at that moment.
     */
    public void generateLevel(){
        wheel = new Wheel(wheelImage, speedRotation, wheelX, wheelY, mCanvasWidth, mCanvasHeight);
        allBalloonsDead = false;
        score = levelScore;
        initialScore = score;
        bankerKilled = false;
        lifePoints = 100;
        nbBankerShots = 0;
        perso.angleDegree = 0;
        angleDegree = 0;
        allowShoot = false;
        previousSuccess = false;
        // Negative coordinates lie outside the canvas, so no shot point is on screen until one is
        // set.
        shootingPointX = -100;
        shootingPointY = -100;
        setSpeedRotation();
        chooseBalloonDesign();
        setWheelAttitude();
        // This is counted after chooseBalloonDesign has added this level's balloons.
        nbInitialBalloons = balloonArray.size();
    }
    /**
     * This replays the level with the stored speed and balloon colours. wheelAttitude and
     * anglePendulum are not touched, so the wheel keeps the same motion pattern.
     */
    public void generatePreviousLevel(){
        wheel = new Wheel(wheelImage, speedRotation, wheelX, wheelY, mCanvasWidth, mCanvasHeight);
        allBalloonsDead = false;
        score = levelScore;
        initialScore = score;
        bankerKilled = false;
        lifePoints = 100;
        nbBankerShots = 0;
        perso.angleDegree = 0;
        angleDegree = 0;
        allowShoot = false;
        shootingPointX = -100;
        shootingPointY = -100;
        setPreviousSpeedRotation();
        choosePreviousBalloonDesign();
        setPreviousWheelAttitude();
        nbInitialBalloons = balloonArray.size();
    }

    /**
     * Note the argument order: height comes before width. The scale is target / source on each
     * axis, so a 200x100 bitmap asked for height 100 and width 400 gets scaleWidth 2 and
     * scaleHeight 1.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
}
