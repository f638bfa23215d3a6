/*
 * Holds items as vectors of styled text runs and images, and draws them into a fixed box, wrapping
 * each item to the box width again whenever it is painted or measured. The add methods append Run
 * objects to an item; layout turns an item into lines of positioned pieces, and paint, lineDown,
 * showCurrent and itemHeight all measure through layout and lineHeight. The fields topItem,
 * topPosition and currentItem are shared scroll state: format 0 moves topPosition line by line,
 * while format 1 moves currentItem and calls showCurrent to keep it in view. Runs with a negative
 * size use the bitmap font, which the constructor loads only when its own font size is negative.
 */
package lib.GraphicControls;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import lib.Font.CopyOfSampleFont;
import lib.Resources.ImageList;
import lib.Utils.Utils;

/**
 * A list of items (messages), each a row of text runs and images, wrapped to the width.
 * Format 0 scrolls the text by lines; format 1 moves a selected item.
 */
public class TextList
{
    public Vector items = new Vector(); // one Vector of runs per item
    public int currentItem = 0;
    public int topItem = 0;
    public int topPosition = 0; // first shown line of topItem
    /**
     * A negative value selects the bitmap font for runs added by addText and addImage.
     */
    public int fontSize;

    /**
     * fontHeight is the smallest line height and the step unit for pageUp and pageDown.
     */
    private int width, height, format, fontHeight;
    private ImageList imageList;
    private CopyOfSampleFont sampleFont = null;

    public TextList(int width, int height, int fontSize, int format, ImageList imageList)
    {
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
        this.format = format;
        this.imageList = imageList;
        if (fontSize < 0)
        {
            sampleFont = new CopyOfSampleFont("/fonts/font.bin");
            fontHeight = sampleFont.height;
        }
        else
            fontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize).getHeight();
    }

    public void setImageList(ImageList imageList)
    {
        this.imageList = imageList;
    }

    public void addItem()
    {
        items.addElement(new Vector());
    }

    public void addText(String text)
    {
        // The index items.size() makes every call start a new item, in black on white.
        addTextWithURL(text, 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, fontSize, items.size());
    }

    /**
     * Append text to an item; index items.size() starts a new item. URLs become runs of their own, blue and underlined.
     */
    public void addTextWithURL(String text, int fgColor, int bgColor, int style, int fontSize, int itemIndex)
    {
        Vector item = item(itemIndex);
        while (text.length() > 0)
        {
            int url = text.indexOf("http://");
            int www = text.indexOf("www.");
            if (url < 0 || (www >= 0 && www < url))
                url = www;
            if (url != 0)
            {
                String plain = (url < 0) ? text : text.substring(0, url);
                item.addElement(new Run(plain, fgColor, bgColor, style, fontSize, -1));
                text = text.substring(plain.length());
            }
            else
            {
                // A link ends at the first space, so that space begins the next plain run.
                int end = text.indexOf(' ');
                if (end < 0)
                    end = text.length();
                item.addElement(new Run(text.substring(0, end), 0x0000FF, bgColor, style | Font.STYLE_UNDERLINED, fontSize, -1));
                text = text.substring(end);
            }
        }
    }

    public void addImage(int imageIndex, int itemIndex)
    {
        // An image run has empty text; its size comes from imageList.
        item(itemIndex).addElement(new Run("", 0, 0xFFFFFF, 0, fontSize, imageIndex));
    }

    public String getItemText(int index)
    {
        StringBuffer text = new StringBuffer();
        Vector item = (Vector) items.elementAt(index);
        for (int i = 0; i < item.size(); i++)
            text.append(((Run) item.elementAt(i)).text);
        return text.toString();
    }

    public void deleteItem(int index)
    {
        items.removeElementAt(index);
        // Indexes past the removed item shift back by one, and an index left equal to the new size
        // is pulled in. For example, with 3 items, topItem 2 and deleting item 2, topItem becomes
        // 1.
        if (topItem > index || topItem == items.size())
            topItem = Math.max(topItem - 1, 0);
        if (currentItem > index || currentItem == items.size())
            currentItem = Math.max(currentItem - 1, 0);
        // Reset because the old line offset may exceed the line count of the new top item.
        topPosition = 0;
        if (format == 1)
            showCurrent();
    }

    public void clear()
    {
        items.removeAllElements();
        currentItem = 0;
        topItem = 0;
        topPosition = 0;
    }

    public void paint(Graphics g, int x, int y)
    {
        // The caller's clip is saved and then restored at the end, so narrowing it to the box has
        // no lasting effect.
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(x, y, width, height);
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        int lineY = y;
        // Painting stops once lineY passes the box bottom, so the last line may be drawn partly
        // clipped.
        for (int i = topItem; i < items.size() && lineY < y + height; i++)
        {
            Vector lines = layout(i);
            for (int l = (i == topItem) ? topPosition : 0; l < lines.size() && lineY < y + height; l++)
            {
                Vector line = (Vector) lines.elementAt(l);
                int h = lineHeight(line);
                if (format == 1 && i == currentItem)
                {
                    g.setColor(0xC8D7F0);
                    g.fillRect(x, lineY, width, h);
                }
                for (int p = 0; p < line.size(); p++)
                    draw(g, (Run) line.elementAt(p), x, lineY + h);
                lineY += h;
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public void up()
    {
        if (format == 1)
        {
            if (currentItem > 0)
                currentItem--;
            showCurrent();
        }
        else if (topPosition > 0)
            topPosition--;
        else if (topItem > 0)
        {
            topItem--;
            // Stepping back into the previous item lands on its last line.
            topPosition = layout(topItem).size() - 1;
        }
    }

    public void down()
    {
        if (format == 1)
        {
            if (currentItem < items.size() - 1)
                currentItem++;
            showCurrent();
        }
        else
            lineDown();
    }

    public void pageUp()
    {
        // A page is height / fontHeight steps, for example 120 / 15 = 8. In format 1 those steps
        // move 8 items rather than 8 lines.
        for (int i = height / fontHeight; i > 0; i--)
            up();
    }

    public void pageDown()
    {
        for (int i = height / fontHeight; i > 0; i--)
            down();
    }

    public void home()
    {
        currentItem = 0;
        topItem = 0;
        topPosition = 0;
    }

    public void end()
    {
        if (format == 1)
        {
            currentItem = Math.max(items.size() - 1, 0);
            showCurrent();
        }
        else
            while (lineDown());
    }

    /** Scroll one line down while text is left below the box. */
    private boolean lineDown()
    {
        int h = 0;
        // Sums the heights from the top line and stops as soon as they exceed the box. With a
        // height of 100 and remaining items of 40 and 50, the sum is 90, so there is nothing to
        // scroll.
        for (int i = topItem; i < items.size() && h <= height; i++)
            h += itemHeight(i, (i == topItem) ? topPosition : 0);
        if (h <= height)
            return false;
        // After the top item's last line, scrolling moves on to the first line of the next item.
        if (++topPosition >= layout(topItem).size())
        {
            topItem++;
            topPosition = 0;
        }
        return true;
    }

    /** Scroll so that the current item is in the box, its top first. */
    private void showCurrent()
    {
        if (currentItem <= topItem)
        {
            topItem = currentItem;
            topPosition = 0;
            return;
        }
        int top = currentItem;
        // Walks top upward while the current item and the items above it still fit, never going
        // above the old topItem. With a height of 100 and heights of 40 for the current item, 30
        // for the one above and 50 above that, the sum reaches 70 and then 120, so top stops one
        // item above current.
        for (int h = itemHeight(top, 0); top > topItem && (h += itemHeight(top - 1, 0)) <= height; top--);
        topItem = top;
    }

    /** The height of an item's lines from the given one on. */
    private int itemHeight(int index, int fromLine)
    {
        int h = 0;
        Vector lines = layout(index);
        for (int l = fromLine; l < lines.size(); l++)
            h += lineHeight((Vector) lines.elementAt(l));
        return h;
    }

    private Vector item(int index)
    {
        // An index equal to the size creates the item; a larger index makes elementAt throw.
        if (index == items.size())
            addItem();
        return (Vector) items.elementAt(index);
    }

    /** Wrap an item's runs at word boundaries into lines of pieces (runs with an x). */
    private Vector layout(int index)
    {
        // The result always has at least one line, even for an empty item.
        Vector lines = new Vector();
        Vector line = new Vector();
        lines.addElement(line);
        Vector item = (Vector) items.elementAt(index);
        int x = 0;
        for (int r = 0; r < item.size(); r++)
        {
            Run run = (Run) item.elementAt(r);
            Run piece = null; // the run's piece on the current line
            String text = run.text;
            do
            {
                // end points past the first space and any spaces after it, so the word keeps its
                // trailing spaces. In "ab  cd", end is 4 and the word is "ab  ". With no space,
                // end is 0 and the word is the whole remaining text.
                int end = text.indexOf(' ') + 1;
                while (end > 0 && end < text.length() && text.charAt(end) == ' ')
                    end++;
                String word = (end > 0) ? text.substring(0, end) : text;
                int wordWidth = width(run, word.trim()); // trailing spaces may pass the end of the line
                // Wrapping happens only when x > 0, so a word is never moved to a new line from
                // the start of an empty one.
                if (x > 0 && x + wordWidth > width)
                {
                    line = new Vector();
                    lines.addElement(line);
                    x = 0;
                    piece = null;
                }
                if (wordWidth > width - x) // a word longer than the line is cut
                    word = Utils.splitString(word, (run.size < 0) ? (Object) sampleFont : font(run), width - x)[0];
                // piece is cleared on each new line, so a run that spans several lines gets one
                // piece per line.
                if (piece == null)
                {
                    piece = new Run("", run.fg, run.bg, run.style, run.size, run.image);
                    piece.x = x;
                    line.addElement(piece);
                }
                piece.text += word;
                // x advances by the untrimmed width, spaces included. An image run passes through
                // once with an empty word and advances by the image width.
                x += width(run, word);
                text = text.substring(word.length());
            }
            while (text.length() > 0);
        }
        return lines;
    }

    private int lineHeight(Vector line)
    {
        // fontHeight is the floor, so an empty line still has a height.
        int h = fontHeight;
        for (int p = 0; p < line.size(); p++)
        {
            Run run = (Run) line.elementAt(p);
            int ph = (run.image >= 0) ? imageList.getHeight() : (run.size < 0) ? sampleFont.height : font(run).getHeight();
            h = Math.max(h, ph);
        }
        return h;
    }

    private int width(Run run, String text)
    {
        if (run.image >= 0)
            return imageList.getWidth();
        return (run.size < 0) ? sampleFont.stringWidth(text) : font(run).stringWidth(text);
    }

    private Font font(Run run)
    {
        return Font.getFont(Font.FACE_SYSTEM, run.style, run.size);
    }

    /** Draw a piece on the line whose bottom is at bottom. */
    private void draw(Graphics g, Run run, int x, int bottom)
    {
        x += run.x;
        if (run.image >= 0)
            imageList.drawImage(g, run.image, x, bottom - imageList.getHeight());
        else if (run.size < 0)
        {
            sampleFont.setFontColor(run.fg);
            sampleFont.setBgColor(run.bg);
            // The bitmap font takes one style, preferring underline over bold.
            sampleFont.setStyle(((run.style & Font.STYLE_UNDERLINED) != 0) ? CopyOfSampleFont.STYLE_UNDERLINED
                    : ((run.style & Font.STYLE_BOLD) != 0) ? CopyOfSampleFont.STYLE_BOLD : CopyOfSampleFont.STYLE_PLAIN);
            sampleFont.drawString(g, run.text, x, bottom - sampleFont.height);
        }
        else
        {
            Font font = font(run);
            // A white background is not filled, because paint has already cleared the box to
            // white.
            if (run.bg != 0xFFFFFF)
            {
                g.setColor(run.bg);
                g.fillRect(x, bottom - font.getHeight(), font.stringWidth(run.text), font.getHeight());
            }
            g.setColor(run.fg);
            g.setFont(font);
            g.drawString(run.text, x, bottom - font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** A run of text in its colours, style and font size, or an image of the list (image >= 0). */
    private static class Run
    {
        public String text;
        /**
         * x is set only on pieces built by layout and is an offset from the left of the box.
         */
        public int fg, bg, style, size, image, x;

        public Run(String text, int fg, int bg, int style, int size, int image)
        {
            this.text = text;
            this.fg = fg;
            this.bg = bg;
            this.style = style;
            this.size = size;
            this.image = image;
        }
    }
}
