/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves: a request
 * carries nothing, and the error code is the one that AdView reports when no ad can be had.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** The request went through but there is no ad to show. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
