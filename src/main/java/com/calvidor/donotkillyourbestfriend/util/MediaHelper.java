package com.calvidor.donotkillyourbestfriend.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Where the friend's photo is kept: Pictures/Mandragone, beside the game's other pictures. */
public class MediaHelper {

	/** The file that the raw picture is written to; its folder is made when missing. */
	public static File getOutputMediaFile() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mandragone");
		dir.mkdirs();
		return new File(dir, "DONOTKILLYOURBESTFRIEND.png");
	}

	public static void saveToFile(byte[] bytes, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			Log.d("Could not save " + file + ": " + e.getMessage());
		}
	}
}
