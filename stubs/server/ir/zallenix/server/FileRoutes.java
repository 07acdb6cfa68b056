// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Uploaded files and the default avatar. The client builds file addresses in several ways
 * (FileUrl + path + "/" + fileName, ProfileUrl/PostUrl/AssociationUrl/ChannelUrl + fileName,
 * URL-encoded names, "200x200" stripped), so a file is found by its unique stored name, the last
 * segment of the address, whatever comes before it. A "Range: bytes=from-" request gets that part
 * (206), as a paused download resumes.
 */
public final class FileRoutes {

    static final String DEFAULT_AVATAR_PATH = "assets/images/publicPhoto", DEFAULT_AVATAR_NAME = "023333.png";
    static final String DEFAULT_AVATAR = DEFAULT_AVATAR_PATH + "/" + DEFAULT_AVATAR_NAME;
    private static byte[] avatar;

    private static final Map<String, String> TYPES = new HashMap<>();

    /**
     * The speed files are sent at, in bytes a second, as over a slow network; 0 (the default)
     * sends them at once. Tests slow a download down to act on it while it runs.
     */
    public static volatile int bytesPerSecond;

    static {
        String[] t = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "amr", "audio/amr", "ogg", "audio/ogg", "wav", "audio/wav",
                "aac", "audio/aac", "vcf", "text/vcard", "pdf", "application/pdf", "txt", "text/plain",
                "zip", "application/zip", "apk", "application/vnd.android.package-archive"};
        for (int i = 0; i < t.length; i += 2) TYPES.put(t[i], t[i + 1]);
    }

    private FileRoutes() {
    }

    /** The MIME type of an upload: the part's own type, else one from the extension. */
    static String mimeType(String partType, String ext) {
        if (partType != null && !partType.isEmpty() && !partType.startsWith("application/octet-stream"))
            return partType.split(";")[0].trim();
        String t = TYPES.get(ext);
        return t != null ? t : "application/octet-stream";
    }

    static void serve(HttpExchange ex, Store store, String route) throws IOException {
        byte[] data = null;
        String type = "application/octet-stream";
        if (route.equals(DEFAULT_AVATAR)) {
            data = defaultAvatar();
            type = "image/png";
        } else if (route.startsWith("files/")) {
            String name = URLDecoder.decode(route.substring(route.lastIndexOf('/') + 1).replace("+", "%2B"), "UTF-8");
            Store.StoredFile f;
            synchronized (store) {
                f = store.files.get(name);
                if (f == null) f = store.files.get(name.replace("200x200", ""));
            }
            if (f != null) {
                data = f.bytes;
                type = f.type;
            } else if (name.equals(DEFAULT_AVATAR_NAME)) {
                data = defaultAvatar();
                type = "image/png";
            }
        }
        if (data == null) {
            byte[] msg = "{\"state\":0,\"message\":\"فایل یافت نشد\",\"count\":0}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(404, msg.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(msg);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // "Range: bytes=from-[to]", as a paused download resumes: 206 with that part, 416 past the end.
        int from = 0, to = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0]);
            if (!ends[1].isEmpty()) to = Math.min(to, Integer.parseInt(ends[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream os = ex.getResponseBody()) {
            int rate = bytesPerSecond;
            int step = rate > 0 ? Math.max(1, rate / 20) : length;
            for (int at = from; at <= to; at += step) {
                os.write(data, at, Math.min(step, to + 1 - at));
                os.flush();
                if (rate > 0) Thread.sleep(50);
            }
        } catch (IOException | InterruptedException gone) {
            // The client stopped reading (a paused or cancelled download).
        }
    }

    /** A 96x96 grey silhouette PNG, encoded here (no image library needed). */
    static synchronized byte[] defaultAvatar() throws IOException {
        if (avatar != null) return avatar;
        int size = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                double hx = x - 48, hy = y - 36, bx = x - 48, by = y - 100;
                boolean head = hx * hx + hy * hy < 18 * 18;
                boolean body = bx * bx + by * by < 40 * 40;
                int v = head || body ? 0xF2 : 0xB8;
                raw.write(v);
                raw.write(v);
                raw.write(v);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(size);
        d.writeInt(size);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        avatar = png.toByteArray();
        return avatar;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
