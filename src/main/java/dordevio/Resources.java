/*
 * Loads three WAV players into static fields when constructed, and offers static helpers that stop
 * every loaded player before starting one, plus backlight and vibration helpers using Irc.display.
 * A player left null by a failed load makes its play method do nothing.
 */
package dordevio;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Resources {
    private static Player info;
    private static Player action;
    private static Player message;

    private InputStream is;

    public Resources() {
	// Any failed load skips the remaining loads and leaves those players as before, and all three
	// exception types are swallowed.
	try {
	    is = getClass().getResourceAsStream("/sounds/info.wav");
	    info = Manager.createPlayer(is, "audio/x-wav");
	    is = getClass().getResourceAsStream("/sounds/action.wav");
	    action = Manager.createPlayer(is, "audio/x-wav");
	    is = getClass().getResourceAsStream("/sounds/message.wav");
	    message = Manager.createPlayer(is, "audio/x-wav");
	} catch (IOException e) {
	} catch (MediaException e) {
	} catch (IllegalArgumentException e) {}
    }

    /**
     * A MediaException from any stop propagates, so the caller then skips starting its sound.
     */
    private static void stopAllSounds() throws MediaException {
	if (info != null) info.stop();
	if (action != null) action.stop();
	if (message != null) message.stop();
    }

    public static void playInfo() {
        try {
	    stopAllSounds();
	    if (info != null) info.start();
	} catch (MediaException e) {};
    }

    public static void playAction() {
        try {
	    stopAllSounds();
	    if (action != null) action.start();
	} catch (MediaException e) {};
    }

    public static void playMsg() {
        try {
	    stopAllSounds();
	    if (message != null) message.start();
	} catch (MediaException e) {};
    }

    public static void LCDOff() {
        Irc.display.flashBacklight(0);
    }

    public static void LCDOn() {
        Irc.display.flashBacklight(255);
    }

    /**
     * Ends on full backlight, with no pause between changes.
     */
    public static void LCDFlash() {
	LCDOn();
	LCDOff();
	LCDOn();
	LCDOff();
	LCDOn();
    }

    public static void vibrate() {
        Irc.display.vibrate(200);
    }
}
