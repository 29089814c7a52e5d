/* Text helpers of the permission module. */
package kd.bos.permission.cache.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

public class StrUtil {
    /** The text that compress stored: Base64 of the gzip of its UTF-8 bytes. */
    public static String uncompress(String compressed) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(compressed)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("Not compressed text.", e);
        }
    }
}
