package com.quatevex.videoplayerlib.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns raw sensor values into a screen angle of 0 to 359 degrees, or -1 when the device lies too
 * flat. The result goes to the listener on every event. The event must carry at least three
 * values.
 */
public class IOrientationSensorListener implements SensorEventListener {

    /**
     * 朝向变化监听
     */
    public interface SZYSensorListner{
        void checkSensorScreen(int orientation);
    }

    private SZYSensorListner listener;

    public IOrientationSensorListener(SZYSensorListner listener){
        this.listener = listener;
    }

    /**
     * After release, events are still computed but no longer delivered.
     */
    public void release(){
        listener=null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x = -sensorEvent.values[0];
        float y = -sensorEvent.values[1];
        float z = -sensorEvent.values[2];
        float magnitude = x * x + y * y;
        int orientation = -1;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= z * z) {
            // Degrees per radian.
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) java.lang.Math.atan2(-y, x) * oneEightyOverPi;
            // atan2 gives -180 to 180, so this gives -90 to 270 before normalizing. With x = 0 and
            // y = -9.8, the angle is 90 and the orientation is 0. An angle of 135 gives -45, which
            // becomes 315.
            orientation = 90 - java.lang.Math.round(angle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        // The field is read once so a release() between the check and the call cannot cause a
        // NullPointerException.
        SZYSensorListner listener = this.listener;
        if (listener != null) {
            listener.checkSensorScreen(orientation);
        }
    }

    private static final int ROTATION_0 = 0;
    private static final int ROTATION_90 = 1;
    private static final int ROTATION_180 = 2;
    public static final int INVALID_ORIENTATION = -1;

    /**
     * Chooses a rotation of ROTATION_0, ROTATION_90, ROTATION_180 or 3 (270 degrees)
     * to match the given sensor orientation.
     *
     * @param newOrientation    The new sensor orientation value, 0-359 or -1 for unknown.
     * @param threshold The threshold angle defined by the caller, which helps
     *                  prevent oscillation due to minor perturbations.
     * @return A rotation value of ROTATION_0, ROTATION_90, ROTATION_180, 3,
     * or INVALID_ORIENTATION if no range matches.
     */
    public static int getOrientationForAngle(int newOrientation, int threshold) {
        // All bounds are strict. With threshold 30, 61 to 119 give ROTATION_90, while 60, 120 and
        // 0 itself give INVALID_ORIENTATION, as does -1. Above 45 the ranges overlap and the
        // earlier branch wins.
        int newRotation = INVALID_ORIENTATION;

        if (newOrientation > (90 - threshold) && newOrientation < (90 + threshold)) {
            newRotation = ROTATION_90;
        } else if (newOrientation > (180 - threshold) && newOrientation < (180 + threshold)) {
            newRotation = ROTATION_180;
        } else if (newOrientation > (270 - threshold) && newOrientation < (270 + threshold)) {
            newRotation = 3;
        } else if ((newOrientation > (360 - threshold) && newOrientation < 360) || (newOrientation > 0 && newOrientation < (0 + threshold))) {
            newRotation = ROTATION_0;
        }
        return newRotation;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
