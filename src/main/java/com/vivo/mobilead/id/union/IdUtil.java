/*
 * Holds one process-wide set of device identifiers (oaid, vaid), a support flag and an OAID status
 * code, all filled in by update. When the manufacturer check passes, update reads them at once
 * from IdentifierManager. Otherwise it registers a proxy listener with MdidSdkHelper and also asks
 * DeviceID, and those callbacks write the fields later, possibly from other threads. initVivo uses
 * the context saved by init rather than the one passed to update, so init should run first. Until
 * something writes them, the getters return null, -1 and false.
 */
package com.vivo.mobilead.id.union;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.id.third.DeviceID;
import com.vivo.mobilead.id.third.IGetter;
import com.vivo.mobilead.id.vivo.IdentifierManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.log.VLog2;

public class IdUtil {
    private boolean isSupport = false;
    private int oaidStatus = -1; // vivo使用
    private Context context;
    private String oaid;
    private String vaid;

    private volatile static IdUtil instance;

    private IdUtil() {
    }

    /**
     * Lazily creates the single instance with double-checked locking. The volatile field keeps
     * another thread from seeing a partly built object.
     */
    public static IdUtil from() {
        if (instance == null) {
            synchronized (IdUtil.class) {
                if (instance == null) {
                    instance = new IdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Reads every value synchronously. If init was never called or rejected its context, the
     * stored context is still null and is passed through as is.
     */
    private void initVivo() {
        isSupport = IdentifierManager.isSupported(context);
        oaid = IdentifierManager.getOAID(context);
        vaid = IdentifierManager.getVAID(context);
        oaidStatus = updateOaidStatus(context);
    }

    /**
     * A null or empty manufacturer gives false. Otherwise the lowercased name passes if it
     * contains the first decoded string or starts with the second.
     */
    private static boolean isVivoPhone(){
        String manufacturer = Build.MANUFACTURER;
        if(TextUtils.isEmpty(manufacturer)){
            return false;
        }
        return manufacturer.toLowerCase().contains(XorDecoder.decodeString(new byte[]{}, 170)) || manufacturer.toLowerCase().startsWith(StringDecoder.decodeString(new byte[]{}, 120));
    }

    /**
     * Starts at 2 and becomes 1 or 0 only on an exact string match. An unmatched value, a null
     * result or any exception leaves 2.
     */
    private int updateOaidStatus(Context context) {
        int status = 2;
        try {
            String oaidStatus = IdentifierManager.getOAIDStatus(context);
            if (XorDecoder.decodeString(new byte[]{}, 245).equals(oaidStatus)) {
                status = 1;
            } else if (XorDecoder.decodeString(new byte[]{}, 168).equals(oaidStatus)) {
                status = 0;
            }
        } catch (Exception e) {
        }
        return status;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public String getVaid() {
        return vaid;
    }

    /**
     * A null context, or one without an application context, is ignored and any earlier context is
     * kept. The context stored is the one given, not its application context.
     */
    public void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * Any Exception from either path is swallowed, so callers only see the results through the
     * fields and getters.
     */
    public void update(Context context) {
        try {
            if(isVivoPhone()){
                initVivo();
            }else {
                try {
                    // If any of the three classes cannot be loaded, forName throws before InitSdk
                    // and control jumps to the error log below.
                    Class.forName(XorDecoder.decodeString(new byte[]{}, 35));
                    Class.forName(XorDecoder.decodeString(new byte[]{}, 7));
                    Class.forName(XorDecoder.decodeString(new byte[]{}, 161));
                    // The proxy sends every listener method call to invoke, which pulls
                    // identifiers from whichever argument is the supplier.
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(),
                            new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                                @Override
                                public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                                    // the supplier is the only argument or the second of two
                                    if (objects != null) {
                                        if (objects.length == 1) {
                                            getData(objects[0]);
                                        } else if (objects.length == 2) {
                                            getData(objects[1]);
                                        }
                                    }
                                    return null;
                                }

                                // oaid is assigned before vaid, so if getVAID throws, the new oaid
                                // is kept beside the old vaid.
                                private void getData(Object proxyIdSupplier) {
                                    if (proxyIdSupplier instanceof IdSupplier) {
                                        IdSupplier idSupplier = (IdSupplier) proxyIdSupplier;
                                        try {
                                            oaid = idSupplier.getOAID();
                                            vaid = idSupplier.getVAID();
                                        } catch (Throwable throwable) {
                                        }
                                    }
                                }
                            }));
                } catch (Throwable throwable) {
                    VLog2.error(XorDecoder.decodeString(new byte[]{}, 101), XorDecoder.decodeString(new byte[]{}, 25));
                }
                // Runs whether or not the MDID setup succeeded. Its callback and the MDID listener
                // may both write oaid, and the later write wins.
                DeviceID.getOAID(context, iGetter);
            }
        } catch (Exception e) {
        }

    }

    /**
     * A success sets isSupport and replaces oaid. An error only clears isSupport and leaves any
     * earlier oaid in place.
     */
    private IGetter iGetter = new IGetter() {
        @Override
        public void onOAIDGetComplete(String result) {
            isSupport = true;
            oaid = result;
        }

        @Override
        public void onOAIDGetError(Exception error) {
            isSupport = false;
        }
    };
}
