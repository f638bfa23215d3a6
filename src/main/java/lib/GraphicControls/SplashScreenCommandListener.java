/*
 * Called by SplashScreen when one of its cancel keys is pressed.
 */
package lib.GraphicControls;

public interface SplashScreenCommandListener {
	public void onCancel(SplashScreen ss);
}
