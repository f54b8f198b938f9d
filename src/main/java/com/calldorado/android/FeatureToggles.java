package com.calldorado.android;

import java.util.HashSet;
import java.util.Set;

/**
 * The stats logging switches sent by the server: a comma-separated list of the names of the event
 * groups that are logged ("phonestate", ...). "all" switches every group on.
 */
public class FeatureToggles {

	private final Set<String> enabled = new HashSet<String>();

	public FeatureToggles(String flags) {
		if (flags != null) {
			for (String flag : flags.split(",")) {
				if (!flag.trim().isEmpty()) {
					enabled.add(flag.trim().toLowerCase());
				}
			}
		}
	}

	public boolean isEnabled(String name) {
		return enabled.contains("all") || (name != null && enabled.contains(name.toLowerCase()));
	}
}
