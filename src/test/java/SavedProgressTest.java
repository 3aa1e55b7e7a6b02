import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 13: leaving the game, and what a new start of the MIDlet finds in its file store. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SavedProgressTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        // MicroEmulator keeps its file record stores under the user's home; this run gets its own.
        File home = Files.createTempDirectory("phone-home").toFile();
        System.setProperty("user.home", home.getPath());
        Phone.start("file");
        Phone.toMainMenu();
    }

    @Test
    public void job04_exitAsksThenStoresTheSoundSettingAndEnds() {
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(1, PrinceCanvas.soundState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, PrinceCanvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, PrinceCanvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.SELECT);
        assertTrue(MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        assertEquals(1, PrinceCanvas.saveStore.readRecord(4));
    }

    @Test
    public void job13_aNewStartLoadsTheSoundSettingAndUnlockedModes() {
        startAgain();
        assertEquals(1, PrinceCanvas.soundState);
        assertTrue(PrinceCanvas.raceLocked);
        // Win STAKEOUT: its clock is set near the end rather than waited for. Then leave the game.
        Phone.toMainMenu();
        Phone.ride(0);
        GameScreen.tickCount = 57;
        Phone.await("RACE unlocked", () -> !PrinceCanvas.raceLocked);
        Phone.press(Phone.SELECT);
        Phone.press(Phone.SELECT);
        Phone.leaveRide();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.SELECT);
        assertTrue(MIDletBridge.getCurrentMIDlet() != Phone.midlet);

        startAgain();
        assertEquals(1, PrinceCanvas.soundState);
        assertFalse(PrinceCanvas.raceLocked);
        assertTrue(PrinceCanvas.escapeLocked);
    }

    /**
     * A phone starts the MIDlet in a new VM; here it shares this one, so the statics the launch
     * loads are first set against what the store holds, and only loading brings them back.
     */
    private static void startAgain() {
        PrinceCanvas.soundState = 0;
        PrinceCanvas.raceLocked = !PrinceCanvas.raceLocked;
        PrinceCanvas.escapeLocked = false;
        Phone.start("file");
        assertEquals(10, Phone.canvas.loadStep);
    }
}
