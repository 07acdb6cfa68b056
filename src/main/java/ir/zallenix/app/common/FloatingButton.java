package ir.zallenix.app.common;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

/**
 * The round add button floating over the posts list and the chat screen. It draws the theme's
 * accent colour as a circle; a layout without android:src gets the "+" icon.
 */
public class FloatingButton extends FloatingActionButton {

    public FloatingButton(Context context) {
        super(context);
        init();
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getDrawable() == null)
            setImageResource(android.R.drawable.ic_input_add);
        setClickable(true);
    }
}
