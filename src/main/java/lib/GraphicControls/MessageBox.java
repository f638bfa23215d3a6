/*
 * Shows a full-screen framed message dialog: a title row, a scrolling TextList body and up to
 * three soft-key markers. The constructors work out the frame from the screen size and the height
 * adjustment, pick either a system font or a bitmap font, and size the TextList to fit between the
 * title and the marker rows. Key presses scroll the text or forward the left, centre or right
 * Command to the listener. A title too wide for the frame is scrolled by a background thread that
 * rewrites the title field; the show and hide callbacks stop it and start it again.
 */
package lib.GraphicControls;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Font.CopyOfSampleFont;
import lib.Utils.Utils;

public class MessageBox extends Canvas
{
    public static final int
            TYPE_ALARM = 0, TYPE_INFO = 1,
            TYPE_CONFIRMATION = 2, TYPE_ERROR = 3,
            TYPE_WARNING = 4;

    private Image ti;
    private Graphics tg;
    private runningTitle rt;
    private Command cmd_left;
    private Command cmd_center;
    private Command cmd_right;
    private CommandListener cl;
    private Displayable displayable;

    private Display display;
    /**
     * Frame geometry in pixels: left and top are the frame origin, width and height its size after
     * margins, and heightdiff is added to the canvas height before layout.
     */
    private int left, top, width, height,
            heightdiff, type, fontHeight, fontSize;

    private String text = null;
    private String title = null;
    public TextList textlist;

    private Font font = null;
    private CopyOfSampleFont sampleFont = null;


    public MessageBox(final Display display, final CommandListener cl, final Command cmd_left, final Command cmd_center, final Command cmd_right, final String title, final String text, final int type, final int fontSize, final int heightdiff)
    {
        setFullScreenMode(true);
        this.display = display;
        this.cl = cl;
        this.cmd_left = cmd_left;
        this.cmd_center = cmd_center;
        this.cmd_right = cmd_right;
        this.title = title;
        this.text = text;
        this.type = type;
        this.fontSize = fontSize;
        this.heightdiff = heightdiff;

        width = getWidth();
        height = getHeight() + heightdiff;

        // With a 176x208 canvas and heightdiff 0, height is 208, so the margins are 4 and 16.
        // Width becomes 168 and height 176. Because 176 > 168, top becomes 8 and height 158.
        if (height > 120) // leave a margin only on taller screens
        {
            left = 4;
            top = 16;
        }
        else
        {
            left = 0;
            top = 0;
        }

        width = width - (left * 2);
        height = height - (top * 2);

        // On a portrait frame, top is replaced by the surplus height, not added to the margin, and
        // the frame is shortened to 10 pixels less than its width.
        if (height > width)
        {
            top = height - width;
            height = width - 10;
        }

        // A size of 8 is the MIDP value of Font.SIZE_SMALL, so this constructor ignores fontSize
        // for the title and the markers.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 8);
        fontHeight = font.getHeight();

        // The body is 10 pixels narrower than the frame and leaves two font rows plus 14 pixels
        // for the title and the marker row.
        textlist = new TextList(width - 10, height - fontHeight * 2 - 14, fontSize, 0, null);
        textlist.addText(text);

        // The scrolling-title thread starts only when the title does not fit in the frame minus 12
        // pixels.
        if (font.stringWidth(title) > width - 12)
        {
            rt = new runningTitle(this);
            rt.setPriority(Thread.MIN_PRIORITY);
            rt.start();
        }
    }


    /**
     * Unlike the first constructor, this one always keeps the 4 and 16 pixel margins. It has no
     * commands: the right key returns to the given Displayable.
     */
    public MessageBox(final Display display, final Displayable displayable, final String title, final String text, final int type, final int fontSize, final int heightdiff)
    {
        setFullScreenMode(true);
        this.display = display;
        this.displayable = displayable;
        this.title = title;
        this.text = text;
        this.type = type;
        this.fontSize = fontSize;
        this.heightdiff = heightdiff;

        width = getWidth();
        height = getHeight() + heightdiff;

        left = 4;
        top = 16;

        width = width - (left * 2);
        height = height - (top * 2);

        if (height > width)
        {
            top = height - width;
            height = width - 10;
        }

        // A negative fontSize selects the bitmap font loaded from the resource, and its row height
        // becomes fontHeight. Otherwise the system font of that size is used.
        if (fontSize < 0)
        {
            sampleFont = new CopyOfSampleFont("/fonts/font.bin");
            fontHeight = sampleFont.height;

            if (sampleFont.stringWidth(title) > width - 12)
            {
                rt = new runningTitle(this);
                rt.setPriority(Thread.MIN_PRIORITY);
                rt.start();
            }
        }
        else
        {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
            fontHeight = font.getHeight();

            if (font.stringWidth(title) > width - 12)
            {
                rt = new runningTitle(this);
                rt.setPriority(Thread.MIN_PRIORITY);
                rt.start();
            }
        }

        textlist = new TextList(width - 10, height - fontHeight * 2 - 14, fontSize, 0, null);

        textlist.addText(text);
    }


    /**
     * A type outside the five constants plays no sound.
     */
    public void playSound()
    {
        if (type == TYPE_ALARM)
            AlertType.ALARM.playSound(display);
        else if (type == TYPE_INFO)
            AlertType.INFO.playSound(display);
        else if (type == TYPE_CONFIRMATION)
            AlertType.CONFIRMATION.playSound(display);
        else if (type == TYPE_ERROR)
            AlertType.ERROR.playSound(display);
        else if (type == TYPE_WARNING)
            AlertType.WARNING.playSound(display);
    }


    public void setDisplayable(Displayable displayable)
    {
        this.displayable = displayable;
    }


    public void show()
    {
        display.setCurrent(this);
        playSound();
    }


    /**
     * The body is rebuilt from scratch, so earlier scroll state is dropped along with the old
     * text.
     */
    public void setText(final String text)
    {
        this.text = text;
        textlist.clear();
        textlist.addText(text);
    }


    /**
     * While the scrolling thread runs, it overwrites this field from its own copy every 500 ms, so
     * a new title set here is replaced on the next tick.
     */
    public void setTitle(final String title)
    {
        this.title = title;
    }


    public String getText()
    {
        return text;
    }


    public String getTitle()
    {
        return title;
    }


    /**
     * Paints six nested rectangles of different greys as a bevelled border, then fills the inside.
     * The title is centred near the top and the body is drawn below it.
     */
    protected void paint(final Graphics g)
    {
        setFullScreenMode(true);
        g.setColor(50, 50, 50);

        g.drawRect(left, top, width - 1, height - 1);
        g.setColor(191, 193, 208);
        g.drawRect(left + 1, top + 1, width - 3, height - 3);
        g.setColor(241, 241, 241);
        g.drawRect(left + 1, top + 1, width - 4, height - 4);
        g.setColor(219, 222, 232);
        g.drawRect(left + 2, top + 2, width - 5, height - 5);
        g.setColor(255, 255, 255);
        g.drawRect(left + 2, top + 2, width - 6, height - 6);
        g.setColor(212, 208, 200);
        g.drawRect(left + 3, top + 3, width - 7, height - 7);

        g.setColor(241, 243, 248);
        g.fillRect(left + 4, top + 4, width - 8, height - 8);

        if (sampleFont != null)
            Utils.drawFramedText(g, sampleFont, title, left + (width / 2) - sampleFont.stringWidth(title) / 2, top + 5, 0xffffff, 0x000000);
        else
            Utils.drawFramedText(g, font, title, left + (width / 2) - (font.stringWidth(title) / 2), top + 5, 0xffffff, 0x000000);

        if (cmd_left != null)
        {
            if (sampleFont != null)
                Utils.drawFramedText(g, sampleFont, "*", left + 10, top + height - fontHeight - 6, 0x00FF00, 0);
            else
                Utils.drawFramedText(g, font, "*", left + 10, top + height - fontHeight - 6, 0x00FF00, 0);
        }


        if (cmd_center != null)
        {
            if (sampleFont != null)
                Utils.drawFramedText(g, sampleFont, "+", left + (width / 2) - 2, top + height - fontHeight - 6, 0xff, 0x00);
            else
                Utils.drawFramedText(g, font, "+", left + (width / 2) - 2, top + height - fontHeight - 6, 0xff, 0x00);
        }


        // The right marker also appears when only a return Displayable is set, because the right
        // key then goes back to it.
        if (cmd_right != null || displayable != null)
        {
            if (sampleFont != null)
                Utils.drawFramedText(g, sampleFont, "#", left + width - 15, top + height - fontHeight - 6, 0xff0000, 0x00);
            else
                Utils.drawFramedText(g, font, "#", left + width - 15, top + height - fontHeight - 6, 0xff0000, 0x00);
        }

        textlist.paint(g, left + 5, top + fontHeight + 7);
    }


    /**
     * After hideNotify has stopped the thread, a new one is started. It takes its text from the
     * title field, which hideNotify restored.
     */
    protected void showNotify()
    {
        if ((rt != null) && !rt.run)
        {
            rt = new runningTitle(this);
            rt.setPriority(Thread.MIN_PRIORITY);
            rt.start();
        }
    }


    /**
     * Stops the scrolling loop and copies the thread's rotated buffer back into title, so the
     * restored title may begin part-way through the text.
     */
    protected void hideNotify()
    {
        if (rt != null)
        {
            rt.run = false;
            title = rt.temp;
        }
    }


    /**
     * Scroll keys repaint only the body area. The command checks are separate if blocks, not
     * else-if, so one key code can both scroll and fire a command. Commands are passed a null
     * Displayable.
     */
    protected void keyPressed(final int keyCode)
    {
        if ((getGameAction(keyCode) == Canvas.UP) || (keyCode == Canvas.KEY_NUM2) || (keyCode == -13))
        {
            textlist.up();
            repaint(left + 5, top + fontHeight + 7, width - 8, height - fontHeight * 2 - 12);
        }
        else if (getGameAction(keyCode) == Canvas.DOWN || (keyCode == Canvas.KEY_NUM8) || (keyCode == -14))
        {
            textlist.down();
            repaint(left + 5, top + fontHeight + 7, width - 8, height - fontHeight * 2 - 12);
        }
        else if (keyCode == Canvas.KEY_NUM9)
        {
            textlist.pageDown();
            repaint(left + 5, top + fontHeight + 7, width - 8, height - fontHeight * 2 - 12);
        }
        else if (keyCode == Canvas.KEY_NUM3)
        {
            textlist.pageUp();
            repaint(left + 5, top + fontHeight + 7, width - 8, height - fontHeight * 2 - 12);
        }
        else if (keyCode == Canvas.KEY_NUM1)
        {
            textlist.home();
            repaint(left + 5, top + fontHeight + 7, width - 8, height - fontHeight * 2 - 12);
        }
        else if (keyCode == Canvas.KEY_NUM7)
        {
            textlist.end();
            repaint(left + 5, top + fontHeight + 7, width - 8, height - fontHeight * 2 - 12);
        }

        if ((getGameAction(keyCode) == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM0))
        {
            if (cmd_center != null)
                cl.commandAction(cmd_center, null);
        }

        if ((keyCode == Canvas.KEY_STAR) || (keyCode == (-6)) || (keyCode == (-1)) || (keyCode == (-11)))
        {
            if (cmd_left != null)
                cl.commandAction(cmd_left, null);
        }

        // When there is no right command, this key switches the display back to the Displayable
        // given to the second constructor.
        if ((keyCode == (-4)) || (keyCode == (-7)) || (keyCode == Canvas.KEY_POUND) || (keyCode == (-12)))
        {
            if (cmd_right != null)
                cl.commandAction(cmd_right, null);
            else if (displayable != null)
                display.setCurrent(displayable);
        }
    }


    /**
     * Thread that rotates the title one character every 500 ms and repaints just the title strip.
     * The volatile run flag is read each loop, so clearing it stops the thread within one sleep.
     */
    private static class runningTitle extends Thread
    {
        public volatile boolean run;
        private String temp;
        private int size;
        private final MessageBox owner;


        public runningTitle(final MessageBox Box)
        {
            owner = Box;
            run = true;
            temp = owner.title;
            // The visible length is the frame width minus 20 divided by the width of 'D'. With
            // width 168 and a 6-pixel 'D', that gives 148 / 6 = 24 characters.
            size = (owner.width - 20) / ((owner.font != null) ? owner.font.charWidth('D') : owner.sampleFont.width['D']);
            owner.title = "";
        }


        public void run()
        {
            while (run)
            {
                owner.title = temp.substring(0, size);
                // The first character moves to the end, so the window slides left one character on
                // each tick.
                temp = temp.substring(1) + temp.charAt(0);
                owner.repaint(owner.left + 10, owner.top + 5, owner.width - 25, owner.fontHeight + 5);
                try
                {
                    sleep(500);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }
}
