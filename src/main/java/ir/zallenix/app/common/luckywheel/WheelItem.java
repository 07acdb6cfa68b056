package ir.zallenix.app.common.luckywheel;

import android.graphics.Bitmap;

/**
 * Fields are public and mutable, so every holder sees later changes.
 */
public class WheelItem{
    /**
     *
     * @param color Wheel item color
     * @param bitmap Wheel item image (bitmap) and can be null
     */
    public WheelItem(int color, Bitmap bitmap){
        this.color = color;
        this.bitmap = bitmap;
    }
    public int color;
    public Bitmap bitmap;
}
