package com.vivo.unionsdk.config;

import android.content.Context;
import android.provider.Settings;

import com.vivo.unionsdk.open.IdInfo;

/** The device ids: the Android id, and the advertising ids kept in the synced config (empty when none). */
public class IdInfoImpl implements IdInfo {
    private final String id;
    private final String oaid;
    private final String vaid;
    private final String aaid;

    private IdInfoImpl(String id, String oaid, String vaid, String aaid) {
        this.id = id;
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public static IdInfoImpl load(Context context) {
        ConfigStore store = new ConfigStore(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new IdInfoImpl(androidId == null ? "" : androidId, store.getString("oaid", ""),
                store.getString("vaid", ""), store.getString("aaid", ""));
    }

    public String getId() {
        return id;
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }

    @Override
    public String getAaid() {
        return aaid;
    }
}
