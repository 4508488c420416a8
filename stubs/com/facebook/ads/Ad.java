package com.facebook.ads;

/** Stand-in for the audience network's ad type (the ad service is not rebuilt here). */
public interface Ad {
}
