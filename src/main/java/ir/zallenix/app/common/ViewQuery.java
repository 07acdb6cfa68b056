package ir.zallenix.app.common;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A small view-lookup helper in the style of jQuery: id picks a view of the activity, and the
 * other methods act on the picked view or return it cast to the wanted class. A cast to the wrong
 * class throws ClassCastException, and an id missing from the layout leaves the current view null.
 */
public class ViewQuery {

    private final Activity activity;
    private View view;

    public ViewQuery(Activity activity) {
        this.activity = activity;
    }

    /**
     * Picks the view with this id; returns this so calls can be chained.
     */
    public ViewQuery id(int viewId) {
        this.view = activity.findViewById(viewId);
        return this;
    }

    public View view() {
        return view;
    }

    public EditText edit() {
        return (EditText) view;
    }

    public ScrollView scroll() {
        return (ScrollView) view;
    }

    /**
     * Sets the text of the picked view, which must be a TextView (an EditText included).
     */
    public ViewQuery text(String text) {
        ((TextView) view).setText(text);
        return this;
    }

    public ViewQuery focus() {
        view.requestFocus();
        return this;
    }
}
