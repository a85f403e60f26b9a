package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The shake / slide thresholds of an active button; speeds scale by the screen modulus. */
public class TriggerThreshold implements Serializable {
    private float angle, angleBack, speed, speedBack, distance, modulus = 1f;
    private long angleSamplingInterval, speedSamplingInterval;

    public TriggerThreshold() {}

    public TriggerThreshold(JSONObject json) {
        angle = (float) json.optDouble("angle", 0);
        angleBack = (float) json.optDouble("angleBack", 0);
        speed = (float) json.optDouble("speed", 0);
        speedBack = (float) json.optDouble("speedBack", 0);
        distance = (float) json.optDouble("distance", 0);
        angleSamplingInterval = json.optLong("angleInterval");
        speedSamplingInterval = json.optLong("speedInterval");
    }

    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
    public float getAngleBack() { return angleBack; }
    public void setAngleBack(float angleBack) { this.angleBack = angleBack; }
    public float getSpeedBack() { return speedBack; }
    public void setSpeedBack(float speedBack) { this.speedBack = speedBack; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getConvertedSpeed() { return speed * modulus; }
    public void setModulus(float modulus) { this.modulus = modulus; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public long getAngleSamplingInterval() { return angleSamplingInterval; }
    public void setAngleSamplingInterval(long v) { this.angleSamplingInterval = v; }
    public long getSpeedSamplingInterval() { return speedSamplingInterval; }
    public void setSpeedSamplingInterval(long v) { this.speedSamplingInterval = v; }
}
