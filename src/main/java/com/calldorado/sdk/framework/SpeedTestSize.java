/*
 * Named test payload sizes, each with a display label and a minimum and maximum byte count. The
 * counts use 1024-byte kilobytes, so 100KB is 100 × 1024 = 102400. Every minimum is at most its
 * maximum.
 */
package com.calldorado.sdk.framework;

enum SpeedTestSize {

	SUPER_MICRO_TEST("100KB", 102400, 102400),
	MICRO_TEST("250KB", 256000, 256000),
	SMALL_TEST("500KB", 256000, 512000),
	MEDIUM_TEST("1MB", 512000, 1048576),
	MEDIUM_LARGE_TEST("2MB", 1048576, 2097152),
	THREE_ONE("3MB", 1048576, 3145728),
	LARGE_TEST("5MB", 1048576, 5242880),
	HUGE_TEST("10MB", 5242880, 10485760),
	MASSIVE_TEST2010("20MB", 10485760, 20971520),
	MASSIVE_TEST3015("30MB", 15728640, 31457280),
	MASSIVE_TEST5025("50MB", 26214400, 52428800),
	/**
	 * The 1GB maximum, 1073741824 = 1024³ = 2³⁰, still fits the int fields.
	 */
	CONTINUOUS_TEST("1GB", 26214400, 1073741824);

	private final String label;
	private final int minBytes;
	private final int maxBytes;

	SpeedTestSize(String label, int minBytes, int maxBytes) {
		this.label = label;
		this.minBytes = minBytes;
		this.maxBytes = maxBytes;
	}

	protected final String getLabel() {
		return label;
	}

	protected final int getMinBytes() {
		return minBytes;
	}

	protected final int getMaxBytes() {
		return maxBytes;
	}
}
