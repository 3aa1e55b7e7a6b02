/*
 * Rides the three modes through the running game loop. One emulated MIDlet is shared by all tests,
 * which run in name order and pick up each other's end screens: job09 starts on job08's NICE WORK
 * screen, and job11 starts on job10's win screen. Game time is steered by writing
 * GameScreen.tickCount, timeLeft, distance and other statics directly, so each outcome comes
 * without waiting out a whole ride.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 7 to 12 of JOBS.md, ridden in the order the modes unlock. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RideJobsTest {
    @BeforeClass
    public static void startPhone() {
        Phone.start("memory");
        Phone.toMainMenu();
    }

    @Test
    public void job07_steeringKeysMoveAcrossTheLanesAndReleaseStops() {
        Phone.ride(0);
        assertEquals(2, GameScreen.laneIndex);
        // A ride starts in the middle lane. Key 4 steers to lane 1, where the offset stops at 32,
        // and key 6 steers toward the negative side and lane 3.
        Phone.canvas.keyPressed(Phone.KEY_4);
        Phone.await("lane 1", () -> GameScreen.laneIndex == 1 && GameScreen.lateralOffset == 32);
        Phone.canvas.keyReleased(Phone.KEY_4);
        assertFalse(GameScreen.steerRight);
        Phone.canvas.keyPressed(Phone.KEY_6);
        Phone.await("lane 3", () -> GameScreen.laneIndex == 3);
        Phone.canvas.keyReleased(Phone.KEY_6);
        int stopped = GameScreen.lateralOffset;
        Phone.pause(300);
        assertEquals(stopped, GameScreen.lateralOffset);
        Phone.leaveRide();
    }

    @Test
    public void job08_stakeoutWinsAtSecond58AndLosesWhenTimeRunsOut() {
        Phone.ride(0);
        // A time left of 1 lets the next tick end STAKEOUT as lost, and RACE stays locked after a
        // loss.
        PrinceCanvas.currentScreen.timeLeft = 1;
        Phone.await("the lose screen", () -> GameScreen.screenState == 3);
        Phone.awaitSound("/sounds/gameOver.mid");
        assertTrue(PrinceCanvas.raceLocked);
        Phone.press(Phone.RIGHT_SOFT);

        Phone.ride(0);
        // The clock is set to 57 so that the next tick reaches second 58, the win the method name
        // gives.
        GameScreen.tickCount = 57;
        Phone.await("NICE WORK", () -> GameScreen.screenState == 5);
        Phone.awaitSound("/sounds/levelup.mid");
        Phone.await("RACE unlocked", () -> !PrinceCanvas.raceLocked);
        assertEquals(2, PrinceCanvas.saveStore.readRecord(2));
        assertEquals(1, PrinceCanvas.saveStore.readRecord(3));
    }

    @Test
    public void job09_raceCountsDownStagesUpAndTheFinishDecides() {
        // SELECT on the NICE WORK screen goes on to the next mode's briefing, here RACE at level
        // 1.
        Phone.press(Phone.SELECT);
        Phone.await("the RACE briefing", () -> GameScreen.level == 1 && GameScreen.screenState == 6);
        Phone.press(Phone.SELECT);
        // During the countdown the rider state is 11 and the stage is 0. GO turns them to 0 and 1.
        assertEquals(11, GameScreen.rider.state);
        assertEquals(0, GameScreen.stage);
        Phone.await("GO", () -> GameScreen.stage == 1 && GameScreen.rider.state == 0);
        Phone.await("a faster stage", () -> GameScreen.stage >= 3);
        Phone.await("a higher gear", () -> GameScreen.gear >= 3);

        // The finish is judged at tick 120 by distance against the rival's targetDistance. A rider
        // 1000 ahead wins here, and 1000 behind loses further down.
        GameScreen.distance = GameScreen.targetDistance + 1000;
        GameScreen.tickCount = 120;
        Phone.await("NICE WORK", () -> GameScreen.screenState == 5);
        Phone.await("ESCAPE unlocked", () -> !PrinceCanvas.escapeLocked);
        assertEquals(2, PrinceCanvas.saveStore.readRecord(3));

        // LEFT_SOFT on this NICE WORK screen also goes on, to the ESCAPE briefing. Starting and
        // leaving that ride brings back the main menu for the lost RACE that follows.
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("the ESCAPE briefing", () -> GameScreen.level == 2 && GameScreen.screenState == 6);
        Phone.press(Phone.SELECT);
        Phone.leaveRide();
        Phone.ride(1);
        GameScreen.targetDistance = GameScreen.distance + 1000;
        GameScreen.tickCount = 120;
        Phone.await("the lose screen", () -> GameScreen.screenState == 3);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, PrinceCanvas.screenState);
    }

    @Test
    public void job10_escapeAttacksWearEnemiesDownPickupsHelpAndTheLastEnemyWins() {
        Phone.ride(2);
        Phone.freezeClock();
        GameScreen.tickCount = 5;
        // Tick 5 brings the first enemy and a turn of radius 8. By tick 11 the road is straight
        // (radius 1024), which attacks need.
        Phone.await("the first enemy and the first turn", () -> Track.movePhase[0] == 5 && GameScreen.radius == 8);
        GameScreen.tickCount = 11;
        Phone.await("a straight road", () -> GameScreen.radius == 1024);
        // Each KEY_5 press fires an attack until enemy slot 0 reaches state 9 or 8. State 8 is the
        // one RulesTest writes for an enemy taken as done.
        while (Phone.enemyState(0) != 9 && Phone.enemyState(0) != 8) {
            Phone.press(Phone.KEY_5);
        }
        assertEquals(0, Track.timers[0]);

        // The first pickup is fuel in the right-hand lane, the second life in the middle one.
        Phone.canvas.keyPressed(Phone.KEY_6);
        Phone.await("lane 3", () -> GameScreen.laneIndex == 3);
        // Fuel 5 leaves room below the bar, so the pickup that comes from tick 53 shows as a rise.
        GameScreen.fuel = 5;
        GameScreen.tickCount = 53;
        // Riding the curves that come meanwhile at the road's edge may cost one fuel first.
        Phone.await("fuel picked up", () -> GameScreen.fuel >= 7);
        assertTrue(GameScreen.fuel <= 8);
        Phone.canvas.keyReleased(Phone.KEY_6);
        Phone.canvas.keyPressed(Phone.KEY_4);
        Phone.await("lane 2", () -> GameScreen.laneIndex == 2);
        Phone.canvas.keyReleased(Phone.KEY_4);
        // Life 20 likewise leaves room for the life pickup that comes from tick 86.
        // keepToTheMiddle is called on every poll to counter the curves.
        GameScreen.health = 20;
        GameScreen.tickCount = 86;
        // An enemy's hit may cost one life first.
        Phone.await("life picked up", () -> {
            Phone.keepToTheMiddle();
            return GameScreen.health > 20;
        });

        lastEnemyDoneAfterSecond224();
        Phone.awaitSound("/sounds/gameWin.mid");
    }

    /** In ESCAPE with the clock held: the earlier enemies come and go, then the last one. */
    private static void lastEnemyDoneAfterSecond224() {
        // Slot 9 reaching state 8 marks the earlier enemies as gone. Tick 237 then brings the last
        // enemy and, once that enemy is done, the win screen, state 2.
        GameScreen.tickCount = 224;
        Phone.await("the earlier enemies done", () -> Phone.enemyState(9) == 8);
        GameScreen.tickCount = 237;
        Phone.await("the win screen", () -> GameScreen.screenState == 2);
    }

    @Test
    public void job11_resultScreenKeysRideAgainGoOnOrLeave() {
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("the STAKEOUT briefing after the win", () -> GameScreen.level == 0 && GameScreen.screenState == 6);
        Phone.press(Phone.SELECT);
        PrinceCanvas.currentScreen.timeLeft = 1;
        Phone.await("the lose screen", () -> GameScreen.screenState == 3);
        GameScreen lost = PrinceCanvas.currentScreen;
        // LEFT_SOFT on a lose screen rides the same level again in a new GameScreen instance.
        // RIGHT_SOFT leaves to the main menu.
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(PrinceCanvas.currentScreen != lost);
        assertEquals(0, GameScreen.level);
        assertEquals(6, GameScreen.screenState);
        Phone.press(Phone.SELECT);
        PrinceCanvas.currentScreen.timeLeft = 1;
        Phone.await("the lose screen", () -> GameScreen.screenState == 3);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, PrinceCanvas.screenState);

        Phone.ride(2);
        Phone.freezeClock();
        lastEnemyDoneAfterSecond224();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, PrinceCanvas.screenState);
    }

    @Test
    public void job12_pauseMenuResumesTogglesSoundAndLeaves() throws Exception {
        Phone.ride(0);
        // The pause menu, screen 3, stops the tick count, and SELECT on its first row resumes the
        // ride.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, PrinceCanvas.screenState);
        int pausedAt = GameScreen.tickCount;
        Phone.pause(1200);
        assertEquals(pausedAt, GameScreen.tickCount);
        Phone.press(Phone.SELECT);
        assertEquals(8, PrinceCanvas.screenState);
        Phone.await("the clock going on", () -> GameScreen.tickCount > pausedAt);

        // A sound asked just before the phone hides the game stops too, while its player is made.
        PrinceCanvas.soundManager.playLevelUp();
        // hideNotify alone opens the pause menu. A second later, the private player field of
        // SoundPlayer is read by reflection.
        Phone.canvas.hideNotify();
        assertEquals(3, PrinceCanvas.screenState);
        Phone.pause(1000);
        java.lang.reflect.Field player = SoundPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        assertNull(player.get(PrinceCanvas.soundManager));
        // The pause menu's second row toggles sound. Its third row leaves to the main menu, the
        // row that leaveRide reaches by wrapping UP from row 0.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(1, PrinceCanvas.soundState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(2, PrinceCanvas.screenState);
    }
}
