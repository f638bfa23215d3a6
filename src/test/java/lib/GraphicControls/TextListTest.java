/*
 * Exercises TextList layout and navigation with the small system font: wrapping, items built from
 * text pieces, limits on scrolling, and selection after deletes. Each box is sized from that
 * font's own measurements, so the expected line counts hold whatever the font's real pixel sizes
 * are.
 */
package lib.GraphicControls;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import dordevio.IrcTest;

public class TextListTest {

    static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    @BeforeClass
    public static void setUp() {
        IrcTest.start();
    }

    /** A list one line high and wide enough for the text given. */
    static TextList oneLine(String fits, int format) {
        // The box is exactly as wide as the given text and one line high, so exactly that much
        // text fits on each line.
        return new TextList(FONT.stringWidth(fits), FONT.getHeight(), Font.SIZE_SMALL, format, null);
    }

    static TextList items(int count, int format) {
        // The box is two lines high, so two items are in view at once.
        TextList list = new TextList(100, FONT.getHeight() * 2, Font.SIZE_SMALL, format, null);
        for (int i = 0; i < count; i++)
            list.addText("item " + i);
        return list;
    }

    @Test
    public void anIndexOfSizeStartsANewItemAndOthersAppend() {
        TextList list = oneLine("mmmm", 1);
        // With no items yet, index 0 equals the size and starts item 0. In the next call, 0 is
        // below the size (1), so that text is added to item 0.
        list.addTextWithURL("see ", 0, 0xFFFFFF, 0, Font.SIZE_SMALL, 0);
        list.addTextWithURL("http://a.b now", 0, 0xFFFFFF, 0, Font.SIZE_SMALL, 0);
        // Index 1 now equals the size, so the image starts item 1, which has no text. addItem then
        // adds a third item.
        list.addImage(0, 1);
        list.addItem();
        assertEquals(3, list.items.size());
        assertEquals("see http://a.b now", list.getItemText(0));
        assertEquals("", list.getItemText(1));
    }

    @Test
    public void textWrapsAtWordsAndCutsWordsLongerThanTheLine() {
        TextList words = oneLine("mmmm mmmm", 0);
        words.addText("mmmm mmmm mmmm mmmm mmmm");
        // end scrolls until the last line sits in the one-line box, so topPosition becomes the
        // number of lines minus one.
        words.end();
        assertEquals(2, words.topPosition); // three lines: two words, two words, one

        TextList long_word = oneLine("mmmm", 0);
        // Twenty letters with no space, which is wider than the four-letter box, so the word is
        // cut into pieces.
        long_word.addText("mmmmmmmmmmmmmmmmmmmm");
        long_word.end();
        assertEquals(4, long_word.topPosition); // five lines of four letters
    }

    @Test
    public void scrollingStopsAtBothEnds() {
        TextList text = oneLine("mmmm", 0);
        text.addText("mmmm mmmm mmmm");
        // up at the first line leaves topPosition at 0.
        text.up();
        assertEquals(0, text.topPosition);
        text.pageDown();
        text.down();
        assertEquals(2, text.topPosition); // the last line stays in the box
        text.home();
        assertEquals(0, text.topPosition);

        TextList list = items(5, 1);
        list.up();
        assertEquals(0, list.currentItem);
        list.end();
        list.down();
        assertEquals(4, list.currentItem);
        assertEquals(3, list.topItem); // two lines high: items 3 and 4 in view
        list.up();
        list.up();
        assertEquals(2, list.topItem);
        // pageUp from item 2 reaches item 0, and topItem follows so that the selection stays in
        // view.
        list.pageUp();
        assertEquals(0, list.currentItem);
        assertEquals(0, list.topItem);
    }

    @Test
    public void deletingKeepsCurrentAndTopValid() {
        TextList list = items(4, 1);
        list.end();
        // Deleting the selected last item moves the selection to the new last item, index 2.
        list.deleteItem(3); // the last and selected
        assertEquals(2, list.currentItem);
        assertEquals("item 2", list.getItemText(list.currentItem));
        // Removing an item above the selection lowers currentItem by one, so it still points at
        // "item 2".
        list.deleteItem(0);
        assertEquals("item 2", list.getItemText(list.currentItem));
        assertTrue(list.topItem <= list.currentItem);
        list.deleteItem(1);
        // These last two deletes empty the list, after which both the selection and the top are
        // reset to 0.
        list.deleteItem(0);
        assertEquals(0, list.currentItem);
        assertEquals(0, list.topItem);
    }
}
