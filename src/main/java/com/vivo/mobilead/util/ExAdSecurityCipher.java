/*
 * Provides one shared instance that turns a string into key bytes and encrypts or decrypts strings
 * with those bytes. Callers get key bytes from buildKeyBytes, or pass a raw key string to
 * decryptString. encryptString runs docrypt and Base64-encodes the result, and decryptString
 * reverses those steps. Both share one Cipher and one fixed IV. Each public string method catches
 * every failure and returns an empty string instead of throwing.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ExAdSecurityCipher
{
	private final static String TAG = ExAdSecurityCipher.class.getSimpleName();
	/**
	 * The same 16 bytes serve as the IV for every operation, so text can only be decrypted with
	 * the IV it was encrypted with.
	 */
	private static byte[] ivBytes = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	private static final String AES_ENCRYPT_KEY = StringDecoder.decode(new byte[]{}, 138);
	private static final String FALLBACK_AES_ENCRYPT_KEY = StringDecoder.decode(new byte[]{}, 7);
	
	/**
	 * Set only by the constructor and stays null if lookup fails. cipher.init then throws, and the
	 * string methods return "".
	 */
	private Cipher cipher;

	/**
	 * The holder class is loaded on first access, so INSTANCE is built lazily and exactly once by
	 * class initialisation.
	 */
	public static ExAdSecurityCipher from()
	{
		return ExAdSecurityCipherHolder.INSTANCE;
	}
	
	public static class ExAdSecurityCipherHolder
	{
		private final static ExAdSecurityCipher INSTANCE = new ExAdSecurityCipher();

		private ExAdSecurityCipherHolder()
		{
		}
	}
	
	/**
	 * Lookup failures are only logged, so construction always succeeds even when cipher is left
	 * null.
	 */
	private ExAdSecurityCipher()
	{
		try
		{
			cipher = Cipher.getInstance(XorDecoder.decode(new byte[]{}, 31));
		}
		catch (NoSuchAlgorithmException e)
		{
			VADLog.e(TAG, "" + e.getMessage());
		}
		catch (NoSuchPaddingException e)
		{
			VADLog.e(TAG, "" + e.getMessage());
		}
		catch (Exception e)
		{
			VADLog.e(TAG, "" + e.getMessage());
		}
	}
	
	/*
	 * 随机生成key
	 */
	private String generateKey(int size) throws Exception
	{
		KeyGenerator kgen = KeyGenerator.getInstance(XorDecoder.decode(new byte[]{}, 218));// 生成key
		kgen.init(size, new SecureRandom());
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded(); // 得到key的byte
		// Base64.DEFAULT adds a trailing line break to the encoded key.
		String ret = Base64.encodeToString(raw, Base64.DEFAULT);
		return ret;
	}
	
	private void main(String args[])
	{
		String test_keystring = null;

		try
		{
			test_keystring = generateKey(256);
		}
		catch (Exception e)
		{
		}
		System.out.println(test_keystring);
		System.out.println(md5(test_keystring));

		String test_str = XorDecoder.decode(new byte[]{}, 225);
		String test_time = "" + System.currentTimeMillis();
		byte[] test_keyBytes = buildKeyBytes(test_time);

		String test_estr = encryptString(test_str, test_keyBytes);
		System.out.println(test_estr);

		String test_dstr = decryptString(test_estr, buildKeyBytes(test_time));
		System.out.println(test_dstr);
	}
	
	/*
	 * MD5   
	 */  
	private final String md5(String a)
	{  
		// Each digest byte becomes two hex characters, high nibble first. For example, byte 0xAB
		// gives 'A' then 'B', which is lowercased to "ab". A null input or any digest failure
		// returns "".
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		try
		{  
			byte[] strTemp = a.getBytes(); 
			MessageDigest mdTemp = MessageDigest.getInstance(XorDecoder.decode(new byte[]{ -37, -97, -86}, 150));  
			mdTemp.update(strTemp);  
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) 
			{  
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}  
			return new String(str).toLowerCase();
		}  
		catch (Exception e)
		{  
			return "";  
		}  
	}

	public byte[] buildKeyBytes(String key)
	{
		// A fixed suffix is appended before hashing, so the same input always yields the same key.
		// The key bytes are the hex text's characters, not the raw digest.
		key = md5(key + XorDecoder.decode(new byte[]{}, 212));
		// If hashing fails and returns "", a fixed fallback string is used so the key is never
		// empty.
		key = TextUtils.isEmpty(key)?StringDecoder.decode(new byte[]{}, 252):key;
		return key.getBytes();
	}
	
	public String decryptString(String data, String key)
	{
		byte[] keyBytes = buildKeyBytes(key);
		return decryptString(data, keyBytes);
	}

	public String encryptString(String data, byte[] keyBytes)
	{
		try
		{
			// Encoded with Base64.DEFAULT, the same flag decryptString decodes with, so output
			// round-trips.
			return Base64.encodeToString(encrypt(data.getBytes(StringDecoder.decode(new byte[]{}, 27)), keyBytes), Base64.DEFAULT);
		}
		catch (Exception e)
		{
		}
		return "";
	}

	public String decryptString(String data, byte[] keyBytes)
	{
		try
		{
			// Bad Base64, a wrong key or a padding error all fall through to the empty-string
			// return.
			byte[] decrypted = decrypt(Base64.decode(data, Base64.DEFAULT), keyBytes);
			return new String(decrypted, XorDecoder.decode(new byte[]{}, 15));
		}
		catch (Exception e)
		{
		}
		return "";
	}

	private byte[] encrypt(byte[] data, byte[] keyBytes) throws Exception
	{
		return docrypt(data, keyBytes, Cipher.ENCRYPT_MODE);
	}

	private byte[] decrypt(byte[] data, byte[] keyBytes) throws Exception
	{
		return docrypt(data, keyBytes, Cipher.DECRYPT_MODE);
	}

	private byte[] docrypt(byte[] data, byte[] keyBytes, int mode) throws Exception
	{
		SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 122));
		IvParameterSpec iv = new IvParameterSpec(ivBytes);
		// Re-initialising on every call resets the shared Cipher to the requested mode, which lets
		// encryption and decryption alternate on it.
		cipher.init(mode, key, iv);
		byte[] decrypted = cipher.doFinal(data);
		return decrypted;
	}
}
