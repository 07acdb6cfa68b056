/*
 * Stateless helpers that reshape strings for display, normalise Persian and Arabic-Indic digits to
 * ASCII, pull URLs out of text with the platform web-URL pattern, and hand text to the system
 * share chooser or the clipboard. No method depends on another's state, so they can be called in
 * any order.
 */
package ir.zallenix.app.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.widget.Toast;

import ir.zallenix.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class StringUtil
{
    public static boolean isNull(String source)
    {
        return source == null;
    }

    /**
     * Throws on null; isNullOrEmpty checks for null first and short-circuits.
     */
    public static boolean isEmpty(String source)
    {
        return source.length() == 0;
    }

    public static boolean isNullOrEmpty(String source)
    {
        return isNull(source) || isEmpty(source);
    }

    /**
     * Drops everything from the last colon onward and turns dashes into slashes, so "a-b 10:30:45"
     * becomes "a/b 10:30". Input with no colon makes substring throw.
     */
    public static String formatTime(String time)
    {
        return time.substring(0, time.lastIndexOf(':')).replace('-', '/');
    }

    /**
     * Joins the first n space-separated words, each followed by a space: ("a b c", 2) gives "a b
     * ". An n of zero or less gives an empty string, and any exception returns actual unchanged.
     */
    public static String subWord(String actual, int n)
    {
        String result = actual;
        try {
            String[] split = actual.split(" ");
            result = "";
            int maxLength = n > split.length ? split.length : n;
            for (int i = 0; i < maxLength; i++) {
                result += split[i] + " ";
            }
        } catch (Exception e) {
            result = actual;
        }
        return result;
    }

    /**
     * Takes the first character of the first and last words: "ab cd" gives "a c" and a single word
     * "ab" gives "a a". If the first word is empty, charAt throws and that empty first label is
     * returned instead.
     */
    public static String getLetter(final String input)
    {
        // Split the passed in string on a space (" ")
        final String[] labels = input.split(" ");
        try
        {
            final char firstChar = labels[0].charAt(0);
            final char lastChar = labels[labels.length - 1].charAt(0);

            return firstChar + " " + lastChar;
        }
        catch (Exception e)
        {
            return labels[0];
        }
    }


    public static void shareText(final Context mContext, String url)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getString(R.string.sharer_via)));
    }

    public static String convertNumbersToEnglish(String str)
    {
        String answer = str;

        answer = answer.replace("٠", "0").replace("۰", "0");
        answer = answer.replace("١", "1").replace("۱", "1");
        answer = answer.replace("٢", "2").replace("۲", "2");
        answer = answer.replace("٣", "3").replace("۳", "3");
        answer = answer.replace("٤", "4").replace("۴", "4");
        answer = answer.replace("٥", "5").replace("۵", "5");
        answer = answer.replace("٦", "6").replace("۶", "6");
        answer = answer.replace("٧", "7").replace("۷", "7");
        answer = answer.replace("٨", "8").replace("۸", "8");
        answer = answer.replace("٩", "9").replace("۹", "9");

        return answer;
    }

    /**
     * Each replacement is the array index, so both arrays must stay ordered from zero to nine.
     */
    public static String toEnglishDigits(String input)
    {
        String[] persian = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};
        String[] arabic = {"٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩"};

        for (int i = 0; i < persian.length; i++) {
            input = input.replace(persian[i], String.valueOf(i));
        }

        for (int i = 0; i < arabic.length; i++) {
            input = input.replace(arabic[i], String.valueOf(i));
        }

        return input;
    }

    /**
     * One string resource serves as both the clip label and the toast text.
     */
    public static void copyText(Context _context, String data)
    {
        ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(_context.getString(R.string.copied), data);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(_context, _context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when nothing matches.
     */
    public static String getFirstUrl(final String source)
    {
        String link = null;
        final Matcher matcher = Patterns.WEB_URL.matcher(source);

        if (matcher.find())
            link = matcher.group();
        return link;
    }

    /**
     * URLs are listed in the order found, with duplicates kept; no match gives an empty list.
     */
    public static List<String> extractUrls(String input)
    {
        List<String> list = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        while (matcher.find())
        {
            String group = matcher.group();
            list.add(group);
        }
        return list;
    }
}
