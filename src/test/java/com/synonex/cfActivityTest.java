/*
 * Robolectric tests that launch cfActivity through the package's launcher intent and check its
 * work by the log lines that ShadowcfEngine and Tracker write under "engine" and "analytics". No
 * GL thread runs, so tests call the view's renderer methods themselves. The main looper is run by
 * hand with idle, so posted work and dialog dismissals finish before a check. launch, logged and
 * idle are shared with cfViewTest.
 */
package com.synonex;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class cfActivityTest
{
    /** Starts cfActivity as Android does, through the manifest's launcher intent. */
    static ActivityController<cfActivity> launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so onCreate and the view's
        // onResume have run before any test code.
        return Robolectric.buildActivity(cfActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
    }

    /** What the stand-ins logged under tag. */
    static List<String> logged(String tag)
    {
        // Only the messages are kept, in logging order, so tests can compare whole call sequences.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Runs the main looper, the clock moved on by ms. */
    static void idle(long ms)
    {
        // The view reads SystemClock.uptimeMillis, which Robolectric moves with this paused
        // looper's clock, so idle(16) between frames yields step(16.0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchStartsTheGame()
    {
        cfActivity activity = launch().get();

        assertEquals(cfActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertSame(activity, cfEngine.activity);
        assertSame(activity.getApplicationContext(), cfEngine.context);
        assertTrue(activity.m_Analytics.trackPage("start"));
        // The content frame's first child is the game view itself.
        assertSame(activity.m_View, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // The GL thread's part: a surface, then frames 16 ms apart
        activity.m_View.onSurfaceCreated(null, null);
        // Null GL objects are passed here and above because cfView's renderer methods never read
        // them.
        activity.m_View.onSurfaceChanged(null, 480, 800);
        for (int i = 0; i < 2; i++)
        {
            idle(16);
            activity.m_View.onDrawFrame(null);
        }

        // onCreate comes from the activity and useAccelerometer from the view's onResume; the
        // float delta prints as 16.0.
        assertEquals(asList("onCreate()", "useAccelerometer()", "init(480, 800)",
            "step(16.0)", "render(480, 800)", "step(16.0)", "render(480, 800)"), logged("engine"));
    }

    @Test
    public void keysReachTheEngineOnce()
    {
        cfActivity activity = launch().get();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // View's own answer, so that volume keys still change the music volume
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // 29 is KEYCODE_A; a count of exactly 1 shows the press is not forwarded twice on its way
        // from activity to view.
        assertEquals(1, Collections.frequency(logged("engine"), "onKey(29)"));
        assertEquals(1, Collections.frequency(logged("engine"), "onKeyRelease(29)"));
    }

    @Test
    public void destroyShutsDownAndDropsKeys()
    {
        cfActivity activity = launch().destroy().get();

        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // After destroy both handlers answer false, the shutdown call has been made, and no key
        // reached the engine.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, key) || activity.onKeyUp(KeyEvent.KEYCODE_A, key));
        assertTrue(logged("engine").contains("onShutdown()"));
        assertFalse(logged("engine").contains("onKey(29)"));
    }

    /** Opens the text entry dialog through the engine and types into it. */
    static EditText popKeyboard(String message, String typed)
    {
        cfEngine.popKeyboard(message);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is the latest AlertDialog shown, with the message as title and a lone
        // EditText as its view.
        assertEquals(message, shadowOf(dialog).getTitle());
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(typed);
        return input;
    }

    static List<String> textEntries()
    {
        // idle(0) runs work already posted without moving the clock, so the dismissal and the text
        // delivery are done before the checks.
        idle(0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return logged("engine").stream().filter(call -> call.startsWith("onTextEntry")).collect(Collectors.toList());
    }

    @Test
    public void textEntryOkOrDoneDeliversTheText()
    {
        launch();
        popKeyboard("Name?", "Ann");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(asList("onTextEntry(Ann)"), textEntries());

        // Empty text is still delivered, as onTextEntry(), when the keyboard's Done action closes
        // the dialog.
        popKeyboard("Name?", "").onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(asList("onTextEntry(Ann)", "onTextEntry()"), textEntries());
    }

    @Test
    public void textEntryReopenDeliversOldTextFirstThenCloseDelivers()
    {
        launch();
        popKeyboard("First?", "one");
        popKeyboard("Second?", "two");
        // Opening a second dialog delivers the first one's text once the looper runs;
        // closeKeyboard then delivers the second's, and each text arrives exactly once.
        idle(0);
        assertTrue(logged("engine").contains("onTextEntry(one)"));
        cfEngine.closeKeyboard();
        assertEquals(asList("onTextEntry(one)", "onTextEntry(two)"), textEntries());
    }

    @Test
    public void analyticsSendsPagesAndEvents()
    {
        launch();
        cfEngine.analyticsTrackPage("menu");
        cfEngine.analyticsTrackEvent("level", "won", "3");
        // An empty label is left out of the hit and an event with a null label logs no hit at all,
        // while the screen set by trackPage stays on later events.
        cfEngine.analyticsTrackEvent("level", "lost", "");
        cfEngine.analyticsTrackEvent("level", "quit", null);

        assertEquals(asList("tid=UA-52922559-10 screen=menu {type=screenview}",
            "tid=UA-52922559-10 screen=menu {type=event, category=level, action=won, label=3}",
            "tid=UA-52922559-10 screen=menu {type=event, category=level, action=lost}"), logged("analytics"));
    }

    @Test
    public void appPathIsInFilesDir()
    {
        cfActivity activity = launch().get();
        // The path is the files directory, a slash and the name.
        assertEquals(activity.getFilesDir() + "/save.dat", cfEngine.getAppPath("save.dat"));
    }

    @Test
    public void loadResourceGivesBytesOrNull()
    {
        launch();
        assertArrayEquals("level 1\n".getBytes(), cfEngine.loadResource("test.txt"));
        // An empty resource and a missing one both give null; the missing one also logs a warning
        // naming the call.
        assertNull(cfEngine.loadResource("empty.txt"));
        assertNull(cfEngine.loadResource("missing.txt"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.type == Log.WARN && item.msg.contains("loadResource(missing.txt)")));
    }

    @Test
    public void openURLStartsAView()
    {
        cfActivity activity = launch().get();
        cfEngine.openURL("https://example.com/more");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/more", started.getDataString());
        // Flags are compared with equals, so no flag beyond these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, started.getFlags());
    }
}
