package dordevio;

import javax.microedition.lcdui.Font;

import lib.GraphicControls.TextList;

public class TextArea extends TextList {

    private UIHandler uihandler;

    private int buffer;
    
        public TextArea (int width, int height, int fontSize, int format, int buffer, UIHandler uihandler) {

	    super (width, height, fontSize, format, uihandler.emotions.smilesList);
	    this.buffer = buffer;
	    this.uihandler = uihandler;
    }

    public String getSelectedMessage() {
	    return getItemText(currentItem);
    }

    public int getSelectedItem() {
	return currentItem;
    }

    public void deleteSelectedMessage() {
	    deleteItem(currentItem);
    }

    public void addIRCText(String text, int itemIndex, boolean withSmiles) {
	    addIRCText(text, 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, fontSize, itemIndex, withSmiles);
    }

    public void addIRCText(String text, boolean withSmiles) {
	    addIRCText(text, 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, fontSize, items.size(), withSmiles);
    }

    public void  addIRCText(String text, int fg, int bg, int st, int sz, int itemIndex, boolean withSmiles) {
	    int iT = 0;
    	    // maps mIRC color numbers to indexes of getColor()
    	    int Scol[] = new int[]{15, 0, 4, 2, 9, 1, 5, 3, 11, 10, 6, 14, 12, 13, 8, 7};

	    for (int ci = 0; ci < text.length(); ci++) {
		    char C = text.charAt(ci);

		    if ((C == '\u0003') | (C == '\u0016') | (C == '\u0002') | (C == '\u001f')) {
			    if (!text.substring(0, ci).equals(""))  {
				    if (withSmiles) {
					    uihandler.emotions.addTextWithSmiles(this, text.substring(0, ci), fg, bg, st, sz, itemIndex);
				    } else {
					    addTextWithURL(text.substring(0, ci), fg, bg, st, sz, itemIndex);
				    }
			    }
			    text = text.substring(ci + 1);
			    ci = -1;
		    } else continue;
		    
		    switch (C) {
			    case '\u0003': 
				{
					String CT[] = new String[2];

				    for (int i = 0; i < text.length(); i++) {
					    char c = text.charAt(i);

					    if (!(c == ',' || Character.isDigit(c))) {
						    if (i != 0) {
							    iT = 0;
							    if (CT[0] == null) {
								    if (i > 2) {
									    iT = 2;
								    } else {
									    iT = i;
								    }
								    CT[0] = text.substring(0, iT);
							    } else {
								    if (i > 2) {
									    iT = 2;
								    } else {
									    iT = i;
								    }
								    CT[1] = text.substring(0, iT);
							    }
							    text = text.substring(iT);
						    }
						    break;
					    } else {
						    if (c == ',' && !(CT[0] == null)) {
							    if (i != 0) {
								    CT[1] = text.substring(0, i);
								    text = text.substring(i);
							    }
							    break;
						    }
						    if (c == ',') {
							    if (i == 0) {
								    text.substring(i + 1);
								    break;
							    } else {
								    CT[0] = text.substring(0, i);
								    if (i == text.length() - 1 || !Character.isDigit(text.charAt(i + 1))) {
									    text = text.substring(i);
									    break;
								    } else {
									    text = text.substring(i + 1);
									    i = 0;
								    }
							    }
						    }
					    }
				    }

				    if (CT[0] == null) {
					fg = 0x000000;
					bg = 0xFFFFFF;
					break;
				    }

				    fg = getColor(Scol[((Integer.parseInt(CT[0]) < 16) ? Integer.parseInt(CT[0]) : 2)]);

				    if (CT[1] != null) {
					bg = getColor(Scol[((Integer.parseInt(CT[1]) < 16) ? Integer.parseInt(CT[1]) : 2)]);
				    }
				    break;
				}

			    case '\u001f': st ^= Font.STYLE_UNDERLINED;  break;
			    case '\u0016': st ^= Font.STYLE_BOLD;  break;
			    case '\u0002': st ^= Font.STYLE_BOLD;  break; 
		    }
	    }
	    if (!text.equals("")) {
		    if (withSmiles) {
			    uihandler.emotions.addTextWithSmiles(this, text, fg, bg, st, sz, itemIndex);
		    } else {
			    addTextWithURL(text, fg, bg, st, sz, itemIndex);
		    }
	    }
    }



    public void buffer() {
	if (items.size() > buffer) {
		if (topItem > 0 && currentItem > 0) {
			    items.removeElementAt (0);
			    topItem--;
			    currentItem--;
		}
	}
    
    }

    private int getColor(int color) {
	switch (color) {
	    case 0: return 0x000000;
	    case 1: return 0xAA0000;
	    case 2: return 0x00D200;
	    case 3: return 0xAA5522;
	    case 4: return 0x0000AA;
	    case 5: return 0xAA00AA;
	    case 6: return 0x00AAAA;
	    case 7: return 0xAAAAAA;
	    case 8: return 0x444444;
	    case 9: return 0xFF4444;
	    case 10: return 0x44FF44;
	    case 11: return 0xFFFF44;
	    case 12: return 0x4444FF;
	    case 13: return 0xFF44FF;
	    case 14: return 0x44FFFF;
	    case 15: return 0xFFFFFF;
	    default: return 0xFFFFFF;
	}
    }

    public void clear() {
        items.removeAllElements();
        topPosition = 0;
        topItem = 0;
        currentItem = 0;
    }

}
