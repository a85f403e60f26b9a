package com.vivo.ad.model;

import java.io.Serializable;

/** A shake that triggered a click: the configured thresholds and what the sensor measured. */
public class ShakeData implements Serializable {
    private boolean shakeType;
    private double cfgAngle, cfgSpeed, sensorAngle, sensorSpeed;

    public ShakeData(ActiveButton button) {
        shakeType = button != null && button.isShakeType();
        TriggerThreshold t = button == null ? null : button.getTriggerThreshold();
        if (t != null) {
            cfgAngle = t.getAngle();
            cfgSpeed = t.getConvertedSpeed();
        }
    }

    public ShakeData(boolean shakeType, double cfgAngle, double cfgSpeed, double sensorAngle, double sensorSpeed) {
        this.shakeType = shakeType;
        this.cfgAngle = cfgAngle;
        this.cfgSpeed = cfgSpeed;
        this.sensorAngle = sensorAngle;
        this.sensorSpeed = sensorSpeed;
    }

    public boolean isShakeType() { return shakeType; }
    public double getCfgAngle() { return cfgAngle; }
    public double getCfgSpeed() { return cfgSpeed; }
    public double getSensorAngle() { return sensorAngle; }
    public void setSensorAngle(double sensorAngle) { this.sensorAngle = sensorAngle; }
    public double getSensorSpeed() { return sensorSpeed; }
    public void setSensorSpeed(double sensorSpeed) { this.sensorSpeed = sensorSpeed; }
}
