/*
 * One shared instance: init stores the SensorManager, and openSensor and closeSensor keep
 * mOpenSensors in step with the registered listeners. pause unregisters everything and resume
 * registers again whatever mOpenSensors still holds. Each reading becomes a Unity message named
 * after its sensor type, for example "9.8#0.0#0.0" for values 9.8, 0 and 0.
 */
package com.lanvarex.u3d.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import com.lanvarex.u3d.UnityMessageSender;
import com.lanvarex.u3d.camera.api.NativeApiName;

/**
 * Forwards accelerometer and gyroscope readings to the game as "x#y#z" while a sensor is open.
 * Open sensors are let go on pause and taken up again on resume.
 */
public class SensorHelper implements SensorEventListener {
    private static SensorHelper sInstance;
    private SensorManager mSensorManager;
    // Open sensors by type
    private final SparseArray<Sensor> mOpenSensors = new SparseArray<>();

    public static SensorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SensorHelper();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    private static String messageName(int type) {
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                return NativeApiName.OnAccelerometerCallBack;
            case Sensor.TYPE_GYROSCOPE:
                return NativeApiName.OnGyroscopeCallBack;
            default:
                return null;
        }
    }

    public void openSensor(int type) {
        // Ignored before init, for types without a message name, and for a type that is already
        // open, so a second open never registers twice.
        if (mSensorManager == null || messageName(type) == null || mOpenSensors.get(type) != null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(type);
        // getDefaultSensor returns null on devices without that sensor; nothing is then recorded
        // or sent.
        if (sensor != null) {
            mOpenSensors.put(type, sensor);
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void closeSensor(int type) {
        Sensor sensor = mOpenSensors.get(type);
        if (sensor != null) {
            mOpenSensors.remove(type);
            mSensorManager.unregisterListener(this, sensor);
        }
    }

    public void pause() {
        if (mSensorManager != null) {
            // Unregisters every sensor but leaves mOpenSensors untouched, which is what resume
            // reads.
            mSensorManager.unregisterListener(this);
        }
    }

    public void resume() {
        // Before init nothing can have been opened, so this loop has nothing to register.
        for (int i = 0; i < mOpenSensors.size(); i++) {
            mSensorManager.registerListener(this, mOpenSensors.valueAt(i), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only open sensors with a message name are registered.
        UnityMessageSender.sendToGame(messageName(event.sensor.getType()),
                event.values[0] + "#" + event.values[1] + "#" + event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
