/*
 * Checks that ImageList cuts a horizontal strip into equal-width frames and draws a single frame
 * clipped to its own cell. A 24×4 strip of three colours, cut every 8 pixels, gives three frames,
 * so the colour of a pixel shows which frame was drawn.
 */
package lib.Resources;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import dordevio.IrcTest;

public class ImageListTest {

    @BeforeClass
    public static void setUp() {
        IrcTest.start();
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so that the result can be compared with plain RGB values.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void aStripSplitsIntoFramesAndDrawsOneClipped() throws Exception {
        ImageList icons = new ImageList();
        icons.load("/images/icons.png", 16);
        assertEquals(2, icons.getSize());

        Image strip = Image.createImage(24, 4);
        Graphics g = strip.getGraphics();
        int[] colours = {0xFF0000, 0x00FF00, 0x0000FF};
        for (int i = 0; i < 3; i++) {
            g.setColor(colours[i]);
            g.fillRect(i * 8, 0, 8, 4);
        }
        ImageList list = new ImageList();
        list.create(strip, 8);
        assertEquals(3, list.getSize());

        Image screen = Image.createImage(40, 10);
        // Frame 1 drawn at (10,2) covers x 10–17 and y 2–5, so x 18 and x 9 must stay white.
        list.drawImage(screen.getGraphics(), 1, 10, 2);
        assertEquals(0x00FF00, pixel(screen, 10, 2));
        assertEquals(0x00FF00, pixel(screen, 17, 5));
        assertEquals(0xFFFFFF, pixel(screen, 18, 2)); // the next frame is clipped away
        assertEquals(0xFFFFFF, pixel(screen, 9, 2));

        list.drawImage(screen.getGraphics(), 0, 0, 0); // at the clip's corner
        assertEquals(0xFF0000, pixel(screen, 0, 0));
        // At x −4 only the right half of the frame lands on screen, at x 0–3. If the clip failed,
        // x 4 would show blue from frame 2.
        list.drawImage(screen.getGraphics(), 1, -4, 6); // half outside the clip
        assertEquals(0x00FF00, pixel(screen, 3, 6));
        assertEquals(0xFFFFFF, pixel(screen, 4, 6)); // not the next frame
    }
}
