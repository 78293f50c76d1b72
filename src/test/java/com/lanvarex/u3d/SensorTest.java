/*
 * Checks that accelerometer readings reach the game as OnAccelerometerCallBack messages only while
 * the sensor is open and the activity is resumed. The shadow SensorManager is given a single
 * accelerometer. Each reading is pushed to every listener registered on it, and the messages the
 * base class records are compared at the end.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class SensorTest extends GameTestBase {
    @Test
    public void readingsReachTheGameWhileTheSensorIsOpen() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Drops messages sent during setup, so the final lists hold only this test's messages.
        clearMessages();

        // No gyroscope was added to the shadow manager, so this open must register no listener and
        // must send no OnGyroscopeCallBack, as the last assertion checks.
        api.openSensor(Sensor.TYPE_GYROSCOPE);  // this device has none
        api.openSensor(Sensor.TYPE_LIGHT);      // no message for it
        api.openSensor(Sensor.TYPE_ACCELEROMETER);
        api.openSensor(Sensor.TYPE_ACCELEROMETER);
        // Exactly one listener after four opens: the second accelerometer open adds no duplicate,
        // and the missing or unhandled sensors add none.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        reading(sensors, accelerometer, 1.5f);

        // The expected list holds only 1.5 and 3.5, so the 2.5 reading sent while paused and the
        // 4.5 reading sent after close must not reach the game.
        controller.pause();
        reading(sensors, accelerometer, 2.5f);
        controller.resume();
        reading(sensors, accelerometer, 3.5f);

        api.closeSensor(Sensor.TYPE_ACCELEROMETER);
        reading(sensors, accelerometer, 4.5f);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // Each message is the three axis values joined with '#', each printed as a float, so 2f
        // appears as "2.0".
        assertEquals("[1.5#2.0#3.0, 3.5#2.0#3.0]", messages("OnAccelerometerCallBack").toString());
        assertTrue(messages("OnGyroscopeCallBack").isEmpty());
    }

    /**
     * Only x varies and y and z stay at 2 and 3, so each message can be told apart by its first
     * value.
     */
    private static void reading(SensorManager sensors, Sensor sensor, float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, 2f, 3f}).build());
    }
}
