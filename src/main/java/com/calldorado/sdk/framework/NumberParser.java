package com.calldorado.sdk.framework;

/**
 * The throughput test sizes as the deployment configuration numbers them. The value is the number the
 * configuration gives ("throughputTestSize"); the size is the byte count of the SpeedTestSize of the same
 * name, under which the settings store the choice.
 */
enum NumberParser {
    MICRO_TEST(1),
    SMALL_TEST(2),
    MEDIUM_TEST(3),
    MEDIUM_LARGE_TEST(4),
    THREE_ONE(5),
    LARGE_TEST(6),
    HUGE_TEST(7),
    MASSIVE_TEST2010(8),
    MASSIVE_TEST3015(9),
    MASSIVE_TEST5025(10),
    CONTINUOUS_TEST(11);

    private final int value;

    NumberParser(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    int getSize() {
        return SpeedTestSize.valueOf(name()).getMaxBytes();
    }

    static NumberParser fromValue(int value) {
        for (NumberParser size : values()) {
            if (size.value == value) {
                return size;
            }
        }
        throw new IllegalArgumentException("No throughput test size numbered " + value);
    }

    /**
     * The test type under which the allowance counts a throughput test: the bytes that the size numbered
     * value loads.
     */
    static int toTestType(int value) {
        return fromValue(value).getSize();
    }

    static NumberParser fromSize(int size) {
        for (NumberParser testSize : values()) {
            if (testSize.getSize() == size) {
                return testSize;
            }
        }
        throw new IllegalArgumentException("No throughput test size of " + size + " bytes");
    }
}
