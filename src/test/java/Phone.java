import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: starts PrinceMIDlet in MicroEmulator's headless phone, in this JVM, and presses
 * the canvas keys as a player would. Key codes are those listed in JOBS.md.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int KEY_4 = 52, KEY_5 = 53, KEY_6 = 54;

    static PrinceMIDlet midlet;
    static PrinceCanvas canvas;

    /** Starts the MIDlet with the given record store (memory or file) and waits for the title. */
    static void start(String rms) {
        if (canvas != null) {
            // A phone ends an exited MIDlet's threads with its VM; this one shares the test's.
            stopLoop();
        }
        MIDletBridge.setCurrentMIDlet(null);
        Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "PrinceMIDlet"});
        // The canvas is made, and the screen state reset to the splash, before the MIDlet holds it.
        await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof PrinceMIDlet
                && ((PrinceMIDlet) MIDletBridge.getCurrentMIDlet()).canvas != null);
        midlet = (PrinceMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        await("the title screen", () -> PrinceCanvas.screenState == 1);
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    /** The game loop sets a screen just before it asks for that screen's sound. */
    static void awaitSound(String resource) {
        await(resource, () -> resource.equals(PrinceCanvas.soundManager.resourcePath));
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses and releases a key, then lets the game loop paint a few frames. */
    static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        pause(200);
    }

    /** From the title: the menu art loads and the main menu opens. */
    static void toMainMenu() {
        press(KEY_5);
        await("the main menu", () -> PrinceCanvas.screenState == 2);
    }

    /** From the main menu: NEW GAME, then the mode at menu row 'mode', up to its mission intro. */
    static void chooseMode(int mode) {
        press(SELECT);
        await("the game mode menu", () -> PrinceCanvas.screenState == 12);
        for (int i = 0; i < mode; i++) {
            press(DOWN);
        }
        press(SELECT);
        await("the mission intro", () -> PrinceCanvas.screenState == 8 && GameScreen.screenState == 6);
    }

    /** From the main menu: the chosen mode's ride, past its countdown. */
    static void ride(int mode) {
        chooseMode(mode);
        press(SELECT);
        await("the ride", () -> GameScreen.screenState == 1 && GameScreen.rider.state != 11);
    }

    /** Holds the game clock still, so a test sets GameScreen.tickCount itself. */
    static void freezeClock() {
        PrinceCanvas.currentScreen.lastTickMillis = Long.MAX_VALUE / 2;
    }

    /** From a ride: pause, then MAIN MENU. */
    static void leaveRide() {
        press(RIGHT_SOFT);
        await("the pause menu", () -> PrinceCanvas.screenState == 3);
        press(UP);
        press(SELECT);
        await("the main menu", () -> PrinceCanvas.screenState == 2);
    }

    static int enemyState(int slot) {
        return ((Integer) Track.states.elementAt(slot)).intValue();
    }

    // Stepped play: the canvas's own loop is ended and the test paints each frame itself.

    static Graphics screen;

    static void stopLoop() {
        while (canvas.thread.isAlive()) {
            canvas.thread.interrupt();
            pause(50);
        }
        screen = Image.createImage(PrinceCanvas.screenWidth, PrinceCanvas.screenHeight).getGraphics();
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.paint(screen);
        }
    }

    static void framesUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            canvas.paint(screen);
        }
        if (!condition.getAsBoolean()) {
            fail("no frame brought " + what);
        }
    }

    static void key(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    /** From the main menu: the mode's ride with its clock held still, past the countdown. */
    static void steppedRide(int mode) {
        key(SELECT);
        for (int i = 0; i < mode; i++) {
            key(DOWN);
        }
        key(SELECT);
        freezeClock();
        framesUntil("the briefing", () -> GameScreen.screenState == 6);
        key(SELECT);
        framesUntil("the end of the countdown", () -> GameScreen.rider.state != 11);
    }

    /** Steers against a curve's push, as a player does to stay in the middle lane. */
    static void keepToTheMiddle() {
        if (GameScreen.lateralOffset > 4) {
            canvas.keyPressed(KEY_6);
        } else {
            canvas.keyReleased(KEY_6);
        }
    }

    /** Holds a steering key until the rider reaches the lane. */
    static void steerTo(int steeringKey, int lane) {
        canvas.keyPressed(steeringKey);
        framesUntil("lane " + lane, () -> GameScreen.laneIndex == lane);
        canvas.keyReleased(steeringKey);
    }
}
