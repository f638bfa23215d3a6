/*
 * Checks that CopyOfSampleFont, loaded from the bundled font.bin, reports a width for each
 * character code and draws a glyph only inside that glyph's own cell. The headless emulator is
 * started first so that Image and Graphics can be created.
 */
package lib.Font;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import dordevio.IrcTest;

public class CopyOfSampleFontTest {

    @BeforeClass
    public static void setUp() {
        IrcTest.start();
    }

    @Test
    public void widthsAndGlyphsComeFromFontBin() {
        CopyOfSampleFont font = new CopyOfSampleFont("/fonts/font.bin");
        assertEquals(256, font.size);
        assertTrue(font.width['W'] > font.width['i'] && font.width['i'] > 0);
        // stringWidth adds up the width table entries, so a two-character string measures the sum
        // of both entries.
        assertEquals(font.width['W'] + font.width[198], font.stringWidth("W\u0416")); // Cyrillic Zhe at 198

        Image image = Image.createImage(30, 30);
        font.drawString(image.getGraphics(), "\u0416", 5, 5);
        int[] pixels = new int[30 * 30];
        image.getRGB(pixels, 0, 30, 0, 0, 30, 30);
        int ink = 0;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFFFFFF) == 0) {
                ink++;
                int x = i % 30, y = i / 30;
                // Each black pixel must fall inside the glyph box that starts at (5,5), with one
                // extra column allowed on the right.
                assertTrue(x >= 5 && x < 6 + font.width[198] && y >= 5 && y < 5 + font.height);
            }
        }
        assertTrue(ink > 5);
    }
}
