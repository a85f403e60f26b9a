package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

// Watches the accelerometer while its view is shown: a shake is a movement faster than the speed threshold
// (m/s2 above gravity), a twist (type 7) a tilt wider than the angle threshold (degrees) from where it started.
// After a shake it waits until setTriggerShake(false); a twist that turns back below the back angle
// before its interval ends is cancelled.
public class ShakeManager implements SensorEventListener {
    public interface OnShakeListener {
        void onShake(int type, double angle, double speed);

        void onCancel();
    }

    private static final int TYPE_TWIST = 7;
    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    private int mType;
    private long mAngleSamplingInterval = 200;
    private long mSpeedSamplingInterval = 200;
    private float mSpeedThreshold = 10f;
    private float mAngleThreshold = 15f;
    private float mBackAngleThreshold = 5f;
    private float mBackSpeedThreshold = 5f;
    private long mTwistInterval = 500;
    private volatile boolean mTriggerShake;
    private volatile boolean mViewEffective = true;
    private boolean mStarted;
    private long mLastAngleTime;
    private long mLastSpeedTime;
    private long mTwistTime;
    private float[] mStartGravity;
    private double mMaxAngle;
    private double mMaxSpeed;

    public ShakeManager(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) { mListener = listener; }
    public void setType(int type) { mType = type; }
    public void setAngleSamplingInterval(long interval) { if (interval > 0) mAngleSamplingInterval = interval; }
    public void setSpeedSamplingInterval(long interval) { if (interval > 0) mSpeedSamplingInterval = interval; }
    public void setSpeedThreshold(float threshold) { mSpeedThreshold = threshold; }
    public void setAngleThreshold(float threshold) { mAngleThreshold = threshold; }
    public void setBackAngleThreshold(float threshold) { mBackAngleThreshold = threshold; }
    public void setBackSpeedThreshold(float threshold) { mBackSpeedThreshold = threshold; }
    public void setTwistInterval(long interval) { mTwistInterval = interval; }
    public void setTriggerShake(boolean trigger) { mTriggerShake = trigger; }
    public void setViewEffective(boolean effective) { mViewEffective = effective; }
    public float getAngleThreshold() { return mAngleThreshold; }
    public float getSpeedThreshold() { return mSpeedThreshold; }
    public double getMaxAngle() { return mMaxAngle; }
    public double getMaxSpeed() { return mMaxSpeed; }

    public void start() {
        if (mStarted || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mStarted = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        mStartGravity = null;
    }

    public void stop() {
        if (mStarted && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mStarted = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        onAcceleration(event.values[0], event.values[1], event.values[2]);
    }

    void onAcceleration(float x, float y, float z) {
        if (!mViewEffective || mListener == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        double speed = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (mStartGravity == null) {
            mStartGravity = new float[]{x, y, z};
        }
        double angle = angleBetween(mStartGravity, x, y, z);
        if (now - mLastSpeedTime >= mSpeedSamplingInterval) {
            mLastSpeedTime = now;
            mMaxSpeed = Math.max(mMaxSpeed, speed);
        }
        if (now - mLastAngleTime >= mAngleSamplingInterval) {
            mLastAngleTime = now;
            mMaxAngle = Math.max(mMaxAngle, angle);
        }
        if (mType == TYPE_TWIST) {
            if (mTriggerShake && now - mTwistTime < mTwistInterval && angle < mBackAngleThreshold) {
                mTriggerShake = false;
                mListener.onCancel();
            } else if (!mTriggerShake && angle >= mAngleThreshold) {
                mTriggerShake = true;
                mTwistTime = now;
                mListener.onShake(mType, angle, speed);
            }
        } else if (!mTriggerShake && speed >= mSpeedThreshold) {
            mTriggerShake = true;
            mListener.onShake(mType, angle, speed);
        } else if (!mTriggerShake && speed < mBackSpeedThreshold) {
            mStartGravity = new float[]{x, y, z};
        }
    }

    private static double angleBetween(float[] a, float x, float y, float z) {
        double la = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
        double lb = Math.sqrt(x * x + y * y + z * z);
        if (la == 0 || lb == 0) {
            return 0;
        }
        double cos = (a[0] * x + a[1] * y + a[2] * z) / (la * lb);
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
