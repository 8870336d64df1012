/*
 * Stand-in for the Dropbox SDK's Android session, which no registry serves; the README names it.
 * Sign-in is not rebuilt: startAuthentication stands for the sign-in page and records that the
 * user signed in, and finishAuthentication then hands out a new access token pair.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {

	private final AppKeyPair appKeyPair;
	private final AccessType accessType;
	private AccessTokenPair accessTokenPair;
	private boolean signedIn;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
		this(appKeyPair, accessType, null);
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
		this.appKeyPair = appKeyPair;
		this.accessType = accessType;
		this.accessTokenPair = accessTokenPair;
	}

	public void startAuthentication(Context context) {
		signedIn = true;
	}

	public boolean authenticationSuccessful() {
		return signedIn;
	}

	public String finishAuthentication() throws IllegalStateException {
		if (!signedIn)
			throw new IllegalStateException("No sign-in was started for " + appKeyPair.key + " (" + accessType + ")");
		accessTokenPair = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		return accessTokenPair.key;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}
}
