/*
 * SocialManager is a single shared registry of SocialPlatform agents, keyed by each agent's
 * integer type. init reads agent class names from configuration entries and creates each one by
 * reflection, but an agent joins the agents list only when its own init callback runs; init then
 * reads a default type from an XML asset. Actions such as login, share, invite, logout and
 * updateUserInfo are posted through MainThreadUtil.post4 and look up their agent when they run,
 * while queries look it up on the caller's thread. The activity lifecycle methods pass each event
 * to every registered agent, and activityOnCreate runs init first. Listeners that ask for wxAppid
 * before it is set are queued, and setWxAppid delivers it to them.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.platform.SocialPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.assets.loader.AssetCacheLoader;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.callback.ResultData;
import app.callback.ResultListener;
import app.callback.StringResultListener;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.SdkCore;
import ooo0O0o.OOooo0o0.o0o0Ooo.o0o0Ooo.facade.PayFacade;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Static and shared by every instance. loadAgentNames clears and refills it, and init reads it
     * to decide which classes to load.
     */
    private static final List<String> agentNames;
    private static SocialManager instance;
    /**
     * Holds only agents whose init callback has run. getAgent searches it in order, so the first
     * agent with a matching type wins.
     */
    private List<SocialPlatform> agents;
    /**
     * Is 0 from the constructor until init runs, then 1 unless the asset text selects 2, 3 or 4.
     */
    private int defaultType;
    /**
     * init sets this before any loading starts, so init never loads twice, even when a loading
     * step fails or throws.
     */
    private boolean inited;
    /**
     * Created lazily in registerWxConfigCallback. It holds the listeners still waiting for a
     * non-empty wxAppid until notifyWxConfigCallbacks empties it.
     */
    private CopyOnWriteArrayList<StringResultListener> wxConfigCallbacks;
    /**
     * volatile so that a value stored by setWxAppid on one thread is seen by
     * registerWxConfigCallback on another.
     */
    private volatile String wxAppid;

    static {
        // Starts empty and is filled only by loadAgentNames.
        List arrayList = new ArrayList<String>() {
        };
        agentNames = arrayList;
        instance = null;
    }

    /**
     * Returns the same list object, not a copy, so the init callback in loadAgent can add to the
     * manager's list through it.
     */
    public static List getAgents(SocialManager socialManager) {
        return socialManager.agents;
    }

    /**
     * The listener that UpdateUserInfoTask hands to the one-argument updateUserInfo when
     * updateType is 0. It keeps a reference to the task that created it.
     */
    public static class UpdateUserInfoCallback implements ResultListener {
        public final UpdateUserInfoTask task;

        public UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
            this.task = updateUserInfoTask;
        }

        @Override // app.callback.ResultListener
        public void onResult(ResultData resultData) {
            resultData.fillMap(new HashMap<>());
            throw null;
        }
    }

    /**
     * The listener that UpdateUserInfoTask hands to the two-argument updateUserInfo when
     * updateType is not 0.
     */
    public static class UpdateUserInfoWithTypeCallback implements ResultListener {
        public final UpdateUserInfoTask task;

        public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask updateUserInfoTask) {
            this.task = updateUserInfoTask;
        }

        @Override // app.callback.ResultListener
        public void onResult(ResultData resultData) {
            resultData.fillMap(new HashMap<>());
            throw null;
        }
    }

    /**
     * Posted by updateUserInfo(int, int). It stores only the two type numbers and looks up the
     * agent when it runs, not when it is built.
     */
    public static class UpdateUserInfoTask implements Runnable {
        public final int agentType;
        public final int updateType;

        public UpdateUserInfoTask(SocialManager socialManager, int i, int i2) {
            this.agentType = i;
            this.updateType = i2;
        }

        @Override // java.lang.Runnable
        public void run() {
            // The agent is looked up through the singleton at run time. If no agent of agentType
            // is registered by then, nothing happens and no listener is ever called.
            SocialPlatform agent = SocialManager.getInstance().getAgent(this.agentType);
            if (agent != null) {
                int i = this.updateType;
                // With updateType 0 the agent's own default update is used. Any other value, for
                // example 2, calls the overload and passes 2 through unchanged.
                if (i == 0) {
                    agent.updateUserInfo(new UpdateUserInfoCallback(this));
                } else {
                    agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(this), i);
                }
            }
        }
    }

    /**
     * Posted by login(int, int). It carries the agent type and a login type that is passed
     * straight to the agent.
     */
    public static class LoginWithTypeTask implements Runnable {
        public final int agentType;
        public final int loginType;

        public LoginWithTypeTask(SocialManager socialManager, int i, int i2) {
            this.agentType = i;
            this.loginType = i2;
        }

        @Override // java.lang.Runnable
        public void run() {
            SocialPlatform agent = SocialManager.getInstance().getAgent(this.agentType);
            // A missing agent drops the request silently, and the caller gets no result.
            if (agent != null) {
                agent.login(this.loginType, new LoginWithTypeCallback(this));
            }
        }
    }

    public static class LoginWithTypeCallback implements ResultListener {
        public final LoginWithTypeTask task;

        public LoginWithTypeCallback(LoginWithTypeTask loginWithTypeTask) {
            this.task = loginWithTypeTask;
        }

        @Override // app.callback.ResultListener
        public void onResult(ResultData resultData) {
            resultData.fillMap(new HashMap<>());
            throw null;
        }
    }

    /**
     * Posted by login(int). It holds only the agent type and resolves the agent when it runs.
     */
    public static class LoginTask implements Runnable {
        public final int agentType;

        public LoginTask(SocialManager socialManager, int i) {
            this.agentType = i;
        }

        @Override // java.lang.Runnable
        public void run() {
            SocialPlatform agent = SocialManager.getInstance().getAgent(this.agentType);
            if (agent != null) {
                agent.login(new LoginCallback(this));
            }
        }
    }

    /**
     * The listener that LoginTask passes to the agent's one-argument login.
     */
    public static class LoginCallback implements ResultListener {
        public final LoginTask task;

        public LoginCallback(LoginTask loginTask) {
            this.task = loginTask;
        }

        @Override // app.callback.ResultListener
        public void onResult(ResultData resultData) {
            resultData.fillMap(new HashMap<>());
            throw null;
        }
    }

    /**
     * Synchronized on the instance, so two concurrent first calls cannot both load agents. The
     * order matters: names are read first, then each class is loaded, and only then is the default
     * type read.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                loadAgentNames(SdkCore.sharedInstance().getContext());
                // Registering an agent happens in that agent's init callback. An agent is in
                // agents only after its callback has run, which may be after this loop ends.
                for (String str : agentNames) {
                    loadAgent(str);
                }
                // The default is set to 1 before the asset is read, so a failed read or text that
                // matches nothing leaves it at 1.
                this.defaultType = 1;
                try {
                    InputStream inputStreamOpen = SdkCore.sharedInstance().getContext().getAssets().open(StringDecoder.decodeString(new byte[]{}, 138));
                    // Only the first element with the decoded tag name is used, and its whole text
                    // content is compared.
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStreamOpen).getDocumentElement();
                    if (documentElement != null) {
                        Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 92)).item(0);
                        if (element != null) {
                            String str2 = element.getTextContent();
                            // The four texts are compared without regard to case and map to types
                            // 1 to 4 in order. Text that matches none of them keeps type 1.
                            if (str2.equalsIgnoreCase(XorDecoder.decodeString(new byte[]{}, 27))) {
                                this.defaultType = 1;
                            } else if (str2.equalsIgnoreCase(XorDecoder.decodeString(new byte[]{}, 113))) {
                                this.defaultType = 2;
                            } else if (str2.equalsIgnoreCase(XorDecoder.decodeString(new byte[]{}, 70))) {
                                this.defaultType = 3;
                            } else if (str2.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 180))) {
                                this.defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                    // a missing or unreadable asset keeps the default type
                }
            }
        }
    }

    /**
     * Before init has run, defaultType is 0, so this returns null unless some agent reports type
     * 0.
     */
    public SocialPlatform getDefaultAgent() {
        return getAgent(this.defaultType);
    }

    /**
     * Only type 3 does anything, and every other value returns without effect. A successful
     * getPackageInfo leads to the first intent, built from its URI prefix plus str.
     */
    public void launchPage(final int i, final String str, final String str2) {
        if (i == 3) {
            try {
                SdkCore.sharedInstance().getContext().getPackageManager().getPackageInfo(XorDecoder.decodeString(new byte[]{}, 178), 0);
                SdkCore.sharedInstance().getContext().startActivity(new Intent(XorDecoder.decodeString(new byte[]{}, 33), Uri.parse(XorDecoder.decodeString(new byte[]{}, 183) + str)));
            } catch (Exception unused) {
                // Reached when getPackageInfo throws because the package is absent, or when the
                // first startActivity throws. It then opens the second URI, built with str2.
                SdkCore.sharedInstance().getContext().startActivity(new Intent(StringDecoder.decodeString(new byte[]{}, 26), Uri.parse(StringDecoder.decodeString(new byte[]{}, 163) + str2)));
            }
        }
    }

    /**
     * Returns at once; the login runs later through the posted LoginTask.
     */
    public void login(final int i) {
        MainThreadUtil.post4(new LoginTask(this, i));
    }

    /**
     * The listener is called with null ResultData when no agent of type i is registered, so
     * callers must handle a null result.
     */
    public void login(final int i, final ResultListener resultListener) {
        MainThreadUtil.post4(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SocialPlatform agent = SocialManager.this.getInstance().getAgent(i);
                if (agent != null) {
                    agent.login(resultListener);
                } else {
                    resultListener.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and gives false when no agent of that type is registered.
     */
    public boolean isSupportSocialAgent(int i) {
        SocialPlatform agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * The work runs later in a posted runnable, and the agent's result is received and ignored.
     */
    public void invite(final HashMap<String, String> map) {
        MainThreadUtil.post4(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Returns without effect if the map is null or lacks the first key.
                if (map == null || map.get(StringDecoder.decodeString(new byte[]{}, 134)) == null) {
                    return;
                }
                // The agent type is parsed from a second map entry. A value that is not numeric,
                // or is absent, makes parseInt throw inside the posted runnable.
                SocialPlatform agent = SocialManager.this.getInstance().getAgent(Integer.parseInt((String) map.get(StringDecoder.decodeString(new byte[]{}, 42))));
                if (agent != null) {
                    agent.invite(map, new ResultListener() {
                        @Override // app.callback.ResultListener
                        public void onResult(ResultData resultData) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It returns Boolean.FALSE when the map is null, the first key is
     * missing or no agent matches; otherwise it returns whatever the agent's inviteEnable gives.
     */
    public Boolean inviteEnable(HashMap<String, String> map) {
        if (map != null && map.get(StringDecoder.decodeString(new byte[]{}, 192)) != null) {
            SocialPlatform agent = getInstance().getAgent(Integer.parseInt(map.get(XorDecoder.decodeString(new byte[]{}, 20))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Has the same structure as invite. It checks the map and one key, parses the agent type from
     * another key, and posts the work.
     */
    public void share(final HashMap<String, String> map) {
        MainThreadUtil.post4(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (map == null || map.get(StringDecoder.decodeString(new byte[]{}, 152)) == null) {
                    return;
                }
                SocialPlatform agent = SocialManager.this.getInstance().getAgent(Integer.parseInt((String) map.get(StringDecoder.decodeString(new byte[]{}, 76))));
                if (agent != null) {
                    agent.share(map, new ResultListener() {
                        @Override // app.callback.ResultListener
                        public void onResult(ResultData resultData) {
                            if (resultData != null) {
                                resultData.getPayload();
                                throw null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The instance is created on the first call and reused after that. The constructor does not
     * call init.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Reports the agent's own init state, not this manager's inited flag. It gives false when no
     * agent matches.
     */
    public boolean isInited(int i) {
        SocialPlatform agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * Gives false both when no agent of type i is registered and when that agent reports it is not
     * logged in.
     */
    public boolean isLogined(int i) {
        SocialPlatform agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * Posted like the other actions, and a missing agent makes it a silent no-op.
     */
    public void logout(final int i) {
        MainThreadUtil.post4(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SocialPlatform agent = SocialManager.this.getInstance().getAgent(i);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Called directly on the caller's thread rather than posted, and ignored when no agent
     * matches.
     */
    public void launchMiniProgram(int i, String str, String str2) {
        SocialPlatform agent = getInstance().getAgent(i);
        if (agent != null) {
            agent.launchMiniProgram(str, str2);
        }
    }

    /**
     * Passes the map to the agent unchanged on the caller's thread. It does nothing when no agent
     * matches.
     */
    public void setUserInfo(int i, HashMap<String, String> map) {
        SocialPlatform agent = getInstance().getAgent(i);
        if (agent != null) {
            agent.setUserInfo(map);
        }
    }

    /**
     * Returns null both when no agent matches and when the agent has no user info, so callers
     * cannot tell these cases apart. Otherwise it returns what fillMap gives for a fresh HashMap.
     */
    public HashMap<String, String> getUserInfo(int i) {
        SocialPlatform agent = getInstance().getAgent(i);
        if (agent != null) {
            ResultData userInfo = agent.getUserInfo();
            if (userInfo != null) {
                return userInfo.fillMap(new HashMap<>());
            }
            return null;
        }
        return null;
    }

    /**
     * Works like getUserInfo, but for the agent's stored login result.
     */
    public HashMap<String, String> getLoginResult(int i) {
        SocialPlatform agent = getInstance().getAgent(i);
        if (agent != null) {
            ResultData loginResult = agent.getLoginResult();
            if (loginResult != null) {
                return loginResult.fillMap(new HashMap<>());
            }
            return null;
        }
        return null;
    }

    /**
     * A missing agent makes the listener receive null ResultData on the posted runnable.
     */
    public void updateUserInfo(final int i, final ResultListener resultListener) {
        MainThreadUtil.post4(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SocialPlatform agent = SocialManager.this.getInstance().getAgent(i);
                if (agent != null) {
                    agent.updateUserInfo(resultListener);
                } else {
                    resultListener.onResult(null);
                }
            }
        });
    }

    /**
     * A linear search that returns the first agent whose getType equals i, or null. For example,
     * with registered types [1, 3], getAgent(2) returns null.
     */
    public SocialPlatform getAgent(int i) {
        for (SocialPlatform socialPlatform : this.agents) {
            if (socialPlatform.getType() == i) {
                return socialPlatform;
            }
        }
        return null;
    }

    /**
     * init runs before the agents are told, so the first activity creation triggers loading.
     * Agents whose init callback has not run yet miss this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onCreate(activity);
        }
    }

    /**
     * This and the lifecycle methods below visit every registered agent in registration order, and
     * an agent added later misses the earlier events.
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onNewIntent(activity, intent);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onStop(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onDestroy(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onRestart(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onStart(activity);
        }
    }

    /**
     * The request code, result code and intent reach every agent unchanged, and each agent decides
     * whether the result is its own.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onActivityResult(activity, i, i2, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onConfigurationChanged(activity, configuration);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (SocialPlatform socialPlatform : this.agents) {
            socialPlatform.onSaveInstanceState(activity, bundle);
        }
    }

    /**
     * Note the argument order: i2 selects the agent, and i is passed through as the request's
     * first argument. The lookup runs on the caller's thread, not posted.
     */
    public void askPeopleForSomething(final int i, String[] strArr, String str, String str2, int i2) {
        SocialPlatform agent = getInstance().getAgent(i2);
        if (agent != null) {
            agent.askPeopleForSomething(i, strArr, str, str2, new ResultListener() {
                @Override // app.callback.ResultListener
                public void onResult(ResultData resultData) {
                    resultData.fillMap(new HashMap<>());
                    throw null;
                }
            });
        }
    }

    /**
     * Posts an UpdateUserInfoTask, where i is the agent type and i2 the update type (0 picks the
     * agent's default update).
     */
    public void updateUserInfo(int i, int i2) {
        MainThreadUtil.post4(new UpdateUserInfoTask(this, i, i2));
    }

    // Instantiates the named agent class and registers it once its init has finished.
    private void loadAgent(final String str) {
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 11), StringDecoder.decodeString(new byte[]{}, 175) + str);
        // Null names are skipped after logging.
        if (str == null) {
            return;
        }
        Class cls = SocialPlatform.class;
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            // Uses the class loader that loaded SocialManager. A class that cannot be found, or
            // has no public no-argument constructor, falls into the catch below.
            Class<?> clsLoadClass = classLoader.loadClass(str);
            // Classes that do not implement SocialPlatform are ignored without any log entry.
            if (cls.isAssignableFrom(clsLoadClass)) {
                final SocialPlatform socialPlatform = (SocialPlatform) clsLoadClass.newInstance();
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 102), XorDecoder.decodeString(new byte[]{}, 45));
                socialPlatform.init(SdkCore.sharedInstance().getContext(), new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 46), XorDecoder.decodeString(new byte[]{}, 129) + str);
                        // Registration happens only here. An agent whose init never calls back is
                        // never found by getAgent, and one that calls back twice is added twice.
                        SocialManager.getAgents(SocialManager.this).add(socialPlatform);
                    }
                });
            }
        } catch (Exception unused) {
            // agents that cannot be loaded are skipped
        }
    }

    /**
     * Leaves defaultType at 0 and agents empty until init runs.
     */
    public SocialManager() {
        this.agents = new ArrayList();
        this.inited = false;
        this.defaultType = 0;
    }

    // Reads the agent class names from the configured XML entries into agentNames.
    private void loadAgentNames(Context context) {
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 36), XorDecoder.decodeString(new byte[]{}, 43));
        // A null context returns before clearing, so agentNames keeps whatever it held before.
        if (context == null) {
            return;
        }
        // Cleared so that reloading does not add the same names twice.
        agentNames.clear();
        try {
            try {
                String strDecodeString = StringDecoder.decodeString(new byte[]{}, 247);
                // The configured value is passed to AssetCacheLoader.loadEntries, which returns
                // the entries to parse.
                String configInAssets = PayFacade.getShared().getConfig(strDecodeString);
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 132), XorDecoder.decodeString(new byte[]{}, 245) + configInAssets);
                List<String> listLoadEntries = AssetCacheLoader.loadEntries(context, configInAssets);
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 3), XorDecoder.decodeString(new byte[]{}, 10) + listLoadEntries);
                // A null or empty entry list logs a message and returns, which leaves agentNames
                // empty.
                if (listLoadEntries != null && listLoadEntries.size() != 0) {
                    Iterator<String> it = listLoadEntries.iterator();
                    while (it.hasNext()) {
                        // Each entry is parsed as its own XML document from bytes in the platform
                        // charset. Only the first element with the decoded tag adds a name.
                        Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String) it.next()).getBytes())).getDocumentElement();
                        if (documentElement != null) {
                            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 248));
                            Element element = (Element) documentElement.getElementsByTagName(XorDecoder.decodeString(new byte[]{}, 39)).item(0);
                            if (element != null) {
                                agentNames.add(element.getTextContent());
                                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 46) + element.getTextContent());
                            }
                        }
                    }
                } else {
                    LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 209), XorDecoder.decodeString(new byte[]{}, 141));
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e2) {
                e2.printStackTrace();
            } catch (SAXException e3) {
                e3.printStackTrace();
            }
        } catch (RuntimeException | Error e4) {
            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 58), XorDecoder.decodeString(new byte[]{}, 146));
            throw e4;
        }
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 45), XorDecoder.decodeString(new byte[]{}, 51));
    }

    /**
     * The pending list is created even when the listener is null. A null listener is then ignored.
     */
    public void registerWxConfigCallback(StringResultListener stringResultListener) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (stringResultListener == null) {
            return;
        }
        // A wxAppid that is already set is delivered at once on the caller's thread. Otherwise the
        // listener waits for setWxAppid.
        if (!TextUtils.isEmpty(this.wxAppid)) {
            stringResultListener.onResult(this.wxAppid);
        } else {
            this.wxConfigCallbacks.add(stringResultListener);
        }
    }

    /**
     * Locks on the class. Iterating a CopyOnWriteArrayList works over a snapshot, so removing each
     * listener after calling it does not disturb the loop.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            CopyOnWriteArrayList<StringResultListener> copyOnWriteArrayList = this.wxConfigCallbacks;
            if (copyOnWriteArrayList != null && copyOnWriteArrayList.size() != 0) {
                Iterator<StringResultListener> it = this.wxConfigCallbacks.iterator();
                while (it.hasNext()) {
                    StringResultListener next = it.next();
                    next.onResult(this.wxAppid);
                    this.wxConfigCallbacks.remove(next);
                }
            } else {
                LogUtils.log(StringDecoder.decodeString(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 86));
            }
        }
    }

    /**
     * Stores the value before notifying. Queued listeners therefore receive this value, and they
     * are removed even if it is null or empty.
     */
    public void setWxAppid(String str) {
        this.wxAppid = str;
        notifyWxConfigCallbacks();
    }

    /**
     * Always uses the agent of type 1, whatever the default type is, and passes null to the
     * listener when that agent is absent.
     */
    public void openWxCustomer(final String str, final String str2, final ResultListener resultListener) {
        MainThreadUtil.post4(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SocialPlatform agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(str, str2, resultListener);
                } else {
                    resultListener.onResult(null);
                }
            }
        });
    }

    /**
     * Posted, and a silent no-op when no agent of type i is registered.
     */
    public void openApplication(final int i) {
        MainThreadUtil.post4(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SocialPlatform agent = SocialManager.this.getInstance().getAgent(i);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Posts a LoginWithTypeTask, where i selects the agent and i2 is passed to the agent as the
     * login type.
     */
    public void login(final int i, final int i2) {
        MainThreadUtil.post4(new LoginWithTypeTask(this, i, i2));
    }
}
