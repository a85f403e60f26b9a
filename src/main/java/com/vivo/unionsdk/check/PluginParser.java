/*
 * Builds an AppRegistry from the app's own APK by constructing, through reflection, a parser class
 * named by a decoded string and invoking its parse method on the APK path. Fields of the returned
 * package object are then read by name. Two lists go through addActivities, the second as
 * background components. One list goes through addServices, a string list through
 * addComponentNames, and a Bundle becomes the registry metadata. Any exception along the way makes
 * parsePackageInfo log it and return null instead of a partly filled registry.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PluginParser {

    /**
     * 解析包信息 使用反射的方式获取包的的声明的components
     */
    public static AppRegistry parsePackageInfo(Context context) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        // If the package cannot be looked up, info stays null and the method returns before any
        // reflection is attempted.
        if (info == null) {
            return null;
        }
        try {
            AppRegistry appRegistry = new AppRegistry();
            // Below API 21 the parser is built with the APK path and parsed through a
            // four-argument method; from API 21 on, the no-argument constructor and a two-argument
            // method taking the File and flags are used.
            boolean sdkLower21 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            // Passing null for both types and values makes createInstance pick and call the
            // no-argument constructor.
            Object pkgParser = createInstance(XorDecoder.decode(new byte[]{}, 194),
                    sdkLower21 ? new Class[]{String.class} : null,
                    sdkLower21 ? new Object[]{info.sourceDir} : null);
            Method parsePackage;
            if (sdkLower21) {
                parsePackage = findMethod(pkgParser, XorDecoder.decode(new byte[]{}, 125),
                        File.class, String.class, DisplayMetrics.class, int.class);
            } else {
                parsePackage = findMethod(pkgParser, StringDecoder.decode(new byte[]{}, 47),
                        File.class, int.class);
            }
            // The metrics object is only passed in the pre-21 call; setToDefaults gives it defined
            // values instead of zeros.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Object packageObj;
            if (sdkLower21) {
                packageObj = parsePackage.invoke(pkgParser, new File(info.sourceDir), info.sourceDir, metrics, 0);
            } else {
                // Flags of 0 are passed to the parse method in both branches.
                packageObj = parsePackage.invoke(pkgParser, new File(info.sourceDir), 0);
            }
            Field activities = findField(packageObj, XorDecoder.decode(new byte[]{}, 221));
            // Passing false sends every entry of this list to addComponent.
            addActivities(appRegistry, activities.get(packageObj), false);
            Field receivers = findField(packageObj, XorDecoder.decode(new byte[]{}, 68));
            // Passing true sends every entry of this list to addBackgroundComponent instead.
            addActivities(appRegistry, receivers.get(packageObj), true);
            addServices(appRegistry, findField(packageObj, XorDecoder.decode(new byte[]{}, 186)).get(packageObj));
            // The cast only checks for ArrayList at runtime; a non-String element would fail
            // inside addComponentNames and end up in the catch below.
            addComponentNames(appRegistry, (ArrayList<String>)
                    findField(packageObj, XorDecoder.decode(new byte[]{}, 185)).get(packageObj));
            // A missing Bundle is passed as null and leaves the registry metadata unset.
            setMetaData(appRegistry, (Bundle) findField(packageObj, XorDecoder.decode(new byte[]{}, 61))
                    .get(packageObj));
            return appRegistry;
        } catch (Exception e) {
            // Catch everything as exceptions may be thrown due to reflection.
            LOG.e(StringDecoder.decode(new byte[]{}, 242), XorDecoder.decode(new byte[]{}, 91), e);
            // Reflection lookups, failed casts and exceptions thrown by the invoked parse method
            // all land here, and the caller only ever sees null.
            return null;
        }
    }


    /**
     * Class.getField finds public fields only, including inherited ones, which differs from
     * findField's lookup on the runtime class.
     */
    private static Field getPublicField(Object instance, String name) throws NoSuchFieldException {
        Class<?> cls = instance.getClass();
        Field field = cls.getField(name);
        field.setAccessible(true);
        return field;
    }

    private static void addActivities(AppRegistry appRegistry, Object data, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> activities = (ArrayList<Object>) data;
        // A null list adds nothing and is not an error.
        if (activities == null) {
            return;
        }
        for (Object activity : activities) {
            // Each entry's info object is read through a decoded field name and cast to
            // ActivityInfo; its name and theme seed the new component.
            Field activityInfo = findField(activity, XorDecoder.decode(new byte[]{}, 68));
            ActivityInfo tmpInfo = (ActivityInfo) activityInfo.get(activity);
            ActivityComponent activityComponent = new ActivityComponent(tmpInfo.name);
            activityComponent.setTheme(tmpInfo.theme);
            // The filter list must be a public field on the entry's class or a supertype; a null
            // list leaves the component with no filters.
            Field intentsField = getPublicField(activity, StringDecoder.decode(new byte[]{}, 248));
            Object value = intentsField.get(activity);
            ArrayList<IntentFilter> intents = (ArrayList<IntentFilter>) value;
            if (intents != null) {
                for (IntentFilter filter : intents) {
                    activityComponent.addIntentFilter(filter);
                }
            }
            if (isReceiver) {
                appRegistry.addBackgroundComponent(activityComponent);
            } else {
                appRegistry.addComponent(activityComponent);
            }
        }
    }

    /**
     * Only each entry's ServiceInfo name is kept, wrapped in a plain ComponentEntry and always
     * registered as a background component.
     */
    private static void addServices(AppRegistry appRegistry, Object data) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> activities = (ArrayList<Object>) data;
        if (activities == null) {
            return;
        }
        for (Object activity : activities) {
            Field activityInfo = findField(activity, StringDecoder.decode(new byte[]{}, 188));
            ServiceInfo tmpInfo = (ServiceInfo) activityInfo.get(activity);
            appRegistry.addBackgroundComponent(new ComponentEntry(tmpInfo.name));
        }
    }

    /**
     * Each name becomes a ComponentEntry added as a foreground component; a null list adds
     * nothing.
     */
    private static void addComponentNames(AppRegistry appRegistry, ArrayList<String> data) {
        if (data == null) {
            return;
        }
        for (String name : data) {
            appRegistry.addComponent(new ComponentEntry(name));
        }
    }

    /**
     * A null Bundle leaves whatever metadata the registry already has.
     */
    private static void setMetaData(AppRegistry appRegistry, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        appRegistry.setMetaData(bundle);
    }

    /**
     * A null paramTypes selects the no-argument constructor and a null paramValues calls it
     * without arguments, so callers pass both null or both set.
     */
    private static Object createInstance(String className, Class<?>[] paramTypes, Object[] paramValues) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(className);
        Constructor<?> constructor;
        if (paramTypes == null) {
            constructor = cls.getDeclaredConstructor();
        } else {
            constructor = cls.getDeclaredConstructor(paramTypes);
        }
        if (paramValues == null) {
            return constructor.newInstance();
        } else {
            return constructor.newInstance(paramValues);
        }
    }

    /**
     * getDeclaredMethod searches only the instance's runtime class, not its superclasses;
     * setAccessible lets a private method be invoked.
     */
    private static Method findMethod(Object instance, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> cls = instance.getClass();
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * The lookup starts on the instance's runtime class, and setAccessible lets private fields
     * found there be read.
     */
    private static Field findField(Object instance, String fieldName) throws NoSuchFieldException {
        Class<?> cls = instance.getClass();

        Field field = cls.getDeclaredField(fieldName);
        if (field == null) {
            field = cls.getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
}
