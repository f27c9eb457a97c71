/*
 * Blurs a bitmap by shrinking it, then running a separable box blur: one pass along rows and one
 * along columns, each averaging up to nine pixels per channel.
 */
package com.galnerel.udt3.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture: a box blur over a copy scaled down to a quarter, which also softens it.
 */
public class BitmapUtil {
    private static final int SCALE = 4;
    private static final int RADIUS = 4;

    public static Bitmap blur(Context context, Bitmap bitmap) {
        // Example: 400x300 becomes 100x75; a side under 4 pixels still keeps 1. The returned
        // bitmap stays at this small size.
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // rows first, then columns
        boxBlur(pixels, temp, width, height, 1, width);
        // The column pass reads temp and writes back into pixels; each pass needs its own input
        // and output array, or already blurred values would feed the same window.
        boxBlur(temp, pixels, height, width, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Index is l*lineStep + j*step, so step 1 with lineStep width walks rows, and step width with
     * lineStep 1 walks columns.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends and n counts only real samples: at i=0 it
                // spans 0..4 with n=5, and in the middle n=9.
                int end = Math.min(length - 1, i + RADIUS);
                for (int j = Math.max(0, i - RADIUS); j <= end; j++) {
                    int c = in[l * lineStep + j * step];
                    // The unsigned shift keeps alpha in 0..255 with no sign bits.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates; each sum stays at most 9*255, far from overflow.
                out[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
