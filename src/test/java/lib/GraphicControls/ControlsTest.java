/*
 * Drives PageControl, MessageBox and SplashScreen directly through their keyPressed handlers,
 * paints them into off-screen images, then checks their state fields, the current Displayable and
 * pixel colours. Every test relies on IrcTest.start having brought up the emulator's Display.
 * Where a control acts from its own thread (key repeat, running title, progress bar) or the
 * display switch goes through the emulator, the test sleeps or polls before it checks.
 */
package lib.GraphicControls;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import dordevio.Images;
import dordevio.Irc;
import dordevio.IrcTest;

/** PageControl, MessageBox and SplashScreen, each with the bitmap font (size -1). */
public class ControlsTest {

    /**
     * Longer than any screen is wide, so a title built from it has to be cut or scrolled.
     */
    static final String LONG = "a title far too long for the width of any phone's screen";

    @BeforeClass
    public static void setUp() {
        IrcTest.start();
    }

    static Image blank(Canvas c) {
        return Image.createImage(c.getWidth(), c.getHeight());
    }

    @Test
    public void pageKeysSwitchPagesMoveTheTextOpenTheMenuAndEnter() throws Exception {
        // A one-element array, so that the anonymous listener can count the FIRE presses it
        // receives.
        final int[] entered = {0};
        PageControl pc = new PageControl();
        pc.setAttributes(Irc.display, -1, 0, Images.icons);
        pc.setPageControlListener(new PageControlCommandListener() {
            public void onKeyPress(PageControl p, int keyCode) {}
            public void onEnter(PageControl p) { entered[0]++; }
            public void onUp(PageControl p) {}
            public void onDown(PageControl p) {}
            public void onLeft(PageControl p) {}
            public void onRight(PageControl p) {}
        });
        List menu = new List("menu", List.IMPLICIT);
        pc.addPage("one", menu, 0, null);
        pc.addPage(LONG, menu, 1, null);
        pc.keyPressed(54); // 6: RIGHT, repeated while held
        // Polls for up to 100 × 5 ms until the control's repeat thread has moved to the next page,
        // then releases the key so that the repeating stops.
        for (int i = 0; i < 100 && pc.activePage == 0; i++) Thread.sleep(5);
        pc.keyReleased(54);
        assertEquals(1, pc.activePage);
        // Switching pages marks the new page STATE_ACTIVE and puts the old one back to STATE_NONE.
        assertEquals(Page.STATE_ACTIVE, pc.getPage(1).state);
        assertEquals(Page.STATE_NONE, pc.getPage(0).state);

        TextList text = pc.getPage(1).textlist;
        text.addText("first");
        text.addText("second");
        text.addText("last");
        // END selects the last of the three items, index 2, and HOME goes back to index 0.
        pc.keyPressed(55); // 7: END
        assertEquals(2, text.currentItem);
        pc.keyPressed(49); // 1: HOME
        assertEquals(0, text.currentItem);
        Image shot = blank(pc);
        pc.paint(shot.getGraphics());
        assertTrue(IrcTest.shows(shot, 0x000000));

        pc.keyPressed(-5); // FIRE
        assertEquals(1, entered[0]);
        pc.keyPressed(35); // #
        // The switch to the menu reaches the display through the emulator's thread, so the test
        // waits before it reads getCurrent.
        Thread.sleep(300);
        assertSame(menu, Irc.display.getCurrent());
    }

    @Test
    public void deletingAPageBeforeTheActiveOneKeepsItActive() {
        PageControl pc = new PageControl();
        pc.setAttributes(Irc.display, -1, 0, Images.icons);
        List menu = new List("menu", List.IMPLICIT);
        pc.addPage("one", menu, 0, null);
        pc.addPage("two", menu, 0, null);
        pc.addPage("three", menu, 0, null);
        pc.addPage("four", menu, 0, null);
        pc.addPage("five", menu, 0, null);
        // Page 3 ("four") is active before index 0 is deleted.
        pc.showPage(3);
        Page active = pc.getPage(3);
        // After the removal the pages shift left, so the active index has to follow them for the
        // same Page object to stay active. The page now at index 1 ("three") must remain
        // STATE_NONE.
        pc.delPage(0);
        assertSame(active, pc.getPage(pc.activePage));
        assertEquals(Page.STATE_NONE, pc.getPage(1).state);
        pc.setPage(0, new Page(pc, "new", 0, menu, 100, 100, 1, 10, -1)); // replacing one keeps it too
        assertSame(active, pc.getPage(pc.activePage));
    }

    @Test
    public void messageBoxScrollsRunsItsTitleAndHandsOnItsKeys() throws Exception {
        // The test only checks which Command comes back for each key: the first one for * and the
        // third one for #.
        final Command left = new Command("left", Command.OK, 1), right = new Command("right", Command.BACK, 1);
        final Command[] got = {null};
        CommandListener listener = new CommandListener() {
            public void commandAction(Command c, Displayable d) { got[0] = c; }
        };
        MessageBox box = new MessageBox(Irc.display, listener, left, null, right, "title", "text", MessageBox.TYPE_INFO, -1, 0);
        // The * and # keys pass the left and right commands to the listener together with the box.
        box.keyPressed(42); // *
        assertSame(left, got[0]);
        box.keyPressed(35); // #
        assertSame(right, got[0]);

        List back = new List("back", List.IMPLICIT);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 50; i++) text.append("word ");
        MessageBox message = new MessageBox(Irc.display, back, LONG, text.toString(), MessageBox.TYPE_ERROR, -1, 0);
        message.show();
        // Fifty words cannot fit in one screen, so a single DOWN press scrolls the text by one
        // line.
        message.keyPressed(56); // 8: DOWN
        assertEquals(1, message.textlist.topPosition);
        Image shot = blank(message);
        message.paint(shot.getGraphics());
        assertTrue(IrcTest.shows(shot, 0x000000));
        // Gives the running-title thread time to shift the title. An indexOf above 0 means the
        // shown title no longer starts at LONG's first character.
        Thread.sleep(600);
        assertTrue(message.getTitle().length() > 0 && LONG.indexOf(message.getTitle()) > 0); // the title runs
        message.keyPressed(35);
        Thread.sleep(600);
        assertSame(back, Irc.display.getCurrent());
        // Leaving with # ends the title thread and puts back the full title. A later show starts
        // the scrolling again.
        assertEquals(0, IrcTest.threads("MessageBox$runningTitle")); // it stops with the box
        assertEquals(LONG.length(), message.getTitle().length());
        message.show();
        Thread.sleep(600);
        assertTrue(message.getTitle().length() < LONG.length()); // and runs again
    }

    @Test
    public void splashShowsLogoLinesAndProgressAndPoundCancels() throws Exception {
        final int[] cancelled = {0};
        SplashScreen splash = new SplashScreen();
        splash.setSSCommandListener(new SplashScreenCommandListener() {
            public void onCancel(SplashScreen ss) { cancelled[0]++; }
        });
        splash.setAttributes("/images/logo.png", 0, -1);
        splash.addLoadingString(LONG);
        Irc.display.setCurrent(splash);
        Thread.sleep(600);
        Image shot = blank(splash);
        splash.paint(shot.getGraphics());
        assertTrue(IrcTest.shows(shot, 0xD0D0D0)); // the logo
        assertTrue(IrcTest.shows(shot, 0x000000)); // the loading line
        assertTrue(IrcTest.shows(shot, 0x009628)); // a progress square
        // KEY_POUND calls onCancel on the listener exactly once.
        splash.keyPressed(Canvas.KEY_POUND);
        assertEquals(1, cancelled[0]);

        // Calls setAttributes again with an image path that does not exist. After this second run,
        // exactly one progress-bar thread must be alive.
        splash.setAttributes("/images/none.png", 0, -1); // again, and without a logo
        splash.addLoadingString("Loading...");
        Thread.sleep(600);
        assertEquals(1, IrcTest.threads("SplashScreen$progressBar"));
    }
}
