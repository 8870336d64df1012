/*
 * The security provider that MyMailSender registers when it is first loaded.
 */
package com.provider;

import java.security.Provider;

public final class JSSEProvider extends Provider {

	public JSSEProvider() {
		super("JSSEProvider", 1.0, "Provider registered by the mail sender");
	}
}
