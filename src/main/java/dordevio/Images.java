/*
 * Builds the shared static icon list on construction by loading one image resource, and ignores
 * any load failure.
 */
package dordevio;

import java.io.IOException;

import lib.Resources.ImageList;

public class Images {

    public static ImageList icons;    /* Icons */

    public Images() {
    create_images();
    }

    private void create_images() {
    icons = new ImageList(); 

    try {
	icons.load("/images/icons.png", 16);
    } catch (IOException e){}
    }

}
