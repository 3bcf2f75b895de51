/*
 * Bridges an OpenGL ES 2 surface and Android input to static cfEngine calls. The GL thread calls
 * onSurfaceCreated to start the frame clock, onSurfaceChanged to store the size and init the
 * engine, and onDrawFrame each frame to step by the elapsed milliseconds and then either render
 * or, once step answers false, shut down and finish the activity. onResume and onPause add and
 * remove the accelerometer listener, and keys and touches go to the engine as they arrive.
 */
package com.synonex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view: hands the engine its frames, keys, touches and tilt.
 */
public class cfView extends GLSurfaceView implements GLSurfaceView.Renderer, SensorEventListener
{
    private SensorManager m_SensorManager;
    private int m_Width;
    private int m_Height;
    /**
     * Uptime of the previous frame, first set when the surface is created, so the first step
     * measures from there rather than from boot.
     */
    private long m_LastFrameTime;

    public cfView(Context context, boolean translucent, int depth, int stencil)
    {
        super(context);

        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
        // GLSurfaceView throws if the client version or config chooser is set after setRenderer,
        // so this call comes last.
        setRenderer(this);

        m_SensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    //
    // Renderer, on the GL thread
    //
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        m_LastFrameTime = SystemClock.uptimeMillis();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        m_Width = width;
        m_Height = height;
        cfEngine.init(width, height);
    }

    public void onDrawFrame(GL10 gl)
    {
        long now = SystemClock.uptimeMillis();
        // The delta is whole milliseconds, e.g. last frame at 1000 and now 1016 gives step(16).
        boolean running = cfEngine.step(now - m_LastFrameTime);
        m_LastFrameTime = now;

        if (!running)
        {
            // The game is over
            cfEngine.shutdown();
            // After shutdown the activity is finished, and the return skips render for this frame.
            cfEngine.activity.finish();
            return;
        }

        cfEngine.render(m_Width, m_Height);
    }

    //
    // Pause and resume; the accelerometer listens only while resumed
    //
    @Override
    public void onPause()
    {
        super.onPause();
        m_SensorManager.unregisterListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The engine is asked on every resume; when it answers false no listener is registered.
        if (cfEngine.useAccelerometer())
        {
            m_SensorManager.registerListener(this, m_SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void onSensorChanged(SensorEvent event)
    {
        // Angle of each device axis against the horizontal plane, in degrees
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Each angle is the asin of its axis's share of the vector length, e.g. (2, -2, 1) has
        // length 3 and gives about 41.81, -41.81 and 19.47 degrees; an all-zero reading makes
        // every angle NaN.
        double length = Math.sqrt(x * x + y * y + z * z);

        cfEngine.onAccelerometer(
            (float) Math.toDegrees(Math.asin(x / length)),
            (float) Math.toDegrees(Math.asin(y / length)),
            (float) Math.toDegrees(Math.asin(z / length))
        );
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    //
    // Input
    //
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        cfEngine.onKey(keyCode);
        // Returning View's own answer lets keys the view does not handle, such as volume, keep
        // their default effect.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        cfEngine.onKeyRelease(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For ACTION_MOVE the action index is 0, so moves report the first pointer's
                // position only.
                int index = event.getActionIndex();
                // The raw action keeps the pointer index bits, e.g. pointer 1 going down arrives
                // as 261 (5 plus 1 << 8).
                cfEngine.onTouch(event.getAction(), event.getX(index), event.getY(index));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                cfEngine.onTouchRelease(event.getAction());
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
