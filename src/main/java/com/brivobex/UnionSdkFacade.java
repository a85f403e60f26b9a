/*
 * Exposes social-account operations as static methods. Each method with a Java body, except
 * placeholder, fetches the SocialManager singleton, passes its arguments on unchanged and returns
 * the manager's result where there is one. The class keeps no state of its own. The native methods
 * have no Java body: they work only once a native library that supplies them is bound, and calling
 * one before that throws UnsatisfiedLinkError.
 */
package com.brivobex;

import com.torletor.agent.SocialManager;

import java.util.HashMap;

/**
 * The class is final and has only static members, so it is used without instances; every call
 * looks up getInstance() again rather than caching the manager.
 */
public final class UnionSdkFacade {
    public static void setUserInfo2(int socialType, HashMap<String, String> userInfo) {
        SocialManager.getInstance().setUserInfo(socialType, userInfo);
    }

    public static void login3(int socialType) {
        SocialManager.getInstance().login(socialType);
    }

    public static native void EQSbWufdwoEiRzHJ(int i, int i2);

    public static void launchPage2(int socialType, String page, String path) {
        SocialManager.getInstance().launchPage(socialType, page, path);
    }

    public static native void HttnQBNvqiA(HashMap<String, String> hashMap);

    public static boolean isSupportSocialAgent2(int socialType) {
        return SocialManager.getInstance().isSupportSocialAgent(socialType);
    }

    public static boolean inviteEnable2(HashMap<String, String> hashMap) {
        return SocialManager.getInstance().inviteEnable(hashMap);
    }

    public static native void JjPLnb(int i, HashMap<String, String> hashMap);

    public static boolean isInited2(int socialType) {
        return SocialManager.getInstance().isInited(socialType);
    }

    public static void share2(HashMap<String, String> hashMap) {
        SocialManager.getInstance().share(hashMap);
    }

    /**
     * This is the two-argument login overload; login3 calls the one-argument form, so the extra
     * loginType is the only difference.
     */
    public static void loginWithType(int socialType, int loginType) {
        SocialManager.getInstance().login(socialType, loginType);
    }

    public static void invite2(HashMap<String, String> userInfo) {
        SocialManager.getInstance().invite(userInfo);
    }

    public static void launchMiniProgram2(int socialType, String id, String path) {
        SocialManager.getInstance().launchMiniProgram(socialType, id, path);
    }

    public static native void PXhWS(int i, HashMap<String, String> hashMap);

    public static native void TGZTsO(HashMap<String, String> hashMap);

    public static void updateUserInfo2(int socialType, int updateType) {
        SocialManager.getInstance().updateUserInfo(socialType, updateType);
    }

    public static void logout2(int socialType) {
        SocialManager.getInstance().logout(socialType);
    }

    public static native void cbFXkAZO(int i, HashMap<String, String> hashMap);

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void placeholder() {
    }

    public static void openApplication2(int socialType) {
        SocialManager.getInstance().openApplication(socialType);
    }

    public static HashMap<String, String> getLoginResult2(int socialType) {
        return SocialManager.getInstance().getLoginResult(socialType);
    }

    public static HashMap<String, String> getUserInfo2(int socialType) {
        return SocialManager.getInstance().getUserInfo(socialType);
    }

    /**
     * The five arguments reach askPeopleForSomething in the same order; scopes and scope are
     * separate parameters.
     */
    public static void askPeople(int socialType, String[] scopes, String appId, String scope, int flag) {
        SocialManager.getInstance().askPeopleForSomething(socialType, scopes, appId, scope, flag);
    }

    public static boolean isLogined2(int socialType) {
        return SocialManager.getInstance().isLogined(socialType);
    }

    public static native void zSJfAecMHBUsWwhKNmu(int i, HashMap<String, String> hashMap);

    public static native void zyKesrHgn(HashMap<String, String> hashMap);
}
