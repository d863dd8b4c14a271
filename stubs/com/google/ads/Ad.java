// Stand-in for the ad service: no real ads, no network. See README.md.
package com.google.ads;

/** Something that shows ads; the listener's callbacks name it. */
public interface Ad {
}
