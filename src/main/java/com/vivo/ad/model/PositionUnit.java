package com.vivo.ad.model;

/** One ad network's position behind an app position: its id, network and the order it is tried in. */
public class PositionUnit {
    public String posId;
    public int sourceType;
    public int priority;
    /** Share of shows among positions of the same priority. */
    public float showFactor = 1f;

    public PositionUnit(String posId, int sourceType, int priority) {
        this.posId = posId;
        this.sourceType = sourceType;
        this.priority = priority;
    }
}
