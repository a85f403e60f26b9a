/*
 * Collects signing details of the host app for anti-fraud checks into a string-keyed map, plus a
 * few app facts (target SDK, version name, debuggable flag). All of it reads the shared static
 * AppContextHolder.context, and most methods return an empty or zero value while that is null.
 * getAppSignatureInfo reads the APK at the app's sourceDir through ApkSignatureBlockParser: it
 * locates the signing block, parses its certificates and stores the first certificate's Signature
 * hash. It then appends the signer hashes reported by PackageManager. Several platform calls go
 * through ReflectUtil using method and field names decoded at run time.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.apk.ApkSignatureBlockParser;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.encoding.ReflectUtil;
import com.vivo.mobilead.antifraud.encoding.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class SignatureInfo {

   /**
    * Map keys shared by every map-filling method; a later put under ERROR_KEY replaces an earlier
    * one, so only the last error recorded survives.
    */
   private static final String ERROR_KEY = StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 68));
   private static final String SIGNATURE_HASH_KEY = StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 144));
   private static final String PATH_KEY = StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 6));
   private static final String SIGNATURE_LIST_KEY = StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 27));

   /**
    * Returns 0 when no context has been set, so callers cannot tell that apart from a real target
    * of 0.
    */
   public static int getTargetSdkVersion() {
      Context context = AppContextHolder.context;
      return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
   }

   public static String getCertSubjectDn(Object cert) {
      if(cert == null) {
         return "";
      } else {
         try {
            // Asks the given object, through a reflective no-arg call, for its encoded bytes and
            // casts the result to byte[]; a wrong type fails the cast and ends in the empty-string
            // fallback.
            byte[] encoded = (byte[])((byte[])ReflectUtil.invokeNoArgMethod(cert, StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 181))));
            CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.decodeString(new byte[]{}, 168));
            X509Certificate x509Cert = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(encoded));
            // Any failure from the reflective call, factory lookup or parsing yields "" rather
            // than an exception, the same result as for a null argument.
            return x509Cert.getSubjectDN().toString();
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Records the hash codes of the APK content signers (API 28+).
   private static void addSigningInfo(Map<String, Object> map) {
      Context context = AppContextHolder.context;
      if(context != null) {
         try {
            // Runs only on SDK 28 and later; on older devices the map gets no signer list.
            if(Build.VERSION.SDK_INT >= 28) {
               Signature[] signers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
               List signatureHashCodes = new ArrayList();
               Signature[] signerArray = signers;
               int count = signers.length;

               for(int i = 0; i < count; ++i) {
                  Signature signer = signerArray[i];
                  // Stores Signature.hashCode() values in signer order, not the certificate bytes,
                  // so matching depends on how Signature computes its hash.
                  signatureHashCodes.add(Integer.valueOf(signer.hashCode()));
               }

               map.put(SIGNATURE_LIST_KEY, signatureHashCodes);
            }
         } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught here; other runtime exceptions propagate to the
            // caller.
            e.printStackTrace();
         }

      }
   }

   // Reads the first certificate from the APK signing block at the given path and records its hash.
   private static void addApkSignature(Map<String, Object> map, String path) {
      // An empty or null path records an error and skips both the prefix check and the file read.
      if(TextUtils.isEmpty(path)) {
         map.put(ERROR_KEY, StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 91)));
      } else {
         map.put(PATH_KEY, path);
         String sourceDir = StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 59)) + readSystemProperty();
         // A path outside the expected prefix is only flagged as an error; the APK is still read
         // below, and a later failure replaces this message.
         if(!path.startsWith(sourceDir)) {
            map.put(ERROR_KEY, StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 55)) +  readSystemProperty() + StringDecoder.decodeString(new byte[]{}, 55));
         }

         RandomAccessFile raf = null;

         try {
            raf = new RandomAccessFile(path, StringDecoder.decodeString(new byte[]{}, 43));
            ApkSignatureBlockParser.ApkSigningBlock signingBlock = ApkSignatureBlockParser.findSigningBlock(raf);
            ApkSignatureBlockParser.SignatureBlock signatureBlock = ApkSignatureBlockParser.parseCertificates(raf, signingBlock);
            // Takes the first certificate of the first signer; empty arrays throw here and are
            // caught below, leaving only an error message, which may be null.
            X509Certificate certificate = signatureBlock.certificates[0][0];
            Signature signature = new Signature(certificate.getEncoded());
            map.put(SIGNATURE_HASH_KEY, Integer.valueOf(signature.hashCode()));
         } catch (Throwable t) {
            map.put(ERROR_KEY, t.getMessage());
         } finally {
            try {
               raf.close();
            } catch (Exception ignored) {
               ;
            }

         }
      }

   }

   private static Object[] getPackageSignatures(String packageName) {
      Context context = AppContextHolder.context;
      if(context == null) {
         return null;
      } else {
         try {
            // Calls a PackageManager method that takes (String, int) with flag value 64 and
            // reflectively reads an array field from the returned package info.
            Object packageInfo = ReflectUtil.invokeMethod(context.getPackageManager(), StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 133)), new Class[]{String.class, Integer.TYPE}, new Object[]{packageName, Integer.valueOf(64)});
            if(packageInfo == null) {
               return null;
            }

            Object[] pis = (Object[])((Object[])ReflectUtil.getFieldValue(packageInfo, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 57))));
            // A null or empty array gives null, so callers need only one null check.
            if(pis != null && pis.length > 0) {
               return pis;
            }
         } catch (Throwable ignored) {
            ;
         }

         return null;
      }
   }

   public static String readSystemProperty() {
      Context context = AppContextHolder.context;
      if(context == null) {
         return "";
      } else {
         String property = "";

         try {
            // Reflective no-arg call on the context; on failure the result stays "". Its value is
            // used as a package name in getVersionName and as a path-prefix suffix in the APK
            // checks.
            property = (String)ReflectUtil.invokeNoArgMethod(context, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 77)));
         } catch (Exception ignored) {
            ;
         }

         return property;
      }
   }

   public static Object getPackageSignature() {
      Context context = AppContextHolder.context;
      if(context == null) {
         return null;
      } else {
         Object[] signatures = getPackageSignatures(context.getPackageName());
         // Returns the first entry only, or null when there is no context or no signatures.
         return signatures != null && signatures.length > 0?signatures[0]:null;
      }
   }

   public static String getVersionName() {
      Context context = AppContextHolder.context;
      if(context == null) {
         return "";
      } else {
         String versionName = "";

         try {
            // Looks up the package named by readSystemProperty; when that is "" or unknown, the
            // exception is swallowed and "" is returned.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(readSystemProperty(), 0);
            String name = pinfo.versionName;
            if(name != null) {
               versionName = name;
            }
         } catch (Exception ignored) {
            ;
         }

         return versionName;
      }
   }

   // Hex-encodes a message digest of the signature bytes, all via reflection.
   private static String getSignatureHex(Object signature) {
      if(signature == null) {
         return "";
      } else {
         try {
            StringBuilder builder = new StringBuilder();
            Object bytes = ReflectUtil.invokeNoArgMethod(signature, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 211)));
            // Obtains a digest object through a static reflective call that takes one String
            // argument; the algorithm is named by a decoded string.
            Object messageDigest = ReflectUtil.invokeMethod(StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 67)), StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 161)), new Class[]{String.class}, new String[]{StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 119))});
            // The no-arg call comes first, then the bytes are fed in, then the final call returns
            // the digest; the three reflective calls must stay in this order.
            ReflectUtil.invokeNoArgMethod(messageDigest, StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 250)));
            ReflectUtil.invokeMethod(messageDigest, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 46)), new Class[]{byte[].class}, new Object[]{bytes});
            byte[] digest = (byte[])((byte[])ReflectUtil.invokeNoArgMethod(messageDigest, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 42))));
            byte[] digestBytes = digest;
            int length = digest.length;

            for(int i = 0; i < length; ++i) {
               byte aDigest = digestBytes[i];
               int v = aDigest & 255;
               // Pads bytes whose hex form has one digit: for 0x0a, v is 10 and toHexString gives
               // "a", so a decoded string is appended before it; for 0xab, "ab" is appended
               // directly.
               if(Integer.toHexString(v).length() == 1) {
                  builder.append(XorDecoder.decodeString(new byte[]{}, 159));
               }

               builder.append(Integer.toHexString(v));
            }

            return builder.toString();
         } catch (Throwable t) {
            return "";
         }
      }
   }

   /**
    * Thin delegate to StringUtils2.decodeString.
    */
   private static String decodeString(String str) {
      return StringUtils2.decodeString(str);
   }

   /**
    * Builds a fresh map on every call: without a context it returns one error entry; otherwise it
    * adds the path, the first APK certificate's hash or an error, and then the signer list.
    */
   public static Map<String, Object> getAppSignatureInfo() {
      HashMap map = new HashMap();
      Context context = AppContextHolder.context;
      if(context == null) {
         map.put(ERROR_KEY, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 166)));
         return map;
      } else {
         String sourceDir = context.getApplicationInfo().sourceDir;
         if(TextUtils.isEmpty(sourceDir)) {
            map.put(ERROR_KEY, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 66)));
         } else {
            map.put(PATH_KEY, sourceDir);
            String path = StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 93)) +  readSystemProperty();
            // Checks whether sourceDir starts with a decoded prefix followed by
            // readSystemProperty(); a mismatch adds an error but does not stop the read.
            if(!sourceDir.startsWith(path)) {
               map.put(ERROR_KEY, StringUtils2.decodeString(XorDecoder.decodeString(new byte[]{}, 22)) +  readSystemProperty() +  XorDecoder.decodeString(new byte[]{}, 130));
            }

            RandomAccessFile raf = null;

            try {
               raf = new RandomAccessFile(sourceDir, XorDecoder.decodeString(new byte[]{}, 126));
               ApkSignatureBlockParser.ApkSigningBlock signingBlock = ApkSignatureBlockParser.findSigningBlock(raf);
               ApkSignatureBlockParser.SignatureBlock signatureBlock = ApkSignatureBlockParser.parseCertificates(raf, signingBlock);
               X509Certificate certificate = signatureBlock.certificates[0][0];
               Signature signature = new Signature(certificate.getEncoded());
               map.put(SIGNATURE_HASH_KEY, Integer.valueOf(signature.hashCode()));
            } catch (Throwable t) {
               // Records the throwable's message, which may be null, in place of any earlier error
               // entry.
               map.put(ERROR_KEY, t.getMessage());
            } finally {
               try {
                  raf.close();
               } catch (Exception ignored) {
                  ;
               }

            }
         }

         // Runs even when the path was empty or reading the APK failed, so the signer list can
         // appear next to an error.
         addSigningInfo(map);
         return map;
      }
   }

   public static int isDebuggable() {
      // Tests bit value 2 of ApplicationInfo.flags and returns 1 or 0; unlike the other methods it
      // does not check for a null context.
      return (AppContextHolder.context.getApplicationInfo().flags & 2) > 0?1:0;
   }


   /**
    * Holds a label, a value map and a name list, with count and index counters that start at zero.
    */
   public static final class Snapshot {

      private String label;
      private Map<String, Object> values;
      private List<String> names;
      private int count = 0;
      private int index = 0;

   }
}
