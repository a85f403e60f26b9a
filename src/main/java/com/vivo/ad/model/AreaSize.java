/*
 * Describes a rectangle by position and size, using -1 to mean a value is unset. An optional scale
 * factor, modulus, is applied by the converted getters once setModules has given it a value above
 * 0.01. The JSON constructor fills only the four geometry fields, and the no-arg constructor
 * leaves every field at its default.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class AreaSize implements Serializable {

    /**
     * A value of -1 means "not provided". The JSON constructor also passes -1 as the fallback, so
     * a missing key leaves the same marker.
     */
    private float posX = -1f;
    private float posY = -1f;
    private float width = -1f;
    private float height = -1f;
    /**
     * Neither constructor sets modulus, so it stays 0 until setModules is called, and the
     * converted getters then return raw values.
     */
    private float modulus = 0.0f;

    private static final long serialVersionUID = -3049667683052040491L;


    public AreaSize(JSONObject object) {
        posX = JsonParserUtil.getFloat(XorDecoder.decodeString(new byte[]{}, 0), object, -1.0f);
        posY = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 234), object, -1.0f);
        width = JsonParserUtil.getFloat(XorDecoder.decodeString(new byte[]{}, 254), object, -1.0f);
        height = JsonParserUtil.getFloat(XorDecoder.decodeString(new byte[]{}, 165), object, -1.0f);
    }


    /**
     * Scales only once modulus passes the 0.01 threshold. For example, height 200 with modulus 1.5
     * returns 300, while the default modulus of 0 returns 200 unchanged.
     */
    public float getConvertedHeight() {
        if (modulus < 0.01) {
            return height;
        }
        return height * modulus;
    }

    public float getConvertedPosX() {
        if (modulus <= 0.01) {
            return posX;
        }
        return posX * modulus;
    }

    public float getConvertedPosY() {
        if (modulus <= 0.01) {
            return posY;
        }
        return posY * modulus;
    }

    public float getConvertedWidth() {
        if (modulus <= 0.01) {
            return width;
        }
        return width * modulus;
    }

    public float getHeight() {
        return height;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }


    public float getWidth() {
        return width;
    }


    /**
     * Any field still at -1 makes the area unusable, while zero counts as usable. For example,
     * width 0 with the other fields positive returns true.
     */
    public boolean isUsable() {
        if (posX < 0f || posY < 0f || height < 0f || width < 0f) {
            return false;
        }
        return true;
    }

    public void setHeight(float f) {
        height = f;
    }


    public void setModules(float f) {
        modulus = f;
    }

    public void setPosX(float f) {
        posX = f;
    }

    public void setPosY(float f) {
        posY = f;
    }

    public void setWidth(float f) {
        width = f;
    }

    public AreaSize() {}
}
