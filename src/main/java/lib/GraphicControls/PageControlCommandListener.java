/*
 * Callbacks PageControl makes from keyPressed; onKeyPress follows every key, after any specific
 * callback.
 */
package lib.GraphicControls;

public interface PageControlCommandListener {
	public void onKeyPress(PageControl pc, int keyCode);
	public void onEnter(PageControl pc);
	public void onUp(PageControl pc);
	public void onDown(PageControl pc);
	public void onLeft(PageControl pc);
	public void onRight(PageControl pc);
}
