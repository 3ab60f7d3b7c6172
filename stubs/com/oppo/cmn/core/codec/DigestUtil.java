// Stand-in for part of the ad SDK's common library that the project does not hold.
package com.oppo.cmn.core.codec;

import java.security.MessageDigest;

public class DigestUtil {

    /** The MD5 of the UTF-8 text, in lower-case hex. */
    public static String digest(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
