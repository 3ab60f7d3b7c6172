// Stand-in for part of the ad SDK's common library that the project does not hold.
package com.oppo.cmn.core.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
