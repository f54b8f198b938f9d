/*
 * Supplies the host app's version text in two forms and keeps them in static fields.
 * getVersionName and getVersionNameAndCode return the stored value unless it still equals
 * defaultVersion, and in that case they call a reader. readVersionName reflectively calls a
 * no-argument method on the Context, with the class and method names produced by decode from the
 * static byte table. readVersionNameAndCode first checks SdkPreferences; otherwise it passes the
 * same reflective result as a package name to PackageManager and saves the formatted text. The
 * static block sits above the field initializers, so the table is filled before any decode can
 * run.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class AppVersionHelper {

    // Encoded data for the reflective lookups below
    private static byte[] encodedBytes;
    private static int decodeKey;

    static {
        initDecoding();
    }

    /**
     * Marks "not read yet": both getters compare against it with equals, so a stored value equal
     * to this text is treated as unread and read again.
     */
    static final String defaultVersion = String.valueOf(TUException.getHalfSentinelValue());
    private static String cachedVersionName = defaultVersion;
    private static String cachedVersionAndCode = defaultVersion;

    /**
     * Builds "name(code)": versionName "2.1" with versionCode 45 gives "2.1(45)". A null
     * versionName is concatenated as the text "null".
     */
    protected static String formatVersion(PackageInfo myPackageInfo) {
        return myPackageInfo.versionName + "(" + String.valueOf(myPackageInfo.versionCode) + ")";
    }

    protected static String getVersionName(Context context) {
        // readVersionName writes cachedVersionName on success, so only the first call, or calls
        // after a null or empty result, go through reflection.
        if (cachedVersionName.equals(defaultVersion)) {
            return readVersionName(context);
        } else {
            return cachedVersionName;
        }
    }

    protected static String getVersionNameAndCode(Context context) {
        // readVersionNameAndCode keeps its result in SdkPreferences and never assigns this field,
        // so each call goes through that method's preferences lookup.
        if (cachedVersionAndCode.equals(defaultVersion)) {
            return readVersionNameAndCode(context);
        } else {
            return cachedVersionAndCode;
        }
    }


    private static String readVersionName(Context context) {
        try {
            String result;
            try {
                // Both names come from decode, with seeds taken from byte 38 of the table and from
                // decodeKey. The length arguments are derived from the same seeds, so editing the
                // table or the key changes both names.
                byte classSeed = encodedBytes[38];
                byte classLength = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decode(classSeed, classLength, classLength));
                byte methodSeed = (byte) (decodeKey & 7);
                byte methodLength = encodedBytes[38];
                // Null parameter and argument arrays select and invoke a no-argument method on the
                // given Context, and the return value is cast to String.
                result = (String) targetClass.getMethod(decode(methodSeed, methodLength, methodLength), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException, so
                // the cause is rethrown to surface the original exception. Lookup failures such as
                // a missing class usually carry no cause and are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            cachedVersionName = result;
            // A null or empty result falls back to defaultVersion, which leaves the cache in its
            // unread state, so the next getVersionName call reads again.
            if ((cachedVersionName == null) || (cachedVersionName.equals(""))) {
                cachedVersionName = defaultVersion;
            }
            return cachedVersionName;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions from the reflective call escape without a throws
            // clause, keeping their original type.
            throw sneakyThrow(thrown);
        }
    }

    private static String readVersionNameAndCode(Context context) {
        try {
            try {
                String str = SdkPreferences.getDefaultString(context, "VersionNameAndVersionCode");
                // A stored value other than null or "0" is returned at once, with no package
                // lookup.
                if ((str != null) && (!str.equals("0"))) {
                    return str;
                }
                PackageManager localPackageManager = context.getPackageManager();
                String packageName;
                try {
                    byte classSeed = encodedBytes[38];
                    byte classLength = (byte) (classSeed + 1);
                    Class<?> targetClass = Class.forName(decode(classSeed, classLength, classLength));
                    byte methodSeed = (byte) (decodeKey & 7);
                    byte methodLength = encodedBytes[38];
                    packageName = (String) targetClass.getMethod(decode(methodSeed, methodLength, methodLength), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Flags 0 request no optional PackageInfo sections. Besides the returned text, the
                // target SDK version is saved under "AppSDKTargetVersion" and the formatted text
                // under "VersionNameAndVersionCode".
                PackageInfo pInfo = localPackageManager.getPackageInfo(packageName, 0);
                String str2 = formatVersion(pInfo);
                SdkPreferences.putDefaultString(context, "AppSDKTargetVersion", String.valueOf(pInfo.applicationInfo.targetSdkVersion));
                SdkPreferences.putDefaultString(context, "VersionNameAndVersionCode", str2);
                return formatVersion(pInfo);
            } catch (Exception e) {
                // Any Exception here gives defaultVersion, including a reflective failure whose
                // cause is an Exception, or a package-not-found error. Only non-Exception
                // throwables such as Errors reach the outer sneakyThrow.
                return defaultVersion;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from encodedBytes
    private static String decode(short startSeed, byte lengthSeed, int offsetSeed) {
        // Output length is lengthSeed*9+14, and the first byte is startSeed*6+97. Each following
        // byte adds the next table entry minus 8 to the previous byte, reading from index
        // 26-offsetSeed*22. For example, a previous byte of 100 and a table entry of 10 give 102.
        // Byte arithmetic wraps modulo 256.
        int value = 26 - offsetSeed * 22;
        int start = startSeed * 6 + 97;
        byte[] source = encodedBytes;
        int length = lengthSeed * 9 + 14;
        byte[] out = new byte[length];
        decoding:
        {
            int step;
            int index;
            int count;
            if (source == null) {
                step = length;
                index = value;
                count = 0;
            } else {
                index = value;
                value = start;
                out[0] = (byte) value;
                count = 1;
                // Stops after the first byte when the length is 1, so the table is not read at
                // all.
                if (count == length) {
                    break decoding;
                }
                step = source[index];
            }
            while (true) {
                value = value + step - 8;
                index++;
                out[count] = (byte) value;
                count++;
                if (count == length) {
                    break;
                }
                step = source[index];
            }
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the char with
        // that low byte, giving chars 0 to 255 without any charset decoding.
        return new String(out, 0);
    }

    private static void initDecoding() {
        // Read only by decode and by the seed expressions in the two readers. The entries and
        // decodeKey have to stay consistent with that seed arithmetic.
        encodedBytes = new byte[]{19, -65, -108, -74, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
                -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        decodeKey = 17;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
