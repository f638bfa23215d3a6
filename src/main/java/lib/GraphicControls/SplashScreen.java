/*
 * Full-screen loading screen: a framed logo and three lines of status text drawn into an offscreen
 * image, plus a small four-cell indicator animated by a background thread. setAttributes sets up
 * sizes, font, logo and image, then starts that thread, whose constructor creates the indicator
 * image. Status text can be drawn only after that, since its layout uses the indicator's width.
 * Each new status line pushes older ones up, and older lines get lighter colours. The animation
 * stops when the screen is hidden and restarts when it is shown again.
 */
package lib.GraphicControls;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Font.CopyOfSampleFont;
import lib.Utils.Utils;

public class SplashScreen extends Canvas {
    private Font font=null;
    private CopyOfSampleFont sampleFont=null;
    private Image ti;
    private Graphics tg;
    private Image IMG_LOGO, IMG_LOAD;
    private int fontHeight, fontSize=8, width, height;
    private SplashScreenCommandListener sscl=null;
    /**
     * Newest status line first, then the two before it; each starts as a single space.
     */
    private String loadingString=" ", loadingString1=" ", loadingString2=" ";
    private progressBar pb;

    public SplashScreen() {
	this.setFullScreenMode(true);
    }

    /**
     * Stops any running indicator thread before replacing it. A negative fontSize selects the
     * bitmap font from the resource. A missing logo leaves IMG_LOGO null, and only the frame is
     * drawn.
     */
    public void setAttributes(String logo, int RealScreenHeight, int fontSize) {
	this.fontSize=fontSize;
	if (this.pb!=null) this.pb.loading=false;
	this.pb=null;
	this.width=this.getWidth();
	this.height=this.getHeight()+RealScreenHeight;
        if (this.fontSize<0){
            this.sampleFont=new CopyOfSampleFont("/fonts/font.bin");
            this.fontHeight=this.sampleFont.height;
        } else {
            this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, this.fontSize);
            this.fontHeight=this.font.getHeight();
        }
	this.IMG_LOGO=this.loadImageFromFile(logo);
	this.ti=Image.createImage(this.width, this.height);
	this.tg=this.ti.getGraphics();
	this.drawLogo();
	this.pb=new progressBar(this);
	this.pb.start();
	this.repaint();
    }


    public void setSSCommandListener(SplashScreenCommandListener sscl){
	this.sscl=sscl;
    }


    /**
     * Shifts the history one line: the oldest is dropped and ls becomes the newest, shortened with
     * "..." when wider than width - 15.
     */
    public void addLoadingString(String ls){
        this.loadingString2=this.loadingString1;
        this.loadingString1=this.loadingString;
	this.loadingString=ls;
        if (this.fontSize<0){
            if (this.sampleFont.stringWidth(this.loadingString)>this.width-15)
                    this.loadingString=Utils.splitString(this.loadingString, this.sampleFont, this.width-15-this.sampleFont.stringWidth("..."))[0]+"...";
        } else {
            if (this.font.stringWidth(this.loadingString)>this.width-15)
                    this.loadingString=Utils.splitString(this.loadingString, this.font, this.width-15-this.font.stringWidth("..."))[0]+"...";
        }
        this.updateLoadingString();
    }


    /**
     * Replaces the newest line without shifting the others.
     */
    public void setLoadingString(String ls){
	this.loadingString=ls;
        if (this.fontSize<0){
            if (this.sampleFont.stringWidth(this.loadingString)>this.width-15)
                    this.loadingString=Utils.splitString(this.loadingString, this.sampleFont, this.width-15-this.sampleFont.stringWidth("..."))[0]+"...";
        } else {
            if (this.font.stringWidth(this.loadingString)>this.width-15)
                    this.loadingString=Utils.splitString(this.loadingString, this.font, this.width-15-this.font.stringWidth("..."))[0]+"...";
        }
        this.updateLoadingString();
    }


    /**
     * Returns null when the image cannot be read.
     */
    private Image loadImageFromFile(String file){
	Image img=null;
	try {
	    img=Image.createImage(file);
	} catch(IOException ie) {
	    img=null;
	}
	return img;
    }


    /**
     * Paints nested one-pixel borders and fills the inside. The logo, if any, is then centred
     * horizontally 20 px from the top.
     */
    private void drawLogo(){
	this.tg.setColor(180, 180, 180);
	this.tg.drawRect(0, 0, this.width-1, this.height-1);
	this.tg.setColor(0xbfc1d0);
	this.tg.drawRect(1, 1, this.width-3, this.height-3);
	this.tg.setColor(0xf1f1f1);
	this.tg.drawRect(1, 1, this.width-4, this.height-4);
	this.tg.setColor(0xdbdee8);
	this.tg.drawRect(2, 2, this.width-5, this.height-5);
	this.tg.setColor(255, 255, 255);
	this.tg.drawRect(2, 2, this.width-6, this.height-6);
	this.tg.setColor(0xd4d0c8);
	this.tg.drawRect(3, 3, this.width-7, this.height-7);
	this.tg.setColor(0xf1f3f8);
	this.tg.fillRect(4, 4, this.width-8, this.height-8);
	if (this.IMG_LOGO != null) this.tg.drawImage(this.IMG_LOGO, this.width/2-this.IMG_LOGO.getWidth()/2, 20, 0);
    }
    
    
    /**
     * Redraws the three-line text area above the bottom border. The newest line is cut again so it
     * stays left of the indicator.
     */
    private void updateLoadingString(){
	// Top of the text area: height 160 and font 12 give 160 - 36 - 5 = 119.
	int i=this.height-3*this.fontHeight-5;
	this.tg.setClip(4, i, this.width-8, 3*this.fontHeight+1);
	this.tg.setColor(0xf1f3f8);
	this.tg.fillRect(4, i, this.width-8, 2*this.fontHeight+4);
	// The third row is cleared only up to the indicator, leaving its image untouched.
	this.tg.fillRect(4, i+2*this.fontHeight, this.width-this.IMG_LOAD.getWidth()-10, this.fontHeight+1);
	String lsk=this.loadingString;
        i-=2;
        if (this.fontSize<0){
	Utils.drawFramedText(this.tg, this.sampleFont, this.loadingString2, 6, i, 0xffffff, 0xcdcdcd);
	Utils.drawFramedText(this.tg, this.sampleFont, this.loadingString1, 6, i+this.fontHeight, 0xffffff, 0x909090);

	if (this.sampleFont.stringWidth(this.loadingString)>this.width-15-this.IMG_LOAD.getWidth()) lsk=Utils.splitString(this.loadingString, this.sampleFont, this.width-this.IMG_LOAD.getWidth()-15-this.sampleFont.stringWidth("..."))[0]+"...";
	Utils.drawFramedText(this.tg, this.sampleFont, lsk, 6, i+2*this.fontHeight, 0xffffff, 0x000000);
        } else {
	Utils.drawFramedText(this.tg, this.font, this.loadingString2, 6, i, 0xffffff, 0xcdcdcd);
	Utils.drawFramedText(this.tg, this.font, this.loadingString1, 6, i+this.fontHeight, 0xffffff, 0x909090);
	if (this.font.stringWidth(this.loadingString)>this.width-15-this.IMG_LOAD.getWidth()) lsk=Utils.splitString(this.loadingString, this.font, this.width-this.IMG_LOAD.getWidth()-15-this.font.stringWidth("..."))[0]+"...";
	Utils.drawFramedText(this.tg, this.font, lsk, 6, i+2*this.fontHeight, 0xffffff, 0x000000);
        }
	// Net effect is i - 2, so the repaint starts 4 px above the computed top. With a logo shown,
	// the repaint is kept at least 5 px below the logo's bottom. E.g. top 119 gives a repaint from
	// 115, 44 px high for a 12 px font.
	i=i+2*this.fontHeight-(2*this.fontHeight+2);
	if ((this.IMG_LOGO!=null) && (i<this.IMG_LOGO.getHeight()+20+5)) i=this.IMG_LOGO.getHeight()+20+7;
	this.repaint(4, i, this.width-8, 3*this.fontHeight+8);
    }


    /**
     * Called from the indicator thread each frame. Copies IMG_LOAD to the bottom-right corner, 6
     * px from the right and 5 px from the bottom, and repaints only that rectangle.
     */
    private void updateProgressBar(){
	this.tg.drawImage(this.IMG_LOAD, this.width-this.IMG_LOAD.getWidth()-6, this.height-this.IMG_LOAD.getHeight()-5, Graphics.TOP | Graphics.LEFT);
	this.repaint(this.width-this.IMG_LOAD.getWidth()-6, this.height-this.IMG_LOAD.getHeight()-5, this.IMG_LOAD.getWidth(), this.IMG_LOAD.getHeight());
    }


    /**
     * Draws nothing while the canvas is not shown.
     */
    protected void paint(Graphics g) {
	if (this.isShown()) g.drawImage(this.ti, 0, 0, 0);
    }


    /**
     * Restarts the animation with a new thread only if one existed and hideNotify stopped it.
     */
    protected void showNotify() {
	if ((this.pb!=null) && !this.pb.loading) {
	    this.pb=new progressBar(this);
	    this.pb.start();
	}
    }


    /**
     * Clearing loading makes the thread leave its loop after its current sleep.
     */
    protected void hideNotify() {
	if (this.pb!=null) this.pb.loading=false;
    }


    /**
     * Cancel keys reach the listener only when one is set; other keys are ignored.
     */
    protected void keyPressed(int keyCode) {
	if (((keyCode==Canvas.KEY_POUND) || (keyCode==-7) || (keyCode==-4) || (keyCode==-12)) && (this.sscl!=null)){
		    this.sscl.onCancel(this);
	    }
    }


    /**
     * Animates the 26 x 8 indicator. Every 500 ms while loading is true, it redraws four 6 px
     * cells and fills the cell at counter, which cycles 0, 1, 2, 3.
     */
    private static class progressBar extends Thread {
	public volatile boolean loading;
	public Graphics temp;
	private final SplashScreen owner;


	/**
	 * Each new thread gives the owner a fresh IMG_LOAD image and keeps its Graphics for drawing.
	 */
	public progressBar(SplashScreen owner) {
	    this.owner=owner;
	    this.loading=true;
	    this.owner.IMG_LOAD=Image.createImage(26, 8);
	    this.temp=this.owner.IMG_LOAD.getGraphics();
	}


	public void run(){
	    int counter=0;
	    while (this.loading){
		this.temp.setColor(160, 160, 160);
		this.temp.fillRect(0, 0, 26, 8);
		this.temp.setColor(0xe1e1e1);
        	this.temp.fillRect(0, 0, 25, 7);
		this.temp.setColor(0xd4d0c8);
		this.temp.drawLine(25, 0, 25, 1);
		this.temp.drawLine(0, 7, 1, 8);
		this.temp.setColor(0);
		for (int i=0; i<4; i++){
		    this.temp.drawRect(i*6, 0, 6, 6);
		}
		if (counter>3) counter=0;
		this.temp.setColor(0, 0x96, 0x28);
		this.temp.fillRect(counter*6, 0, 6, 6);
		this.temp.setColor(0x91dcad);
		this.temp.fillRect(counter*6+1, 1, 4, 4);
		this.temp.setColor(0x00b8a0);
		this.temp.fillRect(counter*6+2, 2, 3, 3);
   		this.owner.updateProgressBar();
		counter++;
		try {
		    this.sleep(500);
		} catch(InterruptedException ie){
		}
	    }
	}
    }
}
