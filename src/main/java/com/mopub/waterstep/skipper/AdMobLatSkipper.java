package com.mopub.waterstep.skipper;

// Not implemented.
public class AdMobLatSkipper {
}
