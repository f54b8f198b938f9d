/*
 * Lists four location priority levels with integer codes 0 to 3. It converts an int code to a
 * level and a level to the matching LocationPriority2 constant.
 */
package com.calldorado.sdk.framework;

enum LocationPriority {
	PRIORITY_NO_POWER(0),
	PRIORITY_BALANCED_POWER_ACCURACY(1),
	PRIORITY_HIGH_ACCURACY(2),
	PRIORITY_LOW_POWER(3);
	
	private static final String logTag = LocationPriority.class.getSimpleName();
	
	int value = -1;
	
	LocationPriority(int value) {
		this.value = value;
	}

	protected final int getValue() {
		return value;
	}

	protected static LocationPriority fromValue(int value) {
		// A linear search over the constants. An unknown code such as 7 is logged and mapped to
		// PRIORITY_BALANCED_POWER_ACCURACY.
		for (LocationPriority p : LocationPriority.values()) {
			if (p.getValue() == value) {
				return p;
			}
		}
		Logger.log(logTag, "Wrong value for location type: " + value, "Value passed in method is out of range <0,3>");
		return PRIORITY_BALANCED_POWER_ACCURACY;
	}

	protected static LocationPriority2 toLocationPriority(LocationPriority priority) {
		switch (priority) {
			case PRIORITY_HIGH_ACCURACY:
				return LocationPriority2.PRIORITY_HIGH_ACCURACY;
			case PRIORITY_LOW_POWER:
				return LocationPriority2.PRIORITY_LOW_POWER;
			case PRIORITY_NO_POWER:
				return LocationPriority2.PRIORITY_NO_POWER;
			// Only PRIORITY_BALANCED_POWER_ACCURACY reaches this branch, because the other three
			// constants are matched by name above.
			default:
				return LocationPriority2.PRIORITY_BALANCED_POWER_ACCURACY;
		}
	}
}
