/*
 * Lazily created singleton with two jobs: reading the version and metadata of one fixed installed
 * package into a HybridPlatformInfo, and holding an rpk package name and version code that callers
 * set and read back. getInstance uses double-checked locking on the volatile instance so only one
 * object is created.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;
import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class RpkManager {

   private static final String TAG = null;
   private static final String SERVER_PKG = null;
   private static final String METADATA_PLATFORM_VERSION = null;
   private static final String METADATA_PLATFORM_VERSION_NAME = null;

   private static volatile RpkManager mInstance;

   private String mRpkPkgName;
   private int mRpkPkgVerCode;

   private RpkManager() {
   }

   public static RpkManager getInstance() {
      if (mInstance == null) {
         synchronized (RpkManager.class) {
            if (mInstance == null) {
               mInstance = new RpkManager();
            }
         }
      }
      return mInstance;
   }

   /**
    * @return rpk集合组件型信息
    */
   public HybridPlatformInfo getHybridPlatformInfo(Context context) {
      // A null context yields null, but a missing or unreadable package yields a
      // HybridPlatformInfo on which no setter was called.
      if (context == null) {
         return null;
      }
      HybridPlatformInfo hybridPlatformInfo = new HybridPlatformInfo();
      PackageManager pm = context.getPackageManager();
      PackageInfo pkg = null;
      if (pm != null) {
         try {
            pkg = pm.getPackageInfo(XorDecoder.decodeString(new byte[]{}, 88), PackageManager.GET_META_DATA);
         } catch (Exception e) {
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 73), XorDecoder.decodeString(new byte[]{}, 88), e);
         }
      }
      if (pkg != null) {
         hybridPlatformInfo.setPkgVersionCode(pkg.versionCode);
         hybridPlatformInfo.setPkgVersionName(pkg.versionName);
         // metaData is null when the package declares none, so both metadata values are optional.
         Bundle bundle = pkg.applicationInfo.metaData;
         if (bundle != null) {
            Object pvc = bundle.get(XorDecoder.decodeString(new byte[]{}, 198));
            Object pvn = bundle.get(StringDecoder.decodeString(new byte[]{}, 177));
            if (pvc != null) {
               // The code is parsed from its string form; a non-numeric entry throws
               // NumberFormatException, which nothing here catches.
               hybridPlatformInfo.setPlatformVersionCode(Integer.valueOf(pvc.toString()));
            }
            if (pvn != null) {
               hybridPlatformInfo.setPlatformVersionName(pvn.toString());
            }
         }
      }
      return hybridPlatformInfo;
   }


   // 获取RpkPkgName
   public String getRpkPkgName() {
      return mRpkPkgName;
   }

   // 获取RpkPkgVerCode
   public int getRpkPkgVerCode() {
      return mRpkPkgVerCode;
   }

   // 设置RpkPkgName
   public void setRpkPkgName(String mAppPkg) {
      this.mRpkPkgName = mAppPkg;
   }

   // 设置RpkPkgVerCode
   public void setRpkPkgVerCode(int mRpkPkgVerCode) {
      this.mRpkPkgVerCode = mRpkPkgVerCode;
   }
}
