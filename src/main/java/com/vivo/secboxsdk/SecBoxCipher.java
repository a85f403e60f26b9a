/*
 * Provides encryption helpers that turn strings, parameter maps, JSON and URLs into AES-encrypted,
 * URL-safe Base64 payloads, and decrypts such payloads back to plain bytes or text. Public methods
 * check their input, then delegate to private *Impl helpers, which feed the bytes to SecBoxNative
 * for AES with a fresh random IV. Encryption wraps the ciphertext, IV and RSA-wrapped key in an
 * EncryptedPacket; decryption parses a SecBoxPacket header, checks its version and decrypts the
 * body with the caller's key. Every public entry point lets a SecBoxCipherException pass through
 * after logging it, and wraps any other Throwable, mostly with code -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.EncryptedPacket;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.protocol.SecBoxPacket;
import com.vivo.secboxsdk.util.Digests;
import com.vivo.secboxsdk.util.Log2;
import com.vivo.secboxsdk.util.UrlParams;
import com.vivo.secboxsdk.jni.SecBoxNative;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {

    /**
     * Logging tag built from an encoded byte array by XorDecoder when the class is initialised.
     */
    public static final String TAG = XorDecoder.decodeString(new byte[]{}, 107);
    /**
     * Lazily created shared instance handed out by getInstance; the class keeps no other
     * per-instance state.
     */
    private static SecBoxCipher secBoxCipher;

    /**
     * URL-safe alphabet with no '=' padding and no line breaks, so output can go into URLs as is;
     * 16 bytes encode to 22 characters instead of 24.
     */
    public static final int BASE64_FLAG = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /**
     * Decrypts a packet produced by aesEncryptImpl's format: bArr is the whole serialized packet
     * and bArr2 the AES key. Malformed input fails with distinct codes: -1 for empty arguments,
     * -20 for a short packet or a missing header or key token, -21 for a wrong version and -23 for
     * a missing body.
     */
    private byte[] aesDecryptImpl(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        if (Digests.isEmptyBytes(bArr) || Digests.isEmptyBytes(bArr2)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 197), -1);
        }
        byte[] bArr3 = new byte[2];
        // At least 12 bytes are needed so that copying indices 10 and 11 below stays inside the
        // array.
        if (bArr.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 230), -20);
        }
        // the protocol version sits in bytes 10..11 of the packet
        System.arraycopy(bArr, 10, bArr3, 0, 2);
        int a = PacketReader.bytesToInt(bArr3);
        // Only protocol version 500 is accepted; any other value is reported with code -21, and
        // the version that was read is included in the message.
        if (500 != a) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(XorDecoder.decodeString(new byte[]{}, 253));
            stringBuilder.append(a);
            stringBuilder.append(XorDecoder.decodeString(new byte[]{}, 20));
            throw new SecBoxCipherException(stringBuilder.toString(), -21);
        }
        SecBoxPacket secBoxPacket = new SecBoxPacket(bArr);
        CryptoHeader header = secBoxPacket.getHeader();
        if (header == null) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 108), XorDecoder.decodeString(new byte[]{}, 26));
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 184), -20);
        }
        // An empty key token means the header is unusable, so decryption stops with -20 before the
        // body is read.
        String keyToken = header.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 141), XorDecoder.decodeString(new byte[]{}, 240));
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 65), -20);
        }
        byte[] body = secBoxPacket.getBody();
        if (body == null) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 146));
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 174), -23);
        }
        EncryptedPacket encryptedPacket = new EncryptedPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), body, secBoxPacket.getIv(), secBoxPacket.getEncryptedKey());
        encryptedPacket.setVersionBytes(secBoxPacket.getVersionBytes());
        encryptedPacket.setHeaderBytes(secBoxPacket.getHeaderBytes());
        encryptedPacket.setReserved(secBoxPacket.getReserved());
        // Only the body and IV from the packet are passed to native AES; the key comes from the
        // caller, not from the packet.
        return SecBoxNative.aesDecrypt(encryptedPacket.getBody(), bArr2, encryptedPacket.getIv());
    }

    /**
     * Encrypts bArr under key bArr2 with a new 16-byte random IV per call, so the same input
     * encrypts differently each time. The packet records a decoded token, 1 as key version and 19
     * as encrypt type, plus the IV and the key as returned by SecBoxNative.rsaEncrypt, and is
     * serialized with toBytes.
     */
    private byte[] aesEncryptImpl(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        String str = XorDecoder.decodeString(new byte[]{}, 238);
        byte[] generateRandom = generateRandom(16);
        byte[] aesEncrypt = SecBoxNative.aesEncrypt(bArr, bArr2, generateRandom);
        return new EncryptedPacket(str, 1, 19, aesEncrypt, generateRandom, SecBoxNative.rsaEncrypt(bArr2)).toBytes();
    }

    /**
     * Double-checked lookup: the unsynchronized null test skips the lock once the instance exists,
     * and the second test inside the lock stops two threads from each creating one.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    public static int getSdkVersion() {
        return 1;
    }

    public static String getSdkName() {
        return XorDecoder.decodeString(new byte[]{}, 65);
    }

    /**
     * Encrypts a JSON string with bArr and returns a one-entry map from a decoded key name to the
     * URL-safe Base64 ciphertext. An empty string fails with -19 and an empty ciphertext gives
     * null. An unknown charset becomes -26, cipher errors are rethrown, and anything else becomes
     * -1000.
     */
    private Map<String, String> json2SecurityMap(String str, byte[] bArr) throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 228), -19);
        }
        try {
            byte[] aesEncrypt = aesEncrypt(str.getBytes(StringDecoder.decodeString(new byte[]{}, 148)), bArr);
            if (aesEncrypt == null || aesEncrypt.length == 0) {
                return null;
            }
            Map<String, String> hashMap = new HashMap();
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 181), Base64.encodeToString(aesEncrypt, BASE64_FLAG));
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 30), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 252)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 8), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 245)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable th) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 98), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 242)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Rebuilds a JSONObject from the map's entries, with keys in natural order when z is true and
     * in the map's iteration order otherwise. A JSONException is logged and yields an empty string
     * rather than an exception.
     */
    private String map2Json(Map<String, String> map, boolean z) {
        try {
            List arrayList = new ArrayList(map.keySet());
            if (z) {
                Collections.sort(arrayList);
            }
            JSONObject jSONObject = new JSONObject();
            int i = 0;
            while (i < arrayList.size()) {
                String str = (String) arrayList.get(i);
                jSONObject.put(str, (String) map.get(str));
                i++;
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            Log2.logException(StringDecoder.decodeString(new byte[]{}, 174), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 116)).append(e.getMessage()).toString(), e);
            return "";
        }
    }

    /**
     * Empty or null input fails with -1; otherwise the digest text comes from Digests.bytesDigest.
     */
    private String sha256Impl(byte[] bArr) throws SecBoxCipherException {
        if (!Digests.isEmptyBytes(bArr)) {
            return Digests.bytesDigest(bArr);
        }
        throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 181), -1);
    }

    /**
     * Serializes the map as a query string with UrlParams.buildQuery, encrypts it and returns a
     * new one-entry map holding the Base64 ciphertext under a decoded key. The result is null if
     * the ciphertext is empty, and an empty or null input map fails with -19. Exceptions are
     * mapped as in json2SecurityMap.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 71), -19);
        }
        Map<String, String> map2 = null;
        try {
            byte[] aesEncrypt = aesEncrypt(UrlParams.buildQuery(map).getBytes(XorDecoder.decodeString(new byte[]{}, 122)), bArr);
            if (!(aesEncrypt == null || aesEncrypt.length == 0)) {
                map2 = new HashMap();
                map2.put(XorDecoder.decodeString(new byte[]{}, 29), Base64.encodeToString(aesEncrypt, BASE64_FLAG));
            }
            return map2;
        } catch (UnsupportedEncodingException e) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 224), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 34)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 243), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 196)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable th) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 70), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 19)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Keeps the part of the URL before the split pattern, then encrypts its parsed query
     * parameters and formats the base part and the Base64 ciphertext into one string. Fails with
     * -1 for an empty URL and with -19 when there is no base part or no parameters.
     */
    private String toSecurityUrlImpl(String str, byte[] bArr) throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 84), -1);
        }
        String str2;
        // The base part is taken only when the URL contains the decoded marker; split with limit 2
        // keeps the text before the first match, so a URL without it fails with -19 below.
        if (TextUtils.isEmpty(str) || !str.contains(XorDecoder.decodeString(new byte[]{}, 188))) {
            str2 = null;
        } else {
            str2 = str.split(XorDecoder.decodeString(new byte[]{}, 194), 2)[0];
        }
        if (TextUtils.isEmpty(str2)) {
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 226), -19);
        }
        // The whole URL string goes to parseQuery; if it yields no parameters, the call fails with
        // -19 instead of encrypting an empty query.
        Map parseQuery = UrlParams.parseQuery(str);
        if (parseQuery == null || parseQuery.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 238), -19);
        }
        try {
            byte[] aesEncrypt = aesEncrypt(UrlParams.buildQuery(parseQuery).getBytes(XorDecoder.decodeString(new byte[]{}, 49)), bArr);
            if (aesEncrypt == null || aesEncrypt.length == 0) {
                // An empty ciphertext yields an empty string rather than null, unlike the
                // map-based methods.
                return "";
            }
            Object[] objArr = new Object[2];
            objArr[0] = str2;
            objArr[1] = Base64.encodeToString(aesEncrypt, BASE64_FLAG);
            // The format string receives two arguments in order: the base part from the split,
            // then the URL-safe Base64 ciphertext.
            return String.format(XorDecoder.decodeString(new byte[]{}, 141), objArr);
        } catch (UnsupportedEncodingException e) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 185), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 61)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 142), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 215)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable th) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 131), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 22)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Public decryption entry point: logs and rethrows cipher errors from aesDecryptImpl and wraps
     * any other Throwable, such as a native failure, with code -1000.
     */
    public byte[] aesDecrypt(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        try {
            return aesDecryptImpl(bArr, bArr2);
        } catch (SecBoxCipherException e) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 35), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 207)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 146), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 243)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Decodes the URL-safe Base64 text and decrypts it; the plaintext bytes become a String in the
     * platform default charset.
     */
    public String aesDecryptFromString(String str, byte[] bArr) throws SecBoxCipherException {
        try {
            return new String(aesDecrypt(base64URLSafeDecode(str), bArr));
        } catch (SecBoxCipherException e) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 113), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 246)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 97), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 202)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Empty data or key fails with -1. That check runs before the try, so this method's handler
     * does not log it.
     */
    public byte[] aesEncrypt(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        if (Digests.isEmptyBytes(bArr) || Digests.isEmptyBytes(bArr2)) {
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 0), -1);
        }
        try {
            return aesEncryptImpl(bArr, bArr2);
        } catch (SecBoxCipherException e) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 218), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 207)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 102), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 169)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Uses the platform default charset for the plaintext bytes; a null str throws inside the try
     * and is wrapped as -1000.
     */
    public String aesEncryptToString(String str, byte[] bArr) throws SecBoxCipherException {
        try {
            return base64URLSafeEncode(aesEncrypt(str.getBytes(), bArr));
        } catch (SecBoxCipherException e) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 107), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 22)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 29), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 146)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Blank input fails with -1. Malformed Base64 makes Base64.decode throw, which is caught by
     * the Throwable handler and reported as -17, without the original cause attached.
     */
    public byte[] base64URLSafeDecode(String str) throws SecBoxCipherException {
        try {
            if (!Digests.isBlankString(str)) {
                return Base64.decode(str, BASE64_FLAG);
            }
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 91), -1);
        } catch (SecBoxCipherException e) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 219), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 46)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 12), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 121)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 219), -17);
        }
    }

    /**
     * Empty or null input fails with -1; otherwise the bytes are encoded with BASE64_FLAG,
     * unpadded and URL-safe.
     */
    public String base64URLSafeEncode(byte[] bArr) throws SecBoxCipherException {
        try {
            if (!Digests.isEmptyBytes(bArr)) {
                return Base64.encodeToString(bArr, BASE64_FLAG);
            }
            throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 207), -1);
        } catch (SecBoxCipherException e) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 62), new StringBuilder(XorDecoder.decodeString(new byte[]{}, 192)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 39), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 182)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Same as aesDecryptFromString: a server response is expected as URL-safe Base64 of a packet
     * in the format aesDecryptImpl reads.
     */
    public String decryptResponse(String str, byte[] bArr) throws SecBoxCipherException {
        return aesDecryptFromString(str, bArr);
    }

    /**
     * 16 random bytes, i.e. a 128-bit key suitable for aesEncrypt.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    /**
     * A length of zero or less fails with -2, and the bad length is appended to the message; each
     * call creates its own SecureRandom.
     */
    public byte[] generateRandom(int i) throws SecBoxCipherException {
        if (i > 0) {
            byte[] bArr = new byte[i];
            new SecureRandom().nextBytes(bArr);
            return bArr;
        }
        throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 110).concat(String.valueOf(i)), -2);
    }

    /**
     * Logs and rethrows cipher errors from sha256Impl, such as -1 for empty input, and wraps
     * anything else as -1000.
     */
    public String sha256(byte[] bArr) throws SecBoxCipherException {
        try {
            return sha256Impl(bArr);
        } catch (SecBoxCipherException e) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 25), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 131)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 18), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 142)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Encrypts the map through toSecurityMap and joins the resulting entries as key, separator,
     * value, with a second separator between entries. Entries follow the result map's iteration
     * order. A null result from toSecurityMap makes keySet throw, which ends up as -1000.
     */
    public byte[] toSecurityBytes(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 242), -19);
        }
        try {
            Map<String, String> securityMap = toSecurityMap(map, bArr);
            List arrayList = new ArrayList(securityMap.keySet());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < arrayList.size(); i++) {
                String str = (String) arrayList.get(i);
                String str2 = securityMap.get(str);
                // No separator follows the last entry. toSecurityMapImpl returns a single entry,
                // so with one entry the loop runs once and takes only this branch.
                if (i == arrayList.size() - 1) {
                    stringBuilder.append(str);
                    stringBuilder.append(XorDecoder.decodeString(new byte[]{}, 36));
                    stringBuilder.append(str2);
                } else {
                    stringBuilder.append(str);
                    stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 151));
                    stringBuilder.append(str2);
                    stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 108));
                }
            }
            return stringBuilder.toString().getBytes();
        } catch (SecBoxCipherException e) {
            Log2.logError(XorDecoder.decodeString(new byte[]{}, 98), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 59)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            Log2.logError(StringDecoder.decodeString(new byte[]{}, 13), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 159)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Wraps the encrypted JSON into a new JSON object with keys unsorted; when json2SecurityMap
     * returns null, the failure is logged and null is returned instead of an exception.
     */
    public String toSecurityJson(String str, byte[] bArr) throws SecBoxCipherException {
        Map json2SecurityMap = json2SecurityMap(str, bArr);
        if (json2SecurityMap != null) {
            return map2Json(json2SecurityMap, false);
        }
        Log2.logError(StringDecoder.decodeString(new byte[]{}, 215), XorDecoder.decodeString(new byte[]{}, 86));
        return null;
    }

    /**
     * Direct delegate to toSecurityMapImpl, with the same rules for empty maps and error codes.
     */
    public Map<String, String> toSecurityMap(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        return toSecurityMapImpl(map, bArr);
    }

    /**
     * Direct delegate to toSecurityUrlImpl, with the same checks on the base part and query.
     */
    public String toSecurityUrl(String str, byte[] bArr) throws SecBoxCipherException {
        return toSecurityUrlImpl(str, bArr);
    }
}
