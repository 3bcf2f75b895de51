package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' GoogleAnalytics, which no registry here serves: it only makes
 * trackers, whose hits go to Android's log.
 */
public class GoogleAnalytics
{
    public static GoogleAnalytics getInstance(Context context)
    {
        // New object per call, unlike the library's singleton.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId)
    {
        return new Tracker(trackingId);
    }
}
