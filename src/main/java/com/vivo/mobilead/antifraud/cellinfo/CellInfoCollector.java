package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.encoding.ReflectUtil;
import com.vivo.mobilead.antifraud.encoding.StringUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class CellInfoCollector {
    private Context context = null;
    private Object telephonyService = null;

    public CellInfoCollector() {
        try {
            Context appContext = AppContextHolder.context;
            if (appContext != null) {
                this.context = appContext;
                String methodName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 133));
                this.telephonyService = ReflectUtil.invokeMethod(appContext, methodName, new Class[]{String.class}, new Object[]{Context.TELEPHONY_SERVICE});
            }
        } catch (Exception e) {
        }

    }

    public final String getDeviceId() {
        String result = "";
        String firstValue = null;

        try {
            firstValue = result;
            Context appContext = AppContextHolder.context;
            boolean granted = false;
            if (appContext != null) {
                if (Build.VERSION.SDK_INT < 23) {
                    granted = true;
                } else if (appContext.checkSelfPermission(XorDecoder.decodeString(new byte[0], 206)) == 0) {
                    granted = true;
                }
            }

            if (!granted) {
                return "";
            }

            if (this.telephonyService != null) {
                String methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 247));
                firstValue = (String)ReflectUtil.invokeMethod(this.telephonyService, methodName);
                if (firstValue != null && !firstValue.isEmpty()) {
                    result = firstValue;
                } else {
                    methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 92));
                    String secondValue = (String)ReflectUtil.invokeMethod(this.telephonyService, methodName);
                    if (secondValue != null) {
                        result = secondValue;
                    }
                }
            }
        } catch (Exception e) {
            result = firstValue;
        }

        return result;
    }

    public final HashMap<String, String> getCellInfo() {
        HashMap<String, String> result = new HashMap();
        String fallbackValue = "";

        try {
            PackageManager packageManager = this.context.getPackageManager();
            int firstPermission = packageManager.checkPermission(XorDecoder.decodeString(new byte[0], 106), this.context.getPackageName());
            int secondPermission = packageManager.checkPermission(XorDecoder.decodeString(new byte[0], 194), this.context.getPackageName());
            if (firstPermission != 0 && secondPermission != 0) {
                return result;
            }

            fallbackValue = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 71));
            CellLocation location = this.getCellLocation();
            if (location == null && this.telephonyService != null) {
                String methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 253));
                location = (CellLocation)ReflectUtil.invokeMethod(this.telephonyService, methodName);
            }

            if (location != null) {
                String key;
                int value;
                if (location instanceof GsmCellLocation) {
                    result.put(XorDecoder.decodeString(new byte[0], 228), StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 138)));
                    GsmCellLocation gsmLocation = (GsmCellLocation)location;
                    result.put(StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 0)), String.valueOf(gsmLocation.getCid()));
                    key = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 100));
                    value = gsmLocation.getLac();
                    result.put(key, String.valueOf(value));
                } else {
                    if (!(location instanceof CdmaCellLocation)) {
                        return result;
                    }

                    result.put(XorDecoder.decodeString(new byte[0], 64), StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 22)));
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation)location;
                    result.put(StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 55)), String.valueOf(cdmaLocation.getBaseStationId()));
                    result.put(StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 49)), String.valueOf(cdmaLocation.getNetworkId()));
                    result.put(StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 31)), String.valueOf(cdmaLocation.getSystemId()));
                    result.put(StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 241)), String.valueOf(cdmaLocation.getBaseStationLatitude()));
                    key = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 63));
                    value = cdmaLocation.getBaseStationLongitude();
                    result.put(key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
            result.put(StringDecoder.decodeString(new byte[0], 73), fallbackValue);
        }

        return result;
    }

    private CellLocation getCellLocation() {
        try {
            Object service = null;
            String serviceName = null;
            int version = detectVersion();
            CellLocation noLocation;
            if (version != 0) {
                if (version != 1) {
                    if (version != 2) {
                        return null;
                    }

                    serviceName = StringDecoder.decodeString(new byte[0], 48);
                } else {
                    serviceName = XorDecoder.decodeString(new byte[0], 131);
                }
            } else {
                serviceName = XorDecoder.decodeString(new byte[0], 160);
            }

            serviceName = StringUtils2.decodeString(serviceName);
            service = this.getSystemServiceObject(serviceName);
            if (service == null) {
                noLocation = null;
            } else {
                Class serviceClass = this.loadServiceClass();
                Object location;
                if (serviceClass.isInstance(service)) {
                    Object typedService = serviceClass.cast(service);
                    String methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 49));
                    location = null;

                    try {
                        location = invokeWithArgs(typedService, methodName);
                    } catch (Exception e) {
                    }

                    // The variant taking 1 is only tried when the variant taking 0 exists and returned null.
                    if (location == null) {
                        try {
                            location = invokeWithArgs(typedService, methodName, new Object[]{0});
                            if (location == null) {
                                try {
                                    location = invokeWithArgs(typedService, methodName, new Object[]{1});
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (location == null) {
                        methodName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 185));
                        try {
                            location = invokeWithArgs(typedService, methodName, new Object[]{1});
                        } catch (Exception e) {
                        }
                    }

                    if (location == null) {
                        methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 87));
                        List cellInfoList = null;

                        try {
                            cellInfoList = (List)invokeWithArgs(typedService, methodName);
                        } catch (Exception e) {
                        }

                        location = this.findCellLocation(cellInfoList);
                    }
                } else {
                    location = null;
                }

                if (location != null) {
                    return (CellLocation)location;
                }

                noLocation = null;
            }

            return noLocation;
        } catch (Exception e) {
            return null;
        }
    }

    // Returns 1 or 2 depending on which probed class is present, 0 if neither, -1001 if access is denied.
    private static int detectVersion() {
        try {
            String className = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 251));
            Class.forName(className);
            return 1;
        } catch (Exception e) {
            try {
                String className = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 161));
                Class.forName(className);
                return 2;
            } catch (SecurityException securityException) {
                return -1001;
            } catch (Exception exception) {
                return 0;
            }
        }
    }

    private Class<?> loadServiceClass() {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        String className = null;
        int version = detectVersion();
        if (version != 0) {
            if (version != 1) {
                if (version != 2) {
                    className = null;
                } else {
                    className = StringDecoder.decodeString(new byte[0], 12);
                    className = StringUtils2.decodeString(className);
                }
            } else {
                className = StringDecoder.decodeString(new byte[0], 124);
                className = StringUtils2.decodeString(className);
            }
        } else {
            className = StringDecoder.decodeString(new byte[0], 190);
            className = StringUtils2.decodeString(className);
        }

        Object missingClass = null;

        try {
            Class loadedClass = loader.loadClass(className);
            return loadedClass;
        } catch (Exception e) {
            return (Class)missingClass;
        }
    }

    private static boolean checkPermissionGranted() {
        Context appContext = AppContextHolder.context;
        if (appContext == null) {
            return false;
        } else {
            return Build.VERSION.SDK_INT >= 23 ? appContext.checkSelfPermission(StringDecoder.decodeString(new byte[0], 182)) == 0 : true;
        }
    }

    // Builds a cell location from the first entry whose identity can be read; kinds 1 to 3 give a GSM location, kind 4 a CDMA one.
    private CellLocation findCellLocation(List<?> cellInfoList) {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        if (cellInfoList != null && !cellInfoList.isEmpty()) {
            int kind = 0;
            GsmCellLocation gsmLocation = null;
            CdmaCellLocation cdmaLocation = null;

            for (int index = 0; index < cellInfoList.size(); ++index) {
                Object cellInfo = cellInfoList.get(index);
                if (cellInfo != null) {
                    try {
                        String className = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 188));
                        Class firstClass = loader.loadClass(className);
                        className = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 163));
                        Class secondClass = loader.loadClass(className);
                        className = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 208));
                        Class thirdClass = loader.loadClass(className);
                        className = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 150));
                        Class fourthClass = loader.loadClass(className);
                        if (firstClass.isInstance(cellInfo)) {
                            kind = 1;
                        } else if (secondClass.isInstance(cellInfo)) {
                            kind = 2;
                        } else if (thirdClass.isInstance(cellInfo)) {
                            kind = 3;
                        } else {
                            boolean isFourth = fourthClass.isInstance(cellInfo);
                            kind = 4;
                            if (!isFourth) {
                                kind = 0;
                            }
                        }

                        if (kind > 0) {
                            Object typedInfo = null;
                            if (kind == 1) {
                                typedInfo = firstClass.cast(cellInfo);
                            } else if (kind == 2) {
                                typedInfo = secondClass.cast(cellInfo);
                            } else if (kind == 3) {
                                typedInfo = thirdClass.cast(cellInfo);
                            } else {
                                typedInfo = fourthClass.cast(cellInfo);
                            }

                            String methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 157));
                            Object identity = invokeWithArgs(typedInfo, methodName);
                            if (identity != null) {
                                if (kind == 4) {
                                    cdmaLocation = new CdmaCellLocation();
                                    methodName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 80));
                                    int systemId = invokeIntGetter(identity, methodName);
                                    methodName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 23));
                                    int networkId = invokeIntGetter(identity, methodName);
                                    methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 124));
                                    int baseStationId = invokeIntGetter(identity, methodName);
                                    methodName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 50));
                                    int longitude = invokeIntGetter(identity, methodName);
                                    methodName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 8));
                                    int latitude = invokeIntGetter(identity, methodName);
                                    cdmaLocation.setCellLocationData(baseStationId, latitude, longitude, systemId, networkId);

                                    return cdmaLocation;
                                }

                                int lac;
                                int cid;
                                if (kind == 3) {
                                    methodName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[0], 58));
                                    lac = invokeIntGetter(identity, methodName);
                                    methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 205));
                                    cid = invokeIntGetter(identity, methodName);
                                } else {
                                    methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 218));
                                    lac = invokeIntGetter(identity, methodName);
                                    methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 179));
                                    cid = invokeIntGetter(identity, methodName);
                                }

                                gsmLocation = new GsmCellLocation();
                                gsmLocation.setLacAndCid(lac, cid);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            if (kind == 4) {
                return cdmaLocation;
            }

            return gsmLocation;
        } else {
            return null;
        }
    }

    private static int invokeIntGetter(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class targetClass = target.getClass();
        Method method = targetClass.getDeclaredMethod(methodName);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        Object value = method.invoke(target, args);
        return (Integer)value;
    }

    // Integer arguments are matched against int parameters.
    private static Object invokeWithArgs(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class targetClass = target.getClass();
        Class[] parameterTypes = new Class[args.length];

        for(int index = 0; index < args.length; ++index) {
            parameterTypes[index] = args[index].getClass();
            if (parameterTypes[index] == Integer.class) {
                parameterTypes[index] = Integer.TYPE;
            }
        }

        Method method = targetClass.getDeclaredMethod(methodName, parameterTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        Object value = method.invoke(target, args);
        return value;
    }

    private Object getSystemServiceObject(String serviceName) {
        Object service = null;
        String methodName = null;

        try {
            Context currentContext = this.context;
            if (currentContext != null) {
                methodName = StringUtils2.decodeString(XorDecoder.decodeString(new byte[0], 230));
                service = ReflectUtil.invokeMethod(currentContext.getApplicationContext(), methodName, new Class[]{String.class}, new Object[]{serviceName});
            }
        } catch (Exception e) {
        }

        return service;
    }

    private Object getTelephonyObject() {
        int version = detectVersion();
        String serviceName;
        if (version != 0) {
            if (version != 1) {
                if (version != 2) {
                    return null;
                }

                serviceName = StringDecoder.decodeString(new byte[0], 236);
            } else {
                serviceName = XorDecoder.decodeString(new byte[0], 216);
            }
        } else {
            serviceName = XorDecoder.decodeString(new byte[0], 44);
        }

        serviceName = StringUtils2.decodeString(serviceName);
        Object service = this.getSystemServiceObject(serviceName);
        return service;
    }
}
