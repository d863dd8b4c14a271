// Stand-in for the ad service: no real ads, no network. See README.md.
package com.google.ads;

/** Told how an ad request went and what the ad does on screen. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
