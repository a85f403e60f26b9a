/*
 * Compares the host app's actual manifest entries against an expected configuration read from a
 * bundled asset, and collects every mismatch as a message in one shared list. doTask opens and
 * fully reads that asset, turns it into an ExpectedConfig through ManifestParser, and gets the
 * app's real components from PluginParser. It then runs each check in turn; every check only
 * appends to problems and never stops the run. reportFailures logs the joined list and throws
 * IllegalArgumentException when the list is not empty. Setup failures (missing asset, unparsable
 * config or package info) add one problem and report at once.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidManifest检查类
 */
public class ConfigChecker extends SafetyTask {
    /**
     * Filled by every check method and read only by reportFailures; one entry per detected
     * mismatch, each made of a decoded prefix plus the offending name.
     */
    private ArrayList<String> problems = new ArrayList<String>();
    private Context context;

    public ConfigChecker(Context context) {
        // Stores the application context rather than the one passed in, so this task does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Checks each expected meta-data key; a missing value and a wrong value produce different
     * messages.
     */
    private void checkMetaData(ExpectedConfig expectedConfig, AppRegistry appRegistry) {
        ArrayList<BundleEntry> entries = expectedConfig.getMetaDataEntries();
        Bundle xmlMetaData = appRegistry.getMetaData();
        // With no expected entries there is nothing to check, even if the app has no meta-data
        // bundle at all.
        if (entries.isEmpty()) {
            return;
        }
        // Without any meta-data bundle, every expected key is reported as missing under the same
        // message.
        if (xmlMetaData == null) {
            Iterator<BundleEntry> it = entries.iterator();
            while (it.hasNext()) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 137) + it.next().getName());
            }
            return;
        }
        for (BundleEntry bundleEntry : entries) {
            String key = bundleEntry.getName();
            String expectedValue = bundleEntry.getValue();
            // Bundle.getString yields null for an absent key and also for a value stored as a
            // non-string type, so both are treated as missing here.
            String value = xmlMetaData.getString(key);
            if (TextUtils.isEmpty(value)) {
                this.problems.add(XorDecoder.decode(new byte[]{}, 112) + key);
            } else if (!TextUtils.isEmpty(expectedValue) && !expectedValue.equals(value)) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 125) + key);
            }
        }
    }

    /**
     * Only presence by name is checked for services; their attributes are not compared.
     */
    private void checkServicesPresent(ExpectedConfig expectedConfig, AppRegistry appRegistry) {
        Map<String, ComponentEntry> services = appRegistry.getServices();
        for (ComponentEntry componentEntry : expectedConfig.getRequiredServices()) {
            String name = componentEntry.getName();
            if (services.get(name) == null) {
                this.problems.add(XorDecoder.decode(new byte[]{}, 88) + name);
            }
        }
    }

    /**
     * The reverse of a presence check: any receiver named in the forbidden list must not appear in
     * the app.
     */
    private void checkReceiversAbsent(ExpectedConfig expectedConfig, AppRegistry appRegistry) {
        Map<String, ActivityComponent> receivers = appRegistry.getReceivers();
        for (ActivityComponent activityComponent : expectedConfig.getForbiddenReceivers()) {
            String name = activityComponent.getName();
            if (receivers.get(name) != null) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 144) + name);
            }
        }
    }

    /**
     * Same rule as for receivers, applied to content providers.
     */
    private void checkProvidersAbsent(ExpectedConfig expectedConfig, AppRegistry appRegistry) {
        Map<String, ComponentEntry> providers = appRegistry.getProviders();
        for (ComponentEntry componentEntry : expectedConfig.getForbiddenProviders()) {
            String name = componentEntry.getName();
            if (providers.get(name) != null) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 139) + name);
            }
        }
    }

    /**
     * Order matters: each setup stage needs the previous stage's output, and the checks run only
     * once both configs exist.
     */
    @Override // com.vivo.unionsdk.utils.SafetyTask
    public void doTask() {
        InputStream configInputstream = null;
        try {
            try {
                configInputstream = this.context.getAssets().open(StringDecoder.decode(new byte[]{}, 11));
            } catch (IOException e) {
                LOG.e(XorDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 246), e);
            }
            if (configInputstream == null) {
                this.problems.add(XorDecoder.decode(new byte[]{}, 193));
                reportFailures();
                return;
            }
            // Reads the whole asset into memory, so the parser gets its own stream while the asset
            // stream is closed in finally.
            byte[] buffer;
            try {
                buffer = readAll(configInputstream);
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 87), XorDecoder.decode(new byte[]{}, 114), e);
                buffer = null;
            }
            // A read error logs and returns without calling reportFailures, so on this path no
            // exception is thrown.
            if (buffer == null) {
                LOG.e(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 201));
                return;
            }
            // A null result means the expected configuration could not be built from the asset
            // bytes.
            ExpectedConfig expectedConfig = ManifestParser.parse(this.context, new ByteArrayInputStream(buffer));
            if (expectedConfig == null) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 121));
                reportFailures();
                return;
            }
            AppRegistry appRegistry = PluginParser.parsePackageInfo(this.context);
            if (appRegistry == null) {
                this.problems.add(XorDecoder.decode(new byte[]{}, 254));
                reportFailures();
                return;
            }
            // All checks run even after earlier ones find problems, so a single report lists every
            // mismatch at once.
            checkReceivers(expectedConfig, appRegistry);
            checkProvidersAbsent(expectedConfig, appRegistry);
            checkReceiversAbsent(expectedConfig, appRegistry);
            checkServicesPresent(expectedConfig, appRegistry);
            checkMetaData(expectedConfig, appRegistry);
            checkOutwardConfig();
            checkResources(expectedConfig);
        } finally {
            // Runs on every exit path, including the early returns above, where the stream may
            // still be null.
            FileUtils.closeQuietly(configInputstream);
        }
        // Reached only after all checks have run; the early-return paths have already reported on
        // their own.
        reportFailures();
    }

    /**
     * Appends each problem followed by a decoded separator, logs the result at info level, and
     * throws if any problem exists; the exception leaves doTask and goes to its caller.
     */
    private void reportFailures() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = this.problems.iterator();
        while (it.hasNext()) {
            sb.append(it.next() + XorDecoder.decode(new byte[]{}, 251));
        }
        // An empty list leaves the builder empty, so a fixed placeholder text is logged in place
        // of the list.
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(XorDecoder.decode(new byte[]{}, 131));
        }
        String content = XorDecoder.decode(new byte[]{}, 171) + sb.toString() + StringDecoder.decode(new byte[]{}, 140);
        LOG.i(StringDecoder.decode(new byte[]{}, 100), content);
        // Whether to throw depends on the list itself, not on the built text.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 182) + sb.toString() + StringDecoder.decode(new byte[]{}, 40));
        }
    }

    /**
     * Works on activities despite its name. Required activities must exist, have the same theme
     * and have matching intent filters; forbidden activities must be absent.
     */
    private void checkReceivers(ExpectedConfig expectedConfig, AppRegistry appRegistry) {
        ArrayList<ActivityComponent> registered = expectedConfig.getRequiredActivities();
        ArrayList<ActivityComponent> skipped = expectedConfig.getForbiddenActivities();
        Map<String, ActivityComponent> receivers = appRegistry.getActivities();
        for (ActivityComponent activityComponent : registered) {
            String name = activityComponent.getName();
            // Looks up the app's activity by its name only; the expected entry supplies the theme
            // and the filters to compare.
            ActivityComponent componentFinded = receivers.get(name);
            if (componentFinded == null) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 117) + name);
            } else if (activityComponent.getTheme() != componentFinded.getTheme()) {
                this.problems.add(XorDecoder.decode(new byte[]{}, 190) + name);
            } else {
                checkIntentFilters(activityComponent.getIntentFilters(), componentFinded.getIntentFilters(), name);
            }
        }
        for (ActivityComponent activityComponent2 : skipped) {
            String skippedReceiverName = activityComponent2.getName();
            if (receivers.get(skippedReceiverName) != null) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 70) + skippedReceiverName);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads a second asset as JSON and follows
     * three nested keys, each holding JSON as a string that is parsed again, down to a package
     * name. Any empty level adds one problem.
     */
    private void checkOutwardConfig() {
        if (MiitHelper.isOutward()) {
            InputStream appRegistryConfig = null;
            try {
                appRegistryConfig = this.context.getAssets().open(XorDecoder.decode(new byte[]{}, 38));
                // AssetManager.open throws rather than returning null for a missing asset, so that
                // case arrives in the IOException branch below.
                if (appRegistryConfig == null) {
                    this.problems.add(XorDecoder.decode(new byte[]{}, 50));
                    return;
                }
                // Lines are joined without newlines, which keeps the JSON valid because line
                // breaks are only whitespace between tokens.
                BufferedReader br = new BufferedReader(new InputStreamReader(appRegistryConfig));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                String appRegistry = JsonParser.getString(new JSONObject(sb.toString()), StringDecoder.decode(new byte[]{}, 192));
                if (!TextUtils.isEmpty(appRegistry)) {
                    String pkgInfo = JsonParser.getString(new JSONObject(appRegistry), XorDecoder.decode(new byte[]{}, 150));
                    if (!TextUtils.isEmpty(pkgInfo)) {
                        String packageName = JsonParser.getString(new JSONObject(pkgInfo), StringDecoder.decode(new byte[]{}, 79));
                        // Passes only when the package name is non-empty and differs from the
                        // decoded reference value; the return skips the problem entry.
                        if (!TextUtils.isEmpty(packageName) && !packageName.equals(XorDecoder.decode(new byte[]{}, 203))) {
                            return;
                        }
                    }
                }
                // Reached when any level is empty or the package name equals the reference value.
                this.problems.add(XorDecoder.decode(new byte[]{}, 206));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 152), e);
                // Only a failure to open the asset adds a problem; an error while reading an open
                // stream is logged only.
                if (appRegistryConfig == null) {
                    this.problems.add(XorDecoder.decode(new byte[]{}, 202));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged but adds no problem, so a broken file does not fail the
                // check.
                LOG.e(XorDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 198), e);
            } finally {
                if (appRegistryConfig != null) {
                    try {
                        appRegistryConfig.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Compares one activity's expected filters (registered) with the app's filters (finded).
     * redundant starts with the expected filters and notFounded with the app's filters; matched
     * filters are removed from them, and anything left over adds one problem for the activity.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> registered, ArrayList<IntentFilter> finded, String name) {
        ArrayList<IntentFilter> notFounded = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> redundant = new ArrayList<IntentFilter>();
        int registedSize = registered.size();
        int findedSize = finded.size();
        // With no expected filters, every app filter is left unmatched; with no app filters, every
        // expected filter is. If both are empty, nothing is reported.
        if (registedSize == 0) {
            notFounded.addAll(finded);
        } else if (findedSize == 0) {
            redundant.addAll(registered);
        } else {
            redundant.addAll(registered);
            notFounded.addAll(finded);
            for (int i = 0; i < registedSize; i++) {
                IntentFilter registeredFilter = registered.get(i);
                boolean match2 = false;
                for (int j = 0; j < findedSize; j++) {
                    IntentFilter findedFilter = finded.get(j);
                    if (filtersMatch(registeredFilter, findedFilter)) {
                        match2 = true;
                    }
                    if (match2) {
                        notFounded.remove(findedFilter);
                    }
                }
                if (match2) {
                    redundant.remove(registeredFilter);
                }
            }
        }
        // Adds one message per activity no matter how many filters are left over.
        if (notFounded.size() > 0 || redundant.size() > 0) {
            this.problems.add(StringDecoder.decode(new byte[]{}, 34) + name);
        }
    }

    /**
     * Two filters match only if all five parts match. They are checked in the order actions,
     * categories, schemes, authorities, paths, and checking stops at the first mismatch.
     */
    private boolean filtersMatch(IntentFilter registered, IntentFilter finded) {
        boolean match = filterPartsMatch(registered, finded, 0);
        if (!match) {
            return false;
        }
        boolean match2 = filterPartsMatch(registered, finded, 1);
        if (!match2) {
            return false;
        }
        boolean match3 = filterPartsMatch(registered, finded, 2);
        if (!match3) {
            return false;
        }
        boolean match4 = filterPartsMatch(registered, finded, 3);
        if (!match4) {
            return false;
        }
        boolean match5 = filterPartsMatch(registered, finded, 4);
        if (!match5) {
            return false;
        }
        return true;
    }

    // attrs: 0 actions, 1 categories, 2 data schemes, 3 data authorities, 4 data paths
    private boolean filterPartsMatch(IntentFilter registered, IntentFilter finded, int attrs) {
        // The counts must be equal first, and then each registered value must appear somewhere in
        // finded. For example, actions [A,B] against [B,A] match, and [A,A] against [A,B] also
        // passes, since only the containment of each registered value is tested.
        int registeredSize;
        int findedSize;
        if (attrs == 0) {
            registeredSize = registered.countActions();
            findedSize = finded.countActions();
        } else if (attrs == 1) {
            registeredSize = registered.countCategories();
            findedSize = finded.countCategories();
        } else if (attrs == 2) {
            registeredSize = registered.countDataSchemes();
            findedSize = finded.countDataSchemes();
        } else if (attrs == 3) {
            registeredSize = registered.countDataAuthorities();
            findedSize = finded.countDataAuthorities();
        } else if (attrs == 4) {
            registeredSize = registered.countDataPaths();
            findedSize = finded.countDataPaths();
        } else {
            registeredSize = 0;
            findedSize = 0;
        }
        // Different counts end the comparison at once, without looking at any values.
        if (registeredSize != findedSize) {
            return false;
        }
        for (int i = 0; i < registeredSize; i++) {
            boolean match = false;
            for (int j = 0; j < findedSize; j++) {
                String registeredAttr = null;
                String findedAttr;
                if (attrs == 0) {
                    registeredAttr = registered.getAction(i);
                    findedAttr = finded.getAction(j);
                } else if (attrs == 1) {
                    registeredAttr = registered.getCategory(i);
                    findedAttr = finded.getCategory(j);
                } else if (attrs == 2) {
                    registeredAttr = registered.getDataScheme(i);
                    findedAttr = finded.getDataScheme(j);
                } else if (attrs == 3) {
                    // Authorities are compared by host only, so a different port is not a
                    // mismatch; paths are compared by path text only, ignoring the pattern type.
                    registeredAttr = registered.getDataAuthority(i).getHost();
                    findedAttr = finded.getDataAuthority(j).getHost();
                } else if (attrs == 4) {
                    registeredAttr = registered.getDataPath(i).getPath();
                    findedAttr = finded.getDataPath(j).getPath();
                } else {
                    findedAttr = null;
                }
                // Any equal value in finded marks this registered value as found; the inner loop
                // still scans the rest.
                if (registeredAttr.equals(findedAttr)) {
                    match = true;
                }
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads 4096-byte blocks until read returns -1 and returns everything read. An empty stream
     * gives a zero-length array, never null. The stream is not closed here; doTask's finally
     * closes it.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] block = new byte[4096];
        while (true) {
            int readNum = is.read(block);
            if (readNum != -1) {
                os.write(block, 0, readNum);
            } else {
                return os.toByteArray();
            }
        }
    }

    /**
     * For three name lists, looks each name up in the app's own package under a decoded resource
     * type. getIdentifier returns 0 when no such resource exists, so any positive id means the
     * resource is present and is reported.
     */
    private void checkResources(ExpectedConfig expectedConfig) {
        ArrayList<String> scanStrings = expectedConfig.getScanStrings();
        ArrayList<String> scanReplaceStrings = expectedConfig.getScanReplaceStrings();
        ArrayList<String> scanModifyStrings = expectedConfig.getScanModifyStrings();
        Iterator<String> it = scanStrings.iterator();
        while (it.hasNext()) {
            String scanString = it.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            int id = resources.getIdentifier(scanString, XorDecoder.decode(new byte[]{}, 104), packageName);
            if (id > 0) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 224) + scanString);
            }
        }
        // Same lookup as above with another resource type and message prefix, for the names meant
        // to be replaced.
        Iterator<String> it2 = scanReplaceStrings.iterator();
        while (it2.hasNext()) {
            String scanString2 = it2.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            int id2 = resources.getIdentifier(scanString2, XorDecoder.decode(new byte[]{}, 41), packageName);
            if (id2 > 0) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 132) + scanString2);
            }
        }
        // Same lookup again for the names meant to be modified, using its own type and prefix.
        Iterator<String> it3 = scanModifyStrings.iterator();
        while (it3.hasNext()) {
            String scanString3 = it3.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            int id3 = resources.getIdentifier(scanString3, XorDecoder.decode(new byte[]{}, 9), packageName);
            if (id3 > 0) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 42) + scanString3);
            }
        }
    }
}
