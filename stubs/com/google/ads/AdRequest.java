// Stand-in for the ad service: no real ads, no network. See README.md.
package com.google.ads;

/** A request for an ad. */
public class AdRequest {
	/** Why no ad came back. */
	public enum ErrorCode {
		NO_FILL
	}

	public AdRequest() {
	}
}
