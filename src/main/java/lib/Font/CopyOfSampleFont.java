package lib.Font;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class CopyOfSampleFont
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


    public CopyOfSampleFont(final String filename)
    {
        in = getClass().getResourceAsStream(filename);
        try
        {
            // The file starts with one byte holding size - 1, then one byte for the height. If the
            // resource is missing or the stream is empty, the exception is swallowed and the later
            // fields stay null or zero.
            size = in.read() + 1;
            height = in.read();
            width = new int[size];

            // The file then holds one width byte per glyph, in glyph-code order.
            for (int i = 0; i < size; i++)
                width[i] = in.read();

            // Then come the bitmaps: for each glyph, height rows of bytesPerSymbol(width) bytes
            // each. So a row 10 px wide takes 2 bytes, stored as 16 bit characters.
            fontData = new String[size][height];
            for (int i = 0; i < size; i++) // for each char
                for (int ii = 0; ii < height; ii++) // for each height
                {
                    fontData[i][ii] = "";
                    for (int iii = 0; iii < bytesPerSymbol(width[i]); iii++) // for each width (1 byte for 1-8, 2 bytes for 9-16 and so on)
                    {
                        fontData[i][ii] += DecToBin(in.read());
                    }
                }
        }
        catch (Exception e)
        {
            // font stays incomplete if it can't be loaded
        }
    }


    /**
     * For example, 5 gives "101", which is padded to "00000101", so every byte adds exactly 8 bit
     * characters.
     */
    private String DecToBin(int n) // decimal to binary, left-padded with '0' to 8 digits
    {
        String result = Integer.toBinaryString(n);
        if (result.length() < 8)
            result = "00000000".substring(result.length()) + result;
        return result;
    }


    public void setBgColor(int r, int g, int b)
    {
        if (r >= 0 && r <= 255 && g >= 0 && g <= 255 && b >= 0 && b <= 255)
            bgColor = (r << 16) | (g << 8) | b;
        else throw new IllegalArgumentException("Value out of range");
    }


    public void setBgColor(int rgb)
    {
        // The top byte is masked off, so for example 0xFF123456 is stored as 0x123456.
        bgColor = rgb & 0x00ffffff;
    }


    public void setFontColor(int r, int g, int b)
    {
        if (r >= 0 && r <= 255 && g >= 0 && g <= 255 && b >= 0 && b <= 255)
            fontColor = (r << 16) | (g << 8) | b;
        else throw new IllegalArgumentException("Value out of range");
    }


    public void setFontColor(int rgb)
    {
        fontColor = rgb & 0x00ffffff;
    }


    public void setStyle(int style)
    {
        if (style >= 0 && style <= 2)
            this.style = style;
        else
            throw new IllegalArgumentException("Value out of range");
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


    public int substringWidth(String s, int beginIndex)
    {
        int result = 0, ch;
        for (int i = beginIndex; i < s.length(); i++)
        {
            ch = s.charAt(i);
            // Cyrillic 1040..1103 maps to 192..255, so 'А' becomes 192. A code at or above size
            // indexes past width.
            if (ch >= 1040 && ch <= 1103) // if this is russian char
                ch = ch - 848; // then map it to the font's single-byte code
            result = result + width[ch];
        }
        return result;
    }


    /**
     * endIndex is exclusive, as in String.substring.
     */
    public int substringWidth(String s, int beginIndex, int endIndex)
    {
        int result = 0, ch;
        for (int i = beginIndex; i < endIndex; i++)
        {
            ch = s.charAt(i);
            if (ch >= 1040 && ch <= 1103) // if this is russian char
                ch = ch - 848; // then map it to the font's single-byte code
            result = result + width[ch];
        }
        return result;
    }


    public int stringWidth(String s)
    {
        int result = 0, ch;
        for (int i = 0; i < s.length(); i++)
        {
            ch = s.charAt(i);
            if (ch >= 1040 && ch <= 1103) // if this is russian char
                ch = ch - 848; // then map it to the font's single-byte code
            result = result + width[ch];
        }
        return result;
    }


    public void drawString(Graphics g, String s, int x, int y)
    {
        int ch;
        for (int i = 0; i < s.length(); i++)
        {
            ch = s.charAt(i);
            if (ch >= 1040 && ch <= 1103) // if this is russian char
                ch = ch - 848; // then map it to the font's single-byte code
            drawChar(g, ch, x, y);
            // Each glyph advances x by its own width, matching stringWidth. The extra bold or
            // underline pixel is not added.
            x = x + width[ch];
        }
    }


    public void drawChar(Graphics g, int ch, int x, int y)
    {
        int startX = x;
        // Bold and underlined styles widen every pixel, and the background cell, by one pixel to
        // the right.
        int ii = 0; // little adjusts if underline or bold
        if (style == STYLE_BOLD || style == STYLE_UNDERLINED)
            ii = 1;
        // Pure white counts as "no background", so the cell is not filled.
        if (bgColor != 0x00ffffff) // not 16777215 -- pure white
        {
            g.setColor(bgColor);
            g.fillRect(x, y, width[ch] + ii, height); // +1 if bold or underlined
        }
        g.setColor(fontColor);
        if (style == STYLE_UNDERLINED || style == STYLE_UNDERLINED)
            g.drawLine(startX, y + height, startX + width[ch] + ii, y + height); // +1 if bold or underlined
        for (int i = 0; i < height; i++) // y
        {
            // The bound on the row string length matters because rows are padded to whole bytes.
            // With width 10, only the first 10 of the 16 bits are drawn.
            for (int j = 0; j < width[ch] && j < fontData[ch][i].length(); j++) // x
            {
                // A '0' bit draws a pixel and a '1' bit leaves it blank. A zero-length drawLine
                // plots one pixel.
                if (fontData[ch][i].charAt(j) == '0')
                    g.drawLine(startX, y, startX + ii, y); // one pixel, two if bold or underlined
                startX++;
            }
            y++;
            startX = x;
        }
    }


    /**
     * For example, 0..8 gives 1, 16 gives 2 and 17 gives 3.
     */
    private int bytesPerSymbol(int n)
    {
        if (n <= 8) // if n = 1 -- 8
            return 1; // then bytesPerSymbol = 1
        else if (n - (n / 8 * 8) == 0) // if n = 16, 24 ... and so on
            return n / 8;
        else
            return (n / 8) + 1;
    }
}
