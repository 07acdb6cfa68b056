package ir.zallenix.app.common;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lets Html.fromHtml show list items, which it does not handle: each li starts a new line with a
 * bullet.
 */
public class UlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                output.append("• ");
            } else {
                output.append("\n");
            }
        } else if (tag.equalsIgnoreCase("ul") && !opening) {
            output.append("\n");
        }
    }
}
