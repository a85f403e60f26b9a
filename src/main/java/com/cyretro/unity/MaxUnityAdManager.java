/*
 * Answers the ad calls a Unity game makes by passing them to GameAds and AdManager, then sends
 * back event messages so the game sees loads, displays and rewards. Events take one of two paths.
 * JSON objects built by getAdInfo and getDefaultAdEventParameters go out through
 * forwardUnityEvent. String maps flattened by propsStrFromDictionary go out through
 * forwardUnityEventWithArgs. Both paths queue work on the shared three-thread executor, which then
 * calls UnityPlayer.UnitySendMessage. Load calls and createBanner answer after a fixed 1500 ms
 * through delayForward, while showRewardedAd reports a reward only after the RewardListener passed
 * to GameAds fires.
 */
package com.cyretro.unity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.MLog;
import celb.work.AdManager;
import celb.work.AdPositon;
import celb.work.SKUPlayerAcitvity;

import app.ads.GameAds;
import ads.core.RewardListener;

import com.cyretro.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.UnityPlayer;
import com.yxhd.privacyview.TipHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

import app.assets.loader.JsonUtils;

public class MaxUnityAdManager
{
    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 112);
    private static final String VERSION = StringDecoder.decodeString(new byte[]{}, 104);
    private final Map<String, String> mAdViewPositions = new HashMap<>( 2 );

    /**
     * Ignores the Bundle and sends one fixed key/value pair to Unity through the map-based path.
     */
    public void onVariablesUpdate(Bundle userVariables)
    {
        Map<String,String> data = new HashMap<>(1);
        data.put( XorDecoder.decodeString(new byte[]{},133), StringDecoder.decodeString(new byte[]{},18));
        MaxUnityAdManager.forwardUnityEventWithArgs( data );
    }

    /**
     * Sends three separate map messages, each carrying the placement. They run as three pool tasks
     * on a three-thread executor, so they may run at once and Unity may not receive them in this
     * order.
     */
    public void onUserRewarded(final String placement)
    {
        Map<String,String> data = new HashMap<>(2);
        data.put( StringDecoder.decodeString(new byte[]{},19), XorDecoder.decodeString(new byte[]{},250));
        data.put( XorDecoder.decodeString(new byte[]{},93), placement);
        MaxUnityAdManager.forwardUnityEventWithArgs( data );

        Map<String,String> data1 = new HashMap<>(4);
        data1.put( StringDecoder.decodeString(new byte[]{},145), StringDecoder.decodeString(new byte[]{},29));
        data1.put( StringDecoder.decodeString(new byte[]{},134), placement);
        data1.put( XorDecoder.decodeString(new byte[]{},161), XorDecoder.decodeString(new byte[]{},31));
        data1.put( XorDecoder.decodeString(new byte[]{},204), XorDecoder.decodeString(new byte[]{},52));
        MaxUnityAdManager.forwardUnityEventWithArgs( data1 );

        Map<String,String> data2 = new HashMap<>(2);
        data2.put( StringDecoder.decodeString(new byte[]{},126), XorDecoder.decodeString(new byte[]{},184));
        data2.put( XorDecoder.decodeString(new byte[]{},232), placement);
        MaxUnityAdManager.forwardUnityEventWithArgs( data2 );
    }

    public interface Listener
    {
        void onSdkInitializationComplete(AppLovinSdkConfiguration sdkConfiguration);
    }

    /**
     * This overload only logs its first argument, used as both tag and message. completionCallback
     * is not called here.
     */
    public void initializeSdkWithCompletionHandler(final String skipPermissionCheck,final Listener completionCallback)
    {
        MLog.info(skipPermissionCheck,skipPermissionCheck);
    }

    /**
     * Ignores every argument, including both callbacks, and forwards a fixed three-field JSON
     * event to Unity.
     */
    public void initializeSdkWithCompletionHandler(final String pluginVersion, final String adUnitIds, final String userSegment, final BackgroundCallback callback, final Listener completionCallback)
    {
        JSONObject evt = new JSONObject();
        JsonUtils.putString(evt, StringDecoder.decodeString(new byte[]{},130), XorDecoder.decodeString(new byte[]{},102));
        JsonUtils.putString(evt, StringDecoder.decodeString(new byte[]{},253), StringDecoder.decodeString(new byte[]{},185));
        JsonUtils.putString(evt, XorDecoder.decodeString(new byte[]{},254), XorDecoder.decodeString(new byte[]{},130));
        forwardUnityEvent(evt);
    }

    /**
     * Control characters 28 and 29 split serialized parameters in deserializeEventParameters. They
     * are not regex metacharacters, so String.split treats them literally.
     */
    private static final String SERIALIZED_KEY_VALUE_SEPARATOR  = String.valueOf( ( char ) 28 );
    private static final String SERIALIZED_KEY_VALUE_PAIR_SEPARATOR = String.valueOf( ( char ) 29 );

    /**
     * The public entry always passes false, so events sent through it go to UnitySendMessage and
     * never to backgroundCallback.
     */
    public static void forwardUnityEvent(final JSONObject propsJSON)
    {
        forwardUnityEvent(propsJSON, false );
    }

    /**
     * Returns an empty object that getAdInfo nests into every ad info payload.
     */
    private JSONObject createAdWaterfallInfo()
    {
        final JSONObject obj = new JSONObject();
        return obj;
    }

    /**
     * Builds the payload shared by all JSON events. The ad unit id goes in one field and one field
     * gets a fixed decoded value. The rest are empty strings plus an empty nested object, so every
     * key is present even when blank.
     */
    private JSONObject getAdInfo(final String adUnitId)
    {
        final JSONObject adInfo = new JSONObject();

        JsonUtils.putString( adInfo, XorDecoder.decodeString(new byte[]{},161), adUnitId );
        JsonUtils.putString( adInfo, XorDecoder.decodeString(new byte[]{},197), "");
        JsonUtils.putString( adInfo, StringDecoder.decodeString(new byte[]{},181), "");
        JsonUtils.putString( adInfo, StringDecoder.decodeString(new byte[]{},151), "");
        JsonUtils.putString( adInfo, XorDecoder.decodeString(new byte[]{},97), "" );
        JsonUtils.putString( adInfo, StringDecoder.decodeString(new byte[]{},23), StringDecoder.decodeString(new byte[]{},173) );
        JsonUtils.putString( adInfo, StringDecoder.decodeString(new byte[]{},81), "" );
        JsonUtils.putString( adInfo, XorDecoder.decodeString(new byte[]{},169), "");

        JsonUtils.putJSONObject( adInfo, StringDecoder.decodeString(new byte[]{},125), createAdWaterfallInfo() );

        JsonUtils.putString( adInfo, XorDecoder.decodeString(new byte[]{},80), "" );
        return adInfo;
    }

/**
 * Adds the event name under its own key on top of getAdInfo. Every caller in this class passes an
 * ad unit identifier as defaultPlacement, which getAdInfo stores in its ad-unit field.
 */
private JSONObject getDefaultAdEventParameters(final String defaultMessage,final String defaultPlacement)
    {
        final JSONObject adInfo = getAdInfo(defaultPlacement);
        JsonUtils.putString( adInfo, XorDecoder.decodeString(new byte[]{},209), defaultMessage );

        return adInfo;
     }

    /**
     * Splits into pairs, then each pair into key and value, keeping only pairs with exactly two
     * parts. For example a<28>1<29>b<29>c<28>2 gives {a=1, c=2}. Because split drops trailing
     * empty strings, k<28> has length 1 and is lost. A repeated key keeps its last value, and null
     * or empty input returns the immutable empty map.
     */
    private static Map<String, String> deserializeEventParameters(final String serializedEventParameters)
    {
        final Map<String, String> eventParameters;
        if ( !TextUtils.isEmpty( serializedEventParameters ) )
        {
            final String[] keyValuePairs = serializedEventParameters.split( SERIALIZED_KEY_VALUE_PAIR_SEPARATOR );
            eventParameters = new HashMap<>( keyValuePairs.length );

            for ( String keyValuePair : keyValuePairs )
            {
                final String[] keyAndValue = keyValuePair.split( SERIALIZED_KEY_VALUE_SEPARATOR );
                if ( keyAndValue.length == 2 )
                {
                    final String key = keyAndValue[0];
                    final String value = keyAndValue[1];
                    eventParameters.put( key, value );
                }
            }
        }
        else
        {
            eventParameters = Collections.emptyMap();
        }

        return eventParameters;
    }

    /**
     * Read only when forwardUnityEvent is called with runOnBackgroundThread set to true.
     */
    private static BackgroundCallback backgroundCallback;

    public interface BackgroundCallback
    {
        void onEvent(String JSONMessage);
    }
    /**
     * Shared by every send to Unity. Its three core threads come from SdkThreadFactory, and tasks
     * may run at the same time, so the order between separate sends is not fixed.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor = new ScheduledThreadPoolExecutor(3, new SdkThreadFactory());

    public static class SdkThreadFactory implements ThreadFactory
    {
        /**
         * Private constructor, so only this class can create the factory.
         */
        private SdkThreadFactory() {}

        @Override
        public Thread newThread(final Runnable runnable)
        {
            Thread thread = new Thread(runnable, XorDecoder.decodeString(new byte[]{},208));

            // Daemon so that this thread does not keep the process alive
            thread.setDaemon(true);

            // Pool threads run at maximum priority so event delivery is not starved by other work.
            thread.setPriority(Thread.MAX_PRIORITY);

            // Logs any throwable that escapes the thread with a fixed tag and message, so the
            // failure appears in the log.
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable)
                {
                    Log.e(XorDecoder.decodeString(new byte[]{},43), StringDecoder.decodeString(new byte[]{},76), throwable);
                }
            });

            return thread;
        }
    }


    /**
     * The JSON is turned into a string on the pool thread. The flag chooses between the callback
     * and a UnitySendMessage to a fixed game object and method.
     */
    private static void forwardUnityEvent(final JSONObject propsJSON, final boolean runOnBackgroundThread)
    {
        sThreadPoolExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                String msgString = propsJSON.toString();
                if (runOnBackgroundThread)
                {
                   backgroundCallback.onEvent(msgString);
                }
                else
                {
                UnityPlayer.UnitySendMessage( XorDecoder.decodeString(new byte[]{},136),
                    XorDecoder.decodeString(new byte[]{},195), msgString);
             }
          }
          });
    }

    /**
     * args is serialized inside the pool task, not at call time, so a caller must not change the
     * map afterwards. Each caller here builds a fresh map for that reason.
     */
    private static void forwardUnityEventWithArgs(final Map<String, String> args)
    {
        sThreadPoolExecutor.execute(
        new Runnable()
          {
            @Override
            public void run()
            {
                UnityPlayer.UnitySendMessage( XorDecoder.decodeString(new byte[]{},194),
                        StringDecoder.decodeString(new byte[]{},186), propsStrFromDictionary( args ));
            }
          });
    }

    /**
     * Appends key, separator, value and terminator for each entry, so the result ends with a
     * terminator. For example one entry gives k, separator, v, terminator. Order follows HashMap
     * iteration rather than insertion, a null value is appended as null, and an empty map yields
     * an empty string.
     */
    public static String propsStrFromDictionary(final Map<String, String> dictionary)
    {
        // Serialize key value pairs into one string
        StringBuilder event_out = new StringBuilder(64);
        //拼装K、V值
        for (Map.Entry<String, String> entry : dictionary.entrySet())
        {
            event_out.append(entry.getKey());
            event_out.append( XorDecoder.decodeString(new byte[]{},141));
            event_out.append(entry.getValue());
            event_out.append(StringDecoder.decodeString(new byte[]{},109));
        }

        return event_out.toString();
    }

    /**
     * These setters accept their arguments and discard them.
     */
    public void setRewardedAdExtraParameter(final String adUnitIdentifier,final String key,final String value) {}

    public void setInterstitialExtraParameter(final String adUnitIdentifier, final String key, final String value) {}

    public void setBannerBackgroundColor(final String adViewAdUnitIdentifier, final String hexColorCode) {}


    public void setBannerExtraParameter(final String adUnitIdentifier, final String key, final String value) {}


    public void setBannerPlacement(final String adUnitIdentifier, final String placement) {}

    /**
     * Logs the call, and 1500 ms later reports one fixed event for the ad unit. bannerPosition is
     * ignored.
     */
    public void createBanner(final String adUnitIdentifier, String bannerPosition)
    {
        MLog.info(StringDecoder.decodeString(new byte[]{},199), adUnitIdentifier);
        delayForward(StringDecoder.decodeString(new byte[]{},2), adUnitIdentifier, 1500);

    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread, or the constructor throws. After the delay, the event is
     * built on that thread and handed to the pool.
     */
    private void delayForward(final String defaultMessage,final String defaultPlacement, final int time)
    {
        Handler handler = new Handler();
        Runnable runnable = new Runnable()
                      {
            @Override
            public void run()
            {
             forwardUnityEvent (getDefaultAdEventParameters(defaultMessage, defaultPlacement));
            }
        };
        handler.postDelayed(runnable,time);
    }

    /**
     * Ignores adUnitIdentifier and looks up a fixed position in AdManager. It shows ads only when
     * that position exists and canShow allows it, and sends no event to Unity.
     */
    public void showBanner(final String adUnitIdentifier)
    {
        AdPositon adPos = AdManager.instance().get(XorDecoder.decodeString(new byte[]{},166));
         if ( adPos != null && adPos.canShow() )
                  AdManager.instance().showPosAds(XorDecoder.decodeString(new byte[]{},155), StringDecoder.decodeString(new byte[]{},231));
    }

    /**
     * Logs, then calls GameAds.showNativeBanner. No event is sent to Unity.
     */
    public void hideBanner(final String adUnitIdentifier)
    {
        MLog.info(StringDecoder.decodeString(new byte[]{},138), adUnitIdentifier);
         GameAds.showNativeBanner();
    }

    /**
     * Only logs; nothing is released or reported.
     */
    public void destroyBanner(final String adUnitIdentifier)
    {
        MLog.info(XorDecoder.decodeString(new byte[]{},151), adUnitIdentifier);
    }

    /**
     * Returns true whatever the ad state, so Unity always goes on to call the show method.
     */
    public boolean isInterstitialReady(final String adUnitIdentifier)
    {
        MLog.impo(StringDecoder.decodeString(new byte[]{},231), adUnitIdentifier);
        return true;
    }


    /**
     * Returns true whatever the ad state, so Unity always goes on to call showRewardedAd.
     */
    public boolean isRewardedAdReady(final String adUnitIdentifier)
    {
        MLog.impo(XorDecoder.decodeString(new byte[]{},231), adUnitIdentifier);
        return true;
    }

    /**
     * The log message wraps the ad unit and placement between fixed decoded fragments.
     */
    public void showRewardedAd(final String adUnitIdentifier, final String placement)
    {
        String msg = XorDecoder.decodeString(new byte[]{},10) + adUnitIdentifier + StringDecoder.decodeString(new byte[]{},156) + placement + StringDecoder.decodeString(new byte[]{},92);
        MLog.info( XorDecoder.decodeString(new byte[]{},41), msg );

        // When no video is ready, a tip is shown and two events go back at once, so Unity is not
        // left waiting for an ad that never plays.
        if (!GameAds.isVideoReady2())
        {
            // Depends on SKUPlayerAcitvity.sInstance being set when this branch runs.
            new TipHelper( SKUPlayerAcitvity.sInstance ).showTip( XorDecoder.decodeString(new byte[]{},251), StringDecoder.decodeString(new byte[]{},65) );
            forwardUnityEvent( getDefaultAdEventParameters( StringDecoder.decodeString(new byte[]{},204), adUnitIdentifier ) );
            forwardUnityEvent( getDefaultAdEventParameters( StringDecoder.decodeString(new byte[]{},231), adUnitIdentifier ) );
        }
        else
        {
             // One event is sent before the video is requested. The rest arrive from the
             // RewardListener once GameAds reports the outcome.
             forwardUnityEvent( getDefaultAdEventParameters( XorDecoder.decodeString(new byte[]{},122), adUnitIdentifier ) );

                GameAds.showRewardVideo(new RewardListener()
                {
                    @Override
                    public void onReward(boolean rewarded, String type)
                    {
                        // This Handler binds to the Looper of whichever thread calls onReward, and
                        // it delays the events by 300 ms.
                        new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The reward event adds the placement and a fixed extra field.
                                    // When rewarded is false, only the closing event below is
                                    // sent.
                                    if ( rewarded )
                                    {
                                        JSONObject data = getDefaultAdEventParameters(XorDecoder.decodeString(new byte[]{},254), adUnitIdentifier);
                                        JsonUtils.putString( data, XorDecoder.decodeString(new byte[]{},188), placement );
                                        JsonUtils.putString( data, XorDecoder.decodeString(new byte[]{},208), XorDecoder.decodeString(new byte[]{},137) );
                                        forwardUnityEvent( data );
                                    }
                                    // Sent on every outcome, rewarded or not, and always queued
                                    // after the reward event from the same runnable.
                                    forwardUnityEvent( getDefaultAdEventParameters(StringDecoder.decodeString(new byte[]{},53), adUnitIdentifier) );
                        }
                    }, 300);
                }
            },adUnitIdentifier);
        }
    }
    
    /**
     * Hands GameAds a fixed position and a label made of fixed fragments around the ad unit and
     * placement. It then sends two events at once without waiting for the ad to close, and these
     * may reach Unity in either order.
     */
    public void showInterstitial(final String adUnitIdentifier, final String placement)
    {
        GameAds.showPostInterAt(StringDecoder.decodeString(new byte[]{},72), XorDecoder.decodeString(new byte[]{},99) + adUnitIdentifier + XorDecoder.decodeString(new byte[]{},77) + placement);

        forwardUnityEvent(getDefaultAdEventParameters(StringDecoder.decodeString(new byte[]{},145), adUnitIdentifier));
        forwardUnityEvent(getDefaultAdEventParameters(StringDecoder.decodeString(new byte[]{},230), adUnitIdentifier));
     }

    /**
     * Requests no ad; it reports one fixed event 1500 ms later. The app-open and rewarded loads
     * below follow the same pattern.
     */
    public void loadInterstitial(final String adUnitIdentifier)
    {
        delayForward(StringDecoder.decodeString(new byte[]{},94), adUnitIdentifier, 1500);
    }

    public void loadAppOpenAd(final String adUnitIdentifier)
    {
        delayForward(XorDecoder.decodeString(new byte[]{},113), adUnitIdentifier, 1500);
    }

    public void loadRewardedAd(final String adUnitIdentifier)
    {
        delayForward(XorDecoder.decodeString(new byte[]{},182), adUnitIdentifier, 1500);
    }

    /**
     * Ignores serverParameter and customData and shows no ad. After 1200 ms on the calling
     * thread's Looper, it sends two events to Unity.
     */
    public void showAppOpenAd(final String adUnitIdentifier, final String serverParameter, final String customData)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent(getDefaultAdEventParameters(StringDecoder.decodeString(new byte[]{},36), adUnitIdentifier));

                forwardUnityEvent(getDefaultAdEventParameters(XorDecoder.decodeString(new byte[]{},7), adUnitIdentifier));
            }
        }, 1200);
    }
    /**
     * trackEvent and loadVariables below accept their input and do nothing.
     */
    public void trackEvent(final String eventName, final String parameters) {}

    public void loadVariables() {}

    /**
     * Holds a width and height in dp. The constructor is private and no accessors are declared, so
     * only this class can create one.
     */
    public static class BannerSize
    {
        private final int mWidthDp;
        private final int mHeightDp;

        private BannerSize(final int width, final int height)
        {
            mWidthDp = width;
            mHeightDp = height;
        }
    }
}
