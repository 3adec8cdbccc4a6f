// Stand-in for the ad service's SDK (not served): a banner view that shows no ad; loading one
// reports an error to the listener, as the service does when it has no ad to give.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad
{
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    /** Shows no ad, so it takes the width offered and no height, leaving the screen to the app. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    public void loadAd()
    {
        if (adListener != null)
        {
            adListener.onError(this, new AdError("No ad service in this build"));
        }
    }

    public void destroy()
    {
        adListener = null;
    }
}
