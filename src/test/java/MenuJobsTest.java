/*
 * Walks the game's first screens with the Phone helper and checks the static state each key leaves
 * behind. One emulated MIDlet is started for the whole class. The tests run in name order, each
 * starting where the last one stopped: job2 leaves the main menu open for job3, and job3 leaves it
 * at row 0 for job5.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 2, 3, 5 and 6 of JOBS.md, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {
    @BeforeClass
    public static void startPhone() {
        Phone.start("memory");
    }

    @Test
    public void job1_launchFillsTheStoreThenShowsTheTitleWithItsMusic() {
        assertEquals(10, Phone.canvas.loadStep);
        // These are the values of records 1 to 4 after a first launch. RideJobsTest sees records 2
        // and 3 become 2 as modes are won.
        int[] firstLaunch = {2, 1, 1, 0};
        for (int record = 1; record <= 4; record++) {
            assertEquals(firstLaunch[record - 1], PrinceCanvas.saveStore.readRecord(record));
        }
        assertTrue(PrinceCanvas.raceLocked && PrinceCanvas.escapeLocked);
        assertEquals(0, PrinceCanvas.soundState);
        Phone.awaitSound("/sounds/bg.mid");
        Phone.await("a looping title", () -> PrinceCanvas.soundManager.loopCount == -1);
    }

    @Test
    public void job2_titleOpensTheMainMenuWithItsArt() {
        // Key 4 leaves the title up; only key 5, which toMainMenu presses, opens the menu.
        Phone.press(Phone.KEY_4);
        assertEquals(1, PrinceCanvas.screenState);
        Phone.toMainMenu();
        assertEquals(0, Phone.canvas.menuIndex);
        assertNotNull(PrinceCanvas.menuFont);
        assertNotNull(PrinceCanvas.selectedMenuFont);
        assertNotNull(PrinceCanvas.smallFont);
    }

    @Test
    public void job3_mainMenuWrapsTogglesSoundAndOpensHelpAndAbout() {
        // The menu has four rows, so UP from row 0 wraps to row 3 and DOWN from there comes back
        // to 0.
        Phone.press(Phone.UP);
        assertEquals(3, Phone.canvas.menuIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.canvas.menuIndex);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(1, PrinceCanvas.soundState);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, PrinceCanvas.soundState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        // Row 2 opens screen 6. After the return, the menu is back at row 0, so UP wraps to row 3,
        // which opens screen 7.
        assertEquals(6, PrinceCanvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, PrinceCanvas.screenState);
        Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        assertEquals(7, PrinceCanvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, PrinceCanvas.screenState);
    }

    @Test
    public void job5_lockedModesDoNothingAndBackReturnsToTheMenu() {
        assertEquals(0, Phone.canvas.menuIndex);
        Phone.press(Phone.SELECT);
        assertEquals(12, PrinceCanvas.screenState);
        // The mode menu reuses menuIndex and has three rows, so the third DOWN wraps back to 0.
        // SELECT on a locked row leaves screen 12 as it is.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(12, PrinceCanvas.screenState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(12, PrinceCanvas.screenState);
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.canvas.menuIndex);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, PrinceCanvas.screenState);
    }

    @Test
    public void job6_stakeoutLoadsItsArtThenStartsFromTheBriefing() {
        Phone.chooseMode(0);
        assertTrue(GameScreen.assetsLoaded);
        assertNotNull(PrinceCanvas.roadImages[0]);
        assertNotNull(PrinceCanvas.obstacleImage);
        assertEquals(0, GameScreen.level);
        // SELECT on the briefing starts the ride, and the canvas stays in state 8.
        Phone.press(Phone.SELECT);
        assertEquals(1, GameScreen.screenState);
        assertEquals(8, PrinceCanvas.screenState);
    }
}
