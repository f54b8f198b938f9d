package core;

/**
 * Left as a stand-in on purpose: the block cipher that would reveal the support report's hidden
 * key strings is not written (hidden strings stay hidden), so blocks pass through unchanged and
 * the report is encrypted under the undecoded text.
 */
public final class BlockDecoder {
    private BlockDecoder() {
    }

    public static void decode(char[] block, int[] key, boolean encrypt) {
    }
}
