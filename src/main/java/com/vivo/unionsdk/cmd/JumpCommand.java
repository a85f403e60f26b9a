package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Opens one of the union service's pages (login, pay, exit, ...) for the given activity. */
public class JumpCommand extends BaseCommand {
    public static final int ID = 1;
    public static final String JUMP_TYPE = "jumpType";

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(ID);
        put(JUMP_TYPE, String.valueOf(jumpType));
        put("package", activity == null ? null : activity.getPackageName());
        if (params != null) {
            putAll(params);
        }
    }
}
