// Stand-in for the ad service: no real ads, no network. See README.md.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner that a layout inflates. The service has no ad to give, so it stays empty. */
public class AdView extends View implements Ad {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// No ad comes back, so nothing is drawn.
	}
}
