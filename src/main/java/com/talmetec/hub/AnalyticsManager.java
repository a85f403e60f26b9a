/*
 * Fans out application, activity lifecycle, level, payment and custom-event calls to a list of
 * AnalyticsBase implementations whose class names come from configured XML entries, and mirrors
 * selected events to EventManager as key behaviours. applicationAttachBaseContext fills the
 * listener list, so it must run before the other methods can reach any listener; init then sends
 * its start-up events once. Most methods are plain loops with no exception handling, so a throwing
 * listener stops dispatch to the listeners after it and the exception reaches the caller.
 * crashUpload, realTimeUpload and the map overload of event catch Throwable instead.
 */
package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import analytics.api.AnalyticsBase;
import ad.base.sdk.app.config.SdkConfig;
import app.core.base.SingletonBase;
import app.assets.loader.AssetCacheLoader;
import app.assets.loader.MmkvPrefs;
import app.assets.loader.UsageTimer;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.stats.EventManager;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonBase {
    /**
     * Filled only by loadListener, in the order class names first appear in the config entries.
     * Names are de-duplicated before loading, so each distinct name yields at most one instance
     * per load.
     */
    private final List<AnalyticsBase> listeners = new ArrayList<AnalyticsBase>();
    // -1: not checked yet, 0: EventManager unavailable, 1: EventManager available
    private int keyBehaviorState = -1;

    // Reads listener class names from the configured XML entries and instantiates them
    private void loadListeners(Context context) {
        // Collects distinct class names in first-seen order, so a name repeated across several
        // entries is loaded once.
        List<String> list2 = new ArrayList<String>();
        try {
            // The config value for a decoded key tells AssetCacheLoader which entries to fetch. A
            // null or empty result returns before any listener is loaded, leaving every dispatch
            // method a no-op.
            String s = SdkConfig.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 97));
            List<String> list = AssetCacheLoader.loadEntries(context, s);
            if(list == null || list.size() == 0)
                return;

            for (String str : list) {
                // A fresh factory is built for each entry, and each entry is parsed as its own XML
                // document.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Reject DOCTYPE declarations so external entities are never resolved
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // If the parser rejects the DOCTYPE feature, entity references are at least
                    // left unexpanded.
                    factory.setExpandEntityReferences(false);
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                // String.getBytes() encodes with the platform default charset.
                InputStream is = new ByteArrayInputStream(str.getBytes());
                Element elem = builder.parse(is).getDocumentElement();
                if (elem != null) {
                    // getElementsByTagName searches all descendants, so only the first matching
                    // element anywhere in the document counts. An entry without that element
                    // contributes no name.
                    Element element = (Element) elem.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 85)).item(0);
                    if (element != null && !list2.contains(element.getTextContent())) {
                        list2.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // The catches sit outside the loop, so one unreadable entry ends parsing of the
            // remaining ones. The names gathered before it are still loaded below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String str : list2) {
            loadListener(str, context);
        }
    }

    private void loadListener(String className, Context context) {
        if (className == null)
            return;

        // The name is resolved with this class's loader and instantiated only if it extends or
        // implements AnalyticsBase. newInstance needs an accessible no-argument constructor. Any
        // failure, such as an unknown class or a constructor that throws, is swallowed, so a bad
        // name is silently skipped.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<?> baseClass = AnalyticsBase.class;
            Class<?> cls = classLoader.loadClass(className);
            if (baseClass.isAssignableFrom(cls)) {
                AnalyticsBase listener = (AnalyticsBase) cls.newInstance();
                listeners.add(listener);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsManager getInstance() {
        // Returns what SingletonBase holds for this class, cast to AnalyticsManager.
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }

    public void sendKeyBehavior(String event, HashMap<String, String> args) {
        // The probe runs once. The state drops to 0 before the call, so a throwing getInstance
        // leaves mirroring off for good; it becomes 1 only when the call returns.
        if (keyBehaviorState == -1) {
            keyBehaviorState = 0;
            try {
                EventManager.getInstance();
                keyBehaviorState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (keyBehaviorState == 1) {
            // args may be null here, because the label-less event and the level methods pass null.
            EventManager.getInstance().keyBehaviorEvent(event,args);
        }
    }

    /**
     * Guards init so its dispatch and start-up events happen only on the first call.
     */
    private boolean initialized = false;

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsBase listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsBase listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsBase listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsBase listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsBase listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Listeners are loaded here, before the attach callback is forwarded, with the application
        // used as the context for the config lookup.
        loadListeners(application);
        for (AnalyticsBase listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsBase listener : listeners) {
            listener.applicationOnCreate(application);
        }
    }

    public void bonus(double count, int id) {
        for (AnalyticsBase listener : listeners) {
            listener.bonus(count, id);
        }
    }

    public void bonus(String orderId, int id, double count, int amount) {
        for (AnalyticsBase listener : listeners) {
            listener.bonus(orderId, id, count, amount);
        }
    }

    public void buy(String name, int count, double price) {
        for (AnalyticsBase listener : listeners) {
            listener.buy(name, count, price);
        }
    }

    public void crashUpload(String eventId, HashMap<String,Object> params){
        // The try wraps the whole loop, so a failing listener stops delivery to later listeners
        // but never reaches the caller. Every listener gets the same params map.
        try {
            for (AnalyticsBase listener : listeners) {
                listener.crashUpload(eventId, params);
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    public void event(Context context, String event) {
        // Events starting with a decoded prefix are rerouted to the map overload with session-time
        // arguments; other events go out as bare names.
        if (!TextUtils.isEmpty(event) && event.startsWith(StringDecoder.decodeString(new byte[]{}, 223))) {
            HashMap args = new HashMap();
            int startupTimes = UsageTimer.sharedInstance().getSessionSeconds();
            // Session seconds are capped at 40. With 75 seconds, one key gets "40", a second key
            // gets a fixed decoded value, and the key added after the branch gets "75". With 12
            // seconds, one key gets "12" and the later key also gets "12".
            if (startupTimes > 40) {
                String s = "" + 40;
                args.put(StringDecoder.decodeString(new byte[]{}, 1), s);
                args.put(XorDecoder.decodeString(new byte[]{}, 75), XorDecoder.decodeString(new byte[]{}, 215));
            } else {
                String s = "" + startupTimes;
                args.put(XorDecoder.decodeString(new byte[]{}, 118), s);
            }
            String s = "" + startupTimes;
            args.put(XorDecoder.decodeString(new byte[]{}, 246), s);
            // The map overload already notifies the listeners and EventManager, so returning here
            // keeps the bare-name path from also running.
            event(context, event, args);
            return;
        } else {
            for (AnalyticsBase listener : listeners) {
                listener.event(context, event);
            }
            sendKeyBehavior(event, null);
        }
    }

    public void event(Context context, String event, String label) {
        // A null label falls back to the label-less form, so prefixed events still receive their
        // session arguments.
        if (label == null) {
            event(context, event);
            return;
        }
        for (AnalyticsBase listener : listeners) {
            listener.event(context, event, label);
        }
        // EventManager receives the label as a one-entry map keyed by the event name, for example
        // ("win", "hard") becomes {win=hard}.
        HashMap args = new HashMap(1);
        args.put(event, label);
        sendKeyBehavior(event, args);
    }

    public void event(Context context, String event, HashMap<String, String> args) {
        try {
            // Each listener and EventManager also get separate copies of this snapshot, so a
            // listener that mutates its map affects neither the others nor the caller. Null args
            // makes the copy constructor throw NullPointerException, which is caught below, so
            // nothing is sent.
            HashMap hashEvent = new HashMap(args); // copy the arguments so each listener receives its own map
            for (AnalyticsBase listener : listeners) {
                listener.event(context, event, new HashMap(hashEvent));
            }
            sendKeyBehavior(event, new HashMap(hashEvent));
        }catch(Throwable t){
            // The catch covers the whole loop, so an exception from one listener skips the later
            // listeners and EventManager.
            t.printStackTrace();
        }
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> args, int value) {
        for (AnalyticsBase listener : listeners) {
            // args is passed as is, and nothing is mirrored to EventManager.
            listener.eventValue(context, eventId, args, value);
        }
    }

    public void failLevel(String levelId, String levelName) {
        for (AnalyticsBase listener : listeners) {
            listener.failLevel(levelId, levelName);
        }
        // The EventManager name is a decoded prefix followed by levelId, for example levelId "7"
        // gives the prefix plus "7"; listeners still get the id and name unchanged.
        sendKeyBehavior(XorDecoder.decodeString(new byte[]{}, 10) + levelId, null);
    }

    public void finishLevel(String levelId, String levelName) {
        for (AnalyticsBase listener : listeners) {
            listener.finishLevel(levelId, levelName);
        }
        // Same pattern as failLevel, with its own decoded prefix.
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 113) + levelId, null);
    }

    public void init(Context context) {
        if (!initialized) {
            // The flag is set before the listeners run, so an init re-entered from a listener is
            // ignored.
            initialized = true;
            for (AnalyticsBase listener : listeners) {
                listener.init(context);
            }
            // An absent value reads as the default 0. In that case 1 is written under a decoded
            // key and a one-time event is sent; the second event is sent on every call that passes
            // the guard.
            int value = MmkvPrefs.getInt(StringDecoder.decodeString(new byte[]{}, 212), 0);
            if (value == 0) {
                MmkvPrefs.putInt(StringDecoder.decodeString(new byte[]{}, 149), 1);
                event(context, StringDecoder.decodeString(new byte[]{}, 215));
            }
            event(context, XorDecoder.decodeString(new byte[]{}, 210));
        }
    }

    public void limitedEvent(Context context, String event, HashMap<String, String> args) {
        HashMap lEvent = null;
        if (args != null) {
            // A non-null args map is modified in place, so the caller's map gains the four device
            // entries below.
            lEvent = args;
        } else {
            lEvent = new HashMap();
        }

        String ssid = DeviceInfoHelper.getWifiSsid();
        lEvent.put(StringDecoder.decodeString(new byte[]{}, 130), ssid);
        // Numeric readings are stored as strings through concatenation, for example a volume of 7
        // becomes "7".
        String strVolume = "" + DeviceInfoHelper.getMusicVolume();
        lEvent.put(XorDecoder.decodeString(new byte[]{}, 88), strVolume);
        int strHeadset = DeviceInfoHelper.getHeadsetState();
        String strHeadsetString = "" + strHeadset;
        lEvent.put(StringDecoder.decodeString(new byte[]{}, 63), strHeadsetString);
        int batteryStatus = DeviceInfoHelper.getBatteryStatus();
        String strBatteryStatus = "" + batteryStatus;
        lEvent.put(XorDecoder.decodeString(new byte[]{}, 255), strBatteryStatus);

        // Every listener shares this one map instance. Unlike event, nothing is mirrored to
        // EventManager.
        for (AnalyticsBase listener : listeners) {
            listener.event(context, event, lEvent);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsBase listener : listeners) {
            listener.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsBase listener : listeners) {
            listener.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (AnalyticsBase listener : listeners) {
            listener.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String orderId, int source, double price, int amount) {
        for (AnalyticsBase listener : listeners) {
            listener.pay(cash, orderId, source, price, amount);
        }
    }

    public void profileSignIn(String uid) {
        for (AnalyticsBase listener : listeners) {
            listener.profileSignIn(uid);
        }
    }

    public void profileSignIn(String provider, String uid) {
        for (AnalyticsBase listener : listeners) {
            listener.profileSignIn(provider, uid);
        }
    }

    public void profileSignOff() {
        for (AnalyticsBase listener : listeners) {
            listener.profileSignOff();
        }
    }

    public void realTimeUpload(String eventId, HashMap<String,Object> params){
        // As in crashUpload, one failing listener skips the rest, and the Throwable is only
        // printed.
        try {
            for (AnalyticsBase listener : listeners) {
                listener.realTimeUpload(eventId, params);
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsBase listener : listeners) {
            listener.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsBase listener : listeners) {
            listener.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 context) {
        for (AnalyticsBase listener : listeners) {
            listener.setOpenGLContext(context);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsBase listener : listeners) {
            listener.setPlayerLevel(level);
        }
        // Mirrored as a decoded prefix plus the level number, for example level 5 gives the prefix
        // followed by "5".
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 11) + level, null);
    }

    public void startLevel(String levelId) {
        for (AnalyticsBase listener : listeners) {
            listener.startLevel(levelId);
        }

        // Same naming pattern as the other level methods, with its own decoded prefix.
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 116) + levelId, null);
    }

    public void trackCommonParameter(Map<String,Object> map) {
        // The same map instance goes to every listener, so changes one listener makes are visible
        // to the later ones.
        for (AnalyticsBase listener : listeners) {
            listener.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String eventId) {
        for (AnalyticsBase listener : listeners) {
            listener.trackCustomParameter(eventId);
        }
    }

    public void use(String item, int amount, double price) {
        // Like most forwarders here, this one has no catch, so an exception from a listener skips
        // the remaining listeners and reaches the caller.
        for (AnalyticsBase listener : listeners) {
            listener.use(item, amount, price);
        }
    }
}
