// Stand-in for the ad service: no real ads, no network. See README.md.
package com.google.ads;

import android.app.Activity;

/** A full-screen ad. The service has no ad to give: every request ends in NO_FILL. */
public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	/** Shows the received ad; none was received, so nothing shows. */
	public void show() {
	}
}
