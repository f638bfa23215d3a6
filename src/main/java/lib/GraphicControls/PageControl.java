/*
 * Full-screen tabbed view: a row of tab headers on top and the active page's text list below, both
 * drawn into one offscreen image that paint copies to the screen. setAttributes must run before
 * addPage, because it sizes that image and sets the font that pages and drawing rely on. Page
 * switches and scrolling go through showPage or the text list. Afterwards updateHeader and
 * updateBody redraw their own strip and request a repaint of it. Held direction keys set a flag
 * that a background thread polls, repeating the step every 70 ms until release; other keys act
 * once, and every key also reaches the listener.
 */
package lib.GraphicControls;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import lib.Font.CopyOfSampleFont;
import lib.Resources.ImageList;
import lib.Utils.Utils;

public class PageControl extends Canvas {
		private List menuList;
		private Display display;
		private int fontHeight, fontSize, width, height;
		/**
		 * startPage is the first tab drawn in the header; corHeight is extra header height added
		 * when icons are taller than the font.
		 */
		private int startPage=0, corHeight=0;
		public int activePage=0;
		private Vector pages;
		private Font font=null;
		private CopyOfSampleFont sampleFont=null;
		/**
		 * ti is the offscreen image holding the whole screen; tg draws into it.
		 */
		private Image ti;
		private Graphics tg;
		private ImageList icons;
		private PageControlCommandListener pcComd;
		private changerThread changer;
		public boolean showMemoryStatus = false;

		/**
		 * The changer thread starts here and runs for the object's whole life, idle until
		 * keyPressed sets its running flag.
		 */
		public PageControl() {
			this.setFullScreenMode(true);
			this.pages = new Vector();
			this.icons = new ImageList();
			this.changer = new changerThread(this);
			this.changer.setPriority(Thread.MIN_PRIORITY);
			this.changer.start();
		}

		/**
		 * Height adds RealScreenHeight to the canvas height. A negative fontSize selects the
		 * bitmap font loaded from the resource, any other value a system font of that size. Icons
		 * are cleared here; the four-argument overload sets them afterwards.
		 */
		public void setAttributes(Display display, int fontSize, int RealScreenHeight) {
			this.display = display;
			this.fontSize = fontSize;
			this.icons = null;
			this.width = this.getWidth();
			this.height = this.getHeight() + RealScreenHeight;
			
			if (this.fontSize < 0) {
				this.sampleFont = new CopyOfSampleFont("/fonts/font.bin");
				this.fontHeight = this.sampleFont.height;
				this.font = Font.getDefaultFont(); // what tg.setFont(null) stands for in MIDP; MicroEmulator throws on null
			} else {
				this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, this.fontSize);
				this.fontHeight = this.font.getHeight();
			}
			
			// The buffer is recreated at the new size; existing pages are redrawn into it, and
			// later pages are drawn by addPage.
			this.ti = Image.createImage(width, height);
			this.tg = this.ti.getGraphics();
			
			if (this.pages.size() > 0) {
				this.updateHeader();
				this.updateBody();
			}
		}

		public void setAttributes(Display display, int fontSize, int RealScreenHeight, ImageList il) {
			this.setAttributes(display, fontSize, RealScreenHeight);
			this.icons = il;
			
			// Grows the header so icons fit: icons 16 px high with a 12 px font give corHeight 16
			// - 12 + 1 = 5. Pages added before this call were sized without it.
			if ((this.icons != null) && (this.icons.getHeight() > this.fontHeight)) {
				this.corHeight = this.icons.getHeight() - this.fontHeight + 1;
			}
		}

		public void setPageControlListener(PageControlCommandListener pcComd) {
			this.pcComd = pcComd;
		}

		public void addPage(String title, List list, int imageIndex, ImageList il) {
			// Body height leaves room for the header: height 160, font 12 and corHeight 5 give 160
			// - 12 - 5 - 2 = 141.
			Page newPage = new Page(this, title, imageIndex, list, this.width, this.height - this.fontHeight - this.corHeight - 2, 1, 999, this.fontSize);
			newPage.state = Page.STATE_NONE;
			newPage.textlist.setImageList(il);
			
			// The first page added becomes active; later pages start unselected.
			if (this.pages.size() == 0) {
				newPage.state = Page.STATE_ACTIVE;
			}
			
			this.pages.addElement(newPage);
			
			newPage = null;
			updateBody();
			updateHeader();
		}

		public Page getPage(int index) {
			return (Page) this.pages.elementAt(index);
		}

		/**
		 * Replaces the page at index. The new page is inserted before the old one, and indices
		 * above index shift up to keep pointing at the same pages. delPage then removes the old
		 * page, now at index + 1. E.g. with [A,B,C] active 2, setPage(1,X) gives [A,X,B,C] with
		 * active 3, and removing B brings active back to 2.
		 */
		public void setPage(int index, Page newPage) {
			this.pages.insertElementAt(newPage, index);
			if (this.activePage > index) this.activePage++;
			if (this.startPage > index) this.startPage++;
			this.delPage(index + 1);
		}

		/**
		 * Does nothing when one or no page remains, so this never removes the last page.
		 */
		public void delPage(int index) {
			if (this.pages.size() > 1) {
				this.pages.removeElementAt(index);
				if (this.activePage > index) this.activePage--;
				if (this.startPage > index) this.startPage--;
				
				// If the removed page was the active last one, activePage now equals the size, so
				// it moves back to the new last page; the header start moves back too if it sat on
				// that tab. E.g. three pages, active 2, delPage(2): size 2, activePage becomes 1.
				if (this.activePage >= index) {
					if (this.activePage == this.pages.size()) {
						
						if (this.activePage == this.startPage) {
							this.startPage--;
						}
						this.activePage = this.pages.size() - 1;
					}
				}
				// Re-marks the active page, which may now be a different page than before.
				this.getPage(this.activePage).state = Page.STATE_ACTIVE;
				this.updateHeader();
				this.updateBody();
			}
		}


		/**
		 * Clears without redrawing. Header, body and key handling index the active page, so a page
		 * must be added before they run again.
		 */
		public void delAllPages() {
			this.pages.removeAllElements();
			this.activePage = 0;
			this.startPage = 0;
		}


		/**
		 * Wraps from the last page to the first.
		 */
		public void showNextPage() {
			if (this.activePage < this.getSize() - 1) {
				this.showPage(this.activePage + 1);
			} else {
				this.showPage(0);
			}
		}


		/**
		 * Ids outside 0..size-1 are ignored. Moving left of the first shown tab scrolls the header
		 * to it; scrolling right is left to updateHeader. The old page is reset to STATE_NONE
		 * whatever state it had.
		 */
		public void showPage(int id) {
			if ((id > -1) && (id < this.getSize())) {
				if (id < this.startPage) this.startPage = id;
				this.getPage(this.activePage).state = Page.STATE_NONE;
				this.activePage = id;
				this.getPage(this.activePage).state = Page.STATE_ACTIVE;
				this.updateBody();
				this.updateHeader();
			}
		}


		/**
		 * Wraps from the first page to the last.
		 */
		public void showPrevPage() {
			if (this.activePage > 0) {
				this.showPage(this.activePage - 1);
			} else {
				this.showPage(this.getSize() - 1);
			}
		}


		public int getFontHeight() {
			return this.fontHeight;
		}


		public int getSize() {
			return this.pages.size();
		}


		/**
		 * Draws tabs from startPage, left to right. Each tab takes its title width plus icon width
		 * plus 8 px.
		 */
		public void updateHeader() {
			int i = 0;
			int k = 0;
			int mw = 0;
			int size = 0;
			int cH = 0;
			boolean done = false;
			Page page = null;
			String title = "";
			
			this.tg.setFont(this.font);
			this.tg.setColor(223, 223, 223);
			this.tg.fillRect(i, 0, width, this.fontHeight + 3 + this.corHeight);
			this.tg.setColor(0, 0, 0);
			this.tg.drawLine(0, this.fontHeight + 3 + this.corHeight, width + 3, this.fontHeight + 3 + this.corHeight);
			
			// Keeps drawing while space remains, and past the right edge until the active tab is
			// drawn. It stops when pages run out.
			while ((i < width) || (!done)) {
				if (this.startPage + k >= this.pages.size()) break;
				page = this.getPage(this.startPage + k);
				// mw is the icon width plus 1 when the page's icon index lies within the list,
				// else 0.
				mw = (this.icons != null) && (page.imageIndex > -1) && (page.imageIndex < this.icons.getSize()) ? (this.icons.getWidth() + 1) : 0;
				title = page.title;
				
				if (this.fontSize < 0) {
					// A title too wide is cut at a width that leaves room for "..." after it.
					if (this.sampleFont.stringWidth(title) + mw + 2 > width - 10 - mw) {
						title = Utils.splitString(title, this.sampleFont, width - 10 - mw - this.sampleFont.stringWidth("..."))[0] + "...";
					}
					size = this.sampleFont.stringWidth(title) + mw + 2;
				} else {
					if (this.font.stringWidth(title) + mw + 2 > width - 10 - mw) {
						title = Utils.splitString(title, this.font, width - 10 - mw - this.font.stringWidth("..."))[0] + "...";
					}
					size = this.font.stringWidth(title) + mw + 2;
				}
				
				cH = this.fontHeight + this.corHeight;
				
				// The active tab starts at y 0 and is taller, so it stands above the others, which
				// start at y 2. The other states differ only in border and text colour.
				if (page.state == Page.STATE_ACTIVE) {
					done = true;
					this.tg.setColor(0, 0, 0);
					this.tg.fillRect(i + 1, 0, size + 5, cH + 4);
					this.tg.setColor(150, 150, 0);
					this.tg.fillRect(i + 2, 1, size + 3, cH + 3);
					this.tg.setColor(255, 255, 255);
					this.tg.fillRect(i + 3, 2, size + 1, cH + 2);
					this.tg.setColor(0, 0, 0);
				} else if (page.state == Page.STATE_NONE) {
					this.tg.setColor(0, 0, 0);
					this.tg.fillRect(i + 1, 2, size + 5, cH + 2);
					this.tg.setColor(170, 170, 170);
					this.tg.fillRect(i + 2, 3, size + 3, cH);
					this.tg.setColor(225, 225, 225);
					this.tg.fillRect(i + 3, 4, size + 1, cH - 1);
					this.tg.setColor(0, 0, 0);
				} else if (page.state == Page.STATE_HLIGHT) {
					this.tg.setColor(0, 0, 0);
					this.tg.fillRect(i + 1, 2, size + 5, cH + 2);
					this.tg.setColor(170, 0, 0);
					this.tg.fillRect(i + 2, 3, size + 3, cH);
					this.tg.setColor(225, 225, 225);
					this.tg.fillRect(i + 3, 4, size + 1, cH - 1);
					this.tg.setColor(250, 80, 80);
				} else if (page.state == Page.STATE_INFO) {
					this.tg.setColor(0, 0, 0);
					this.tg.fillRect(i + 1, 2, size + 5, cH + 2);
					this.tg.setColor(0, 0, 170);
					this.tg.fillRect(i + 2, 3, size + 3, cH);
					this.tg.setColor(225, 225, 225);
					this.tg.fillRect(i + 3, 4, size + 1, cH - 1);
					this.tg.setColor(0, 0, 170);
				} else if (page.state == Page.STATE_MESSAGE) {
					this.tg.setColor(0, 0, 0);
					this.tg.fillRect(i + 1, 2, size + 5, cH + 2);
					this.tg.setColor(170, 0, 170);
					this.tg.fillRect(i + 2, 3, size + 3, cH);
					this.tg.setColor(225, 225, 225);
					this.tg.fillRect(i + 3, 4, size + 1, cH - 1);
					this.tg.setColor(170, 0, 170);
				} else if (page.state == Page.STATE_ACTION) {
					this.tg.setColor(0, 0, 0);
					this.tg.fillRect(i + 1, 2, size + 5, cH + 2);
					this.tg.setColor(0, 0, 170);
					this.tg.fillRect(i + 2, 3, size + 3, cH);
					this.tg.setColor(225, 225, 225);
					this.tg.fillRect(i + 3, 4, size + 1, cH - 1);
					this.tg.setColor(0, 0, 170);
				}
				
				if (this.fontSize < 0) {
					this.sampleFont.drawString(tg, title, (i + mw) + 3, 1 + this.corHeight);
				} else {
					this.tg.drawString(title, (i + mw) + 3, 3 + this.corHeight, Graphics.TOP | Graphics.LEFT);
				}
		
				if ((this.icons != null) && (page.imageIndex > -1) && (page.imageIndex < this.icons.getSize())) {
					this.icons.drawImage(this.tg, page.imageIndex, i + 4, 4);
				}
		
				i += size + 6;
				k++;
			}
			
			// If the active tab is the one that ran past the right edge, the strip shifts one tab
			// and is redrawn until it fits. E.g. width 128 with three 50 px tabs and the third
			// active: i reaches 150, startPage becomes 1, and the second pass ends at 100.
			if ((page.state == Page.STATE_ACTIVE) && (i >= width)) {
				this.startPage++;
				this.updateHeader();
			}
			
			// Only the header strip is repainted, using cH from the last tab drawn.
			this.repaint(0, 0, width, cH + 6);
			page = null;
		}


		/**
		 * Paints the active page's list below the header, then a small orange downward triangle in
		 * the bottom-right corner. Only the body area is repainted.
		 */
		public void updateBody() { 
			this.getPage(this.activePage).textlist.paint(this.tg, 0, this.fontHeight + this.corHeight + 3);
			this.tg.setColor(0xeb, 0x64, 0x0);
			this.tg.drawLine(width - 14, height - 7, width - 9, height - 7);
			this.tg.drawLine(width - 13, height - 6, width - 10, height - 6);
			this.tg.drawLine(width - 12, height - 5, width - 11, height - 5);
			this.repaint(0, this.fontHeight + this.corHeight + 4, width, height - this.fontHeight - this.corHeight - 4);
		}
		
		
		public void setDisplay(Displayable d) {
			this.display.setCurrent(d);
		}


		/**
		 * The memory box is drawn over the copied image, not into it.
		 */
		protected void paint(Graphics g) {
			g.drawImage(this.ti, 0, 0, 0);
			
			if (this.showMemoryStatus) this.drawMemoryStatus(g);
		}
		
		
		/**
		 * Draws two lines at the bottom-left: total heap, then used heap (total minus free), both
		 * in kilobytes. The black backing box is only as wide as the first line.
		 */
		public void drawMemoryStatus(Graphics g) {
			String s_maxfree = Utils.getKBytes(Runtime.getRuntime().totalMemory()) + " кб";
			String s_free = Utils.getKBytes(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + " кб";
			
			g.setColor(0);
			g.fillRect(0, this.height - 2 * this.fontHeight, this.font.stringWidth(s_maxfree), 2 * this.fontHeight);
			
			g.setColor(0xffffff);
			g.setFont(this.font);
			g.drawString(s_maxfree, 0, this.height - 2 * this.fontHeight, 0);
			g.drawString(s_free, 0, this.height - this.fontHeight, 0);
		}


		/**
		 * Direction keys only arm the changer thread, which performs the step and repeats it every
		 * 70 ms until keyReleased. The matching listener callback is called here directly.
		 */
		protected void keyPressed(int keyCode) {
			if ((this.getGameAction(keyCode) == Canvas.UP) || (keyCode == Canvas.KEY_NUM2) || (keyCode == -13)) { // UP
				this.changer.type = changerThread.UP;
				this.changer.running = true;
				if (this.pcComd != null) this.pcComd.onUp(this);
			} else 
			if ((this.getGameAction(keyCode) == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8) || (keyCode == -14)) { // DOWN
				this.changer.type = changerThread.DOWN;
				this.changer.running = true;
				if (this.pcComd != null) this.pcComd.onDown(this);
			} else
			if ((this.getGameAction(keyCode) == Canvas.LEFT) || (keyCode == Canvas.KEY_NUM4)) {
				this.changer.type = changerThread.PREV;
				this.changer.running = true;
				if (this.pcComd != null) this.pcComd.onLeft(this);
			} else 
			if ((this.getGameAction(keyCode) == Canvas.RIGHT) || (keyCode == Canvas.KEY_NUM6)) {
				this.changer.type = changerThread.NEXT;
				this.changer.running = true;
				if (this.pcComd != null) this.pcComd.onRight(this);
			} else
			if (keyCode == Canvas.KEY_NUM1) { // HOME
				this.getPage(this.activePage).textlist.home();
				this.updateBody();
			} else if (keyCode == Canvas.KEY_NUM7) { // END
				this.getPage(this.activePage).textlist.end();
				this.updateBody();
			} else if (keyCode == Canvas.KEY_NUM3) { // PAGE UP
				this.getPage(this.activePage).textlist.pageUp();
				this.updateBody();
			} else if (keyCode == Canvas.KEY_NUM9) { // PAGE DOWN
				this.getPage(this.activePage).textlist.pageDown();
				this.updateBody();
			} else if ((keyCode == Canvas.KEY_POUND) || (keyCode == -7) || (keyCode == -4)) {
				 this.setDisplay(this.getPage(this.activePage).menuList);
			} else if (this.getGameAction(keyCode) == Canvas.FIRE) {
				if (this.pcComd != null) this.pcComd.onEnter(this);
			} else if (keyCode == Canvas.KEY_NUM0) {
				this.showMemoryStatus = !this.showMemoryStatus;
				this.updateBody();
			}
			 
			// onKeyPress follows for every key, after any specific callback.
			if (this.pcComd != null) this.pcComd.onKeyPress(this, keyCode);
		}


		/**
		 * Any key release stops the repeat, whichever key started it.
		 */
		protected void keyReleased(int keyCode) {
			this.changer.running = false;
		}


		/**
		 * Repeats one navigation step while running is true. The key handlers write type and
		 * running; this thread reads them.
		 */
		private static class changerThread extends Thread {
			public static final int PREV = 0;
			public static final int NEXT = 1;
			public static final int UP = 2;
			public static final int DOWN = 3;
			public int type;
			public volatile boolean running;
			private final PageControl owner;


			public changerThread(PageControl owner) {
				super();
				this.owner = owner;
				this.type = NEXT;
				this.running = false;
			}


			/**
			 * Loops for the life of the program. While running it applies one step per 70 ms,
			 * calling back into PageControl from this thread.
			 */
			public void run() {
				while (true) {
					if (this.running) {
						if (this.type == NEXT) {
							this.owner.showNextPage();
						} else if (this.type == PREV) {
							this.owner.showPrevPage();
						} else if (this.type == UP) {
							this.owner.getPage(this.owner.activePage).textlist.up();
							this.owner.updateBody();
						} else if (this.type == DOWN) {
							this.owner.getPage(this.owner.activePage).textlist.down();
							this.owner.updateBody();
						}
						
						try {
							Thread.sleep(70);
						} catch (InterruptedException ie) {}
					}
				}
			}
		}
	}
