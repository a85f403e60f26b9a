package com.yyxx.buin.activity;

import android.view.View;

/** Holder of the game menu's music switch icon, once the menu has shown it. */
public class MyMainActivity {
    public interface IconHolder {
        View getView();
    }

    public static IconHolder MusicSwIcon;
}
