package com.calldorado.sdk.framework;

import android.media.MediaCodecInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Names a video track's codec, profile and level as MediaCodecInfo.CodecProfileLevel names them. */
final class CodecInfo {

    /** The codec types, each with the prefix of its CodecProfileLevel constants. */
    private static final String[] MIME_TYPES = {"video/avc", "video/hevc", "video/x-vnd.on2.vp8", "video/x-vnd.on2.vp9"};
    private static final String[] PREFIXES = {"AVC", "HEVC", "VP8", "VP9"};

    private CodecInfo() {
    }

    /** The index of the MIME type's codec, or the half sentinel for another codec. */
    static int getCodecType(String mimeType) {
        for (int i = 0; i < MIME_TYPES.length; i++) {
            if (MIME_TYPES[i].equalsIgnoreCase(mimeType)) {
                return i;
            }
        }
        return TUException.getHalfSentinelValue();
    }

    static String getProfileName(int codecType, int profile) {
        return constantName(codecType, "Profile", profile);
    }

    static String getLevelName(int codecType, int level) {
        return constantName(codecType, "Level", level);
    }

    /** The CodecProfileLevel constant of this codec with this value, or the value itself when none is. */
    private static String constantName(int codecType, String kind, int value) {
        if (codecType >= 0 && codecType < PREFIXES.length) {
            for (Field field : MediaCodecInfo.CodecProfileLevel.class.getFields()) {
                try {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
                            && field.getName().startsWith(PREFIXES[codecType]) && field.getName().contains(kind) && field.getInt(null) == value) {
                        return field.getName();
                    }
                } catch (IllegalAccessException e) {
                    // public constants: not reached
                }
            }
        }
        return String.valueOf(value);
    }
}
