package com.selvetor.android.myservices2.core.manager;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

import com.selvetor.android.myservices2.core.model.A;

/**
 * AES-128 (CBC, PKCS5 padding) of the stored user name, token and password. The key is derived
 * from the values A and C of the stored {@link A}, the IV is its value B; the cipher text is
 * Base64 text.
 */
public class AESCryptoManager {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final SecretKeySpec mKey;
	private final IvParameterSpec mIv;

	/**
	 * A null A leaves both key and IV null, so every later encrypt or decrypt call fails in
	 * cipher.init and throws.
	 */
	public AESCryptoManager(A a) {
		if (a == null) {
			mKey = null;
			mIv = null;
			return;
		}
		SecretKeySpec key = null;
		try {
			// The key is the first 16 bytes of SHA-256 over the UTF-8 bytes of A followed by C,
			// which gives an AES-128 key; if hashing fails the key stays null.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((a.getA() + a.getC()).getBytes("UTF-8"));
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mKey = key;
		// B's bytes in the platform default charset, cut to 16 or padded with zero bytes; a
		// 10-byte B gets six trailing zeros.
		mIv = new IvParameterSpec(Arrays.copyOf(a.getB().getBytes(), 16));
	}

	public String encrypt(String plainText) throws Exception {
		// A new Cipher per call, so concurrent calls share no cipher state.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, mKey, mIv);
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public String decrypt(String cipherText) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, mKey, mIv);
		// A wrong key or damaged text throws here (bad padding or bad Base64); loadEncrypted turns
		// that into null.
		return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
	}
}
