package ir.zallenix.app.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows icon glyphs (the R.string.fa_* texts) in the icon font asset.
 */
public class TextAwesome extends TextView {

    private static Typeface typeface;

    public TextAwesome(Context context) {
        super(context);
        init(context);
    }

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont-4.4.0.ttf");
        }
        setTypeface(typeface);
    }
}
