package ir.zallenix.app.common;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for linkified text: a tap on a link goes to the OnLinkClickListener first, and
 * the link is opened the default way (the span's own click) only when the listener returns false
 * or none is set.
 */
public class LinkMovement extends LinkMovementMethod {

    private OnLinkClickListener onLinkClickListener;

    /**
     * Turns the parts of the text that match the Linkify mask into links and sets a new
     * LinkMovement as the view's movement method.
     */
    public static LinkMovement linkify(int mask, TextView textView) {
        LinkMovement movement = new LinkMovement();
        Linkify.addLinks(textView, mask);
        textView.setMovementMethod(movement);
        return movement;
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            URLSpan span = findLink(widget, buffer, event);
            if (span != null) {
                boolean handled = onLinkClickListener != null && onLinkClickListener.onClick(widget, span.getURL());
                if (!handled)
                    span.onClick(widget);
                Selection.removeSelection(buffer);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    // The link under the touch point, or null.
    private URLSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null)
            return null;

        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        return links.length > 0 ? links[0] : null;
    }

    public interface OnLinkClickListener {
        /**
         * Returns true when the click was handled; false lets the link open the default way.
         */
        boolean onClick(TextView widget, String url);
    }
}
