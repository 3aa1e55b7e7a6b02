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
    public void job13_aNewStartKeepsTheSoundSettingAndUnlockedModes() {
        Phone.start("file");
        assertEquals(1, PrinceCanvas.soundState);
        assertTrue(PrinceCanvas.raceLocked);
        // Win STAKEOUT: its clock is set near the end rather than waited for.
        Phone.toMainMenu();
        Phone.ride(0);
        GameScreen.tickCount = 57;
        Phone.await("NICE WORK", () -> GameScreen.screenState == 5);
        Phone.await("RACE unlocked", () -> !PrinceCanvas.raceLocked);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.canvas.keyPressed(Phone.RIGHT_SOFT);
        Phone.canvas.keyPressed(Phone.LEFT_SOFT);

        Phone.start("file");
        assertFalse(PrinceCanvas.raceLocked);
        assertTrue(PrinceCanvas.escapeLocked);
        assertEquals(1, PrinceCanvas.soundState);
    }
}
