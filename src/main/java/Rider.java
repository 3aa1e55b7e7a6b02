/*
 * Draws a rider figure each frame by stacking rectangular parts cut from PrinceCanvas.riderImage,
 * whose sheet positions and sizes come from the originX, originY, frameWidths and frameHeights
 * tables. render picks what to draw from state and GameScreen.stage, and most branches also
 * advance a frame counter, so each call is both a draw and a tick. Several sequences end by
 * writing state back to 0, or by setting GameScreen fields such as spareByte, stage,
 * secondaryStage and screenState, which is how control passes back to the game. renderIndicators
 * runs up to three five-step effects driven by the active and phaseStep arrays, runCrash steps
 * banner frames through Track, and drawShadow fills a widening band of lines.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Rider state, sprite layout tables and drawing for the rider, its effects, the indicators, the
 * crash and the countdown. Most timings below assume render is called once per frame.
 */
public final class Rider {
    /**
     * Extra horizontal shift added to the x computed for each indicator in renderIndicators;
     * render never reads it.
     */
    public byte offsetX = 0;
    /**
     * Vertical shift added to every y this class computes for the rider, its effects and the
     * indicator effects, so changing it moves them all together; runCrash and drawShadow do not
     * use it.
     */
    public byte offsetY = 0;
    /**
     * Toggled by the state 1 and state 2 climbs once their top index is reached, and picks which
     * of two poses is drawn there; both states use this one field, so switching between them keeps
     * its value.
     */
    public boolean flipped;
    /**
     * frameIndex and frameTick drive state 1 and the spareByte 1 sequence of state 0, while
     * altFrameIndex and altFrameTick drive state 2 and the spareByte 2 sequence; each tick counts
     * 0, 1, 2, and every time it reaches 2 the matching index moves one step.
     */
    public byte altFrameIndex, altFrameTick, frameIndex, frameTick;
    /**
     * Distance from the bottom of the screen to the top of the rider, read once when the Rider is
     * constructed; the rider's y is screenHeight - baseY + offsetY, e.g. 200 - 37 + 0 = 163 for
     * screenHeight 200, screenOffsetY 0 and offsetY 0.
     */
    public int baseY = 37 + PrinceCanvas.screenOffsetY;
    /**
     * Subtracted from half the screen width to get the rider's left x; screenOffsetX >> 1 halves
     * it, rounding down, so screenOffsetX 10 gives 13 and screenWidth 176 then puts the rider at
     * 88 - 13 = 75. Like baseY it is read only at construction, so later changes to screenOffsetX
     * are not seen.
     */
    public int centerOffset = 8 + (PrinceCanvas.screenOffsetX >> 1);
    /**
     * Selects the branch in render. The effects behind 3, 4, 5 and 9 and the countdown behind 11
     * set it back to 0 when they finish; 0, 1, 2, 6 and 10 keep it until it is written from
     * outside.
     */
    public byte state;

    public Rider() {
    }

    /**
     * Each call draws one frame and advances whatever counter the current state uses, so the speed
     * of every animation here is the call rate.
     */
    public final void render(Graphics g) {
        GraphicsHelper.forGraphics(g);
        // State 0 depends on spareByte. States 1 and 2 loop the tick-driven poses, while 3 and 4
        // run a four-step effect and fall back to 0. States 5 and 9 run the flash, 6 draws
        // nothing, 10 runs the crash and 11 the countdown; any other value draws nothing.
        switch (state) {
            // With spareByte 1 or 2 the rider runs a falling sequence of poses from the current
            // index down to 0 and then clears spareByte; with any other spareByte it loops the
            // four-step effect chosen by stage.
            case 0:
                if (GameScreen.spareByte == 1) {
                    // Counts down: the index drops by one every two calls, and once it is 0 or 1
                    // with the tick at 0 the sequence ends. From index 4, tick 0: calls 1-2 draw
                    // index 4, calls 3-4 index 3, calls 5-6 index 2, and call 7 sees index 1 with
                    // tick 0, so it resets and clears spareByte.
                    switch (frameIndex) {
                        case 0:
                        case 1:
                            // Stage 2 or less uses sprite 7, stages 3 and 4 sprite 8, and anything
                            // higher sprite 9; the same three-way choice repeats through render,
                            // and drawSprite lays out 8 and 9 the same way.
                            if (GameScreen.stage <= 2) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 1);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 1);
                            } else {
                                drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 1);
                            }
                            // Checked before the tick increment below, so the reset falls on the
                            // call after a rollover brought the index to 0 or 1; the increment
                            // still runs afterwards, leaving frameTick at 1 when spareByte becomes
                            // 0.
                            if (frameTick == 0) {
                                frameIndex = 0;
                                frameTick = 0;
                                GameScreen.spareByte = 0;
                            }
                            break;
                        case 2:
                            if (GameScreen.stage <= 2) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 1);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 1);
                            } else {
                                drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 1);
                            }
                            break;
                        case 3:
                            if (GameScreen.stage <= 2) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 1);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 1);
                            } else {
                                drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 1);
                            }
                            break;
                        case 4:
                            if (GameScreen.stage <= 2) {
                                // Index 4 switches to the 58-60 set with frame 3 and sits 3 pixels
                                // lower than the other poses.
                                drawSprite(58, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 1);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(59, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 1);
                            } else {
                                drawSprite(60, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 1);
                            }
                            break;
                    }
                    // Caps the tick at 2 so the rollover test below fires on the exact call where
                    // it reaches 2.
                    if (frameTick < 2) {
                        ++frameTick;
                    }
                    if (frameTick == 2) {
                        frameTick = 0;
                        // The index never goes below 0 here; at 0 or 1 the case above ends the
                        // sequence instead.
                        if (frameIndex > 0) {
                            --frameIndex;
                        }
                    }
                } else if (GameScreen.spareByte == 2) {
                    // This is the spareByte 1 sequence again, using the alt counters and side 0
                    // instead of side 1.
                    switch (altFrameIndex) {
                        case 0:
                        case 1:
                            if (GameScreen.stage <= 2) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 0);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 0);
                            } else {
                                drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 0);
                            }
                            // As in the spareByte 1 branch, this ends the sequence and clears
                            // spareByte, and the increment below then leaves altFrameTick at 1.
                            if (altFrameTick == 0) {
                                altFrameIndex = 0;
                                altFrameTick = 0;
                                GameScreen.spareByte = 0;
                            }
                            break;
                        case 2:
                            if (GameScreen.stage <= 2) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 0);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 0);
                            } else {
                                drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 0);
                            }
                            break;
                        case 3:
                            if (GameScreen.stage <= 2) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 0);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 0);
                            } else {
                                drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 0);
                            }
                            break;
                        case 4:
                            if (GameScreen.stage <= 2) {
                                drawSprite(58, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 0);
                            } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                                drawSprite(59, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 0);
                            } else {
                                drawSprite(60, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 0);
                            }
                            break;
                    }
                    if (altFrameTick < 2) {
                        ++altFrameTick;
                    }
                    if (altFrameTick == 2) {
                        altFrameTick = 0;
                        if (altFrameIndex > 0) {
                            --altFrameIndex;
                        }
                    }
                } else if (GameScreen.stage <= 2) {
                    // spareByte 0 or any value other than 1 and 2 lands here and loops the
                    // four-step effect on jumpFrame; stage 2 or less uses effect 5, and higher
                    // stages use effect 6 or 4, which drawEffect draws identically.
                    drawEffect((byte) 5, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, (byte) 0);
                } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                    drawEffect((byte) 6, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, (byte) 0);
                } else {
                    drawEffect((byte) 4, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, (byte) 0);
                }
                break;
            case 1:
                // Climbs upward from frameIndex with sprites 7, 8 or 9 mirrored (side 1); indexes
                // 0-2 draw single poses, 3 and 4 pick one of two poses by flipped, and 4 uses the
                // 58-60 set 3 pixels lower.
                switch (frameIndex) {
                    case 0:
                        if (GameScreen.stage <= 2) {
                            drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 1);
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 1);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 1);
                        }
                        break;
                    case 1:
                        if (GameScreen.stage <= 2) {
                            drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 1);
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 1);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 1);
                        }
                        break;
                    case 2:
                        if (GameScreen.stage <= 2) {
                            drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 1);
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 1);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 1);
                        }
                        break;
                    case 3:
                        if (GameScreen.stage <= 2) {
                            if (flipped) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 3, 1);
                            } else {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 4, 1);
                            }
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            if (flipped) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 3, 1);
                            } else {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 4, 1);
                            }
                        } else if (flipped) {
                            // For stage 5 and up sprite 9 gets frames 2 and 3 instead of 3 and 4;
                            // in drawSprite frame 2 draws the same pose as 4 and frame 3 the same
                            // as 3, so flipped selects the two poses in the opposite order to
                            // sprites 7 and 8.
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 1);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 3, 1);
                        }
                        break;
                    case 4:
                        // At index 4 both flipped values stay in the 58-60 set and only choose its
                        // frame 3 or 4.
                        if (GameScreen.stage <= 2) {
                            if (flipped) {
                                drawSprite(58, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 1);
                            } else {
                                drawSprite(58, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 4, 1);
                            }
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            if (flipped) {
                                drawSprite(59, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 1);
                            } else {
                                drawSprite(59, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 4, 1);
                            }
                        } else if (flipped) {
                            drawSprite(60, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 1);
                        } else {
                            drawSprite(60, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 4, 1);
                        }
                        break;
                }
                if (frameTick < 2) {
                    ++frameTick;
                }
                // Every second call the index climbs by one until it reaches the top pose. The top
                // is 4 when GameScreen.radius is 16 or less and 3 above that. At the top the index
                // stays put and flipped toggles every two calls, alternating the two poses drawn
                // for that index. If radius goes above 16 while the index is 4, the else branch
                // sets it back to 3.
                if (frameTick == 2) {
                    frameTick = 0;
                    // The radius test runs on each rollover, so a change in GameScreen.radius
                    // takes effect within two calls.
                    if (GameScreen.radius <= 16) {
                        if (frameIndex < 4) {
                            ++frameIndex;
                        } else {
                            flipped = !flipped;
                            frameIndex = 4;
                        }
                    } else {
                        if (frameIndex < 3) {
                            ++frameIndex;
                        } else {
                            flipped = !flipped;
                            frameIndex = 3;
                        }
                    }
                }
                break;
            case 2:
                // State 2 repeats state 1 on altFrameIndex and altFrameTick with side 0, the
                // unmirrored layout; flipped is the same field as in state 1.
                switch (altFrameIndex) {
                    case 0:
                        if (GameScreen.stage <= 2) {
                            drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 0);
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 0);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 0, 0);
                        }
                        break;
                    case 1:
                        if (GameScreen.stage <= 2) {
                            drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 0);
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 0);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 1, 0);
                        }
                        break;
                    case 2:
                        if (GameScreen.stage <= 2) {
                            drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 0);
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 0);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 0);
                        }
                        break;
                    case 3:
                        if (GameScreen.stage <= 2) {
                            if (flipped) {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 3, 0);
                            } else {
                                drawSprite(7, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 4, 0);
                            }
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            if (flipped) {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 3, 0);
                            } else {
                                drawSprite(8, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 4, 0);
                            }
                        } else if (flipped) {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 2, 0);
                        } else {
                            drawSprite(9, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, 3, 0);
                        }
                        break;
                    case 4:
                        if (GameScreen.stage <= 2) {
                            if (flipped) {
                                drawSprite(58, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 0);
                            } else {
                                drawSprite(58, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 4, 0);
                            }
                        } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                            if (flipped) {
                                drawSprite(59, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 0);
                            } else {
                                drawSprite(59, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 4, 0);
                            }
                        } else if (flipped) {
                            drawSprite(60, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 3, 0);
                        } else {
                            drawSprite(60, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 3 + offsetY, 4, 0);
                        }
                        break;
                }
                if (altFrameTick < 2) {
                    ++altFrameTick;
                }
                // Same climb rule as state 1: the top index is 4 while radius is 16 or less and 3
                // above it, with flipped toggling every two calls at the top.
                if (altFrameTick == 2) {
                    altFrameTick = 0;
                    if (GameScreen.radius <= 16) {
                        if (altFrameIndex < 4) {
                            ++altFrameIndex;
                        } else {
                            flipped = !flipped;
                            altFrameIndex = 4;
                        }
                    } else {
                        if (altFrameIndex < 3) {
                            ++altFrameIndex;
                        } else {
                            flipped = !flipped;
                            altFrameIndex = 3;
                        }
                    }
                }
                break;
            // States 3 and 4 both reach the single drawEffect case for 10, 11 and 12, so the
            // effect number chosen by stage makes no difference to the drawing; they sit 2 pixels
            // lower than the idle pose. State 3 passes side 1 (mirrored, counted by sideFrame) and
            // state 4 side 0 (counted by frontFrame); each runs four calls and its last step sets
            // state to 0.
            case 3:
                if (GameScreen.stage <= 2) {
                    drawEffect((byte) 11, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 2 + offsetY, (byte) 1);
                } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                    drawEffect((byte) 10, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 2 + offsetY, (byte) 1);
                } else {
                    drawEffect((byte) 12, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 2 + offsetY, (byte) 1);
                }
                break;
            case 4:
                if (GameScreen.stage <= 2) {
                    drawEffect((byte) 11, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 2 + offsetY, (byte) 0);
                } else if (GameScreen.stage > 2 && GameScreen.stage < 5) {
                    drawEffect((byte) 10, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 2 + offsetY, (byte) 0);
                } else {
                    drawEffect((byte) 12, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + 2 + offsetY, (byte) 0);
                }
                break;
            // The flash is centred with a fixed 16 instead of centerOffset and sits one pixel
            // lower than the idle pose; from flashFrame 0 it takes two calls, the second of which
            // sets state to 0.
            case 5:
                drawEffect((byte) 41, PrinceCanvas.screenWidth / 2 - 16, PrinceCanvas.screenHeight - baseY + 1 + offsetY, (byte) 0);
                break;
            // Draws nothing and changes nothing, so the rider stays hidden until state is written
            // elsewhere.
            case 6:
                break;
            // Both calls reach the same flash case and share flashFrame, so from flashFrame 0 the
            // first call draws step 0 seven pixels further left and moves to 1, and the second
            // draws step 1 and sets state to 0; the whole flash completes within this one call.
            case 9:
                drawEffect((byte) 77, PrinceCanvas.screenWidth / 2 - 16 - 7, PrinceCanvas.screenHeight - baseY + 1 + offsetY, (byte) 0);
                drawEffect((byte) 41, PrinceCanvas.screenWidth / 2 - 16, PrinceCanvas.screenHeight - baseY + 1 + offsetY, (byte) 0);
                break;
            case 10:
                // runCrash never changes state, so once state is 10 it is called on every frame.
                runCrash(g);
                break;
            case 11:
                // Effect 126 has no counter, so the rider stays in one still pose while the
                // countdown text runs over it.
                drawEffect((byte) 126, PrinceCanvas.screenWidth / 2 - centerOffset, PrinceCanvas.screenHeight - baseY + offsetY, (byte) 0);
                g.setColor(255, 0, 0);
                g.setFont(PrinceCanvas.boldFont);
                // Opens the clip to the whole screen so the text is not cut by any clip left by
                // earlier drawing.
                g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
                // Steps 0-3 draw 3, 2, 1 and GO, centred horizontally with their top at
                // mid-screen; step 4 is never drawn because it is reset in the same call that
                // reaches it.
                switch (countdownStep) {
                    case 0:
                        g.drawString("3", PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 1:
                        g.drawString("2", PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 2:
                        g.drawString("1", PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 3:
                        g.drawString("GO", PrinceCanvas.screenWidth / 2, PrinceCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                        break;
                }
                // Each step lasts eight calls: countdownTick runs 0 to 7, and the call that pushes
                // it to 8 resets it and advances the step, so the whole 3, 2, 1, GO takes 32
                // calls.
                ++countdownTick;
                if (countdownTick > 7) {
                    countdownTick = 0;
                    if (countdownStep < 4) {
                        ++countdownStep;
                    }
                    // Finishing resets countdownStep for the next countdown, returns the rider to
                    // state 0 and writes stage 1 and secondaryStage 2; countdownTick is already 0
                    // at this point.
                    if (countdownStep == 4) {
                        countdownStep = 0;
                        state = 0;
                        GameScreen.stage = 1;
                        GameScreen.secondaryStage = 2;
                    }
                }
                break;
        }
    }

    /**
     * Per-slot switch for renderIndicators: a 1 makes slot i drawn, and the five-step effects
     * clear it to 0 on their last step. There are six slots, but the loop in renderIndicators and
     * the slot effects in drawEffect only use the first three.
     */
    public int[] active = new int[]{0, 0, 0, 0, 0, 0};
    /**
     * Chooses the effect number per slot in renderIndicators and also indexes anchorX at variant -
     * 1, so every slot that is drawn needs a variant of at least 1.
     */
    public int[] variant = new int[]{1, 1, 1, 1, 1, 1};
    /**
     * Subtracted from the indicator x in renderIndicators and from fx inside the five-step slot
     * effects in drawEffect.
     */
    public int[] adjust = new int[]{1, 1, 1, 1, 1, 1};
    public int[] lateralOffsets = new int[]{1, 1, 1, 1, 1, 1};
    /**
     * Read at variant - 1, so variants 1, 2 and 3 use 160, 175 and 190; the last three entries are
     * reached only by larger variants.
     */
    public int[] anchorX = new int[]{160, 160 + 15, 160 + 15 * 2, 1, 1, 1};
    /**
     * Chooses between the two sets of effect numbers renderIndicators uses for a slot: phase 1 and
     * phase 2.
     */
    public int[] phase = new int[]{0, 0, 0, 0, 0, 0};
    /**
     * Current step, 0 to 4, of slot i's five-step effect; drawEffect advances it by one per call
     * and wraps it to 0 together with clearing active. The spark and mirror cases use the same
     * entry, so a slot that switches variant mid-run continues from its current step.
     */
    public int[] phaseStep = new int[]{0, 0, 0, 0, 0, 0};
    public byte attackSlot;

    /**
     * For each of the first three slots with active 1, picks an effect number from phase, variant
     * and slot (slot 0 uses 35-38, slot 1 102-105, slot 2 107-110) and passes it to drawEffect,
     * which draws one step and advances phaseStep.
     */
    public final void renderIndicators(Graphics g) {
        GraphicsHelper.forGraphics(g);
        for (int i = 0; i < 3; i++) {
            // Stays 0 only for a slot outside 0-2, which the loop bound rules out.
            int index = 0;
            if (active[i] == 1) {

                // Phase 1: variant 1 uses the mirror effect with side 0, variant 2 the spark
                // effect, and any other variant the mirror effect with side 1.
                if (phase[i] == 1) {
                    if (variant[i] == 1) {
                        if (i == 0) {
                            index = 38;
                        } else if (i == 1) {
                            index = 105;
                        } else if (i == 2) {
                            index = 110;
                        }
                        g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);

                        drawEffect((byte) index, GameScreen.rowOffsets[20] + anchorX[variant[i] - 1] - adjust[i] + offsetX, PrinceCanvas.screenHeight - baseY + offsetY, (byte) 0);

                    } else if (variant[i] == 2) {
                        if (i == 0) {
                            index = 37;
                        } else if (i == 1) {
                            index = 104;
                        } else if (i == 2) {
                            index = 109;
                        }
                        drawEffect((byte) index, GameScreen.rowOffsets[20] + anchorX[variant[i] - 1] - adjust[i] + offsetX, PrinceCanvas.screenHeight - baseY + offsetY, (byte) 0);

                    } else {
                        if (i == 0) {
                            index = 38;
                        } else if (i == 1) {
                            index = 105;
                        } else if (i == 2) {
                            index = 110;
                        }

                        drawEffect((byte) index, GameScreen.rowOffsets[20] + anchorX[variant[i] - 1] - adjust[i] + offsetX, PrinceCanvas.screenHeight - baseY + offsetY, (byte) 1);

                    }

                }
                // Phase 2: variants 1 and 3 map to 35, 102 or 107 (3 with side 1) and variant 2 to
                // 36, 103 or 108; any other variant draws nothing.
                if (phase[i] == 2) {
                    if (active[i] == 1) {
                        if (variant[i] == 1) {
                            if (i == 0) {
                                index = 35;
                            } else if (i == 1) {
                                index = 102;
                            } else if (i == 2) {
                                index = 107;
                            }
                            drawEffect((byte) index, GameScreen.rowOffsets[20] + anchorX[variant[i] - 1] - adjust[i] + offsetX, PrinceCanvas.screenHeight - baseY + 20 + offsetY, (byte) 0);

                        } else if (variant[i] == 2) {
                            if (i == 0) {
                                index = 36;
                            } else if (i == 1) {
                                index = 103;
                            } else if (i == 2) {
                                index = 108;
                            }
                            drawEffect((byte) index, GameScreen.rowOffsets[20] + anchorX[variant[i] - 1] - adjust[i] + offsetX, PrinceCanvas.screenHeight - baseY + 20 + offsetY, (byte) 0);

                        } else if (variant[i] == 3) {
                            if (i == 0) {
                                index = 35;
                            } else if (i == 1) {
                                index = 102;
                            } else if (i == 2) {
                                index = 107;
                            }
                            drawEffect((byte) index, GameScreen.rowOffsets[20] + anchorX[variant[i] - 1] - adjust[i] + offsetX, PrinceCanvas.screenHeight - baseY + 20 + offsetY, (byte) 1);

                        }
                    }
                }
            }
        }
    }

    /**
     * Height of each sheet part, indexed by part number 0 to 36; together with originX, originY
     * and frameWidths it gives the rectangle a part occupies on riderImage, e.g. part 29 is 10
     * wide and 3 tall at (107, 11).
     */
    public int frameHeights[] = new int[]{35, 35, 35, 35, 35, 35, 0, 0, 0, 0, 0, 35, 35, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 3, 0, 0, 3, 0, 3, 0, 0, 0, 0, 0};
    /**
     * Top edge of each part on the sheet; most are 0, while parts 26, 29 and 31 start lower at 3,
     * 11 and 7.
     */
    public int originY[] = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 11, 0, 7, 0, 0, 0, 0, 0};
    /**
     * Left edge of each part on the sheet; parts 0-5 lie in pairs at 0, 18 and 39, and part 29
     * ends at 107 + 10 = 117, which is sheetWidth.
     */
    public int originX[] = new int[]{0, 0, 18, 18, 39, 39, 0, 0, 0, 0, 0, 70, 88, 0, 0, 0, 0, 0, 0, 110, 0, 0, 0, 0, 0, 0, 109, 0, 0, 107, 0, 108, 0, 0, 0, 0, 0};
    /**
     * Width of each part, used both as the clip width and in the mirrored position formula.
     */
    public int frameWidths[] = new int[]{18, 18, 21, 21, 31, 31, 0, 0, 0, 0, 0, 18, 17, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 6, 0, 0, 10, 0, 8, 0, 0, 0, 0, 0};
    /**
     * Width the mirrored draws assume for riderImage: after a horizontal flip, a part with origin
     * x and width w sits at sheetWidth - w - x, e.g. part 3 at 117 - 21 - 18 = 78.
     */
    public int sheetWidth = 117;

    // side 0 draws the parts as they are on the sheet, side 1 draws them mirrored
    private void drawSprite(int index, int x, int y, int frame, int side) {
        // Only sprites 7, 8, 9, 58, 59 and 60 are laid out; 7, 8 and 9 take frames 0-4 and 58-60
        // only frames 3 and 4, and any other sprite, frame or side draws nothing. Each pose stacks
        // part 6 low down, a body part at the top and a third part between them.
        switch (index) {
            case 7:
                // Frames 0, 2 and 4 share one pose and frames 1 and 3 another; they differ only in
                // the third part, 16 or 27.
                switch (frame) {
                    case 0:
                    case 2:
                    case 4:
                        switch (side) {
                            case 0:
                                // 0x14 is Graphics.TOP | Graphics.LEFT. Each call passes a box of
                                // the part's size at its screen position and a sheet position
                                // shifted back by the part's origin.
                                PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - originX[3], y + 0 - originY[3], 0x14);
                                PrinceCanvas.drawClippedImage(x + 2, y + 7, frameWidths[16], frameHeights[16], PrinceCanvas.riderImage, x + 2 - originX[16], y + 7 - originY[16], 0x14);
                                break;
                            case 1:
                                // Mirrored draws replace originX with sheetWidth - width - originX
                                // and move the third part by a fixed amount (x+2 becomes x+6 here)
                                // instead of reflecting it about the pose.
                                PrinceCanvas.drawWorldSprite(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 27 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[3]) - originX[3]), y + 0 - originY[3]);
                                PrinceCanvas.drawWorldSprite(x + 6, y + 7, frameWidths[16], frameHeights[16], PrinceCanvas.riderImage, x + 6 - (sheetWidth - (frameWidths[16]) - originX[16]), y + 7 - originY[16]);
                                break;
                        }
                        break;
                    case 1:
                    case 3:
                        switch (side) {
                            case 0:
                                PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - originX[3], y + 0 - originY[3], 0x14);
                                PrinceCanvas.drawClippedImage(x + 2, y + 7, frameWidths[27], frameHeights[27], PrinceCanvas.riderImage, x + 2 - originX[27], y + 7 - originY[27], 0x14);
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 27 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[3]) - originX[3]), y + 0 - originY[3]);
                                PrinceCanvas.drawWorldSprite(x + 6, y + 7, frameWidths[27], frameHeights[27], PrinceCanvas.riderImage, x + 6 - (sheetWidth - (frameWidths[27]) - originX[27]), y + 7 - originY[27]);
                                break;

                        }
                        break;
                }
                break;

            case 8:
            case 9:
                switch (frame) {
                    case 0:
                    case 2:
                    case 4:
                        switch (side) {
                            case 0:
                                // Sprites 8 and 9 place part 6 two pixels higher than sprite 7
                                // (y+25) and use parts 20 and 22 at y+10 as the third part.
                                PrinceCanvas.drawClippedImage(x + 0, y + 25, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 25 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - originX[3], y + 0 - originY[3], 0x14);
                                PrinceCanvas.drawClippedImage(x + 2, y + 10, frameWidths[20], frameHeights[20], PrinceCanvas.riderImage, x + 2 - originX[20], y + 10 - originY[20], 0x14);
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x + 0, y + 25, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 25 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[3]) - originX[3]), y + 0 - originY[3]);
                                PrinceCanvas.drawWorldSprite(x + 9, y + 10, frameWidths[20], frameHeights[20], PrinceCanvas.riderImage, x + 9 - (sheetWidth - (frameWidths[20]) - originX[20]), y + 10 - originY[20]);
                                break;
                        }
                        break;
                    case 1:
                    case 3:
                        switch (side) {
                            case 0:
                                PrinceCanvas.drawClippedImage(x + 0, y + 25, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 25 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - originX[3], y + 0 - originY[3], 0x14);
                                PrinceCanvas.drawClippedImage(x + 3, y + 10, frameWidths[22], frameHeights[22], PrinceCanvas.riderImage, x + 3 - originX[22], y + 10 - originY[22], 0x14);
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x + 0, y + 25, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 25 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[3]) - originX[3]), y + 0 - originY[3]);
                                PrinceCanvas.drawWorldSprite(x + 9, y + 10, frameWidths[22], frameHeights[22], PrinceCanvas.riderImage, x + 9 - (sheetWidth - (frameWidths[22]) - originX[22]), y + 10 - originY[22]);
                                break;

                        }
                        break;
                }
                break;

            case 58:
                switch (frame) {
                    case 3:
                        switch (side) {
                            case 0:
                                // Sprite 58 uses body part 5 with third part 24 for frame 3 and 25
                                // for frame 4; its mirrored side also moves part 6 to x-1, y+25.
                                PrinceCanvas.drawClippedImage(x + 1, y + 24, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 1 - originX[6], y + 24 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x + 0 - originX[5], y + 0 - originY[5], 0x14);
                                PrinceCanvas.drawClippedImage(x + 1, y + 5, frameWidths[24], frameHeights[24], PrinceCanvas.riderImage, x + 1 - originX[24], y + 5 - originY[24], 0x14);
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x - 1, y + 25, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 1 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 25 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[5]) - originX[5]), y + 0 - originY[5]);
                                PrinceCanvas.drawWorldSprite(x + 7, y + 5, frameWidths[24], frameHeights[24], PrinceCanvas.riderImage, x + 7 - (sheetWidth - (frameWidths[24]) - originX[24]), y + 5 - originY[24]);
                                break;
                        }
                        break;
                    case 4:
                        switch (side) {
                            case 0:
                                PrinceCanvas.drawClippedImage(x + 1, y + 24, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 1 - originX[6], y + 24 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x + 0 - originX[5], y + 0 - originY[5], 0x14);
                                PrinceCanvas.drawClippedImage(x + 1, y + 5, frameWidths[25], frameHeights[25], PrinceCanvas.riderImage, x + 1 - originX[25], y + 5 - originY[25], 0x14);
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x - 1, y + 25, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 1 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 25 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[5]) - originX[5]), y + 0 - originY[5]);
                                PrinceCanvas.drawWorldSprite(x + 7, y + 5, frameWidths[25], frameHeights[25], PrinceCanvas.riderImage, x + 7 - (sheetWidth - (frameWidths[25]) - originX[25]), y + 5 - originY[25]);
                                break;
                        }
                        break;
                }

                break;

            case 59:
            case 60:
                switch (frame) {
                    case 3:
                        switch (side) {
                            case 0:
                                // Sprites 59 and 60 use body part 4 one pixel right (one pixel
                                // left when mirrored), with third part 21 for frame 3 and 14 for
                                // frame 4.
                                PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 1, y + 0, frameWidths[4], frameHeights[4], PrinceCanvas.riderImage, x + 1 - originX[4], y + 0 - originY[4], 0x14);
                                PrinceCanvas.drawClippedImage(x + 4, y + 7, frameWidths[21], frameHeights[21], PrinceCanvas.riderImage, x + 4 - originX[21], y + 7 - originY[21], 0x14);
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 27 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x - 1, y + 0, frameWidths[4], frameHeights[4], PrinceCanvas.riderImage, x - 1 - (sheetWidth - (frameWidths[4]) - originX[4]), y + 0 - originY[4]);
                                PrinceCanvas.drawWorldSprite(x + 8, y + 7, frameWidths[21], frameHeights[21], PrinceCanvas.riderImage, x + 8 - (sheetWidth - (frameWidths[21]) - originX[21]), y + 7 - originY[21]);
                                break;
                        }
                        break;
                    case 4:
                        switch (side) {
                            case 0:
                                PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 1, y + 0, frameWidths[4], frameHeights[4], PrinceCanvas.riderImage, x + 1 - originX[4], y + 0 - originY[4], 0x14);
                                PrinceCanvas.drawClippedImage(x + 2, y + 7, frameWidths[14], frameHeights[14], PrinceCanvas.riderImage, x + 2 - originX[14], y + 7 - originY[14], 0x14);
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 27 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x - 1, y + 0, frameWidths[4], frameHeights[4], PrinceCanvas.riderImage, x - 1 - (sheetWidth - (frameWidths[4]) - originX[4]), y + 0 - originY[4]);
                                PrinceCanvas.drawWorldSprite(x + 6, y + 7, frameWidths[14], frameHeights[14], PrinceCanvas.riderImage, x + 6 - (sheetWidth - (frameWidths[14]) - originX[14]), y + 7 - originY[14]);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Static, so every Rider shares them: jumpFrame loops the idle effects, frontFrame and
     * sideFrame step the unmirrored and mirrored four-step effects, and flashFrame the two-step
     * flash. Each keeps its value across state changes, so a sequence cut short resumes where it
     * stopped.
     */
    public static byte jumpFrame = 0, sideFrame = 0, frontFrame = 0, flashFrame = 0, spare;

    /**
     * Draws one step of the numbered effect and moves its counter on, so each call is one frame.
     * Effects 37, 38, 104, 105, 109 and 110 work on the slot arrays and place themselves from
     * adjust, GameScreen.lateralOffset and offsetY; effect numbers with no case draw nothing.
     */
    private void drawEffect(byte effect, int x, int y, byte side) {
        // part and fx are filled in by the five-step slot cases before their single draw call.
        int part = 0;
        int fx = 0;
        switch (effect) {
            // Effect 5 cycles four poses, 0-1-2-3 and back to 0, one per call: part 6 slides left
            // by 0, 2, 4 and 2 pixels while the third part alternates between 15 and 23.
            case 5:
                switch (jumpFrame) {
                    case 0:
                        PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x + 1, y + 13, frameWidths[15], frameHeights[15], PrinceCanvas.riderImage, x + 1 - originX[15], y + 13 - originY[15], 0x14);

                        jumpFrame = 1;
                        break;

                    case 1:
                        PrinceCanvas.drawClippedImage(x - 2, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 2 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x - 1, y + 13, frameWidths[23], frameHeights[23], PrinceCanvas.riderImage, x - 1 - originX[23], y + 13 - originY[23], 0x14);

                        jumpFrame = 2;
                        break;
                    case 2:
                        PrinceCanvas.drawClippedImage(x - 4, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 4 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x - 3, y + 13, frameWidths[15], frameHeights[15], PrinceCanvas.riderImage, x - 3 - originX[15], y + 13 - originY[15], 0x14);

                        jumpFrame = 3;
                        break;
                    case 3:
                        PrinceCanvas.drawClippedImage(x - 2, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 2 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x - 1, y + 13, frameWidths[23], frameHeights[23], PrinceCanvas.riderImage, x - 1 - originX[23], y + 13 - originY[23], 0x14);

                        jumpFrame = 0;
                        break;
                }
                break;

            // Effects 4 and 6 follow the same cycle on the same jumpFrame as effect 5, with third
            // parts 17 and 18 at y+11, so a change of stage mid-cycle continues from the current
            // step.
            case 4:
            case 6:
                switch (jumpFrame) {
                    case 0:
                        PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x + 6, y + 11, frameWidths[17], frameHeights[17], PrinceCanvas.riderImage, x + 6 - originX[17], y + 11 - originY[17], 0x14);

                        jumpFrame = 1;
                        break;

                    case 1:
                        PrinceCanvas.drawClippedImage(x - 2, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 2 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x + 4, y + 11, frameWidths[18], frameHeights[18], PrinceCanvas.riderImage, x + 4 - originX[18], y + 11 - originY[18], 0x14);

                        jumpFrame = 2;
                        break;
                    case 2:
                        PrinceCanvas.drawClippedImage(x - 4, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 4 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x + 2, y + 11, frameWidths[17], frameHeights[17], PrinceCanvas.riderImage, x + 2 - originX[17], y + 11 - originY[17], 0x14);

                        jumpFrame = 3;
                        break;
                    case 3:
                        PrinceCanvas.drawClippedImage(x - 2, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 2 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x + 4, y + 11, frameWidths[18], frameHeights[18], PrinceCanvas.riderImage, x + 4 - originX[18], y + 11 - originY[18], 0x14);

                        jumpFrame = 0;
                        break;
                }
                break;
            // side selects the counter: side 0 steps frontFrame and side 1 sideFrame, so the two
            // directions keep separate progress. Steps 1 and 2 add part 10 and move the body to
            // x+11 and then x+7 (x-11 and x-7 when mirrored); step 3 comes back toward the start
            // pose and sets state to 0.
            case 10:
            case 11:
            case 12:
            case 76:
                switch (side) {
                    case 0:
                        switch (frontFrame) {
                            case 0:
                                PrinceCanvas.drawClippedImage(x + 0, y + 22, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 22 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - originX[3], y + 0 - originY[3], 0x14);
                                PrinceCanvas.drawClippedImage(x + 1, y + 7, frameWidths[16], frameHeights[16], PrinceCanvas.riderImage, x + 1 - originX[16], y + 7 - originY[16], 0x14);
                                frontFrame = 1;
                                break;
                            case 1:
                                PrinceCanvas.drawClippedImage(x + 11, y + 14, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 11 - originX[6], y + 14 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 11, frameWidths[10], frameHeights[10], PrinceCanvas.riderImage, x + 0 - originX[10], y + 11 - originY[10], 0x14);
                                PrinceCanvas.drawClippedImage(x + 11, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x + 11 - originX[5], y + 0 - originY[5], 0x14);
                                PrinceCanvas.drawClippedImage(x + 12, y + 5, frameWidths[24], frameHeights[24], PrinceCanvas.riderImage, x + 12 - originX[24], y + 5 - originY[24], 0x14);
                                frontFrame = 2;
                                break;
                            case 2:
                                PrinceCanvas.drawClippedImage(x + 7, y + 14, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 7 - originX[6], y + 14 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 11, frameWidths[10], frameHeights[10], PrinceCanvas.riderImage, x + 0 - originX[10], y + 11 - originY[10], 0x14);
                                PrinceCanvas.drawClippedImage(x + 7, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x + 7 - originX[5], y + 0 - originY[5], 0x14);
                                PrinceCanvas.drawClippedImage(x + 8, y + 5, frameWidths[24], frameHeights[24], PrinceCanvas.riderImage, x + 8 - originX[24], y + 5 - originY[24], 0x14);
                                frontFrame = 3;
                                break;
                            case 3:
                                PrinceCanvas.drawClippedImage(x + 3, y + 22, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 3 - originX[6], y + 22 - originY[6], 0x14);
                                PrinceCanvas.drawClippedImage(x + 0, y + 11, frameWidths[10], frameHeights[10], PrinceCanvas.riderImage, x + 0 - originX[10], y + 11 - originY[10], 0x14);
                                PrinceCanvas.drawClippedImage(x + 2, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 2 - originX[3], y + 0 - originY[3], 0x14);
                                PrinceCanvas.drawClippedImage(x + 3, y + 7, frameWidths[16], frameHeights[16], PrinceCanvas.riderImage, x + 3 - originX[16], y + 7 - originY[16], 0x14);
                                frontFrame = 0;
                                // Ending here makes state 3 or 4 last four calls when its counter
                                // starts at 0.
                                state = 0;
                                break;
                        }
                        break;
                    case 1:
                        switch (sideFrame) {
                            case 0:
                                PrinceCanvas.drawWorldSprite(x + 0, y + 22, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 22 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[3]) - originX[3]), y + 0 - originY[3]);
                                PrinceCanvas.drawWorldSprite(x + 1, y + 7, frameWidths[16], frameHeights[16], PrinceCanvas.riderImage, x + 1 - (sheetWidth - (frameWidths[16]) - originX[16]), y + 7 - originY[16]);
                                sideFrame = 1;
                                break;
                            case 1:
                                PrinceCanvas.drawWorldSprite(x - 11, y + 14, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 11 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 14 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 11, frameWidths[10], frameHeights[10], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[10]) - originX[10]), y + 11 - originY[10]);
                                PrinceCanvas.drawWorldSprite(x - 11, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x - 11 - (sheetWidth - (frameWidths[5]) - originX[5]), y + 0 - originY[5]);
                                PrinceCanvas.drawWorldSprite(x - 12, y + 5, frameWidths[24], frameHeights[24], PrinceCanvas.riderImage, x - 12 - (sheetWidth - (frameWidths[24]) - originX[24]), y + 5 - originY[24]);
                                sideFrame = 2;
                                break;
                            case 2:
                                PrinceCanvas.drawWorldSprite(x - 7, y + 14, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 7 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 14 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 11, frameWidths[10], frameHeights[10], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[10]) - originX[10]), y + 11 - originY[10]);
                                PrinceCanvas.drawWorldSprite(x - 7, y + 0, frameWidths[5], frameHeights[5], PrinceCanvas.riderImage, x - 7 - (sheetWidth - (frameWidths[5]) - originX[5]), y + 0 - originY[5]);
                                PrinceCanvas.drawWorldSprite(x - 8, y + 5, frameWidths[24], frameHeights[24], PrinceCanvas.riderImage, x - 8 - (sheetWidth - (frameWidths[24]) - originX[24]), y + 5 - originY[24]);
                                sideFrame = 3;
                                break;
                            case 3:
                                PrinceCanvas.drawWorldSprite(x - 3, y + 22, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x - 3 - (sheetWidth - (frameWidths[6]) - originX[6]), y + 22 - originY[6]);
                                PrinceCanvas.drawWorldSprite(x + 0, y + 11, frameWidths[10], frameHeights[10], PrinceCanvas.riderImage, x + 0 - (sheetWidth - (frameWidths[10]) - originX[10]), y + 11 - originY[10]);
                                PrinceCanvas.drawWorldSprite(x - 2, y + 0, frameWidths[3], frameHeights[3], PrinceCanvas.riderImage, x - 2 - (sheetWidth - (frameWidths[3]) - originX[3]), y + 0 - originY[3]);
                                PrinceCanvas.drawWorldSprite(x - 3, y + 7, frameWidths[16], frameHeights[16], PrinceCanvas.riderImage, x - 3 - (sheetWidth - (frameWidths[16]) - originX[16]), y + 7 - originY[16]);
                                sideFrame = 0;
                                state = 0;
                                break;
                        }
                        break;
                }
                break;
            // spark is the slot the effect number belongs to: 37 is slot 0, 104 slot 1 and 109
            // slot 2.
            case 37:
            case 104:
            case 109: {
                int fy = 0;
                int spark;
                if (effect == 37) {
                    spark = 0;
                } else if (effect == 104) {
                    spark = 1;
                } else {
                    spark = 2;
                }

                // Five steps, one per call, rising from fy 96 to 87 while fx moves right one pixel
                // per step; fx is 58 to 62, minus adjust, plus GameScreen.lateralOffset. With
                // adjust 1 and lateralOffset 0, step 0 gives fx 57 and the part is drawn at (55,
                // 96 + offsetY).
                switch (phaseStep[spark]) {
                    case 0:
                        part = 29;
                        fx = 58 - adjust[spark] + GameScreen.lateralOffset;
                        fy = 96 + offsetY;
                        phaseStep[spark] = 1;
                        break;
                    case 1:
                        part = 29;
                        fx = 59 - adjust[spark] + GameScreen.lateralOffset;
                        fy = 95 + offsetY;
                        phaseStep[spark] = 2;
                        break;
                    case 2:
                        part = 31;
                        fx = 60 - adjust[spark] + GameScreen.lateralOffset;
                        fy = 92 + offsetY;
                        phaseStep[spark] = 3;
                        break;
                    case 3:
                        part = 26;
                        fx = 61 - adjust[spark] + GameScreen.lateralOffset;
                        fy = 89 + offsetY;
                        phaseStep[spark] = 4;
                        break;
                    case 4:
                        part = 19;
                        fx = 62 - adjust[spark] + GameScreen.lateralOffset;
                        fy = 87 + offsetY;
                        // The last step resets the slot and clears active, so renderIndicators
                        // stops drawing it until active is set again.
                        phaseStep[spark] = 0;
                        active[spark] = 0;
                        break;
                }
                // Drawn two pixels left of fx.
                PrinceCanvas.drawClippedImage(fx - 2, fy, frameWidths[part], frameHeights[part], PrinceCanvas.riderImage, fx - 2 - originX[part], fy - originY[part], 0x14);
                break;
            }
            case 38:
            case 105:
            case 110: {
                int fy = 0;
                int mirror;
                if (effect == 38) {
                    mirror = 0;
                } else if (effect == 105) {
                    mirror = 1;
                } else {
                    mirror = 2;
                }
                // Side 0 moves right from base 26 to 49 and draws unmirrored; side 1 moves left
                // from 15 to 2 and draws mirrored. Both add 35, subtract adjust and add
                // lateralOffset, so with adjust 1 and lateralOffset 0 step 0 gives fx 60 on side 0
                // and 49 on side 1.
                switch (side) {
                    case 0:
                        switch (phaseStep[mirror]) {
                            case 0:
                                part = 29;
                                fx = 26 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 98 + offsetY;
                                phaseStep[mirror] = 1;
                                break;
                            case 1:
                                part = 29;
                                fx = 29 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 95 + offsetY;
                                phaseStep[mirror] = 2;
                                break;
                            case 2:
                                part = 31;
                                fx = 33 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 92 + offsetY;
                                phaseStep[mirror] = 3;
                                break;
                            case 3:
                                part = 26;
                                fx = 41 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 89 + offsetY;
                                phaseStep[mirror] = 4;
                                break;
                            case 4:
                                part = 19;
                                fx = 49 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 87 + offsetY;
                                // As in the spark case, the fifth step wraps the slot to step 0
                                // and clears active.
                                phaseStep[mirror] = 0;
                                active[mirror] = 0;
                                break;
                        }
                        PrinceCanvas.drawClippedImage(fx, fy, frameWidths[part], frameHeights[part], PrinceCanvas.riderImage, fx - originX[part], fy - originY[part], 0x14);
                        break;
                    case 1:

                        switch (phaseStep[mirror]) {
                            case 0:
                                part = 29;
                                fx = 15 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 98 + offsetY;
                                phaseStep[mirror] = 1;
                                break;
                            case 1:
                                part = 29;
                                fx = 13 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 95 + offsetY;
                                phaseStep[mirror] = 2;
                                break;
                            case 2:
                                part = 31;
                                fx = 11 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 92 + offsetY;
                                phaseStep[mirror] = 3;
                                break;
                            case 3:
                                part = 26;
                                fx = 7 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 89 + offsetY;
                                phaseStep[mirror] = 4;
                                break;
                            case 4:
                                part = 19;
                                fx = 2 - adjust[mirror] + 35 + GameScreen.lateralOffset;
                                fy = 87 + offsetY;
                                phaseStep[mirror] = 0;
                                active[mirror] = 0;
                                break;
                        }
                        PrinceCanvas.drawWorldSprite(fx, fy, frameWidths[part], frameHeights[part], PrinceCanvas.riderImage, fx - (sheetWidth - (frameWidths[part]) - originX[part]), fy - originY[part]);
                        break;
                }
                break;
            }
            case 41:
            case 77:
                // Two steps: step 0 draws part 12 eight pixels either side of the body, and step 1
                // spreads them to 18 pixels, moves parts 6 and 15 down one pixel and sets state to
                // 0.
                switch (flashFrame) {
                    case 0:
                        PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x - 8, y + 0, frameWidths[12], frameHeights[12], PrinceCanvas.riderImage, x - 8 - originX[12], y + 0 - originY[12], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x + 8, y + 0, frameWidths[12], frameHeights[12], PrinceCanvas.riderImage, x + 8 - originX[12], y + 0 - originY[12], 0x14);
                        PrinceCanvas.drawClippedImage(x + 1, y + 13, frameWidths[15], frameHeights[15], PrinceCanvas.riderImage, x + 1 - originX[15], y + 13 - originY[15], 0x14);

                        flashFrame = 1;
                        break;
                    case 1:
                        PrinceCanvas.drawClippedImage(x + 0, y + 28, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 28 - originY[6], 0x14);
                        PrinceCanvas.drawClippedImage(x - 18, y + 0, frameWidths[12], frameHeights[12], PrinceCanvas.riderImage, x - 18 - originX[12], y + 0 - originY[12], 0x14);
                        PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                        PrinceCanvas.drawClippedImage(x + 18, y + 0, frameWidths[12], frameHeights[12], PrinceCanvas.riderImage, x + 18 - originX[12], y + 0 - originY[12], 0x14);
                        PrinceCanvas.drawClippedImage(x + 1, y + 14, frameWidths[15], frameHeights[15], PrinceCanvas.riderImage, x + 1 - originX[15], y + 14 - originY[15], 0x14);

                        flashFrame = 0;
                        state = 0;
                        break;
                }
                break;

            // No counter here, so the same pose is drawn on every call.
            case 126:
                PrinceCanvas.drawClippedImage(x + 0, y + 27, frameWidths[6], frameHeights[6], PrinceCanvas.riderImage, x + 0 - originX[6], y + 27 - originY[6], 0x14);
                PrinceCanvas.drawClippedImage(x + 0, y + 0, frameWidths[0], frameHeights[0], PrinceCanvas.riderImage, x + 0 - originX[0], y + 0 - originY[0], 0x14);
                PrinceCanvas.drawClippedImage(x + 1, y + 13, frameWidths[15], frameHeights[15], PrinceCanvas.riderImage, x + 1 - originX[15], y + 13 - originY[15], 0x14);
                break;

        }
    }

    /**
     * Static countdown counters shared by every Rider; countdownStep goes back to 0 only when GO
     * has been shown for its eight calls.
     */
    public static byte countdownStep, countdownTick;
    /**
     * Crash progress from 0 to 10; this class only raises it or holds it at 10, never lowering it.
     */
    public byte crashStep;

    /**
     * Each call draws one banner frame and moves to the next step, showing frames 4, 4, 2, 2, 3,
     * 6, 6, 0, 0, 0 and then 1. The y is 110 minus the sheetY gap between the shown frame and
     * frame 4, so a frame whose sheetY is 12 above frame 4's is drawn at 98.
     */
    private void runCrash(Graphics g) {
        switch (crashStep) {
            case 0:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 4, 0, 110);
                crashStep++;
                break;

            case 1:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 4, 0, 110);
                crashStep++;
                break;
            case 2:
                // From step 2 on the banner frame changes, and the y correction keeps each frame
                // aligned with frame 4's position at 110.
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 2, 0, 110 - (Track.sheetY[2] - Track.sheetY[4]));
                crashStep++;
                break;
            case 3:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 2, 0, 110 - (Track.sheetY[2] - Track.sheetY[4]));
                crashStep++;
                break;
            case 4:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 3, 0, 110 - (Track.sheetY[3] - Track.sheetY[4]));
                crashStep++;
                break;
            case 5:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 6, 0, 110 - (Track.sheetY[6] - Track.sheetY[4]));
                crashStep++;
                break;
            case 6:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 6, 0, 110 - (Track.sheetY[6] - Track.sheetY[4]));
                crashStep++;
                break;
            case 7:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 0, 0, 110 - (Track.sheetY[0] - Track.sheetY[4]));
                crashStep++;
                break;
            case 8:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 0, 0, 110 - (Track.sheetY[0] - Track.sheetY[4]));
                crashStep++;
                break;
            case 9:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 0, 0, 110 - (Track.sheetY[0] - Track.sheetY[4]));
                crashStep++;
                break;
            case 10:
                Track.drawBanner((byte) 60, (byte) 0, (byte) 0, (byte) 0, (byte) 1, 0, 110 - (Track.sheetY[1] - Track.sheetY[4]));
                // Step 10 is terminal: crashStep stays 10, so every later call while state is 10
                // redraws banner frame 1, calls play() again and sets screenState to 3 again.
                crashStep = 10;
                PrinceCanvas.soundManager.playGameOver();
                GameScreen.screenState = 3;
                break;

        }
    }

    // draws h lines that widen by two pixels per row on each side, all starting at y0
    public static void drawShadow(int x0, int y0, int x1, int y1, int h, Graphics g) {
        // Opens the clip to the full screen so every row can reach past the rider's area.
        g.setClip(0, 0, PrinceCanvas.screenWidth, PrinceCanvas.screenHeight);
        g.setColor(0xE9FFFC);
        // The x ends move by half screenOffsetX, rounded down, and y0 by all of screenOffsetY, the
        // same shifts centerOffset and baseY apply to the rider.
        x0 += PrinceCanvas.screenOffsetX >> 1;
        x1 += PrinceCanvas.screenOffsetX >> 1;
        y0 += PrinceCanvas.screenOffsetY;
        // Row yy runs from x0 - 2yy to x1 + 2yy at y0 + yy, shifted by GameScreen.lateralOffset;
        // with x0 10, x1 20, h 3 and zero offsets the rows span 10-20, 8-22 and 6-24. An h of 0 or
        // less draws nothing.
        for (int yy = 0; yy < h; yy++) {
            g.drawLine(x0 + (-yy * 2) + GameScreen.lateralOffset, y0 + yy, x1 + (yy * 2) + GameScreen.lateralOffset, y0 + yy);
        }

    }

}
