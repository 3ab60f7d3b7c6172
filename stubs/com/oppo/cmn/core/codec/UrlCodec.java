// Stand-in for part of the ad SDK's common library that the project does not hold.
package com.oppo.cmn.core.codec;

import java.net.URLEncoder;

public class UrlCodec {

    public static String encode(String text, String charset) throws Exception {
        return URLEncoder.encode(text, charset);
    }
}
