/*
 * Keeps a registry of ad records keyed by integer id, loads ad platform plugins whose class names
 * come from XML config entries, and places ad views into full-screen or banner FrameLayouts added
 * to the current activity. At application attach, loadConfig fills configTexts, and initPlugins
 * then turns each name into a plugin through reflection. addAdInfo registers a record and asks its
 * plugin to load it. showAdList or processAd parse JSON and call dispatchAd, which hands the
 * record to NativeVelmeTro or to plugin.openAD. The listener from createAdListener routes the
 * resulting view through addAdView or showAdView into attachView. Most view work is posted to the
 * main thread, while showState, displayMode and cachedWidth decide how the shared containers are
 * collapsed and restored.
 */
package ad.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.minbqz.lminwl;
import com.qq.e.base.IInApp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ads.overlay.OverlayBase;
import ad.base.agent.util.MapParser;
import ad.base.sdk.app.config.SdkConfig;
import app.metrics.SdkCore;
import app.config.QueryBuilder;
import app.config.remote.ConfigManager;
import app.account.NativeAdHelper;
import app.core.base.SingletonBase;
import app.assets.loader.AssetCacheLoader;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadRunner;
import app.assets.loader.MainThreadUtil;
import app.device.codec.StringDecoder;
import ad.text.codec.strings.decode.TextDecoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

    /**
     * Reached through getManager, so every caller shares one instance and therefore one adInfos
     * map, one plugin list and one set of per-activity containers.
     */
    public final class AdManager2 extends SingletonBase {

	    /**
	     * Set to true in the static block, so the class-loader check in loadPlugin never throws
	     * AssertionError.
	     */
	    private static final boolean assertionsOff;
	    /**
	     * Static and shared by all instances: plugin class names collected by loadConfig, without
	     * duplicates, in the order the entries were read. loadConfig clears it first, so it
	     * reflects only the latest load.
	     */
	    public static final List<String> configTexts;
	    /**
	     * Outer key is the activity's hashCode as a decimal string, the same key activityOnDestroy
	     * removes. The inner plain HashMap maps a container type string to its FrameLayout, and
	     * several types can share one layout.
	     */
	    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutsByActivity;
		
		/**
		 * Set by both applicationAttachBaseContext and applicationOnCreate; loadConfig passes it
		 * to AssetCacheLoader, so it must be set before loadConfig runs.
		 */
		public Application application;
	    /**
	     * Holds only plugins whose init returned true, in load order. findPlugin returns the first
	     * case-insensitive name match, so an earlier plugin shadows a later one with the same
	     * name.
	     */
	    public List<AdPlatformBase> plugins;
		/**
		 * Registry of ad records by id. addAdInfo is the only method here that inserts; dispatchAd
		 * and handleAdResult sweep finished records once the size goes above 30.
		 */
		public ConcurrentHashMap<Integer,AdInfo> adInfos;
		/**
		 * Starts at -1, which is LayoutParams.MATCH_PARENT. getOrCreateLayout sets it to three
		 * fifths of the screen's long side or back to -1, and it is used as the width of the
		 * bottom-centred container and as the fallback width in hideAdLayouts.
		 */
		public int bannerHeight;
		/**
		 * Only read back through isEnabled; nothing in this class checks it before dispatching.
		 */
		public boolean enabled;
		
	    /**
	     * Starts at 1. showContainers collapses its container and sets 0; hideAdLayouts restores
	     * the banner container and sets 1. Each acts only when the state differs, so a repeated
	     * call is a no-op until the other one runs.
	     */
	    public int showState;
	    /**
	     * Chooses how containers are collapsed: 1 shrinks layout params to 1x1 and keeps
	     * visibility, 2 shrinks and also changes visibility, and any other value changes
	     * visibility only.
	     */
	    public int displayMode;
	    /**
	     * -3 means no width is saved; it is neither MATCH_PARENT (-1) nor WRAP_CONTENT (-2), so it
	     * cannot clash with a real layout width. showContainers saves the container width here
	     * before shrinking, and hideAdLayouts restores it and resets the field to -3.
	     */
	    public int cachedWidth;
	    
	    static {
	        assertionsOff = true;
	        configTexts = new ArrayList<String>();
	    }

	    public AdManager2() {
	        new Handler(Looper.getMainLooper());
	        this.layoutsByActivity = new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();
	        this.application = null;
	        this.plugins = new ArrayList<AdPlatformBase>();
	        this.adInfos = new ConcurrentHashMap<Integer, AdInfo>();
	        this.bannerHeight = -1;
	        this.enabled = true;
	        this.showState = 1;
	        this.displayMode = 0;
	        this.cachedWidth = -3;
	    }

	    // Accessors used by the runnables posted to the main thread
	    public static int getDisplayMode(AdManager2 manager) {
	        return manager.displayMode;
	    }

	    /**
	     * Returns the value it stored, so a caller can assign and use it in one expression.
	     */
	    public static int setCachedWidth(AdManager2 manager, int cachedWidth) {
	        manager.cachedWidth = cachedWidth;
	        return cachedWidth;
	    }

	    public static int getCachedWidth(AdManager2 manager) {
	        return manager.cachedWidth;
	    }

	    /**
	     * Delegates to SingletonBase.getInstance with this class as the key and casts the result
	     * back.
	     */
	    public static AdManager2 getManager()
	    {
	        return (AdManager2) getInstance(AdManager2.class);
	    }

	    public static int getBannerHeight(AdManager2 manager) {
	        return manager.bannerHeight;
	    }

		/**
		 * Linear scan with case-insensitive name comparison that skips null entries. It returns
		 * null when nothing matches, and every caller checks for that before using the plugin.
		 */
		public AdPlatformBase findPlugin(String AdPlatformName) {
			for (AdPlatformBase p : this.plugins) {
				if (p != null && p.getName().equalsIgnoreCase(AdPlatformName)) {
					return p;
		        }
		    }
			return null;
		}

	    /**
	     * Returns false when the delegate blocks the ad, when the id has no registered record, or
	     * when no plugin matches; otherwise it returns true or the native dispatch result. On the
	     * plugin path the open is only posted, so true means the request was queued, not that the
	     * ad opened.
	     */
	    public boolean dispatchAd(AdInfo info, ViewHost c) {
	        boolean rsp = true;
	        // The delegate can veto an ad: when it is enabled, allows this mode and the record has
	        // not been shown yet, the incoming record gets an error and is cancelled.
	        if (NativeAdHelper.delegate != null && NativeAdHelper.delegate.isEnabled() && NativeAdHelper.delegate.isAllowed(info.getMode()) && !info.isShown()) {
	            info.setError(StringDecoder.decodeString(new byte[0], 203), "");
	            LogUtils.logDebug(StringDecoder.decodeString(new byte[0], 100), TextDecoder.decodeString(new byte[0], 118));
	            info.cancel();
	            rsp = false;
	        } else {
	            // The incoming info is a parsed view of the request; the registered record with
	            // the same id is the one updated, laid out and opened from here on.
	            AdInfo nativeInfo = getAdInfo(info.getId());
	            if (null != nativeInfo) {
	                HashMap<String, String> params = nativeInfo.getParams();
	                // Query parameters are built into the registered record's params for every
	                // placement except one.
	                if (!info.getPlacement().equals(TextDecoder.decodeString(new byte[0], 161))) {
	                    QueryBuilder.build(params);
	                }

	                // Merges the incoming request into the registered record before anything reads
	                // its platform name or type.
	                nativeInfo.update(info);
	                String pname = nativeInfo.getPlatformName();
	                // Keeps the registry bounded: with 31 records of which 5 are DONE or EXPIRED,
	                // the sweep leaves 26. Records in other states stay, so the size can remain
	                // above 30.
	                if (this.adInfos.size() > 30) {
	                    this.clearFinishedAds();
	                }

	                LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 50), StringDecoder.decodeString(new byte[0], 208) + nativeInfo.getDescription());
	                // May post a delayed invokeSdkInit, depending on the placement.
	                scheduleCheck(nativeInfo);
	                AdPlatformBase plugin = findPlugin(pname);
	                String type = nativeInfo.getType();
	                // Runs before the plugin check, so the banner gravity and position extra are
	                // applied even when the ad then fails for lack of a plugin.
	                layoutAd(nativeInfo);
	                // With no plugin for the name, the error is recorded on the record, any cached
	                // native data for the id is dropped, and the caller gets false.
	                if (null == plugin) {
	                    nativeInfo.setError("", StringDecoder.decodeString(new byte[0], 123) + pname);
	                    LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 167), StringDecoder.decodeString(new byte[0], 114) + pname);
	                    NativeVelmeTro.getInstance().removeData(nativeInfo.getId());
	                    rsp = false;
	                } else {
	                    nativeInfo.markShown();
	                    // Two types always go to NativeVelmeTro; a third goes there only when an
	                    // overlay is already cached for this id. Every other case falls through to
	                    // the plugin.
	                    if (type.equalsIgnoreCase(StringDecoder.decodeString(new byte[0], 71)) || type.equalsIgnoreCase(StringDecoder.decodeString(new byte[0], 123))) {
	                        rsp = NativeVelmeTro.getInstance().dispatchNativeAd(nativeInfo, c);
	                    } else if (getAdPluginFor(info) != null && TextUtils.equals(StringDecoder.decodeString(new byte[0], 228), nativeInfo.getType())) {
	                        rsp = NativeVelmeTro.getInstance().dispatchNativeAd(nativeInfo, c);
	                    } else {
	                        // The record is marked loading before the open is posted, so its state
	                        // changes even though openAD runs later on the UI thread.
	                        nativeInfo.markLoading();
	                        MainThreadUtil.runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	                                // When the caller supplied no view host, a listener built by
	                                // createAdListener places the returned view into this
	                                // manager's containers.
	                                if (c != null) {
	                                    plugin.openAD(nativeInfo, c);
	                                } else {
	                                    plugin.openAD(nativeInfo, AdManager2.this.createAdListener(nativeInfo));
	                                }

	                            }
	                        });
	                    }
	                }
	            } else {
	                LogUtils.logDebug(TextDecoder.decodeString(new byte[0], 3), StringDecoder.decodeString(new byte[0], 190));
	                rsp = false;
	            }
	        }

	        return rsp;
	    }

	    /**
	     * Removes every record in STATE_DONE or STATE_EXPIRED, calling release before removing it.
	     * Null values are skipped. Iterating a ConcurrentHashMap key set is weakly consistent, so
	     * puts from other threads during the sweep do not throw, and removing through the iterator
	     * is supported.
	     */
	    public void clearFinishedAds() {
	        synchronized(this) {
	            Iterator<Integer> itr = ((AbstractMap<Integer, AdInfo>) this.adInfos).keySet().iterator();

	            while(true) {
	                Integer key;
	                AdInfo adInfo;
	                do {
	                    if (!itr.hasNext()) {
	                        return;
	                    }

	                    key = itr.next();
	                    adInfo = this.adInfos.get(key);
	                } while(adInfo == null || adInfo.getState() != AdInfo.STATE_DONE && adInfo.getState() != AdInfo.STATE_EXPIRED);

	                adInfo.release();
	                itr.remove();
	            }
	        }
	    }

	    /**
	     * The listener's onViewAction chooses the container for a produced view from the record's
	     * mode. getActivity resolves the activity at call time through getCurrentActivity, not
	     * when the listener is created.
	     */
	    public ViewHost createAdListener(final AdInfo info) {
	        return new ActivityNativeAdListener(){
	            @Override
	            public void onViewAction(View v, String id) {
	                // Marks the record opened for two types or one placement, before the view is
	                // placed.
	                if (null != info && (info.getType().equals(TextDecoder.decodeString(new byte[0], 135)) || info.getType().equals(StringDecoder.decodeString(new byte[0], 136)) || info.getPlacement().equals(StringDecoder.decodeString(new byte[0], 186)))) {
	                    info.markOpened();
	                }

	                // Two modes go through addAdView, which resolves the top activity. Embedded
	                // records always use one fixed container key, and others use the id passed by
	                // the caller as the container type.
	                if (info.getMode().equals(TextDecoder.decodeString(new byte[0], 62)) || info.getMode().equals(TextDecoder.decodeString(new byte[0], 137))) {
	                    if (info.isEmbedded()) {
	                        AdManager2.getManager().addAdView(v, TextDecoder.decodeString(new byte[0], 5), info);
	                    } else {
	                        AdManager2.getManager().addAdView(v, id, info);
	                    }
	                } else if (info.getMode().equals(TextDecoder.decodeString(new byte[0], 182))) {
	                    AdManager2.getManager().showAdView(v, TextDecoder.decodeString(new byte[0], 5));
	                } else {
	                    AdManager2.getManager().showAdView(v, id);
	                }

	            }

	            @Override
	            public Activity getActivity() {
	                return AdManager2.this.getCurrentActivity();
	            }
	        };
	    }

		/**
		 * Decision is left entirely to NativeVelmeTro.
		 */
		public boolean canShowAd(AdInfo adInfo) {
	   		return NativeVelmeTro.getInstance().canShowAd(adInfo);
	   	}

	    /**
	     * Passes the config and the four integers, plus a trailing 0, to lminwl.fEBifjcfGcgn and
	     * parses the returned string as a JSON map. The AdInfo built from it is used only as a
	     * lookup key: the result is the overlay already cached for its id, or null when the
	     * required key is missing or nothing is cached.
	     */
	    public OverlayBase createAdFromConfig(String config, int position, int adType, int bannerAlpha, int selfie) {
	        String adInfoString = lminwl.fEBifjcfGcgn(config, position, adType, bannerAlpha, selfie, 0);
	        HashMap<String, String> map = MapParser.parseJsonMap(adInfoString);
	        if (map.containsKey(StringDecoder.decodeString(new byte[0], 142))) {
	            AdInfo adInfo = new AdInfo(map);
	            return getAdPluginFor(adInfo);
	        } else {
	            LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 118), StringDecoder.decodeString(new byte[0], 12) + config);
	            return null;
	        }
	    }


	    /**
	     * parseAdInfo only finds an already registered record, so JSON for an unknown id does
	     * nothing. The synchronized block covers only the posting; checkAD itself runs later on
	     * the main thread.
	     */
	    public void preloadAd(String s) {
	        final AdInfo info = this.parseAdInfo(MapParser.parseJsonMap(s));
	        if (info != null) {
	            synchronized(this) {
	                MainThreadRunner.runOnMainThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        String pname = info.getPlatformName();
	                        AdPlatformBase plugin = AdManager2.this.findPlugin(pname);
	                        if (null != plugin) {
	                            plugin.checkAD(info);
	                        } else {
	                            LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 224), TextDecoder.decodeString(new byte[0], 34) + pname);
	                        }

	                    }
	                });
	            }
	        }

	    }

	    /**
	     * Collapses one container without touching showState or cachedWidth: in mode 1 the params
	     * become 1x1, otherwise the container becomes INVISIBLE (4) and keeps its size.
	     */
	    public void hideContainer() {
	        MainThreadRunner.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
	                FrameLayout container = AdManager2.this.getContainerForType(StringDecoder.decodeString(new byte[0], 232));
	                Log.i(TextDecoder.decodeString(new byte[0], 44), TextDecoder.decodeString(new byte[0], 218) + AdManager2.getDisplayMode(AdManager2.this));
	                if (container != null) {
	                    if (AdManager2.getDisplayMode(AdManager2.this) == 1) {
	                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
	                        layoutParams.height = 1;
	                        layoutParams.width = 1;
	                        container.setLayoutParams(layoutParams);
	                    } else {
	                        container.setVisibility(4);
	                    }
	                }

	            }
	        });
	    }

	    /**
	     * Uses SdkCore's top activity rather than getCurrentActivity. A container is returned only
	     * for two modes and only when the type is not one of two excluded values; every other case
	     * returns null, and attachView then adds nothing.
	     */
	    public FrameLayout getAdContainer(String type, AdInfo info) {
	        Activity act = SdkCore.sharedInstance().getTopActivity();
	        if (act != null) {
	            LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 64), StringDecoder.decodeString(new byte[0], 243) + act.getLocalClassName());
	            if (info.getMode().equals(TextDecoder.decodeString(new byte[0], 243)) || info.getMode().equals(StringDecoder.decodeString(new byte[0], 25))) {
	                if (!type.equals(StringDecoder.decodeString(new byte[0], 159)) && !type.equals(TextDecoder.decodeString(new byte[0], 136))) {
	                    return this.getOrCreateLayout(act, type);
	                }
	                return null;
	            }
	            return null;
	        } else {
	            return null;
	        }
	    }


	    /**
	     * Parsed as ((neither excluded type) || activity instanceof IInApp) ? layout : null. Any
	     * other type is looked up or created, and the two excluded types are served only inside an
	     * IInApp activity. With no current activity the result is null.
	     */
	    public FrameLayout getContainerForType(String type) {
	        Activity activity = this.getCurrentActivity();
	        if (activity == null) {
	            return null;
	        } else {
	            return !type.equals(TextDecoder.decodeString(new byte[0], 227)) && !type.equals(TextDecoder.decodeString(new byte[0], 9)) || activity instanceof IInApp ? this.getOrCreateLayout(activity, type) : null;
	        }
	    }

	    /**
	     * Returns 0 for a negative or unregistered id, so 0 cannot be told apart from a real price
	     * of 0.
	     */
	    public int getAdPriceById(int adId) {
	        AdInfo info = this.getAdInfo(adId);
	        return info != null ? info.getPrice() : 0;
	    }

	    /**
	     * The delegate and helper hooks run on every call, even when no plugin matches. The plugin
	     * is chosen by getSecondary, not by a platform name, and true only means loadAdSource was
	     * posted to the main thread.
	     */
	    public boolean requestAd(AdSource info) {
	        if (NativeAdHelper.delegate != null) {
	        	NativeAdHelper.delegate.prepare();
	        }

	        if (NativeAdHelper.NativeAdHelperInstance != null) {
	        	NativeAdHelper.NativeAdHelperInstance.handle();
	        }

	        AdPlatformBase plugin = this.findPlugin(info.getSecondary());
	        if (plugin != null) {
	            MainThreadRunner.runOnMainThread(new Runnable() {
	                @Override
	                public void run() {
	                    plugin.loadAdSource(info);
	                }
	            });
	            return true;
	        } else {
	            return false;
	        }
	    }

	    public void setEnabled(boolean enable) {
	        this.enabled = enable;
	    }
	    
	    public void addAdView(View view, String type, AdInfo adInfo) {
	        // The container comes from the top activity and the record's mode, so a null result
	        // silently drops the view.
	        this.attachView(view, type, this.getAdContainer(type, adInfo));
	    }

	    /**
	     * Adds a view to a container after preparing it by type; a null container makes the whole
	     * call a no-op.
	     */
	    public final void attachView(final View view, final String type, final ViewGroup container) {
	        if (container != null) {
	            // Every type except two replaces the container's current content, so only those
	            // two can stack several views in one container.
	            if (!StringDecoder.decodeString(new byte[0], 206).equals(type) && !StringDecoder.decodeString(new byte[0], 6).equals(type)) {
	                container.removeAllViews();
	            }

	            // For two types the view gets FrameLayout params; for two other types it gets a
	            // click listener that does nothing, so taps on the view are absorbed.
	            if (!TextDecoder.decodeString(new byte[0], 252).equals(type) && !TextDecoder.decodeString(new byte[0], 135).equals(type)) {
	                if (TextDecoder.decodeString(new byte[0], 42).equals(type) || TextDecoder.decodeString(new byte[0], 179).equals(type)) {
	                    // Swallow clicks on the view
	                    view.setOnClickListener(new View.OnClickListener () {
	                        @Override
	                        public void onClick(View v) {
	                        }
	                    });
	                }
	            } else {
	                try {
	                    // Throws ClassCastException when the view carries params of another
	                    // ViewGroup type; the catch logs it and the view keeps its old params.
	                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
	                    if (params == null) {
	                        // MATCH_PARENT width and WRAP_CONTENT height, centred (gravity 17 is
	                        // CENTER); used only when the view has no params yet.
	                        params = new FrameLayout.LayoutParams(-1, -2);
	                        params.gravity = 17;
	                    }

	                    view.setLayoutParams(params);
	                } catch (Exception e) {
	                    String message = e.getMessage();
	                    LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[0], 70), message);
	                }
	            }

	            // When the view already sits inside a parent, that parent is added in its place,
	            // since ViewGroup.addView throws for a child that already has a parent.
	            container.addView(view.getParent() != null ? (View)view.getParent() : view);
	        }
	    }

	    public void refreshAd(String adInfoJson) {
	        // Only an already registered record is found, and its params are replaced when the map
	        // carries more than five entries.
	        final AdInfo info = this.parseAdInfo(MapParser.parseJsonMap(adInfoJson));
	        if (info != null) {
	            synchronized(this) {
	                MainThreadRunner.runOnMainThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        AdManager2.this.updateAd(info);
	                    }
	                });
	            }
	        }

	    }

	    /**
	     * Loads plugins in the order of configTexts. Each failure is caught inside loadPlugin, so
	     * one bad name does not stop the rest.
	     */
	    public final void initPlugins() {
	        Iterator<String> itr = configTexts.iterator();

	        while(itr.hasNext()) {
	            String className = (String)itr.next();
	            loadPlugin(className);
	        }

	    }

	    public void activityOnCreate(Activity activity) {
	    }

	    /**
	     * Every plugin gets onDestroy for any activity being destroyed, not only the one holding
	     * ads. The activity's container map is dropped so that a new activity reusing the hash
	     * code gets fresh containers.
	     */
	    public void activityOnDestroy(Activity activity) {
	        Iterator<AdPlatformBase> itr = plugins.iterator();

	        while(itr.hasNext()) {
	            AdPlatformBase plugin = (AdPlatformBase)itr.next();
	            if (plugin != null) {
	                plugin.onDestroy();
	            }
	        }

	        String key = activity.hashCode() + "";
	        if (this.layoutsByActivity.containsKey(key)) {
	            this.layoutsByActivity.remove(key);
	        }

	    }

	    public void activityOnPause(Activity activity) {
	        Iterator<AdPlatformBase> itr = plugins.iterator();

	        while(itr.hasNext()) {
	            AdPlatformBase p = (AdPlatformBase)itr.next();
	            if (p != null) {
	                p.onPause();
	            }
	        }

	    }

	    public void activityOnResume(Activity activity) {
	        // Plugins are resumed in load order, and null entries are skipped.
	        LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 171), StringDecoder.decodeString(new byte[0], 46));
	        Iterator<AdPlatformBase> itr = plugins.iterator();

	        while(itr.hasNext()) {
	            AdPlatformBase p = (AdPlatformBase)itr.next();
	            if (p != null) {
	                p.onResume();
	            }
	        }

	    }


	    /**
	     * The order matters: loadConfig fills configTexts, initPlugins reads it, and only plugins
	     * that loaded then receive the attach callback. The helper callback and
	     * MapParser.restoreKeys run after all plugins are attached.
	     */
	    public void applicationAttachBaseContext(Application app, Context base) {
	        this.application = app;
	        this.loadConfig();
	        this.initPlugins();
	        
	        if (this.plugins.size() > 0) {
	            for(int i = 0; i < this.plugins.size(); ++i) {
	                (this.plugins.get(i)).applicationAttachBaseContext(app, base);
	            }
	        }
	        if (NativeAdHelper.callback != null) {
	        	NativeAdHelper.callback.init();
	        }
	        MapParser.restoreKeys();
	    }


	    public void applicationOnCreate(Application app) {
	        // Plugins loaded during attach receive onCreate in the same order.
	        this.application = app;
	        if (this.plugins.size() > 0) {
	            for(int i = 0; i < this.plugins.size(); ++i) {
	                (this.plugins.get(i)).applicationOnCreate(app);
	            }
	        }

	    }

	    /**
	     * Each cached entry is parsed as an XML document, and the text of the first element with
	     * one tag name anywhere under the root becomes a plugin class name if not already present.
	     * An entry whose root has no such element adds nothing.
	     */
	    public void loadConfig() {
	        configTexts.clear();

	        try {
	            String cfg = SdkConfig.getInstance().getConfig(StringDecoder.decodeString(new byte[0], 120));
	            List<String> configs = AssetCacheLoader.loadEntries(this.application, cfg);
	            String TAG = StringDecoder.decodeString(new byte[0], 128);
	            // This catch sits outside the loop, so a parse failure in one entry stops all
	            // later entries from being read; names already collected stay in configTexts.
	            try {
	                LogUtils.logDebug(TAG, StringDecoder.decodeString(new byte[0], 153) + configs.size());

	                for(int i = 0; i < configs.size(); ++i) {
	                    String configText = (String)configs.get(i);
	                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	                    try {
	                        // DOCTYPE declarations are refused where the parser supports this
	                        // feature; a parser without it throws ParserConfigurationException,
	                        // which is ignored so parsing continues without the restriction.
	                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	                    } catch (ParserConfigurationException ignored) {
	                        // Parser does not support the feature
	                    }
	                    DocumentBuilder db = dbf.newDocumentBuilder();
	                    // getBytes uses the platform default charset, so the entry text is
	                    // re-encoded before the parser reads it.
	                    InputStream bis = new ByteArrayInputStream(configText.getBytes());
	                    Document doc = db.parse(bis);
	                    Element element = doc.getDocumentElement();
	                    if (element != null) {
	                        NodeList nodes = element.getElementsByTagName(StringDecoder.decodeString(new byte[0], 90));
	                        Element item = (Element)nodes.item(0);
	                        if (item != null && !configTexts.contains(item.getTextContent())) {
	                            configTexts.add(item.getTextContent());
	                        }
	                    }
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    public Application getApplication() {
	        return this.application;
	    }
	    
	    /**
	     * Loads the class with this class's loader, instantiates it through its no-argument
	     * constructor only if it extends AdPlatformBase, and keeps it only when init returns true.
	     * Any exception, such as an unknown class name, is printed and the plugin is skipped.
	     */
	    public final void loadPlugin(String platformName) {
	        if (platformName != null) {
	            ClassLoader classLoader = AdManager2.class.getClassLoader();

	            try {

		            	if (!assertionsOff) {
		            		if (classLoader == null) {
		            			throw new AssertionError();
		            		}
		            	}
	                
	            	// Held as Object and cast back to Class for the assignability check; the check
	            	// rejects classes that are not plugins before newInstance runs.
	            	Object cls = AdPlatformBase.class;
	                Class<?> c = classLoader.loadClass(platformName);
	                if (((Class)cls).isAssignableFrom(c)) {
	                    AdPlatformBase p = (AdPlatformBase)c.newInstance();
	                    // init receives whatever activity getCurrentActivity finds at this moment,
	                    // which may be null.
	                    if (p.init(this.getCurrentActivity())) {
	                        this.plugins.add(p);
	                    }
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }

	        }
	    }

	    /**
	     * Looks up the overlay NativeVelmeTro cached for this id, typically stored by the load
	     * callback installed in addAdInfo. When found, its session is synced from the given
	     * record; the result is null when nothing is cached or info is null.
	     */
	    public OverlayBase getAdPluginFor(AdInfo info) {
	        if (info != null) {
	            String body = StringDecoder.decodeString(new byte[0], 175) + info.getId() + StringDecoder.decodeString(new byte[0], 114) + info.getType();
	            LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[0], 128), body);
	            OverlayBase ad = (OverlayBase)NativeVelmeTro.getInstance().getNativeData(info.getId());
	            if (ad != null) {
	                ad.getAdSession().syncFrom(info);
	            }

	            return ad;
	        } else {
	            LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 39), StringDecoder.decodeString(new byte[0], 48));
	            return null;
	        }
	    }

	    public void onEvent(String eventName, int clickType) {
	    }

	    /**
	     * Only registered records are affected: the incoming data is merged in, and then either
	     * cached native data is released or the plugin is asked to close the ad.
	     */
	    public void updateAd(AdInfo ad) {
	        String body = StringDecoder.decodeString(new byte[0], 221) + ad;
	        LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 78), body);
	        AdInfo info = this.getAdInfo(ad.getId());
	        if (info != null) {
	            info.update(ad);
	            String pname = info.getPlatformName();
	            AdPlatformBase plugin = findPlugin(pname);
	            String b = TextDecoder.decodeString(new byte[0], 156) + pname + StringDecoder.decodeString(new byte[0], 125) + ad.getMode() + StringDecoder.decodeString(new byte[0], 78) + ad.getType() + StringDecoder.decodeString(new byte[0], 192) + ad.getPlacement();
	            LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 228), b);
	            // Parsed as A || B || (C && cached overlay exists): the cached-overlay check
	            // applies only to the third type, and the first type is matched ignoring case.
	            if (info.getType().equalsIgnoreCase(TextDecoder.decodeString(new byte[0], 168)) || TextUtils.equals(info.getType(), StringDecoder.decodeString(new byte[0], 14)) || TextUtils.equals(info.getType(), StringDecoder.decodeString(new byte[0], 153)) && this.getAdPluginFor(ad) != null) {
	                NativeVelmeTro.getInstance().releaseNativeData(info.getId());
	            } else if (plugin != null) {
	                plugin.closeAD(info);
	            } else {
	                LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 211), TextDecoder.decodeString(new byte[0], 228) + pname);
	            }
	        }

	    }

	    /**
	     * Splits the list on a separator and resolves each piece to a registered record. Pieces
	     * whose id is unknown add null entries, so the list size matches the piece count; an empty
	     * or null input returns null.
	     */
	    public List<AdInfo> parseAdList(String adListJson) {
	        if (TextUtils.isEmpty(adListJson)) {
	            return null;
	        } else {
	            // String.split takes a regular expression, and trailing empty pieces are dropped.
	            String[] splits = adListJson.split(TextDecoder.decodeString(new byte[]{18}, 49));
	            List<AdInfo> infos = new ArrayList<AdInfo>();

	            for(int i = 0; i < splits.length; ++i) {
	                HashMap<String, String> map = MapParser.parseJsonMap(splits[i]);
	                AdInfo info = this.parseAdInfo(map);
	                infos.add(info);
	            }

	            return infos;
	        }
	    }

	    /**
	     * Runs only when showState is not 1. The state flips at once, although the view changes
	     * run later on the main thread.
	     */
	    public void hideAdLayouts() {
	        if (showState != 1) {
	            String TAG = StringDecoder.decodeString(new byte[0], 0);
	            LogUtils.logDebugText(TAG, StringDecoder.decodeString(new byte[0], 144));
	            showState = 1;
	            MainThreadRunner.runOnMainThread(new Runnable() {
	                @Override
	                public void run() {
	                    FrameLayout container = AdManager2.this.getContainerForType(StringDecoder.decodeString(new byte[0], 68));
	                    FrameLayout adSplash = AdManager2.this.getContainerForType(TextDecoder.decodeString(new byte[0], 234));
	                    LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 174), TextDecoder.decodeString(new byte[0], 153) + adSplash + StringDecoder.decodeString(new byte[0], 38) + (adSplash != null ? adSplash.getChildCount() : 0));
	                    LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 243), TextDecoder.decodeString(new byte[0], 49) + container + TextDecoder.decodeString(new byte[0], 179) + (container != null ? container.getChildCount() : 0));
	                    // The banner container is restored only when both other containers are
	                    // missing or empty; if either holds children, showContainers runs instead
	                    // and, with showState now 1, collapses its container.
	                    if ((container == null || container.getChildCount() <= 0) && (adSplash == null || adSplash.getChildCount() <= 0)) {
	                       FrameLayout bannerContainer = AdManager2.this.getContainerForType(StringDecoder.decodeString(new byte[0], 226));
	                        if (bannerContainer != null) {
	                            if (AdManager2.getDisplayMode(AdManager2.this) == 1) {
	                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)bannerContainer.getLayoutParams();
	                                LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 11), StringDecoder.decodeString(new byte[0], 43) + AdManager2.getBannerHeight(AdManager2.this) + TextDecoder.decodeString(new byte[0], 231) + layoutParams.width + StringDecoder.decodeString(new byte[0], 35) + AdManager2.getCachedWidth(AdManager2.this));
	                                layoutParams.height = -2;
	                                // Restores the saved width, or falls back to bannerHeight when
	                                // none was saved. With cachedWidth 720 the width becomes 720;
	                                // with cachedWidth -3 and bannerHeight 1152 it becomes 1152.
	                                // The saved value is then cleared to -3.
	                                layoutParams.width = AdManager2.getCachedWidth(AdManager2.this) != -3 ? AdManager2.getCachedWidth(AdManager2.this) : AdManager2.getBannerHeight(AdManager2.this);
	                                AdManager2.setCachedWidth(AdManager2.this, -3);
	                                bannerContainer.setLayoutParams(layoutParams);
	                            } else {
	                                if (AdManager2.getDisplayMode(AdManager2.this) == 2) {
	                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)bannerContainer.getLayoutParams();
	                                    layoutParams.height = -2;
	                                    layoutParams.width = AdManager2.getCachedWidth(AdManager2.this) != -3 ? AdManager2.getCachedWidth(AdManager2.this) : AdManager2.getBannerHeight(AdManager2.this);
	                                    AdManager2.setCachedWidth(AdManager2.this, -3);
	                                    bannerContainer.setLayoutParams(layoutParams);
	                                }

	                                // Reached for every mode except 1, so modes 0 and 2 make the
	                                // banner VISIBLE (0); mode 0 changes visibility only and
	                                // leaves the size as it is.
	                                bannerContainer.setVisibility(0);
	                            }
	                        }
	                    } else {
	                        AdManager2.this.showContainers();
	                    }

	                }
	            });
	        }

	    }

	    public void removeCachedAd(String adInfoString) {
	        // Both this and removeFromCacheByKey end in NativeVelmeTro.closeNativeAd with the same
	        // string.
	        this.removeFromCache(adInfoString);
	    }

	    public final AdInfo parseAdInfo(HashMap<String, String> map) {
	        // Lookup only: no record is created, and the params are refreshed when the map is
	        // large enough.
	        return this.findAdInfoFromMap(map, true);
	    }

	    /**
	     * Runs only when showState is not 0 and sets it to 0 before the collapse is posted.
	     */
	    public void showContainers() {
	        LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 64), TextDecoder.decodeString(new byte[0], 10));
	        if (showState != 0) {
	            String TAG = TextDecoder.decodeString(new byte[0], 176);
	            LogUtils.logDebugText(TAG, TextDecoder.decodeString(new byte[0], 3));
	            showState = 0;
	            MainThreadRunner.runOnMainThread(new Runnable() {
	                @Override
	                public void run() {
	                    FrameLayout container = AdManager2.this.getContainerForType(StringDecoder.decodeString(new byte[0], 163));
	                    if (container != null) {
	                        if (AdManager2.getDisplayMode(AdManager2.this) == 1) {
	                            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
	                            // The width is saved only when nothing is saved yet, so a second
	                            // collapse does not overwrite the real width with 1 before
	                            // hideAdLayouts restores it.
	                            if (AdManager2.getCachedWidth(AdManager2.this) == -3) {
	                                AdManager2.setCachedWidth(AdManager2.this, layoutParams.width);
	                            }

	                            layoutParams.height = 1;
	                            layoutParams.width = 1;
	                            container.setLayoutParams(layoutParams);
	                        } else {
	                            if (AdManager2.getDisplayMode(AdManager2.this) == 2) {
	                                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
	                                if (AdManager2.getCachedWidth(AdManager2.this) == -3) {
	                                    AdManager2.setCachedWidth(AdManager2.this, layoutParams.width);
	                                }

	                                layoutParams.height = 1;
	                                layoutParams.width = 1;
	                                container.setLayoutParams(layoutParams);
	                            }

	                            // Reached for every mode except 1, so mode 2 both shrinks the
	                            // container and hides it, and mode 0 only sets GONE (8).
	                            container.setVisibility(8);
	                        }
	                    }

	                }
	            });
	        }

	    }

	    public AdInfo getAdInfo(int id) {
	        // Negative ids short-circuit to null without touching the map.
	        return id < 0 ? null : (AdInfo)this.adInfos.get(id);
	    }

	    public void showAdView(View view, String type) {
	        // Unlike addAdView, the container depends only on the type and on getCurrentActivity,
	        // not on the record's mode.
	        this.attachView(view, type, this.getContainerForType(type));
	    }

	    public void updateAdState(String adInfoJson, boolean visible, int delay) {
	        // Passes false, so this lookup never replaces the record's params. visible marks the
	        // record visible; otherwise only the delay is stored.
	        AdInfo info = this.findAdInfoFromMap(MapParser.parseJsonMap(adInfoJson), false);
	        if (info != null) {
	            if (visible) {
	                info.markVisible();
	            } else {
	                info.setDelay(delay);
	            }
	        }

	    }

	    public void onAdEmpty(String adInfoJson) {
	    }

	    /**
	     * Drops the record from the registry, drops cached native data for two types, then
	     * releases the record. A null argument does nothing.
	     */
	    public void removeAdInfo(AdInfo adInfo) {
	        if (adInfo != null) {
	            int adId = adInfo.getId();
	            if (this.adInfos.containsKey(adId)) {
	                this.adInfos.remove(adId);
	            }

	            String type = adInfo.getType();
	            if (type.equalsIgnoreCase(StringDecoder.decodeString(new byte[0], 4)) || type.equalsIgnoreCase(StringDecoder.decodeString(new byte[0], 3))) {
	                NativeVelmeTro.getInstance().removeData(adId);
	            }

	            adInfo.release();
	        }
	        
	    }


	    /**
	     * Prefers SdkCore's activity and falls back to AdController's only when that is null; the
	     * log line is written only when SdkCore supplies one.
	     */
	    public Activity getCurrentActivity() {
	        Activity activity = SdkCore.sharedInstance().getActivity();
	        if (activity != null) {
	            LogUtils.logDebug(TextDecoder.decodeString(new byte[0], 34), TextDecoder.decodeString(new byte[0], 9) + activity.getLocalClassName());
	        }

	        return activity == null ? AdController.getSharedInstance().getActivity() : activity;
	    }

	    /**
	     * Uses the overlay's own session as the incoming data and merges it into the registered
	     * record with the same id. Any exception, including the one raised when no such record
	     * exists, returns false; otherwise the result of openEmbeddedAd is returned.
	     */
	    public boolean handleAdResult(OverlayBase ad, ViewHost c) {
	        if (ad != null && ad.getAdSession() != null) {
	            try {
	                AdInfo nativeAd = ad.getAdSession();
	                AdInfo adInfo = this.getAdInfo(nativeAd.getId());
	                HashMap<String, String> params = nativeAd.getParams();
	                if (!nativeAd.getPlacement().equals(StringDecoder.decodeString(new byte[0], 54))) {
	                    QueryBuilder.build(params);
	                }

	                adInfo.update(nativeAd);
	                if (this.adInfos.size() > 30) {
	                    this.clearFinishedAds();
	                }

	                LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 217), TextDecoder.decodeString(new byte[0], 188) + nativeAd);
	                scheduleCheck(nativeAd);
	                return NativeVelmeTro.getInstance().openEmbeddedAd(ad, c);
	            } catch (Exception e) {
	                return false;
	            }
	        } else {
	            return false;
	        }
	    }

	    public void removeFromCache(String adInfoString) {
	        NativeVelmeTro.getInstance().closeNativeAd(adInfoString);
	    }

	    public void closeAdById(String s) {
	        // The record is marked closed and reported to AdController even when no plugin
	        // matches; the plugin cleanup below needs both a record and a plugin.
	        final AdInfo info = this.parseAdInfo(MapParser.parseJsonMap(s));
	        if (info != null) {
	            info.markClosed();
	            AdController.getSharedInstance().notifyStatusChanged(info);
	        }

	        AdPlatformBase plugin = info != null ? this.findPlugin(info.getPlatformName()) : null;
	        if (plugin != null) {
	            MainThreadRunner.runOnMainThread(new Runnable() {
	                @Override
	                public void run() {
	                    try {
	                        String type = info.getType();
	                        // Native data is removed only for two types; the plugin clears the ad
	                        // and then the registry is swept. A Throwable from any step is caught
	                        // and logged, so the remaining steps after it are skipped.
	                        if (type.equalsIgnoreCase(TextDecoder.decodeString(new byte[0], 243)) || type.equalsIgnoreCase(TextDecoder.decodeString(new byte[0], 174))) {
	                            NativeVelmeTro.getInstance().removeData(info.getId());
	                        }

	                        plugin.clearTimeOutAd(info);
	                        AdManager2.this.clearFinishedAds();
	                    } catch (Throwable e) {
	                        LogUtils.logDebug(TextDecoder.decodeString(new byte[0], 33), TextDecoder.decodeString(new byte[0], 194));
	                    }

	                }
	            });
	        }

	    }


	    /**
	     * Expands the container to MATCH_PARENT in mode 1 or makes it VISIBLE otherwise. If it
	     * already holds views while showState is 1, showContainers then collapses its own
	     * container and sets showState to 0.
	     */
	    public void restoreLayout() {
	        MainThreadRunner.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
	                FrameLayout container = AdManager2.this.getContainerForType(TextDecoder.decodeString(new byte[0], 16));
	                if (container != null) {
	                    if (AdManager2.getDisplayMode(AdManager2.this) == 1) {
	                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
	                        layoutParams.height = -1;
	                        layoutParams.width = -1;
	                        container.setLayoutParams(layoutParams);
	                    } else {
	                        container.setVisibility(0);
	                    }

	                    container.requestLayout();
	                    if (container.getChildCount() > 0 && AdManager2.this.getShowState() == 1) {
	                        AdManager2.this.showContainers();
	                    }

	                }
	            }
	        });
	    }

	    /**
	     * Reads the id from one key; a missing key or null map gives null, and Integer.parseInt
	     * throws NumberFormatException on a non-numeric id. With needParsing set, a map of six
	     * entries replaces the record's params while one of five leaves them alone.
	     */
	    public final AdInfo findAdInfoFromMap(HashMap<String, String> map, boolean needParsing) {
	        if (map == null) {
	            return null;
	        } else {
	            String s = map.get(StringDecoder.decodeString(new byte[0], 224));
	            if (s == null) {
	                return null;
	            } else {
	                int id = Integer.parseInt(s);
	                AdInfo info = this.adInfos.get(id);
	                if (needParsing && info != null && map.size() > 5) {
	                	info.setParams(map);
	                }

	                return info;
	            }
	        }
	    }

	    public OverlayBase loadAdPlugin(String query) {
	        return this.createAdFromConfig(query, 0, 0, 0, 0);
	    }

	    public int getShowState() {
	        return this.showState;
	    }
	    
	    /**
	     * Applies only to two ad types or two placements and positions one container. Position
	     * below 100 puts it at bottom-centre (81); position 130 puts it at top-centre (49) and
	     * stores the offset "30" as an extra. A missing activity makes the container null, and the
	     * resulting exception is logged.
	     */
	    public final void layoutAd(AdInfo info) {
	        String adType = info.getType();
	        String placement = info.getPlacement();
	        String desc = StringDecoder.decodeString(new byte[0], 145) + adType + TextDecoder.decodeString(new byte[0], 180) + placement + TextDecoder.decodeString(new byte[0], 222) + info.getPosition();
	        LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 117), desc);
	        if (TextUtils.equals(adType, TextDecoder.decodeString(new byte[0], 144)) || TextUtils.equals(adType, StringDecoder.decodeString(new byte[0], 57)) || TextUtils.equals(placement, StringDecoder.decodeString(new byte[0], 49)) || TextUtils.equals(placement, TextDecoder.decodeString(new byte[0], 88))) {
	            try {
	                int value = info.getPosition();
	                FrameLayout bannerView = this.getContainerForType(TextDecoder.decodeString(new byte[0], 111));
	                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bannerView.getLayoutParams();
	                // Positions of 100 and above put the banner at the top, offset by the rest
	                if (value < 100) {
	                    params.gravity = 81;
	                } else {
	                    int offset = value - 100;
	                    String key = TextDecoder.decodeString(new byte[0], 10);
	                    info.putExtra(key, offset + "");
	                    params.gravity = 49;
	                }

	                bannerView.setLayoutParams(params);
	            } catch (Exception e) {
	                LogUtils.logDebugWithThrowable(StringDecoder.decodeString(new byte[0], 42), TextDecoder.decodeString(new byte[0], 251), e);
	            }
	        }

	    }

	    /**
	     * The record is stored before the load is posted, so lookups succeed at once; a record
	     * with the same id is replaced. On the main thread the plugin loads it, and when no plugin
	     * exists, reportError records the failure.
	     */
	    public void addAdInfo(String adInfoJson) {
	        final AdInfo info = new AdInfo();
	        if (info.parseJson(adInfoJson)) {
	            synchronized(this) {
	                this.adInfos.put(info.getId(), info);
	                MainThreadRunner.runOnMainThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        String pname = info.getPlatformName();
	                        AdPlatformBase plugin = AdManager2.this.findPlugin(pname);
	                        if (null != plugin) {
	                            // For these types a load callback caches the finished overlay in
	                            // NativeVelmeTro under the record's id, which getAdPluginFor and
	                            // dispatchAd later look up.
	                            if (info.getType().equals(StringDecoder.decodeString(new byte[0], 55)) || info.getType().equals(TextDecoder.decodeString(new byte[0], 51)) || info.getType().contains(TextDecoder.decodeString(new byte[0], 91)) || info.getType().equals(TextDecoder.decodeString(new byte[0], 91))) {
	                                info.setCallback(new AdInfo.LoadCallback() {
	                                    @Override
	                                    public void onError(String msg, String code) {
	                                        LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 249), TextDecoder.decodeString(new byte[0], 206) + info.getId());
	                                    }

	                                    @Override
	                                    public void onSuccess(OverlayBase overlay) {
	                                        NativeVelmeTro.getInstance().putNativeData(info.getId(), overlay);
	                                        LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 221), StringDecoder.decodeString(new byte[0], 54) + info.getId());
	                                    }
	                                });
	                            }

	                            // prepareLoad runs before loadAD, and periodic tracking is counted
	                            // per ad type after the load is requested.
	                            info.prepareLoad();
	                            plugin.loadAD(info);
	                            EventReporter.getInstance().trackPeriodic(info.getType());
	                        } else {
	                            info.reportError("", TextDecoder.decodeString(new byte[0], 58) + pname);
	                            LogUtils.logDebugText(TextDecoder.decodeString(new byte[0], 33), TextDecoder.decodeString(new byte[0], 250) + pname);
	                        }

	                    }
	                });
	            }
	        }

	    }

	    public boolean isEnabled() {
	        return this.enabled;
	    }

	    public AdInfo findAdInfo(String adInfoJson) {
	        // Empty or null JSON returns null before parsing.
	        if (TextUtils.isEmpty(adInfoJson)) {
	            return null;
	        }
	        return this.parseAdInfo(MapParser.parseJsonMap(adInfoJson));
	    }

	    /**
	     * The first call for an activity builds the full set of standard containers, registers
	     * each under one or two type keys, and caches the map. A type outside that set gets a new
	     * full-screen container tagged with the type, and later calls return the cached layout.
	     */
	    public final FrameLayout getOrCreateLayout(Activity activity, String type) {
	        String key = activity.hashCode() + "";
	        HashMap<String, FrameLayout> layouts = this.layoutsByActivity.get(key);
	        if (layouts != null) {
	            if (layouts.containsKey(type)) {
	                return layouts.get(type);
	            }
	        } else {
	            layouts = new HashMap<String, FrameLayout>();
	            FrameLayout bannerLayout = new FrameLayout(activity);
	            FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(-1, -1);
	            bannerLayout.setTag(StringDecoder.decodeString(new byte[0], 46));
	            // addContentView stacks each container over the content added before it, so
	            // containers added later are drawn on top.
	            activity.addContentView(bannerLayout, ps);
	            layouts.put(TextDecoder.decodeString(new byte[0], 175), bannerLayout);
	            FrameLayout interactiveLayout = new FrameLayout(activity);
	            FrameLayout.LayoutParams layoutPs = new FrameLayout.LayoutParams(-1, -1);
	            layoutPs.gravity = 81;
	            interactiveLayout.setTag(TextDecoder.decodeString(new byte[0], 75));
	            activity.addContentView(interactiveLayout, layoutPs);
	            layouts.put(StringDecoder.decodeString(new byte[0], 160), interactiveLayout);
	            layouts.put(StringDecoder.decodeString(new byte[0], 19), interactiveLayout);
	            FrameLayout fl = new FrameLayout(activity);
	            fl.setTag(StringDecoder.decodeString(new byte[0], 25));
	            FrameLayout.LayoutParams bLayoutPs = null;
	            DisplayMetrics metrics = new DisplayMetrics();
	            WindowManager wm = (WindowManager)activity.getSystemService(StringDecoder.decodeString(new byte[0], 184));
	            wm.getDefaultDisplay().getMetrics(metrics);
	            int h = metrics.widthPixels;
	            int m = metrics.heightPixels;
	            // s is the short side and l the long one. On 1080x1920, f is 0.5625, giving -1
	            // (MATCH_PARENT) unless the overlay mode is 0, which gives 1920*3/5 = 1152. On
	            // 1600x1920, f is about 0.83, so 1152 is used whatever the mode.
	            int s = h >= m ? m : h;
	            int l = h >= m ? h : m;
	            float f = (float)s / (float)l;
	            // Near-square screens, or overlay mode 0, get a container three fifths of the long side wide
	            if ((double)f > 0.8D || ConfigManager.getInstance().getOverlayMode() == 0) {
	                this.bannerHeight = l * 3 / 5;
	            } else {
	                this.bannerHeight = -1;
	            }

	            LogUtils.logDebugText(StringDecoder.decodeString(new byte[0], 48), StringDecoder.decodeString(new byte[0], 159) + this.bannerHeight + TextDecoder.decodeString(new byte[0], 213) + metrics.heightPixels);
	            // The bottom-centred container takes bannerHeight as its width and wraps its
	            // content in height.
	            bLayoutPs = new FrameLayout.LayoutParams(this.bannerHeight, -2);
	            bLayoutPs.gravity = 81;
	            activity.addContentView(fl, bLayoutPs);
	            layouts.put(StringDecoder.decodeString(new byte[0], 120), fl);
	            layouts.put(StringDecoder.decodeString(new byte[0], 82), fl);
	            FrameLayout splashLayout = new FrameLayout(activity);
	            FrameLayout.LayoutParams splashPs = new FrameLayout.LayoutParams(-1, -1);
	            splashLayout.setTag(StringDecoder.decodeString(new byte[0], 117));
	            activity.addContentView(splashLayout, splashPs);
	            layouts.put(StringDecoder.decodeString(new byte[0], 243), splashLayout);
	            layouts.put(TextDecoder.decodeString(new byte[0], 247), splashLayout);
	            FrameLayout invisibleLayout = new FrameLayout(activity);
	            // A 1x1 container, so views added here take almost no screen space.
	            FrameLayout.LayoutParams invisiblePs = new FrameLayout.LayoutParams(1, 1);
	            activity.addContentView(invisibleLayout, invisiblePs);
	            layouts.put(StringDecoder.decodeString(new byte[0], 172), invisibleLayout);
	            FrameLayout mediaLayout = new FrameLayout(activity);
	            // Sized to its content, with no gravity set.
	            FrameLayout.LayoutParams mediaPs = new FrameLayout.LayoutParams(-2, -2);
	            activity.addContentView(mediaLayout, mediaPs);
	            layouts.put(TextDecoder.decodeString(new byte[0], 97), mediaLayout);
	            FrameLayout iaLayout = new FrameLayout(activity);
	            FrameLayout.LayoutParams iaPs = new FrameLayout.LayoutParams(-1, -1);
	            iaLayout.setTag(StringDecoder.decodeString(new byte[0], 233));
	            activity.addContentView(iaLayout, iaPs);
	            layouts.put(TextDecoder.decodeString(new byte[0], 142), iaLayout);
	            layouts.put(TextDecoder.decodeString(new byte[0], 202), iaLayout);
	            // The map is stored before returning, so the next call for this activity takes the
	            // cached path.
	            this.layoutsByActivity.put(key, layouts);
	            if (layouts.get(type) != null) {
	                return layouts.get(type);
	            }
	        }

	        // Reached when the type is not a standard key, whether the map was just built or
	        // already existed.
	        FrameLayout defaultLayout = new FrameLayout(activity);
	        FrameLayout.LayoutParams dps = new FrameLayout.LayoutParams(-1, -1);
	        defaultLayout.setTag(type);
	        activity.addContentView(defaultLayout, dps);
	        layouts.put(type, defaultLayout);
	        this.layoutsByActivity.put(key, layouts);
	        return defaultLayout;
	    }

	    public void removeFromCacheByKey(String adInfoString) {
	        this.removeFromCache(adInfoString);
	    }

	    /**
	     * The first resolved record carries the request. When several pieces were sent, the whole
	     * JSON is stored on it as an extra, and dispatch is posted to the main thread with a
	     * listener built from createAdListener.
	     */
	    public void showAdList(String adListJson) {
	        List<AdInfo> adlist = getManager().parseAdList(adListJson);
	        AdInfo info = null;

	        if (adlist != null) {
	            info = (AdInfo)adlist.get(0);
	            if (info != null && adlist.size() > 1) {
	                info.putExtra(StringDecoder.decodeString(new byte[0], 155), adListJson);
	            }
	        }

	        // The whole input is parsed again as one map, and setParams replaces any params the
	        // per-piece lookup set on the first record.
	        HashMap<String, String> map = MapParser.parseJsonMap(adListJson);
	        if (info != null) {
	            info.setParams(map);
	            synchronized (this) {
	            	final AdInfo adInfo = info;
	            	MainThreadRunner.runOnMainThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        AdManager2.this.dispatchAd(adInfo, AdManager2.this.createAdListener(adInfo));
	                    }
	                });
	            }
	        }
	    }

	    public void setDisplayMode(int displayMode) {
	        this.displayMode = displayMode;
	    }

	    /**
	     * Loads a class by name, looks up a declared no-argument method, creates an instance
	     * through the no-argument constructor and invokes the method. Every failure is printed or
	     * swallowed, and the result is always {0, 0}.
	     */
	    public int[] invokeSdkInit() {
			try {
				@SuppressWarnings("rawtypes")
				final Class sdkClass = Class.forName(TextDecoder.decodeString(new byte[0], 117));
				final String initMethodName = TextDecoder.decodeString(new byte[0], 60);
				try {
					final java.lang.reflect.Method initMethod = sdkClass.getDeclaredMethod(initMethodName);
					Object sdkInstance = sdkClass.newInstance();
					try {
						initMethod.invoke(sdkInstance);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {}
			return new int[] { 0, 0 };
	    }
	    
		public final void scheduleCheck(AdInfo adInfo) {
			
			// Parsed as (adInfo != null && first placement) || second placement. A match posts
			// invokeSdkInit to run 2000 ms later.
			if (adInfo != null && adInfo.getPlacement().equals(StringDecoder.decodeString(new byte[0], 27)) || adInfo.getPlacement().equals(TextDecoder.decodeString(new byte[0], 42))) {
				MainThreadUtil.postDelayed3(new Runnable() {
					@Override
					public void run() {
						invokeSdkInit();
					}
				}, 2000L);
			}

		}
		
	    
	
	    public void handleViewAction(View view, String tag) {
	        this.showAdView(view, tag);
	    }

	    // Shows the ad whose JSON the game sends, once it is loaded
	    public void processAd(String adInfoJson) {
	        this.showAdList(adInfoJson);
	    }

	    // Sends the game the state of every ad it registered
	    public void flushPending() {
	        // The values view of a ConcurrentHashMap is weakly consistent, so records added or
	        // removed during the loop may or may not be reported.
	        for (AdInfo info : this.adInfos.values()) {
	            AdController.getSharedInstance().notifyStatusChanged(info);
	        }
	    }
}
