package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.account.callback.AdServiceLocator;

@ServiceImpl
public class LifecycleServiceImpl implements AdServiceLocator {
    @Override public void init4(Context ctx)         { AdInfo.getInstance().init(ctx); }
    @Override public void activityOnCreate2(Activity a)                 { AdInfo.getInstance().activityOnCreate(a); }
    @Override public void activityOnResume2(Activity a)                 { AdInfo.getInstance().activityOnResume(a); }
    @Override public void activityOnPause2(Activity a)                  { AdInfo.getInstance().activityOnPause(a); }
    @Override public void activityOnNewIntent2(Intent intent)                  { AdInfo.getInstance().activityOnNewIntent(intent); }
    @Override public void activityOnActivityResult2(Activity a,int r,int c,Intent d) { AdInfo.getInstance().activityOnActivityResult(a,r,c,d);}
    @Override public void applicationOnCreate2(Application app)         { AdInfo.getInstance().applicationOnCreate(app); }
    @Override public void applicationAttachBaseContext2(Application app, Context base) { AdInfo.getInstance().applicationAttachBaseContext(app, base); }
    @Override public void ensureInitialized() { AdInfo.getInstance(); }
}
