package com.calvidor.donotkillyourbestfriend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host side of the app in tests and in the start example: what a device and its launcher give the
 * game, and the player's taps.
 */
@SuppressWarnings("deprecation")
final class GameHost {

	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final GameView view;
	final GameThread thread;
	final GameSurface surface;
	private volatile Throwable crash;

	private GameHost(ActivityController<MainActivity> controller) {
		this.controller = controller;
		activity = controller.get();
		view = (GameView) activity.findViewById(R.id.gameView);
		thread = view.getThread();
		surface = Shadow.extract(view);
		thread.setUncaughtExceptionHandler((t, e) -> crash = e);
	}

	/** The media that the app plays is known to the host. */
	static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	static void frontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
	}

	static File picture(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mandragone/" + name);
	}

	/** The friend's head, as CameraActivity leaves it after a capture. */
	static void headPhoto() throws IOException {
		Bitmap head = Bitmap.createBitmap(150, 74, Bitmap.Config.ARGB_8888);
		new Canvas(head).drawColor(JpegCamera.FACE);
		File file = picture("DONOTKILLYOURBESTFRIEND.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			head.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Opens the game as CameraActivity does after a photo; its surface does not exist yet. */
	static GameHost open() throws IOException {
		media();
		headPhoto();
		Intent intent = new Intent().putExtra("hasTakenSnapshot", "hasTakenSnapshot");
		return new GameHost(Robolectric.buildActivity(MainActivity.class, intent).setup());
	}

	/** Opens the game and shows its surface, which starts the game loop. */
	static GameHost launch() throws IOException {
		GameHost host = open();
		host.surface.create();
		return host;
	}

	/** Runs frames of the game, and what they post to the main thread, until the condition holds. */
	void until(String what, int maxFrames, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			boolean drawn = surface.frame();
			if (crash != null) {
				throw new AssertionError("the game loop stopped", crash);
			}
			assertTrue("the game loop drew no frame", drawn);
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread's clock run, so that view animations end. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the shop and starts a level with the weapon at that place of the list. */
	void play(String weapon) throws InterruptedException {
		until("the shop shows", 50, () -> view.gridView.isShown() && view.gridView.getAdapter() != null);
		int position = java.util.Arrays.asList(shopItems()).indexOf(weapon);
		view.gridView.performItemClick(null, position, position);
		view.buttonPlay.performClick();
		until("the level starts", 50, () -> thread.STATE == GameThread.STATE_GAMING);
	}

	String[] shopItems() {
		String[] items = new String[view.gridView.getAdapter().getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = (String) view.gridView.getAdapter().getItem(i);
		}
		return items;
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	Perso perso() {
		return (Perso) field(thread, "perso");
	}

	/**
	 * Where a point drawn on the wheel will be once the wheel has turned the given frames more:
	 * the balloons and the friend turn with it about (width / 2, height / 2.4).
	 */
	float[] onWheel(float x, float y, int frames) {
		Matrix turn = new Matrix();
		turn.setRotate(perso().angleDegree + frames * (Float) field(thread, "speedRotation"),
				GameSurface.WIDTH / 2, (float) (GameSurface.HEIGHT / 2.4));
		float[] point = { x, y };
		turn.mapPoints(point);
		return point;
	}

	/**
	 * Fires the p38 at a point of the wheel: its bullet lands 5 frames later, when the wheel has
	 * turned 5 frames more. The gun's gap between shots (350 ms) is real time, so it is waited out
	 * first; the game loop waits for the test's frames meanwhile, so the wheel does not turn.
	 */
	void shoot(float x, float y) throws InterruptedException {
		Thread.sleep(400);
		float[] aim = onWheel(x, y, 5);
		tap(aim[0], aim[1]);
		frames(20);
	}

	/** Ends the game loop, as quitting does, so that it outlives no test. */
	void stop() throws InterruptedException {
		surface.runFree();
		thread.setRunning(false);
		thread.join(10000);
	}

	/** Reads a field that the game keeps to itself. */
	static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
