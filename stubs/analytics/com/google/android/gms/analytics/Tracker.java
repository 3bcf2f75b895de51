package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker, which no registry here serves: each hit is written to
 * Android's log under the tag "analytics" instead of being sent.
 */
public class Tracker
{
    private final String m_TrackingId;
    private String m_ScreenName;

    Tracker(String trackingId)
    {
        m_TrackingId = trackingId;
    }

    public void setScreenName(String name)
    {
        m_ScreenName = name;
    }

    public void send(Map<String, String> hit)
    {
        Log.i("analytics", "tid=" + m_TrackingId + " screen=" + m_ScreenName + " " + hit);
    }
}
