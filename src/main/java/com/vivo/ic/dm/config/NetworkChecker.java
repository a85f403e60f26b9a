/*
 * Decides whether the current network gives real internet access by sending an HTTP probe and
 * caching the verdict together with an identity for that network. Two lazily created singletons
 * differ only in a network type of 1 or 2, which picks the checking route and is passed to the
 * connection factory. startCheck marks the state as checking and runs the probe, inline or on a
 * worker thread when called from the main looper; the probe then stores its verdict and the
 * network id under the shared lock and wakes any waiters. hasNetworkAccess reuses a failed verdict
 * for an unchanged network id; otherwise it starts a check and waits up to five seconds.
 * probePortal loops over openConnection and checkResponse, and handleRedirect throws
 * RedirectException to restart that loop at a resolved location.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class NetworkChecker {
    private static final int timeoutMillis = 6000;
    private static final int maxAttempts = 6;
    private static final int maxRetries = 3;
    public static final int maxRedirects = 7;
    /**
     * Singleton built with type 2; instance below is built with type 1.
     */
    private static NetworkChecker altInstance = null;
    private static NetworkChecker instance = null;
    /**
     * Guards the write of a final verdict and its network id, and is the monitor hasNetworkAccess
     * waits on.
     */
    private final Object lock = new Object();
    /**
     * Null means not yet resolved and an empty string means there is no probe target, so every
     * check fails; checkConnection fills it once when the constructor left it null.
     */
    public String probeUrl = null;
    /**
     * Takes the values of the constants below: 0 idle, 1 checking, 2 failed, 3 passed. Volatile so
     * the caller and the probe thread see each other's writes without holding the lock.
     */
    private volatile int state = 0;
    /**
     * Network id recorded when the last check finished: a Wi-Fi SSID or the SIM operator digits
     * from resolveNetworkId.
     */
    private String ssid = null;
    private int type;
    private static final int stateDefault = 0;
    private static final int stateChecking = 1;
    private static final int stateFailed = 2;
    private static final int statePassed = 3;
    public static final int stateIdle = 0;
    /**
     * Case-insensitive regular expressions searched in the body of a 200 or 204 response; a match
     * is what lets checkResponse report success.
     */
    private static final String[] portalPatterns = new String[0];
    public static final String tagPrefix = StringDecoder.decodeString(new byte[]{}, 29);
    private static final String encodedValue = XorDecoder.decodeString(new byte[]{}, 62);
    private static final String encodedLabel = StringDecoder.decodeString(new byte[]{}, 77);

    private NetworkChecker(int networkType) {
        this.type = networkType;
        // probeUrl is preset only when the system property read through getSystemProperty differs
        // from the compared value; otherwise it stays null for checkConnection to resolve from
        // configuration.
        if (!getSystemProperty(XorDecoder.decodeString(new byte[]{}, 0), XorDecoder.decodeString(new byte[]{}, 113)).equals(XorDecoder.decodeString(new byte[]{}, 158))) {
            this.probeUrl = XorDecoder.decodeString(new byte[]{}, 4);
        }
    }

    /**
     * No shown code sets the state back to 0 once a check has started, so only the first call can
     * start anything.
     */
    public void ensureChecked(Context c) {
        if (this.state == 0) {
            startCheck(c);
        }
    }

    /**
     * Returns false when DownloadManager is not initialised. A new check is skipped only when the
     * id is unchanged and the last verdict was a failure. Example: same id and state 2 returns
     * false at once; same id and state 3 starts a fresh check, so a passed verdict is never
     * reused.
     */
    public boolean hasNetworkAccess(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String netId = resolveNetworkId(context);
        String oldId = this.ssid;
        if (!(oldId != null && oldId.equals(netId) && this.state == 2)) {
            startCheck(context);
            synchronized (this.lock) {
                // Waits only while no verdict is stored; when startCheck ran the probe inline, the
                // verdict is already there and no wait happens.
                if (this.state != 2 && this.state != 3) {
                    try {
                        // wait releases the lock so the probe's notifyAll can take it. After the
                        // 5000 ms timeout the state may still be 1, and the method then returns
                        // false.
                        this.lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.state == 3;
    }

    /**
     * Does nothing before DownloadManager is initialised; a check already in progress is only
     * logged, not restarted.
     */
    public void startCheck(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (this.state == 1) {
            VLog.i(XorDecoder.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 221) + this.type);
            return;
        }
        // Set before the runnable is posted so that hasNetworkAccess sees a check in progress and
        // waits for it.
        this.state = 1;
        Runnable check = new Runnable() {
            @Override
            public void run() {
                NetworkChecker netChecker = NetworkChecker.this;
                // The probe runs outside the lock; the lock is taken only to publish the result.
                boolean connected = NetworkChecker.checkNetwork(netChecker, context, NetworkChecker.getType(netChecker));
                synchronized (NetworkChecker.getLock(NetworkChecker.this)) {
                    // State and network id are written together under the lock, so a woken waiter
                    // sees a matching pair. The id is read after the probe and reflects the
                    // network at that moment.
                    NetworkChecker.setState(NetworkChecker.this, connected ? 3 : 2);
                    NetworkChecker owner = NetworkChecker.this;
                    NetworkChecker.setSsid(owner, NetworkChecker.getNetworkId(owner, context));
                    VLog.i(StringDecoder.decodeString(new byte[]{}, 155), StringDecoder.decodeString(new byte[]{}, 133) + NetworkChecker.getSsid(NetworkChecker.this) + XorDecoder.decodeString(new byte[]{}, 92) + NetworkChecker.getState(NetworkChecker.this));
                    NetworkChecker.getLock(NetworkChecker.this).notifyAll();
                }
            }
        };
        // Never probe on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager tm = ThreadManager.getInstance();
            tm.post2(check, XorDecoder.decodeString(new byte[]{}, 145));
        } else {
            // Off the main thread the probe runs synchronously, so the caller blocks for the
            // probe's timeouts and retries.
            check.run();
        }
    }

    /**
     * Mutable record for one probe: originalUrl stays fixed, currentUrl is where the next request
     * goes, and redirectCount is capped at 7 by handleRedirect.
     */
    public static class ProbeState {
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;

        private ProbeState() {
        }
    }

    /**
     * Extends Throwable, not Exception, so the generic Exception handler in probePortal cannot
     * catch it; the new URL travels in ProbeState, not in the exception.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * These static accessors let the anonymous runnable in startCheck reach the private members.
     */
    public static int getType(NetworkChecker checker) {
        return checker.type;
    }

    public static Object getLock(NetworkChecker checker) {
        return checker.lock;
    }

    public static int getState(NetworkChecker checker) {
        return checker.state;
    }

    /**
     * Returns the value it assigned.
     */
    public static int setState(NetworkChecker checker, int value) {
        checker.state = value;
        return value;
    }

    public static String setSsid(NetworkChecker checker, String value) {
        checker.ssid = value;
        return value;
    }

    public static String getSsid(NetworkChecker checker) {
        return checker.ssid;
    }

    public static boolean checkNetwork(NetworkChecker checker, Context context, int type) {
        return checker.checkConnection(context, type);
    }

    public static String getNetworkId(NetworkChecker checker, Context context) {
        return checker.resolveNetworkId(context);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers get one instance.
     */
    public static NetworkChecker getAltInstance() {
        if (altInstance == null) {
            synchronized (NetworkChecker.class) {
                if (altInstance == null) {
                    altInstance = new NetworkChecker(2);
                }
            }
        }
        return altInstance;
    }

    public static NetworkChecker getInstance() {
        if (instance == null) {
            synchronized (NetworkChecker.class) {
                if (instance == null) {
                    instance = new NetworkChecker(1);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null context or an unexpected failure, and "0" when there is no telephony
     * service or the operator string is shorter than 5 characters. Otherwise it scans at most six
     * characters: non-digits before the first digit are skipped, and the first non-digit after a
     * digit ends the scan. Examples: "1234567" gives "123456"; "ab12c3" gives "12"; "abcdef" gives
     * an empty string.
     */
    private String getSimOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(XorDecoder.decodeString(new byte[]{}, 2));
            if (tm == null) {
                return String.valueOf(0);
            }
            String simOperator = tm.getSimOperator();
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder sb = new StringBuilder();
            try {
                int length = simOperator.length();
                if (length > 6) {
                    length = 6;
                }
                // Leading digits only
                for (int i = 0; i < length; i++) {
                    if (Character.isDigit(simOperator.charAt(i))) {
                        sb.append(simOperator.charAt(i));
                    } else if (sb.length() > 0) {
                        break;
                    }
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an SSID only when the active network's type is 1, the platform's Wi-Fi type; any
     * other network, a missing service or an exception gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 11));
            if (cm == null) {
                return null;
            }
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo == null || 1 != networkinfo.getType()) {
                return null;
            }
            // The manager is taken from the application context rather than the passed one.
            WifiManager tm = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 153));
            if (tm == null) {
                return null;
            }
            WifiInfo wifiInfo = tm.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A non-empty SSID wins; otherwise the SIM operator code is used, so both kinds of id share
     * the ssid field.
     */
    private String resolveNetworkId(Context context) {
        String id = getWifiSsid(context);
        if (TextUtils.isEmpty(id)) {
            return getSimOperatorCode(context);
        }
        return id;
    }

    private boolean checkConnection(Context context, int type) {
        // Resolved once: if configuration has no host, the empty string is kept and every later
        // check returns false without touching the network.
        if (this.probeUrl == null) {
            String customHost = ConfigManager.getInstance().getString(XorDecoder.decodeString(new byte[]{}, 73), null);
            if (customHost == null) {
                this.probeUrl = "";
            } else {
                this.probeUrl = XorDecoder.decodeString(new byte[]{}, 96) + customHost + StringDecoder.decodeString(new byte[]{}, 150);
            }
        }
        if (TextUtils.isEmpty(this.probeUrl)) {
            return false;
        }
        // Type 2 probes directly, without looking at the active network.
        if (type == 2) {
            return probePortal(type);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 231));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // For type 1, an active network of type 0, the platform's mobile type, fails at once; only
        // a connected network of type 1 is probed, and no active network also fails.
        if (networkInfo != null && networkInfo.getType() == 0) {
            return false;
        }
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == 1) {
            return probePortal(type);
        }
        return false;
    }

    /**
     * Calls, by reflection, a static one-argument String method on a class looked up by name. Any
     * throwable, or a null or empty result, yields defaultValue.
     */
    private static String getSystemProperty(String property, String defaultValue) {
        String value;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 144));
            value = (String) clazz.getMethod(StringDecoder.decodeString(new byte[]{}, 119), String.class).invoke(null, property);
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultValue;
        }
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Redirects and timeouts share one attempt counter. Example: two redirects make attempts 2; a
     * timeout then makes it 3 and stops with false. Since handleRedirect stops throwing after 7
     * redirects, checkResponse then returns normally and the loop ends before its limit of 10.
     */
    private boolean probePortal(int type) {
        HttpURLConnection connection = null;
        ProbeState state = new ProbeState();
        state.originalUrl = this.probeUrl;
        state.currentUrl = state.originalUrl;
        boolean success = false;
        boolean finished = false;
        int attempts = 0;
        boolean result = false;
        while (true) {
            if (finished || attempts >= 10) {
                // success takes result only at this exit; the generic exception path breaks out
                // with success still false.
                success = result;
                break;
            }
            try {
                connection = openConnection(state.currentUrl, type);
                if (connection == null) {
                    // A null connection from the factory ends the probe as a failure without
                    // retrying.
                    return false;
                }
                result = checkResponse(state, connection);
                finished = true;
            } catch (RedirectException e) {
                // The location was updated, try again with it
                VLog.i(StringDecoder.decodeString(new byte[]{}, 53), XorDecoder.decodeString(new byte[]{}, 21) + attempts);
                attempts++;
            } catch (SocketTimeoutException e2) {
                VLog.i(StringDecoder.decodeString(new byte[]{}, 44), XorDecoder.decodeString(new byte[]{}, 230) + attempts);
                attempts++;
                // The third counted attempt that ends in a timeout gives up with a failed result.
                if (attempts >= 3) {
                    finished = true;
                    result = false;
                }
            } catch (Exception e3) {
                VLog.i(StringDecoder.decodeString(new byte[]{}, 172), XorDecoder.decodeString(new byte[]{}, 105) + e3);
                e3.printStackTrace();
                break;
            } finally {
                // Runs on every pass, so each opened connection is disconnected before the next
                // attempt or the return.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        VLog.i(XorDecoder.decodeString(new byte[]{}, 4), XorDecoder.decodeString(new byte[]{}, 180) + success + XorDecoder.decodeString(new byte[]{}, 120) + this.type);
        return success;
    }

    private HttpURLConnection openConnection(String location, int type) throws IOException {
        // The factory gets the URL, a null second argument and the network type; it may return
        // null.
        HttpURLConnection connection = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(new URL(location), null, type);
        if (connection == null) {
            return null;
        }
        // Timeouts at 6 s each; a timeout thrown from here reaches the SocketTimeoutException
        // retry in probePortal.
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(6000);
        connection.setRequestProperty(XorDecoder.decodeString(new byte[]{}, 18), XorDecoder.decodeString(new byte[]{}, 57));
        connection.setRequestProperty(XorDecoder.decodeString(new byte[]{}, 238), XorDecoder.decodeString(new byte[]{}, 81));
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Only a 200 or 204 whose body matches a pattern, or a peer that fails SSL verification, gives
     * true. A followable 301, 302, 303 or 307 leaves by RedirectException; every other status
     * gives false.
     */
    private boolean checkResponse(ProbeState state, HttpURLConnection connection) throws RedirectException {
        boolean success = false;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            try {
                int status = connection.getResponseCode();
                VLog.d(XorDecoder.decodeString(new byte[]{}, 5), XorDecoder.decodeString(new byte[]{}, 255) + status);
                if (status == 204 || status == 200) {
                    inputStream = connection.getInputStream();
                    // Lines are joined without separators, so patterns must not depend on line
                    // breaks.
                    reader = new BufferedReader(new InputStreamReader(inputStream, XorDecoder.decodeString(new byte[]{}, 61)));
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        builder.append(line);
                    }
                    String responseBody = builder.toString();
                    VLog.d(StringDecoder.decodeString(new byte[]{}, 8), StringDecoder.decodeString(new byte[]{}, 159) + responseBody);
                    if (!TextUtils.isEmpty(responseBody)) {
                        for (String pattern : portalPatterns) {
                            // Flag 2 is Pattern.CASE_INSENSITIVE; the first match ends the search.
                            Matcher matcher = Pattern.compile(pattern, 2).matcher(responseBody);
                            if (matcher.find()) {
                                VLog.d(XorDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 93) + matcher.group());
                                success = true;
                                break;
                            }
                        }
                    }
                    return success;
                }
                if (status == 301 || status == 302 || status == 303 || status == 307) {
                    handleRedirect(state, connection, status);
                    // Reached only when handleRedirect declined to follow.
                    return false;
                }
                return false;
            } catch (SSLPeerUnverifiedException e) {
                // A peer that fails verification counts as a positive result
                VLog.i(StringDecoder.decodeString(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 158) + e);
                return true;
            } catch (IOException e2) {
                VLog.i(StringDecoder.decodeString(new byte[]{}, 128), XorDecoder.decodeString(new byte[]{}, 34) + e2);
                e2.printStackTrace();
                return false;
            }
        } finally {
            // The stream and the reader are closed separately; a failure to close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns without throwing, and so ends the redirect chain, when 7 redirects were already
     * followed, the header is empty or the URI cannot be parsed. Otherwise it counts the hop,
     * stores the resolved location and throws to make probePortal retry.
     */
    private void handleRedirect(ProbeState state, HttpURLConnection connection, int status) throws RedirectException {
        VLog.i(XorDecoder.decodeString(new byte[]{}, 34), StringDecoder.decodeString(new byte[]{}, 117) + status);
        if (state.redirectCount >= 7) {
            return;
        }
        String location = connection.getHeaderField(StringDecoder.decodeString(new byte[]{}, 237));
        if (TextUtils.isEmpty(location)) {
            return;
        }
        VLog.d(XorDecoder.decodeString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{}, 245) + location);
        try {
            // Locations resolve against originalUrl, not the latest hop, so a relative location
            // keeps the first URL's scheme and host: a path-only value replaces the path of the
            // original URL.
            URI currentUri = new URI(state.originalUrl);
            URI redirectUri = new URI(location);
            location = currentUri.resolve(redirectUri).toString();
        } catch (URISyntaxException e) {
            VLog.d(XorDecoder.decodeString(new byte[]{}, 150), XorDecoder.decodeString(new byte[]{}, 35) + location + XorDecoder.decodeString(new byte[]{}, 92) + state.originalUrl);
            return;
        }
        state.redirectCount++;
        state.currentUrl = location;
        throw new RedirectException();
    }
}
