/*
 * Robolectric tests of the friend's photo screen, run at a 480 by 800 screen with a camera shadow
 * in place. The capture helper plays the part of the device, raising the preview's surface and
 * then tapping Capture. The tests read back the saved head picture, the activity that starts next
 * and the toast. One test feeds the green mask step a 4 by 1 bitmap directly.
 */
package com.calvidor.donotkillyourbestfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The friend's photo: the capture, the green keying and a phone without a front camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

	/** The preview's surface shows, and the player taps Capture. */
	private static void capture(CameraActivity activity) {
		// Robolectric never creates the surface itself, so each callback registered on the fake
		// holder gets surfaceCreated by hand; CameraPreview starts its preview only then.
		ShadowSurfaceView preview = Shadow.extract(activity.findViewById(R.id.camera_preview));
		for (SurfaceHolder.Callback callback : preview.getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getFakeSurfaceHolder());
		}
		// Capture is taken to be the last child of the preview's parent, so adding a view after
		// the button in that layout would click the wrong view.
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.camera_preview).getParent();
		((Button) screen.getChildAt(screen.getChildCount() - 1)).performClick();
	}

	@Test
	public void theCaptureSavesTheFriendsHeadAndStartsTheGame() throws Exception {
		// Registers a front-facing camera at id 0; the last test shows that without it the
		// activity gives up.
		GameHost.frontCamera();
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		capture(activity);

		// The face hole of the mask, cropped and scaled: the photo inside, transparent outside.
		Bitmap head = BitmapFactory.decodeFile(GameHost.picture("DONOTKILLYOURBESTFRIEND.png").getPath());
		// The saved head is 150 by 74, and (75, 37) lies at its middle, inside the face hole.
		assertEquals(150, head.getWidth());
		assertEquals(74, head.getHeight());
		int face = head.getPixel(75, 37);
		assertEquals(255, Color.alpha(face));
		// contrast and brightness raised
		assertTrue(Color.red(face) > Color.red(JpegCamera.FACE) + 5);
		assertEquals(0, Color.alpha(head.getPixel(0, 0)));

		// MainActivity sends the player back to the camera unless this extra is non-null, so the
		// capture must both finish and pass it.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("hasTakenSnapshot", next.getStringExtra("hasTakenSnapshot"));
	}

	@Test
	public void aCaptureAfterLeavingAndComingBackStillWorks() {
		GameHost.frontCamera();
		// The capture must still write the picture after the activity has been paused and resumed
		// once.
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().pause().resume().get();
		capture(activity);
		assertTrue(GameHost.picture("DONOTKILLYOURBESTFRIEND.png").exists());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAFrontCameraItSaysSoAndFinishes() {
		// No camera info is registered here.
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		assertEquals("Problem with the Camera.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyClearlyGreenMaskPixelsBecomeTransparent() {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Pure green and dark green (10, 100, 20) must be keyed out; pale green (100, 255, 100)
		// and black must keep the photo, so a full green channel alone is not enough.
		int[] mask = { Color.GREEN, Color.rgb(10, 100, 20), Color.rgb(100, 255, 100), Color.BLACK };
		Bitmap maskBitmap = Bitmap.createBitmap(mask, 4, 1, Bitmap.Config.ARGB_8888);
		Bitmap photo = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
		photo.eraseColor(JpegCamera.FACE);
		// The photo is changed in place; the return value is not read.
		activity.erasePureGreenColor(photo, maskBitmap);
		assertEquals(0, Color.alpha(photo.getPixel(0, 0)));
		assertEquals(0, Color.alpha(photo.getPixel(1, 0)));
		assertEquals(JpegCamera.FACE, photo.getPixel(2, 0));
		assertEquals(JpegCamera.FACE, photo.getPixel(3, 0));
	}
}
