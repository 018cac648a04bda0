// Part of the back-end replacement for the shop server: plain solid-colour PNGs for every image URL it hands out.
package server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Images {
    private static final int SIZE = 200;
    private static final int CACHE_MAX = 512;
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Images() {
    }

    /** A SIZE x SIZE PNG of one colour derived from the name, so different names look different. */
    static byte[] png(String name) {
        byte[] b = CACHE.get(name);
        if (b != null) return b;
        b = render(colour(name));
        if (CACHE.size() < CACHE_MAX) CACHE.put(name, b);
        return b;
    }

    static Color colour(String name) {
        byte[] h;
        try {
            h = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        float hue = ((h[0] & 0xff) << 8 | (h[1] & 0xff)) / 65536f;
        float sat = 0.35f + (h[2] & 0xff) / 255f * 0.5f;
        float bri = 0.6f + (h[3] & 0xff) / 255f * 0.35f;
        return Color.getHSBColor(hue, sat, bri);
    }

    private static byte[] render(Color c) {
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, SIZE, SIZE);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
