/*
 * Checks Utils.splitString and Utils.drawFramedText with both the bitmap font and the MIDP system
 * font, starting the emulator first so that fonts and images are available.
 */
package lib.Utils;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import lib.Font.CopyOfSampleFont;

import org.junit.BeforeClass;
import org.junit.Test;

import dordevio.IrcTest;

public class UtilsTest {

    @BeforeClass
    public static void setUp() {
        IrcTest.start();
    }

    @Test
    public void splitStringCutsIntoTheLongestPiecesThatFit() {
        CopyOfSampleFont font = new CopyOfSampleFont("/fonts/font.bin");
        // The width is that of "abc", so the first piece is exactly "abc". Every piece must fit
        // within that width, and joining the pieces must give back the input.
        String[] pieces = Utils.splitString("abcdefghij", font, font.stringWidth("abc"));
        assertEquals("abc", pieces[0]);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < pieces.length; i++) {
            assertTrue(font.stringWidth(pieces[i]) <= font.stringWidth("abc"));
            joined.append(pieces[i]);
        }
        assertEquals("abcdefghij", joined.toString());
        Font system = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        assertEquals("abc", Utils.splitString("abcdef", system, system.stringWidth("abc"))[0]);
        // At width 0 no character fits, yet each piece takes at least one character, so "ab" gives
        // two pieces.
        assertEquals(2, Utils.splitString("ab", font, 0).length); // a char wider than the width stands alone
        // The do-while body runs once even for an empty string, so the result is a single empty
        // piece.
        assertEquals("", Utils.splitString("", font, 10)[0]);
    }

    @Test
    public void framedTextHasTheTextInsideItsFrame() {
        CopyOfSampleFont font = new CopyOfSampleFont("/fonts/font.bin");
        Image image = Image.createImage(30, 20);
        // The red outline is drawn at all nine offsets first, and the black text then goes over
        // the centre, so both colours remain in the image.
        Utils.drawFramedText(image.getGraphics(), font, "I", 5, 2, 0xFF0000, 0x000000);
        assertTrue(IrcTest.shows(image, 0xFF0000) && IrcTest.shows(image, 0x000000));
    }
}
