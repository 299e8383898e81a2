package com.calvidor.donotkillyourbestfriend;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host side of the game's surface. Robolectric's surface has no canvas, so each frame that the
 * game loop locks is drawn on a screen-sized bitmap. In stepped mode the loop waits for the test
 * to let each frame through, so the test and the game thread never run at once.
 */
@Implements(SurfaceView.class)
public class GameSurface extends ShadowSurfaceView {

	static final int WIDTH = 480, HEIGHT = 800;

	final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Semaphore permits = new Semaphore(0);
	private final Semaphore frames = new Semaphore(0);
	private volatile boolean freeRun;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			try {
				if (!freeRun && !permits.tryAcquire(60, SECONDS)) {
					throw new IllegalStateException("no frame was let through");
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames.release();
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** Tells the surface's callbacks that it exists, as a device does once the window shows. */
	void create() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Lets one frame through and waits until the game loop has posted it. */
	boolean frame() throws InterruptedException {
		permits.release();
		return frames.tryAcquire(10, SECONDS);
	}

	/** From now on frames go through without waiting for the test. */
	void runFree() {
		freeRun = true;
		permits.release(1000);
	}
}
