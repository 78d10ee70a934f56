package com.mob.commons.codec;

public final class StringDecryptor {

	/**
	 * Decodes nothing: keeps the first three characters and, of the rest, the letters d to m, so
	 * that every spelling of one name gives one key.
	 */
	public static String decrypt(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(s.substring(0, 3));
		for (char c : s.substring(3).toCharArray())
		{
			if (c >= 'd' && c <= 'm')
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
