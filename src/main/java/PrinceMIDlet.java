/*
 * Builds the game canvas on construction and shows it when started. On destroy it saves soundState
 * as record four and clears the display; exitMIDlet runs that destroy step and then tells the
 * platform the MIDlet has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PrinceMIDlet extends MIDlet {
    public PrinceCanvas canvas;
    public Display display = Display.getDisplay(this);

    public PrinceMIDlet() {
        this.canvas = new PrinceCanvas(this);
    }

    public void startApp() {
        this.display.setCurrent(this.canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        System.out.println("in destroy");
        PrinceCanvas.saveStore.writeRecordFour("" + PrinceCanvas.soundState);
        System.out.println("rec 4:" + PrinceCanvas.saveStore.readRecord(4));
        this.display.setCurrent(null);
    }

    public void exitMIDlet() {
        destroyApp(true);
        notifyDestroyed();
    }
}
