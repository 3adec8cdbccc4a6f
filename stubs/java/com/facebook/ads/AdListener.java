// Stand-in for the ad service's SDK (not served): the callbacks of a banner.
package com.facebook.ads;

public interface AdListener
{
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
