package ir.zallenix.app.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a vCard (.vcf) file: each card between BEGIN:VCARD and END:VCARD gives one VData with the
 * contact's name (FN, else built from N) and its phone numbers (TEL), in file order. Folded lines,
 * QUOTED-PRINTABLE values (vCard 2.1, as the contacts provider exports non-Latin names) and the
 * vCard 3.0 escapes are understood. A file that cannot be read gives no cards.
 */
public class VCardData {

    private ArrayList<VData> vcardDatas = new ArrayList<>();

    public VCardData(File file) {
        try {
            parse(readText(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<VData> getVcardDatas() {
        return vcardDatas;
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private void parse(String text) {
        VData current = null;
        String name = null;
        String structuredName = null;

        for (String line : unfold(text)) {
            int colon = line.indexOf(':');
            if (colon <= 0)
                continue;
            // "TEL;TYPE=CELL" -> property TEL with its parameters
            String[] params = line.substring(0, colon).split(";");
            String property = params[0].trim().toUpperCase();
            // a group prefix such as "item1.TEL" belongs to the property name
            int dot = property.lastIndexOf('.');
            if (dot >= 0)
                property = property.substring(dot + 1);
            String value = line.substring(colon + 1);

            if (property.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
                current = new VData();
                name = null;
                structuredName = null;
            } else if (property.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
                if (current != null) {
                    current.name = name != null && !name.isEmpty() ? name : (structuredName != null ? structuredName : "");
                    vcardDatas.add(current);
                }
                current = null;
            } else if (current != null) {
                if (property.equals("FN")) {
                    name = unescape(decode(value, params)).trim();
                } else if (property.equals("N")) {
                    structuredName = fromStructuredName(decode(value, params));
                } else if (property.equals("TEL")) {
                    String phone = unescape(decode(value, params)).trim();
                    // vCard 4.0 writes numbers as "tel:" URIs
                    if (phone.toLowerCase().startsWith("tel:"))
                        phone = phone.substring(4);
                    if (!phone.isEmpty())
                        current.phones.add(phone);
                }
            }
        }
    }

    /**
     * Joins folded lines: a line starting with a space or tab continues the one before it, and in a
     * QUOTED-PRINTABLE value a line ending with "=" continues on the next line.
     */
    private static List<String> unfold(String text) {
        List<String> lines = new ArrayList<>();
        String[] raw = text.split("\r\n|\r|\n");
        StringBuilder current = null;
        boolean softBreak = false;
        for (String line : raw) {
            if (current != null && (softBreak || line.startsWith(" ") || line.startsWith("\t"))) {
                current.append(softBreak ? line : line.substring(1));
            } else {
                if (current != null)
                    lines.add(current.toString());
                current = new StringBuilder(line);
            }
            softBreak = isQuotedPrintable(current.toString()) && current.toString().endsWith("=");
            if (softBreak)
                current.setLength(current.length() - 1);
        }
        if (current != null)
            lines.add(current.toString());
        return lines;
    }

    private static boolean isQuotedPrintable(String line) {
        int colon = line.indexOf(':');
        return colon > 0 && line.substring(0, colon).toUpperCase().contains("QUOTED-PRINTABLE");
    }

    /**
     * Decodes a QUOTED-PRINTABLE value in the charset its parameters name (UTF-8 when none);
     * any other value is returned as it is.
     */
    private static String decode(String value, String[] params) {
        boolean quoted = false;
        String charset = "UTF-8";
        for (int i = 1; i < params.length; i++) {
            String param = params[i].trim();
            String upper = param.toUpperCase();
            if (upper.equals("QUOTED-PRINTABLE") || upper.equals("ENCODING=QUOTED-PRINTABLE"))
                quoted = true;
            else if (upper.startsWith("CHARSET="))
                charset = param.substring("CHARSET=".length());
        }
        if (!quoted)
            return value;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2))) {
                bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write((byte) c);
            }
        }
        try {
            return new String(bytes.toByteArray(), Charset.forName(charset));
        } catch (Exception e) {
            return new String(bytes.toByteArray(), Charset.forName("UTF-8"));
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    // "\," "\;" "\\" and "\n" of vCard 3.0 values
    private static String unescape(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                sb.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * N is "family;given;additional;prefix;suffix": the name reads "prefix given additional family
     * suffix", leaving out empty parts.
     */
    private static String fromStructuredName(String value) {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                part.append(c).append(value.charAt(++i));
            } else if (c == ';') {
                parts.add(unescape(part.toString()).trim());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(unescape(part.toString()).trim());
        while (parts.size() < 5)
            parts.add("");

        StringBuilder name = new StringBuilder();
        int[] order = {3, 1, 2, 0, 4};
        for (int index : order) {
            String p = parts.get(index);
            if (!p.isEmpty()) {
                if (name.length() > 0)
                    name.append(' ');
                name.append(p);
            }
        }
        return name.length() > 0 ? name.toString() : null;
    }

    /**
     * One contact of the file.
     */
    public static class VData {

        private String name = "";
        private ArrayList<String> phones = new ArrayList<>();

        public String getName() {
            return name;
        }

        public ArrayList<String> getPhones() {
            return phones;
        }
    }
}
