/*
 * Holds one declared component's class name, its theme resource value and the intent filters
 * collected for it, adding those two fields to what ComponentEntry keeps.
 */
package com.vivo.unionsdk.check;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ActivityComponent extends ComponentEntry {

    /**
     * Stays 0 until setTheme is called.
     */
    private int theme;

    private ArrayList<IntentFilter> intentFilters;

    public ActivityComponent(String clsName) {
        super(clsName);
        intentFilters = new ArrayList<>();
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this component.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        // Joins the name and the filter list, printed by ArrayList.toString, between three decoded
        // string pieces.
        return StringDecoder.decode(new byte[]{}, 119) + getName() + XorDecoder.decode(new byte[]{}, 65)
                + intentFilters + XorDecoder.decode(new byte[]{}, 182);
    }

    public void addIntentFilter(IntentFilter filter) {
        // Null filters are dropped, so the list only ever holds non-null entries.
        if (filter == null) {
            return;
        }
        intentFilters.add(filter);
    }
}
