package analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {
    public abstract boolean init(Context appContext);

    public abstract void onCreate(Activity activity);

    public abstract void setDebugMode(boolean debugMode);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int value);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String extra);

    public abstract void failLevel(String level, String extra);

    public abstract void setPlayerLevel(int playerLevel);

    public abstract void pay(double cash, double coin, int source);

    public abstract void pay(double cash, String item, int amount, double price, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    public abstract void bonus(double amount, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void profileSignIn(String accountId);

    public abstract void profileSignIn(String accountType, String accountId);

    public abstract void profileSignOff();
    public void onPageStart(String pageName) {

    }

    public void onPageEnd(String pageName) {

    }

    public void trackCommonParameter(Map<String, Object> eventParams) {

    }

    public void setFirstLaunchEvent(Context context, List<String> events) {

    }

    public void trackCustomParameter(String eventName) {

    }

    public void crashUpload(String eventName, HashMap<String, Object> params) {

    }

    public void realTimeUpload(String eventName, HashMap<String, Object> params) {

    }

    public void setAccountId(String accountId) {

    }

}
