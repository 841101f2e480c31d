// Stand-in for the outside library com.evvonex.im (service.ServiceConfigResult): the config server's answer
// to registerService. Serializable: it travels in the registry protocol (see ClientHandler).
package com.evvonex.im.service;

import java.io.Serializable;

public class ServiceConfigResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1 or 2 = registered, 4 = refused (what the registering service checks). */
	private int property;
	/** The id the config server gave the service; the service sends it as its heartbeat id. */
	private String ID;

	public ServiceConfigResult(int property, String ID) {
		this.property = property;
		this.ID = ID;
	}

	public int getProperty() { return property; }
	public String getID() { return ID; }
}
