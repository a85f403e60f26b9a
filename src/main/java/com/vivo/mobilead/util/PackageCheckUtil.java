/*
 * Reports whether each ad format of three third-party ad SDK groups (TT, GDT and KS) can be used.
 * Every public check runs in the same order. First it calls its group's private version probe.
 * Then it loads one or two format-specific classes by name through Class.forName. Last, it
 * requires the ad configuration from VivoAdHelper to flag that group and isThird. Nothing is
 * cached, so every call repeats the class lookups and the configuration reads. isWxSdkVersion only
 * tests whether a class is present.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.third.GdtSdkVersion;
import com.vivo.mobilead.util.third.KsSdkVersion;
import com.vivo.mobilead.util.third.TTSdkVersion;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PackageCheckUtil {

	/**
	 * Starts at false and keeps false if the lookup or TTSdkVersion throws any Exception, so
	 * runtime failures also read as "not available"; Errors such as NoClassDefFoundError are not
	 * Exceptions and reach the caller.
	 */
	private static boolean isTTVersion() {
		boolean isTTVersion = false;
		try {
			// The lookup runs before TTSdkVersion is called, so the version helper is reached only
			// once this class has loaded; Class.forName also runs that class's static
			// initialisers.
			Class.forName(StringDecoder.decodeString(new byte[]{}, 88));
			isTTVersion = TTSdkVersion.isTTVersion();
		} catch (Exception e) {
		}
		return isTTVersion;
	}

	/**
	 * Same probe as isTTVersion for the GDT group, but it returns the helper's answer straight
	 * from the try block instead of through a local.
	 */
	private static boolean isGdtVersion() {
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 96));
			return GdtSdkVersion.isGdtVersion();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * KS counterpart of isGdtVersion; a missing class or any Exception from KsSdkVersion gives
	 * false.
	 */
	private static boolean isKsVersion() {
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 142));
			return KsSdkVersion.isKsVersion();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Unlike the other probes, this one consults no version helper and no configuration, so a
	 * successful lookup alone returns true.
	 */
	public static boolean isWxSdkVersion() {
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 214));
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns true only when all of these hold: the TT version probe passes, both classes load,
	 * and the configuration reports isTt and isThird. For example, if the probe passes and both
	 * classes load but isThird is false, the result is false.
	 */
	public static boolean ttInitCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttInit = false;
		try {
			// The lookups run in order, and the first ClassNotFoundException skips the second
			// lookup and the configuration read.
			Class.forName(StringDecoder.decodeString(new byte[]{}, 165));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 191));
			// The && short-circuits, so isThird is asked only when isTt is true. Only
			// ClassNotFoundException is caught here, so a runtime exception thrown from
			// VivoAdHelper reaches the caller.
			ttInit = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttInit;
	}

	/**
	 * A single class lookup gates the result, after the TT version probe.
	 */
	public static boolean ttSplashCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttSplash = false;
		try {
			// Uses the same decode arguments as the lookup in ttRewardCheck.
			Class.forName(StringDecoder.decodeString(new byte[]{}, 244));
			ttSplash = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttSplash;
	}

	public static boolean ttBannerCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttBanner = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 53));
			ttBanner = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttBanner;
	}

	/**
	 * Needs two classes, each built by a different decoder, and both must load before the
	 * configuration is read.
	 */
	public static boolean ttInterstitialCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttInterstitial = false;
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 221));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 173));
			ttInterstitial = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttInterstitial;
	}

	/**
	 * Same shape as ttBannerCheck, with one gating class.
	 */
	public static boolean ttOldInterstitialCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttOldInterstitial = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 168));
			ttOldInterstitial = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttOldInterstitial;
	}

	public static boolean ttRewardCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttReward = false;
		try {
			// Same decode arguments as ttSplashCheck, so the two checks probe alike apart from
			// their names.
			Class.forName(StringDecoder.decodeString(new byte[]{}, 244));
			ttReward = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttReward;
	}

	public static boolean ttNativeCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttNative = false;
		try {
			// The lookup name comes from XorDecoder, unlike the banner and splash checks, which
			// use StringDecoder.
			Class.forName(XorDecoder.decodeString(new byte[]{}, 255));
			ttNative = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttNative;
	}

	public static boolean ttNativeExpressCheck() {
		if (!isTTVersion()) {
			return false;
		}
		boolean ttNativeExpress = false;
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 222));
			ttNativeExpress = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ttNativeExpress;
	}

	/**
	 * GDT checks follow the TT pattern but require isGdt instead of isTt in the configuration.
	 */
	public static boolean gdtNativeCheck() {
		if (!isGdtVersion()) {
			return false;
		}
		boolean gdtNative = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 63));
			Class.forName(XorDecoder.decodeString(new byte[]{}, 228));
			gdtNative = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return gdtNative;
	}

	public static boolean gdtNativeExpressCheck() {
		if (!isGdtVersion()) {
			return false;
		}
		boolean gdtNativeExpress = false;
		try {
			// Both lookups must succeed; a missing first class leaves the result false without
			// trying the second.
			Class.forName(StringDecoder.decodeString(new byte[]{}, 182));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 51));
			gdtNativeExpress = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return gdtNativeExpress;
	}

	/**
	 * Gates on isGdtVersion and then a single class lookup.
	 */
	public static boolean gdtInitCheck() {
		if (!isGdtVersion()) {
			return false;
		}
		boolean gdtInit = false;
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 36));
			gdtInit = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return gdtInit;
	}

	public static boolean gdtBannerCheck() {
		if (!isGdtVersion()) {
			return false;
		}
		boolean gdtBanner = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 206));
			gdtBanner = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return gdtBanner;
	}

	public static boolean gdtInterstitialCheck() {
		if (!isGdtVersion()) {
			return false;
		}
		boolean gdtInterstitial = false;
		try {
			// Uses the same decode arguments as ttOldInterstitialCheck, but here the result is
			// gated by the GDT probe and isGdt.
			Class.forName(StringDecoder.decodeString(new byte[]{}, 168));
			gdtInterstitial = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return gdtInterstitial;
	}

	public static boolean gdtSplashCheck() {
		if (!isGdtVersion()) {
			return false;
		}
		boolean gdtSplash = false;
		try {
			// A missing class leaves gdtSplash at its initial false.
			Class.forName(XorDecoder.decodeString(new byte[]{}, 158));
			gdtSplash = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return gdtSplash;
	}

	public static boolean gdtRewardCheck() {
		if (!isGdtVersion()) {
			return false;
		}
		boolean gdtReward = false;
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 113));
			gdtReward = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return gdtReward;
	}

	/**
	 * KS checks follow the same pattern and require isKs together with isThird.
	 */
	public static boolean ksSplashCheck() {
		if (!isKsVersion()) {
			return false;
		}
		boolean ksSplash = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 16));
			ksSplash = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ksSplash;
	}

	/**
	 * Gated by isKsVersion, then one class lookup.
	 */
	public static boolean ksInterstitialCheck() {
		if (!isKsVersion()) {
			return false;
		}
		boolean ksInterstitial = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 31));
			ksInterstitial = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ksInterstitial;
	}

	/**
	 * Kept separate from ksInterstitialCheck and probes a different decoded name.
	 */
	public static boolean ksInterstitialVideoCheck() {
		if (!isKsVersion()) {
			return false;
		}
		boolean ksInterstitialVideo = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 94));
			ksInterstitialVideo = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ksInterstitialVideo;
	}


	public static boolean ksRewardCheck() {
		if (!isKsVersion()) {
			return false;
		}
		boolean ksReward = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 83));
			ksReward = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ksReward;
	}

	/**
	 * Returns false early without any lookup when the KS version probe fails.
	 */
	public static boolean ksNativeCheck() {
		if (!isKsVersion()) {
			return false;
		}
		boolean ksNative = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 193));
			ksNative = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ksNative;
	}

	public static boolean ksNativeExpressCheck() {
		if (!isKsVersion()) {
			return false;
		}
		boolean ksNativeExpress = false;
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 133));
			ksNativeExpress = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ksNativeExpress;
	}

	/**
	 * Needs both classes to load and the configuration to report isKs and isThird. For example, if
	 * the first lookup fails, the result is false and the configuration is never read.
	 */
	public static boolean ksInitCheck() {
		if (!isKsVersion()) {
			return false;
		}
		boolean ksInit = false;
		try {
			Class.forName(XorDecoder.decodeString(new byte[]{}, 169));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 12));
			ksInit = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
		} catch (ClassNotFoundException e) {
		}
		return ksInit;
	}
}
