/*
 * Hybrid encryption of request parameters. encryptParameters builds the encrypted key and data
 * fields, and decryptResponseString opens a reply with the Base64 AES key it returned. Both go
 * through the private aes helper, so the IV-prefix layout is defined in one place.
 */
package com.s.core.network;

import android.util.Base64;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数混合加密：每次请求生成新的AES密钥，用服务器RSA公钥（Base64 X.509）包装后
 * 与AES加密的参数JSON一起发送；服务器用同一AES密钥加密响应。
 * 密文格式：Base64(12字节IV + AES/GCM密文)。
 */
public final class YGCryptoUtils {

	public static final String PARAM_KEY = "encrypt_key";
	public static final String PARAM_DATA = "encrypt_data";

	private static final String AES = "AES/GCM/NoPadding";

	/**
	 * @return request_params：加密后的请求参数；private_key：用于解密响应的AES密钥（Base64）
	 */
	public static Map<String, Object> encryptParameters(Map<String, String> params, String serverPublicKey) throws Exception {
		// KeyGenerator is used without init, so the provider's default AES key size applies.
		byte[] aesKey = KeyGenerator.getInstance("AES").generateKey().getEncoded();
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// The server key is Base64 of X.509 SubjectPublicKeyInfo bytes; bad input throws and
		// nothing is returned.
		rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(serverPublicKey, Base64.NO_WRAP))));

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put(PARAM_KEY, Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP));
		// The parameters are turned into a JSON object string before encryption, so {a=1} is
		// sealed as {"a":"1"}.
		requestParams.put(PARAM_DATA, aes(Cipher.ENCRYPT_MODE, aesKey, new JSONObject(params).toString()));

		Map<String, Object> result = new HashMap<String, Object>();
		result.put("request_params", requestParams);
		// The caller must keep this key for the reply, since the response is decrypted with it.
		result.put("private_key", Base64.encodeToString(aesKey, Base64.NO_WRAP));
		return result;
	}

	/**
	 * 无法解密（非密文、密钥不符）时抛出异常
	 */
	public static String decryptResponseString(String response, String privateKey) throws Exception {
		return aes(Cipher.DECRYPT_MODE, Base64.decode(privateKey, Base64.NO_WRAP), response);
	}

	private static String aes(int mode, byte[] key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance(AES);
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		if (mode == Cipher.ENCRYPT_MODE) {
			byte[] iv = new byte[12];
			// A fresh random 12-byte IV on every call, because GCM must not reuse an IV with the
			// same key.
			new SecureRandom().nextBytes(iv);
			cipher.init(mode, keySpec, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
			// Layout is the IV followed by the ciphertext with its 16-byte tag: a 20-byte JSON
			// gives 12+20+16 = 48 bytes, which is 64 Base64 characters.
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		}
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		// The first 12 bytes are the IV and the rest is ciphertext plus tag; a wrong key or
		// altered data fails the tag check with an exception.
		cipher.init(mode, keySpec, new GCMParameterSpec(128, in, 0, 12));
		return new String(cipher.doFinal(in, 12, in.length - 12), "UTF-8");
	}
}
