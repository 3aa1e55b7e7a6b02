/*
 * Keeps one shared helper that holds the current Graphics. forGraphics rebinds it on each paint,
 * and drawImage draws only when mode is 1000; any other mode just prints a message.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsHelper {
    public static GraphicsHelper instance = null;
    public Graphics gfx;

    public static GraphicsHelper forGraphics(Graphics g) {
        if (instance == null) {
            instance = new GraphicsHelper();
        }
        instance.gfx = g;
        return instance;
    }

    public final void drawImage(Image img, int x, int y, int anchor, int mode) {
        if (mode == 1000) {
            this.gfx.drawImage(img, x, y, anchor);
        } else {
            System.out.println("DG::drawImge");
        }
    }
}
