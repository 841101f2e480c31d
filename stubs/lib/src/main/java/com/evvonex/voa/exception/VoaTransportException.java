// Stand-in for the outside library com.evvonex.voa (exception.VoaTransportException).
package com.evvonex.voa.exception;

/** A call to a connected node failed in transport (broken connection, read timeout). */
public class VoaTransportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VoaTransportException(String message, Throwable cause) {
		super(message, cause);
	}
}
