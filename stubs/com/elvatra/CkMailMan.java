/*
 * Stand-in for the mail manager of the native mail component (package com.elvatra), which no
 * registry serves; the README names it. It keeps the SMTP settings the app gives it. The
 * component's licence check stays in force: no unlock code exists, so it stays locked, and while
 * it is locked SendEmail sends nothing and returns false.
 */
package com.elvatra;

public class CkMailMan {

	private String smtpHost;
	private String smtpUsername;
	private String smtpPassword;
	private int smtpPort = 25;
	private boolean startTLS;
	private boolean smtpSsl;
	private String lastError = "";

	/**
	 * No code unlocks this stand-in.
	 */
	public boolean UnlockComponent(String unlockCode) {
		lastError = "UnlockComponent: the unlock code is not valid.";
		return false;
	}

	public void put_SmtpHost(String host) {
		smtpHost = host;
	}

	public void put_SmtpUsername(String username) {
		smtpUsername = username;
	}

	public void put_SmtpPassword(String password) {
		smtpPassword = password;
	}

	public void put_SmtpPort(int port) {
		smtpPort = port;
	}

	public void put_StartTLS(boolean on) {
		startTLS = on;
	}

	public void put_SmtpSsl(boolean on) {
		smtpSsl = on;
	}

	/**
	 * The component is never unlocked, so nothing is sent: the result is false and lastErrorText
	 * says why and what the mail would have been.
	 */
	public boolean SendEmail(CkEmail email) {
		lastError = "SendEmail: the component is not unlocked; nothing was sent to " + smtpHost + ":"
				+ smtpPort + (smtpSsl ? " (SSL)" : startTLS ? " (STARTTLS)" : "") + " as " + smtpUsername
				+ ": \"" + email.subject + "\" from " + email.from + " to " + email.bcc.size()
				+ " Bcc recipient(s) with " + email.attachments.size() + " attachment(s).";
		return false;
	}

	public String lastErrorText() {
		return lastError;
	}
}
