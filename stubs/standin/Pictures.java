// Stand-in for the app servers' pictures (not served): captchas, avatars and covers drawn as PNG by the stand-in API server.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Pictures are drawn pixel by pixel (no fonts, so it works headless): digits as seven segments.
 */
class Pictures {

    /** Nine cell colours of the task captcha. */
    private static final int[] CELL_COLOURS = {
            0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0xFB8C00, 0x00ACC1, 0x6D4C41, 0x546E7A};

    /** Segments a..g lit for each digit. */
    private static final String[] SEGMENTS = {
            "abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};

    /** A plain picture with a colour taken from the name. */
    static byte[] plain(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
        fill(image, 0, 0, width, height, colour);
        fill(image, width / 4, height / 4, width / 2, height / 2, ~colour & 0xFFFFFF);
        return png(image);
    }

    /** The text (digits) to type, drawn large on a light ground. */
    static byte[] digits(String text) {
        int w = 24;
        int h = 40;
        BufferedImage image = new BufferedImage(text.length() * (w + 8) + 8, h + 16, BufferedImage.TYPE_INT_RGB);
        fill(image, 0, 0, image.getWidth(), image.getHeight(), 0xF0F0F0);
        for (int i = 0; i < text.length(); i++) {
            int x = 8 + i * (w + 8);
            int y = 8;
            String on = SEGMENTS[text.charAt(i) - '0'];
            int t = 4;
            int c = 0x203060;
            if (on.indexOf('a') >= 0) fill(image, x, y, w, t, c);
            if (on.indexOf('b') >= 0) fill(image, x + w - t, y, t, h / 2, c);
            if (on.indexOf('c') >= 0) fill(image, x + w - t, y + h / 2, t, h / 2, c);
            if (on.indexOf('d') >= 0) fill(image, x, y + h - t, w, t, c);
            if (on.indexOf('e') >= 0) fill(image, x, y + h / 2, t, h / 2, c);
            if (on.indexOf('f') >= 0) fill(image, x, y, t, h / 2, c);
            if (on.indexOf('g') >= 0) fill(image, x, y + h / 2 - t / 2, w, t, c);
        }
        return png(image);
    }

    /**
     * The task captcha, 160 x 160: a 3 x 3 grid of coloured cells in the top 120 rows, and below
     * it the colours of the cells to tap, in order.
     */
    static byte[] grid(int[] answer) {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        fill(image, 0, 0, 160, 160, 0xFFFFFF);
        for (int cell = 0; cell < 9; cell++) {
            int x = (cell % 3) * 160 / 3;
            int y = (cell / 3) * 40;
            fill(image, x + 2, y + 2, 160 / 3 - 4, 36, CELL_COLOURS[cell]);
        }
        for (int i = 0; i < answer.length; i++) {
            fill(image, 4 + i * 40, 124, 32, 32, CELL_COLOURS[answer[i]]);
        }
        return png(image);
    }

    private static void fill(BufferedImage image, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w && i < image.getWidth(); i++) {
            for (int j = y; j < y + h && j < image.getHeight(); j++) {
                image.setRGB(i, j, rgb);
            }
        }
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
