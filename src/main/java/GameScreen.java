/*
 * Runs the three riding levels of the game. paint dispatches on the static screenState to the
 * loader, the title card, the playing frame, or the win, retry and result screens, and the static
 * key handlers move between them. During play each frame clears the screen, draws the background
 * and a 45-row scanline road bent by radius, and advances the one-second clock. It then fires the
 * next scripted event from eventTypes and eventTimes once tickCount passes its time, steps one
 * active effect that walks radius through radiusTable, and lets applySteering move lateralOffset.
 * Most state is static, so the key handlers, Rider and Track read the same values, and building a
 * new GameScreen resets them through resetGlobals and initLevel before the next run.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each level run gets a new instance, while the static fields outlive it. Per-instance counters
 * such as the effect steps start again from their initialisers.
 */
public final class GameScreen {
   /**
    * 1 is playing, 2 the win screen, 3 the retry screen, 5 the result screen, 6 the title card and
    * 7 loading. paint draws nothing for 4 or any other value.
    */
   public static byte screenState;
   /**
    * Counted seconds of play, advanced by updateClock. Scripted events, finish checks and stage
    * catch-up all compare against it.
    */
   public static int tickCount;
   public static byte spareByte;
   /**
    * Selects the script, the renderer and the clock rules: 0 and 2 use renderRide, 1 uses
    * renderRace. Advancing from the win or result screen cycles it 0, 1, 2, 0.
    */
   public static int level;
   public int blinkCounter;
   /**
    * Chooses which of the two road images a scanline uses. drawRoad seeds it from the band counter
    * and flips it every 8 rows.
    */
   public int frameIndex;
   /**
    * With the 18-entry table this puts the end of curves, and the start of dips and jumps, at
    * index 14, which holds 20.
    */
   public byte stepOffset = 4;
   // Road curvature divisors, from straight (1024) to sharpest (8)
   public int[] radiusTable = {1024, 832, 512, 320, 256, 128, 96, 80, 64, 40, 36, 32, 28, 24, 20, 16, 12, 8};
   /**
    * Current curvature: drawRoad divides by 4 * radius, so 1024 draws a straight road. Effects set
    * it only to table entries, and attacks, stage steps and the edge penalty all test whether it
    * is 1024.
    */
   public static int radius = 1024;
   /**
    * Sign of the bend, +1 or -1. Only turns and curves set it. Bumps, ramps, dips and jumps keep
    * the sign of the effect before them, so the road straightens on the same side it bent.
    */
   public int direction = 1;
   public int roadOffset;
   /**
    * Pulls every road row 124 pixels left before the lateral and bend offsets are added.
    */
   public int horizonY = 124;
   public int rowIndex;
   /**
    * Together with bandPeriod this sets how fast the road bands move in drawRoad.
    */
   public byte bandShift = 1;
   public byte bandPeriod = 1;
   /**
    * Sideways position in pixels, positive after steering with key 4 and during rightward drift.
    * applySteering stops adding only once it is past 32 either way, so a step can carry it to
    * about 35 before it is snapped back.
    */
   public static int lateralOffset;
   /**
    * One x offset per road scanline, rebuilt by every drawRoad call as -54 plus lateralOffset plus
    * that row's bend.
    */
   public static int[] rowOffsets = new int[45];
   /**
    * Held-steer flags set by the key handlers and cleared by key release, by isRiderBusy and by
    * the opposite key. steerLeft lowers lateralOffset and steerRight raises it.
    */
   public static boolean steerLeft;
   public static boolean steerRight;
   /**
    * Runs 1 to 4 in practice, following targetGear one step per six frames. It sets drift speed,
    * steering rhythm and fuel use.
    */
   public static byte gear = 1;
   /**
    * Effect flags. triggerEvents sets at most one per frame, and runActiveEffect steps only the
    * first set one in its order, so a later flag waits until the earlier ones clear.
    */
   public static boolean turnRightActive;
   public static boolean curveRightActive;
   public static boolean turnLeftActive;
   public static boolean curveLeftActive;
   public static boolean bumpActive;
   public static boolean dipActive;
   public static boolean rampActive;
   public static boolean jumpActive;
   /**
    * Indices into radiusTable. Turns and curves count up from 0, bumps and ramps count down from
    * 17, and dips and jumps count down from 14. Each is reset to its start when its effect ends.
    */
   public int turnLeftStep;
   public int turnRightStep;
   public int curveLeftStep;
   public int curveRightStep;
   public int bumpStep = this.radiusTable.length - 1;
   public int dipStep = this.radiusTable.length - this.stepOffset;
   public int rampStep = this.radiusTable.length - 1;
   public int jumpStep = this.radiusTable.length - this.stepOffset;
   /**
    * Pulse counter shared by all four drift branches in applySteering.
    */
   public byte steerPulse;
   /**
    * Both are replaced on each constructor call. The key handlers and paint reach them through
    * these static fields.
    */
   public static Rider rider;
   public static Track track;
   /**
    * Parallel script arrays set by initLevel. Each type is an effect code from 1 to 8, and each
    * time is a tickCount that must be exceeded before the entry fires.
    */
   public int[] eventTypes;
   public int[] eventTimes;
   /**
    * Index of the next script entry. It advances only when that entry fires, so entries fire
    * strictly in order and one that is not yet due holds back all that follow it.
    */
   public static int eventIndex = 0;
   /**
    * Starts at 26, which is also the pixel width of the life bar's outline; drawHud fills health
    * pixels of it.
    */
   public static byte health;
   public static boolean finishReached;
   /**
    * Set to 1 by the fire keys and back to 0 only by resetGlobals.
    */
   public static byte actionKey;
   /**
    * Static, so only the first GameScreen goes through the loader; later ones open on the title
    * card.
    */
   public static boolean assetsLoaded;
   /**
    * Shared by the win and retry screens. Some key handlers null it before a restart so the next
    * end screen loads again.
    */
   public static Image resultImage;
   public byte animFrame;
   public byte animState;
   /**
    * Counts 0 to 5 each frame, and updateGear shifts when it reads 4.
    */
   public byte gearTick;
   /**
    * 2 for the centre band, 1 for offsets from 12 to 36 and 3 for -12 to -35. updateLane
    * recomputes it.
    */
   public static byte laneIndex;
   public static int laneOffset;
   /**
    * Seconds spent in gear 1, in gear 2 and in any higher gear, counted by updateClock. runFuelUse
    * meters fuel from the first two.
    */
   public byte gear1Ticks;
   public byte gear2Ticks;
   public byte gear3Ticks;
   /**
    * Grows by 2 for every counted second.
    */
   public static int elapsedTicks;
   /**
    * Tenths of the current second, about 0 to 10, shown after the colon in the HUD.
    */
   public static int lapTime = 0;
   /**
    * Level 1 only: blinkToggle flips at most once per tickCount value that is a multiple of
    * blinkPeriod, and lastBlinkSecond records which value it flipped on.
    */
   public short lastBlinkSecond;
   public boolean blinkToggle = true;
   /**
    * Wall-clock readings in milliseconds. lastTickMillis starts at 0, so the first updateClock
    * call of a new screen counts a second at once.
    */
   public long now;
   public long lastTickMillis;
   /**
    * Race speed stage: 0 before the race starts and 1 to 5 after. Stage n adds n to distance per
    * frame in updateStages.
    */
   public static byte stage = 0;
   /**
    * Paces targetDistance in updateStages, adding 1 to 4 per frame.
    */
   public static byte secondaryStage = 0;
   /**
    * Frames spent in the current stage and in the current secondary stage; each advance needs 10.
    */
   public static short stageCounter;
   public static short secondaryCounter;
   /**
    * Race progress, compared against targetDistance once the finish shows at tickCount 120.
    * Reaching the target wins.
    */
   public static int distance;
   public static int targetDistance = 1;
   /**
    * Distance at the first frame with tickCount 120, taken once while the field is still 0.
    */
   public int checkpointDistance;
   /**
    * Seconds between blinkToggle flips; updateStages raises it to 5 in secondary stages 3 and 4.
    */
   public byte blinkPeriod = 1;
   /**
    * Gear that updateGear moves toward; updateStages sets it for each stage.
    */
   public static byte targetGear = 1;
   /**
    * Frame divider shared by all eight effect steppers, so each index step happens on every second
    * call.
    */
   public int stepSubtick;
   /**
    * Starts at 10. The HUD bar shows fuel * 2 pixels of a 20-pixel box, and at 0 or below with
    * rider state 0 the level is lost.
    */
   public static int fuel;
   /**
    * Flicker state for the edge-crash image: hitSubTick counts frames and hitAnimFrame toggles
    * every two frames.
    */
   public byte hitAnimFrame;
   public byte hitSubTick;
   /**
    * lastSampleTime holds the tickCount of the last edge penalty, so the penalty applies once per
    * counted second. sampleCount numbers those penalties for the fuel loss on every third one.
    */
   public int lastSampleTime;
   public int sampleCount;
   /**
    * The last gear1Ticks or tickCount value and the last gear2Ticks value that cost fuel, so one
    * counted value costs at most once.
    */
   public int lastFuelMark;
   public int lastGearMark;
   /**
    * Title-card lines, drawn centred 13 pixels apart starting at y 25.
    */
   public static String[] stakeoutLines = new String[]{"Get to the", "pickup point in", "60 seconds", "", "Beware of", "roadblocks"};
   public static String[] raceLines = new String[]{"Race to the", "enemy hideout", "", "Get there before", "the enemy does!"};
   public static String[] escapeLines = new String[]{"The enemy's hot", "on your heels", "", "Ride hard!!", "", "Key 5 - attack"};
   /**
    * Seconds shown on the HUD. Level 0 counts down from 60 and loses at 0, while levels 1 and 2
    * count up from 0.
    */
   public short timeLeft;
   /**
    * Steering rhythm counter shared by both steer directions in applySteering.
    */
   public byte steerTimer;
   /**
    * Loader step from 0 to 6; one step runs per paint.
    */
   public byte loadStep;

   /**
    * Leaves every static field as it is and creates no Rider or Track.
    */
   public GameScreen() {
   }

   /**
    * The rider must be created before initLevel, which writes rider.state. The loader runs only
    * until assetsLoaded is set; after that each run opens on the title card, which key -5 or -6
    * turns into play.
    */
   public GameScreen(int levelIndex) {
      level = levelIndex;
      rider = new Rider();
      track = new Track();
      this.initLevel(levelIndex);
      if (!assetsLoaded) {
         screenState = 7;
      } else {
         screenState = 6;
      }

   }

   /**
    * resetGlobals runs first because it nulls the script arrays and sets fuel, gear and radius
    * back. The cases then install the level's script and its own starting values. Every case puts
    * the rider in state 11, which isRiderBusy treats as busy.
    */
   private void initLevel(int levelIndex) {
      resetGlobals();
      switch(levelIndex) {
      case 0:
         // Within the 60-second countdown only the first two entries can come due. The left turn
         // fires at tickCount 45 and the ramp at 51, since each time must be strictly exceeded.
         this.eventTypes = new int[]{2, 4, 1, 3, 1, 3, 6, 8, 6, 8, 2, 4, 1, 3, 5, 7, 2, 4, 5};
         this.eventTimes = new int[]{44, 50, 80, 86, 1000, 1000, 64, 68, 86, 90, 104, 110, 133, 139, 158, 162, 1000, 1000, 1000};
         this.timeLeft = 60;
         rider.state = 11;
         break;
      case 1:
         // The entry timed 10000 stops the script at that point, so the entries after it do not
         // fire while tickCount stays below 10000.
         this.eventTypes = new int[]{5, 7, 2, 4, 5, 7, 6, 8, 6, 8, 2, 4, 5, 7, 1, 3, 5, 7, 2, 4, 5};
         this.eventTimes = new int[]{13, 20, 34, 40, 54, 60, 66, 71, 86, 91, 104, 110, 10000, 12000, 133, 139, 158, 162, 1000, 1000, 1000};
         rider.state = 11;
         // Level 1 time counts up from 0. bandShift 4 above bandPeriod 2 keeps the road bands
         // still until the stage starts.
         this.timeLeft = 0;
         this.bandShift = 4;
         this.bandPeriod = 2;
         // targetDistance starts at 5 and distance at 0; updateStages moves both once the stage
         // leaves 0.
         targetDistance = 5;
         distance = 0;
         secondaryStage = 0;
         stage = 0;
         rider.state = 11;
         // These countdown counters are static in Rider, so they would otherwise carry over from
         // the last run.
         Rider.countdownStep = 0;
         Rider.countdownTick = 0;
         break;
      case 2:
         // In the escape level the time counts up, and the final entry, timed 1000, ends the
         // script.
         this.eventTypes = new int[]{2, 4, 1, 3, 5, 7, 1, 3, 5, 7, 1, 3, 5, 7, 2, 4, 5};
         this.eventTimes = new int[]{4, 10, 16, 22, 27, 32, 72, 79, 102, 107, 146, 152, 157, 163, 186, 192, 1000};
         this.timeLeft = 0;
         targetDistance = 7;
         distance = 0;
         stageCounter = 0;
         secondaryCounter = 0;
         rider.state = 11;
         fuel = 10;
         this.checkpointDistance = 0;
      }

   }

   /**
    * Static state survives from the previous run, so every flag that an effect, key or event could
    * leave set is cleared here. Instance counters such as the effect steps and stepSubtick are not
    * reset; the new instance starts them from their field initialisers.
    */
   private void resetGlobals() {
      turnRightActive = false;
      turnLeftActive = false;
      curveRightActive = false;
      curveLeftActive = false;
      bumpActive = false;
      dipActive = false;
      rampActive = false;
      jumpActive = false;
      gear = 1;
      lateralOffset = 0;
      steerLeft = false;
      steerRight = false;
      tickCount = 0;
      radius = 1024;
      laneIndex = 2;
      laneOffset = 0;
      actionKey = 0;
      targetGear = 1;
      fuel = 10;
      health = 26;
      elapsedTicks = 0;
      spareByte = 0;
      eventIndex = 0;
      this.eventTypes = null;
      this.eventTimes = null;
      this.direction = 1;
      finishReached = false;
      lapTime = 0;
   }

   /**
    * paint also carries the per-frame game logic: the playing renderers update the clock, events
    * and steering while they draw.
    */
   public final void paint(Graphics g) {
      g.setFont(PrinceCanvas.plainFont);
      switch(screenState) {
      case 1:
         switch(level) {
         case 0:
            this.renderRide(g);
            break;
         case 1:
            this.renderRace(g);
            break;
         case 2:
            this.renderRide(g);
         }
         break;
      case 2:
         drawWinScreen(g);
         break;
      case 3:
         drawLoseScreen(g);
         break;
      case 4:
      default:
         break;
      case 5:
         // Checked on every paint of the result screen. When the stored record for this level
         // reads 1, it is rewritten and the next lock flags are cleared: level 0 opens the race,
         // and level 1 opens both race and escape.
         if (PrinceCanvas.saveStore.readRecord(level + 2) == 1) {
            PrinceCanvas.saveStore.writeRecordAtOffset("2");
            if (level == 0) {
               PrinceCanvas.raceLocked = false;
            } else if (level == 1) {
               PrinceCanvas.raceLocked = false;
               PrinceCanvas.escapeLocked = false;
            }
         }

         drawResultScreen(g);
         break;
      case 6:
         drawTitle(g);
         PrinceCanvas.drawOk();
         break;
      case 7:
         this.loadAssets(g);
      }

   }

   /**
    * Level 1 frame. Drawing comes first and the clock, script, gear and steering updates come
    * after, so their effects appear on the next frame. drawHud runs last so the HUD sits on top.
    */
   private void renderRace(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      this.runFuelUse();
      drawBackground(g);
      this.drawRoad(g);
      // From tickCount 120 the finish is drawn. When track.splashStep reaches 7 the outcome is
      // decided once, because splashStep is reset. Reaching targetDistance wins, and anything less
      // goes to the retry screen.
      if (tickCount >= 120) {
         track.paintSplash(g);
         if (track.splashStep == 7) {
            track.splashStep = 0;
            if (distance >= targetDistance) {
               PrinceCanvas.soundManager.playLevelUp();
               screenState = 5;
            } else {
               PrinceCanvas.soundManager.playGameOver();
               screenState = 3;
            }
         }
      }

      this.updateCrashEffect();
      // updateStages runs only once the race has started. In stage 0, distance and targetDistance
      // do not move here.
      if (stage != 0) {
         this.updateStages();
      }

      track.updatePickups();
      track.paintHazards(g);
      // busy decides whether the rider or the near layer is drawn last and so covers the
      // other.
      if (Track.busy) {
         rider.render(g);
         track.paintCursor(g);
      } else {
         track.paintCursor(g);
         rider.render(g);
      }

      updateLane();
      this.updateClock();
      this.triggerEvents();
      this.runActiveEffect();
      this.updateGear();
      this.applySteering();
      g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      // Starting from 0, animState turns 1 when animFrame reaches 4, and both reset when it
      // reaches 8, after which the increment gives 1. animState therefore spends four frames at 0
      // and four at 1 in each eight-frame loop.
      if (stage != 0) {
         if (distance >= targetDistance) {
            switch(this.animState) {
            case 0:
               if (this.animFrame >= 4) {
                  this.animState = 1;
               }
               break;
            case 1:
               if (this.animFrame >= 8) {
                  this.animState = 0;
                  this.animFrame = 0;
               }
            }
         } else {
            switch(this.animState) {
            case 0:
               if (this.animFrame >= 4) {
                  this.animState = 1;
               }
               break;
            case 1:
               if (this.animFrame >= 8) {
                  this.animState = 0;
                  this.animFrame = 0;
               }
            }
         }

         ++this.animFrame;
      }

      this.drawHud(g);
   }

   /**
    * Frame for levels 0 and 2. Unlike renderRace, the clock, script, effects and lane are updated
    * before the hazards and rider are drawn, so they show in the same frame.
    */
   private void renderRide(Graphics g) {
      // Level 0 marks the finish reached at tickCount 58.
      if (tickCount >= 58 && level == 0) {
         finishReached = true;
      }

      if (tickCount >= 130 && level == 1) {
         finishReached = true;
      }

      g.setColor(0);
      g.fillRect(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      this.runFuelUse();
      drawBackground(g);
      this.drawRoad(g);
      this.updateClock();
      this.triggerEvents();
      this.runActiveEffect();
      this.updateGear();
      this.updateCrashEffect();
      updateLane();
      track.updateHazards();
      track.updatePickups();
      track.paintHazards(g);
      track.updateTargets();
      track.paintPickups(g);
      if (Track.busy) {
         rider.renderIndicators(g);
         rider.render(g);
         track.paintAll(g);
      } else {
         track.paintAll(g);
         rider.renderIndicators(g);
         rider.render(g);
      }

      this.applySteering();
      g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      this.drawHud(g);
      // updateClock brings timeLeft to 0 earlier in this frame, so the HUD shows 0 once before the
      // retry screen takes over on the next paint.
      if (this.timeLeft == 0 && level == 0) {
         PrinceCanvas.soundManager.playGameOver();
         screenState = 3;
      }

   }

   private static void drawResultScreen(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      // Anchor 20 is TOP | LEFT, so the title image is drawn from the top-left corner.
      g.drawImage(PrinceCanvas.titleImage, 0, 0, 20);
      g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      g.setColor(PrinceCanvas.selectedColor);
      PrinceCanvas.drawString("NICE WORK!", PrinceCanvas.selectedMenuFont, PrinceCanvas.screenWidth / 2, 6, 17);
      switch(level) {
      case 0:
         PrinceCanvas.drawString("That was nicely", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 30, 17);
         PrinceCanvas.drawString("executed..", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 43, 17);
         PrinceCanvas.drawString("Now, let's get", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 56, 17);
         PrinceCanvas.drawString("to the enemy", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 69, 17);
         PrinceCanvas.drawString("hideout", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 82, 17);
         break;
      case 1:
         PrinceCanvas.drawString("Whew! Close!", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 30, 17);
         PrinceCanvas.drawString("You got hold", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 43, 17);
         PrinceCanvas.drawString("of some guns", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 56, 17);
         PrinceCanvas.drawString("in return.", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 69, 17);
      }

      PrinceCanvas.drawOk();
   }

   private static void drawLoseScreen(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      g.drawImage(PrinceCanvas.titleImage, 0, 0, 20);
      g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      // Both retry screens share resultImage and load only while it is null. Whichever image was
      // loaded first is shown by both until it is cleared.
      if (resultImage == null) {
         try {
            // A failed load leaves resultImage null, so the next paint tries again.
            resultImage = Image.createImage("/yl");
         } catch (Exception e) {
            System.out.println("Error loading you win image");
         }
      }

      // Anchor 3 is HCENTER | VCENTER, so the image is centred 10 pixels above mid-screen.
      g.drawImage(resultImage, PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight / 2 - 10, 3);
      PrinceCanvas.drawString("Ride again?", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight - 35, 17);
      PrinceCanvas.drawString("YES", PrinceCanvas.selectedMenuFont, 0, PrinceCanvas.screenHeight - 6, 20);
      PrinceCanvas.drawString("NO", PrinceCanvas.selectedMenuFont, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight - 6, 21);
   }

   /**
    * Same layout as the retry screen, but it loads its image from a different resource when none
    * is held.
    */
   private static void drawWinScreen(Graphics g) {
      g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      g.drawImage(PrinceCanvas.titleImage, 0, 0, 20);
      if (resultImage == null) {
         try {
            resultImage = Image.createImage("/yw");
         } catch (Exception e) {
            System.out.println("Error loading you win image");
         }
      }

      g.drawImage(resultImage, PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight / 2 - 10, 3);
      PrinceCanvas.drawString("Ride again?", PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight - 35, 17);
      PrinceCanvas.drawString("YES", PrinceCanvas.selectedMenuFont, 0, PrinceCanvas.screenHeight - 6, 20);
      PrinceCanvas.drawString("NO", PrinceCanvas.selectedMenuFont, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight - 6, 21);
   }

   /**
    * 52, 53 and 54 are the MIDP codes for keys 4, 5 and 6, 32 is space, and the negative codes are
    * device keys passed on by the canvas. Only states 1, 2, 3, 5 and 6 react.
    */
   public static void handleKeyPress(int keyCode) {
      switch(screenState) {
      case 1:
         switch(keyCode) {
         case -5:
         case 32:
         case 53:
            actionKey = 1;
            // Attacks fire only in level 2, on a straight road (radius 1024), and outside rider
            // states 3, 4, 6 and 10.
            if (!isRiderBusy() && level == 2 && rider.state != 3 && rider.state != 4 && rider.state != 10 && rider.state != 6 && radius == 1024 && actionKey == 1 && level != 1) {
               // Cycle through the three attack slots
               if (rider.attackSlot < 2) {
                  ++rider.attackSlot;
               } else {
                  rider.attackSlot = 0;
               }

               // A slot that is still active is left alone, so the press only advances attackSlot.
               // A free slot records the lane, laneOffset and lateralOffset at launch.
               if (rider.active[rider.attackSlot] == 0) {
                  rider.active[rider.attackSlot] = 1;
                  rider.phase[rider.attackSlot] = 1;
                  rider.variant[rider.attackSlot] = laneIndex;
                  System.out.println("in key pressed:" + rider.variant[rider.attackSlot]);
                  rider.adjust[rider.attackSlot] = laneOffset;
                  rider.lateralOffsets[rider.attackSlot] = lateralOffset;
               }
            }
            break;
         case -4:
         case 54:
            // Key 6 (54) sets steerLeft, which lowers lateralOffset in applySteering. It is
            // refused while steering state 1 is held or while Track.canMoveDown is false.
            if (!isRiderBusy() && rider.state != 1) {
               if (Track.canMoveDown) {
                  steerLeft = true;
                  steerRight = false;
                  rider.state = 2;
               }
            }
            break;
         case -3:
         case 52:
            // Key 4 (52) mirrors key 6: it sets steerRight, which raises lateralOffset, and sets
            // rider state 1. It is refused while state 2 is held or while Track.canMoveUp is
            // false.
            if (!isRiderBusy() && rider.state != 2) {
               if (Track.canMoveUp) {
                  steerRight = true;
                  steerLeft = false;
                  rider.state = 1;
               }
            }
         }
         break;
      case 2:
         switch(keyCode) {
         // Stops the sound and hands control back to PrinceCanvas by setting its screenState to 2.
         case -7:
            PrinceCanvas.soundManager.stopAll();
            PrinceCanvas.screenState = 2;
            Runtime.getRuntime().gc();
            break;
         // Goes on to the next level in the 0, 1, 2 cycle. resultImage is cleared so the next end
         // screen loads its own picture.
         case -6:
            PrinceCanvas.soundManager.stopAll();
            if (level == 0) {
               level = 1;
            } else if (level == 1) {
               level = 2;
            } else if (level == 2) {
               level = 0;
            }

            if (resultImage != null) {
               resultImage = null;
            }

            PrinceCanvas.currentScreen = null;
            PrinceCanvas.currentScreen = new GameScreen(level);
            Runtime.getRuntime().gc();
         }
         break;
      case 3:
         // Retry screen: -6 restarts the same level with a fresh GameScreen, and -7 leaves as it
         // does on the win screen.
         switch(keyCode) {
         case -7:
            PrinceCanvas.soundManager.stopAll();
            PrinceCanvas.screenState = 2;
            Runtime.getRuntime().gc();
            return;
         case -6:
            if (resultImage != null) {
               resultImage = null;
            }

            PrinceCanvas.soundManager.stopAll();
            PrinceCanvas.currentScreen = null;
            PrinceCanvas.currentScreen = new GameScreen(level);
            Runtime.getRuntime().gc();
            return;
         default:
            return;
         }
      case 5:
         // Result screen: either key goes to the next level, and resultImage is left as it is.
         switch(keyCode) {
         case -6:
         case -5:
            PrinceCanvas.soundManager.stopAll();
            if (level == 0) {
               level = 1;
            } else if (level == 1) {
               level = 2;
            } else if (level == 2) {
               level = 0;
            }

            PrinceCanvas.currentScreen = null;
            PrinceCanvas.currentScreen = new GameScreen(level);
            Runtime.getRuntime().gc();
            return;
         default:
            return;
         }
      case 6:
         // Title card: either key starts play on this same instance.
         switch(keyCode) {
         case -6:
         case -5:
            screenState = 1;
            return;
         default:
            return;
         }
      default:
      }

   }

   /**
    * Runs whatever the screenState. Releasing one direction's key does nothing while the other
    * direction's steering state is held, so lifting key 6 does not cancel a steer begun with key
    * 4.
    */
   public static void handleKeyRelease(int keyCode) {
      switch(keyCode) {
      case -4:
      case 54:
         if (!isRiderBusy() && rider.state != 1) {
            rider.state = 0;
            rider.frameTick = 0;
            rider.altFrameTick = 0;
            steerRight = false;
            steerLeft = false;
         }
         break;
      case -3:
      case 52:
         if (!isRiderBusy() && rider.state != 2) {
            rider.state = 0;
            rider.frameTick = 0;
            rider.altFrameTick = 0;
            steerRight = false;
            steerLeft = false;
         }
      }

   }

   /**
    * Example: from gear 1 with targetGear 4 it takes three shifts, about 18 frames.
    */
   private void updateGear() {
      if (this.gearTick < 5) {
         ++this.gearTick;
      } else {
         this.gearTick = 0;
      }

      // Shift one gear towards the target every sixth frame
      if (this.gearTick == 4) {
         if (gear < targetGear) {
            ++gear;
         } else if (gear > targetGear) {
            --gear;
         }
      }

   }

   /**
    * Draws the 45 road scanlines from the bottom up, each shifted sideways, over a green strip 45
    * pixels high.
    */
   private void drawRoad(Graphics g) {
      // blinkCounter runs from 0 to bandPeriod, and the starting image is 1 only once the counter
      // has reached bandShift. With 1/1 it alternates every frame. With bandShift 4 and bandPeriod
      // 2 it never reaches 4, so the bands stand still.
      this.frameIndex = this.blinkCounter++ >= this.bandShift ? 1 : 0;
      if (this.blinkCounter > this.bandPeriod) {
         this.blinkCounter = 0;
      }

      int curveDivisor = 4 * radius;
      g.setColor(57, 165, 24);
      g.fillRect(0, PrinceCanvas.screenHeight - 45, 260, 45);

      // Draw the road one scanline at a time, bending each row by the current curve
      for(this.rowIndex = 0; this.rowIndex < 45; ++this.rowIndex) {
         // With radius 1024 the divisor is 4096, so even the top row gives 44*44/4096 = 0 and the
         // road is straight. At radius 8 the divisor is 32, so the top row bends by 1936/32 = 60
         // pixels.
         this.roadOffset = this.rowIndex * this.rowIndex / curveDivisor;
         // The image flips every 8 rows, which draws the alternating bands.
         if (this.rowIndex % 8 == 0) {
            this.frameIndex = 1 - this.frameIndex;
         }

         // Each row's x is -horizonY plus the rider's sideways offset plus the bend, which grows
         // with the square of the row so the far rows swing most. Half of screenOffsetX then
         // recentres it.
         int rowX = -this.horizonY + lateralOffset + this.roadOffset * this.direction;
         rowOffsets[this.rowIndex] = -54 + lateralOffset + this.roadOffset * this.direction;
         rowX = rowX + PrinceCanvas.screenOffsetX / 2;
         int baseY = 127 + PrinceCanvas.screenOffsetY;
         // The clip keeps only the line at baseY - rowIndex, while the image top sits at baseY -
         // 2*rowIndex, so that line shows image row rowIndex. The image's first 45 rows are
         // therefore laid from the bottom upward, each with its own x.
         g.setClip(rowX, baseY - this.rowIndex, 375, 1);
         g.drawImage(PrinceCanvas.roadImages[this.frameIndex], rowX, baseY - (this.rowIndex << 1), 0);
      }

      g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
   }

   /**
    * Offsets outside all three bands, such as 37 or -36, leave laneIndex and laneOffset unchanged
    * from the last call.
    */
   private static void updateLane() {
      if (lateralOffset > -12 && lateralOffset < 12) {
         laneIndex = 2;
         laneOffset = lateralOffset;
      } else if (lateralOffset >= 12 && lateralOffset <= 36) {
         laneIndex = 1;
         laneOffset = lateralOffset;
      } else if (lateralOffset <= -12 && lateralOffset >= -35) {
         laneIndex = 3;
         laneOffset = lateralOffset;
      }

   }

   /**
    * Runs after the effects have set radius for this frame. It applies the outward drift of turns
    * and curves first and then the player's steering, so both can move lateralOffset in one frame.
    */
   private void applySteering() {
      // While a turn runs, or while it leaves radius at 8, the rider drifts outward along
      // direction. In gears 1 and 2 the drift is gear per frame unless steering against it. Above
      // gear 2 it fires on pulses 0 and 2 of an 8-gear frame cycle, so gear 3 moves 3 on 2 of 5
      // frames.
      if ((turnRightActive || radius == 8) && this.direction == 1) {
         // In gears 1 and 2 the drift pauses only while steering against it; holding steerRight
         // adds to it.
         if (gear <= 2 && !steerLeft) {
            if (lateralOffset < 32) {
               lateralOffset += gear;
            } else {
               // The cap applies only once the offset is past 32, so 31 plus gear 2 gives 33, and
               // the next drift frame snaps it back to 32.
               lateralOffset = 32;
            }
         } else if (gear > 2) {
            // steerPulse wraps after 7 - gear, giving 5 values in gear 3 and 4 in gear 4, so gear
            // 4 moves 4 on 2 of 4 frames. Above gear 2 the drift ignores the steering keys.
            if (this.steerPulse < 7 - gear) {
               ++this.steerPulse;
            } else {
               this.steerPulse = 0;
            }

            if (this.steerPulse == 0 || this.steerPulse == 2) {
               if (lateralOffset < 32) {
                  lateralOffset += gear;
               } else {
                  lateralOffset = 32;
               }
            }
         }
      }

      // Mirror of the branch above for leftward bends, with steerRight as the key that holds the
      // drift back.
      if ((turnLeftActive || radius == 8) && this.direction == -1) {
         if (gear <= 2 && !steerRight) {
            if (lateralOffset > -32) {
               lateralOffset -= gear;
            } else {
               lateralOffset = -32;
            }
         } else if (gear > 2) {
            if (this.steerPulse < 7 - gear) {
               ++this.steerPulse;
            } else {
               this.steerPulse = 0;
            }

            if (this.steerPulse == 0 || this.steerPulse == 2) {
               if (lateralOffset > -32) {
                  lateralOffset -= gear;
               } else {
                  lateralOffset = -32;
               }
            }
         }
      }

      // Same outward drift for curves. 20 is the radius a curve holds when it ends.
      if ((curveRightActive || radius == 20) && this.direction == 1) {
         if (gear <= 2 && !steerLeft) {
            if (lateralOffset < 32) {
               lateralOffset += gear;
            } else {
               lateralOffset = 32;
            }
         } else if (gear > 2) {
            if (this.steerPulse < 7 - gear) {
               ++this.steerPulse;
            } else {
               this.steerPulse = 0;
            }

            if (this.steerPulse == 0 || this.steerPulse == 2) {
               if (lateralOffset < 32) {
                  lateralOffset += gear;
               } else {
                  lateralOffset = 32;
               }
            }
         }
      }

      if ((curveLeftActive || radius == 20) && this.direction == -1) {
         if (gear <= 2 && !steerRight) {
            if (lateralOffset > -32) {
               lateralOffset -= gear;
            } else {
               lateralOffset = -32;
            }
         } else if (gear > 2) {
            if (this.steerPulse < 7 - gear) {
               ++this.steerPulse;
            } else {
               this.steerPulse = 0;
            }

            if (this.steerPulse == 0 || this.steerPulse == 2) {
               if (lateralOffset > -32) {
                  lateralOffset -= gear;
               } else {
                  lateralOffset = -32;
               }
            }
         }
      }

      // steerTimer cycles over 5*gear+1 frames and is shared by both directions. Below radius 512,
      // movement happens only from 5*gear/2 + gear on, so gear 1 moves on 3 of 6 frames and gear 4
      // on 7 of 21. Otherwise the rider moves 4 per frame unless in state 3, 4, 5 or 6.
      if (steerLeft) {
         if (this.steerTimer < 5 * gear) {
            ++this.steerTimer;
         } else {
            this.steerTimer = 0;
         }

         // Example for gear 2: steerTimer runs 0 to 10 and the threshold is 5 + 2 = 7, so the
         // rider moves 2 on 4 of 11 frames.
         if (radius < 512) {
            if (this.steerTimer >= 5 * gear / 2 + gear) {
               if (gear > 2) {
                  if (lateralOffset > -32) {
                     lateralOffset -= gear;
                  } else {
                     lateralOffset = -32;
                  }
               } else if (lateralOffset > -32) {
                  lateralOffset -= gear;
               } else {
                  lateralOffset = -32;
               }
            }
         } else if (rider.state != 6 && rider.state != 3 && rider.state != 4 && rider.state != 5 && lateralOffset > -32) {
            lateralOffset -= 4;
         }
      }

      // Mirror of the steerLeft branch, adding instead of subtracting. Both share steerTimer,
      // which is not reset when the direction changes.
      if (steerRight) {
         if (this.steerTimer < 5 * gear) {
            ++this.steerTimer;
         } else {
            this.steerTimer = 0;
         }

         if (radius < 512) {
            if (this.steerTimer >= 5 * gear / 2 + gear) {
               if (gear > 2) {
                  if (lateralOffset < 32) {
                     lateralOffset += gear;
                  } else {
                     lateralOffset = 32;
                  }
               } else if (lateralOffset < 32) {
                  lateralOffset += gear;
               } else {
                  lateralOffset = 32;
               }
            }
         } else if (rider.state != 6 && rider.state != 3 && rider.state != 4 && rider.state != 5 && lateralOffset < 32) {
            lateralOffset += 4;
         }
      }

   }

   /**
    * Counts a second whenever at least 1000 ms have passed since the last one. At a slow frame
    * rate, a second is counted on the first frame after it ends.
    */
   private void updateClock() {
      this.now = System.currentTimeMillis();
      if (this.now - this.lastTickMillis >= 1000L) {
         switch(level) {
         case 0:
            --this.timeLeft;
            ++tickCount;
            break;
         case 1:
            // Level 1 time stands still before the race starts, although elapsedTicks and the gear
            // counters still advance.
            if (stage != 0) {
               ++this.timeLeft;
               ++tickCount;
            }
            break;
         case 2:
            ++this.timeLeft;
            ++tickCount;
         }

         elapsedTicks += 2;
         if (gear == 1) {
            ++this.gear1Ticks;
         } else if (gear == 2) {
            ++this.gear2Ticks;
         } else {
            ++this.gear3Ticks;
         }

         // The lastBlinkSecond check stops repeat flips while tickCount stays put, as it does in
         // level 1 before the race starts.
         if (level == 1 && tickCount % this.blinkPeriod == 0 && tickCount != this.lastBlinkSecond) {
            this.lastBlinkSecond = (short)tickCount;
            this.blinkToggle = !this.blinkToggle;
         }

         // Restarting from the current time, rather than adding 1000, drops any overshoot, so each
         // counted second lasts at least a full second.
         this.lastTickMillis = System.currentTimeMillis();
      }

      // lapTime is updated every frame for levels 0 and 2, and for level 1 only once the race has
      // started; otherwise it keeps its last value.
      switch(level) {
      case 0:
      case 2:
         break;
      case 1:
         if (level == 1 && stage != 0) {
            break;
         }
         return;
      default:
         return;
      }

      // now was read before the reset above, so just after a tick the difference is zero or
      // slightly negative and divides to 0. At 500 ms into a second it gives 5.
      lapTime = (int)((this.now - this.lastTickMillis) / 99L);
   }

   /**
    * Level 1 pacing, run once per frame while stage is nonzero. Stage n adds n to distance each
    * frame and sets the gear and band speed, while secondaryStage grows targetDistance. When
    * either value runs more than 50 ahead before tickCount 95, a catch-up branch moves
    * targetDistance by a fixed amount instead of by secondaryStage.
    */
   private void updateStages() {
      if (tickCount == 120 && this.checkpointDistance == 0) {
         this.checkpointDistance = distance;
      }

      // Example: targetDistance 160 and distance 100 differ by 60, so the target gains only 1 per
      // frame while stage 3 adds 3 to distance, closing the gap by 2 a frame.
      if (targetDistance - distance > 50 && tickCount < 95) {
         ++targetDistance;
         // In the catch-up branches, stage 0 returns at once after the target has moved.
         switch(stage) {
         case 0:
            return;
         case 1:
            targetGear = 1;
            this.bandShift = 2;
            this.bandPeriod = 2;
            ++distance;
            // A stage advances after 10 frames in it, but only on a frame with a straight road and
            // rider state 0. Until then stageCounter keeps counting past 10.
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 2;
               }
            }
            break;
         case 2:
            targetGear = 1;
            distance += 2;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 3;
               }
            }

            this.bandShift = 2;
            this.bandPeriod = 2;
            break;
         case 3:
            targetGear = 3;
            distance += 3;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 4;
               }
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
            break;
         case 4:
            targetGear = 4;
            distance += 4;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  // Stage 4 re-enters itself, so it is the highest stage reached by counting.
                  // Stage 5 drops to 4 once more than 9 seconds have passed since
                  // track.next.
                  stage = 4;
               }
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
            break;
         case 5:
            targetGear = 4;
            distance += 5;
            if (tickCount - track.next > 9) {
               stage = 4;
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
         }
      } else if (distance - targetDistance > 50 && tickCount < 95) {
         targetDistance += 5;
         switch(stage) {
         case 0:
            return;
         case 1:
            targetGear = 1;
            this.bandShift = 2;
            this.bandPeriod = 3;
            ++distance;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 2;
               }
            }
            break;
         case 2:
            targetGear = 1;
            distance += 2;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 3;
               }
            }

            this.bandShift = 2;
            this.bandPeriod = 2;
            break;
         case 3:
            targetGear = 3;
            distance += 3;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 4;
               }
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
            break;
         case 4:
            targetGear = 4;
            distance += 4;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 4;
               }
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
            break;
         case 5:
            targetGear = 4;
            distance += 5;
            if (tickCount - track.next > 9) {
               stage = 4;
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
         }
      } else {
         switch(stage) {
         case 0:
            this.bandShift = 4;
            this.bandPeriod = 2;
            break;
         case 1:
            targetGear = 1;
            // Band speed by stage. With 2/3, frameIndex starts 0, 0, 1, 1 as blinkCounter runs 0
            // to 3, a change every second frame. With 2/2 the pattern is 0, 0, 1, and with 1/1 it
            // alternates every frame.
            this.bandShift = 2;
            this.bandPeriod = 3;
            ++distance;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 2;
               }
            }
            break;
         case 2:
            targetGear = 1;
            distance += 2;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 3;
               }
            }

            this.bandShift = 2;
            this.bandPeriod = 2;
            break;
         case 3:
            targetGear = 3;
            distance += 3;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 4;
               }
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
            break;
         case 4:
            targetGear = 4;
            distance += 4;
            if (++stageCounter >= 10) {
               if (radius == 1024 && rider.state == 0) {
                  stageCounter = 0;
                  stage = 4;
               }
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
            break;
         case 5:
            targetGear = 4;
            distance += 5;
            if (tickCount - track.next > 9) {
               stage = 4;
            }

            this.bandShift = 1;
            this.bandPeriod = 1;
         }

         // After tickCount 114 the target gains 4 per frame, whatever secondaryStage is.
         if (tickCount > 114) {
            targetDistance += 4;
         } else {
            // Secondary stage n adds n to targetDistance per frame, and stage 0 adds nothing. It
            // advances after 10 frames on a straight road. From 3 it moves to 4 only while
            // blinkToggle is true, and back to 3 only while it is false, so with blinkPeriod 5 the
            // pace switches between 3 and 4 as the toggle flips.
            switch(secondaryStage) {
            case 1:
               ++targetDistance;
               if (++secondaryCounter >= 10) {
                  if (radius == 1024) {
                     secondaryCounter = 0;
                     secondaryStage = 2;
                  }
               }
               break;
            case 2:
               targetDistance += 2;
               if (++secondaryCounter >= 10) {
                  if (radius == 1024) {
                     secondaryCounter = 0;
                     secondaryStage = 3;
                  }
               }
               break;
            case 3:
               targetDistance += 3;
               if (++secondaryCounter >= 10) {
                  if (radius == 1024) {
                     secondaryCounter = 0;
                     if (this.blinkToggle) {
                        secondaryStage = 4;
                     }
                  }
               }

               this.blinkPeriod = 5;
               break;
            case 4:
               targetDistance += 4;
               if (++secondaryCounter >= 10) {
                  if (radius == 1024) {
                     secondaryCounter = 0;
                     if (!this.blinkToggle) {
                        secondaryStage = 3;
                     }
                  }
               }

               this.blinkPeriod = 5;
            }

         }
      }
   }

   /**
    * Looks only at the entry at eventIndex and fires it once tickCount is strictly past its time
    * and that effect is not already running. The codes are 1 turn right, 2 turn left, 3 bump, 4
    * ramp, 5 curve right, 6 curve left, 7 dip and 8 jump, and at most one entry fires per frame.
    */
   private void triggerEvents() {
      if (this.eventTypes[eventIndex] == 1 && this.eventTimes[eventIndex] < tickCount && !turnRightActive) {
         this.direction = 1;
         turnRightActive = true;
         eventIndex++;
      } else if (this.eventTypes[eventIndex] == 2 && this.eventTimes[eventIndex] < tickCount && !turnLeftActive) {
         this.direction = -1;
         turnLeftActive = true;
         eventIndex++;
      } else if (this.eventTypes[eventIndex] == 3 && this.eventTimes[eventIndex] < tickCount && !bumpActive) {
         bumpActive = true;
         eventIndex++;
      } else if (this.eventTypes[eventIndex] == 4 && this.eventTimes[eventIndex] < tickCount && !rampActive) {
         rampActive = true;
         eventIndex++;
      } else if (this.eventTypes[eventIndex] == 5 && this.eventTimes[eventIndex] < tickCount && !curveRightActive) {
         this.direction = 1;
         curveRightActive = true;
         eventIndex++;
      } else if (this.eventTypes[eventIndex] == 6 && this.eventTimes[eventIndex] < tickCount && !curveLeftActive) {
         this.direction = -1;
         curveLeftActive = true;
         eventIndex++;
      } else if (this.eventTypes[eventIndex] == 7 && this.eventTimes[eventIndex] < tickCount && !dipActive) {
         dipActive = true;
         eventIndex++;
      } else if (this.eventTypes[eventIndex] == 8 && this.eventTimes[eventIndex] < tickCount && !jumpActive) {
         jumpActive = true;
         eventIndex++;
      }

   }

   /**
    * Only the first set flag in this order is stepped, so a ramp fired during a left turn waits
    * until the turn clears. This is how a scripted pair works: the turn tightens radius to 8, and
    * the bump or ramp that follows walks it back to 1024.
    */
   private void runActiveEffect() {
      if (turnRightActive) {
         this.stepTurnRight();
      } else if (turnLeftActive) {
         this.stepTurnLeft();
      } else if (bumpActive) {
         this.stepBump();
      } else if (rampActive) {
         this.stepRamp();
      } else if (curveRightActive) {
         this.stepCurveRight();
      } else if (curveLeftActive) {
         this.stepCurveLeft();
      } else if (dipActive) {
         this.stepDip();
      } else if (jumpActive) {
         this.stepJump();
      }

   }

   /**
    * Advances one table index every second frame, so a turn tightens from 1024 to 8 over about 34
    * frames. At the end the step resets and the flag clears, but radius stays at 8. applySteering
    * keeps pushing outward while radius is 8.
    */
   private void stepTurnRight() {
      if (this.turnRightStep < this.radiusTable.length - 1) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            ++this.turnRightStep;
         }

         radius = this.radiusTable[this.turnRightStep];
         if (this.turnRightStep == this.radiusTable.length - 1) {
            this.turnRightStep = 0;
            turnRightActive = false;
         }
      }

   }

   /**
    * Walks indices 0 to 14, from radius 1024 down to 20, one index per two frames, taking about 28
    * frames.
    */
   private void stepCurveRight() {
      if (this.curveRightStep < this.radiusTable.length - this.stepOffset) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            ++this.curveRightStep;
         }

         radius = this.radiusTable[this.curveRightStep];
         if (this.curveRightStep == this.radiusTable.length - this.stepOffset) {
            this.curveRightStep = 0;
            curveRightActive = false;
         }
      }

   }

   /**
    * Same walk as stepTurnRight; only the direction set by triggerEvents differs.
    */
   private void stepTurnLeft() {
      if (this.turnLeftStep < this.radiusTable.length - 1) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            ++this.turnLeftStep;
         }

         radius = this.radiusTable[this.turnLeftStep];
         if (this.turnLeftStep == this.radiusTable.length - 1) {
            this.turnLeftStep = 0;
            turnLeftActive = false;
         }
      }

   }

   /**
    * Same walk as stepCurveRight, with direction -1.
    */
   private void stepCurveLeft() {
      if (this.curveLeftStep < this.radiusTable.length - this.stepOffset) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            ++this.curveLeftStep;
         }

         radius = this.radiusTable[this.curveLeftStep];
         if (this.curveLeftStep == this.radiusTable.length - this.stepOffset) {
            this.curveLeftStep = 0;
            curveLeftActive = false;
         }
      }

   }

   /**
    * Unwinds a turn from index 17 (radius 8) down to 0 (radius 1024) over about 34 frames. The
    * step is reset to 17 in the same call that reaches 0, so the guard holds on every later call.
    * Each 1 or 2 in the level tables is followed by a 3 or 4.
    */
   private void stepBump() {
      if (this.bumpStep > 0) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            --this.bumpStep;
         }

         radius = this.radiusTable[this.bumpStep];
         if (this.bumpStep == 0) {
            this.bumpStep = this.radiusTable.length - 1;
            bumpActive = false;
         }
      }

   }

   /**
    * Starts at index 14 (radius 20), where a curve stops, and returns to 1024. The level tables
    * place a 7 or 8 after each 5 or 6.
    */
   private void stepDip() {
      if (this.dipStep > 0) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            --this.dipStep;
         }

         radius = this.radiusTable[this.dipStep];
         if (this.dipStep == 0) {
            this.dipStep = this.radiusTable.length - this.stepOffset;
            dipActive = false;
         }
      }

   }

   /**
    * Same unwind as stepBump, with its own step counter.
    */
   private void stepRamp() {
      if (this.rampStep > 0) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            --this.rampStep;
         }

         radius = this.radiusTable[this.rampStep];
         if (this.rampStep == 0) {
            this.rampStep = this.radiusTable.length - 1;
            rampActive = false;
         }
      }

   }

   /**
    * Same unwind as stepDip, from radius 20 back to 1024, with its own counter.
    */
   private void stepJump() {
      if (this.jumpStep > 0) {
         ++this.stepSubtick;
         if (this.stepSubtick > 1) {
            this.stepSubtick = 0;
            --this.jumpStep;
         }

         radius = this.radiusTable[this.jumpStep];
         if (this.jumpStep == 0) {
            this.jumpStep = this.radiusTable.length - this.stepOffset;
            jumpActive = false;
         }
      }

   }

   /**
    * Off a straight road, with lateralOffset at 30 or more either way, the rider is at the edge.
    * Once per counted second this costs a stage and, outside level 1, fuel on every third such
    * second. Every frame it also flickers the crash sprite.
    */
   private void updateCrashEffect() {
      // Riding off the edge of a curve costs fuel and drops the stage
      if (radius != 1024 && Math.abs(lateralOffset) >= 30) {
         if (this.lastSampleTime != tickCount) {
            this.lastSampleTime = tickCount;
            if (level != 1) {
               ++this.sampleCount;
               if (this.sampleCount % 3 == 0) {
                  --fuel;
               }
            }

            // Only stages of 2 and up drop, so this never returns the race to stage 0.
            if (stage >= 2) {
               --stage;
               stageCounter = 0;
            }
         }

         int crashX;
         byte crashY;
         // The crash frame, sprite 32 of the rider sheet, is drawn only while hitAnimFrame is 0,
         // and hitAnimFrame flips every two frames, so it shows on two frames out of four. Lane 1
         // draws it 13 pixels further left than the other lanes.
         switch(this.hitAnimFrame) {
         case 0:
            if (laneIndex == 1) {
               crashX = PrinceCanvas.screenWidth / 2 - 15 - (PrinceCanvas.screenOffsetX >> 1);
               crashY = (byte)(PrinceCanvas.screenHeight - rider.baseY + 8);
               PrinceCanvas.drawClippedImage(crashX, crashY, rider.frameWidths[32], rider.frameHeights[32], PrinceCanvas.riderImage, crashX - rider.originX[32], crashY - rider.originY[32], 20);
            } else {
               crashX = PrinceCanvas.screenWidth / 2 - 2 - (PrinceCanvas.screenOffsetX >> 1);
               crashY = (byte)(PrinceCanvas.screenHeight - rider.baseY + 8);
               PrinceCanvas.drawClippedImage(crashX, crashY, rider.frameWidths[32], rider.frameHeights[32], PrinceCanvas.riderImage, crashX - rider.originX[32], crashY - rider.originY[32], 20);
            }
         }

         if (this.hitSubTick < 2) {
            ++this.hitSubTick;
         }

         if (this.hitSubTick == 2) {
            this.hitSubTick = 0;
            if (this.hitAnimFrame < 1) {
               ++this.hitAnimFrame;
            } else {
               this.hitAnimFrame = 0;
            }
         }
      }

   }

   /**
    * Busy means rider state 3, 4, 5, 6, 9, 10 or 11, or level 1 before the race starts. Being busy
    * also clears both steering flags, so a key handler that asks ends any held steer.
    */
   public static boolean isRiderBusy() {
      if (rider.state != 6 && rider.state != 3 && rider.state != 4 && rider.state != 5 && rider.state != 10 && rider.state != 9 && rider.state != 11 && (stage != 0 || level != 1)) {
         return false;
      } else {
         steerRight = false;
         steerLeft = false;
         return true;
      }
   }

   /**
    * The clock reads timeLeft:lapTime, for example 42:7. Both bars use fill widths in pixels: fuel
    * 10 fills the 20-pixel fuel box, health 26 fills the 26-pixel life box, and MIDP draws nothing
    * for a width of 0 or less.
    */
   private void drawHud(Graphics g) {
      g.setColor(255, 255, 255);
      PrinceCanvas.drawSmallText(this.timeLeft + ":" + lapTime, 53, 2, g);
      PrinceCanvas.drawSmallText("Fuel", 1, 2, g);
      g.setColor(102, 153, 153);
      g.drawRect(18, 2, 20, 4);
      g.fillRect(18, 2, fuel * 2, 4);
      PrinceCanvas.drawSmallText("Life", PrinceCanvas.screenWidth - 47, 2, g);
      g.setColor(203, 0, 0);
      g.drawRect(PrinceCanvas.screenWidth - 30, 2, 26, 4);
      g.fillRect(PrinceCanvas.screenWidth - 30, 2, health, 4);
      // Running dry ends the level only once the rider is back in state 0, so an empty tank during
      // another state waits.
      if (fuel <= 0 && rider.state == 0) {
         screenState = 3;
      }

      // A spent life bar puts the rider in state 10, which isRiderBusy treats as busy.
      if (health <= 0) {
         rider.state = 10;
      }

   }

   /**
    * Fuel drain per counted second. Levels 0 and 2 use gear time: one unit at each new multiple of
    * 15 seconds in gear 1 and of 2 seconds in gear 2, and none in higher gears. Level 1 drains one
    * unit every 20 seconds of tickCount. The mark fields stop the same counter value costing twice
    * over the frames between seconds.
    */
   private void runFuelUse() {
      switch(level) {
      case 0:
      default:
         if (gear == 1) {
            if (this.gear1Ticks % 15 == 0 && this.gear1Ticks != this.lastFuelMark && this.gear1Ticks > 0) {
               this.lastFuelMark = this.gear1Ticks;
               fuel--;
            }
         } else if (gear == 2 && this.gear2Ticks % 2 == 0 && this.gear2Ticks != this.lastGearMark && this.gear2Ticks > 0) {
            this.lastGearMark = this.gear2Ticks;
            fuel--;
         }
         break;
      case 1:
         if (tickCount % 20 == 0 && this.lastFuelMark != tickCount && tickCount > 0) {
            this.lastFuelMark = tickCount;
            fuel--;
         }
      }

   }

   /**
    * Level 0 shows six lines below its heading, the last at y 90.
    */
   private static void drawTitle(Graphics g) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      g.drawImage(PrinceCanvas.titleImage, 0, 0, 20);
      g.setColor(PrinceCanvas.selectedColor);
      int i;
      switch(level) {
      case 0:
         PrinceCanvas.drawString("STAKEOUT", PrinceCanvas.selectedMenuFont, PrinceCanvas.screenWidth / 2, 6, 17);

         for(i = 0; i < stakeoutLines.length; ++i) {
            PrinceCanvas.drawString(stakeoutLines[i], PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 25 + i * 13, 17);
         }
         break;
      case 1:
         PrinceCanvas.drawString("RACE", PrinceCanvas.selectedMenuFont, PrinceCanvas.screenWidth / 2, 6, 17);

         for(i = 0; i < raceLines.length; ++i) {
            PrinceCanvas.drawString(raceLines[i], PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 25 + i * 13, 17);
         }
         break;
      case 2:
         PrinceCanvas.drawString("ESCAPE", PrinceCanvas.selectedMenuFont, PrinceCanvas.screenWidth / 2, 6, 17);

         for(i = 0; i < escapeLines.length; ++i) {
            PrinceCanvas.drawString(escapeLines[i], PrinceCanvas.smallFont, PrinceCanvas.screenWidth / 2, 25 + i * 13, 17);
         }
      }

   }

   /**
    * The background image is placed 189 pixels above the 45-pixel road strip, and a black 9-pixel
    * band at the top sits behind the HUD. On a 320-pixel screen backgroundY is 86, leaving a sky
    * fill from 9 to 86; on a 208-pixel screen it is -26 and no fill is drawn.
    */
   private static void drawBackground(Graphics g) {
      int backgroundY = PrinceCanvas.screenHeight - 45 - 189;
      g.drawImage(PrinceCanvas.backgroundImage, 0, backgroundY, 20);
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, PrinceCanvas.screenWidth, 9);
      // Fill the sky gap above the background image, if any
      if (backgroundY - 9 > 0) {
         g.setColor(150, 178, 221);
         g.fillRect(0, 9, PrinceCanvas.screenWidth, backgroundY - 9);
      }

   }

   /**
    * Runs one step per paint, so each frame loads only part of the images, and redraws the title
    * under a 30-pixel progress bar whose fill grows by 5 pixels per step. A step that throws is
    * not advanced, so it is tried again on the next paint.
    */
   private void loadAssets(Graphics g) {
      drawTitle(g);
      g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
      g.setColor(102, 153, 153);
      g.drawRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 30, 2);

      // Load a few images per frame and advance the progress bar
      try {
         switch(this.loadStep) {
         case 0:
            PrinceCanvas.bikeImage = Image.createImage("/nmy");
            PrinceCanvas.blastImage = Image.createImage("/bl");
            g.fillRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 5, 2);
            this.loadStep = 1;
            break;
         case 1:
            PrinceCanvas.riderImage = Image.createImage("/c");
            PrinceCanvas.mirroredRiderImage = Image.createImage("/fc");
            PrinceCanvas.roadImages[1] = Image.createImage("/r2");
            g.fillRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 10, 2);
            this.loadStep = 2;
            break;
         case 2:
            PrinceCanvas.roadImages[0] = Image.createImage("/r1");
            g.fillRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 15, 2);
            this.loadStep = 3;
            break;
         case 3:
            PrinceCanvas.obstacleImage = Image.createImage("/obstacle.png");
            g.fillRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 20, 2);
            this.loadStep = 4;
            break;
         case 4:
            PrinceCanvas.collectImage = Image.createImage("/collect.png");
            g.fillRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 25, 2);
            this.loadStep = 5;
            break;
         case 5:
            PrinceCanvas.backgroundImage = Image.createImage("/bg.png");
            Image.createImage("/green.png");
            Image.createImage("/red.png");
            g.fillRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 30, 2);
            this.loadStep = 6;
            break;
         // The last step only marks the assets as loaded and moves to the title card, and loadStep
         // returns to 0.
         case 6:
            g.fillRect(PrinceCanvas.screenWidth / 2 - 15, PrinceCanvas.screenHeight - 25, 30, 2);
            this.loadStep = 0;
            assetsLoaded = true;
            screenState = 6;
         }
      } catch (Exception e) {
         System.out.println("in loading:" + e);
      }

   }
}
