// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.cmn.module.ui.cmn;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurUtils {

    /** The image shrunk to a quarter and box-blurred, a new bitmap; the source is left as it is. */
    public static Bitmap blur(Context context, Bitmap source) {
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = small.copy(Bitmap.Config.ARGB_8888, true);
        if (small != source) {
            small.recycle();
        }
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        blurred.getPixels(in, 0, width, 0, 0, width, height);
        int radius = 3;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int yy = Math.max(0, y - radius); yy <= Math.min(height - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(width - 1, x + radius); xx++) {
                        int c = in[yy * width + xx];
                        a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        blurred.setPixels(out, 0, width, 0, 0, width, height);
        return blurred;
    }
}
