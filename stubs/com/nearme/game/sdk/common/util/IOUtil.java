// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class IOUtil {

    /** Java serialization of a Serializable object; null when it cannot be written. */
    public static byte[] ObjectToByte(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
