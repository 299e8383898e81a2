/*
 * Takes a front-camera photo and turns it into a cut-out image. onCreate scales a green mask to
 * the screen and writes it to the pictures folder, shows the target overlay, and opens the front
 * camera for the preview. A capture click calls takePicture. onPictureTaken then saves the raw
 * photo and reloads the stored mask, flips and turns both images, and merges them so that
 * mask-green areas become transparent. It crops, scales and adjusts the result, saves it, and
 * starts MainActivity with a flag. The camera is released in onPause and reopened in onResume, and
 * the bitmaps are recycled in onDestroy.
 */
package com.calvidor.donotkillyourbestfriend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvidor.donotkillyourbestfriend.util.CameraHelper;
import com.calvidor.donotkillyourbestfriend.util.Log;
import com.calvidor.donotkillyourbestfriend.util.MediaHelper;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements Camera.PictureCallback {

	/**
	 * This is the key under which the saved photo's path goes into the result intent.
	 */
	protected static final String EXTRA_IMAGE_PATH = "com.calvidor.donotkillyourbestfriend.ui.CameraActivity.EXTRA_IMAGE_PATH";
 
	private static final String TAG = null;
	private CameraPreview cameraPreview;
	private Camera camera;
	private Bitmap persoHeadImage;
	private Bitmap persoHeadGreenImage;
	private Bitmap backImage;
	private Bitmap greenBackImage;
	/**
	 * Holds the latest processingBitmap result; each call resets and reassigns it.
	 */
	private Bitmap newBitmap = null;

	/**
	 * Screen size in pixels, read by readScreenSize before any bitmap is scaled; processingBitmap
	 * derives its crop from these.
	 */
	private int mCanvasHeight ;
	private int mCanvasWidth;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come first, because the mask and the overlay below are scaled to the screen
		// size.
		readScreenSize();
		
		greenBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.cam_target_green);
		greenBackImage = Bitmap.createScaledBitmap(greenBackImage,  mCanvasWidth,  mCanvasHeight,
				true);
		

		File myDir = new File(Environment.getExternalStoragePublicDirectory(
				   Environment.DIRECTORY_PICTURES), "Mandragone");
		myDir.mkdirs();
		
		// The screen-sized mask is written to a file so onPictureTaken can reload it. An existing
		// file is deleted first, and write errors are only printed.
		File file = new File(myDir, "GREENBACK2.png");
		if (file.exists()){
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			greenBackImage.compress(Bitmap.CompressFormat.PNG,90,out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	

		setContentView(R.layout.activity_camera);

		backImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.cam_target);

		backImage = Bitmap.createScaledBitmap(backImage, mCanvasWidth, mCanvasHeight,
				true);

		ImageView imageView = (ImageView) findViewById(R.id.camera_green);
		imageView.setImageBitmap(backImage);
		
		// Cancels the result
		setResult(Activity.RESULT_CANCELED);
		camera = openFrontFacingCameraGingerbread();

		// Without a usable front camera the activity shows a message and closes;
		// openFrontFacingCameraGingerbread returns null when no front camera opens.
		if (CameraHelper.cameraAvailable(camera)) {
			initCameraPreview();
		} else {
			Toast.makeText(getBaseContext(), "Problem with the Camera.",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onDestroy() {
		if (greenBackImage != null)
		{
			greenBackImage.recycle();
			greenBackImage = null;
		}
		if (backImage != null)
		{
			backImage.recycle();
			backImage = null;
		}
		if (persoHeadImage != null)
		{
			persoHeadImage.recycle();
			persoHeadImage = null;
		}
		if (persoHeadGreenImage != null)
		{
			persoHeadGreenImage.recycle();
			persoHeadGreenImage = null;
		}
	    super.onDestroy();
	}
	
	/**
	 * Returns the first front-facing camera that opens. A camera that throws on open is skipped
	 * and the search goes on; null comes back when none opens.
	 */
	private Camera openFrontFacingCameraGingerbread() {
		int cameraCount = 0;
		Camera cam = null;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					cam = Camera.open(camIdx);
					return cam;
				} catch (RuntimeException e) {
				}
			}
		}

		return cam;
	}

	// Init of the surface view for the camera preview
	private void initCameraPreview() {
		cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
		cameraPreview.init(camera);
	}

	// XML Callback
	@SuppressWarnings("unused")
	@FromXML
	public void onCaptureClick(View button) {
		ImageView imageView = (ImageView) findViewById(R.id.image_processing);
		imageView.setVisibility(View.INVISIBLE);
		// Only the JPEG callback is passed, so onPictureTaken receives the compressed picture
		// bytes.
		camera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		Log.d("Picture taken");
		String path = CameraActivity.savePictureToFileSystem(data);
		// put path into the intent and set the result of the activity
		setResult(path);

		// Reloads the screen-sized mask that onCreate saved.
		persoHeadGreenImage = BitmapFactory
				.decodeFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mandragone/GREENBACK2.png").getPath(), null);

		persoHeadImage = BitmapFactory
				.decodeFile(path, null);

		// On API levels above 13 the photo is turned 270 degrees and then mirrored horizontally,
		// because the matrix negates x. On older levels the identity matrix leaves it unchanged.
		Matrix rotateRight = new Matrix();
		   if(Build.VERSION.SDK_INT > 13) {

		 	rotateRight = new Matrix();

		    Matrix m3 = new Matrix();
		    m3.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });

		    rotateRight.postConcat(m3);

		    rotateRight.preRotate(270);}
		 persoHeadImage = Bitmap.createBitmap(persoHeadImage, 0, 0,
				 persoHeadImage.getWidth(), persoHeadImage.getHeight(), rotateRight, true);
		 
		// The mask is mirrored the same way but turned 90 degrees instead of 270.
		Matrix rotateLeft = new Matrix();
		   if(Build.VERSION.SDK_INT > 13) {

		 	rotateLeft = new Matrix();

		    Matrix m4 = new Matrix();
		    m4.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });

		    rotateLeft.postConcat(m4);

		    rotateLeft.preRotate(90);}
		 persoHeadGreenImage = Bitmap.createBitmap(persoHeadGreenImage, 0, 0,
				 persoHeadGreenImage.getWidth(), persoHeadGreenImage.getHeight(), rotateLeft, true);
		
		persoHeadImage = processingBitmap(persoHeadImage, persoHeadGreenImage);

		// The merged picture is saved under a fixed name, replacing any earlier one.
		saveOnSdCard(persoHeadImage,"DONOTKILLYOURBESTFRIEND.png");
		

		persoHeadGreenImage.recycle();
		persoHeadGreenImage = null;
		
		finish();
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		i.putExtra("hasTakenSnapshot", "hasTakenSnapshot");
		startActivity(i);
	}

	/**
	 * Centres bm1, scaled to bm2's size, under bm2 and clears the pixels where bm2 is strongly
	 * green. It then crops and scales by screen-relative fractions and raises contrast and
	 * brightness by 7.
	 */
	private Bitmap processingBitmap(Bitmap bm1, Bitmap bm2) {
		// creating a new bitmap which is widthxheight of the gree mask fitted
		// with a parts of purged bitmap1
		newBitmap = null;

		int bm2HalfWidth = bm2.getWidth() / 2;
		int bm2HalfHeight = bm2.getHeight() / 2;
		int bm1HalfWidth = bm1.getWidth() / 2;
		int bm1HalfHeight = bm1.getHeight() / 2;
		
		// Je scale l'image purgée pour qu'elle fusionne à la base green
		Bitmap bm3 = Bitmap.createScaledBitmap(bm1, bm2.getWidth(),
				bm2.getHeight(), true);
		// getConfig can return null, so ARGB_8888 is the fallback; it gives the new bitmap an
		// alpha channel for the transparent pixels.
		Bitmap.Config config = bm3.getConfig();
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		// je crée la nouvelle base d'image. Ce canvas est le centre immaginaire
		// de cette création.
		// La taille de cette dernière base=greenBackImage taille de l'écran
		newBitmap = Bitmap.createBitmap(bm2.getWidth(), bm2.getHeight(), config);

		Canvas newCanvas = new Canvas(newBitmap);
		Paint paint = new Paint();

		// les deux prochaines instructions combine les deux images
		// ajout de l'image purge
		newCanvas.drawBitmap(bm3, bm2HalfWidth - (bm3.getWidth() / 2),
				bm2HalfHeight - (bm3.getHeight() / 2), paint);
		newCanvas.drawBitmap(bm2, 0, 0, paint);

		// The green test reads bm2, the mask, but writes newBitmap, so composed pixels under mask
		// green become transparent.
		erasePureGreenColor(newBitmap, bm2);

		// The crop uses fractions of the screen. With mCanvasHeight 480 and mCanvasWidth 800 it
		// starts at (90, 190) and is 300 by 418, then is scaled to 90 by 123. The rectangle must
		// fit inside newBitmap, which has the mask's size, or createBitmap throws.
		newBitmap = Bitmap.createBitmap(newBitmap, mCanvasHeight * 90 / 480,
				mCanvasWidth * 190 / 800, mCanvasHeight * 300 / 480,
				mCanvasWidth * 418 / 800);

		newBitmap = Bitmap.createScaledBitmap(newBitmap, mCanvasHeight * 135
				/ 720, mCanvasWidth * 198 / 1280, true);

		newBitmap = ColorFilterGenerator.adjustContrast(newBitmap, 7);
		newBitmap = ColorFilterGenerator.adjustBrightness(newBitmap, 7);

		return newBitmap;

	}

	// algo d'effacement //////////////////////////
	public void erasePureGreenColor(Bitmap bm1, Bitmap bm2) {

		// Both bitmaps are read with bm2's width and height, so bm1 must be at least that large.
		int hauteur = bm2.getHeight();
		int largeur = bm2.getWidth();
		int[] imgBitmap1 = new int[hauteur * largeur];
		int[] imgBitmap2 = new int[hauteur * largeur];

		bm1.getPixels(imgBitmap1, 0, largeur, 0, 0, largeur, hauteur);
		bm2.getPixels(imgBitmap2, 0, largeur, 0, 0, largeur, hauteur);

		for (int i = 0; i < imgBitmap2.length; i++) {

			// A mask pixel counts as green only when green exceeds four times both red and blue.
			// (10, 200, 40) qualifies because 200 > 40 and 200 > 160; (60, 200, 40) does not
			// because 200 < 240.
			int rouge = (imgBitmap2[i] & 0x00FF0000) >> 16;
			int vert = (imgBitmap2[i] & 0x0000FF00) >> 8;
			int bleu = imgBitmap2[i] & 0x000000FF;

			// make the pixel transparent where the mask is clearly green
			if (vert > (rouge * 4) && vert > (bleu * 4))
				imgBitmap1[i] = Color.argb(0, (imgBitmap1[i] & 0x00FF0000) >> 19,
						(imgBitmap1[i] & 0x0000FF00) >> 8, imgBitmap1[i] & 0x000000FF);

		}

		bm1.setPixels(imgBitmap1, 0, largeur, 0, 0, largeur, hauteur);
	}

	/**
	 * The folder is created in onCreate, not here, and write errors are only printed.
	 */
	public void saveOnSdCard(Bitmap bmp,String name){
		File myDir = new File(Environment.getExternalStoragePublicDirectory(
				   Environment.DIRECTORY_PICTURES), "Mandragone");
		
		File file = new File(myDir, name);
		if (file.exists()){
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG,90,out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * MediaHelper picks the file and writes the bytes; the absolute path is returned for the
	 * result intent and for decoding.
	 */
	private static String savePictureToFileSystem(byte[] data) {
		File file = MediaHelper.getOutputMediaFile();
		MediaHelper.saveToFile(data, file);

		return file.getAbsolutePath();
	}

	/**
	 * This overload marks the result OK with the path, replacing the cancelled result set in
	 * onCreate.
	 */
	private void setResult(String path) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IMAGE_PATH, path);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause, and onResume opens it again when it is null.
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera released in onPause is opened again for the preview and the capture.
		if (camera == null) {
			camera = openFrontFacingCameraGingerbread();
			if (CameraHelper.cameraAvailable(camera)) {
				initCameraPreview();
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
	
	
	/**
	 * Reads the display size in pixels into mCanvasHeight and mCanvasWidth.
	 */
	private void readScreenSize() {


		 DisplayMetrics 	metrics =new DisplayMetrics();
		 WindowManager manager =(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		 manager.getDefaultDisplay().getMetrics(metrics);
		 
		 mCanvasHeight = metrics.heightPixels;
		 mCanvasWidth = metrics.widthPixels;
	}
}
