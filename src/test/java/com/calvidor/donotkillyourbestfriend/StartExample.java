package com.calvidor.donotkillyourbestfriend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the app in its host, Robolectric, as a launcher does, and writes what each screen shows
 * under target/start: `mvn -q test -Dtest=StartExample`. The host gives a 480x800 screen, a front
 * camera, the media and the game's surface; the app does the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = { GameSurface.class, JpegCamera.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	private static final File OUT = new File("target/start");

	@Test
	public void start() throws Exception {
		GameHost.frontCamera();
		GameHost.media();
		OUT.mkdirs();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowSurfaceView preview = Shadow.extract(camera.findViewById(R.id.camera_preview));
		for (SurfaceHolder.Callback callback : preview.getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getFakeSurfaceHolder());
		}
		run(1);
		save(window(camera), "camera.png");
		// The player presses the capture button.
		ViewGroup screen = (ViewGroup) camera.findViewById(R.id.camera_preview).getParent();
		screen.getChildAt(screen.getChildCount() - 1).performClick();

		Activity game = Robolectric.buildActivity(MainActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
		GameView gameView = (GameView) game.findViewById(R.id.gameView);
		GameSurface surface = Shadow.extract(gameView);
		surface.runFree();
		surface.create();
		run(3);
		save(surface.screen, "game-surface.png");
		save(window(game), "game-window.png");

		gameView.getThread().setRunning(false);
		gameView.getThread().join(10000);
	}

	/** Lets the app run for about that many seconds; the game loop runs beside it. */
	private static void run(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 50; i++) {
			GameHost.idleFor(20);
			Thread.sleep(20);
		}
	}

	private static Bitmap window(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		endAnimations(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * The host draws no window frames, so a finished view animation stays on its view and would be
	 * drawn at its start; a device's next frame would drop it.
	 */
	private static void endAnimations(View view) {
		if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
			view.clearAnimation();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				endAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(Bitmap bitmap, String name) throws IOException {
		File file = new File(OUT, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getPath());
	}
}
