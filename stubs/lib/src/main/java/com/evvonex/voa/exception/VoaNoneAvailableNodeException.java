// Stand-in for the outside library com.evvonex.voa (exception.VoaNoneAvailableNodeException).
package com.evvonex.voa.exception;

/** No node of the service could be reached: none registered, registry unreachable, or every node refused the connection. */
public class VoaNoneAvailableNodeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VoaNoneAvailableNodeException(String message, Throwable cause) {
		super(message, cause);
	}
}
