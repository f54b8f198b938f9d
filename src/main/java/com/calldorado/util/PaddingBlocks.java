/*
 * Builds one byte array by writing three fixed-length chunks, each copied from an ISO-8859-1
 * encoded string, into an in-memory stream.
 */
package com.calldorado.util;

import java.io.ByteArrayOutputStream;

public final class PaddingBlocks {

    /**
     * Get the padding data blocks
     *
     * @return byte array of data
     */
    public static byte[] createPaddingBlock() {

        byte[] tmp, tmp2;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {
            // If every step completes, the result is 6193 + 6230 + 6173 = 18596 bytes long.
            tmp = new byte[6193];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, tmp, 0, tmp.length);
            bout.write(tmp);

            tmp2 = new byte[6230];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, tmp2, 0, tmp2.length);
            bout.write(tmp2);

            tmp = new byte[6173];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, tmp, 0, tmp.length);
            bout.write(tmp);

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller gets only the chunks written
            // before the failure, possibly none.
            e.printStackTrace();
        }

        return bout.toByteArray();
    }
}
