/*
 * Runs the game's front end on one canvas. A background thread steps through staged loading, then
 * repaints about every 85 ms, while paint and keyPressed both branch on the shared static
 * screenState to draw and drive the splash, title, menus, help, about, exit prompt and the in-game
 * GameScreen. Menus share menuIndex, which key handlers reset when they switch state. Text comes
 * from bitmap font sheets by clipping one glyph cell at a time, and world sprites are shifted so a
 * 128-pixel layout sits bottom-centred on larger screens. Save records set the sound flag and the
 * mode locks.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PrinceCanvas extends Canvas implements Runnable {
    /**
     * Index 1 of the pause and main menu lists gets ON or OFF appended at draw time; the trailing
     * space in "SOUND " separates the word from that suffix.
     */
    public String[] pauseMenuItems = {"RESUME", "SOUND ", "MAIN MENU"};
    public String[] gameModeItems = {"STAKEOUT", "RACE", "ESCAPE"};
    public String[] mainMenuItems = {"NEW GAME", "SOUND ", "HELP", "ABOUT"};
    /**
     * Index 2 labels the left soft key on the menus.
     */
    public String[] softKeyLabels = {"", "", "Ok", "Back", "Menu", "Reset"};
    public final String[] aboutLines = {"Bluepine Studio", "", "Prince Racing 2010", "", "Built: 28/03/10", "All Rights Reserved"};
    public final String[] helpLines = {"Play as Prince", "in this fast", "paced bike game.", "", "4 - LEFT", "6 - RIGHT"};
    /**
     * Moved by up and down on the help screen between 0 and helpLines.length / 8, which is 0 for
     * the six help lines.
     */
    public int helpScroll = 0;

    public static Font plainFont = Font.getFont(0, 0, 8);
    public static Font boldFont = Font.getFont(0, 1, 8);

    public int normalColor = 16777215;
    public static int selectedColor = 16776960;

    /**
     * Key codes that keyPressed compares against: the left one selects, and the right one backs
     * out, pauses a game or opens the exit prompt.
     */
    public byte leftSoftKeyCode = -6;
    public byte rightSoftKeyCode = -7;

    /**
     * State selector read by paint, keyPressed, keyReleased, run and hideNotify: 0 splash and
     * loading, 1 title, 2 main menu, 3 pause, 5 exit prompt, 6 help, 7 about, 8 in game, 12 mode
     * menu.
     */
    public static byte screenState;
    /**
     * Progress through loadResources, advanced at most one step per frame from 0 to 10.
     */
    public byte loadStep;
    /**
     * Highlighted row of whichever menu is showing; reset to 0 on most menu changes.
     */
    public byte menuIndex;

    public PrinceMIDlet midlet;

    /**
     * 0 makes the menus show ON and any other value shows OFF; it is read from record 4 during
     * loading and written back on destroy.
     */
    public static byte soundState = 0;
    public static SoundPlayer soundManager;

    public static RecordStoreHelper saveStore;
    /**
     * Set from save records 2 and 3, where a value of 1 locks; a locked mode shows an X in the
     * mode menu and ignores selection.
     */
    public static boolean raceLocked;
    public static boolean escapeLocked;

    /**
     * Holds title.png until the title is dismissed, then popupBg.png, which drawBackground and
     * drawExitConfirm draw behind every menu.
     */
    public static Image titleImage;
    public Image logoImage;
    public boolean musicStarted = false;

    public static GameScreen currentScreen;

    public static Image[] roadImages = new Image[2];

    /**
     * Each offset is the screen size minus 128; the sprite helpers add half the X excess and all
     * the Y excess, e.g. a 240x320 screen gives +56 and +192.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenOffsetY;
    public static int screenOffsetX;

    public static Image hpImage;
    public static Image spriteFontImage;
    public static Image riderImage;

    public static Image bikeImage;
    public static Image blastImage;
    public static Image obstacleImage;
    public static Image backgroundImage;

    public static Image collectImage;

    /**
     * Used by run to pad each frame to at least 85 ms.
     */
    public long frameStartTime;
    public long frameEndTime;
    public long frameDuration;

    public Thread thread;

    /**
     * Set by each paint call; the static drawString and sprite helpers draw onto whatever Graphics
     * it last held.
     */
    public static Graphics currentGraphics;
    public static GraphicsHelper graphicsHelper;

    /**
     * Drawn by drawWorldSprite in place of riderImage.
     */
    public static Image mirroredRiderImage;
    public static Image menuFont;
    public static Image selectedMenuFont;
    public static Image smallFont;

    /**
     * Full-screen mode is set before width and height are read, so the stored size and offsets
     * cover the whole display. screenState is a static field that starts at 0 anyway, so the
     * thread begins loading even before the last assignment.
     */
    public PrinceCanvas(PrinceMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        screenOffsetX = screenWidth - 128;
        screenOffsetY = screenHeight - 128;
        soundManager = new SoundPlayer();
        // A failed load is only logged and leaves the image null.
        try {
            this.logoImage = Image.createImage("/logo.png");
            titleImage = Image.createImage("/title.png");
        } catch (Exception e) {
            log("eror in loading images 11" + e);
        }
        this.thread = new Thread(this);
        this.thread.start();
        screenState = 0;
    }

    /**
     * Called from run while screenState is 0, so loading is spread over frames and the splash
     * keeps painting between steps. Each call sleeps 20 ms and does one step. If a step throws,
     * the step number is logged and loadStep does not advance, so the same step runs again on the
     * next frame.
     */
    private void loadResources() {
        try {
            Thread.sleep(20L);
            if (this.loadStep == 0) {
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 1) {
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 2) {
                Image.createImage("/scroller.png");
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 3) {
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 4) {
                // Four records are added in order 2, 1, 1, 0 before any read; record 4 then sets
                // soundState and record 2 is printed.
                saveStore = new RecordStoreHelper();
                saveStore.addRecord("2");
                saveStore.addRecord("1");
                saveStore.addRecord("1");
                saveStore.addRecord("0");
                soundState = (byte) saveStore.readRecord(4);
                System.out.println("rec 2:" + saveStore.readRecord(2));
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 5) {
                // Record 2 decides the race lock and record 3 the escape lock.
                if (saveStore.readRecord(2) == 1) {
                    raceLocked = true;
                } else {
                    raceLocked = false;
                }
                if (saveStore.readRecord(3) == 1) {
                    escapeLocked = true;
                } else {
                    escapeLocked = false;
                }
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 6) {
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 7) {
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 8) {
                Image.createImage("/lock.png");
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 9) {
                this.loadStep = (byte) (this.loadStep + 1);
            } else if (this.loadStep == 10) {
                // This step does not advance loadStep; it moves to the title, after which run
                // stops calling this method.
                screenState = 1;
            }
        } catch (Exception e) {
            log("error loading resource at " + this.loadStep + "\n" + e);
        }
    }

    /**
     * Runs when the canvas is hidden: all sound stops, and a running game is switched to the pause
     * menu so it is waiting there on return.
     */
    public final void hideNotify() {
        soundManager.stopAll();
        if (screenState == 8) {
            screenState = 3;
            repaint();
        }
    }

    private static void log(String message) {
        System.out.println(message);
    }

    /**
     * Stores the Graphics and rebinds the shared GraphicsHelper before dispatching, because the
     * static helpers draw through those fields. States without a case, such as 4, draw nothing.
     */
    public final void paint(Graphics g) {
        currentGraphics = g;
        graphicsHelper = GraphicsHelper.forGraphics(g);
        switch (screenState) {
            case 0:
                drawSplash(g);
                return;
            case 1:
                // musicStarted makes the title music start only on the first title paint.
                if (!this.musicStarted) {
                    soundManager.playTitle();
                    this.musicStarted = true;
                }
                drawTitle(g);
                return;
            case 2:
                drawMainMenu(g);
                return;
            case 3:
                drawPauseMenu(g);
                return;
            case 5:
                drawExitConfirm(g);
                return;
            case 6:
                drawHelp(g);
                return;
            case 7:
                drawAbout(g);
                return;
            case 8:
                currentScreen.paint(g);
                return;
            case 12:
                drawGameModeMenu(g);
                return;
            default:
                return;
        }
    }

    /**
     * Fills the screen before drawing the logo at the top-left corner.
     */
    private void drawSplash(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.drawImage(this.logoImage, 0, 0, 20);
    }

    /**
     * Draws the image at the top, then clips to the bottom 35 pixels and draws it again at y = h -
     * 320; on a 320-pixel-high screen both draws coincide. The clip is then restored to the full
     * screen.
     */
    private void drawTitle(Graphics g) {
        g.drawImage(titleImage, 0, 0, 20);
        int h = getHeight();
        g.setClip(0, h - 35, 240, 35);
        g.drawImage(titleImage, 0, h - 320, 20);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
    }

    /**
     * Draws whatever titleImage holds, which is popupBg.png once the title has been dismissed.
     */
    private static void drawBackground(Graphics g) {
        g.drawImage(titleImage, 0, 0, 20);
    }

    /**
     * Rows are centred at y 35, 60 and 85. The X lock marks at x 24, y 59 and 85 sit beside RACE
     * and ESCAPE, and Ok and Menu label the soft keys at the bottom.
     */
    private void drawGameModeMenu(Graphics g) {
        drawBackground(g);
        g.setFont(plainFont);
        for (int i = 0; i < this.gameModeItems.length; i++) {
            String item = this.gameModeItems[i];
            if (this.menuIndex == i) {
                g.setColor(selectedColor);
                drawString(item, selectedMenuFont, screenWidth / 2, (i - 1) * 25 + 60, 17);
            } else {
                g.setColor(this.normalColor);
                drawString(item, menuFont, screenWidth / 2, (i - 1) * 25 + 60, 17);
            }
        }
        // drawString leaves the clip on its last glyph cell, so the clip is widened again before
        // the lock marks.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (raceLocked) {
            drawString("X", smallFont, 24, 59, 20);
        }
        if (escapeLocked) {
            drawString("X", smallFont, 24, 85, 20);
        }
        drawString(this.softKeyLabels[2], selectedMenuFont, 0, screenHeight - 6, 20);
        drawString("Menu", selectedMenuFont, screenWidth, screenHeight - 6, 21);
    }

    public final int getWidth() {
        return super.getWidth();
    }

    public final int getHeight() {
        return super.getHeight();
    }

    /**
     * Both fonts are fixed width: 10 pixels per character for the menu fonts and 7 for smallFont,
     * e.g. "RACE" in a menu font is 40. Any other image prints a message and returns -1.
     */
    private static int getStringWidth(String text, Image font) {
        if (font == menuFont || font == selectedMenuFont) {
            return 10 * text.length();
        }
        if (font == smallFont) {
            return 7 * text.length();
        }
        System.out.println("Error in GetStringWidth: font not available");
        return -1;
    }

    /**
     * The glyph cell width for each font sheet; it must match the sheet layout that drawString
     * indexes.
     */
    private static int getFontWidth(Image font) {
        if (font == menuFont || font == selectedMenuFont) {
            return 10;
        }
        if (font == smallFont) {
            return 7;
        }
        System.out.println("Error in GetFontWidth: font not available");
        return -1;
    }

    /**
     * The glyph cell height: 11 for the menu fonts and 7 for smallFont.
     */
    private static int getFontHeight(Image font) {
        if (font == menuFont || font == selectedMenuFont) {
            return 11;
        }
        if (font == smallFont) {
            return 7;
        }
        System.out.println("Error in GetFontHeight: font not available");
        return -1;
    }

    /**
     * Draws text glyph by glyph from a font sheet. For each character it clips a one-cell window
     * at that character's slot and draws the whole sheet shifted so the wanted glyph lands in the
     * window. Anchor 17 centres the text on x, 20 starts it at x, and 21 ends it at x; all three
     * centre the cell height on y. Other anchors, and smallFont with anchor 21, only print a
     * message. The clip is left on the last cell.
     */
    public static void drawString(String text, Image font, int x, int y, int anchor) {
        int startX = 0;
        int startY = 0;
        int totalWidth = getStringWidth(text, font);
        int charWidth = getFontWidth(font);
        int charHeight = getFontHeight(font);
        if (anchor == 17) {
            startX = x - (totalWidth >> 1);
            startY = y - (charHeight >> 1);
            if (font == menuFont || font == selectedMenuFont) {
                // The menu sheets hold A to Z in one row, so the sheet moves left by (c - 65)
                // cells. E.g. 'C' at i = 0 puts the sheet at startX - 20, bringing its third cell
                // into the window.
                char[] chars = text.toUpperCase().toCharArray();
                for (int i = 0; i < text.length(); i++) {
                    currentGraphics.setClip((i * charWidth) + startX, startY, charWidth, charHeight);
                    currentGraphics.drawImage(font, ((i - (chars[i] - 65)) * charWidth) + startX, startY, 20);
                }
                return;
            } else if (font == smallFont) {
                char[] chars = text.toUpperCase().toCharArray();
                for (int i = 0; i < text.length(); i++) {
                    currentGraphics.setClip((i * charWidth) + startX, startY, charWidth, charHeight);
                    // The small sheet has 13 cells per row starting at character code 32, and c +
                    // 16 - 48 equals c - 32. E.g. 'A' gives 33: column 33 % 13 = 7 and row 33 / 13
                    // = 2, so the sheet is drawn 49 px left and 14 px up of the cell.
                    currentGraphics.drawImage(font, ((i - ((chars[i] + 16) - 48) % 13) * charWidth) + startX, (startY - (((chars[i] + 16) - 48) / 13) * charHeight), 20);
                }
            } else {
                System.out.println("String drawing not handled in DrawString");
                return;
            }
        } else if (anchor == 20) {
            // Left-aligned: the first cell starts at x.
            startX = x;
            startY = y - (charHeight >> 1);
            if (font == menuFont || font == selectedMenuFont) {
                char[] chars = text.toUpperCase().toCharArray();
                for (int i = 0; i < text.length(); i++) {
                    currentGraphics.setClip((i * charWidth) + startX, startY, charWidth, charHeight);
                    currentGraphics.drawImage(font, ((i - (chars[i] - 65)) * charWidth) + startX, startY, 20);
                }
                return;
            } else if (font == smallFont) {
                char[] chars = text.toUpperCase().toCharArray();
                for (int i = 0; i < text.length(); i++) {
                    currentGraphics.setClip((i * charWidth) + startX, startY, charWidth, charHeight);
                    currentGraphics.drawImage(font, ((i - ((chars[i] + 16) - 48) % 13) * charWidth) + startX, (startY - (((chars[i] + 16) - 48) / 13) * charHeight), 20);
                }
            } else {
                System.out.println("String drawing not handled in DrawString");
                return;
            }
        } else if (anchor == 21) {
            // Right-aligned: the text starts totalWidth before x, e.g. "Menu" starts 40 px left of
            // screenWidth and ends at the screen edge.
            startX = x - totalWidth;
            startY = y - (charHeight >> 1);
            if (font == menuFont || font == selectedMenuFont) {
                char[] chars = text.toUpperCase().toCharArray();
                for (int i = 0; i < text.length(); i++) {
                    currentGraphics.setClip((i * charWidth) + startX, startY, charWidth, charHeight);
                    currentGraphics.drawImage(font, ((i - (chars[i] - 65)) * charWidth) + startX, startY, 20);
                }
                return;
            }
            System.out.println("String drawing not handled in DrawString");
        } else {
            System.out.println("Anchor Point not handled in DrawString");
        }
    }

    /**
     * Rows are centred at y 34, 50, 66 and 82. The right soft key is labelled Exit, matching
     * keyPressed, which opens the exit prompt from this state.
     */
    private void drawMainMenu(Graphics g) {
        drawBackground(g);
        g.setFont(plainFont);
        for (int i = 0; i < this.mainMenuItems.length; i++) {
            String item = this.mainMenuItems[i];
            if (i == 1) {
                if (soundState == 0) {
                    item = item + "ON";
                } else {
                    item = item + "OFF";
                }
            }
            if (this.menuIndex == i) {
                g.setColor(selectedColor);
                drawString(item, selectedMenuFont, screenWidth / 2, (i - 1) * 16 + 50, 17);
            } else {
                g.setColor(this.normalColor);
                drawString(item, menuFont, screenWidth / 2, (i - 1) * 16 + 50, 17);
            }
        }
        drawString(this.softKeyLabels[2], selectedMenuFont, 0, screenHeight - 6, 20);
        drawString("Exit", selectedMenuFont, screenWidth, screenHeight - 6, 21);
    }

    /**
     * Rows are centred at y 40, 58 and 76. "ON " is padded to three characters like "OFF", so the
     * centred row keeps the same width when sound is toggled.
     */
    private void drawPauseMenu(Graphics g) {
        drawBackground(g);
        g.setColor(this.normalColor);
        g.setFont(plainFont);
        for (int i = 0; i < this.pauseMenuItems.length; i++) {
            String item = this.pauseMenuItems[i];
            if (i == 1) {
                if (soundState == 0) {
                    item = item + "ON ";
                } else {
                    item = item + "OFF";
                }
            }
            if (this.menuIndex == i) {
                g.setColor(selectedColor);
                drawString(item, selectedMenuFont, screenWidth / 2, (i * 18) + 40, 17);
            } else {
                g.setColor(this.normalColor);
                drawString(item, menuFont, screenWidth / 2, (i * 18) + 40, 17);
            }
        }
        drawString(this.softKeyLabels[2], selectedMenuFont, 0, screenHeight - 6, 20);
    }

    /**
     * The heading sits at y 5 and the lines below it are spaced 12 px apart from y 25, all
     * centred.
     */
    private void drawHelp(Graphics g) {
        drawBackground(g);
        g.setColor(selectedColor);
        drawString("HELP", selectedMenuFont, screenWidth / 2, 5, 17);
        for (int i = 0; i < this.helpLines.length; i++) {
            drawString(this.helpLines[i], smallFont, screenWidth / 2, (i * 12) + 25, 17);
        }
        drawString("Menu", selectedMenuFont, screenWidth, screenHeight - 6, 21);
    }

    private void drawAbout(Graphics g) {
        drawBackground(g);
        g.setColor(selectedColor);
        g.setFont(boldFont);
        drawString("ABOUT", selectedMenuFont, screenWidth / 2, 5, 17);
        g.setFont(plainFont);
        g.setColor(this.normalColor);
        for (int i = 0; i < this.aboutLines.length; i++) {
            drawString(this.aboutLines[i], smallFont, screenWidth / 2, (i * 12) + 25, 17);
        }
        drawString("Menu", selectedMenuFont, screenWidth, screenHeight - 6, 21);
    }

    /**
     * Hands off to the MIDlet, which saves the sound setting and ends the application.
     */
    private void exitGame() {
        this.midlet.exitMIDlet();
    }

    /**
     * Requests collection through both Runtime and System.
     */
    private static void runGc() {
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Swaps titleImage for the popup background and loads the three font sheets. A failing load is
     * only printed, and the images after it in the try block stay unloaded.
     */
    private static void loadMenuImages() {
        try {
            titleImage = Image.createImage("/popupBg.png");
            menuFont = Image.createImage("/menuFont.png");
            selectedMenuFont = Image.createImage("/selectedMenuFont.png");
            smallFont = Image.createImage("/textFont7x7.png");
        } catch (Exception e) {
            System.out.println("Error in LoadMenuImages");
        }
    }

    /**
     * Handles each key according to screenState. Each branch changes the state or menuIndex and
     * returns, and the next repaint from run shows the result.
     */
    public final void keyPressed(int keyCode) {
        switch (screenState) {
            case 1:
                // Accepts the left soft key, -5 or 53. The logo and title images are dropped and
                // garbage is collected before the menu images load, so both sets are not held at
                // once. A GameScreen(0) and the sprite font and hp images are then prepared; any
                // failure there is swallowed and the main menu still opens.
                if (keyCode == this.leftSoftKeyCode || keyCode == -5 || keyCode == 53) {
                    this.logoImage = null;
                    titleImage = null;
                    loadMenuImages();
                    runGc();
                    soundManager.stopAll();
                    try {
                        currentScreen = null;
                        Runtime.getRuntime().gc();
                        currentScreen = new GameScreen(0);
                        spriteFontImage = Image.createImage("/f4");
                        hpImage = Image.createImage("/hp");
                    } catch (Exception e) {
                    }
                    screenState = 2;
                    this.menuIndex = 0;
                    return;
                }
                return;
            case 2:
                // Codes -1 and -2 move the highlight up and down over four rows with wrap-around,
                // e.g. up from row 0 goes to row 3.
                if (keyCode == -1) {
                    if (this.menuIndex > 0) {
                        this.menuIndex--;
                        return;
                    } else {
                        this.menuIndex = 3;
                        return;
                    }
                } else if (keyCode == -2) {
                    if (this.menuIndex < 3) {
                        this.menuIndex++;
                        return;
                    } else {
                        this.menuIndex = 0;
                        return;
                    }
                } else if (keyCode == this.leftSoftKeyCode || keyCode == -5) {
                    switch (this.menuIndex) {
                        case 0:
                            screenState = 12;
                            this.menuIndex = 0;
                            return;
                        // The sound setting toggles: 0 becomes 1, and any other value becomes 0.
                        case 1:
                            if (soundState == 0) {
                                soundState = 1;
                                return;
                            } else {
                                soundState = 0;
                                return;
                            }
                        case 2:
                            this.helpScroll = 0;
                            screenState = 6;
                            this.menuIndex = 0;
                            return;
                        case 3:
                            screenState = 7;
                            this.menuIndex = 0;
                            return;
                        default:
                            return;
                    }
                } else if (keyCode == this.rightSoftKeyCode) {
                    screenState = 5;
                    return;
                } else {
                    return;
                }
            case 3:
                // Same navigation as the main menu, but over three rows (0 to 2).
                if (keyCode == -1) {
                    if (this.menuIndex > 0) {
                        this.menuIndex--;
                        return;
                    } else {
                        this.menuIndex = 2;
                        return;
                    }
                } else if (keyCode == -2) {
                    if (this.menuIndex < 2) {
                        this.menuIndex++;
                        return;
                    } else {
                        this.menuIndex = 0;
                        return;
                    }
                } else if (keyCode == this.leftSoftKeyCode || keyCode == -5) {
                    switch (this.menuIndex) {
                        case 0:
                            // Resuming returns to the game and resets rider.state to 0 unless it
                            // is 11.
                            screenState = 8;
                            if (GameScreen.rider.state != 11) {
                                GameScreen.rider.state = 0;
                            }
                            this.menuIndex = 0;
                            return;
                        case 1:
                            if (soundState == 0) {
                                soundState = 1;
                                return;
                            } else {
                                soundState = 0;
                                return;
                            }
                        case 2:
                            this.menuIndex = 0;
                            screenState = 2;
                            this.menuIndex = 0;
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 5:
                // On the exit prompt the left soft key or -5 confirms exit, and the right soft key
                // returns to the main menu.
                if (keyCode == this.leftSoftKeyCode || keyCode == -5) {
                    exitGame();
                    return;
                } else if (keyCode == this.rightSoftKeyCode) {
                    screenState = 2;
                    return;
                } else {
                    return;
                }
            case 6:
                // Codes 50 and 56 also scroll. With six help lines the upper bound is 0, so
                // helpScroll stays at 0.
                if (keyCode == -1 || keyCode == 50) {
                    if (this.helpScroll > 0) {
                        this.helpScroll--;
                        return;
                    }
                    return;
                } else if (keyCode == -2 || keyCode == 56) {
                    if (this.helpScroll < this.helpLines.length / 8) {
                        this.helpScroll++;
                        return;
                    }
                    return;
                } else if (keyCode == this.rightSoftKeyCode) {
                    this.helpScroll = 0;
                    screenState = 2;
                    return;
                } else {
                    return;
                }
            case 7:
                if (keyCode == this.rightSoftKeyCode) {
                    screenState = 2;
                    return;
                }
                return;
            case 8:
                // While GameScreen.screenState is 1, the right soft key pauses and every other key
                // goes to GameScreen; in any other GameScreen state all keys go to GameScreen, the
                // right soft key included.
                if (GameScreen.screenState == 1) {
                    if (keyCode == this.rightSoftKeyCode) {
                        screenState = 3;
                        return;
                    } else {
                        GameScreen.handleKeyPress(keyCode);
                        return;
                    }
                } else if (GameScreen.screenState != 1) {
                    GameScreen.handleKeyPress(keyCode);
                    return;
                } else {
                    return;
                }
            case 12:
                if (keyCode == -1) {
                    if (this.menuIndex > 0) {
                        this.menuIndex--;
                        return;
                    } else {
                        this.menuIndex = 2;
                        return;
                    }
                } else if (keyCode == -2) {
                    if (this.menuIndex < 2) {
                        this.menuIndex++;
                        return;
                    } else {
                        this.menuIndex = 0;
                        return;
                    }
                } else if (keyCode == this.leftSoftKeyCode || keyCode == -5) {
                    // Each mode drops the old GameScreen and requests collection before building a
                    // new one with mode index 0, 1 or 2, so two screens are not held at once.
                    // Selecting a locked race or escape mode leaves the menu unchanged.
                    switch (this.menuIndex) {
                        case 0:
                            currentScreen = null;
                            Runtime.getRuntime().gc();
                            currentScreen = new GameScreen(0);
                            screenState = 8;
                            this.menuIndex = 0;
                            return;
                        case 1:
                            if (!raceLocked) {
                                currentScreen = null;
                                Runtime.getRuntime().gc();
                                currentScreen = new GameScreen(1);
                                screenState = 8;
                                this.menuIndex = 0;
                                return;
                            }
                            return;
                        case 2:
                            if (!escapeLocked) {
                                currentScreen = null;
                                Runtime.getRuntime().gc();
                                currentScreen = new GameScreen(2);
                                screenState = 8;
                                this.menuIndex = 0;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                } else if (keyCode == this.rightSoftKeyCode) {
                    this.menuIndex = 0;
                    screenState = 2;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Key releases reach GameScreen only while in game.
     */
    public final void keyReleased(int keyCode) {
        if (screenState == 8) {
            GameScreen.handleKeyRelease(keyCode);
        }
    }

    /**
     * Loop of the canvas thread. While screenState is 0 it runs one loading step per pass, then
     * repaints, and serviceRepaints blocks until paint finishes, so the timing covers the drawing.
     * Each pass lasts at least 85 ms: a 30 ms frame waits 55 ms, and a frame of 85 ms or more only
     * yields. Any exception is logged and ends the loop, which stops all repainting.
     */
    public final void run() {
        try {
            while (true) {
                if (screenState == 0) {
                    loadResources();
                }
                this.frameStartTime = System.currentTimeMillis();
                repaint();
                serviceRepaints();
                this.frameEndTime = System.currentTimeMillis();
                this.frameDuration = this.frameEndTime - this.frameStartTime;
                if (this.frameDuration < 85) {
                    // wait must hold this object's monitor, hence the synchronized block.
                    synchronized (this) {
                        wait(85 - this.frameDuration);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (Exception e) {
            log("App exception: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Draws text from spriteFontImage in 4x6 cells onto the given Graphics, uppercasing each
     * character and skipping any below a space. Ordinary glyphs get a 3x5 clip window, while '@',
     * '©', '#', '>' and '<' use wider or shorter windows and fixed sheet offsets. The clip is
     * reset to the full screen at the end.
     */
    public static void drawSmallText(String text, int x, int y, Graphics g) {
        int len = text.length();
        int width = 4;
        int height = 6;
        char[] chars = text.toCharArray();
        for (int i = 0; i < len; i++) {
            char c = chars[i];
            char localChar = Character.toUpperCase(c);
            if (localChar >= ' ') {
                // E.g. 'A' gives 33, which is column 7 and row 2 of the sheet, so the sheet is
                // drawn 28 px left and 12 px up of the cell.
                int ascii = localChar - 32;
                g.setClip(x + (width * i), y, width - 1, height - 1);
                if (localChar == '@') {
                    g.setClip(x + (width * i), y, width + 2, height);
                    g.drawImage(spriteFontImage, (-21 + x) + (width * i), y, 20);
                } else if (localChar == '\u00a9') {
                    g.setClip(x + (width * i), y, width + 2, height);
                    g.drawImage(spriteFontImage, (-13 + x) + (width * i), y, 20);
                } else if (localChar == '#') {
                    g.setClip(x + (width * i), y, width + 2, height);
                    g.drawImage(spriteFontImage, (-29 + x) + (width * i), (-24 + y), 20);
                } else if (localChar == '>') {
                    g.setClip(x + (width * i), y, width, height - 2);
                    g.drawImage(spriteFontImage, (-15 + x) + (width * i), (-23 + y), 20);
                } else if (localChar == '<') {
                    g.setClip(x + (width * i), y, width, height - 2);
                    g.drawImage(spriteFontImage, (-15 + x) + (width * i), (-26 + y), 20);
                } else {
                    // glyphs sit in rows of 13 cells on the sprite font sheet
                    g.drawImage(spriteFontImage, (x + (width * i)) - (ascii % 13) * width, y - (ascii / 13) * height, 20);
                }
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Centres the OK label at the bottom of the screen.
     */
    public static void drawOk() {
        drawString("OK", selectedMenuFont, screenWidth / 2, screenHeight - 6, 17);
    }

    /**
     * YES sits on the left soft-key side and NO on the right, matching the state 5 key handling.
     */
    private static void drawExitConfirm(Graphics g) {
        g.drawImage(titleImage, 0, 0, 20);
        drawString("Exit", selectedMenuFont, screenWidth / 2, 5, 17);
        drawString("Are you sure?", smallFont, screenWidth / 2, (screenHeight / 2) - 2, 17);
        drawString("YES", selectedMenuFont, 0, screenHeight - 6, 20);
        drawString("NO", selectedMenuFont, screenWidth, screenHeight - 6, 21);
    }

    /**
     * Moves both the clip rectangle and the draw point from 128x128 layout coordinates to screen
     * coordinates, adding half the extra width to x and all the extra height to y. Nothing is
     * drawn when drawY is 0 or less. The locals ending in X hold y values and those ending in Y
     * hold x values. E.g. on 176x208, drawX 10 and drawY 50 become 34 and 130.
     */
    public static void drawClippedImage(int clipX, int clipY, int clipW, int clipH, Image sprite, int drawX, int drawY, int anchor) {
        if (drawY > 0) {
            int clipRegionX = clipY + screenOffsetY;
            int drawRegionX = drawY + screenOffsetY;
            int clipRegionY = clipX + (screenOffsetX >> 1);
            int drawRegionY = drawX + (screenOffsetX >> 1);
            currentGraphics.setClip(clipRegionY, clipRegionX, clipW, clipH);
            currentGraphics.drawImage(sprite, drawRegionY, drawRegionX, anchor);
        }
    }

    /**
     * Uses the same offset and drawY > 0 rule as drawClippedImage, but always anchors top-left and
     * draws through graphicsHelper with mode 1000, the only mode it draws.
     */
    public static void drawWorldSprite(int clipX, int clipY, int clipW, int clipH, Image sprite, int drawX, int drawY) {
        // The rider sheet is swapped for its mirrored copy before drawing.
        if (sprite == riderImage) {
            sprite = mirroredRiderImage;
        }
        if (drawY > 0) {
            int clipRegionX = clipY + screenOffsetY;
            int drawRegionX = drawY + screenOffsetY;
            int clipRegionY = clipX + (screenOffsetX >> 1);
            int drawRegionY = drawX + (screenOffsetX >> 1);
            currentGraphics.setClip(clipRegionY, clipRegionX, clipW, clipH);
            graphicsHelper.drawImage(sprite, drawRegionY, drawRegionX, 20, 1000);
        }
    }
}
