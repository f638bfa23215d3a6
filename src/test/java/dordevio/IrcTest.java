package dordevio;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Iterator;

import javax.sound.sampled.Clip;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import lib.GraphicControls.MessageBox;
import lib.GraphicControls.PageControl;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The program as a user runs it: started by the headless emulator, driven through its keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IrcTest {

    /** Starts the MIDlet once in this JVM; then Font, Image and Display work. */
    public static void start() {
	if (Irc.display == null)
	    Headless.main(new String[] {"--appclassloader", "system", "--logCallLocation", "false", "dordevio.Irc"});
    }

    @BeforeClass
    public static void setUp() {
	start();
    }

    static Displayable current() throws InterruptedException {
	Thread.sleep(300); // the emulator hands keys and screens on in its own thread
	return Irc.display.getCurrent();
    }

    static void key(int keyCode) {
	MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
	MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
    }

    /** True when the image holds a pixel of that colour. */
    public static boolean shows(Image image, int rgb) {
	return count(image, rgb) > 0;
    }

    static int count(Image image, int rgb) {
	int[] pixels = new int[image.getWidth() * image.getHeight()];
	image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
	int n = 0;
	for (int i = 0; i < pixels.length; i++)
	    if ((pixels[i] & 0xFFFFFF) == rgb) n++;
	return n;
    }

    /** How many threads of that class are alive. */
    public static int threads(String name) {
	int n = 0;
	for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext(); )
	    if (i.next().getClass().getName().endsWith(name)) n++;
	return n;
    }

    @Test
    public void a_startShowsThePageWithColouredTextAndSmiley() throws Exception {
	PageControl pc = (PageControl) current();
	Thread.sleep(500);
	assertEquals(0, threads("SplashScreen$progressBar")); // it ends with the splash
	TextArea text = (TextArea) pc.getPage(0).textlist;
	assertEquals(3, text.items.size());
	assertEquals("IRC for phones ", text.getItemText(0)); // the smiley code became an image
	assertEquals(2, Images.icons.getSize());
	Image shot = Image.createImage(pc.getWidth(), pc.getHeight());
	text.paint(shot.getGraphics(), 0, 0);
	assertTrue(shows(shot, 0xFFD700)); // the smiley strip's frame
    }

    @Test
    public void b_keysMoveTheSelectionShowItAndOpenTheMenu() throws Exception {
	PageControl pc = (PageControl) current();
	TextArea text = (TextArea) pc.getPage(0).textlist;
	DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
	keys.keyPressed(56); // 8: DOWN, repeated by the page control's thread while held
	for (int i = 0; i < 50 && text.currentItem == 0; i++) Thread.sleep(20);
	keys.keyReleased(56);
	assertTrue(text.currentItem > 0);

	key(-5); // FIRE
	MessageBox box = (MessageBox) current();
	assertEquals(text.getSelectedMessage(), box.getText());
	key(35); // #
	assertSame(pc, current());
	key(48); // 0: memory status
	current();
	assertTrue(pc.showMemoryStatus);

	key(35);
	List menu = (List) current();
	int items = text.items.size();
	menu.setSelectedIndex(0, true); // Delete message
	keys.commandAction(List.SELECT_COMMAND, menu);
	assertSame(pc, current());
	assertEquals(items - 1, text.items.size());
	menu.setSelectedIndex(1, true); // Clear page
	keys.commandAction(List.SELECT_COMMAND, menu);
	assertSame(pc, current());
	assertEquals(0, text.items.size());
	key(-5); // FIRE on an empty page shows nothing
	assertSame(pc, current());
    }

    /** The javax.sound Clip that MicroEmulator's player of that name in Resources plays. */
    static Clip clip(String name) throws Exception {
	Field player = Resources.class.getDeclaredField(name);
	player.setAccessible(true);
	Object sound = player.get(null);
	Field clip = sound.getClass().getDeclaredField("clip");
	clip.setAccessible(true);
	Clip c = (Clip) clip.get(sound);
	for (int i = 0; i < 100 && !c.isRunning(); i++) Thread.sleep(10); // it starts in its own thread
	return c;
    }

    @Test
    public void c_soundsStopEachOtherAndTheDisplayAnswers() throws Exception {
	Resources.playInfo();
	Clip info = clip("info");
	assertTrue(info.isRunning());
	Resources.playAction();
	assertFalse(info.isRunning()); // stopped at once; it would play on for half a second
	Clip action = clip("action");
	assertTrue(action.isRunning());
	Resources.playMsg();
	assertFalse(action.isRunning());
	assertTrue(clip("message").isRunning());
	Field player = Resources.class.getDeclaredField("message");
	player.setAccessible(true);
	player.set(null, null); // as when the device can't create it
	Resources.playInfo();
	Resources.LCDFlash();
	Resources.vibrate();
    }

    static int count(TextArea text, int rgb) {
	Image shot = Image.createImage(240, 200);
	text.paint(shot.getGraphics(), 0, 0);
	return count(shot, rgb);
    }

    @Test
    public void d_ircCodesSmileysAndTheBuffer() throws Exception {
	TextArea text = (TextArea) ((PageControl) current()).getPage(0).textlist;
	text.clear();
	text.addIRCText("a ;-) b :( c", true);
	assertEquals("a  b  c", text.getItemText(0));
	text.addIRCText("\u00034,8red on yellow\u0003 then \u000399out of range", false);
	assertTrue(count(text, 0xFF4444) > 0 && count(text, 0xFFFF44) > 0 && count(text, 0x0000AA) > 0);
	text.clear();
	text.addIRCText("mmmmmmmm", false);
	int plain = count(text, 0x000000);
	text.clear();
	text.addIRCText("\u0002mmmmmmmm", false);
	assertTrue(count(text, 0x000000) > plain); // bold
	text.clear();
	text.addIRCText("\u001fmmmmmmmm", false);
	assertTrue(count(text, 0x000000) > plain); // underlined

	text.clear();
	for (int i = 0; i < 1000; i++)
	    text.addIRCText("line " + i, false);
	text.buffer();
	assertEquals(1000, text.items.size()); // nothing is dropped while the first line is in view
	text.end();
	text.buffer();
	assertEquals(999, text.items.size());
	assertEquals("line 999", text.getSelectedMessage());
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
	key(35);
	List menu = (List) current();
	menu.setSelectedIndex(3, true);
	MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, menu);
	Thread.sleep(300);
	assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Irc);
    }
}
