/*
 * Data for one page of a paged view: a title, an image index, a state code, an optional menu List
 * and a TextList sized to the page with the given font size and format. The page control, buffer
 * size and the stored dimensions are kept but not used beyond construction.
 */
package lib.GraphicControls;

import javax.microedition.lcdui.List;

public class Page
{
    /**
     * State codes stored in the public state field.
     */
    public static final int
            STATE_NONE = 0, STATE_ACTIVE = 1,
            STATE_MESSAGE = 2, STATE_INFO = 3,
            STATE_ACTION = 4, STATE_HLIGHT = 5;

    public int imageIndex;
    public int state;
    public String title;
    public List menuList;
    public TextList textlist;
    private int width;
    private int height;
    private int buffersize;
    private int fontsize;
    private PageControl pagecontrol;

    public Page(final PageControl pagecontrol, final String title, final int imageIndex, final List menuList, final int width, final int height, final int format, final int buffersize, final int fontsize)
    {
        this.title = title;
        this.menuList = menuList;
        this.width = width;
        this.height = height;
        this.buffersize = buffersize;
        this.fontsize = fontsize;
        this.pagecontrol = pagecontrol;
        this.imageIndex = imageIndex;
        textlist = new TextList(width, height, fontsize, format, null);
    }
}
