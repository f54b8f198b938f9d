package com.calldorado.permissions;

import java.io.Serializable;

/**
 * A permission that the host asks for through the SDK's permission screen, beside the SDK's own.
 */
public class CustomPermission implements Serializable {

	private final String name;

	public CustomPermission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
