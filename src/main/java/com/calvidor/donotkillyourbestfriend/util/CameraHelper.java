package com.calvidor.donotkillyourbestfriend.util;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraHelper {

	/** True when a camera was opened: CameraActivity gets null when no front camera opens. */
	public static boolean cameraAvailable(Camera camera) {
		return camera != null;
	}
}
