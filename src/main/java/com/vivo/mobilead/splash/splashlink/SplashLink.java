/*
 * Collects per-stage values of one splash ad request into a concurrent map and reports them once,
 * as nested JSON, from a worker thread. delayRunTask must run first: it creates the map and
 * schedules SplashLinkTask, and putLink drops values while the map is null. When the task runs, it
 * builds the JSON through the structure methods, reports it along with taskKey, fetchTimeout and
 * adItemData, and then clears the map. Calls made after that are ignored until delayRunTask is
 * called again.
 */
package com.vivo.mobilead.splash.splashlink;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏链路
 */
public class SplashLink {


    /**
     * Delay given to WorkerThread.runOnWorkerThread before the report task runs.
     */
    public static final long DEFAULTTIME = 10000;
    /**
     * Identifies this link to SplashLinkManager, which drops it once the report is sent.
     */
    public String taskKey;
    /**
     * Sent in the report together with the link JSON.
     */
    public int fetchTimeout;


    /**
     * Read when the task runs, so the last value set before then is reported.
     */
    public ADItemData adItemData;

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setFetchTimeout(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public void setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    /**
     * 处理过程的容器
     */
    private ConcurrentHashMap<String, Object> links;

    /**
     * String.split treats the separator as a regex and returns the second piece; for example,
     * pieces ["x","y","z"] give "y", and a key without the separator comes back unchanged.
     */
    private String splitKey(String key) {
        String[] result = key.split(StringDecoder.decodeString(new byte[]{}, 102));
        if (result != null && result.length > 1) {
            return result[1];
        } else {
            return key;
        }
    }

    /**
     * Each JSON name is a shortened key, and each value comes from links under a full key;
     * org.json's put with a null value leaves the name out, so stages never recorded are absent.
     */
    private JSONObject structureDataLoadJson() throws JSONException {
        JSONObject dataload = new JSONObject();
        // links is null before delayRunTask and after the report task clears it.
        if (links == null) {
            return dataload;
        }
        dataload.put(splitKey(XorDecoder.decodeString(new byte[]{}, 188)), links.get(XorDecoder.decodeString(new byte[]{}, 116)));
        dataload.put(splitKey(StringDecoder.decodeString(new byte[]{}, 158)), links.get(StringDecoder.decodeString(new byte[]{}, 79)));
        dataload.put(splitKey(XorDecoder.decodeString(new byte[]{}, 99)), links.get(StringDecoder.decodeString(new byte[]{}, 10)));
        dataload.put(splitKey(StringDecoder.decodeString(new byte[]{}, 135)), links.get(StringDecoder.decodeString(new byte[]{}, 214)));
        dataload.put(splitKey(StringDecoder.decodeString(new byte[]{}, 242)), links.get(StringDecoder.decodeString(new byte[]{}, 213)));
        dataload.put(splitKey(StringDecoder.decodeString(new byte[]{}, 21)), links.get(StringDecoder.decodeString(new byte[]{}, 211)));
        dataload.put(splitKey(XorDecoder.decodeString(new byte[]{}, 179)), links.get(StringDecoder.decodeString(new byte[]{}, 171)));
        return dataload;
    }

    private JSONObject structureInitJson() throws JSONException {
        JSONObject init = new JSONObject();
        if (links == null) {
            return init;
        }
        init.put(splitKey(XorDecoder.decodeString(new byte[]{}, 229)), links.get(XorDecoder.decodeString(new byte[]{}, 103)));
        init.put(splitKey(StringDecoder.decodeString(new byte[]{}, 128)), links.get(StringDecoder.decodeString(new byte[]{}, 182)));
        init.put(splitKey(XorDecoder.decodeString(new byte[]{}, 154)), links.get(XorDecoder.decodeString(new byte[]{}, 224)));
        return init;
    }

    /**
     * Holds four direct stage values plus the nested SDK-load and data-load objects built by the
     * methods below.
     */
    private JSONObject structureLoadJson() throws JSONException {
        JSONObject load = new JSONObject();
        if (links == null) {
            return load;
        }
        load.put(splitKey(XorDecoder.decodeString(new byte[]{}, 27)), links.get(StringDecoder.decodeString(new byte[]{}, 97)));
        load.put(splitKey(XorDecoder.decodeString(new byte[]{}, 190)), links.get(XorDecoder.decodeString(new byte[]{}, 3)));
        load.put(splitKey(XorDecoder.decodeString(new byte[]{}, 73)), links.get(StringDecoder.decodeString(new byte[]{}, 107)));
        load.put(splitKey(XorDecoder.decodeString(new byte[]{}, 125)), links.get(StringDecoder.decodeString(new byte[]{}, 253)));
        load.put(splitKey(XorDecoder.decodeString(new byte[]{}, 185)), structureSdkLoadJson());
        load.put(splitKey(StringDecoder.decodeString(new byte[]{}, 6)), structureDataLoadJson());
        return load;
    }

    private JSONObject structureSdkLoadJson() throws JSONException {
        JSONObject sdkload = new JSONObject();
        if (links == null) {
            return sdkload;
        }
        sdkload.put(splitKey(XorDecoder.decodeString(new byte[]{}, 184)), links.get(XorDecoder.decodeString(new byte[]{}, 184)));
        sdkload.put(splitKey(XorDecoder.decodeString(new byte[]{}, 158)), links.get(XorDecoder.decodeString(new byte[]{}, 1)));
        return sdkload;
    }

    /**
     * Collects the show-phase stages into one object, in the same name-to-stored-value pattern as
     * the other builders.
     */
    private JSONObject structureShowJson() throws JSONException {
        JSONObject show = new JSONObject();
        if (links == null) {
            return show;
        }
        show.put(splitKey(XorDecoder.decodeString(new byte[]{}, 173)), links.get(StringDecoder.decodeString(new byte[]{}, 11)));
        show.put(splitKey(XorDecoder.decodeString(new byte[]{}, 197)), links.get(XorDecoder.decodeString(new byte[]{}, 209)));
        show.put(splitKey(XorDecoder.decodeString(new byte[]{}, 200)), links.get(XorDecoder.decodeString(new byte[]{}, 153)));
        show.put(splitKey(StringDecoder.decodeString(new byte[]{}, 114)), links.get(XorDecoder.decodeString(new byte[]{}, 184)));
        show.put(splitKey(StringDecoder.decodeString(new byte[]{}, 150)), links.get(StringDecoder.decodeString(new byte[]{}, 33)));
        show.put(splitKey(XorDecoder.decodeString(new byte[]{}, 134)), links.get(StringDecoder.decodeString(new byte[]{}, 231)));
        show.put(splitKey(StringDecoder.decodeString(new byte[]{}, 125)), links.get(XorDecoder.decodeString(new byte[]{}, 91)));
        show.put(splitKey(StringDecoder.decodeString(new byte[]{}, 241)), links.get(XorDecoder.decodeString(new byte[]{}, 160)));
        return show;
    }


    /**
     * Only the first call while links is null creates the map and schedules the report; later
     * calls do nothing until the task resets links, so each cycle gives one report.
     */
    public void delayRunTask() {
        if(links == null) {
            links = new ConcurrentHashMap<>();
            WorkerThread.runOnWorkerThread(new SplashLinkTask(),
                    DEFAULTTIME);
        }

    }

    /**
     * Values are dropped while no cycle is active; ConcurrentHashMap throws NullPointerException
     * for a null key or value.
     */
    public void putLink(String key, Object value) {
        if (links != null) {
            links.put(key, value);
        }
    }

    /**
     * Returns "" when there is no map or when building the JSON fails; otherwise it returns one
     * object with START's raw value and the init, load and show objects.
     */
    public String toLinkString() {
        JSONObject object = new JSONObject();
        if (links == null) {
            return "";
        }

        try {
            object.put(LinkConstant.START, links.get(LinkConstant.START));
            object.put(LinkConstant.INIT, structureInitJson());
            object.put(LinkConstant.LOAD, structureLoadJson());
            object.put(LinkConstant.SHOW, structureShowJson());
        } catch (Exception e) {
            return "";
        }

        return object.toString();
    }


    /**
     * Inner class so it can read the outer fields and the map at run time, not when it is
     * scheduled.
     */
    public class SplashLinkTask extends SafeRunnable {

        @Override
        public void safelyRun() {
            // toLinkString runs here, after the delay, so it includes every putLink made up to
            // this point.
            ReportUtil.reportSplashAdLink(XorDecoder.decodeString(new byte[]{}, 178) , toLinkString(),
                    fetchTimeout,
                    adItemData);

            SplashLinkManager.getInstance().removeTask(taskKey);

            // Nulling the map makes later putLink calls no-ops and lets delayRunTask start a new
            // cycle.
            if(links != null) {
                links.clear();
                links = null;
            }
        }

    }


}
