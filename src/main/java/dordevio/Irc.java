/*
 * MIDlet entry point that, on its first start only, keeps the shared Display in a static field and
 * passes itself to a new UIHandler.
 */
package dordevio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Irc extends MIDlet {

    public static Display display;

    protected void startApp() {
	if (display == null) {
	    display = Display.getDisplay(this);
	    new UIHandler(this);
	}
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
