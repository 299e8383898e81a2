/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves. It holds
 * only the callbacks that the project's ToastAdListener overrides; each does nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
