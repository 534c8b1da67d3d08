/*
 * Part of the stand-in for the app's backend (see EtcServer): reads a multipart/form-data body as the app's
 * MultipartRequest sends it; text parts go to req.params, file parts (those with a filename) to req.files.
 */
package etcserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multipart {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void parse(byte[] body, String contentType, EtcServer.Req req) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring("boundary=".length()).replace("\"", "");
        }
        if (boundary == null) return;
        // ISO-8859-1 maps each byte to one char, so indexes in text are indexes in body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break; // closing delimiter
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd < 0) break;
            int next = text.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String headers = text.substring(start, headEnd);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
                if (FILENAME.matcher(headers).find()) {
                    req.files.put(name.group(1), content);
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }
}
