/*
 * Generates random ids: a full UUID string, or a short one made by re-encoding the UUID's hex
 * digits into a 64-character alphabet.
 */
package com.lanmebex.utils;

import java.util.Locale;

/**
 * </p>This utility class provides functionality to generate pesudo Unique short random string.</p>
 *
 */
public enum UUIDUtil {
    Instance;
    public static final char[] charMap;

    static {
        // Indexes 0 to 9 hold the digits, 10 to 35 lowercase letters, 36 to 61 uppercase letters,
        // 62 '-' and 63 '_'.
        charMap = new char[64];
        for (int i = 0; i < 10; i++) {
            charMap[i] = (char) (i + 48);
        }
        for (int i = 10; i < 36; i++) {
            charMap[i] = (char) (i + 97 - 10);
        }
        for (int i = 36; i < 62; i++) {
            charMap[i] = (char) (i + 65 - 10);
        }
        charMap[62] = '-';
        charMap[63] = '_';
    }

    public String hexTo64(String str) {
        StringBuilder buff = new StringBuilder();
        // write 3 hex digits as 2 characters
        int[] data = new int[3];
        int len = str.length();
        for (int i = 0; i < len; i++) {
            int mod = i % 3;
            data[mod] = Integer.parseInt("" + str.charAt(i), 16);
            if (mod == 2) {
                // write
                buff.append(charMap[data[0] << 2 | (data[1] >>> 2)]);
                buff.append(charMap[(data[1] & 3) << 4 | (data[2])]);
            }
        }
        return buff.toString();
    }

    public String getShortUUID() {
        // 32 hex digits make 10 full groups and 20 characters; the last two digits fill no group
        // and are not written.
        String UUID = java.util.UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.US);
        UUID = hexTo64(UUID);
        return UUID;
    }
    public String getUUID(){
        String UUID= java.util.UUID.randomUUID().toString();
        return UUID;
    }
}
