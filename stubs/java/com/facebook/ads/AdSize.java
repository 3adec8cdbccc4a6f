// Stand-in for the ad service's SDK (not served): banner sizes.
package com.facebook.ads;

public enum AdSize
{
    BANNER_HEIGHT_50
}
