/*
 * Robolectric tests of cfView's frame, sensor and touch paths, run on the view of a launched
 * cfActivity. Each test first adds an accelerometer to the shadow SensorManager so the view finds
 * a default one, and afterwards resets ShadowcfEngine's static answers, which some tests change
 * before launch. Checks read the newest "engine" log lines through lastEngineCalls.
 */
package com.synonex;

import static com.synonex.cfActivityTest.launch;
import static com.synonex.cfActivityTest.logged;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class cfViewTest
{
    private Sensor m_Accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager m_Sensors;

    @Before
    public void addAccelerometer()
    {
        m_Sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Without this the view's default accelerometer lookup finds no sensor.
        m_Sensors.addSensor(m_Accelerometer);
    }

    @After
    public void resetEngine()
    {
        ShadowcfEngine.reset();
    }

    static List<String> lastEngineCalls(int count)
    {
        List<String> calls = logged("engine");
        // The last count lines, oldest first; with fewer than count lines logged, subList throws
        // IndexOutOfBoundsException.
        return calls.subList(calls.size() - count, calls.size());
    }

    @Test
    public void stepFalseShutsDownAndFinishes()
    {
        cfActivity activity = launch().get();
        activity.m_View.onSurfaceCreated(null, null);
        activity.m_View.onSurfaceChanged(null, 320, 240);
        ShadowcfEngine.stepResult = false;
        activity.m_View.onDrawFrame(null);

        // Nothing idles the looper between surface creation and the frame, so the clock has not
        // moved, hence step(0.0), and no render follows the false step.
        assertEquals(asList("init(320, 240)", "step(0.0)", "shutdown()"), lastEngineCalls(3));
        // finish() marks the activity as finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accelerometerListensOnlyWhileResumed()
    {
        ActivityController<cfActivity> controller = launch();
        cfView view = controller.get().m_View;
        assertTrue(m_Sensors.hasListener(view, m_Accelerometer));
        controller.pause();
        assertFalse(m_Sensors.hasListener(view));
        controller.resume();
        assertTrue(m_Sensors.hasListener(view, m_Accelerometer));
    }

    @Test
    public void noAccelerometerWhenTheEngineWantsNone()
    {
        // Set before launch, since the view asks the engine during the resume that launch runs.
        ShadowcfEngine.useAccelerometerResult = false;
        assertFalse(m_Sensors.hasListener(launch().get().m_View));
    }

    @Test
    public void tiltGivesEachAxisAngleToTheHorizontal()
    {
        launch();
        m_Sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(m_Accelerometer).setValues(new float[] { 2, -2, 1 }).setTimestamp(1).build());

        // Values (2, -2, 1) have length 3, so the angles are asin(2/3), asin(-2/3) and asin(1/3),
        // about 41.81, -41.81 and 19.47 degrees; the regex allows for the float's further digits.
        assertTrue(lastEngineCalls(1).get(0).matches("onAccelerometer\\(41\\.81\\d*, -41\\.81\\d*, 19\\.47\\d*\\)"));
    }

    @Test
    public void touchesReachTheEngine()
    {
        cfView view = launch().get().m_View;
        // Two fingers, at (10, 20) and (30, 40)
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        at[0].x = 10;
        at[0].y = 20;
        at[1].x = 30;
        at[1].y = 40;
        // Two pointers with ids 0 and 1, down and event time 0, and precision 1 on both axes.
        MotionEvent event = MotionEvent.obtain(0, 0, 0, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);

        // Down, second finger down, move, second finger up, up, cancel
        for (int action : new int[] { 0, 261, 2, 262, 1, 3 })
        {
            // 261 is ACTION_POINTER_DOWN (5) with pointer index 1 in the bits from 8 up (256); 262
            // is ACTION_POINTER_UP (6) built the same way.
            event.setAction(action);
            view.dispatchTouchEvent(event);
        }

        // The move reports pointer 0 at (10, 20) because its action index is 0; releases carry
        // only the raw action.
        assertEquals(asList("onTouch(0, 10.0, 20.0)", "onTouch(261, 30.0, 40.0)", "onTouch(2, 10.0, 20.0)",
            "onTouchRelease(262)", "onTouchRelease(1)", "onTouchRelease(3)"), lastEngineCalls(6));
    }
}
