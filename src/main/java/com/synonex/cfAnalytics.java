/*
 * Wraps an analytics Tracker built from a tracking id. If construction throws, the tracker stays
 * null and both track methods return false without sending. Each method returns true only when
 * building and sending the hit raise no exception.
 */
package com.synonex;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class cfAnalytics
{
    private Tracker m_Tracker;

    public cfAnalytics(Activity activity, String tracking_id)
    {
        try
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
            m_Tracker = analytics.newTracker(tracking_id);
        } catch (Exception e)
        {
            m_Tracker = null;
        }
    }

    public boolean trackPage(String name)
    {
        boolean sent = false;
        if (m_Tracker != null)
        {
            try
            {
                m_Tracker.setScreenName(name);
                // The screen name is set on the tracker first, so the app-view hit carries it.
                m_Tracker.send(new HitBuilders.AppViewBuilder().build());

                sent = true;
            } catch (Exception e)
            {

            }
        }

        return sent;
    }

    public boolean trackEvent(String category, String action, String label)
    {
        boolean sent = false;
        if (m_Tracker != null)
        {
            try
            {
                HitBuilders.EventBuilder ev_builder = new HitBuilders.EventBuilder();

                ev_builder.setCategory(category);
                ev_builder.setAction(action);

                // An empty label is left off the event. A null label throws here, the exception is
                // caught, and the method returns false.
                if (label.length() > 0)
                {
                    ev_builder.setLabel(label);
                }

                m_Tracker.send(ev_builder.build());
                sent = true;
            } catch (Exception e)
            {

            }
        }

        return sent;
    }
}
