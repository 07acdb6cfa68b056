package ir.zallenix.app.common;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A rounded image that is always square: its height follows its measured width (1:1).
 */
public class RounImage1_1 extends RoundedImageView {

    public RounImage1_1(Context context) {
        super(context);
    }

    public RounImage1_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RounImage1_1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
