// Stand-in for the ad service's SDK (not served): why no ad was shown.
package com.facebook.ads;

public class AdError
{
    private final String errorMessage;

    public AdError(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
