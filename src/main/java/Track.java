/*
 * Runs a level's actors and track items for GameScreen. initStageData loads parallel per-slot
 * tables for GameScreen.level, and updateTargets, updateHazards and updatePickups switch entries
 * on once GameScreen.tickCount reaches their thresholds. paintAll, paintHazards and paintPickups
 * then draw those entries and advance their state each frame, and paintPickups also runs
 * paintSplash once finishReached is set. Each actor's state is an Integer in the shared static
 * Vector states, where 0 means waiting and 8 means finished; paintAll picks a step method from the
 * slot's actorTypes entry and that state. Animation progress lives in per-animation step fields
 * rather than per actor, so callers reset a counter to 0 once they see its final value. Items use
 * a two-entry window, firstIndex to lastIndex, that slides forward one place whenever an item
 * ends.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Track {

   /**
    * One Integer state per actor slot, indexed like actorTypes; initStageData clears it and adds a
    * 0 for every slot. Step methods replace entries with setElementAt, so a change takes effect on
    * the next pass while the current pass keeps reading the cached stateValue.
    */
   public static Vector states = new Vector();
   /**
    * Per-frame source offsets into bikeImage, indexed by frame number 0–16; a draw at (x, y)
    * places the image at (x - anchorX, y - anchorY) so the chosen frame lands on the target point.
    */
   public int[] anchorX;
   public int[] anchorY;
   /**
    * Clip width and height of each bikeImage frame, read with the same frame index as anchorX and
    * anchorY; only frames 0–4, 6 and 16 have nonzero entries in this table.
    */
   public int[] frameWidths;
   public int[] frameHeights;
   /**
    * spriteOffsetX/Y give the position of each of the seven blastImage frames in the sheet, and
    * sheetX/sheetY give its width and height. A draw subtracts the offset from the target point
    * and clips to the size.
    */
   public static final int[] spriteOffsetX = new int[] {0, 23, 53, 53, 66, 0, 28};
   public static final int[] spriteOffsetY = new int[] {0, 0, 0, 11, 0, 24, 23};
   public static final int[] sheetX = new int[] {23, 30, 12, 17, 6, 28, 19};
   public static final int[] sheetY = new int[] {24, 23, 11, 14, 6, 19, 21};
   /**
    * Offsets and sizes of the three obstacleImage frames used by the walking hazard animations 97
    * and 98.
    */
   public int[] altAnchorX;
   public int[] altAnchorY;
   public int[] altSheetX;
   public int[] altSheetY;
   /**
    * Offsets and sizes of six hpImage frames for the pickup animations; indexes 0–2 serve
    * animations 101 and 102, and 3–5 serve 56 and 57 through their shift of 3.
    */
   public int[] tailAnchorX;
   public int[] tailAnchorY;
   public int[] tailWidths;
   public int[] tailHeights;
   /**
    * Per-lane x base, indexed by lanes[slot] on the 0–2 scale and added to a GameScreen.rowOffsets
    * entry to place bike sprites; baseX[1] alone anchors the middle-lane banner, cycle and pulse
    * effects.
    */
   public int[] baseX;
   /**
    * drawAnimation reads baseYA and baseYB as x positions, one table per side, for the swing, bob,
    * sweep and fade animations.
    */
   public int[] baseYA;
   public int[] baseYB;
   public byte[] phaseA;
   public byte[] phaseB;
   /**
    * Per-lane x base for the charge animation 18, and for spawnX when a charge ends in
    * stepBirdTarget.
    */
   public int[] centerBaseX;
   public byte[] phaseC;
   public byte[] phaseD;
   public byte[] activeFlags;
   public byte[] hitTypes;
   public byte[] hitFlags;
   public byte[] phaseH;
   public byte[] phaseI;
   public byte[] phaseJ;
   /**
    * Cache of the state of the slot being processed, set by updateTargets and paintAll and read by
    * the step methods, resolveLane, checkHits and stepOpenTarget; it keeps the value read at the
    * start of the slot's turn even after setElementAt changes the Vector.
    */
   public Integer stateValue;
   /**
    * Actor type per slot; its length sets the slot count for every per-slot loop. paintAll has
    * branches for types 16, 5, 3 and 6, and countdownTarget also tests 8.
    */
   public static int[] actorTypes;
   /**
    * Tick at which a waiting slot may start; paintAll also subtracts it from GameScreen.tickCount
    * to get elapsedTicks, so it is the slot's time origin.
    */
   public static int[] spawnThresholds;
   public static int[] neighborStates;
   /**
    * Current lane of each slot on the 0–2 scale, where the rider's lane is GameScreen.laneIndex -
    * 1; step methods rewrite it as actors follow the rider.
    */
   public static int[] lanes;
   /**
    * Sub-phase within state 1: 6 plays the opening sequence, or the closing one once deadFlags is
    * set; 5 is the main phase; 10 is a type 3 phase between them.
    */
   public static int[] movePhase;
   /**
    * Hits left per slot; countdownTarget lowers it and switches the slot to state 9 once it is no
    * longer above minTimer.
    */
   public static int[] timers;
   /**
    * Set when a slot's run is over; updateTargets will not start a flagged slot, and in movePhase
    * 6 a flagged slot plays its closing animation and then goes to state 8.
    */
   public static boolean[] deadFlags;
   /**
    * Per-slot variant switch: it picks the animation (68 or 22, 61 or 62), doubles the decision
    * interval from 1 to 2 ticks, and in stepTarget and stepHitTarget delays lane changes until
    * more than 3 ticks have passed.
    */
   public static boolean[] advanceFlags;
   /**
    * Ticks since the slot's spawnThreshold, recomputed by paintAll each frame for types 5, 3 and
    * 6; 22 entries, more than the slot count of any level loaded here.
    */
   public static int[] elapsedTicks;
   /**
    * elapsedTicks value at the slot's last decision; a step method acts again only when
    * elapsedTicks - lastTick reaches its interval, and writing lastTick restarts that wait.
    */
   public static int[] lastTick;
   /**
    * Incremented together with stageIndex each time a type 6 actor finishes its closing blink.
    */
   public int killCount;
   public int stageIndex;
   /**
    * Per-slot x saved when an actor hands off to a sliding state: the start point for
    * stepFallingTarget and stepRisingTarget, and the distance bound for the sink, down, drop and
    * pop steps.
    */
   public int[] spawnX;
   public int[] itemKinds;
   public int[] triggerTicks;
   public int[] trackLane;
   public int[] activated;
   /**
    * Per-slot horizontal offset built from GameScreen.laneOffset; the charge animation 18 adds it
    * to centerBaseX, and stepBirdTarget compares it with laneOffset to decide a hit.
    */
   public static int[] xOffset = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   /**
    * Per-slot pixel travel for the sliding states, reset to 0 when a slide ends; as a byte it
    * holds -128 to 127 and wraps beyond that.
    */
   public static byte[] drawOffset = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   /**
    * Set while the cursor is in its close bands or an actor plays an opening sequence, and cleared
    * when those end.
    */
   public static boolean busy;
   /**
    * Raised when a rider shot lands on a type 6 actor; paintAll then plays cycle animation 39 each
    * frame and lowers it once cycleStep reaches 3.
    */
   public boolean hasPendingAttack;
   /**
    * Lane-change permissions: flagLaneFree clears one when a type 5 actor in its main phase is one
    * lane away, and paintAll (for a type 5 actor in any other phase), stepSwingTarget and
    * initStageData set both back to true.
    */
   public static boolean canMoveDown = true;
   public static boolean canMoveUp = true;
   public int[] bonusX;
   public int[] bonusY;
   /**
    * Multiplier for level 2 spawnThresholds; the constructor sets it to 1 before calling
    * initStageData, so the thresholds there are the bare numbers.
    */
   public byte difficulty;
   /**
    * Floor for timers: countdownTarget only lowers a timer that is above it.
    */
   public byte minTimer;
   public byte maxTimer;
   /**
    * Set when a pickup is collected; paintDropEffect draws while it is set and clears it once
    * dropY has reached 100.
    */
   public boolean scoreFlag;
   /**
    * Lane 0–2 of the last collect, used to pick the doorX entry for the drop effect; unlike
    * GameScreen.laneIndex it is already lowered by one.
    */
   public byte laneIndex;
   public int[] doorX;
   /**
    * hitCount at the moment a type 16 actor starts its burst; stepBurstTarget picks paintBurst to
    * paintBurstE from it, with 4 and 5 both taking paintBurstE.
    */
   public int lastCombo;
   public int offsetCenter;
   public byte lastTarget;
   public short next;
   /**
    * Flips on each paintCursor call while GameScreen.stage is nonzero.
    */
   public boolean blinkState;
   /**
    * x positions per step 0–6 for hazards and pickups moving in the side lanes: leftFrames and
    * rightFrames serve animation 97, and leftFramesB and rightFramesB serve animations 57 and 101.
    */
   public byte[] leftFrames;
   public byte[] leftFramesB;
   public byte[] rightFrames;
   public byte[] rightFramesB;
   /**
    * Each step counter belongs to one animation in drawAnimation, not to one actor, so every slot
    * or item using that animation advances the same counter; lungeStep is also shared by
    * animations 16 and 17.
    */
   public byte throwStep;
   public byte slashStep;
   public byte swingStep;
   public byte lungeStep;
   public byte bobStep;
   public byte chargeStep;
   public byte risingStep;
   public byte sweepStep;
   public byte sweepStepB;
   public byte bannerStep;
   public byte enterStep;
   public byte fadeStep;
   public byte fadeStepB;
   public byte turnStep;
   public byte blinkStep;
   public byte wagStep;
   public byte cycleStep;
   public byte pulseStep;
   /**
    * Calls of animation 86 since hitCount last rose; at 5 it resets and hitCount goes up by one,
    * to at most 4.
    */
   public byte tickCounter;
   /**
    * Steps of the pickup animations: frameCounter for 56 and 102 (three calls per step, held at 6)
    * and frameCounterB for 57 and 101 (five calls per step, wrapping after 6); frameTicks and
    * frameTicksB count the calls.
    */
   public byte frameCounter;
   public byte frameCounterB;
   public byte frameTicks;
   public byte frameTicksB;
   public byte burstStep;
   public byte burstStepB;
   public byte burstStepC;
   public byte burstStepD;
   public byte burstStepE;
   public byte hitCount;
   /**
    * Inclusive window of item indexes that the item update and paint methods scan; both ends move
    * up together when an item ends, until lastIndex reaches the last item.
    */
   public byte firstIndex;
   public byte lastIndex;
   public byte walkStep;
   public byte walkStepB;
   public byte walkTicks;
   public byte walkTicksB;
   /**
    * Rise of the drop effect in pixels, 0 to 100 in steps of 5.
    */
   public byte dropY;
   /**
    * Step of the finish splash, 0–7; paintSplash advances it on every call.
    */
   public byte splashStep;
   public byte splashTicks;


   /**
    * Fills the sprite tables and per-level defaults, then loads the current level's tables through
    * initStageData; states, actorTypes and the other per-slot tables are static, so building a
    * Track resets them for every instance.
    */
   public Track() {
      this.anchorX = new int[] {0, 44, 80, 80, 105, 0, 44, 0, 0, 0, 0, 0, 0, 0, 0, 0, 105};
      this.anchorY = new int[] {0, 0, 16, 16, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 22};
      this.frameWidths = new int[] {44, 36, 25, 25, 18, 0, 36, 0, 0, 0, 0, 0, 0, 0, 0, 0, 17};
      this.frameHeights = new int[] {37, 37, 21, 21, 15, 0, 37, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15};
      this.altAnchorX = new int[] {0, 0, 6};
      this.altAnchorY = new int[] {0, 6, 0};
      this.altSheetX = new int[] {4, 5, 10};
      this.altSheetY = new int[] {6, 12, 15};
      this.tailAnchorX = new int[] {1, 0, 10, 28, 27, 37};
      this.tailAnchorY = new int[] {8, 0, 0, 8, 0, 0};
      this.tailWidths = new int[] {5, 10, 17, 5, 10, 17};
      this.tailHeights = new int[] {4, 7, 12, 4, 7, 12};
      this.baseX = new int[] {77, 85, 135};
      this.baseYA = new int[] {78, 78, 78};
      this.baseYB = new int[] {18, 18, 18};
      this.phaseA = new byte[] {0, 0, 0};
      this.phaseB = new byte[] {0, 0, 0};
      this.centerBaseX = new int[] {20, 45, 70};
      this.phaseC = new byte[] {0, 0, 0};
      this.phaseD = new byte[] {0, 0, 0};
      this.activeFlags = new byte[] {0, 0, 0};
      this.hitTypes = new byte[] {0, 0, 0};
      this.hitFlags = new byte[] {0, 0, 0};
      this.phaseH = new byte[] {0, 0, 0};
      this.phaseI = new byte[] {0, 0, 0};
      this.phaseJ = new byte[] {0, 0, 0};
      this.stageIndex = 1;
      this.spawnX = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      this.bonusX = new int[] {178, 184, 193};
      this.bonusY = new int[] {173, 180, 187};
      this.difficulty = 1;
      this.minTimer = 0;
      this.maxTimer = 5;
      // x of the collect image for lanes 0–2, before lateralOffset is added.
      this.doorX = new int[] {30, 60, 85};
      // Read once here, so later changes to screenOffsetX do not reach it. With a screenOffsetX of
      // 20 this gives 17 + 10 = 27; >> 1 halves the value, rounding toward negative infinity for
      // odd or negative offsets.
      this.offsetCenter = 17 + (PrinceCanvas.screenOffsetX >> 1);
      this.lastTarget = 0;
      this.leftFrames = new byte[] {56, 54, 52, 48, 41, 35, 24};
      this.leftFramesB = new byte[] {57, 55, 47, 41, 26, 19, 12};
      this.rightFrames = new byte[] {65, 67, 76, 82, 86, 93, 96};
      this.rightFramesB = new byte[] {66, 68, 71, 75, 87, 94, 100};
      // The item window starts over the first two items.
      this.firstIndex = 0;
      this.lastIndex = 1;
      // Called last because the level 2 thresholds multiply by difficulty, which must already be
      // set; the item tables are only assigned there.
      this.initStageData();
   }


   /**
    * Loads the actor and item tables for GameScreen.level and resets the movement flags. Every
    * actor array of a level must match actorTypes.length. itemKinds, triggerTicks, trackLane and
    * activated must share one length with each other. Levels outside 0–2 leave the tables as they
    * were.
    */
   private void initStageData() {
      // Each level load starts with busy cleared and both lane changes allowed, whatever the
      // previous level left.
      busy = false;
      canMoveDown = true;
      canMoveUp = true;
      switch(GameScreen.level) {
      case 0:
         actorTypes = new int[] {1};
         spawnThresholds = new int[] {0};
         neighborStates = new int[] {0};
         lanes = new int[] {0};
         movePhase = new int[] {6};
         timers = new int[] {3};
         deadFlags = new boolean[] {false};
         advanceFlags = new boolean[] {false};
         // The tick tables keep 22 entries on every level, so they cover any slot count shown
         // here.
         elapsedTicks = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         lastTick = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         // itemKinds picks the item kind: 97 is a walking hazard (paintHazards), 9 a fuel pickup and
         // 10 a health pickup (paintPickups). An item activates once tickCount reaches its
         // triggerTicks entry.
         this.itemKinds = new int[] {97, 97, 97, 97, 97, 97, 97, 97, 97, 97};
         // An item is activated only while it is inside the firstIndex–lastIndex window, so its
         // tick is a lower bound: with the window at 0–1, item 2 waits until an earlier item ends
         // even if its tick has passed.
         this.triggerTicks = new int[] {5, 12, 18, 25, 30, 35, 40, 245, 250, 255};
         this.trackLane = new int[] {0, 1, 2, 0, 1, 2, 0, 1, 2, 0};
         this.activated = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         // Old entries are removed before one 0 is added per slot, so states.size() matches
         // actorTypes.length.
         states.removeAllElements();

         for(int slot = 0; slot < actorTypes.length; ++slot) {
            states.addElement(new Integer(0));
         }
         break;
      case 1:
         actorTypes = new int[] {1, 6};
         spawnThresholds = new int[] {0, 20};
         neighborStates = new int[] {0, 0};
         lanes = new int[] {0, 2};
         movePhase = new int[] {6, 6};
         timers = new int[] {3, 3};
         deadFlags = new boolean[] {false, false};
         advanceFlags = new boolean[] {false, false};
         elapsedTicks = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         lastTick = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         this.itemKinds = new int[] {97, 97, 97, 97, 97, 97, 97, 10, 9, 10};
         this.triggerTicks = new int[] {9, 46, 78, 95, 101, 117, 500, 500, 600, 700};
         this.trackLane = new int[] {1, 2, 1, 2, 2, 2, 0, 1, 2, 0};
         this.activated = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         states.removeAllElements();

         for(int slot = 0; slot < actorTypes.length; ++slot) {
            states.addElement(new Integer(0));
         }
         break;
      case 2:
         // Level 2 uses type 6 for all eleven slots, handled by stepRunTarget and the other type 6
         // steps in paintAll.
         actorTypes = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
         // With difficulty 1 these are 5, 30, 55, and so on up to 224; a difficulty of 2 would
         // spread the same spawns over twice as many ticks.
         spawnThresholds = new int[] {5 * this.difficulty, 30 * this.difficulty, 55 * this.difficulty, 82 * this.difficulty, 110 * this.difficulty, 129 * this.difficulty, 130 * this.difficulty, 167 * this.difficulty, 170 * this.difficulty, 195 * this.difficulty, 224 * this.difficulty};
         neighborStates = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         lanes = new int[] {0, 2, 0, 0, 2, 0, 2, 2, 0, 2, 2};
         movePhase = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
         // Each type 6 slot takes timers + 1 landed shots before countdownTarget sends it to state
         // 9, so 3 means four shots; slot 10 has by far the largest count.
         timers = new int[] {3, 3, 3, 3, 5, 3, 5, 3, 3, 3, 81};
         deadFlags = new boolean[] {false, false, false, false, false, false, false, false, false, false, false};
         advanceFlags = new boolean[] {false, true, false, false, false, true, true, true, false, false, false};
         elapsedTicks = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         lastTick = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
         states.removeAllElements();

         for(int slot = 0; slot < actorTypes.length; ++slot) {
            states.addElement(new Integer(0));
         }

         // Level 2 alternates fuel (9) and health (10) pickups.
         this.itemKinds = new int[] {9, 10, 9, 10, 9, 10, 9, 10, 9, 10};
         this.triggerTicks = new int[] {53, 86, 90, 129, 133, 138, 199, 197, 206, 212};
         this.trackLane = new int[] {2, 1, 2, 0, 0, 2, 0, 1, 2, 0};
         this.activated = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      }

   }


   /**
    * Draws the distance cursor from the gap targetDistance - distance in bands of three, and sets
    * busy for gaps -9 to 2 and clears it for 3 to 11. In the -3 to 2 bands it may also set
    * GameScreen.laneIndex to 2 with rider.state 4 and lower stage or secondaryStage.
    */
   public final void paintCursor(Graphics g) {
      if(GameScreen.stage != 0) {
         this.blinkState = !this.blinkState;
      }

      g.setColor(255, 0, 0);
      // Example: targetDistance 100 and distance 104 give -4, which draws frame index 1; a gap
      // outside -9 to 11 draws nothing and leaves busy as it was.
      switch(GameScreen.targetDistance - GameScreen.distance) {
      case -9:
      case -8:
      case -7:
         this.drawFrame(93, 0);
         busy = true;
         break;
      case -6:
      case -5:
      case -4:
         this.drawFrame(93, 1);
         busy = true;
         break;
      case -3:
      case -2:
      case -1:
         this.drawFrame(93, 2);
         busy = true;
         if(GameScreen.targetDistance > GameScreen.distance) {
            // The change happens only while the rider is at laneIndex 1 and not already in state
            // 4; setting state 4 below stops it repeating on the next frame.
            if(GameScreen.rider.state != 4 && GameScreen.laneIndex == 1) {
               // stage drops by 2 and is floored at 1, so any stage from 0 to 3 ends at 1, 4 ends
               // at 2 and 5 ends at 3.
               if(GameScreen.stage >= 1) {
                  GameScreen.stage -= 2;
               }

               if(GameScreen.stage <= 0) {
                  GameScreen.stage = 1;
               }

               // laneIndex 2 with lateralOffset 0 puts the rider back in the middle lane with no
               // sideways offset, and the stage counter restarts with the new stage.
               GameScreen.stageCounter = 0;
               GameScreen.laneIndex = 2;
               GameScreen.lateralOffset = 0;
               GameScreen.rider.state = 4;
               // When the two stages now match and radius is not 1024, secondaryStage rises by two,
               // capped at 3, so 1 becomes 3.
               if(GameScreen.stage == GameScreen.secondaryStage && GameScreen.radius != 1024) {
                  GameScreen.secondaryStage += 2;
                  if(GameScreen.secondaryStage >= 3) {
                     GameScreen.secondaryStage = 3;
                  }
               }
            }
         } else if(GameScreen.rider.state != 4 && GameScreen.laneIndex == 1) {
            // The same reduction applied to secondaryStage: 3 becomes 1, and 0 or 1 also end at 1
            // before the bump check below.
            if(GameScreen.secondaryStage >= 1) {
               GameScreen.secondaryStage -= 2;
            }

            if(GameScreen.secondaryStage <= 0) {
               GameScreen.secondaryStage = 1;
            }

            GameScreen.secondaryCounter = 0;
            GameScreen.laneIndex = 2;
            GameScreen.lateralOffset = 0;
            GameScreen.rider.state = 4;
            if(GameScreen.stage == GameScreen.secondaryStage && GameScreen.radius != 1024) {
               GameScreen.secondaryStage += 2;
               if(GameScreen.secondaryStage >= 3) {
                  GameScreen.secondaryStage = 3;
               }
            }
         }
         break;
      // Same handling as the -3 to -1 band with frame index 3; for gaps 1 and 2 the targetDistance
      // test holds, so stage is the one lowered.
      case 0:
      case 1:
      case 2:
         this.drawFrame(93, 3);
         busy = true;
         if(GameScreen.targetDistance > GameScreen.distance) {
            if(GameScreen.rider.state != 4 && GameScreen.laneIndex == 1) {
               if(GameScreen.stage >= 1) {
                  GameScreen.stage -= 2;
               }

               if(GameScreen.stage <= 0) {
                  GameScreen.stage = 1;
               }

               GameScreen.stageCounter = 0;
               GameScreen.laneIndex = 2;
               GameScreen.lateralOffset = 0;
               GameScreen.rider.state = 4;
               if(GameScreen.stage == GameScreen.secondaryStage && GameScreen.radius != 1024) {
                  GameScreen.secondaryStage += 2;
                  if(GameScreen.secondaryStage >= 3) {
                     GameScreen.secondaryStage = 3;
                  }
               }
            }
         } else if(GameScreen.rider.state != 4 && GameScreen.laneIndex == 1) {
            if(GameScreen.secondaryStage >= 1) {
               GameScreen.secondaryStage -= 2;
            }

            if(GameScreen.secondaryStage <= 0) {
               GameScreen.secondaryStage = 1;
            }

            GameScreen.secondaryCounter = 0;
            GameScreen.laneIndex = 2;
            GameScreen.lateralOffset = 0;
            GameScreen.rider.state = 4;
            if(GameScreen.stage == GameScreen.secondaryStage && GameScreen.radius != 1024) {
               GameScreen.secondaryStage += 2;
               if(GameScreen.secondaryStage >= 3) {
                  GameScreen.secondaryStage = 3;
               }
            }
         }
         break;
      case 3:
      case 4:
      case 5:
         this.drawFrame(93, 4);
         // From gap 3 upward the cursor is far enough that busy is cleared.
         busy = false;
         break;
      case 6:
      case 7:
      case 8:
         this.drawFrame(93, 5);
         busy = false;
         break;
      case 9:
      case 10:
      case 11:
         this.drawFrame(93, 6);
         busy = false;
      }

   }


   /**
    * Draws one cursor frame from bikeImage. Only frameTag 93 has positions, where each frameIdx
    * 0–5 picks a frame number, a rowOffsets entry and a fixed y; any other frameTag returns
    * without drawing.
    */
   private void drawFrame(int frameTag, int frameIdx) {
      int frame = 0;
      int x = 0;
      int y = 0;
      switch(frameTag) {
      case 93:
         switch(frameIdx) {
         case 0:
            frame = 0;
            // The indexes move along rowOffsets entries 0, 7, 14, 20, 27 and 35 while y falls from
            // 102 to 90, so later indexes sit higher on screen.
            x = GameScreen.rowOffsets[0] + 51;
            y = 102;
            break;
         case 1:
            frame = 0;
            x = GameScreen.rowOffsets[7] + 51;
            y = 99;
            break;
         case 2:
            frame = 1;
            x = GameScreen.rowOffsets[14] + 61;
            y = 97;
            break;
         case 3:
            frame = 6;
            x = GameScreen.rowOffsets[20] + 65;
            y = 97;
            break;
         case 4:
            frame = 3;
            x = GameScreen.rowOffsets[27] + 83;
            y = 90;
            break;
         case 5:
            frame = 16;
            x = GameScreen.rowOffsets[35] + 100;
            y = 90;
         }

         PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
      }

   }


   // Draws one step of the given animation for actor "index" and advances that animation's step counter.
   private void drawAnimation(Graphics g, byte animation, byte side, int index) {
      // frame, x and fixedY keep these defaults in any case that does not assign them; fixedY 20
      // is replaced only in the banner and fade cases.
      byte frame = 0;
      int x = 0;
      int fixedY = 20;
      switch(animation) {
      // Throw: steps 0–3 walk rowOffsets 0, 7, 14 and 20 as y goes 102, 99, 97, 97, holding at
      // step 3 until the caller resets throwStep; side 0 shifts the later steps right by 10 and
      // 14, side 1 left by the same amounts.
      case 13: {
         int y = 0;
         switch(side) {
         case 0:
            switch(this.throwStep) {
            case 0:
               frame = 0;
               x = GameScreen.rowOffsets[0] + this.baseX[lanes[index]];
               y = 102;
               this.throwStep = 1;
               break;
            case 1:
               frame = 0;
               x = GameScreen.rowOffsets[7] + this.baseX[lanes[index]];
               y = 99;
               this.throwStep = 2;
               break;
            case 2:
               frame = 1;
               x = GameScreen.rowOffsets[14] + this.baseX[lanes[index]] + 10;
               y = 97;
               this.throwStep = 3;
               break;
            case 3:
               frame = 6;
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] + 14;
               y = 97;
               this.throwStep = 3;
            }

            // Side 0 draws with drawClippedImage and side 1 with drawWorldSprite, whose source
            // offset is measured differently.
            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
            break;
         case 1:
            switch(this.throwStep) {
            case 0:
               frame = 0;
               x = GameScreen.rowOffsets[0] + this.baseX[lanes[index]];
               y = 102;
               this.throwStep = 1;
               break;
            case 1:
               frame = 0;
               x = GameScreen.rowOffsets[7] + this.baseX[lanes[index]];
               y = 99;
               this.throwStep = 2;
               break;
            case 2:
               frame = 1;
               x = GameScreen.rowOffsets[14] + this.baseX[lanes[index]] - 10;
               y = 97;
               this.throwStep = 3;
               break;
            case 3:
               frame = 6;
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - 14;
               y = 97;
               this.throwStep = 3;
            }

            // The source x offset is 120 - width - anchorX instead of anchorX: for frame 6 that is
            // 120 - 36 - 44 = 40, so the image is placed 40 pixels left of x.
            PrinceCanvas.drawWorldSprite(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - (120 - this.frameWidths[frame] - this.anchorX[frame]), y - this.anchorY[frame]);
         }
         break;
      }
      // Swing: frame 6 from baseYA (side 0) or baseYB (side 1), going 12 pixels out for steps 1
      // and 2, left for side 0 and right for side 1, and back for step 3, which holds. y gets 5
      // added after the switch, so every step draws at 102.
      case 14: {
         int y = 0;
         switch(side) {
         case 0:
            switch(this.swingStep) {
            case 0:
               frame = 6;
               x = this.baseYA[lanes[index]] + 2;
               y = 97;
               this.swingStep = 1;
               break;
            case 1:
               frame = 6;
               x = this.baseYA[lanes[index]] - 12;
               y = 97;
               this.swingStep = 2;
               break;
            case 2:
               frame = 6;
               x = this.baseYA[lanes[index]] - 12;
               y = 97;
               this.swingStep = 3;
               break;
            case 3:
               frame = 6;
               x = this.baseYA[lanes[index]];
               y = 97;
               this.swingStep = 3;
            }

            y += 5;
            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
            break;
         case 1:
            switch(this.swingStep) {
            case 0:
               frame = 6;
               x = this.baseYB[lanes[index]] - 2;
               y = 97;
               this.swingStep = 1;
               break;
            case 1:
               frame = 6;
               x = this.baseYB[lanes[index]] + 12;
               y = 97;
               this.swingStep = 2;
               break;
            case 2:
               frame = 6;
               x = this.baseYB[lanes[index]] + 12;
               y = 97;
               this.swingStep = 3;
               break;
            case 3:
               frame = 6;
               x = this.baseYB[lanes[index]];
               y = 97;
               this.swingStep = 3;
            }

            y += 5;
            PrinceCanvas.drawWorldSprite(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - (120 - this.frameWidths[frame] - this.anchorX[frame]), y - this.anchorY[frame]);
         }
         break;
      }
      // Bob: loops 0, 1, 2, 0 with x at -2, 0 and +2 from the base, so it never holds and callers
      // never wait on bobStep; unlike the swing, side 0 reads baseYB and side 1 baseYA.
      case 15: {
         int y = 0;
         switch(side) {
         case 0:
            switch(this.bobStep) {
            case 0:
               frame = 6;
               x = this.baseYB[lanes[index]] - 2;
               y = 97;
               this.bobStep = 1;
               break;
            case 1:
               frame = 6;
               x = this.baseYB[lanes[index]];
               y = 97;
               this.bobStep = 2;
               break;
            case 2:
               frame = 6;
               x = this.baseYB[lanes[index]] + 2;
               y = 97;
               this.bobStep = 0;
            }

            y += 5;
            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
            break;
         case 1:
            switch(this.bobStep) {
            case 0:
               frame = 6;
               x = this.baseYA[lanes[index]] - 2;
               y = 97;
               this.bobStep = 1;
               break;
            case 1:
               frame = 6;
               x = this.baseYA[lanes[index]];
               y = 97;
               this.bobStep = 2;
               break;
            case 2:
               frame = 6;
               x = this.baseYA[lanes[index]] + 2;
               y = 97;
               this.bobStep = 0;
            }

            y += 5;
            PrinceCanvas.drawWorldSprite(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - (120 - this.frameWidths[frame] - this.anchorX[frame]), y - this.anchorY[frame]);
         }
         break;
      }
      // Lunge: four poses built from helper draws, each 21 pixels off rowOffsets[20] + baseX -
      // laneOffset and reaching 23 further by step 3; step 4 repeats step 3 and holds. Side 0
      // moves right, side 1 left.
      case 16:
         switch(side) {
         case 0:
            switch(this.lungeStep) {
            case 0:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset + 21;
               this.lungeStep = 1;
               this.drawPairLow(x, 97);
               break;
            case 1:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset + 21 + 3;
               this.lungeStep = 2;
               this.drawPairHigh(x, 89);
               break;
            case 2:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset + 21 + 10;
               this.lungeStep = 3;
               this.drawPairMid(x, 76);
               break;
            case 3:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset + 21 + 23;
               this.lungeStep = 4;
               this.drawBodyParts(x, 66);
               break;
            case 4:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset + 21 + 23;
               this.lungeStep = 4;
               this.drawBodyParts(x, 66);
            }
            break;
         case 1:
            switch(this.lungeStep) {
            case 0:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset - 21;
               this.lungeStep = 1;
               this.drawPairLow(x, 97);
               break;
            case 1:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset - 21 - 3;
               this.lungeStep = 2;
               this.drawPairHigh(x, 89);
               break;
            case 2:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset - 21 - 10;
               this.lungeStep = 3;
               this.drawPairMid(x, 76);
               break;
            case 3:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset - 21 - 23;
               this.lungeStep = 4;
               this.drawBodyParts(x, 66);
               break;
            case 4:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[index]] - GameScreen.laneOffset - 21 - 23;
               this.lungeStep = 4;
               this.drawBodyParts(x, 66);
            }
         }
         break;
      // Centred pose from the screen width and offsetCenter, the same for both sides; it advances
      // lungeStep, the counter the lunge also uses. Example: screenWidth 128 and offsetCenter 27
      // give x = 64 - 27 - 2 = 35 for steps 0–2 and 39 for steps 3–4.
      case 17:
         switch(side) {
         case 0:
         case 1:
            switch(this.lungeStep) {
            case 0:
               x = PrinceCanvas.screenWidth / 2 - this.offsetCenter - 2;
               this.lungeStep = 1;
               this.drawBodyParts(x, 66);
               break;
            case 1:
               x = PrinceCanvas.screenWidth / 2 - this.offsetCenter - 2;
               this.lungeStep = 2;
               this.drawBodyParts(x, 66);
               break;
            case 2:
               x = PrinceCanvas.screenWidth / 2 - this.offsetCenter - 2;
               this.lungeStep = 3;
               this.drawBodyParts(x, 66);
               break;
            case 3:
               x = PrinceCanvas.screenWidth / 2 - this.offsetCenter + 2;
               this.lungeStep = 4;
               this.drawWideBody(x, 66);
               break;
            case 4:
               x = PrinceCanvas.screenWidth / 2 - this.offsetCenter + 2;
               this.lungeStep = 4;
               this.drawWideBody(x, 66);
            }
         }
         break;
      // Charge: lift moves every part 8 pixels down on screens 65 pixels tall or less. Parts sit
      // at centerBaseX[lane] + xOffset; frame 6 moves through y 66, 63, 60, 63, 66 while frame 5
      // goes from 88 to 114 over steps 1–4, and step 4 holds.
      case 18: {
         int lift = 0;
         if(PrinceCanvas.screenHeight <= 65) {
            lift = 8;
         }

         int partX;
         int partY;
         switch(side) {
         case 0:
         case 1:
            switch(this.chargeStep) {
            case 0:
               partX = this.centerBaseX[lanes[index]] + xOffset[index];
               partY = 66 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, partX - this.anchorX[6], partY - this.anchorY[6], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 11;
               partY = 78 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[11], this.frameHeights[11], PrinceCanvas.bikeImage, partX - this.anchorX[11], partY - this.anchorY[11], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index];
               partY = 123 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, partX - this.anchorX[14], partY - this.anchorY[14], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 15;
               partY = 81 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[13], this.frameHeights[13], PrinceCanvas.bikeImage, partX - this.anchorX[13], partY - this.anchorY[13], 20);
               this.chargeStep = 1;
               break;
            case 1:
               partX = this.centerBaseX[lanes[index]] + xOffset[index];
               partY = 63 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, partX - this.anchorX[6], partY - this.anchorY[6], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 10;
               partY = 78 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[10], this.frameHeights[10], PrinceCanvas.bikeImage, partX - this.anchorX[10], partY - this.anchorY[10], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index];
               partY = 126 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, partX - this.anchorX[14], partY - this.anchorY[14], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 15;
               partY = 88 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[5], this.frameHeights[5], PrinceCanvas.bikeImage, partX - this.anchorX[5], partY - this.anchorY[5], 20);
               this.chargeStep = 2;
               break;
            case 2:
               partX = this.centerBaseX[lanes[index]] + xOffset[index];
               partY = 60 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, partX - this.anchorX[6], partY - this.anchorY[6], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 10;
               partY = 78 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[10], this.frameHeights[10], PrinceCanvas.bikeImage, partX - this.anchorX[10], partY - this.anchorY[10], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 15;
               partY = 98 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[5], this.frameHeights[5], PrinceCanvas.bikeImage, partX - this.anchorX[5], partY - this.anchorY[5], 20);
               this.chargeStep = 3;
               break;
            case 3:
               partX = this.centerBaseX[lanes[index]] + xOffset[index];
               partY = 63 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, partX - this.anchorX[6], partY - this.anchorY[6], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 10;
               partY = 78 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[10], this.frameHeights[10], PrinceCanvas.bikeImage, partX - this.anchorX[10], partY - this.anchorY[10], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 15;
               partY = 106 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[5], this.frameHeights[5], PrinceCanvas.bikeImage, partX - this.anchorX[5], partY - this.anchorY[5], 20);
               this.chargeStep = 4;
               break;
            case 4:
               partX = this.centerBaseX[lanes[index]] + xOffset[index];
               partY = 66 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, partX - this.anchorX[6], partY - this.anchorY[6], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 10;
               partY = 78 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[10], this.frameHeights[10], PrinceCanvas.bikeImage, partX - this.anchorX[10], partY - this.anchorY[10], 20);
               partX = this.centerBaseX[lanes[index]] + xOffset[index] + 15;
               partY = 114 + lift;
               PrinceCanvas.drawClippedImage(partX, partY, this.frameWidths[5], this.frameHeights[5], PrinceCanvas.bikeImage, partX - this.anchorX[5], partY - this.anchorY[5], 20);
               this.chargeStep = 4;
            }
         }
         break;
      }
      // Rising: body parts, then drawPairMid, drawTallBody and drawBase, then frame 16 alone for
      // steps 4 and 5, at screenWidth/2 - 15 + lateralOffset; y rises from 66 to 83 and step 5
      // holds.
      case 19:
         switch(side) {
         case 0:
            switch(this.risingStep) {
            case 0:
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               this.risingStep = 1;
               this.drawBodyParts(x, 66);
               break;
            case 1:
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               this.risingStep = 2;
               this.drawPairMid(x, 71);
               break;
            case 2:
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               this.risingStep = 3;
               this.drawTallBody(x, 78);
               break;
            case 3:
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               this.risingStep = 4;
               this.drawBase(x, 83);
               break;
            case 4:
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               PrinceCanvas.drawClippedImage(x, 83, this.frameWidths[16], this.frameHeights[16], PrinceCanvas.bikeImage, x - this.anchorX[16], 83 - this.anchorY[16], 20);
               this.risingStep = 5;
               break;
            case 5:
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               PrinceCanvas.drawClippedImage(x, 83, this.frameWidths[16], this.frameHeights[16], PrinceCanvas.bikeImage, x - this.anchorX[16], 83 - this.anchorY[16], 20);
               this.risingStep = 5;
            }
         }
         break;
      // Slash: frame 3 then frame 16 at rowOffsets 27 and 35, holding at step 2; side 0 sits 18
      // and then 43 pixels right of baseX, side 1 32 pixels left.
      case 21: {
         int y = 0;
         switch(side) {
         case 0:
            switch(this.slashStep) {
            case 0:
               frame = 3;
               x = GameScreen.rowOffsets[27] + this.baseX[lanes[index]] + 32 - 14;
               y = 90;
               this.slashStep = 1;
               break;
            case 1:
               frame = 16;
               x = GameScreen.rowOffsets[35] + this.baseX[lanes[index]] + 57 - 14;
               y = 83;
               this.slashStep = 2;
               break;
            case 2:
               frame = 16;
               x = GameScreen.rowOffsets[35] + this.baseX[lanes[index]] + 57 - 14;
               y = 83;
               this.slashStep = 2;
            }

            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
            break;
         case 1:
            switch(this.slashStep) {
            case 0:
               frame = 3;
               x = GameScreen.rowOffsets[27] + this.baseX[lanes[index]] - 32;
               y = 90;
               this.slashStep = 1;
               break;
            case 1:
               frame = 16;
               x = GameScreen.rowOffsets[35] + this.baseX[lanes[index]] - 32;
               y = 83;
               this.slashStep = 2;
               break;
            case 2:
               frame = 16;
               x = GameScreen.rowOffsets[35] + this.baseX[lanes[index]] - 32;
               y = 83;
               this.slashStep = 2;
            }

            PrinceCanvas.drawWorldSprite(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - (120 - this.frameWidths[frame] - this.anchorX[frame]), y - this.anchorY[frame]);
         }
         break;
      }
      // Sweep: frame 2 drifting from 2 left to 2 right of the side's base x over three calls, then
      // held at step 3; drawn at y 102 after the 5-pixel shift.
      case 22: {
         int y = 0;
         switch(side) {
         case 0:
            switch(this.sweepStep) {
            case 0:
               frame = 2;
               x = this.baseYA[lanes[index]] - 2;
               y = 97;
               this.sweepStep = 1;
               break;
            case 1:
               frame = 2;
               x = this.baseYA[lanes[index]];
               y = 97;
               this.sweepStep = 2;
               break;
            case 2:
               frame = 2;
               x = this.baseYA[lanes[index]] + 2;
               y = 97;
               this.sweepStep = 3;
               break;
            case 3:
               frame = 2;
               x = this.baseYA[lanes[index]] + 2;
               y = 97;
               this.sweepStep = 3;
            }

            y += 5;
            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
            break;
         case 1:
            switch(this.sweepStep) {
            case 0:
               frame = 2;
               x = this.baseYB[lanes[index]] - 2;
               y = 97;
               this.sweepStep = 1;
               break;
            case 1:
               frame = 2;
               x = this.baseYB[lanes[index]];
               y = 97;
               this.sweepStep = 2;
               break;
            case 2:
               frame = 2;
               x = this.baseYB[lanes[index]] + 2;
               y = 97;
               this.sweepStep = 3;
               break;
            case 3:
               frame = 2;
               x = this.baseYB[lanes[index]] + 2;
               y = 97;
               this.sweepStep = 3;
            }

            y += 5;
            PrinceCanvas.drawWorldSprite(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - (120 - this.frameWidths[frame] - this.anchorX[frame]), y - this.anchorY[frame]);
         }
         break;
      }
      // Opening sequence: frames 0, 0, 1 and 6 along rowOffsets 0, 7, 14 and 20, then drawBase at
      // rowOffsets[27] + 32, held at step 5; side makes no difference.
      case 26:
         switch(side) {
         case 0:
         case 1:
            switch(this.enterStep) {
            case 0:
               x = GameScreen.rowOffsets[0] + this.baseX[lanes[0]];
               PrinceCanvas.drawClippedImage(x, 102, this.frameWidths[0], this.frameHeights[0], PrinceCanvas.bikeImage, x - this.anchorX[0], 102 - this.anchorY[0], 20);
               this.enterStep = 1;
               break;
            case 1:
               x = GameScreen.rowOffsets[7] + this.baseX[lanes[0]];
               PrinceCanvas.drawClippedImage(x, 99, this.frameWidths[0], this.frameHeights[0], PrinceCanvas.bikeImage, x - this.anchorX[0], 99 - this.anchorY[0], 20);
               this.enterStep = 2;
               break;
            case 2:
               x = GameScreen.rowOffsets[14] + this.baseX[lanes[0]] + 10;
               PrinceCanvas.drawClippedImage(x, 97, this.frameWidths[1], this.frameHeights[1], PrinceCanvas.bikeImage, x - this.anchorX[1], 97 - this.anchorY[1], 20);
               this.enterStep = 3;
               break;
            case 3:
               x = GameScreen.rowOffsets[20] + this.baseX[lanes[0]] + 14;
               PrinceCanvas.drawClippedImage(x, 97, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, x - this.anchorX[6], 97 - this.anchorY[6], 20);
               this.enterStep = 4;
               break;
            case 4:
               x = GameScreen.rowOffsets[27] + this.baseX[lanes[0]] + 32;
               this.enterStep = 5;
               this.drawBase(x, 83);
               break;
            case 5:
               x = GameScreen.rowOffsets[27] + this.baseX[lanes[0]] + 32;
               this.enterStep = 5;
               this.drawBase(x, 83);
            }
         }
         break;
      // Banner: drawBase swaying +2, 0, -2, 0 around rowOffsets[27] + baseX[1] + 22 at y 83,
      // looping after step 3 so it never holds. With rowOffsets[27] at 0 the centre is 85 + 22 =
      // 107.
      case 27:
         switch(side) {
         case 0:
         case 1:
            switch(this.bannerStep) {
            case 0:
               x = GameScreen.rowOffsets[27] + this.baseX[1] + 22 + 2;
               fixedY = 83;
               this.bannerStep = 1;
               break;
            case 1:
               x = GameScreen.rowOffsets[27] + this.baseX[1] + 22;
               fixedY = 83;
               this.bannerStep = 2;
               break;
            case 2:
               x = GameScreen.rowOffsets[27] + this.baseX[1] + 22 - 2;
               fixedY = 83;
               this.bannerStep = 3;
               break;
            case 3:
               x = GameScreen.rowOffsets[27] + this.baseX[1] + 22;
               fixedY = 83;
               this.bannerStep = 0;
            }

            this.drawBase(x, fixedY);
         }
         break;
      // Middle-lane strike: frame 7, then frame 13 moving one pixel left per step from x 56 to 52
      // plus lateralOffset as y goes from 91 to 101; step 5 holds.
      case 28: {
         int y = 0;
         switch(side) {
         case 0:
         case 1:
            switch(this.wagStep) {
            case 0:
               frame = 7;
               x = 62 + GameScreen.lateralOffset - 6;
               y = 91;
               this.wagStep = 1;
               break;
            case 1:
               frame = 13;
               x = 61 + GameScreen.lateralOffset - 6;
               y = 93;
               this.wagStep = 2;
               break;
            case 2:
               frame = 13;
               x = 60 + GameScreen.lateralOffset - 6;
               y = 96;
               this.wagStep = 3;
               break;
            case 3:
               frame = 13;
               x = 59 + GameScreen.lateralOffset - 6;
               y = 98;
               this.wagStep = 4;
               break;
            case 4:
               frame = 13;
               x = 58 + GameScreen.lateralOffset - 6;
               y = 101;
               this.wagStep = 5;
               break;
            case 5:
               frame = 13;
               x = 58 + GameScreen.lateralOffset - 6;
               y = 101;
               this.wagStep = 5;
            }

            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
         }
         break;
      }
      // Side-lane strike: frame 8, then frame 12 moving about 8 pixels per step away from the
      // centre, left for side 0 and right for side 1, as y goes from 91 to 101; step 5 holds.
      case 29: {
         int y = 0;
         switch(side) {
         case 0:
            switch(this.turnStep) {
            case 0:
               frame = 8;
               x = 49 + GameScreen.lateralOffset - 5;
               y = 91;
               this.turnStep = 1;
               break;
            case 1:
               frame = 12;
               x = 41 + GameScreen.lateralOffset - 5;
               y = 93;
               this.turnStep = 2;
               break;
            case 2:
               frame = 12;
               x = 33 + GameScreen.lateralOffset - 5;
               y = 96;
               this.turnStep = 3;
               break;
            case 3:
               frame = 12;
               x = 26 + GameScreen.lateralOffset - 5;
               y = 98;
               this.turnStep = 4;
               break;
            case 4:
               frame = 12;
               x = 18 + GameScreen.lateralOffset - 5;
               y = 101;
               this.turnStep = 5;
               break;
            case 5:
               frame = 12;
               x = 18 + GameScreen.lateralOffset - 5;
               y = 101;
               this.turnStep = 5;
            }

            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
            break;
         case 1:
            switch(this.turnStep) {
            case 0:
               frame = 8;
               x = 49 + GameScreen.lateralOffset + 20;
               y = 91;
               this.turnStep = 1;
               break;
            case 1:
               frame = 12;
               x = 57 + GameScreen.lateralOffset + 20;
               y = 93;
               this.turnStep = 2;
               break;
            case 2:
               frame = 12;
               x = 65 + GameScreen.lateralOffset + 20;
               y = 96;
               this.turnStep = 3;
               break;
            case 3:
               frame = 12;
               x = 72 + GameScreen.lateralOffset + 20;
               y = 98;
               this.turnStep = 4;
               break;
            case 4:
               frame = 12;
               x = 80 + GameScreen.lateralOffset + 20;
               y = 101;
               this.turnStep = 5;
               break;
            case 5:
               frame = 12;
               x = 80 + GameScreen.lateralOffset + 20;
               y = 101;
               this.turnStep = 5;
            }

            PrinceCanvas.drawWorldSprite(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - (120 - this.frameWidths[frame] - this.anchorX[frame]), y - this.anchorY[frame]);
         }
         break;
      }
      // Closing blink: frame 16 drawn three times at the centre position, holding at step 2.
      case 30: {
         int y = 0;
         switch(side) {
         case 0:
         case 1:
            switch(this.blinkStep) {
            case 0:
               frame = 16;
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               y = 83;
               this.blinkStep = 1;
               break;
            case 1:
               frame = 16;
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               y = 83;
               this.blinkStep = 2;
               break;
            case 2:
               frame = 16;
               x = PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset;
               y = 83;
               this.blinkStep = 2;
            }

            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
         }
         break;
      }
      case 39: {
         // Both the pending-attack burst in paintAll and stepIntroTarget drive this animation
         // through the one cycleStep, and each resets it at 3.
         int cycleX = GameScreen.rowOffsets[27] + this.baseX[1] + 22;
         switch(this.cycleStep) {
         case 0:
            frame = 3;
            this.cycleStep = 1;
            break;
         case 1:
            frame = 2;
            this.cycleStep = 2;
            break;
         case 2:
            frame = 4;
            this.cycleStep = 3;
            break;
         case 3:
            frame = 4;
            this.cycleStep = 3;
         }

         // The frames index the blastImage tables: 3, then 2, then 4, which is held.
         PrinceCanvas.drawClippedImage(cycleX, 83, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, cycleX - spriteOffsetX[frame], 83 - spriteOffsetY[frame], 20);
         break;
      }
      // Middle-lane pickup: 56 uses hpImage frames 3–5 and 102 frames 0–2 through shift. Each step
      // lasts three calls because frameTicks must pass 2; frameCounter stops at 6, so after 18
      // calls the last pose keeps drawing until the caller resets it.
      case 56:
      case 102: {
         int y = 0;
         int shift;
         if(animation == 56) {
            shift = 3;
         } else {
            shift = 0;
         }

         switch(side) {
         case 0:
         case 1:
            switch(this.frameCounter) {
            case 0:
               frame = (byte)(0 + shift);
               x = 62 + GameScreen.lateralOffset;
               y = 89;
               break;
            case 1:
               frame = (byte)(0 + shift);
               x = 62 + GameScreen.lateralOffset;
               y = 92;
               break;
            case 2:
               frame = (byte)(1 + shift);
               x = 60 + GameScreen.lateralOffset;
               y = 97;
               break;
            case 3:
               frame = (byte)(1 + shift);
               x = 60 + GameScreen.lateralOffset;
               y = 102;
               break;
            case 4:
               frame = (byte)(2 + shift);
               x = 55 + GameScreen.lateralOffset;
               y = 110;
               break;
            case 5:
               frame = (byte)(2 + shift);
               x = 55 + GameScreen.lateralOffset;
               y = 117;
               break;
            case 6:
               frame = (byte)(2 + shift);
               x = 55 + GameScreen.lateralOffset;
               y = 123;
            }

            PrinceCanvas.drawClippedImage(x, y, this.tailWidths[frame], this.tailHeights[frame], PrinceCanvas.hpImage, x - this.tailAnchorX[frame], y - this.tailAnchorY[frame], 20);
            ++this.frameTicks;
            if(this.frameTicks > 2) {
               this.frameTicks = 0;
               if(this.frameCounter < 6) {
                  ++this.frameCounter;
               }
            }
         }
         break;
      }
      // Side-lane pickup: each step lasts five calls because frameTicksB must pass 4, and
      // frameCounterB wraps to 0 after step 6, so callers see the value 6 only during those five
      // calls.
      case 57:
      case 101: {
         int y = 0;
         int shift;
         if(animation == 57) {
            shift = 3;
         } else {
            shift = 0;
         }

         switch(side) {
         case 0:
         case 1:
            switch(this.frameCounterB) {
            case 0:
               frame = (byte)(0 + shift);
               y = 89;
               break;
            case 1:
               frame = (byte)(0 + shift);
               y = 92;
               break;
            case 2:
               frame = (byte)(1 + shift);
               y = 97;
               break;
            case 3:
               frame = (byte)(1 + shift);
               y = 102;
               break;
            case 4:
               frame = (byte)(2 + shift);
               y = 110;
               break;
            case 5:
               frame = (byte)(2 + shift);
               y = 117;
               break;
            case 6:
               frame = (byte)(2 + shift);
               y = 123;
            }

            // Every step 0–6 sets a positive y, so x comes from leftFramesB or rightFramesB at the
            // current step.
            if(y > 0) {
               if(side == 0) {
                  x = this.leftFramesB[this.frameCounterB] + GameScreen.lateralOffset;
               } else {
                  x = this.rightFramesB[this.frameCounterB] + GameScreen.lateralOffset;
               }
            }

            PrinceCanvas.drawClippedImage(x, y, this.tailWidths[frame], this.tailHeights[frame], PrinceCanvas.hpImage, x - this.tailAnchorX[frame], y - this.tailAnchorY[frame], 20);
            ++this.frameTicksB;
            if(this.frameTicksB > 4) {
               this.frameTicksB = 0;
               if(this.frameCounterB < 6) {
                  ++this.frameCounterB;
               } else {
                  this.frameCounterB = 0;
               }
            }
         }
         break;
      }
      // Fade after a kill: step 0 draws the armed pose, steps 1–6 show blastImage frames 0, 1, 5,
      // 3, 2 and 4 at the base position, and step 6 holds. x comes from baseYA on either side.
      case 61:
         switch(side) {
         case 0:
         case 1:
            switch(this.fadeStep) {
            case 0:
               x = this.baseYA[lanes[index]] - 2;
               fixedY = 97;
               this.drawArmed(x, 97);
               this.fadeStep = 1;
               break;
            case 1:
               frame = 0;
               x = this.baseYA[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStep = 2;
               break;
            case 2:
               frame = 1;
               x = this.baseYA[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStep = 3;
               break;
            case 3:
               frame = 5;
               x = this.baseYA[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStep = 4;
               break;
            case 4:
               frame = 3;
               x = this.baseYA[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStep = 5;
               break;
            case 5:
               frame = 2;
               x = this.baseYA[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStep = 6;
               break;
            case 6:
               frame = 4;
               x = this.baseYA[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStep = 6;
            }

            // The test runs after the step has advanced, so it holds on every call that started at
            // 0–6. On the first call both the armed pose and blastImage frame 0 are drawn.
            if(this.fadeStep >= 1 && this.fadeStep <= 6) {
               PrinceCanvas.drawClippedImage(x, fixedY, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, x - spriteOffsetX[frame], fixedY - spriteOffsetY[frame], 20);
            }
         }
         break;
      // The same fade with its own counter fadeStepB and x from baseYB.
      case 62:
         switch(side) {
         case 0:
         case 1:
            switch(this.fadeStepB) {
            case 0:
               x = this.baseYB[lanes[index]] - 2;
               fixedY = 97;
               this.drawArmed(x, 97);
               this.fadeStepB = 1;
               break;
            case 1:
               frame = 0;
               x = this.baseYB[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStepB = 2;
               break;
            case 2:
               frame = 1;
               x = this.baseYB[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStepB = 3;
               break;
            case 3:
               frame = 5;
               x = this.baseYB[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStepB = 4;
               break;
            case 4:
               frame = 3;
               x = this.baseYB[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStepB = 5;
               break;
            case 5:
               frame = 2;
               x = this.baseYB[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStepB = 6;
               break;
            case 6:
               frame = 4;
               x = this.baseYB[lanes[index]] - 2;
               fixedY = 97;
               this.fadeStepB = 6;
            }

            if(this.fadeStepB >= 1 && this.fadeStepB <= 6) {
               PrinceCanvas.drawClippedImage(x, fixedY, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, x - spriteOffsetX[frame], fixedY - spriteOffsetY[frame], 20);
            }
         }
         break;
      // Same frame order as the fade but at rowOffsets[27] + baseX[1] + 22 and y 79, with the
      // armed pose at step 0 and its own counter pulseStep.
      case 65: {
         int pulseX = GameScreen.rowOffsets[27] + this.baseX[1] + 22;
         switch(side) {
         case 0:
         case 1:
            switch(this.pulseStep) {
            case 0:
               this.drawArmed(pulseX, 79);
               this.pulseStep = 1;
               break;
            case 1:
               frame = 0;
               this.pulseStep = 2;
               break;
            case 2:
               frame = 1;
               this.pulseStep = 3;
               break;
            case 3:
               frame = 5;
               this.pulseStep = 4;
               break;
            case 4:
               frame = 3;
               this.pulseStep = 5;
               break;
            case 5:
               frame = 2;
               this.pulseStep = 6;
               break;
            case 6:
               frame = 4;
               this.pulseStep = 6;
            }

            if(this.pulseStep >= 1 && this.pulseStep <= 6) {
               PrinceCanvas.drawClippedImage(pulseX, 79, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, pulseX - spriteOffsetX[frame], 79 - spriteOffsetY[frame], 20);
            }
         }
         break;
      }
      // Like sweep 22 but with its own counter, no 5-pixel drop, and side 1 starting on the base
      // rather than 2 pixels left.
      case 68: {
         int y = 0;
         switch(side) {
         case 0:
            switch(this.sweepStepB) {
            case 0:
               frame = 2;
               x = this.baseYA[lanes[index]] - 2;
               y = 97;
               this.sweepStepB = 1;
               break;
            case 1:
               frame = 2;
               x = this.baseYA[lanes[index]];
               y = 97;
               this.sweepStepB = 2;
               break;
            case 2:
               frame = 2;
               x = this.baseYA[lanes[index]] + 2;
               y = 97;
               this.sweepStepB = 3;
               break;
            case 3:
               frame = 2;
               x = this.baseYA[lanes[index]] + 2;
               y = 97;
               this.sweepStepB = 3;
            }

            PrinceCanvas.drawClippedImage(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - this.anchorX[frame], y - this.anchorY[frame], 20);
            break;
         case 1:
            switch(this.sweepStepB) {
            case 0:
               frame = 2;
               x = this.baseYB[lanes[index]];
               y = 97;
               this.sweepStepB = 1;
               break;
            case 1:
               frame = 2;
               x = this.baseYB[lanes[index]];
               y = 97;
               this.sweepStepB = 2;
               break;
            case 2:
               frame = 2;
               x = this.baseYB[lanes[index]] + 2;
               y = 97;
               this.sweepStepB = 3;
               break;
            case 3:
               frame = 2;
               x = this.baseYB[lanes[index]] + 2;
               y = 97;
               this.sweepStepB = 3;
            }

            PrinceCanvas.drawWorldSprite(x, y, this.frameWidths[frame], this.frameHeights[frame], PrinceCanvas.bikeImage, x - (120 - this.frameWidths[frame] - this.anchorX[frame]), y - this.anchorY[frame]);
         }
         break;
      }
      // Draws nothing: hitCount rises by one every fifth call up to 4, so a type 16 actor reaches
      // 4 after 20 calls.
      case 86:
         ++this.tickCounter;
         if(this.tickCounter == 5) {
            this.tickCounter = 0;
            if(this.hitCount < 4) {
               ++this.hitCount;
            }
         }
         break;
      // Walking hazard in the side lanes: y goes from 88 to 118 while x follows leftFrames or
      // rightFrames by step; three calls per step, holding at step 6 after 18 calls. The index
      // argument is not read here.
      case 97: {
         int y = 0;
         switch(side) {
         case 0:
         case 1:
            switch(this.walkStep) {
            case 0:
               frame = 0;
               y = 88;
               break;
            case 1:
               frame = 0;
               y = 90;
               break;
            case 2:
               frame = 1;
               y = 89;
               break;
            case 3:
               frame = 1;
               y = 94;
               break;
            case 4:
               frame = 2;
               y = 99;
               break;
            case 5:
               frame = 2;
               y = 108;
               break;
            case 6:
               frame = 2;
               y = 118;
            }

            if(y > 0) {
               if(side == 0) {
                  x = this.leftFrames[this.walkStep] + GameScreen.lateralOffset;
               } else {
                  x = this.rightFrames[this.walkStep] + GameScreen.lateralOffset;
               }
            }

            // obstacleImage uses the three-frame alt tables, so frame stays within 0–2.
            PrinceCanvas.drawClippedImage(x, y, this.altSheetX[frame], this.altSheetY[frame], PrinceCanvas.obstacleImage, x - this.altAnchorX[frame], y - this.altAnchorY[frame], 20);
            ++this.walkTicks;
            if(this.walkTicks > 2) {
               this.walkTicks = 0;
               if(this.walkStep < 6) {
                  ++this.walkStep;
               }
            }
         }
         break;
      }
      // Middle-lane hazard with x moving from 60 to 56 plus lateralOffset and its own counters;
      // same timing as 97.
      case 98: {
         int y = 0;
         switch(side) {
         case 0:
         case 1:
            switch(this.walkStepB) {
            case 0:
               frame = 0;
               x = 60 + GameScreen.lateralOffset;
               y = 85;
               break;
            case 1:
               frame = 0;
               x = 59 + GameScreen.lateralOffset;
               y = 89;
               break;
            case 2:
               frame = 1;
               x = 59 + GameScreen.lateralOffset;
               y = 89;
               break;
            case 3:
               frame = 1;
               x = 59 + GameScreen.lateralOffset;
               y = 94;
               break;
            case 4:
               frame = 2;
               x = 56 + GameScreen.lateralOffset;
               y = 99;
               break;
            case 5:
               frame = 2;
               x = 56 + GameScreen.lateralOffset;
               y = 108;
               break;
            case 6:
               frame = 2;
               x = 56 + GameScreen.lateralOffset;
               y = 118;
            }

            PrinceCanvas.drawClippedImage(x, y, this.altSheetX[frame], this.altSheetY[frame], PrinceCanvas.obstacleImage, x - this.altAnchorX[frame], y - this.altAnchorY[frame], 20);
            ++this.walkTicksB;
            if(this.walkTicksB > 2) {
               this.walkTicksB = 0;
               if(this.walkStepB < 6) {
                  ++this.walkStepB;
               }
            }
         }
         break;
      }
      }

   }


   /**
    * Frame 6 over frame 14, 26 pixels lower; used for the first lunge step.
    */
   private void drawPairLow(int x, int y) {
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, x - this.anchorX[6], y - this.anchorY[6], 20);
      PrinceCanvas.drawClippedImage(x, y + 26, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, x - this.anchorX[14], y + 26 - this.anchorY[14], 20);
   }


   /**
    * As drawPairLow with a 34-pixel gap; used for the second lunge step.
    */
   private void drawPairHigh(int x, int y) {
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, x - this.anchorX[6], y - this.anchorY[6], 20);
      PrinceCanvas.drawClippedImage(x, y + 34, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, x - this.anchorX[14], y + 34 - this.anchorY[14], 20);
   }


   /**
    * Frame 3 over frame 14, 47 pixels lower. Across the lunge the gaps widen as the top climbs, so
    * frame 14 stays at y 123: 97 + 26, 89 + 34, 76 + 47 and 66 + 57.
    */
   private void drawPairMid(int x, int y) {
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[3], this.frameHeights[3], PrinceCanvas.bikeImage, x - this.anchorX[3], y - this.anchorY[3], 20);
      PrinceCanvas.drawClippedImage(x, y + 47, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, x - this.anchorX[14], y + 47 - this.anchorY[14], 20);
   }


   /**
    * Frame 6, frame 11 at (+11, +12) and frame 14 57 pixels below; from y 66 that puts frame 14 at
    * 123, matching the lower lunge poses.
    */
   private void drawBodyParts(int x, int y) {
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, x - this.anchorX[6], y - this.anchorY[6], 20);
      PrinceCanvas.drawClippedImage(x + 11, y + 12, this.frameWidths[11], this.frameHeights[11], PrinceCanvas.bikeImage, x + 11 - this.anchorX[11], y + 12 - this.anchorY[11], 20);
      PrinceCanvas.drawClippedImage(x, y + 57, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, x - this.anchorX[14], y + 57 - this.anchorY[14], 20);
   }


   /**
    * As drawBodyParts but with frame 11 one pixel further left and frame 14 at +60, so from y 66
    * it lands at 126.
    */
   private void drawWideBody(int x, int y) {
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, x - this.anchorX[6], y - this.anchorY[6], 20);
      PrinceCanvas.drawClippedImage(x + 10, y + 12, this.frameWidths[11], this.frameHeights[11], PrinceCanvas.bikeImage, x + 10 - this.anchorX[11], y + 12 - this.anchorY[11], 20);
      PrinceCanvas.drawClippedImage(x, y + 60, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, x - this.anchorX[14], y + 60 - this.anchorY[14], 20);
   }


   /**
    * Frame 3 with frame 15 one pixel right and 28 pixels below.
    */
   private void drawTallBody(int x, int y) {
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[3], this.frameHeights[3], PrinceCanvas.bikeImage, x - this.anchorX[3], y - this.anchorY[3], 20);
      PrinceCanvas.drawClippedImage(x + 1, y + 28, this.frameWidths[15], this.frameHeights[15], PrinceCanvas.bikeImage, x + 1 - this.anchorX[15], y + 28 - this.anchorY[15], 20);
   }


   /**
    * Frame 4 with frame 15 15 pixels below at the same x; the banner, opening and show poses build
    * on it.
    */
   private void drawBase(int x, int y) {
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[4], this.frameHeights[4], PrinceCanvas.bikeImage, x - this.anchorX[4], y - this.anchorY[4], 20);
      PrinceCanvas.drawClippedImage(x + 0, y + 15, this.frameWidths[15], this.frameHeights[15], PrinceCanvas.bikeImage, x + 0 - this.anchorX[15], y + 15 - this.anchorY[15], 20);
   }


   /**
    * blastImage frame 2 is drawn first, at (x + 9, y + 4), so the body parts drawn after it cover
    * it.
    */
   private void drawArmed(int x, int y) {
      PrinceCanvas.drawClippedImage(x + 9, y + 4, sheetX[2], sheetY[2], PrinceCanvas.blastImage, x + 9 - spriteOffsetX[2], y + 4 - spriteOffsetY[2], 20);
      PrinceCanvas.drawClippedImage(x, y, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, x - this.anchorX[6], y - this.anchorY[6], 20);
      PrinceCanvas.drawClippedImage(x + 0, y + 26, this.frameWidths[14], this.frameHeights[14], PrinceCanvas.bikeImage, x + 0 - this.anchorX[14], y + 26 - this.anchorY[14], 20);
   }


   /**
    * Starts waiting slots: a slot in state 0 moves to state 1 once tickCount reaches its
    * threshold, unless it is flagged dead or rider.state is 10. Starting a type 3 slot snaps it to
    * the rider's lane when laneIndex is not 2, so laneIndex 3 gives lane 2; at laneIndex 2 it
    * keeps its table lane.
    */
   public final void updateTargets() {
      int slot = 0;

      while(slot <= actorTypes.length - 1) {
         this.stateValue = (Integer)states.elementAt(slot);
         if(this.stateValue.intValue() == 0 && GameScreen.rider.state != 10 && GameScreen.tickCount >= spawnThresholds[slot] && !deadFlags[slot]) {
            if(actorTypes[slot] == 3 && GameScreen.laneIndex != 2) {
               lanes[slot] = GameScreen.laneIndex - 1;
            }

            states.setElementAt(new Integer(1), slot);
         }

         ++slot;
      }

   }


   /**
    * Steps and draws every started slot once per frame, choosing the step by actor type and the
    * state cached at the start of the slot's turn, then paints the collect effect. Types 5, 3 and
    * 6 first refresh elapsedTicks, and type 16 first runs checkHits. An exception thrown while a
    * slot is handled ends the slot loop for this frame, but paintDropEffect still runs.
    */
   public final void paintAll(Graphics g) {
      GraphicsHelper.forGraphics(g);
      int slot = 0;

      try {
         while(slot <= actorTypes.length - 1) {
            this.stateValue = (Integer)states.elementAt(slot);
            // States 0 (waiting) and 8 (finished) are skipped; a step method's setElementAt takes
            // effect next frame because stateValue was read before the call.
            if(this.stateValue.intValue() != 0 && this.stateValue.intValue() != 8) {
               if(actorTypes[slot] == 16) {
                  // checkHits runs before the step, but the step is chosen from the stateValue
                  // read above, so a hit this frame changes the step only on the next frame.
                  this.checkHits(slot);
                  if(this.stateValue.intValue() == 1) {
                     this.stepOpenTarget(g, slot);
                  } else if(this.stateValue.intValue() == 5) {
                     this.stepBurstTarget(g, slot);
                  }
               } else if(actorTypes[slot] == 5) {
                  // Example: tickCount 50 and threshold 30 give 20 elapsed ticks.
                  elapsedTicks[slot] = GameScreen.tickCount - spawnThresholds[slot];
                  // In the main phase the actor may push the rider out of a shared side lane and
                  // blocks lane changes toward itself; in any other phase both moves are allowed
                  // again.
                  if(movePhase[slot] == 5) {
                     this.resolveLane(slot);
                     flagLaneFree(slot);
                  } else {
                     canMoveUp = true;
                     canMoveDown = true;
                  }

                  if(this.stateValue.intValue() == 1) {
                     this.stepTarget(g, slot);
                  } else if(this.stateValue.intValue() == 2) {
                     this.stepHitTarget(g, slot);
                  } else if(this.stateValue.intValue() == 5) {
                     this.stepBonusTarget(g, slot);
                  } else if(this.stateValue.intValue() == 4) {
                     this.stepRisingTarget(slot);
                  } else if(this.stateValue.intValue() == 3) {
                     this.stepFallingTarget(g, slot);
                  } else if(this.stateValue.intValue() == 9) {
                     this.stepSwingTarget(g, slot);
                  }
               } else if(actorTypes[slot] == 3) {
                  elapsedTicks[slot] = GameScreen.tickCount - spawnThresholds[slot];
                  if(this.stateValue.intValue() == 1) {
                     this.stepSpinTarget(g, slot);
                  } else if(this.stateValue.intValue() == 2) {
                     this.stepBirdTarget(g, slot);
                  } else if(this.stateValue.intValue() == 3) {
                     this.stepSinkTarget(g, slot);
                  } else if(this.stateValue.intValue() == 4) {
                     this.stepDownTarget(g, slot);
                  }
               } else if(actorTypes[slot] == 6) {
                  elapsedTicks[slot] = GameScreen.tickCount - spawnThresholds[slot];
                  // A type 6 actor still in state 1 more than 12 ticks after its threshold is
                  // flagged dead with movePhase 6, so stepRunTarget plays its closing blink; with
                  // threshold 30 that happens from tick 43.
                  if(elapsedTicks[slot] > 12 && this.stateValue.intValue() == 1) {
                     states.setElementAt(new Integer(1), slot);
                     movePhase[slot] = 6;
                     deadFlags[slot] = true;
                  }

                  // Scans the rider's three shots while the actor is alive in its main phase. A
                  // shot lands when it is active and either in phase 1 at phaseStep 4, or in phase
                  // 2 at phaseStep 3 with variant 1, 2 or 3; a landed shot is switched off and
                  // reset, queues the hit burst and calls countdownTarget.
                  if(movePhase[slot] == 5 && !deadFlags[slot]) {
                     for(int shot = 0; shot < 3; ++shot) {
                        if(GameScreen.rider.active[shot] == 1) {
                           if(GameScreen.rider.phase[shot] == 1) {
                              if(GameScreen.rider.variant[shot] == 1) {
                                 if(GameScreen.rider.phaseStep[shot] == 4) {
                                    this.hasPendingAttack = true;
                                    GameScreen.rider.active[shot] = 0;
                                    GameScreen.rider.phaseStep[shot] = 0;
                                    this.countdownTarget(slot);
                                 }
                              } else if(GameScreen.rider.variant[shot] == 2) {
                                 if(GameScreen.rider.phaseStep[shot] == 4) {
                                    this.hasPendingAttack = true;
                                    GameScreen.rider.active[shot] = 0;
                                    GameScreen.rider.phaseStep[shot] = 0;
                                    this.countdownTarget(slot);
                                 }
                              } else if(GameScreen.rider.phaseStep[shot] == 4) {
                                 this.hasPendingAttack = true;
                                 GameScreen.rider.active[shot] = 0;
                                 GameScreen.rider.phaseStep[shot] = 0;
                                 this.countdownTarget(slot);
                              }
                           }

                           if(GameScreen.rider.phase[shot] == 2) {
                              if(GameScreen.rider.variant[shot] != 1 && GameScreen.rider.variant[shot] != 3) {
                                 if(GameScreen.rider.variant[shot] == 2 && GameScreen.rider.phaseStep[shot] == 3) {
                                    this.hasPendingAttack = true;
                                    GameScreen.rider.active[shot] = 0;
                                    GameScreen.rider.phaseStep[shot] = 0;
                                    this.countdownTarget(slot);
                                 }
                              } else if(GameScreen.rider.phaseStep[shot] == 3) {
                                 this.hasPendingAttack = true;
                                 GameScreen.rider.active[shot] = 0;
                                 GameScreen.rider.phaseStep[shot] = 0;
                                 this.countdownTarget(slot);
                              }
                           }
                        }
                     }
                  }

                  if(this.stateValue.intValue() == 1) {
                     this.stepRunTarget(g, slot);
                  } else if(this.stateValue.intValue() == 2) {
                     this.stepShowTarget(g, slot);
                  } else if(this.stateValue.intValue() == 6) {
                     this.stepLeapTarget(g, slot);
                  } else if(this.stateValue.intValue() == 3) {
                     this.stepDropTarget(g, slot);
                  } else if(this.stateValue.intValue() == 4) {
                     this.stepPopTarget(g, slot);
                  } else if(this.stateValue.intValue() == 5) {
                     this.stepIntroTarget(g, slot);
                  } else if(this.stateValue.intValue() == 9) {
                     this.stepFlipTarget(g, slot);
                  }

                  // The hit burst draws over whatever step ran above and clears the flag when
                  // cycle animation 39 reaches step 3.
                  if(this.hasPendingAttack) {
                     if(lanes[slot] == 0 && this.stateValue.intValue() == 6 || lanes[slot] != 2 || this.stateValue.intValue() == 6) {
                        ;
                     }

                     this.drawAnimation(g, (byte)39, (byte)0, slot);
                     if(this.cycleStep == 3) {
                        this.cycleStep = 0;
                        this.hasPendingAttack = false;
                     }
                  }
               }
            }

            ++slot;
         }
      } catch (Exception ignored) {
         ;
      }

      // Runs after all slots so the collect image draws over the actors.
      this.paintDropEffect(g);
   }


   /**
    * Type 5 actor in state 1. In movePhase 6 it throws into place and then enters phase 5, or once
    * dead plays the slash and finishes with state 8. In phase 5 it shifts to a lane beside the
    * rider, bobs facing the rider, and every 2 elapsed ticks may start an attack (state 2) or,
    * after 13 ticks, slide away through state 3 or 4.
    */
   private void stepTarget(Graphics g, int slot) {
      if(movePhase[slot] == 6) {
         if(!deadFlags[slot]) {
            // busy stays set for the whole throw and is cleared only when the slash ends.
            busy = true;
            if(lanes[slot] == 0) {
               this.drawAnimation(g, (byte)13, (byte)0, slot);
            } else {
               this.drawAnimation(g, (byte)13, (byte)1, slot);
            }

            // Step 3 is the held last pose; resetting throwStep lets the next throw start from
            // step 0, and lastTick starts the decision clock.
            if(this.throwStep == 3) {
               this.throwStep = 0;
               movePhase[slot] = 5;
               lastTick[slot] = elapsedTicks[slot];
            }
         } else {
            if(lanes[slot] == 0) {
               this.drawAnimation(g, (byte)21, (byte)0, slot);
            } else {
               this.drawAnimation(g, (byte)21, (byte)1, slot);
            }

            // The slash holds at step 2; at that point the actor is finished and the phase 5 work
            // is skipped.
            if(this.slashStep == 2) {
               busy = false;
               this.slashStep = 0;
               states.setElementAt(new Integer(8), slot);
               return;
            }
         }
      } else if(movePhase[slot] == 5) {
         // Lane follow: an actor not in the rider's lane moves to a lane beside it, never into it.
         // With the rider in lane 1 a side-lane actor keeps its lane; with the rider in a side
         // lane the actor takes lane 1. Example: rider laneIndex 3 (lane 2) and actor lane 0 give
         // lane 1. With advanceFlags the lane change waits until more than 3 ticks have passed,
         // though xOffset changes at once.
         if(Math.abs(GameScreen.laneIndex - 1 - lanes[slot]) >= 1 && advanceFlags[slot]) {
            if(lanes[slot] <= GameScreen.laneIndex - 1) {
               if(GameScreen.laneIndex == 2) {
                  xOffset[slot] = GameScreen.laneOffset - 5;
                  if(elapsedTicks[slot] > 3) {
                     lanes[slot] = 0;
                  }
               } else {
                  xOffset[slot] = GameScreen.laneOffset + 5;
                  if(elapsedTicks[slot] > 3) {
                     lanes[slot] = 1;
                  }
               }
            } else if(GameScreen.laneIndex == 2) {
               xOffset[slot] = GameScreen.laneOffset + 7;
               if(elapsedTicks[slot] > 3) {
                  lanes[slot] = 2;
               }
            } else {
               xOffset[slot] = GameScreen.laneOffset - 5;
               if(elapsedTicks[slot] > 3) {
                  lanes[slot] = 1;
               }
            }
         } else if(elapsedTicks[slot] > 0 && Math.abs(GameScreen.laneIndex - 1 - lanes[slot]) >= 1 && !advanceFlags[slot]) {
            if(lanes[slot] <= GameScreen.laneIndex - 1) {
               if(GameScreen.laneIndex == 2) {
                  xOffset[slot] = GameScreen.laneOffset - 5;
                  lanes[slot] = 0;
               } else {
                  xOffset[slot] = GameScreen.laneOffset + 5;
                  lanes[slot] = 1;
               }
            } else if(GameScreen.laneIndex == 2) {
               xOffset[slot] = GameScreen.laneOffset + 7;
               lanes[slot] = 2;
            } else {
               xOffset[slot] = GameScreen.laneOffset - 5;
               lanes[slot] = 1;
            }
         }

         // The bob faces the rider: side 1 when the rider's lane number is below the actor's,
         // otherwise side 0.
         if(GameScreen.laneIndex - 1 < lanes[slot]) {
            this.drawAnimation(g, (byte)15, (byte)1, slot);
         } else {
            this.drawAnimation(g, (byte)15, (byte)0, slot);
         }

         // Decisions come every 2 elapsed ticks. An attack needs the actor alive, the rider
         // exactly one lane away and rider.state not 3, 4, 6 or 10.
         if(elapsedTicks[slot] - lastTick[slot] >= 2) {
            lastTick[slot] = elapsedTicks[slot];
            if(!deadFlags[slot] && Math.abs(GameScreen.laneIndex - (lanes[slot] + 1)) == 1 && GameScreen.rider.state != 3 && GameScreen.rider.state != 4 && GameScreen.rider.state != 6 && GameScreen.rider.state != 10) {
               // Inner slots start the attack only when neither neighbour's neighborStates entry
               // is 2; slot 0 and slots at or past neighborStates.length attack without the check.
               if(slot < neighborStates.length && slot > 0) {
                  if(neighborStates[slot + 1] != 2 && neighborStates[slot - 1] != 2) {
                     states.setElementAt(new Integer(2), slot);
                  }
               } else {
                  states.setElementAt(new Integer(2), slot);
               }
            }

            // Runs after the attack check, so past 13 ticks the slide state replaces any attack
            // just set: state 3 when the actor's lane is below the rider's, else state 4, both
            // starting from the spawnX recorded here.
            if(elapsedTicks[slot] > 13) {
               spawnX[slot] = GameScreen.rowOffsets[20] + this.baseX[lanes[slot]];
               if(lanes[slot] < GameScreen.laneIndex - 1) {
                  states.setElementAt(new Integer(3), slot);
               } else {
                  states.setElementAt(new Integer(4), slot);
               }
            }
         }

         // When Rider.spare is 3, each call counts down the timer as a landed hit would.
         if(Rider.spare == 3 && this.stateValue.intValue() != 5) {
            this.countdownTarget(slot);
         }
      }

   }


   /**
    * Type 5 actor in state 2. In phase 6 it just returns to state 1. In phase 5 it follows the
    * rider's lane as stepTarget does, with other xOffset values, then swings: the first call draws
    * step 0, and the second deals damage, draws step 1 and, with swingStep now 2, resets it and
    * returns to state 1.
    */
   private void stepHitTarget(Graphics g, int slot) {
      if(movePhase[slot] == 6) {
         states.setElementAt(new Integer(1), slot);
      } else if(movePhase[slot] == 5) {
         if(Math.abs(GameScreen.laneIndex - 1 - lanes[slot]) >= 1 && advanceFlags[slot]) {
            if(lanes[slot] < GameScreen.laneIndex - 1) {
               if(GameScreen.laneIndex == 2) {
                  xOffset[slot] = GameScreen.laneOffset + 12;
                  if(elapsedTicks[slot] > 3) {
                     lanes[slot] = 0;
                  }
               } else {
                  xOffset[slot] = GameScreen.laneOffset + 20;
                  if(elapsedTicks[slot] > 3) {
                     lanes[slot] = 1;
                  }
               }
            } else if(GameScreen.laneIndex == 2) {
               xOffset[slot] = GameScreen.laneOffset - 5;
               if(elapsedTicks[slot] > 3) {
                  lanes[slot] = 2;
               }
            } else {
               xOffset[slot] = GameScreen.laneOffset - 17;
               if(elapsedTicks[slot] > 3) {
                  lanes[slot] = 1;
               }
            }
         } else if(elapsedTicks[slot] > 0 && Math.abs(GameScreen.laneIndex - 1 - lanes[slot]) >= 1 && !advanceFlags[slot]) {
            if(lanes[slot] < GameScreen.laneIndex - 1) {
               if(GameScreen.laneIndex == 2) {
                  xOffset[slot] = GameScreen.laneOffset + 12;
                  lanes[slot] = 0;
               } else {
                  xOffset[slot] = GameScreen.laneOffset + 20;
                  lanes[slot] = 1;
               }
            } else if(GameScreen.laneIndex == 2) {
               xOffset[slot] = GameScreen.laneOffset - 5;
               lanes[slot] = 2;
            } else {
               xOffset[slot] = GameScreen.laneOffset - 17;
               lanes[slot] = 1;
            }
         }

         // Health falls by one only if the rider is not already in the state being set, 3 when the
         // actor's lane is above the rider's and 4 otherwise, so a rider already knocked that way
         // is not hit again.
         if(this.swingStep == 1) {
            if(GameScreen.laneIndex - 1 < lanes[slot]) {
               if(GameScreen.rider.state != 3) {
                  --GameScreen.health;
               }

               GameScreen.rider.state = 3;
               this.drawFrame(40, 0);
            } else {
               if(GameScreen.rider.state != 4) {
                  --GameScreen.health;
               }

               GameScreen.rider.state = 4;
               this.drawFrame(40, 0);
            }
         }

         if(GameScreen.laneIndex - 1 < lanes[slot]) {
            this.drawAnimation(g, (byte)14, (byte)0, slot);
         } else {
            this.drawAnimation(g, (byte)14, (byte)1, slot);
         }

         if(this.swingStep == 2) {
            this.swingStep = 0;
            states.setElementAt(new Integer(1), slot);
         }
      }

   }


   /**
    * Type 5 actor in state 5, which countdownTarget sets: plays sweep 68 (with advanceFlags) or 22
    * facing the rider, and returns to state 1 once that sweep's counter reaches 3, after three
    * calls.
    */
   private void stepBonusTarget(Graphics g, int slot) {
      if(lanes[slot] < GameScreen.laneIndex - 1) {
         if(advanceFlags[slot]) {
            this.drawAnimation(g, (byte)68, (byte)1, slot);
         } else {
            this.drawAnimation(g, (byte)22, (byte)1, slot);
         }
      } else if(advanceFlags[slot]) {
         this.drawAnimation(g, (byte)68, (byte)0, slot);
      } else {
         this.drawAnimation(g, (byte)22, (byte)0, slot);
      }

      if(this.sweepStep == 3) {
         this.sweepStep = 0;
         states.setElementAt(new Integer(1), slot);
      }

      if(this.sweepStepB == 3) {
         this.sweepStepB = 0;
         states.setElementAt(new Integer(1), slot);
      }

   }


   /**
    * Type 5 state 3: slides the actor left 4 pixels per call from spawnX, drawing frame 6 straight
    * through g with the TOP|LEFT anchor (20). Once x is no longer right of screenWidth/2 - 50 +
    * lateralOffset it takes lane 0, is flagged dead and returns to state 1 in movePhase 6, which
    * plays the slash. Example: screenWidth 128, lateralOffset 0 and spawnX 100 stop at drawOffset
    * 88 after 22 moves.
    */
   private void stepFallingTarget(Graphics g, int slot) {
      int x = spawnX[slot] - drawOffset[slot];
      g.setClip(x, 97, this.frameWidths[6], this.frameHeights[6]);
      g.drawImage(PrinceCanvas.bikeImage, x - this.anchorX[6], 97 - this.anchorY[6], 20);
      if(spawnX[slot] - drawOffset[slot] > PrinceCanvas.screenWidth / 2 - 30 + GameScreen.lateralOffset - 20) {
         drawOffset[slot] += 4;
      } else {
         lanes[slot] = 0;
         drawOffset[slot] = 0;
         deadFlags[slot] = true;
         movePhase[slot] = 6;
         states.setElementAt(new Integer(1), slot);
      }

   }


   /**
    * Type 5 state 4: the mirror of the falling slide, moving right 4 pixels per call until x
    * reaches screenWidth/2 + 15 + lateralOffset, then lane 2, flagged dead, movePhase 6 and state
    * 1.
    */
   private void stepRisingTarget(int slot) {
      int x = spawnX[slot] + drawOffset[slot];
      PrinceCanvas.drawClippedImage(x, 97, this.frameWidths[6], this.frameHeights[6], PrinceCanvas.bikeImage, x - this.anchorX[6], 97 - this.anchorY[6], 20);
      if(spawnX[slot] + drawOffset[slot] < PrinceCanvas.screenWidth / 2 - 15 + GameScreen.lateralOffset + 30) {
         drawOffset[slot] += 4;
      } else {
         lanes[slot] = 2;
         drawOffset[slot] = 0;
         deadFlags[slot] = true;
         movePhase[slot] = 6;
         states.setElementAt(new Integer(1), slot);
      }

   }


   /**
    * Type 5 state 9, entered when countdownTarget runs out the timer: plays fade 61 (with
    * advanceFlags) or 62, then finishes the slot with state 8, allows both lane moves again and
    * clears busy.
    */
   private void stepSwingTarget(Graphics g, int slot) {
      if(advanceFlags[slot]) {
         if(GameScreen.laneIndex - 1 < lanes[slot]) {
            if(this.fadeStep <= 1) {
               this.drawFrame(15, 0);
            }

            this.drawAnimation(g, (byte)61, (byte)1, slot);
         } else {
            if(this.fadeStep <= 1) {
               this.drawFrame(15, 0);
            }

            this.drawAnimation(g, (byte)61, (byte)0, slot);
         }

         // The fade holds at 6; the reset lets the next slot's fade start from step 0.
         if(this.fadeStep == 6) {
            states.setElementAt(new Integer(8), slot);
            this.fadeStep = 0;
            movePhase[slot] = 6;
            canMoveUp = true;
            canMoveDown = true;
            busy = false;
         }
      } else {
         if(GameScreen.laneIndex - 1 < lanes[slot]) {
            if(this.fadeStepB <= 1) {
               this.drawFrame(15, 0);
            }

            this.drawAnimation(g, (byte)62, (byte)1, slot);
         } else {
            if(this.fadeStepB <= 1) {
               this.drawFrame(15, 0);
            }

            this.drawAnimation(g, (byte)62, (byte)0, slot);
         }

         if(this.fadeStepB == 6) {
            states.setElementAt(new Integer(8), slot);
            this.fadeStepB = 0;
            movePhase[slot] = 6;
            canMoveUp = true;
            canMoveDown = true;
            busy = false;
         }
      }

   }


   /**
    * Type 3 actor in state 1. Alive in phase 6 it throws in, pushing the rider out of a shared
    * side lane on each call, then plays the lunge in phase 10 and enters phase 5, clearing busy.
    * Phase 5 holds the centred pose and, every 1 or 2 elapsed ticks, snaps to the rider's lane and
    * starts a charge (state 2) once more than 3 ticks have passed, or after 13 ticks goes to state
    * 4. Dead in phase 6, it plays the rising close and ends in state 8.
    */
   private void stepSpinTarget(Graphics g, int slot) {
      if(movePhase[slot] == 6) {
         if(!deadFlags[slot]) {
            busy = true;
            if(lanes[slot] == 2) {
               this.drawAnimation(g, (byte)13, (byte)1, slot);
            } else {
               this.drawAnimation(g, (byte)13, (byte)0, slot);
            }

            if(this.throwStep == 3) {
               this.throwStep = 0;
               movePhase[slot] = 10;
            }

            this.resolveLane(slot);
         } else {
            busy = false;
            // Called twice, so risingStep moves two steps per frame and the rise ends on the third
            // frame: 0 to 2, 2 to 4, then 4 to 5.
            this.drawAnimation(g, (byte)19, (byte)0, slot);
            this.drawAnimation(g, (byte)19, (byte)0, slot);
            if(this.risingStep == 5) {
               this.risingStep = 0;
               states.setElementAt(new Integer(8), slot);
            }
         }
      } else if(movePhase[slot] == 10) {
         if(lanes[slot] == 0) {
            this.drawAnimation(g, (byte)16, (byte)0, slot);
         } else {
            this.drawAnimation(g, (byte)16, (byte)1, slot);
         }

         // The lunge holds at step 4; the reset lets the next lunge start from step 0.
         if(this.lungeStep == 4) {
            this.lungeStep = 0;
            movePhase[slot] = 5;
            busy = false;
         }
      } else if(movePhase[slot] == 5) {
         // While rider.state is 5, the state a charge hit sets, lastTick follows elapsedTicks, so
         // the next charge waits until the rider leaves that state.
         if(GameScreen.rider.state == 5) {
            lastTick[slot] = elapsedTicks[slot];
         }

         this.drawAnimation(g, (byte)17, (byte)0, slot);
         int step;
         if(advanceFlags[slot]) {
            step = 2;
         } else {
            step = 1;
         }

         if(elapsedTicks[slot] - lastTick[slot] >= step) {
            lastTick[slot] = elapsedTicks[slot];
            if(!deadFlags[slot] && elapsedTicks[slot] > 3) {
               lanes[slot] = GameScreen.laneIndex - 1;
               states.setElementAt(new Integer(2), slot);
            }

            // Runs after the charge check, so past 13 ticks state 4 replaces state 2; spawnX then
            // holds lateralOffset, which bounds stepDownTarget's travel.
            if(elapsedTicks[slot] > 13) {
               states.setElementAt(new Integer(4), slot);
               spawnX[slot] = GameScreen.lateralOffset;
            }
         }
      }

   }


   /**
    * Type 3 state 3, entered when a charge ends: holds the centred pose while drawOffset grows by
    * 4 until it is at least |spawnX| - 3, then returns to state 1. Example: spawnX -40 gives a
    * bound of 37, passed after 10 moves, and state 1 on the eleventh call.
    */
   private void stepSinkTarget(Graphics g, int slot) {
      if(spawnX[slot] > 0) {
         ;
      }

      this.drawAnimation(g, (byte)17, (byte)0, slot);
      if(drawOffset[slot] < Math.abs(spawnX[slot]) - 3) {
         drawOffset[slot] += 4;
      } else {
         drawOffset[slot] = 0;
         states.setElementAt(new Integer(1), slot);
      }

   }


   /**
    * Type 3 state 4: like stepSinkTarget with 6-pixel moves and the bound |spawnX| - 12, then ends
    * the actor with spawnX 0, deadFlags set, movePhase 6 and state 1, which plays the rising
    * close. With spawnX 0 the bound is -12, so it ends on the first call.
    */
   private void stepDownTarget(Graphics g, int slot) {
      if(spawnX[slot] > 0) {
         ;
      }

      this.drawAnimation(g, (byte)17, (byte)0, slot);
      if(drawOffset[slot] < Math.abs(spawnX[slot]) - 12) {
         drawOffset[slot] += 6;
      } else {
         drawOffset[slot] = 0;
         states.setElementAt(new Integer(1), slot);
         spawnX[slot] = 0;
         deadFlags[slot] = true;
         movePhase[slot] = 6;
      }

   }


   /**
    * Type 3 state 2. In phase 6 it returns to state 1 on elapsed ticks that are positive multiples
    * of 3. In phase 5 it plays the charge from the laneOffset captured at step 0, and a charge
    * that reaches step 4 goes to state 3. If after the third step the rider is in the actor's lane
    * and laneOffset has moved less than 6 pixels since the capture, the rider is hit instead:
    * health drops by one unless rider.state is already 5, rider.state becomes 5 and the actor
    * returns to state 1.
    */
   private void stepBirdTarget(Graphics g, int slot) {
      if(movePhase[slot] == 6) {
         g.setColor(255, 0, 0);
         if(elapsedTicks[slot] > 0 && elapsedTicks[slot] % 3 == 0) {
            states.setElementAt(new Integer(1), slot);
         }
      } else if(movePhase[slot] == 5) {
         if(this.chargeStep == 0) {
            xOffset[slot] = GameScreen.laneOffset;
         }

         this.drawAnimation(g, (byte)18, (byte)0, slot);
         if(this.chargeStep == 4) {
            this.chargeStep = 0;
            states.setElementAt(new Integer(3), slot);
            // Example: rowOffsets[0] 0, lane 1 and xOffset 10 give spawnX 45 - 10 = 35.
            spawnX[slot] = GameScreen.rowOffsets[0] + this.centerBaseX[lanes[slot]] - xOffset[slot];
         }

         if(this.chargeStep == 3 && Math.abs(xOffset[slot] - GameScreen.laneOffset) < 6 && lanes[slot] == GameScreen.laneIndex - 1) {
            this.chargeStep = 0;
            if(GameScreen.rider.state != 5) {
               --GameScreen.health;
            }

            GameScreen.rider.state = 5;
            states.setElementAt(new Integer(1), slot);
         }
      }

   }


   /**
    * Type 6 actor in state 1. Alive in phase 6 it plays the opening sequence, then enters phase 5;
    * once dead it blinks out, counts the kill and ends in state 8. Phase 5 sways the banner and,
    * every 1 or 2 elapsed ticks while the actor is alive and GameScreen.isRiderBusy() is false,
    * snaps to the rider's lane and goes to state 2.
    */
   private void stepRunTarget(Graphics g, int slot) {
      if(movePhase[slot] == 6) {
         if(!deadFlags[slot]) {
            // For the first four opening steps the actor holds busy and pushes the rider out of a
            // shared side lane; from step 4 busy is cleared.
            if(this.enterStep < 4) {
               this.resolveLane(slot);
               busy = true;
            } else {
               busy = false;
            }

            if(lanes[slot] == 2) {
               this.drawAnimation(g, (byte)26, (byte)1, slot);
            } else {
               this.drawAnimation(g, (byte)26, (byte)0, slot);
            }

            if(this.enterStep == 5) {
               this.enterStep = 0;
               movePhase[slot] = 5;
            }
         } else {
            this.drawAnimation(g, (byte)30, (byte)0, slot);
            if(this.blinkStep == 2) {
               states.setElementAt(new Integer(8), slot);
               this.blinkStep = 0;
               busy = false;
               ++this.killCount;
               ++this.stageIndex;
               // 224 is the last level 2 spawn threshold at difficulty 1. Finishing an actor after
               // that tick raises finishReached, which starts the end splash in paintPickups.
               if(GameScreen.tickCount > 224) {
                  GameScreen.finishReached = true;
               }
            }
         }
      } else if(movePhase[slot] == 5) {
         this.drawAnimation(g, (byte)27, (byte)0, slot);
         // drawOffset climbs 0, 5, 10, 15 and stays there; it is cleared when the actor moves to
         // state 2.
         if(drawOffset[slot] < 15) {
            drawOffset[slot] += 5;
         }

         // While rider.state is 9, the state a strike sets, the wait restarts every frame.
         if(GameScreen.rider.state == 9) {
            lastTick[slot] = elapsedTicks[slot];
         }

         int step;
         if(advanceFlags[slot]) {
            step = 2;
         } else {
            step = 1;
         }

         if(elapsedTicks[slot] - lastTick[slot] >= step) {
            lastTick[slot] = elapsedTicks[slot];
            if(!deadFlags[slot] && !GameScreen.isRiderBusy()) {
               drawOffset[slot] = 0;
               states.setElementAt(new Integer(2), slot);
               lanes[slot] = GameScreen.laneIndex - 1;
            }
         }
      }

   }


   /**
    * Type 6 state 3: the same timing as stepSinkTarget, 4-pixel moves up to |spawnX| - 3 and then
    * a return to state 1.
    */
   private void stepDropTarget(Graphics g, int slot) {
      if(spawnX[slot] > 0) {
         ;
      }

      this.drawAnimation(g, (byte)17, (byte)0, slot);
      if(drawOffset[slot] < Math.abs(spawnX[slot]) - 3) {
         drawOffset[slot] += 4;
      } else {
         drawOffset[slot] = 0;
         states.setElementAt(new Integer(1), slot);
      }

   }


   /**
    * Type 6 state 4: as stepDownTarget, 6-pixel moves up to |spawnX| - 12, then spawnX 0,
    * deadFlags set, movePhase 6 and state 1, so stepRunTarget plays the closing blink.
    */
   private void stepPopTarget(Graphics g, int slot) {
      if(spawnX[slot] > 0) {
         ;
      }

      this.drawAnimation(g, (byte)17, (byte)0, slot);
      if(drawOffset[slot] < Math.abs(spawnX[slot]) - 12) {
         drawOffset[slot] += 6;
      } else {
         drawOffset[slot] = 0;
         states.setElementAt(new Integer(1), slot);
         spawnX[slot] = 0;
         deadFlags[slot] = true;
         movePhase[slot] = 6;
      }

   }


   /**
    * Type 6 state 2 lasts one frame: draws the base pose shifted toward the actor's lane, 9 left
    * for lane 0, 9 right for lane 2 and 2 left for lane 1, and moves to state 6.
    */
   private void stepShowTarget(Graphics g, int slot) {
      if(lanes[slot] == 0) {
         this.drawBase(GameScreen.rowOffsets[27] + this.baseX[1] + 22 - 9, 83);
      } else if(lanes[slot] == 2) {
         this.drawBase(GameScreen.rowOffsets[27] + this.baseX[1] + 22 + 9, 83);
      } else {
         this.drawBase(GameScreen.rowOffsets[27] + this.baseX[1] + 22 - 2, 83);
      }

      states.setElementAt(new Integer(6), slot);
   }


   /**
    * Type 6 state 6: draws the shifted base plus a strike, side-lane turn 29 or middle-lane wag
    * 28, and returns to state 1 when the strike reaches step 5. At step 3, if the rider is in the
    * actor's lane, the rider is hit: health drops by one unless rider.state is already 9,
    * rider.state becomes 9, lateralOffset is zeroed at laneIndex 2, and the actor returns to state
    * 1 with its wait restarted.
    */
   private void stepLeapTarget(Graphics g, int slot) {
      if(lanes[slot] == 0) {
         this.drawBase(GameScreen.rowOffsets[27] + this.baseX[1] + 22 - 7, 83);
         this.drawAnimation(g, (byte)29, (byte)0, slot);
      } else if(lanes[slot] == 2) {
         this.drawBase(GameScreen.rowOffsets[27] + this.baseX[1] + 22 + 7, 83);
         this.drawAnimation(g, (byte)29, (byte)1, slot);
      } else {
         this.drawBase(GameScreen.rowOffsets[27] + this.baseX[1] + 22 + 1, 83);
         this.drawAnimation(g, (byte)28, (byte)0, slot);
      }

      // Only one of wagStep and turnStep moves in a strike, so both are tested and both reset.
      if(this.wagStep == 5 || this.turnStep == 5) {
         this.wagStep = 0;
         this.turnStep = 0;
         states.setElementAt(new Integer(1), slot);
         drawOffset[slot] = 0;
      }

      if((this.wagStep == 3 || this.turnStep == 3) && lanes[slot] == GameScreen.laneIndex - 1) {
         if(GameScreen.rider.state != 9) {
            --GameScreen.health;
         }

         GameScreen.rider.state = 9;
         if(GameScreen.laneIndex == 2) {
            GameScreen.lateralOffset = 0;
         }

         states.setElementAt(new Integer(1), slot);
         this.wagStep = 0;
         this.turnStep = 0;
         lastTick[slot] = elapsedTicks[slot];
         drawOffset[slot] = 0;
      }

   }


   /**
    * Type 6 state 9, set by countdownTarget when the timer runs out: plays the pulse at the middle
    * position and finishes the slot at step 6; past tick 224 it also raises finishReached.
    */
   private void stepFlipTarget(Graphics g, int slot) {
      this.drawAnimation(g, (byte)65, (byte)0, slot);
      if(this.pulseStep == 6) {
         this.pulseStep = 0;
         states.setElementAt(new Integer(8), slot);
         if(GameScreen.tickCount > 224) {
            GameScreen.finishReached = true;
         }
      }

   }


   /**
    * Type 6 state 5: draws the banner and the blastImage cycle together until cycleStep reaches 3,
    * after three calls, then returns to state 1.
    */
   private void stepIntroTarget(Graphics g, int slot) {
      this.drawAnimation(g, (byte)27, (byte)0, slot);
      this.drawAnimation(g, (byte)39, (byte)0, slot);
      if(this.cycleStep == 3) {
         this.cycleStep = 0;
         states.setElementAt(new Integer(1), slot);
      }

   }


   /**
    * When an alive, started actor stands in the rider's lane and that lane is a side lane (0 or
    * 2), the rider is moved to laneIndex 2 with lateralOffset 0, and rider.state becomes 4 for
    * lane 0 or 3 for lane 2. It reads the cached stateValue, so it needs paintAll's loop to have
    * cached this slot's state.
    */
   private void resolveLane(int slot) {
      if(Math.abs(GameScreen.laneIndex - 1 - lanes[slot]) == 0 && !deadFlags[slot] && this.stateValue.intValue() != 0 && this.stateValue.intValue() != 8 && (lanes[slot] == 0 || lanes[slot] == 2)) {
         GameScreen.lateralOffset = 0;
         GameScreen.laneIndex = 2;
         if(lanes[slot] == 0) {
            GameScreen.rider.state = 4;
            lanes[slot] = 0;
         } else if(lanes[slot] == 2) {
            lanes[slot] = 2;
            GameScreen.rider.state = 3;
         }
      }

   }


   /**
    * Counts one landed hit. Type 6 and types other than 8 lower timers by one while it is above
    * minTimer and switch to state 9 once it is not; types other than 6 and 8 also enter state 5 on
    * each counted hit. Type 8 loses 2 when GameScreen.gear is 1 or less and 3 otherwise, so it can
    * go below minTimer, for example from 1 to -1. Example: timers 3 and minTimer 0 go to 2, 1 and
    * 0, and the fourth hit gives state 9.
    */
   private void countdownTarget(int slot) {
      if(actorTypes[slot] == 6) {
         if(timers[slot] > this.minTimer) {
            --timers[slot];
         } else {
            states.setElementAt(new Integer(9), slot);
         }
      } else if(actorTypes[slot] == 8) {
         if(timers[slot] > this.minTimer) {
            if(GameScreen.gear <= 1) {
               timers[slot] -= 2;
            } else {
               timers[slot] -= 3;
            }
         } else {
            states.setElementAt(new Integer(9), slot);
         }
      } else if(timers[slot] > this.minTimer) {
         states.setElementAt(new Integer(5), slot);
         --timers[slot];
      } else {
         states.setElementAt(new Integer(9), slot);
      }

   }


   /**
    * Blocks lane changes toward a type 5 actor exactly one lane away: an actor with a lower lane
    * number than the rider clears canMoveUp, a higher one clears canMoveDown. Example: rider
    * laneIndex 3 (lane 2) and actor lane 1 clear canMoveUp. It only clears; paintAll restores both
    * for actors outside phase 5.
    */
   private static void flagLaneFree(int slot) {
      if(Math.abs(GameScreen.laneIndex - 1 - lanes[slot]) == 1) {
         if(GameScreen.laneIndex - 1 > lanes[slot]) {
            canMoveUp = false;
         } else {
            canMoveDown = false;
         }
      }

   }


   /**
    * Four-step burst for lastCombo 0 around x 59 + lateralOffset: frame 4 twice, then frame 2
    * twice. The y for frame 2 is 88 - (11 - 6) = 83, so its bottom edge stays at 94 like frame
    * 4's.
    */
   private void paintBurst(Graphics g) {
      switch(this.burstStep) {
      case 0:
         drawBanner((byte)59, (byte)-2, (byte)-2, (byte)-2, (byte)4, 0, 88);
         this.burstStep = 1;
         break;
      case 1:
         drawBanner((byte)59, (byte)-2, (byte)-2, (byte)-2, (byte)4, 0, 88);
         this.burstStep = 2;
         break;
      case 2:
         drawBanner((byte)59, (byte)-2, (byte)-2, (byte)-2, (byte)2, 0, 88 - (sheetY[2] - sheetY[4]));
         this.burstStep = 3;
         break;
      case 3:
         drawBanner((byte)59, (byte)-2, (byte)-2, (byte)-2, (byte)2, 0, 88 - (sheetY[2] - sheetY[4]));
         this.burstStep = 4;
      }

   }


   /**
    * Six-step burst for lastCombo 1, parts from 10 left to 5 right: frames 4, 4, 2, 2, 3 and 6,
    * each moved up by its height less frame 4's so bottoms align at 99; frame 6 is 21 tall, so it
    * starts at 93 - 15 = 78.
    */
   private void paintBurstB(Graphics g) {
      switch(this.burstStepB) {
      case 0:
         drawBanner((byte)59, (byte)-10, (byte)5, (byte)5, (byte)4, 0, 93);
         this.burstStepB = 1;
         break;
      case 1:
         drawBanner((byte)59, (byte)-10, (byte)5, (byte)5, (byte)4, 0, 93);
         this.burstStepB = 2;
         break;
      case 2:
         int bannerY = 93 - (sheetY[2] - sheetY[4]);
         drawBanner((byte)59, (byte)-10, (byte)5, (byte)5, (byte)2, 59 + GameScreen.lateralOffset - 10, bannerY);
         this.burstStepB = 3;
         break;
      case 3:
         drawBanner((byte)59, (byte)-10, (byte)5, (byte)5, (byte)2, 0, 93 - (sheetY[2] - sheetY[4]));
         this.burstStepB = 4;
         break;
      case 4:
         drawBanner((byte)59, (byte)-10, (byte)5, (byte)5, (byte)3, 0, 93 - (sheetY[3] - sheetY[4]));
         this.burstStepB = 5;
         break;
      case 5:
         drawBanner((byte)59, (byte)-10, (byte)5, (byte)5, (byte)6, 0, 93 - (sheetY[6] - sheetY[4]));
         this.burstStepB = 6;
      }

   }


   /**
    * Seven-step burst for lastCombo 2, wider (20 left to 12 right) and based at y 100, ending with
    * frame 6 twice.
    */
   private void paintBurstC(Graphics g) {
      switch(this.burstStepC) {
      case 0:
         drawBanner((byte)59, (byte)-20, (byte)12, (byte)-3, (byte)4, 0, 100);
         this.burstStepC = 1;
         break;
      case 1:
         drawBanner((byte)59, (byte)-20, (byte)12, (byte)-3, (byte)4, 0, 100);
         this.burstStepC = 2;
         break;
      case 2:
         drawBanner((byte)59, (byte)-20, (byte)12, (byte)-3, (byte)2, 0, 100 - (sheetY[2] - sheetY[4]));
         this.burstStepC = 3;
         break;
      case 3:
         drawBanner((byte)59, (byte)-20, (byte)12, (byte)-3, (byte)2, 0, 100 - (sheetY[2] - sheetY[4]));
         this.burstStepC = 4;
         break;
      case 4:
         drawBanner((byte)59, (byte)-20, (byte)12, (byte)-3, (byte)3, 0, 100 - (sheetY[3] - sheetY[4]));
         this.burstStepC = 5;
         break;
      case 5:
         drawBanner((byte)59, (byte)-20, (byte)12, (byte)-3, (byte)6, 0, 100 - (sheetY[6] - sheetY[4]));
         this.burstStepC = 6;
         break;
      case 6:
         drawBanner((byte)59, (byte)-20, (byte)12, (byte)-3, (byte)6, 0, 100 - (sheetY[6] - sheetY[4]));
         this.burstStepC = 7;
      }

   }


   /**
    * Nine-step burst for lastCombo 3 at y 105, adding frame 0 for the last two steps; frame 0 is
    * 24 tall, so it starts at 105 - 18 = 87.
    */
   private void paintBurstD(Graphics g) {
      switch(this.burstStepD) {
      case 0:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)4, 0, 105);
         this.burstStepD = 1;
         break;
      case 1:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)4, 0, 105);
         this.burstStepD = 2;
         break;
      case 2:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)2, 0, 105 - (sheetY[2] - sheetY[4]));
         this.burstStepD = 3;
         break;
      case 3:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)2, 0, 105 - (sheetY[2] - sheetY[4]));
         this.burstStepD = 4;
         break;
      case 4:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)3, 0, 105 - (sheetY[3] - sheetY[4]));
         this.burstStepD = 5;
         break;
      case 5:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)6, 0, 105 - (sheetY[6] - sheetY[4]));
         this.burstStepD = 6;
         break;
      case 6:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)6, 0, 105 - (sheetY[6] - sheetY[4]));
         this.burstStepD = 7;
         break;
      case 7:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)0, 0, 105 - (sheetY[0] - sheetY[4]));
         this.burstStepD = 8;
         break;
      case 8:
         drawBanner((byte)59, (byte)-28, (byte)16, (byte)-8, (byte)0, 0, 105 - (sheetY[0] - sheetY[4]));
         this.burstStepD = 9;
      }

   }


   /**
    * Eleven-step burst for lastCombo 4 or 5 at y 114 with the widest spread, 40 left to 20 right,
    * ending with frame 0 three times and frame 1; frame 1 is 23 tall, so its top is 114 - 17 = 97.
    */
   private void paintBurstE(Graphics g) {
      switch(this.burstStepE) {
      case 0:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)4, 0, 114);
         this.burstStepE = 1;
         break;
      case 1:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)4, 0, 114);
         this.burstStepE = 2;
         break;
      case 2:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)2, 0, 114 - (sheetY[2] - sheetY[4]));
         this.burstStepE = 3;
         break;
      case 3:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)2, 0, 114 - (sheetY[2] - sheetY[4]));
         this.burstStepE = 4;
         break;
      case 4:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)3, 0, 114 - (sheetY[3] - sheetY[4]));
         this.burstStepE = 5;
         break;
      case 5:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)6, 0, 114 - (sheetY[6] - sheetY[4]));
         this.burstStepE = 6;
         break;
      case 6:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)6, 0, 114 - (sheetY[6] - sheetY[4]));
         this.burstStepE = 7;
         break;
      case 7:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)0, 0, 114 - (sheetY[0] - sheetY[4]));
         this.burstStepE = 8;
         break;
      case 8:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)0, 0, 114 - (sheetY[0] - sheetY[4]));
         this.burstStepE = 9;
         break;
      case 9:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)0, 0, 114 - (sheetY[0] - sheetY[4]));
         this.burstStepE = 10;
         break;
      case 10:
         drawBanner((byte)59, (byte)-20, (byte)20, (byte)-40, (byte)1, 0, 114 - (sheetY[1] - sheetY[4]));
         this.burstStepE = 11;
      }

   }


   /**
    * Type 16 state 1: counts toward a forced burst. After 20 calls hitCount reaches 4; then the
    * rider loses 5 health unless already in state 3 or 4, is set to state 4 at laneIndex 1 and to
    * 3 elsewhere, and the actor goes to state 5 with lastCombo 4, which plays the largest burst.
    */
   private void stepOpenTarget(Graphics g, int slot) {
      this.drawAnimation(g, (byte)86, (byte)0, slot);
      if(this.hitCount >= 4) {
         if(GameScreen.rider.state != 3 && GameScreen.rider.state != 4) {
            GameScreen.health -= 5;
         }

         if(GameScreen.laneIndex == 1) {
            GameScreen.rider.state = 4;
         } else {
            if(GameScreen.laneIndex == 2) {
               ;
            }

            GameScreen.rider.state = 3;
         }

         if(this.stateValue.intValue() != 5) {
            this.lastCombo = this.hitCount;
         }

         this.hitCount = 0;
         states.setElementAt(new Integer(5), slot);
      }

   }


   /**
    * Type 16 state 5: plays the burst chosen by lastCombo and ends the slot with state 8 at that
    * burst's last step (4, 6, 7, 9 or 11). Each burst counter is reset here, so the next burst
    * starts from step 0.
    */
   private void stepBurstTarget(Graphics g, int slot) {
      switch(this.lastCombo) {
      case 0:
         this.paintBurst(g);
         if(this.burstStep == 4) {
            this.burstStep = 0;
            states.setElementAt(new Integer(8), slot);
         }
         break;
      case 1:
         this.paintBurstB(g);
         if(this.burstStepB == 6) {
            this.burstStepB = 0;
            states.setElementAt(new Integer(8), slot);
         }
         break;
      case 2:
         this.paintBurstC(g);
         if(this.burstStepC == 7) {
            this.burstStepC = 0;
            states.setElementAt(new Integer(8), slot);
         }
         break;
      case 3:
         this.paintBurstD(g);
         if(this.burstStepD == 9) {
            this.burstStepD = 0;
            states.setElementAt(new Integer(8), slot);
         }
         break;
      case 4:
      case 5:
         this.paintBurstE(g);
         if(this.burstStepE == 11) {
            this.burstStepE = 0;
            states.setElementAt(new Integer(8), slot);
         }
      }

   }


   /**
    * Matches the rider's active phase 2 shots against hitCount for a type 16 actor. A shot lands
    * at phaseStep 2–3 with hitCount 0–1, phaseStep 1–2 with hitCount 1–2, or phaseStep 0–1 with
    * hitCount 2–3, so the higher the count, the earlier the shot must arrive; hitCount 4 never
    * matches. A landed shot is switched off, hitCount becomes lastCombo unless the slot was
    * already bursting, then resets to 0, and the slot goes to state 5. Example: hitCount 2 and
    * phaseStep 1 land in the second test.
    */
   private void checkHits(int slot) {
      for(int shot = 0; shot < 3; ++shot) {
         if(GameScreen.rider.phase[shot] == 2 && GameScreen.rider.active[shot] == 1) {
            if(GameScreen.rider.phaseStep[shot] != 3 && GameScreen.rider.phaseStep[shot] != 2 || this.hitCount != 0 && this.hitCount != 1) {
               if((GameScreen.rider.phaseStep[shot] == 2 || GameScreen.rider.phaseStep[shot] == 1) && (this.hitCount == 1 || this.hitCount == 2)) {
                  GameScreen.rider.active[shot] = 0;
                  GameScreen.rider.phaseStep[shot] = 0;
                  if(this.stateValue.intValue() != 5) {
                     this.lastCombo = this.hitCount;
                  }

                  this.hitCount = 0;
                  states.setElementAt(new Integer(5), slot);
               }
            } else {
               GameScreen.rider.active[shot] = 0;
               GameScreen.rider.phaseStep[shot] = 0;
               if(this.stateValue.intValue() != 5) {
                  this.lastCombo = this.hitCount;
               }

               this.hitCount = 0;
               states.setElementAt(new Integer(5), slot);
            }

            // After a landing both hitCount and phaseStep are 0, so this test cannot fire again
            // for the same shot.
            if((GameScreen.rider.phaseStep[shot] == 1 || GameScreen.rider.phaseStep[shot] == 0) && (this.hitCount == 2 || this.hitCount == 3)) {
               GameScreen.rider.active[shot] = 0;
               GameScreen.rider.phaseStep[shot] = 0;
               if(this.stateValue.intValue() != 5) {
                  this.lastCombo = this.hitCount;
               }

               this.hitCount = 0;
               states.setElementAt(new Integer(5), slot);
            }
         }
      }

   }


   /**
    * Draws one blastImage frame four times, at originX + lateralOffset plus leftOffset, rightOffset,
    * 0 and extraOffset.
    */
   public static void drawBanner(byte originX, byte leftOffset, byte rightOffset, byte extraOffset, byte frame, int startX, int y) {
      // Example: originX 59, lateralOffset 0 and offsets -2, -2, -2 draw three times at x 57 and
      // once at 59.
      int partX = originX + GameScreen.lateralOffset + leftOffset;
      PrinceCanvas.drawClippedImage(partX, y, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, partX - spriteOffsetX[frame], y - spriteOffsetY[frame], 20);
      partX = originX + GameScreen.lateralOffset + rightOffset;
      PrinceCanvas.drawClippedImage(partX, y, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, partX - spriteOffsetX[frame], y - spriteOffsetY[frame], 20);
      partX = originX + GameScreen.lateralOffset;
      PrinceCanvas.drawClippedImage(partX, y, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, partX - spriteOffsetX[frame], y - spriteOffsetY[frame], 20);
      partX = originX + GameScreen.lateralOffset + extraOffset;
      PrinceCanvas.drawClippedImage(partX, y, sheetX[frame], sheetY[frame], PrinceCanvas.blastImage, partX - spriteOffsetX[frame], y - spriteOffsetY[frame], 20);
   }


   /**
    * Activates window items whose trigger tick has come. A walking hazard (itemKinds 97) takes the
    * rider's lane at that moment.
    */
   public final void updateHazards() {
      for(int item = this.firstIndex; item <= this.lastIndex; ++item) {
         if(this.activated[item] == 0 && GameScreen.tickCount >= this.triggerTicks[item]) {
            this.activated[item] = 1;
            if(this.itemKinds[item] == 97) {
               // The lane is taken when the hazard starts and kept for its whole walk.
               this.trackLane[item] = GameScreen.laneIndex - 1;
            }
         }
      }

   }


   /**
    * Draws each live hazard in the window by its lane: 97 on side 0 for lane 0, 98 for lane 1 and
    * 97 on side 1 for lane 2. A hazard ends when its walk reaches step 6, or hits the rider when,
    * at steps 4–5, the rider is in its lane; either way it is marked 8 and the window slides on.
    */
   public final void paintHazards(Graphics g) {
      for(int item = this.firstIndex; item <= this.lastIndex; ++item) {
         if(this.activated[item] == 1) {
            switch(this.itemKinds[item]) {
            case 97:
               if(this.trackLane[item] == 0) {
                  this.drawAnimation(g, (byte)97, (byte)0, item);
               } else if(this.trackLane[item] == 1) {
                  this.drawAnimation(g, (byte)98, (byte)0, item);
               } else {
                  this.drawAnimation(g, (byte)97, (byte)1, item);
               }

               // The two walk counters are shared by every hazard, so both are reset together
               // whichever one finished.
               if(this.walkStep == 6 || this.walkStepB == 6) {
                  this.walkStep = 0;
                  this.walkStepB = 0;
                  this.activated[item] = 8;
                  // The window stops sliding once lastIndex is the last item, so with ten items it
                  // rests at 8–9.
                  if(this.lastIndex < this.activated.length - 1) {
                     ++this.firstIndex;
                     ++this.lastIndex;
                  }
               }

               // A hit sets stage to 1 and takes 5 health; rider.state 1 becomes 3 and any other
               // state becomes 4.
               if((this.walkStep >= 4 && this.walkStep <= 5 || this.walkStepB >= 4 && this.walkStepB <= 5) && GameScreen.laneIndex - 1 == this.trackLane[item]) {
                  this.walkStep = 0;
                  this.walkStepB = 0;
                  this.activated[item] = 8;
                  GameScreen.stage = 1;
                  GameScreen.stageCounter = 0;
                  if(GameScreen.rider.state != 2) {
                     if(GameScreen.rider.state == 1) {
                        GameScreen.rider.state = 3;
                     } else {
                        if(GameScreen.laneIndex == 1) {
                           ;
                        }

                        GameScreen.rider.state = 4;
                     }
                  } else {
                     GameScreen.rider.state = 4;
                  }

                  GameScreen.health -= 5;
                  if(this.lastIndex < this.activated.length - 1) {
                     ++this.firstIndex;
                     ++this.lastIndex;
                  }
               }
            }
         }
      }

   }


   /**
    * Activates pickups whose trigger tick has come, but none once finishReached is set. On level 1
    * the pickup lane follows the rider: laneIndex 2 gives lane 2, and laneIndex 1 or 3 gives lane
    * 1.
    */
   public final void updatePickups() {
      for(int item = this.firstIndex; item <= this.lastIndex; ++item) {
         if(this.activated[item] == 0 && !GameScreen.finishReached && GameScreen.tickCount >= this.triggerTicks[item]) {
            if(GameScreen.level == 1) {
               if(GameScreen.laneIndex == 1) {
                  this.trackLane[item] = 1;
               } else if(GameScreen.laneIndex == 2) {
                  this.trackLane[item] = 2;
               } else if(GameScreen.laneIndex == 3) {
                  this.trackLane[item] = 1;
               }
            }

            this.activated[item] = 1;
         }
      }

   }


   /**
    * Once finishReached is set, runs the splash. At splash step 7 it ends the game on level 2 and the
    * stage on other levels. The item loop stops before lastIndex, so only the item at firstIndex
    * is drawn.
    */
   public final void paintPickups(Graphics g) {
      if(GameScreen.finishReached) {
         this.paintSplash(g);
         // splashStep is reset here; otherwise the next paintSplash call would start at step 7,
         // which sets no positions.
         if(this.splashStep == 7) {
            this.splashStep = 0;
            if(GameScreen.level == 2) {
               GameScreen.screenState = 2;
               PrinceCanvas.soundManager.playGameWin();
            } else {
               GameScreen.screenState = 5;
               PrinceCanvas.soundManager.playLevelUp();
            }
         }
      }

      for(int item = this.firstIndex; item < this.lastIndex; ++item) {
         if(this.activated[item] == 1) {
            switch(this.itemKinds[item]) {
            // Fuel pickup: animation 101 on side 0 or 1 for lanes 0 and 2, and 102 for lane 1; 101
            // wraps its counter while 102 holds at 6.
            case 9:
               if(this.trackLane[item] == 0) {
                  this.drawAnimation(g, (byte)101, (byte)0, item);
               } else if(this.trackLane[item] == 2) {
                  this.drawAnimation(g, (byte)101, (byte)1, item);
               } else {
                  this.drawAnimation(g, (byte)102, (byte)1, item);
               }

               // Either counter at 6 ends the item uncollected; both are shared by all pickups, so
               // both reset.
               if(this.frameCounter == 6 || this.frameCounterB == 6) {
                  this.frameCounter = 0;
                  this.frameCounterB = 0;
                  this.activated[item] = 8;
                  if(this.lastIndex < this.activated.length - 1) {
                     ++this.firstIndex;
                     ++this.lastIndex;
                  }
               }

               // Collecting needs step 4 or later on either counter and the rider in the item's
               // lane.
               if(this.frameCounter < 4 && this.frameCounterB < 4 || GameScreen.laneIndex - 1 != this.trackLane[item]) {
                  break;
               }

               this.scoreFlag = true;
               // Stored on the 0–2 scale to index doorX; example: GameScreen.laneIndex 3 gives 2
               // and doorX 85.
               this.laneIndex = (byte)(GameScreen.laneIndex - 1);
               this.frameCounter = 0;
               this.frameCounterB = 0;
               this.activated[item] = 8;
               // Fuel gains 4 on level 1 and 3 on other levels, capped at 10.
               if(GameScreen.level == 1) {
                  GameScreen.fuel += 4;
               } else {
                  GameScreen.fuel += 3;
               }

               if(GameScreen.fuel > 10) {
                  GameScreen.fuel = 10;
               }

               if(this.lastIndex < this.activated.length - 1) {
                  ++this.firstIndex;
                  ++this.lastIndex;
               }
               break;
            // Health pickup: the same flow, with 57 for the side lanes and 56 for the middle lane.
            case 10:
               if(this.trackLane[item] == 0) {
                  this.drawAnimation(g, (byte)57, (byte)0, item);
               } else if(this.trackLane[item] == 2) {
                  this.drawAnimation(g, (byte)57, (byte)1, item);
               } else {
                  this.drawAnimation(g, (byte)56, (byte)1, item);
               }

               if(this.frameCounter == 6 || this.frameCounterB == 6) {
                  this.frameCounter = 0;
                  this.frameCounterB = 0;
                  this.activated[item] = 8;
                  if(this.lastIndex < this.activated.length - 1) {
                     ++this.firstIndex;
                     ++this.lastIndex;
                  }
               }

               if(this.frameCounter < 4 && this.frameCounterB < 4 || GameScreen.laneIndex - 1 != this.trackLane[item]) {
                  break;
               }

               this.scoreFlag = true;
               this.laneIndex = (byte)(GameScreen.laneIndex - 1);
               this.frameCounter = 0;
               this.frameCounterB = 0;
               this.activated[item] = 8;
               // Health gains 2, capped at the full bar of 26.
               GameScreen.health += 2;
               if(GameScreen.health > 26) {
                  GameScreen.health = 26;
               }

               if(this.lastIndex < this.activated.length - 1) {
                  ++this.firstIndex;
                  ++this.lastIndex;
               }
            }
         }
      }

   }


   /**
    * After a collect, draws collectImage above the lane's door, rising 5 pixels per frame from y 90.
    * There are twenty-one draws, at dropY 0 to 100, before the effect stops. The full-screen clip
    * comes first so the small clip left by sprite draws does not cut the image.
    */
   private void paintDropEffect(Graphics g) {
      if(this.scoreFlag) {
         g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
         // With lane 1 and lateralOffset 0 the image goes at x 60, moving from y 90 up to y -10.
         g.drawImage(PrinceCanvas.collectImage, this.doorX[this.laneIndex] + GameScreen.lateralOffset, 90 - this.dropY, 20);
         if(this.dropY < 100) {
            this.dropY += 5;
         } else {
            this.dropY = 0;
            this.scoreFlag = false;
         }
      }

   }


   /**
    * Steps a splash outward, 0–6, setting left and right points and a size that grows from 1 to 7.
    * splashTicks passes 0 on every call, so the step advances each call, from 6 to 7 and from 7
    * back to 0. The check runs after the advance, so when the new step is 5 the shadow uses step
    * 4's points (28, 106) and (90, 106) with size 4.
    */
   public final void paintSplash(Graphics g) {
      int leftX = 0;
      int leftY = 0;
      int rightX = 0;
      int rightY = 0;
      int size = 0;
      switch(this.splashStep) {
      case 0:
         leftX = 54;
         leftY = 92;
         rightX = 70;
         rightY = 92;
         size = 1;
         break;
      case 1:
         leftX = 51;
         leftY = 95;
         rightX = 73;
         rightY = 95;
         size = 2;
         break;
      case 2:
         leftX = 44;
         leftY = 98;
         rightX = 76;
         rightY = 98;
         size = 3;
         break;
      case 3:
         leftX = 34;
         leftY = 102;
         rightX = 84;
         rightY = 102;
         size = 3;
         break;
      case 4:
         leftX = 28;
         leftY = 106;
         rightX = 90;
         rightY = 106;
         size = 4;
         break;
      case 5:
         leftX = 22;
         leftY = 113;
         rightX = 96;
         rightY = 113;
         size = 6;
         break;
      case 6:
         leftX = 13;
         leftY = 121;
         rightX = 105;
         rightY = 121;
         size = 7;
      }

      ++this.splashTicks;
      if(this.splashTicks > 0) {
         this.splashTicks = 0;
         if(this.splashStep < 7) {
            ++this.splashStep;
         } else {
            this.splashStep = 0;
         }
      }

      if(this.splashStep == 0 || this.splashStep == 5) {
         Rider.drawShadow(leftX, leftY, rightX, rightY, size, g);
      }

   }

}
