package com.calvidor.donotkillyourbestfriend.util;

/** Debug lines of the app, all under one tag. */
public class Log {

	private static final String TAG = "DoNotKillYourBestFriend";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
