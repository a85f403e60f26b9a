package com.adscreen;

import android.app.Activity;
import android.os.Bundle;

import ad.base.agent.AdController;
import ad.base.agent.AdManager2;

/** A see-through activity that shows the ad the game asked for (AdFacade.openAdActivity) above everything. */
public class TransparentAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String adJson = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object v = extras.get(key);
                if (v instanceof String) {
                    adJson = (String) v;
                    break;
                }
            }
        }
        if (adJson == null) {
            finish();
            return;
        }
        AdController.getSharedInstance().setActivity(this);
        AdManager2.getManager().showAdList(adJson);
    }
}
