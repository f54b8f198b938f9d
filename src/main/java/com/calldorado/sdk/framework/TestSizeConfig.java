/*
 * Turns a NumberParser constant into a test size by copying the label and the minimum and maximum
 * byte counts of the SpeedTestSize constant with the same name. The values are fixed at
 * construction and only read afterwards.
 */
package com.calldorado.sdk.framework;

class TestSizeConfig {
    /**
     * These initializers remain for any constant without a case: an empty label and 0 for both
     * byte counts.
     */
    private String sizeLabel = "";
    private int minBytes = 0;
    private int maxBytes = 0;

    protected TestSizeConfig(NumberParser number) {
        // Switching on a null NumberParser throws NullPointerException before any case runs.
        switch (number) {
            // MEDIUM_TEST, for example, gives label 1MB, minBytes 512000 and maxBytes 1048576, and
            // MICRO_TEST gives 250KB with both counts 256000.
            case MICRO_TEST:
                sizeLabel = SpeedTestSize.MICRO_TEST.getLabel();
                minBytes = SpeedTestSize.MICRO_TEST.getMinBytes();
                maxBytes = SpeedTestSize.MICRO_TEST.getMaxBytes();
                break;
            case SMALL_TEST:
                sizeLabel = SpeedTestSize.SMALL_TEST.getLabel();
                minBytes = SpeedTestSize.SMALL_TEST.getMinBytes();
                maxBytes = SpeedTestSize.SMALL_TEST.getMaxBytes();
                break;
            case MEDIUM_TEST:
                sizeLabel = SpeedTestSize.MEDIUM_TEST.getLabel();
                minBytes = SpeedTestSize.MEDIUM_TEST.getMinBytes();
                maxBytes = SpeedTestSize.MEDIUM_TEST.getMaxBytes();
                break;
            case MEDIUM_LARGE_TEST:
                sizeLabel = SpeedTestSize.MEDIUM_LARGE_TEST.getLabel();
                minBytes = SpeedTestSize.MEDIUM_LARGE_TEST.getMinBytes();
                maxBytes = SpeedTestSize.MEDIUM_LARGE_TEST.getMaxBytes();
                break;
            case THREE_ONE:
                sizeLabel = SpeedTestSize.THREE_ONE.getLabel();
                minBytes = SpeedTestSize.THREE_ONE.getMinBytes();
                maxBytes = SpeedTestSize.THREE_ONE.getMaxBytes();
                break;
            case LARGE_TEST:
                sizeLabel = SpeedTestSize.LARGE_TEST.getLabel();
                minBytes = SpeedTestSize.LARGE_TEST.getMinBytes();
                maxBytes = SpeedTestSize.LARGE_TEST.getMaxBytes();
                break;
            case HUGE_TEST:
                sizeLabel = SpeedTestSize.HUGE_TEST.getLabel();
                minBytes = SpeedTestSize.HUGE_TEST.getMinBytes();
                maxBytes = SpeedTestSize.HUGE_TEST.getMaxBytes();
                break;
            // Cases need not follow the SpeedTestSize declaration order, because each is matched
            // by name.
            case CONTINUOUS_TEST:
                sizeLabel = SpeedTestSize.CONTINUOUS_TEST.getLabel();
                minBytes = SpeedTestSize.CONTINUOUS_TEST.getMinBytes();
                maxBytes = SpeedTestSize.CONTINUOUS_TEST.getMaxBytes();
                break;
            case MASSIVE_TEST2010:
                sizeLabel = SpeedTestSize.MASSIVE_TEST2010.getLabel();
                minBytes = SpeedTestSize.MASSIVE_TEST2010.getMinBytes();
                maxBytes = SpeedTestSize.MASSIVE_TEST2010.getMaxBytes();
                break;
            case MASSIVE_TEST3015:
                sizeLabel = SpeedTestSize.MASSIVE_TEST3015.getLabel();
                minBytes = SpeedTestSize.MASSIVE_TEST3015.getMinBytes();
                maxBytes = SpeedTestSize.MASSIVE_TEST3015.getMaxBytes();
                break;
            case MASSIVE_TEST5025:
                sizeLabel = SpeedTestSize.MASSIVE_TEST5025.getLabel();
                minBytes = SpeedTestSize.MASSIVE_TEST5025.getMinBytes();
                maxBytes = SpeedTestSize.MASSIVE_TEST5025.getMaxBytes();
                break;
            // SpeedTestSize.SUPER_MICRO_TEST has no case, so no input produces its 100KB size. A
            // new size needs both a SpeedTestSize constant and a case here.
            default:
                break;
        }
    }

    String getSizeLabel() {
        return sizeLabel;
    }

    /**
     * Byte counts come from the int fields of SpeedTestSize, so the largest possible value here is
     * 1073741824, from CONTINUOUS_TEST.
     */
    protected int getMinBytes() {
        return minBytes;
    }

    protected int getMaxBytes() {
        return maxBytes;
    }
}
