/*
 * Bridges Java and the native "engine" library through static native entry points and static
 * helpers. The helpers use the context and activity fields, which cfActivity fills in onCreate,
 * and they post dialog, analytics and URL work to the activity's UI thread. The static initializer
 * loads the library when the class is first initialized, before any native method can be called.
 */
package com.synonex;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public class cfEngine
{
    // Context
    static public Context context = null;

    //
    // Activity for Engine
    //
    public static cfActivity activity = null;

    static public native void onCreate();
    static public native void init(int width, int height);
    static public native void render(int width, int height);
    static public native void shutdown();
    static public native void onShutdown();

    static public native boolean step(float timeDeltaMS);
    static public native void onTouch (int action_raw, float x, float y);
    static public native void onTouchRelease(int action_raw);
    static public native void onAccelerometer(float rollDegrees, float pitchDegrees, float verticalDegrees);
    static public native void onKey (int action_raw);
    static public native void onKeyRelease (int action_raw);
    static public native void onTextEntry(String text);
    static public native boolean useADs();
    static public native boolean useAccelerometer();
    static public native String getAnalyticsTag();

    //
    // Interface for Java methods
    //
    static public void analyticsTrackPage(final String page)
    {
        // runOnUiThread runs the code at once when already on the UI thread; otherwise it queues
        // the code for that thread.
        activity.runOnUiThread
        (
            new Runnable()
            {
                public void run()
                {
                    activity.analyticsTrackPage(page);
                }
            }
        );
    }

    static public void analyticsTrackEvent(final String category, final String action, final String label)
    {
        activity.runOnUiThread
        (
            new Runnable()
            {
                public void run()
                {
                    activity.analyticsTrackEvent(category, action, label);
                }
            }
        );
    }

    static public String getAppPath(String res)
    {
        // For example, res "save.dat" becomes the app's files directory followed by "/save.dat".
        return context.getFilesDir() + "/" + res;
    }

    static public byte[] loadResource(String resource_name)
    {
        // Try-with-resources closes the asset stream on both the normal and the exception path.
        try (InputStream is = context.getAssets().open(resource_name, AssetManager.ACCESS_BUFFER))
        {
            // The available count is used as the asset's full size. A count of zero returns null,
            // the same result as a missing asset.
            int len = is.available();
            if (len == 0)
            {
                return null;
            }
            byte[] data = new byte[len];

            is.read(data, 0, len);
            return data;
        }
        catch (Exception e)
        {
            // Any failure is logged as a warning with the resource name, and the method returns
            // null.
            Log.w("Stack the balls+", "Exception in loadResource(" + resource_name + "): " + e.toString());
            return null;
        }
    }

    static  public void openURL(final String url)
    {
        Log.w("cfEngine", String.format("openURL(%s)", url));

        Runnable act =
                new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Intent view_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it. Exceptions are swallowed, so a URL no app can open has no
                            // visible effect.
                            view_intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            activity.startActivity(view_intent);
                        } catch (Exception e)
                        {

                        }
                    }
                };

        activity.runOnUiThread(act);
    }

    static public void reportScore(String chartId, int score)
    {
    }

    /**
     * The typed text returns to native code through onTextEntry when the dialog closes.
     */
    static public void popKeyboard(final String message)
    {
        activity.runOnUiThread
        (
            new Runnable()
            {
                public void run()
                {
                    activity.OpenTextEntryDialog(message);
                }
            }
        );
    }

    static public void closeKeyboard()
    {
        activity.runOnUiThread
        (
            new Runnable()
            {
                public void run()
                {
                    activity.CloseTextEntryDialog();
                }
            }
        );
    }

    static public void openGameCenter()
    {

    }

    static
    {
        // Android maps the name "engine" to libengine.so.
        System.loadLibrary("engine");
    }
}
