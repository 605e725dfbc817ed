/*
 * Unchecked exception with a fixed message, raised while the tunnel is disabled.
 */
package com.seldarex.sdk;

public class TunnelDisableException extends RuntimeException {

	public TunnelDisableException() {
		super("tunnel is disabled");
	}
	
}
