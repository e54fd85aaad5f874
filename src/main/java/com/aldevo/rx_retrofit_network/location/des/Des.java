/*
 * Applies DES to the request and response bodies: the UTF-8 key string becomes a DES key, the
 * cipher runs over the data, and the encrypted bytes travel as Base64 text. EncodeDecodeFactory is
 * the caller, and Base64 handles the text form.
 */
package com.aldevo.rx_retrofit_network.location.des;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密、解密 工具类 
 *
 */
public class Des {
	/**
	 * 密钥算法
	 */
	public static final String ALGORITHM = "DES";

	/**
	 * 
	 * @param encryptKey
	 *            加密密码，长度不能够小于8位
	 * @param encryptText
	 * @return 加密后经Base64编码的字符串，失败时为空字符串
	 */
	public static String encrypt(String encryptKey, String encryptText) {
		// The text becomes bytes in the platform default charset, which matches new String() in
		// decrypt.
		return encrypt(encryptKey, encryptText.getBytes());
	}

	public static String encrypt(String encryptKey, byte[] encryptText) {
		String result = "";
		try {
			// DES算法要求有一个可信任的随机数源
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses only the first 8 bytes of the key, so keys that agree in those bytes
			// behave the same.
			DESKeySpec deskey = new DESKeySpec(encryptKey.getBytes("utf-8"));
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);

			SecretKey key = keyFactory.generateSecret(deskey);

			// 加密对象
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);
			// 加密，并把字节数组编码成字符串
			result = Base64.encode(cipher.doFinal(encryptText));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 
	 * @param decryptKey
	 *            解密密码，长度不能够小于8位
	 * @param decryptText
	 * @return 解密后的字符串，失败时为空字符串
	 */
	public static String decrypt(String decryptKey,
			String decryptText) {
		String result = "";
		try {
			// DES算法要求有一个可信任的随机数源
			SecureRandom sr = new SecureRandom();
			// Despite its name, rawKeyData holds the Base64-decoded ciphertext, not key material;
			// malformed Base64 throws here and ends in the empty result.
			byte[] rawKeyData = Base64.decode(decryptText);

			DESKeySpec dks = new DESKeySpec(decryptKey.getBytes("utf-8"));

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);

			SecretKey key = keyFactory.generateSecret(dks);

			// 解密对象
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key, sr);

			// 把字符串解码为字节数组，并解密
			byte[] decryptText_bytes = cipher.doFinal(rawKeyData);
			result = new String(decryptText_bytes);
		} catch (Exception e) {
		}
		return result;
	}

}
