/*
 * Builds the set of field keys that the anti-fraud library must not collect, then starts that
 * library with the set. Two bit masks drive the choice: initCp loads them from FPSetting, and
 * initVivoServer can overwrite them later. Each init* method reads one 1-based bit. If that bit is
 * set in the ignore mask, the server item mask decides; otherwise the app's VCustomController
 * answer decides. initSmSdk clears the set, refills it through initData and hands it to
 * VivoAntiFraud.create, so the masks and controller must be in place before that call.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SmSdkHelper {
    private static final String TAG = null;
    /**
     * 用户配置
     */
    public static final int SOURCE_DEFAULT_CONFIG = 0b111111111111;  // 用户初始配置
    /**
     * Zero means no bit hands the decision to the server mask, so the app controller decides every
     * item.
     */
    public static final int SOURCE_DEFAULT_IGNORE_CONFIG = 0b0;  //默认不使用服务下发配置

    /**
     * Keys passed to the library as fields to skip. A HashSet keeps each key once even if several
     * init* methods add the same one.
     */
    private Set<String> notCollect = new HashSet();
    /**
     * Both masks are volatile so values written by initCp or initVivoServer on one thread are seen
     * by the init* methods on another.
     */
    private volatile int vivoUserPrivacyConfigItem = SOURCE_DEFAULT_CONFIG;  // 服务下发的采集配置，按位表示：1代表采集，0代表不采集
    private volatile  int vivoIsIgnoreUserPrivacyConfig = SOURCE_DEFAULT_IGNORE_CONFIG; // 是否忽略用户配置而使用服务下发配置，按位表示：0代表否，1代表是
    /**
     * App-supplied controller. It stays null until initCp runs, and myVCustomController falls back
     * to base defaults while it is null.
     */
    private VCustomController vCustomController;

    /**
     * Lazily creates the single shared instance, checking again inside the lock so two racing
     * callers do not each build one.
     */
    public static SmSdkHelper from() {
        if (instance == null) {
            synchronized (PrivacyHelper.class) {
                if (instance == null) {
                    instance = new SmSdkHelper();
                }
            }
        }
        return instance;
    }

    private static SmSdkHelper instance;

    /**
     * Wrapper that forwards each query to the app controller. It answers with the base
     * VCustomController default when no controller is set or the app call throws, so a failing app
     * callback never reaches the init* methods.
     */
    private VCustomController myVCustomController = new VCustomController() {
        @Override
        public String getImei() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getImei();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUsePhoneState();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.isCanUsePhoneState();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseLocation();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.isCanUseLocation();
        }

        @Override
        public boolean isCanUseWifiState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWifiState();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.isCanUseWifiState();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.isCanUseWriteExternal();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getLocation();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.isCanPersonalRecommend();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseApplist();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.isCanUseApplist();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseImsi();
                }
            } catch (Exception e) {
                //do nothing
            }
            return super.isCanUseImsi();
        }
    };


    /**
     * Each call may add one key to notCollect. The last line adds its key unconditionally,
     * whatever the masks say.
     */
    private void initData() {
        initIp();  //相关字段：ip
        initVivoMac();  //相关字段：mac地址
        initVivoCanUseApplist(); //相关字段：APPList
        initVivoOaid();   //相关字段：oaid
        initVivoLocation(); //相关字段：位置
        notCollect.add(XorDecoder.decode(new byte[]{}, 237));
    }

    /**
     * True when the 1-based bit index is 1 in config, via getBit.
     */
    private boolean isUseServer(int config, int index) {
        return getBit(config, index) != 0;
    }

    public void initCp(VCustomController vCustomController) {
        this.vCustomController = vCustomController;
        // With no stored value, the item mask defaults to all twelve bits set, the same as
        // SOURCE_DEFAULT_CONFIG.
        vivoUserPrivacyConfigItem = FPSetting.getInstance().getInt(XorDecoder.decode(new byte[]{}, 189), 0b111111111111);
        vivoIsIgnoreUserPrivacyConfig = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 65), SOURCE_DEFAULT_IGNORE_CONFIG);
    }

    /**
     * Uses bit 2. Example: ignore mask 0b10 has bit 2 set, so the item mask decides; with item
     * mask 0b111111111101, bit 2 is 0 and the key is added.
     */
    public void initIp() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 2)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 2)) {
                notCollect.add(XorDecoder.decode(new byte[]{}, 10));
            }
        } else {
            // On the app path, IP follows the Wi-Fi state permission, the same check initVivoMac
            // uses.
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(XorDecoder.decode(new byte[]{}, 203));
            }
        }
    }

    public void initSmSdk(Application application) {
        // Clearing first stops keys from an earlier call lingering after the masks or the
        // controller have changed.
        notCollect.clear();
        initData();
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(XorDecoder.decode(new byte[]{}, 174));
        option.setAppId(StringDecoder.decode(new byte[]{}, 162));
        option.setPublicKey(XorDecoder.decode(new byte[]{}, 195));
        option.setUrl(XorDecoder.decode(new byte[]{}, 45));
        option.setConfUrl(XorDecoder.decode(new byte[]{}, 61));
        // notCollect must be fully built before create, because initData runs only at the start of
        // this method.
        option.setNotCollect(notCollect);
        // The create result is only logged here and does not change what this method does.
        boolean create = VivoAntiFraud.create(application, option);

        VADLog.d(StringDecoder.decode(new byte[]{}, 21), XorDecoder.decode(new byte[]{}, 178) + create);
        // 注册获取SMID的回调
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onError(int exceptionCode) {

            }

            @Override
            public void onSuccess(String smid) {

            }
        });

    }

    /**
     * Uses bit 3. On the app path, isCanUseApplist decides.
     */
    public void initVivoCanUseApplist() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 3)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 3)) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 9));
            }
        } else {
            if (!myVCustomController.isCanUseApplist()) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 20));
            }
        }
    }

    /**
     * Uses bit 5. On the app path, isCanUseLocation decides.
     */
    public void initVivoLocation() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 5)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 5)) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 239));
            }
        } else {
            if (!myVCustomController.isCanUseLocation()) {
                notCollect.add(XorDecoder.decode(new byte[]{}, 71));
            }
        }
    }

    /**
     * Uses bit 1. On the app path, the MAC key follows isCanUseWifiState.
     */
    public void initVivoMac() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 1)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 1)) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 190));
            }
        } else {
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 185));
            }
        }
    }

    /**
     * Uses bit 10, with only a server path. When bit 10 of the ignore mask is 0, nothing is added,
     * whatever the app controller allows.
     */
    public void initVivoOaid() {
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 10)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 10)) {
                notCollect.add(XorDecoder.decode(new byte[]{}, 144));
            }
        }
    }

    /**
     * 设置服务下发的隐私配置
     */
    public void initVivoServer(int userConfig, int ignoreUserConfig) {
        // Only the masks change here. notCollect reflects them on the next initSmSdk call, which
        // rebuilds it.
        vivoUserPrivacyConfigItem = userConfig;
        vivoIsIgnoreUserPrivacyConfig = ignoreUserConfig;
    }

    // 取第index位（从1开始）
    private int getBit(int x, int index) {
        // Shifts the wanted bit to position 0 and masks it. Example: x = 0b100, index 3, shift 2
        // gives 0b1, so the result is 1.
        int i = (x >> (index - 1)) & 1;
        return i;
    }
}
