package lib.Resources;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds a horizontal strip image and its frames, each width pixels wide and as tall as the strip.
 */
public class ImageList
{

    private Vector items = new Vector();
    private Image resImage;
    private int width = 0;
    private int height = 0;
    private int size = 0;

    public ImageList()
    {
    }

    public void create(Image i, int imageWidth)
    {
        resImage = i;
        width = imageWidth;

        height = resImage.getHeight();
        // Integer division: a 100-pixel strip with imageWidth 32 gives 3 frames and the last 4
        // columns are ignored. An imageWidth of 0 throws ArithmeticException.
        size = resImage.getWidth() / imageWidth;
        for (int j = 0; j < size; j++)
        {
            Image tmpImg = Image.createImage(imageWidth, height);
            Graphics tmpG = tmpImg.getGraphics();
            // Shifting the strip left by imageWidth * j puts frame j at the buffer origin.
            tmpG.drawImage(resImage, -imageWidth * j, 0, Graphics.TOP | Graphics.LEFT);
            // Keeps an immutable copy, appended after any frames already in the list.
            items.addElement(Image.createImage(tmpImg));
        }
    }

    /**
     * Load an image of multiple frames and split it into frames of the given width.
     * @param url image resource path
     * @param imageWidth width of a single frame
     * @throws java.io.IOException
     */
    public void load(String url, int imageWidth) throws IOException
    {
        resImage = Image.createImage(url);
        width = imageWidth;

        height = resImage.getHeight();
        size = resImage.getWidth() / imageWidth;
        for (int i = 0; i < size; i++)
        {
            Image tmpImg = Image.createImage(imageWidth, height);
            Graphics tmpG = tmpImg.getGraphics();
            tmpG.drawImage(resImage, -imageWidth * i, 0, Graphics.TOP | Graphics.LEFT);
            items.addElement(Image.createImage(tmpImg));
        }
    }

    /**
     * Draw an image frame from the list, clipped to the frame bounds
     * @param g graphics context
     * @param index frame index
     * @param x x coordinate
     * @param y y coordinate
     */
    public void drawImage(Graphics g, int index, int x, int y)
    {
        int cachedClipX = g.getClipX();
        int cachedClipY = g.getClipY();
        int cachedClipW = g.getClipWidth();
        int cachedClipH = g.getClipHeight();
        // Skips drawing when the frame rectangle does not overlap the current clip at all.
        boolean inClip = !((x + width) <= cachedClipX || (y + height) <= cachedClipY ||
                x >= (cachedClipX + cachedClipW) || y >= (cachedClipY + cachedClipH));
        if (inClip)
        {
            // clipRect intersects with the existing clip, so only pixels inside both are painted.
            g.clipRect(x, y, width, height);
            // Draws the whole strip offset so that frame index lands at x. With width 16 and index
            // 2, the strip starts at x - 32.
            g.drawImage(resImage, x - (index * this.width), y, Graphics.TOP | Graphics.LEFT);
            g.setClip(cachedClipX, cachedClipY, cachedClipW, cachedClipH);
        }
    }

    public Image getImage(int index)
    {
        return (Image) items.elementAt(index);
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getSize()
    {
        return size;
    }

    public void clear()
    {
        items.removeAllElements();
        resImage = null;
    }
}
