// Replaces the outside toolkit com.mob.tools here: digests and AES over Java's own crypto.
package com.mob.tools.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Data {

	public static byte[] SHA1(String text) throws GeneralSecurityException
	{
		return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String byteToHex(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : data)
		{
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] AES128Encode(String key, String text) throws GeneralSecurityException
	{
		return aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String AES128Decode(String key, byte[] data) throws GeneralSecurityException
	{
		return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
	}

	/** AES-128 in ECB mode; the key's UTF-8 bytes are cut or zero-padded to 16. */
	private static Cipher aes(int mode, String key) throws GeneralSecurityException
	{
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
		return cipher;
	}
}
