// Part of the stand-ins for the app's two servers: splits a multipart/form-data request body into
// its parts (the avatar and cover uploads of the video API, the file uploads of the work-order API).
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Multipart {
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

    /** One part: its header lines and its bytes. */
    public static final class Part {
        public final String head;
        public final byte[] bytes;

        Part(String head, byte[] bytes) {
            this.head = head;
            this.bytes = bytes;
        }

        /** A quoted parameter of the part's headers, such as name or filename; null when absent. */
        public String param(String key) {
            Matcher m = Pattern.compile("(?i)\\b" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        public String contentType() {
            Matcher m = TYPE.matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    private Multipart() {
    }

    public static List<Part> parse(byte[] body, String contentType) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1").trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        // the body's first delimiter has no CRLF before it
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (at >= -2) {
            int start = at + delimiter.length;
            if (start + 2 > body.length || body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, blank, start);
            int next = indexOf(body, delimiter, start);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            parts.add(new Part(new String(body, start + 2, headEnd - start - 2, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, headEnd + 4, next)));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
