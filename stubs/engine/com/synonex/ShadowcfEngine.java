package com.synonex;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the native engine (libengine), which is not rebuilt here: a Robolectric
 * shadow of cfEngine that takes the place of each native that Java code calls. Every call is
 * written to Android's log under the tag "engine" as the method's name and its arguments.
 */
@Implements(cfEngine.class)
public class ShadowcfEngine
{
    // What step and useAccelerometer answer; tests that change them call reset()
    static public boolean stepResult = true;
    static public boolean useAccelerometerResult = true;

    static void log(String call)
    {
        Log.i("engine", call);
    }

    static public void reset()
    {
        stepResult = true;
        useAccelerometerResult = true;
    }

    @Implementation
    static public void onCreate()
    {
        log("onCreate()");
    }

    @Implementation
    static public void init(int width, int height)
    {
        log("init(" + width + ", " + height + ")");
    }

    @Implementation
    static public void render(int width, int height)
    {
        log("render(" + width + ", " + height + ")");
    }

    @Implementation
    static public void shutdown()
    {
        log("shutdown()");
    }

    @Implementation
    static public void onShutdown()
    {
        log("onShutdown()");
    }

    @Implementation
    static public boolean step(float timeDeltaMS)
    {
        log("step(" + timeDeltaMS + ")");
        return stepResult;
    }

    @Implementation
    static public void onTouch(int action_raw, float x, float y)
    {
        log("onTouch(" + action_raw + ", " + x + ", " + y + ")");
    }

    @Implementation
    static public void onTouchRelease(int action_raw)
    {
        log("onTouchRelease(" + action_raw + ")");
    }

    @Implementation
    static public void onAccelerometer(float rollDegrees, float pitchDegrees, float verticalDegrees)
    {
        log("onAccelerometer(" + rollDegrees + ", " + pitchDegrees + ", " + verticalDegrees + ")");
    }

    @Implementation
    static public void onKey(int action_raw)
    {
        log("onKey(" + action_raw + ")");
    }

    @Implementation
    static public void onKeyRelease(int action_raw)
    {
        log("onKeyRelease(" + action_raw + ")");
    }

    @Implementation
    static public void onTextEntry(String text)
    {
        log("onTextEntry(" + text + ")");
    }

    @Implementation
    static public boolean useAccelerometer()
    {
        log("useAccelerometer()");
        return useAccelerometerResult;
    }
}
