package com.mob.commons;

import java.util.UUID;

public final class TokenProvider {

	private static final String KEY_TOKEN = "token";
	private static final TokenProvider INSTANCE = new TokenProvider();

	public static TokenProvider getInstance()
	{
		return INSTANCE;
	}

	/** This install's token, made on first use and kept in PreferenceCache. */
	public synchronized String getToken()
	{
		String token = PreferenceCache.getInstance().getString(KEY_TOKEN, null);
		if (token == null)
		{
			token = UUID.randomUUID().toString();
			PreferenceCache.getInstance().putString(KEY_TOKEN, token);
		}
		return token;
	}
}
