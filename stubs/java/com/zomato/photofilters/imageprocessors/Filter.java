package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Stand-in for Zomato's photo Filter (com.zomato.photofilters), which no Maven registry serves and
 * whose real filters run in a native library. A filter here has a name and a 4x5 colour matrix
 * (the layout of android.graphics.ColorMatrix), applied in Java to each pixel; new Filter() is the
 * identity, which leaves the picture as it is.
 */
public class Filter {

    private static final float[] IDENTITY = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    private final String name;
    private final float[] matrix;

    public Filter() {
        this("", IDENTITY);
    }

    public Filter(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix.clone();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a filtered copy of the bitmap; the given one is left as it is.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        int width = inputImage.getWidth(), height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = matrix;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            pixels[i] = channel(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | channel(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | channel(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | channel(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int channel(float value) {
        return value < 0 ? 0 : (value > 255 ? 255 : Math.round(value));
    }
}
