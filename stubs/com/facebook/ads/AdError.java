package com.facebook.ads;

/** Stand-in for the audience network's load error. The stand-in ads never fail, so none is made. */
public class AdError {
}
