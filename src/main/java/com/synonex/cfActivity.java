/*
 * Hosts the native engine on Android by publishing its context and itself in cfEngine's static
 * fields during onCreate, then installing a cfView as the whole screen. Pause, resume and key
 * events go to that view, and destruction ends with the engine's onShutdown. It also runs a
 * single-line text-entry dialog whose text reaches the engine when the dialog closes, and passes
 * page and event tracking to a cfAnalytics instance.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class cfActivity extends Activity
{
    //
    // Activity
    //
    cfAnalytics m_Analytics;
    
    @Override
    protected void onCreate(Bundle icicle)
    {
        // The volume keys change the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        super.onCreate(icicle);

        // This native call runs before cfEngine.context and cfEngine.activity are assigned below.
        cfEngine.onCreate();

        Context context = getApplicationContext();
        // Both are static so that cfEngine's helpers can load assets and post work to this
        // activity; they must be set before any helper runs.
        cfEngine.context = context;
        cfEngine.activity = this;

        m_Analytics = new cfAnalytics(
            this,
            "UA-52922559-10"
        );

        m_View = new cfView(
            getApplication(),
            false,
            16,
            0
        );

        setContentView(m_View);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // With the view cleared, the key handlers below return false instead of forwarding to a
        // destroyed view.
        m_View = null;

        cfEngine.onShutdown();
    }

    @Override protected void onPause()
    {
        super.onPause();
        m_View.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        m_View.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // False means the event was not handled, so the platform's default key handling applies.
        return (m_View == null) ? false : m_View.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return (m_View == null) ? false : m_View.onKeyDown(keyCode, event);
    }

    cfView m_View;

    //
    // Text input dialog
    //
    private AlertDialog m_TextEntryDialog;
    /**
     * The builder also serves as the dialog's dismiss and click listener, so the input field and
     * the engine callback stay together.
     */
    class EnterTextDialog extends AlertDialog.Builder implements DialogInterface.OnDismissListener, DialogInterface.OnClickListener
    {
        EditText m_Input;

        public EnterTextDialog(Context cx, String message)
        {
            super(cx);
            setTitle(message);
            m_Input = new EditText(cx);
            m_Input.setSingleLine();

            setView(m_Input);
            
            // The click handler is empty, but pressing Ok dismisses the dialog, and the dismiss
            // listener delivers the text.
            setPositiveButton("Ok", this);

            m_Input.setOnFocusChangeListener
            (
                new View.OnFocusChangeListener()
                {
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (hasFocus)
                            m_TextEntryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            );
            
            m_Input.setOnEditorActionListener
            (
                new TextView.OnEditorActionListener()
                {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                    {
                        // Done or Enter closes the dialog, which sends the text through onDismiss;
                        // returning false leaves the editor's default handling in place.
                        if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        {
                            m_TextEntryDialog.dismiss();
                        }
                        return false;                        
                    }
                }
            );
        }

        public AlertDialog pop()
        {
            AlertDialog dlg = show();
            // The listener is attached to the shown dialog, so Ok, Done or Enter, back, and
            // CloseTextEntryDialog all hand the typed text to the engine.
            dlg.setOnDismissListener(this);
            return dlg;
        }

        public void onDismiss(DialogInterface dialog)
        {
            // If nothing was typed, the engine receives an empty string.
            cfEngine.onTextEntry(m_Input.getText().toString());
        }

        public void onClick(DialogInterface dialog, int whichButton)
        {
        }
    }

    public void OpenTextEntryDialog(String msg)
    {
        // Any open dialog is closed first, and that close also sends its text to the engine before
        // the new dialog appears.
        CloseTextEntryDialog();
        EnterTextDialog dlg = new EnterTextDialog(this, msg);
        m_TextEntryDialog = dlg.pop();
    }

    public void CloseTextEntryDialog()
    {
        if (m_TextEntryDialog != null)
            m_TextEntryDialog.dismiss();
            
        // Clearing the field makes a second close call do nothing.
        m_TextEntryDialog = null;
    }

    public void analyticsCreate(String tag)
    {
    }

    public void analyticsDestroy()
    {
    }

    public void analyticsTrackPage(String name)
    {
        m_Analytics.trackPage(name);
    }

    public void analyticsTrackEvent(String category, String action, String label)
    {
        m_Analytics.trackEvent(category, action, label);
    }

    public void share(String text, String json)
    {
    }
    
    public void openURL(String strURL)
    {
    }
    
    public void reportScore(String chartId, int score)
    {
    }
}
