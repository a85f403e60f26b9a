package com.melviria;

public final class NativeLib {
    public static native void AEqNVhsPAxSMDqMcB(int code, String value);
    public static native String ALBtUhNEhB(String value);
    public static native void AphtgSdGbKyyblRBKuu();
    public static native int BEMYj(String value);
    public static native void BUqHtoDKGPqVl(String value);
    public static native int CUuHfv();
    public static native boolean DFDqjMjIeBe(String value);
    public static native String FPvN(String value);
    public static native void FtuJs(String value);
    public static native void GWmLKdwdWG(boolean flag);
    public static native void HvbnmhJRM(String value);
    public static native int IHFDLRvWYQtO();
    public static native boolean IioyDvzsS(String first, String second);
    public static native void KRcKMmJKHoMMUz(String value);
    public static native String LBRQRfHxOPMHBhXxB(String value);
    public static native void LPjHOokKkN(String value, int first, int second);
    public static native void OnJyNIHv(int first, int second);
    public static native boolean QClhcoWqoNXAuxkuQ(String value);
    public static native boolean RPGeFiXQmywuKRyL(String value);
    public static native void RYquFFvSdElyXvxxT(String value);
    public static native void RsnbkK(int first, int second);
    public static native boolean SPEgFvwnNYlDITUWZ(String value);
    public static native boolean ScZLjjZ();
    public static native boolean SdyMQh(String value);
    public static native void UUHMRj();
    public static native void UvDqtnGBEghWhSQg(int value);
    public static native void VQfz(int first, int second, int third);
    public static native int VWYfrdlSzPsTHuwJjZ(String value, int first, int second);
    public static native void WCjpRcyfCRqKwZXUWl(int value);
    public static native void XxVJWT(String value);
    public static native boolean ZUkHkOHweJ();
    public static native int ZscKGkGfij();
    public static native void bSDw();
    public static native void eZhcpoSxeSz(String value);
    public static native String exRNIYLYoUPmkqXOpo(String value);
    public static native String fEBifjcfGcgn(String value, int first, int second, int third, int fourth, int fifth);
    public static native String fNHNhz(String value);
    public static native int hiYuql();
    public static native void iFLRPzgBXbpMpsxWmXh(String value, int first, int second, int third, int fourth);
    public static native void jCueEVtbnItNYOJd(int first, int second, int third);
    public static native void kLxoZp(String value);
    public static native int klTrCJIGKFTo(String value);
    public static native void lwiwVldoGv(int value);
    public static native void lyQvQCiMlTF();
    public static native boolean mEYzVUSyEvjsmh(String value);
    public static native boolean nLMVSCzFPqPyGHMPQT(String value);
    public static native void oePni();
    public static native void pHEZlsJvEMVgjcBIxl(int first, int second);
    public static native void rrdqwWiBgzPKsbXH(int first, int second);
    public static native boolean sMUzGFGLrUohm();
    public static native boolean wfhKekWpbyOuvpZWsCAO(String value, int count);
    public static native void yRwRObhlwdZb(String value);
    public static native String zxWhht(String first, String second);

    private static NativeListener listener;

    private NativeLib() {
    }

    public static void setListener(NativeListener l) {
        listener = l;
    }

    public static void notifyLoaded() {
        if (null != listener) {
            listener.onLoaded();
        }
    }

    public static void notifyResult(int code) {
        if (null != listener) {
            listener.onResult(code);
        }
    }

    public interface NativeListener {
        void onLoaded();
        void onResult(int code);
    }

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
}
