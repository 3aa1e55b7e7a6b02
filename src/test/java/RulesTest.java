/*
 * Checks single game rules one frame at a time. The canvas's own thread is stopped and every frame
 * is painted by the test, and steppedRide freezes the game clock, so lateralOffset, distance, fuel
 * and the rest move only with the frames and tick counts a test sets. The tests have no fixed
 * order, so each one must start on the main menu, and the @After method brings every test back
 * there. Both later modes are unlocked by writing the lock flags directly, since no ride is won
 * first.
 */
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the rides rest on, stepped one painted frame at a time with the game clock held
 * still, so each case sees exact values.
 */
public class RulesTest {
    @BeforeClass
    public static void startPhone() {
        Phone.start("memory");
        Phone.toMainMenu();
        Phone.stopLoop();
        // All three modes, as after winning the first two.
        PrinceCanvas.raceLocked = false;
        PrinceCanvas.escapeLocked = false;
    }

    @After
    public void backToTheMainMenu() {
        // Mid-ride, the pause menu is opened and UP wraps to its last row, MAIN MENU. On other
        // canvas-8 screens, such as the lose screen, the right soft key leaves. If the menu is
        // already up, neither branch runs, so a test may call this itself before the @After does.
        if (GameScreen.screenState == 1 && PrinceCanvas.screenState == 8) {
            Phone.key(Phone.RIGHT_SOFT);
            Phone.key(Phone.UP);
            Phone.key(Phone.SELECT);
        } else if (PrinceCanvas.screenState == 8) {
            Phone.key(Phone.RIGHT_SOFT);
        }
        assertEquals(2, PrinceCanvas.screenState);
    }

    @Test
    public void lanesAreBandsOfTheLateralOffsetAndTheGapsBetweenKeepTheLane() {
        Phone.steppedRide(0);
        // The pairs are lateral offset and expected lane, in order. An offset within 11 either way
        // is lane 2, 12 to 36 is lane 1, and -12 to -35 is lane 3. Offsets 37 and -36 come after a
        // lane-3 entry and leave the lane at 3, which shows that offsets between the bands keep
        // the lane.
        int[][] offsetAndLane = {{11, 2}, {-11, 2}, {12, 1}, {36, 1}, {-12, 3}, {-35, 3}, {37, 3}, {-36, 3}};
        for (int[] pair : offsetAndLane) {
            GameScreen.lateralOffset = pair[0];
            Phone.frames(1);
            assertEquals("offset " + pair[0], pair[1], GameScreen.laneIndex);
        }
        assertEquals(-35, GameScreen.laneOffset);
    }

    @Test
    public void turnsPushTheRiderOutwardUnlessSteeringAgainst() {
        Phone.steppedRide(0);
        PrinceCanvas.currentScreen.direction = 1;
        GameScreen.turnRightActive = true;
        // A right turn pushes the offset up by one per frame, so five frames give 5. Key 6 steers
        // toward the negative side and pulls it back.
        Phone.frames(5);
        assertEquals(5, GameScreen.lateralOffset);
        Phone.canvas.keyPressed(Phone.KEY_6);
        Phone.frames(5);
        assertTrue(GameScreen.lateralOffset < 5);
        Phone.canvas.keyReleased(Phone.KEY_6);
    }

    @Test
    public void attacksFireOnlyInEscapeOnAStraightRoadFromAFreeSlot() {
        Phone.steppedRide(0);
        Phone.key(Phone.KEY_5);
        assertEquals(0, activeSlots());
        backToTheMainMenu();

        Phone.steppedRide(2);
        Phone.key(Phone.KEY_5);
        // In ESCAPE the first attack takes slot 1 with phase 1 and variant 2, and three presses
        // fill all three slots.
        assertEquals(1, GameScreen.rider.active[1]);
        assertEquals(1, GameScreen.rider.phase[1]);
        assertEquals(2, GameScreen.rider.variant[1]);
        Phone.key(Phone.KEY_5);
        Phone.key(Phone.KEY_5);
        assertEquals(3, activeSlots());
        Phone.frames(2);
        Phone.key(Phone.KEY_5);
        // After two frames, slot 1 has reached phase step 2. A press while every slot is busy
        // leaves it there rather than starting it over.
        assertEquals("a busy slot is not fired again", 2, GameScreen.rider.phaseStep[1]);
        Phone.framesUntil("the attacks done", () -> activeSlots() == 0);

        // A curve (radius 832) blocks an attack, and so does rider state 4, the state the rival's
        // push leaves. Radius 1024 is the straight road.
        GameScreen.radius = 832;
        Phone.key(Phone.KEY_5);
        assertEquals(0, activeSlots());
        GameScreen.radius = 1024;
        GameScreen.rider.state = 4;
        Phone.key(Phone.KEY_5);
        assertEquals(0, activeSlots());
    }

    private static int activeSlots() {
        return GameScreen.rider.active[0] + GameScreen.rider.active[1] + GameScreen.rider.active[2];
    }

    @Test
    public void raceStagesRaisePaceAndGearAndTheRivalKeepsPace() {
        Phone.steppedRide(1);
        assertEquals(1, GameScreen.stage);
        int distance = GameScreen.distance;
        int target = GameScreen.targetDistance;
        Phone.frames(1);
        // At stage 1 the rider gains one per frame and the rival two. A rival 60 ahead gains only
        // one per frame, and a rival 60 behind gains five.
        assertEquals(distance + 1, GameScreen.distance);
        assertEquals(target + 2, GameScreen.targetDistance);

        GameScreen.targetDistance = GameScreen.distance + 60;
        target = GameScreen.targetDistance;
        Phone.frames(1);
        assertEquals("a rival far ahead slows", target + 1, GameScreen.targetDistance);
        GameScreen.distance = GameScreen.targetDistance + 60;
        target = GameScreen.targetDistance;
        Phone.frames(1);
        assertEquals("a rival far behind catches up", target + 5, GameScreen.targetDistance);
        GameScreen.targetDistance = GameScreen.distance + 20;

        GameScreen.radius = 832;
        Phone.frames(15);
        // Stages rise only on a straight road. At stage 3 the rider gains three per frame, the
        // gear follows up to 3, and both stop at 4.
        assertEquals("no stage change off a straight road", 1, GameScreen.stage);
        GameScreen.radius = 1024;
        Phone.framesUntil("stage 3", () -> GameScreen.stage == 3);
        distance = GameScreen.distance;
        Phone.frames(1);
        assertEquals(distance + 3, GameScreen.distance);
        Phone.framesUntil("gear 3", () -> GameScreen.gear == 3);
        Phone.framesUntil("stage 4", () -> GameScreen.stage == 4);
        Phone.frames(15);
        assertEquals(4, GameScreen.stage);
        assertEquals(4, GameScreen.gear);

        GameScreen.tickCount = 115;
        target = GameScreen.targetDistance;
        Phone.frames(1);
        assertEquals("the rival's last spurt", target + 4, GameScreen.targetDistance);
    }

    @Test
    public void theRivalAlongsidePushesTheRiderOutOfLaneOne() {
        Phone.steppedRide(1);
        Phone.steerTo(Phone.KEY_4, 1);
        // A rival one unit ahead while the rider is in lane 1 pushes the rider to lane 2, sets the
        // offset to 0 and sets rider state 4.
        GameScreen.targetDistance = GameScreen.distance + 1;
        Phone.frames(1);
        assertEquals(2, GameScreen.laneIndex);
        assertEquals(0, GameScreen.lateralOffset);
        assertEquals(4, GameScreen.rider.state);
    }

    @Test
    public void fuelBurnsByGearAndAtTheRoadsEdgeOnCurves() {
        Phone.steppedRide(0);
        GameScreen screen = PrinceCanvas.currentScreen;
        // Setting a gear's tick counter to its burn interval makes the next frames burn one fuel.
        // Gear and targetGear are both set so the gear does not change back, and gear 3 burns none
        // even with its counter at 30.
        screen.gear1Ticks = 15;
        Phone.frames(2);
        assertEquals("one per 15 seconds in gear 1", 9, GameScreen.fuel);
        GameScreen.gear = 2;
        GameScreen.targetGear = 2;
        screen.gear2Ticks = 2;
        Phone.frames(2);
        assertEquals("one per 2 seconds in gear 2", 8, GameScreen.fuel);
        GameScreen.gear = 3;
        GameScreen.targetGear = 3;
        screen.gear3Ticks = 30;
        Phone.frames(2);
        assertEquals("none in gear 3", 8, GameScreen.fuel);

        // On a curve at offset 32, the edge of lane 1, three seconds burn one more fuel.
        GameScreen.radius = 832;
        GameScreen.lateralOffset = 32;
        for (int second = 1; second <= 3; second++) {
            GameScreen.tickCount = second;
            Phone.frames(2);
        }
        assertEquals("one per third second at the edge", 7, GameScreen.fuel);
    }

    @Test
    public void raceBurnsOneFuelEveryTwentySeconds() {
        Phone.steppedRide(1);
        GameScreen.tickCount = 20;
        Phone.frames(2);
        assertEquals(9, GameScreen.fuel);
    }

    @Test
    public void aRoadblockInTheRidersLaneCostsFiveLifeAndChangingLaneDodgesIt() {
        Phone.steppedRide(0);
        GameScreen.tickCount = 5;
        Phone.framesUntil("the roadblock gone", () -> GameScreen.track.activated[0] == 8);
        // The tick 5 roadblock in the middle lane costs five life, leaving 21, and does not raise
        // the stage.
        assertEquals(21, GameScreen.health);
        assertEquals(1, GameScreen.stage);

        Phone.framesUntil("the rider back on the bike", () -> GameScreen.rider.state == 0);
        // The roadblock of tick 12 is dodged by steering to lane 1 before it arrives, so life
        // stays at 21.
        GameScreen.tickCount = 12;
        Phone.frames(1);
        Phone.steerTo(Phone.KEY_4, 1);
        Phone.framesUntil("the roadblock gone", () -> GameScreen.track.activated[1] == 8);
        assertEquals(21, GameScreen.health);
    }

    @Test
    public void pickupsFillFuelAndLifeNoFurtherThanTheirBars() {
        Phone.steppedRide(2);
        // The key is held, as the curves that come meanwhile push the rider out of the lane.
        Phone.canvas.keyPressed(Phone.KEY_6);
        GameScreen.fuel = 9;
        GameScreen.tickCount = 53;
        Phone.framesUntil("the fuel pickup gone", () -> GameScreen.track.activated[0] == 8);
        // Fuel 9 plus the pickup stops at 10, and further down, life 25 plus the life pickup stops
        // at 26.
        assertEquals(10, GameScreen.fuel);
        Phone.canvas.keyReleased(Phone.KEY_6);

        Phone.steerTo(Phone.KEY_4, 2);
        // The enemy that comes at second 82 is taken as done, so no hit mixes in.
        Track.states.setElementAt(new Integer(8), 3);
        GameScreen.health = 25;
        GameScreen.tickCount = 86;
        Phone.framesUntil("the life pickup gone", () -> {
            Phone.keepToTheMiddle();
            return GameScreen.track.activated[1] == 8;
        });
        assertEquals(26, GameScreen.health);
    }

    @Test
    public void ridesAreLostOnEmptyFuelOnceTheRiderIsFreeAndOnNoLife() {
        Phone.steppedRide(0);
        // Empty fuel while the rider state is 4 keeps the ride going for that frame. The lose
        // screen follows only later.
        GameScreen.fuel = 0;
        GameScreen.rider.state = 4;
        Phone.frames(1);
        assertEquals(1, GameScreen.screenState);
        Phone.framesUntil("the lose screen", () -> GameScreen.screenState == 3);
        backToTheMainMenu();

        Phone.steppedRide(2);
        // ESCAPE ignores a time left of 0. Zero life sets rider state 10, and then comes the lose
        // screen with the game-over sound.
        PrinceCanvas.currentScreen.timeLeft = 0;
        Phone.frames(3);
        assertEquals("ESCAPE has no time limit", 1, GameScreen.screenState);
        GameScreen.health = 0;
        Phone.frames(1);
        assertEquals(10, GameScreen.rider.state);
        Phone.framesUntil("the lose screen", () -> GameScreen.screenState == 3);
        assertEquals("/sounds/gameOver.mid", PrinceCanvas.soundManager.resourcePath);
    }
}
