/*
 * Covers the launcher and the controls around the game. A first launch without a photo goes to the
 * camera. After that, the tests check the shop's level, money and weapon list, sharing the
 * snapshot, pausing with back, the sound, music and vibration switches, and the banner's listener.
 * Tests that launch a game hold it in host, and the After method stops it so that the game thread
 * ends with the test.
 */
package com.calvidor.donotkillyourbestfriend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

/** The launcher: the photo first, then the shop and the buttons around the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = GameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private GameHost host;

	@After
	public void stopGame() throws InterruptedException {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void aLaunchWithoutAPhotoTakesOneFirst() {
		// In a fresh test environment there is no photo yet, so MainActivity starts CameraActivity
		// and finishes itself.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theShopShowsLevelMoneyAndTheWeaponsAndAChoiceShowsPlay() throws Exception {
		host = GameHost.launch();
		host.until("the shop shows", 50, () -> host.view.gridView.isShown());
		assertEquals(" LEVEL 1", host.view.textLevel.getText().toString());
		assertEquals("0Cr.", host.view.textMoney.getText().toString());
		// Shop order matters to the click below: counting from 0, position 13 is "screwer".
		assertArrayEquals(new String[] { "revolver", "p38", "luger", "ib38", "colt45", "thom", "mp40", "ak47", "mp44",
				"fg42", "ppsh", "knife", "butcher", "screwer", "banana", "axes", "shuri" }, host.shopItems());
		assertFalse(host.view.buttonPlay.isShown());

		// performItemClick takes no view here, with position 13 and id 13.
		host.view.gridView.performItemClick(null, 13, 13);
		assertTrue(host.view.buttonPlay.isShown());
		// Choosing the screwer makes it the current weapon: it is thrown and not fixed.
		assertTrue(host.thread.screwer && host.thread.throwingWeapon && !host.thread.fixedWeapon);
	}

	@Test
	public void shareSendsTheSnapshot() throws Exception {
		host = GameHost.launch();
		host.until("the shop shows", 50, () -> host.view.buttonShare.isShown());
		host.view.buttonShare.performClick();
		Intent chooser = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream is a file Uri to the same snapshot file that a tap on the target board
		// writes.
		assertEquals(Uri.fromFile(GameHost.picture("DoNotKillYourBestFriend_snapshot.png")),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backPausesAndResumesALevelAndQuitsFromTheShop() throws Exception {
		host = GameHost.launch();
		host.play("p38");
		Perso perso = host.perso();

		host.activity.onBackPressed();
		assertEquals(GameThread.STATE_PAUSED, host.thread.STATE);
		float angle = perso.angleDegree;
		host.frames(5);
		// Five frames are let through while paused, and an unchanged angle (delta 0) shows the
		// wheel stood still.
		assertEquals(angle, perso.angleDegree, 0f);

		host.view.buttonBack.performClick();
		assertEquals(GameThread.STATE_GAMING, host.thread.STATE);
		host.frames(5);
		// After resuming, the same five frames must turn the wheel.
		assertNotEquals(angle, perso.angleDegree, 0f);

		host.shoot(perso.x + perso.headOffsetX + perso.persoHeadImage.getWidth() / 2,
				perso.y + perso.headOffsetY + perso.persoHeadImage.getHeight() / 2);
		host.until("the shop shows again", 50, () -> host.view.gridView.isShown());
		// From here lockCanvas no longer waits for a permit from the test, so the game loop can
		// finish when back quits, instead of blocking for up to 60 seconds.
		host.surface.runFree();
		host.activity.onBackPressed();
		assertTrue(host.activity.isFinishing());
		// Back pressed in the shop finishes the activity, and the game thread has ended by the
		// time it returns.
		assertFalse(host.thread.isAlive());
	}

	@Test
	public void theSoundMusicAndVibrationSwitchesReachTheThread() throws Exception {
		host = GameHost.open();
		host.view.buttonSound.performClick();
		assertFalse(host.thread.soundIsOn);
		assertEquals("Sound off", host.view.buttonSound.getText().toString());
		host.view.buttonMusic.performClick();
		assertFalse(host.thread.musicIsOn);
		assertEquals("Music off", host.view.buttonMusic.getText().toString());
		host.view.buttonVibrate.performClick();
		assertFalse(host.thread.vibrateIsOn);
		assertEquals("Vibrate off", host.view.buttonVibrate.getText().toString());

		host.view.buttonSound.performClick();
		// The switches are independent: turning sound back on leaves music and vibration off.
		assertTrue(host.thread.soundIsOn && !host.thread.musicIsOn && !host.thread.vibrateIsOn);
		assertEquals("Sound on", host.view.buttonSound.getText().toString());
	}

	@Test
	public void theBannerLoadsIntoToastAdListener() throws Exception {
		host = GameHost.open();
		AdView banner = (AdView) host.activity.findViewById(R.id.adView);
		// The AdView here keeps the listener it was given, so the test can read it back; each
		// loadAd ends in onAdFailedToLoad with ERROR_CODE_NO_FILL on that listener.
		assertTrue(banner.getAdListener() instanceof ToastAdListener);
	}
}
