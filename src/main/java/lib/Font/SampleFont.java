package lib.Font;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class SampleFont
{
    public int bgColor = 0x00ffffff;
    public int fontColor = 0x00000000;
    public static final int
            STYLE_BOLD = 0, STYLE_PLAIN = 1,
            STYLE_UNDERLINED = 2;

    public int size, height, width[];
    public int style = STYLE_PLAIN;

    private String fontData[][];
    private InputStream in;


    public SampleFont(final String filename)
    {
    }


    public void setBgColor(int r, int g, int b)
    {
    }


    public void setBgColor(int rgb)
    {
    }


    public void setFontColor(int r, int g, int b)
    {
    }


    public void setFontColor(int rgb)
    {
    }


    public void setStyle(int style)
    {
    }


    private int getStyle()
    {
        return style;
    }


    private int getBgColor()
    {
        return bgColor;
    }


    private int getFontColor()
    {
        return fontColor;
    }


    /**
     * Width is the count of characters from beginIndex to the end times 8, so "hello" from index 2
     * gives 3 * 8 = 24.
     */
    public int substringWidth(String s, int beginIndex)
    {
        return s.substring(beginIndex).length() * 8;
    }


    public int substringWidth(String s, int beginIndex, int endIndex)
    {
        return s.substring(beginIndex, endIndex).length() * 8;
    }


    public int stringWidth(String s)
    {
        return s.length() * 8;
    }


    /**
     * Draws one black rectangle per character and moves x right by 8 each time, giving the same
     * total advance that stringWidth reports.
     */
    public void drawString(Graphics g, String s, int x, int y)
    {
        g.setColor(0);
        for (int i = 0; i < s.length(); i++)
        {
            g.drawRect(x, y-4, x+8, y+4);
            x = x + 8;
        }
    }
}
