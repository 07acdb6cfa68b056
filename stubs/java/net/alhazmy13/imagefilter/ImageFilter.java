package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

/**
 * Stand-in for ImageFilter (net.alhazmy13.imagefilter), which no Maven registry serves: the one
 * filter the app asks for, a Gaussian blur, computed in Java on the bitmap's pixels as three box
 * blurs (horizontal and vertical passes) whose width matches the given sigma.
 */
public class ImageFilter {

    public enum Filter {
        GAUSSIAN_BLUR
    }

    /**
     * Returns a new blurred bitmap; the source is left as it is. For GAUSSIAN_BLUR the first
     * option is the sigma in pixels (a Number; 1 when absent).
     */
    public static Bitmap applyFilter(Bitmap bitmap, Filter filter, Object... options) {
        double sigma = options.length > 0 && options[0] instanceof Number ? ((Number) options[0]).doubleValue() : 1;
        // Three box blurs of width w approximate a Gaussian when w * w = 4 * sigma * sigma + 1.
        int radius = Math.max(1, (int) Math.round((Math.sqrt(4 * sigma * sigma + 1) - 1) / 2));
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        int[][] channels = new int[4][pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Channels are kept scaled by 256, so repeated averaging loses no visible precision.
            for (int c = 0; c < 4; c++)
                channels[c][i] = ((pixels[i] >>> (8 * c)) & 0xff) << 8;
        }
        for (int[] channel : channels) {
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(channel, temp, width, height, radius, true);
                boxBlur(temp, channel, width, height, radius, false);
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = 0;
            for (int c = 0; c < 4; c++)
                p |= Math.min(255, (channels[c][i] + 128) >> 8) << (8 * c);
            pixels[i] = p;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages the values over 2 * radius + 1 places along rows (horizontal) or columns, with the
     * edge values repeated beyond the border.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int sum = 0;
            for (int i = -radius; i <= radius; i++)
                sum += in[start + clamp(i, length) * step];
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (sum + window / 2) / window;
                sum += in[start + clamp(i + radius + 1, length) * step] - in[start + clamp(i - radius, length) * step];
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
