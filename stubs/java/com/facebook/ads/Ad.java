// Stand-in for the ad service's SDK (not served): an ad as its listener sees it.
package com.facebook.ads;

public interface Ad
{
}
