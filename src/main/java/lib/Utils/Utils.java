package lib.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import lib.Font.CopyOfSampleFont;

public class Utils
{

    /**
     * Cut a string into pieces that each fit the width.
     * @param font a MIDP Font or a CopyOfSampleFont
     */
    public static String[] splitString(String s, Object font, int width)
    {
        Vector pieces = new Vector();
        int start = 0;
        do
        {
            int end = start + 1; // a piece holds one char at least
            while (end < s.length() && stringWidth(font, s.substring(start, end + 1)) <= width)
                end++;
            pieces.addElement(s.substring(start, Math.min(end, s.length())));
            start = end;
        }
        while (start < s.length());
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }

    /**
     * Draw the text with a one-pixel outline.
     * @param font a MIDP Font or a CopyOfSampleFont
     */
    public static void drawFramedText(Graphics g, Object font, String text, int x, int y, int frameColor, int textColor)
    {
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                drawString(g, font, text, x + dx, y + dy, frameColor);
        drawString(g, font, text, x, y, textColor);
    }

    public static long getKBytes(long bytes)
    {
        return bytes / 1024;
    }

    private static int stringWidth(Object font, String s)
    {
        if (font instanceof Font)
            return ((Font) font).stringWidth(s);
        return ((CopyOfSampleFont) font).stringWidth(s);
    }

    private static void drawString(Graphics g, Object font, String s, int x, int y, int color)
    {
        if (font instanceof Font)
        {
            g.setFont((Font) font);
            g.setColor(color);
            g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            ((CopyOfSampleFont) font).setFontColor(color);
            ((CopyOfSampleFont) font).drawString(g, s, x, y);
        }
    }
}
