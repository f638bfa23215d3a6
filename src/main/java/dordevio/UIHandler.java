package dordevio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

import lib.GraphicControls.Emotions;
import lib.GraphicControls.MessageBox;
import lib.GraphicControls.PageControl;
import lib.GraphicControls.PageControlCommandListener;
import lib.GraphicControls.SplashScreen;
import lib.GraphicControls.SplashScreenCommandListener;

public class UIHandler implements SplashScreenCommandListener, PageControlCommandListener, CommandListener {

    private static final int FONT_SIZE = Font.SIZE_SMALL;
    private static final String[][] SMILES = {{":-)", ":)"}, {":-(", ":("}, {";-)", ";)"}, {":-D", ":D"}};

    public Emotions emotions;

    private Irc irc;
    private PageControl pagecontrol;
    private TextArea textarea;
    private List menu;

    public UIHandler(Irc irc) {
	this.irc = irc;
	SplashScreen splash = new SplashScreen();
	splash.setSSCommandListener(this);
	splash.setAttributes("/images/logo.png", 0, FONT_SIZE);
	Irc.display.setCurrent(splash);
	splash.addLoadingString("Loading icons...");
	new Images();
	splash.addLoadingString("Loading sounds...");
	new Resources();
	splash.addLoadingString("Loading smileys...");
	emotions = new Emotions(SMILES, "/images/smiles.png", 12);

	menu = new List("Menu", List.IMPLICIT, new String[] {"Delete message", "Clear page", "Back", "Exit"}, null);
	menu.setCommandListener(this);
	pagecontrol = new PageControl();
	pagecontrol.setAttributes(Irc.display, FONT_SIZE, 0, Images.icons);
	pagecontrol.setPageControlListener(this);
	pagecontrol.addPage("Status", menu, 0, emotions.smilesList);

	int header = pagecontrol.getFontHeight();
	if (Images.icons.getHeight() > header) header = Images.icons.getHeight() + 1;
	textarea = new TextArea(pagecontrol.getWidth(), pagecontrol.getHeight() - header - 2, FONT_SIZE, 1, 999, this);
	pagecontrol.getPage(0).textlist = textarea;
	textarea.addIRCText("\u0002IRC\u0002 for phones :-)", true);
	textarea.addIRCText("\u00034red\u0003, \u00033green\u0003 and \u000312,8blue on yellow\u0003", true);
	textarea.addIRCText("\u001fUnderlined\u001f text and www.example.org ;)", true);
	pagecontrol.updateBody();
	Irc.display.setCurrent(pagecontrol);
    }

    public void onCancel(SplashScreen ss) {
	irc.notifyDestroyed();
    }

    public void onEnter(PageControl pc) {
	if (textarea.items.size() > 0)
	    new MessageBox(Irc.display, pc, "Message", textarea.getSelectedMessage(), MessageBox.TYPE_INFO, FONT_SIZE, 0).show();
    }

    public void commandAction(Command c, Displayable d) {
	switch (menu.getSelectedIndex()) {
	    case 0: if (textarea.items.size() > 0) textarea.deleteSelectedMessage(); break;
	    case 1: textarea.clear(); break;
	    case 3: irc.notifyDestroyed(); return;
	}
	pagecontrol.updateBody();
	Irc.display.setCurrent(pagecontrol);
    }

    public void onKeyPress(PageControl pc, int keyCode) {
    }

    public void onUp(PageControl pc) {
    }

    public void onDown(PageControl pc) {
    }

    public void onLeft(PageControl pc) {
    }

    public void onRight(PageControl pc) {
    }
}
