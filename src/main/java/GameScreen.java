/*
 * Draws every menu, information, score and transition screen of the game and turns key presses
 * into moves between those screens. What paint draws is chosen by one static integer,
 * MegacityMadness_N60.state. keyPressed and handleSelect change it, and some paint cases change it
 * too: the timed loading and splash screens, and the one-frame states 15 to 19 that reset the game
 * canvas and pick the next screen. Scroll positions and menu selections are fields shared by the
 * key handlers and paint. Play itself runs on game.gameCanvas, which this screen starts, resumes
 * or shows through game.display, and two parsers fill the top-score tables from a delimited
 * string.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen canvas whose look depends on the shared state value and the fields below. Nothing
 * moves on screen except through repaint calls, because paint advances the timers and the intro
 * animation one step each time it runs.
 */
public final class GameScreen extends FullCanvas {

    MegacityMadness_N60 game;
    int reserved;

    /**
     * Written by drawPagedText on each call as the number of pages the current text needs, so it
     * always describes the screen drawn most recently.
     */
    int pageCount;       // total pages
    /**
     * Chosen in handleSelect when a game starts or a global scorecard mode is picked. It decides
     * which message the game-over screen shows, which results table state 99 draws, and which
     * score table the submit prompt updates.
     */
    int variant;    // 0=city mode, 1=tallest building mode

    Image loadingImage;
	Image introImage;
	Image buttonSelectedImage;
	Image buttonImage;
	Image backImage;
	Image logoImage;
	Image groundImage;
	Image titleImage;
	Image baseImage;
	Image blockImage;
	Image workerImage;

    /**
     * Advanced by nextFrame and set back to 0 at the end of every handleSelect call.
     */
    public int counter;           // frame counter
	/**
	 * One-based on screen: drawPagedText lifts values below 1 to 1 and caps them at pageCount, so
	 * the arrow keys can push it out of range and the next paint brings it back.
	 */
	public int page;              // scrollable page index
    /**
     * Page of the tallest-building info screen, kept between 0 and 1 by the arrow keys; page 1
     * shows the height table and is where selecting starts a game.
     */
    public int infoPage;          // info/instruction page index
    /**
     * Grows by 5 per painted frame on the loading and splash screens, so it reaches the 120 limit
     * after 24 frames. That stays inside the byte range of 127, and 120 is also the full width of
     * the progress bar.
     */
    byte progressTimer;   // progress timer for the loading and splash screens
    /**
     * While true, fire and the up and down menu moves are ignored; the star, pound and soft keys
     * still act.
     */
    boolean inputLocked;
    boolean submitToServer;
    /**
     * Set on state 15 and cleared when a new game is chosen. While it is true, state 20 goes
     * straight back to the game canvas instead of drawing the mode menu.
     */
    boolean gameInProgress; // true if a game is currently in progress

    /**
     * Six slots: indexes 0 to 4 are the five entries shown as the top five, and index 5 holds the
     * sixth parsed entry or the player's latest score written by keyPressed.
     */
    String[] megacityNames;    // top score names for Megacity mode
    int[] megacityScores;         // top score values for Megacity mode
    String[] tallestNames; // top score names for tallest building mode
    int[] tallestScores;      // top score values for tallest building mode

    /**
     * Item order matters, because handleSelect maps main menu index n to state 20 + n. Entry 0 is
     * relabelled "Continue" or "Play Again", and entry 2 toggles between "Sound On" and "Sound
     * Off".
     */
    String[] mainMenuItems = { "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Pixelforge", "Exit" };
    String[] modeItems = { "Megacity", "Worlds Tallest Building" };
    String[] pauseMenuItems = { "Continue", "New Game", "Main Menu", "Exit" };
    /**
     * The three building arrays are parallel and ten entries long. Index 0 is the tallest, and
     * both height tables index them by rank minus one.
     */
    String[] buildingNames={"Taipei 101,","Petronas Tower 1,","Petronas Tower 2,","Sears Tower,","Jin Mao Building,","Two International","CITIC Plaza,","Shun Hing Square," ,"Empire State","Central Plaza,"};
	String[] buildingCities={"Taipei","Kuala Lumpur","Kuala Lumpur","Chicago","Shanghai","Finance Centre, HK","Guangzhou","Shenzhen" ,"New York" ,"HK"};
	String[] buildingHeights= {"1,667" ,"1,483","1,483","1,451","1,381","1,362" ,"1,283" ,"1,260" ,"1,250", "1,227"};
	String[] messageLines;  // lines of the text screen currently shown
    int mainMenuIndex;        // selected main menu item
    int pauseMenuIndex;       // selected pause menu item
    /**
     * Set to 2 every time the game canvas is shown and set back to 0 by the transition states. The
     * top-score mode menu (state 23) is drawn only while it is 0.
     */
    int subState;            // sub-state within a menu/screen
    int modeIndex;            // selected mode (0=city, 1=tallest building)
    int detailIndex;         // scroll index on the results screen
    /**
     * Vertical position used by the intro animation for the base image and the stack of blocks
     * above it. It grows by 8 while the stack slides down, then shrinks by 8 as it rises.
     */
    int craneOffset;          // tower offset for intro animation
    int titleOffset;          // title offset for intro animation
    int animStep;            // current intro animation step

    /**
     * The score tables start with placeholder names and zero scores until a parser fills them. All
     * images load in one try block, so a failure leaves that image and every later one null; paint
     * state 1 reloads the intro images if any of them is null.
     */
    public GameScreen(MegacityMadness_N60 app) {
    	megacityNames = new String[] { "A", "B", "C", "D", "E", "F" };
    	megacityScores = new int[] { 0, 0, 0, 0, 0, 0 };
    	tallestNames = new String[] { "A", "B", "C", "D", "E", "F" };
    	tallestScores= new int[] {0, 0, 0, 0, 0, 0};

        game = app;
        try {
            logoImage = Image.createImage("/menu.png");
            introImage = Image.createImage("/intro.png");
            groundImage = Image.createImage("/gf.png");
            loadingImage = Image.createImage("/loading.gif");
            backImage = Image.createImage("/p.png");
            buttonSelectedImage = Image.createImage("/btn2.png");
            buttonImage = Image.createImage("/btn1.png");
            titleImage = Image.createImage("/ititle.png");
            baseImage = Image.createImage("/idc.png");
            blockImage = Image.createImage("/l.png");
            workerImage = Image.createImage("/worker.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used just before the intro images are reloaded, after the loading image has been dropped, so
     * that its memory can be reclaimed first.
     */
    public static void collectGarbage() {
        System.gc();
    }

    private void resetCityGame() {
        game.gameCanvas.reset();
    }

    /**
     * Runs once per repaint and may change state itself: the loading and splash screens advance
     * their timer here, and states 15 to 19 move on after a single frame. The 250 by 250 black
     * fill clears the background before any state draws; states that draw nothing leave a black
     * screen.
     */
    public final void paint(Graphics g) {
        g.setFont(game.font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 250, 250);

        switch (MegacityMadness_N60.state) {

        // Shows the loading image with a 120-pixel bar that gains 5 pixels per frame, filled red
        // over a white track and outlined in black.
        case 0: { // loading screen with progress bar
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, game.screenWidth, game.screenHeight);
            g.drawImage(loadingImage, game.screenWidth / 2, game.screenHeight / 2, g.HCENTER | g.VCENTER);
            g.setColor(255, 255, 255);
            g.fillRect(game.screenWidth / 2 - 60, game.screenHeight - 20, 120, 10);
            g.setColor(255, 0, 0);
            progressTimer += 5;
            g.fillRect(game.screenWidth / 2 - 60, game.screenHeight - 20, progressTimer, 10);
            g.setColor(0, 0, 0);
            g.drawRect(game.screenWidth / 2 - 60, game.screenHeight - 20, 120, 10);
            // After 24 frames the timer goes back to 0. With splash.mode 0 the intro starts, with
            // mode 1 the splash screen 8888 is shown first, and with any other mode state stays 0,
            // so the bar starts filling again.
            if (progressTimer >= 120) {
            	progressTimer = 0;
            	MegacityMadness_N60.state = game.splash.mode == 0
                        ? 1
                        : (game.splash.mode == 1 ? 8888 : MegacityMadness_N60.state);
            }
            break;
        }

        // If any intro image is null, this frame only drops the loading image, frees memory and
        // reloads; nothing else is drawn, and the animation starts on the next frame once the
        // loads have worked.
        case 1: // intro animation
            if ( (introImage == null) || (blockImage == null) || (baseImage == null) || titleImage == null || workerImage==null) {
                loadingImage = null;
                collectGarbage();
                try {
                    introImage = Image.createImage("/intro.png");
                    titleImage = Image.createImage("/ititle.png");
                    baseImage = Image.createImage("/idc.png");
                    blockImage = Image.createImage("/l.png");
                    workerImage = Image.createImage("/worker.png");
                } catch (Exception ex) {
                    System.out.println("Error in image loading" + ex);
                }
            } else {
                g.drawImage(introImage, game.screenWidth / 2, 0, g.HCENTER | g.TOP);
                // Draws twenty copies of the block image, stacked upward from the top of the base
                // image, so the stack moves with craneOffset.
                for (int i = 0; i < 20; ++i) {
                    g.drawImage(blockImage, game.screenWidth / 2, craneOffset - baseImage.getHeight() - blockImage.getHeight() * i, g.HCENTER | g.TOP);
                }
                g.drawImage(baseImage, game.screenWidth / 2, craneOffset - baseImage.getHeight(), g.HCENTER | g.TOP);
                // The title starts just below the screen bottom and rises only in step 6, where
                // titleOffset shrinks.
                g.drawImage(titleImage, game.screenWidth / 2, game.screenHeight + baseImage.getHeight() - 10 + titleOffset, g.HCENTER | g.TOP);

                // The first five frames only count animStep up to 5, so the motion starts on the
                // fifth frame; after that this guard stops the counting and the switch alone moves
                // the steps along.
                if (animStep < 5) {
                    ++animStep;
                }

                switch (animStep) {
                // Step 5 slides the stack down 8 pixels per frame until the top of the base
                // reaches the screen bottom, then goes to step 6.
                case 5:
                    if (craneOffset - baseImage.getHeight() < game.screenHeight) {
                        craneOffset += 8;
                        break;
    				}

    				animStep = 6;

    				break;
    			// Step 6 moves the stack and the title up together 8 pixels per frame until the
    			// title's top edge is at y 10 or above.
    			case 6:
    				if (game.screenHeight + baseImage.getHeight() + titleOffset - 10 > 10) {
                        craneOffset -= 8;
                        titleOffset -= 8;
                        break;
    				}
    				animStep = 7;

    				break;
    			// Step 7 keeps raising only the stack until craneOffset is 0 or less. Step 8 then
    			// jumps to 13, which draws the worker image in the bottom-left corner on every
    			// later frame.
    			case 7:
    				if (craneOffset > 0) {
                        craneOffset -= 8;
                        break;
    				}

    				animStep = 8;

    				break;
    			case 8:
    				animStep = 13;

    				break;
    			// Step 13 is the end of the animation; handleSelect leaves the intro for the main
    			// menu only once animStep has this value.
    			case 13:
    				g.drawImage(workerImage, 0, game.screenHeight, g.LEFT | g.BOTTOM);
    			}
    		}

    		break;
    	// The main menu buttons are 20 pixels apart, with the text 6 pixels below the button top.
    	// For example, on a 208-pixel-high screen, item 0's button top is 208/6 - 16 + 41 = 59 and
    	// item 6's is 179.
    	case 2: // main menu
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);

    		for (int i = 0; i < mainMenuItems.length; ++i) {
    			if (i == mainMenuIndex) {
    				g.drawImage(buttonSelectedImage, game.screenWidth / 2, game.screenHeight / 6 - 16 + i * 20 + 41, g.HCENTER | g.TOP);
    				TextRenderer.drawStyledText(g, mainMenuItems[i], game.screenWidth/2, game.screenHeight / 6 - 16 + i * 20 + 47, 20, 0, TextRenderer.defaultStyle);
    			} else {
    				TextRenderer.drawStyledText(g, mainMenuItems[i], game.screenWidth/2, game.screenHeight / 6 - 16 + i * 20 + 47, 20, 0, TextRenderer.defaultStyle);
    				g.drawImage(buttonImage, game.screenWidth / 2, game.screenHeight / 6 - 16 + i * 20 + 41, g.HCENTER | g.TOP);
    			}
    		}

    		break;
    	case 3: // mode selection
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);

    		for (int i = 0; i < modeItems.length; ++i) {
    			if (i == modeIndex) {
    				g.drawImage(buttonSelectedImage, game.screenWidth / 2, game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    				TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2, game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    			} else {
    				TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2, game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    				g.drawImage(buttonImage, game.screenWidth / 2, game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    			}
    		}

    		break;
    	// State 9 comes from state 17 and state 91 from state 19. Fire on 9 opens the results
    	// screen, and select on 91 goes to the submit prompt.
    	case 9:
    	case 91: // game over message
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(groundImage, game.screenWidth / 2, game.screenHeight / 2, g.HCENTER | g.BOTTOM);
    		// Any variant other than 0 or 1 keeps whatever messageLines was last drawn.
    		switch(variant)
    		{
    		case 0:
    			messageLines=new String[]{"You took too much time","to construct the city.","The crane crashed","into the buildings." ,"Better luck next time!"};
    			break;
    		case 1:
    			messageLines=new String[] {"Did you make it to","the top ten tallest" ,"buildings in the world?" ,"Check out your" ,"scorecard to see","how you performed."};
    			break;
    		}
    		// Both messages fit on one page of six lines, so no page arrows appear.
    		drawPagedText(g, messageLines, game.screenHeight / 2 + 10,6);
    		g.drawImage(backImage, game.screenWidth / 2, game.screenHeight - 4, g.HCENTER | g.BOTTOM);
    		break;
    	// Reached from state 18. Fire moves from here to the submit prompt, state 13.
    	case 10:
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    		g.setColor(0, 0, 0);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(backImage, game.screenWidth / 2, game.screenHeight - 4, g.HCENTER | g.BOTTOM);
    		break;
    	// The "Yes(*)" and "No(#)" labels match keyPressed, where star sends the score form with
    	// submitToServer true and pound decides with it false.
    	case 13: // submit score prompt
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		messageLines = new String[] { "Submit your score", "to compete with gamers",
    				"all round the globe.","(This feature will", "depend on carrier", "networks and handset",
    				"compatibility.)" };
    		drawPagedText(g, messageLines, 65, 7);
    		TextRenderer.drawText(g, "No(#)", game.screenWidth - 25, game.screenHeight - 15, 20);
    		TextRenderer.drawText(g, "Yes(*)", 35, game.screenHeight - 15, 20);

    		break;
    	// States 15 to 19 each last one frame. Each shows the loading strip, resets the game
    	// canvas, relabels the first main menu item and sets the next state before the menu screen
    	// is made current. State 15 leads to the pause menu and marks a game as in progress.
    	case 15:
    		drawLoading(g);
    		resetCityGame();
    		mainMenuItems[0] = "Continue";
    		this.gameInProgress = true;
        	pauseMenuIndex = 0;
        	MegacityMadness_N60.state = 100;
        	subState = 0;
        	game.display.setCurrent(game.menuScreen);

        	break;
    	case 16:
    		drawLoading(g);
    		resetCityGame();
    		mainMenuItems[0] = "Play Again";
        	MegacityMadness_N60.state = 13;
        	subState = 0;
        	game.display.setCurrent(game.menuScreen);

        	break;
    	// Stops the music player only when soundState is 0; any exception from stop is ignored so
    	// the change of state still happens.
    	case 17:
    		if (game.soundState == 0) {
    			try {
    				game.player.stop();
    			} catch (Exception e) {
    			}
    		}
    		drawLoading(g);
    		resetCityGame();
    		mainMenuItems[0] = "Play Again";
    		subState = 0;
        	MegacityMadness_N60.state = 9;
        	game.display.setCurrent(game.menuScreen);

        	break;
    	case 18:
    		drawLoading(g);
    		resetCityGame();
    		mainMenuItems[0] = "Play Again";
    		subState = 0;
        	MegacityMadness_N60.state = 10;
        	game.display.setCurrent(game.menuScreen);

        	break;
    	case 19:
    		drawLoading(g);
    		resetCityGame();
    		mainMenuItems[0] = "Play Again";
    		subState = 0;
        	MegacityMadness_N60.state = 91;
        	game.display.setCurrent(game.menuScreen);

        	break;
    	// Also the target of main menu item 0. When a game is already in progress, nothing is
    	// drawn and the game canvas is shown again with subState 2.
    	case 20: // mode selection before a new game
    		if (!gameInProgress) {
    			g.setColor(91, 184, 255);
    			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    			g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);

    			for (int i = 0; i < modeItems.length; ++i) {
    				if (i == modeIndex) {
    					g.drawImage(buttonSelectedImage, game.screenWidth / 2, game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    					TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2, game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    				} else {
    					TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2, game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    					g.drawImage(buttonImage, game.screenWidth / 2, game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    				}
    			}
    			break;
    		}
    		subState = 2;
    		game.display.setCurrent(game.gameCanvas);
    		break;
    	// The two empty lines at each end of the list pad the text inside the ten-line page; nine
    	// lines give one page.
    	case 21: // Instructions page (scrollable)
    		messageLines = new String[] { "", "", "Key FIRE/5 to",  "release the blocks",
    				"from the crane",   "Key 0 to see",
    				"to the city map", "", "" };
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    		drawPagedText(g, messageLines, 75, 10);
    		TextRenderer.drawStyledText(g, "Instructions", game.screenWidth / 2, 60, 20, 0, TextRenderer.defaultStyle);
    		break;
    	// With subState other than 0, nothing but the black background is drawn.
    	case 23: // top score mode selection
    		if (subState == 0) {
    			g.setColor(91, 184, 255);
    			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    			g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);

    			for (int i = 0; i < modeItems.length; ++i) {
    				if (i == modeIndex) {
    					g.drawImage(buttonSelectedImage, game.screenWidth / 2,game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    					TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2,game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    				} else {
    					TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2,game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    					g.drawImage(buttonImage, game.screenWidth / 2,game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    				}
    			}
    		}
    		break;
    	// Star ("Continue") goes through handleSelect to the mode menu 244, and pound ("Back")
    	// returns to the main menu.
    	case 24: // Global scorecard disclaimer
    		messageLines = new String[] { "Retrieval of", "Global Scorecard",
    				"will depend on", "carrier networks",  "and handset", "compatibility" };
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    		drawPagedText(g, messageLines, 90, 6);
    		TextRenderer.drawStyledText(g, "Global Scorecard", game.screenWidth / 2, 60, 20, 0, TextRenderer.defaultStyle);
    		TextRenderer.drawText(g, "Back", game.screenWidth - 25, game.screenHeight - 15, 20);
    		TextRenderer.drawText(g, "Continue", 35, game.screenHeight - 15, 20);

    		break;
    	case 25: // About screen
    		messageLines = new String[] { "Did you know that", "Fugu is a fatal delicacy?",
    				"Now experience the same", "heart pounding ",
    				"but yet deliciously", "prepared menu of games",
    				"@ www.pixelforge.example.", "What are you waiting for?", "Get Hooked!" };
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    		TextRenderer.drawStyledText(g, "About Pixelforge", game.screenWidth / 2, 60, 20, 0, TextRenderer.defaultStyle);
    		drawPagedText(g, messageLines, 80, 9);
    		break;
    	// Calls happen in this order: the splash is closed, the MIDlet's destroyApp runs with
    	// false, then showAtEnd is called on a new VSERV_BCI_CLASS_000 built from the MIDlet.
    	case 26: // Exit with advertisement
    		game.splash.close();
    		game.destroyApp(false);
    		new VSERV_BCI_CLASS_000(game).showAtEnd();
    		break;
    	// The results table depends on variant, and the back image is drawn under it in both
    	// cases.
    	case 99: // Results
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);

    		switch (variant) {
    		case 0:
    			g.setColor(0, 125, 200);

    			// Seven horizontal rules 10 pixels apart from y 50 give six rows. Every row has
    			// side edges and a divider at x 129, and rows 1 to 3 get one more divider at x 110
    			// for the count column.
    			for (int i = 0;  i < 7;  i++) { // Draw score box
    				g.fillRect(5, 50+ 10*i, game.screenWidth-10, 1);

    				if (i < 6) {
    					g.fillRect(5, 50+ (10*i), 1, 10);
    					g.fillRect(game.screenWidth - 5-1, 50 + (10*i), 1, 10);
    					g.fillRect(129, 50 +(10*i), 1, 10);

    					if ((i > 0) && (i < 4)) {
    						g.fillRect(110, 50 + (10*i), 1, 10);
    					}
    				}
    			}

    			TextRenderer.drawText(g, "Construction", 8, 53, 0);
    			TextRenderer.drawText(g, "score", 132, 53, 0);
    			TextRenderer.drawText(g, "Blocks complete", 8, 63, 0);
    			TextRenderer.drawText(g, "Building complete", 8, 73, 0);
    			TextRenderer.drawText(g, "Cities complete", 8, 83, 0);
    			TextRenderer.drawText(g, "level score", 8, 93, 0);
    			TextRenderer.drawText(g, "total score", 8, 103, 0);
    			TextRenderer.drawText(g, ""+game.gameCanvas.blocksComplete, 113, 63, 0);
    			TextRenderer.drawText(g, ""+game.gameCanvas.buildingsComplete, 113, 73, 0);
    			TextRenderer.drawText(g, ""+game.gameCanvas.citiesComplete, 113, 83, 0);
    			// The "x1", "x10" and "x20" texts are only labels next to the counts; the level
    			// and total scores are read from the game canvas, not computed here.
    			TextRenderer.drawText(g, game.gameCanvas.blocksComplete+"x1", 132, 63, 0);
    			TextRenderer.drawText(g, game.gameCanvas.buildingsComplete+"x10", 132, 73, 0);
    			TextRenderer.drawText(g, game.gameCanvas.citiesComplete+"x20", 132, 83, 0);
    			TextRenderer.drawText(g, ""+game.gameCanvas.levelScore, 132, 93, 0);
    			TextRenderer.drawText(g, ""+game.gameCanvas.totalScore, 132, 103, 0);
    			break;
    		case 1:
    			g.setColor(0, 125, 200);

    			// Fourteen rules 17 pixels apart give thirteen rows: a header, ranks 1 to 10 from
    			// the building arrays at index i - 1, and two rows showing the player's total
    			// score.
    			for (int i = 0; i < 14; ++i) { // Draw score table
    				g.fillRect(5, 5 + (17 * i), game.screenWidth - 10, 1);

    				if (i == 0) {
    					TextRenderer.drawText(g, "building", 24, 5 + (17 * i) + 6, 0);
    					TextRenderer.drawText(g, "Ft", 135, 5 + (17*i)+6, 0);
    				} else if (i > 0 && i < 11) {
    					TextRenderer.drawText(g, "" + i, 13, 5 + (17 * i) + 6, 20);
    					TextRenderer.drawText(g, buildingNames[i-1], 24, 5 + (17 * i) + 3, 0);
    					TextRenderer.drawText(g, buildingCities[i-1],24, 5 + (17 * i) + 10, 0);
    					TextRenderer.drawText(g, buildingHeights[i-1],135, 5 + (17 * i)+ 6, 0);
    				} else if (i == 11) {
    					TextRenderer.drawText(g, "your building", 24, 5 + (17 * i) + 6, 0);
    					TextRenderer.drawText(g, ""+game.gameCanvas.totalScore, 135, 5 + (17 * i) + 6, 0);
    				} else if (i == 12) {
    					TextRenderer.drawText(g, "score", 24, 5 + (17 * i) + 6, 0);
    					TextRenderer.drawText(g, ""+game.gameCanvas.totalScore, 135, 5 + (17*i)+6, 0);
    				}

    				// Only rows 0 to 12 get vertical lines; rule 13 just closes the table.
    				if (i < 13) {
    					g.fillRect(5, 5 + (17 * i), 1, 17);
    					g.fillRect(game.screenWidth - 5 - 1, 5 + (17 * i), 1, 17);
    					g.fillRect(21, 5 + (17 * i), 1, 17);
    					g.fillRect(132, 5 + (17 * i), 1, 17);
    				}
    			}

    			g.drawImage(backImage, game.screenWidth/2, game.screenHeight - 4, g.HCENTER | g.BOTTOM);
    			break;
    		}

    		g.drawImage(backImage, game.screenWidth/2, game.screenHeight - 4, g.HCENTER | g.BOTTOM);
    		break;
    	// Up and down wrap pauseMenuIndex through four items, and handleSelect maps them to
    	// continue, new game, main menu and exit.
    	case 100:  // Pause menu
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);

    		for (int i = 0; i < pauseMenuItems.length; ++i) {
    			if (i == pauseMenuIndex) {
    				g.drawImage(buttonSelectedImage, game.screenWidth/2, game.screenHeight/4-6+(i*31)+20, g.HCENTER | g.TOP);
    				TextRenderer.drawStyledText(g, pauseMenuItems[i], game.screenWidth/2, game.screenHeight/4+(i*31)+20, 20, 0, TextRenderer.defaultStyle);
    			} else {
    				TextRenderer.drawStyledText(g, pauseMenuItems[i],game.screenWidth/2, game.screenHeight / 4 + (i*31)+20, 20, 0, TextRenderer.defaultStyle);
    				g.drawImage(buttonImage, game.screenWidth/2, game.screenHeight/4-6+(i*31)+20, g.HCENTER | g.TOP);
    			}
    		}

    		break;

    	// Twenty-three lines at twelve per page give two pages (23 % 12 is 11, so 23 / 12 + 1).
    	// The back image marks page 2, which is also the only page where select starts a Megacity
    	// game.
    	case 201: // Megacity info (scrollable)
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    		messageLines = new String[] { "CITIES- The pillars", "of modern civilization!",
    				"They have stood tall",   "through history",
    				"and withered away",    "scars of time.",
    				"Now is your chance", "to build a Megacity",
    				"of your own.","Go through the city",
    				"map and place the blocks", "on the correct buildings.",
    				"Keep an eye on the",
    				"weather condition.",
    				"Bad weather can create",  "havoc on your",
    				"construction plans.", "As time goes by,",
    				"the crane starts falling",
    				"towards the buildings.",
    				"Complete your city", "before the crane crashes",
    				"into the buildings." };
    		drawPagedText(g, messageLines, 70, 12);

    		if (page == 2) {
    			g.drawImage(backImage, game.screenWidth/2, game.screenHeight-4, g.HCENTER | g.BOTTOM);
    		}

    		break;
    	case 202: // Tallest building info
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);

    		switch (infoPage) {
    		case 0:
    			g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    			messageLines = new String[] {"Taipei 101, Petronas", "Towers, Sears Tower", "- Do you have what it",  "takes to beat these",
    					"giants? Build the world", "tallest building and",
    					"break into the top 10.", "One simple rule to the", "game-The more accurately",  "you place the blocks,", "the taller you build."};
    			drawPagedText(g, messageLines, 70, 10);
    			break;
    		// The table is built bottom-up. Row i's top edge is at screenHeight - 15 - 50 - 17 *
    		// (i + 1), so row 0 (rank 10) is lowest and row 10 is the header at the top.
    		case 1: // show top 10 building heights
    			g.setColor(0, 125, 200);

    			for (int i = 0; i < 12; ++i) {
    				g.fillRect(5, game.screenHeight - 5 - 10 - (17 * i) - 50, game.screenWidth - 10, 1);

    				if (i < 11) {
    					if (i < 10) {
    						// Rank 10 - i reads the arrays at 9 - i, which puts rank 1 at row 9,
    						// just under the header.
    						TextRenderer.drawText(g, "" + (10 - i), 13, game.screenHeight - 5 - 10 - 17 * (i + 1) + 6 - 50, 20);
    						TextRenderer.drawText(g, buildingNames[9-i], 24, game.screenHeight - 5 - 10 - 17 * (i + 1) + 3 - 50, 0);
    						TextRenderer.drawText(g, buildingCities[9-i],24, game.screenHeight - 5 - 10 - 17 * (i + 1) + 10 - 50, 0);
    						TextRenderer.drawText(g, buildingHeights[9-i],135, game.screenHeight - 5 - 10 - 17 * (i + 1) + 6 - 50, 0);
    					} else {
    						TextRenderer.drawText(g, "building", 24, game.screenHeight - 5 - 10 - 17 * (i + 1) + 6 - 50, 0);
    						TextRenderer.drawText(g, "Ft", 135, game.screenHeight - 5 - 10 - 17 * (i + 1) + 6 - 50, 0);
    					}

    					g.fillRect(5, game.screenHeight - 5 - 10 - 17 * (i + 1) - 50, 1, 17);
    					g.fillRect(game.screenWidth - 5 - 1, game.screenHeight - 5 - 10 - 17 * (i + 1) - 50, 1, 17);
    					g.fillRect(21, game.screenHeight - 5 - 10 - 17 * (i + 1) - 50, 1, 17);
    					g.fillRect(132, game.screenHeight - 5 - 10 - 17 * (i + 1) - 50, 1, 17);
    				}
    			}

    			g.drawImage(backImage, game.screenWidth/2, game.screenHeight - 4, g.HCENTER | g.BOTTOM);
    			// Draws the same "{" marker that drawPagedText puts in this corner, since this
    			// page is reached with the down arrow.
    			TextRenderer.drawText(g, "{", game.screenWidth-18, game.screenHeight-12, 20);
    			break;
    		}

    		break;
    	// The loop runs one less time than the array length, so five rows, 20 pixels apart from y
    	// 95, show entries 0 to 4; slot 5 is not listed.
    	case 231: { // Top 5 scores for Megacity
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    		int yPos = 95;
    		TextRenderer.drawStyledText(g, "Megacity", game.screenWidth / 2, 60, 20, 0, TextRenderer.defaultStyle);
    		TextRenderer.drawText(g, "Top 5", 10, 80, 0);
    		TextRenderer.drawText(g, "Name", 55, 80, 0);
    		TextRenderer.drawText(g, "Score", 125, 80, 0);

    		for (int i = 0; i < megacityScores.length - 1; ++i) {
    			g.setColor(0, 0, 0);
    			g.drawLine(10, yPos - 3, game.screenWidth - 10, yPos - 3);
    			TextRenderer.drawText(g, "" + (i + 1), 13, yPos + 4, 0);
    			TextRenderer.drawText(g, "" + megacityNames[i], 55, yPos + 4, 0);
    			TextRenderer.drawText(g, "" + megacityScores[i], 125, yPos + 4, 0);
    			yPos += 20;
    		}

    		break;
    	}
    	case 232: { // Top 5 scores for tallest building
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);
    		int yPos = 95;
    		TextRenderer.drawStyledText(g, "Worlds Tallest Building", game.screenWidth / 2, 60, 20, 0, TextRenderer.defaultStyle);
    		TextRenderer.drawText(g, "Top 5", 10, 80, 0);
    		TextRenderer.drawText(g, "Name", 55, 80, 0);
    		TextRenderer.drawText(g, "Score", 125, 80, 0);

    		for (int i = 0; i < megacityScores.length - 1; ++i) {
    			g.setColor(0, 0, 0);
    			g.drawLine(10, yPos - 3, game.screenWidth - 10, yPos - 3);
    			TextRenderer.drawText(g, "" + (i + 1), 13, yPos + 4, 0);
    			TextRenderer.drawText(g, "" + tallestNames[i], 55, yPos + 4, 0);
    			TextRenderer.drawText(g, "" + tallestScores[i], 125, yPos + 4, 0);
    			yPos += 20;
    		}

    		break;
    	}
    	// After a mode is picked, handleSelect sets variant from modeIndex and hands over to the
    	// submit screen with requestType 1.
    	case 244: // global scorecard mode selection
    		g.setColor(91, 184, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(logoImage, game.screenWidth / 2, 5, g.HCENTER | g.TOP);

    		for (int i = 0; i < modeItems.length; ++i) {
    			if (i == modeIndex) {
    				g.drawImage(buttonSelectedImage, game.screenWidth / 2, game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    				TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2,game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    			} else {
    				TextRenderer.drawStyledText(g, modeItems[i], game.screenWidth / 2, game.screenHeight / 4 + (i * 31) + 20, 20, 0, TextRenderer.defaultStyle);
    				g.drawImage(buttonImage, game.screenWidth / 2,game.screenHeight / 4 - 6 + (i * 31) + 20, g.HCENTER | g.TOP);
    			}
    		}
    		break;
    	// A placeholder state set while the game canvas is being shown or resumed, so this screen
    	// only draws the loading strip if it is painted meanwhile.
    	case 999:
    		drawLoading(g);
    		break;
        // Like the loading screen, it waits 24 frames. It then starts the intro and counts one
        // more showing in splash.shownCount.
        case 8888: // splash before the intro
        	g.setColor(255, 255, 255);
        	g.fillRect(0, 0, game.screenWidth, game.screenHeight);
        	g.drawImage(game.splash.image, game.screenWidth/2, game.screenHeight/2, g.HCENTER | g.VCENTER);
        	progressTimer += 5;

        	if (progressTimer >= 120) {
        		progressTimer = 0;
        		MegacityMadness_N60.state = 1;
        		++game.splash.shownCount;
        	}

        	break;
    	// Same timing as 8888, but it leads to the mode menu for a new game; handleSelect sends
    	// "Play Again" and "New Game" here when splash.mode is 1.
    	case 88888: // splash before a new game
    		g.setColor(255, 255, 255);
    		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    		g.drawImage(game.splash.image, game.screenWidth / 2, game.screenHeight / 2, g.HCENTER | g.VCENTER);
    		progressTimer += 5;

    		if (progressTimer >= 120) {
    			progressTimer = 0;
    			MegacityMadness_N60.state = 20;
    			++game.splash.shownCount;
    		}

    		break;
    	}
    }

    /**
     * repaint only asks for a paint, so the timers and animation in paint advance once per paint
     * that actually runs, not per call here.
     */
    public final void nextFrame() {
        ++counter;
        repaint();
    }

    /**
     * Soft keys and game keys are matched by raw key codes; the down and up arrows first update
     * scroll positions and then fall through to the numeric-key menu movement.
     */
    public final void keyPressed(int key) {
        switch (key) {
			case -7: // right soft key
			case KEY_POUND:
				if (MegacityMadness_N60.state == 24) {
					MegacityMadness_N60.state = 2;
					return;
				}
				// In the submit prompt, pound declines sending. The player's total goes into slot
				// 5 of the current mode's table, and the name form opens unless the score is
				// strictly below all five top entries. For example, with top scores 50, 40, 30,
				// 20, 10, a score of 10 opens the form and 9 returns to the main menu.
				if (MegacityMadness_N60.state == 13) {
					submitToServer = false;
					switch (variant) {
						case 0:
							megacityScores[5] = game.gameCanvas.totalScore;
							if (game.gameCanvas.totalScore < megacityScores[0] && game.gameCanvas.totalScore < megacityScores[1] && game.gameCanvas.totalScore < megacityScores[2] && game.gameCanvas.totalScore < megacityScores[3] && game.gameCanvas.totalScore < megacityScores[4]) {
								MegacityMadness_N60.state = 2;
								game.display.setCurrent(game.menuScreen);
								return;
							}
							game.display.setCurrent(game.scoreForm);
							return;
						case 1:
							tallestScores[5] = game.gameCanvas.totalScore;
							if (game.gameCanvas.totalScore < tallestScores[0] && game.gameCanvas.totalScore < tallestScores[1] && game.gameCanvas.totalScore < tallestScores[2] && game.gameCanvas.totalScore < tallestScores[3] && game.gameCanvas.totalScore < tallestScores[4]) {
								MegacityMadness_N60.state = 2;
								game.display.setCurrent(game.menuScreen);
								return;
							}
							game.display.setCurrent(game.scoreForm);
							return;
						default:
							return;
					}
				}
				return;
			// Star in states 11 and 13 opens a form with submitToServer true. The state check that
			// follows skips handleSelect for exactly those states, as well as for 10 and 7.
			case -6: // left soft key
			case KEY_STAR:
				if (MegacityMadness_N60.state == 11) {
					submitToServer = true;
					game.display.setCurrent(game.confirmForm);
				} else if (MegacityMadness_N60.state == 13) {
					submitToServer = true;
					game.display.setCurrent(game.scoreForm);
				}

				if (MegacityMadness_N60.state != 10 && MegacityMadness_N60.state != 7 && MegacityMadness_N60.state != 13 && MegacityMadness_N60.state != 11) {
					handleSelect();
				}
				return;
			// States 7, 11 and 13 ignore fire. Fire turns 10 into the submit prompt and 9 into the
			// results screen, and every other state goes to handleSelect.
			case -5: // fire
			case KEY_NUM5:
				if (!inputLocked) {
					if (MegacityMadness_N60.state != 10 && MegacityMadness_N60.state != 7 && MegacityMadness_N60.state != 13 && MegacityMadness_N60.state != 11 && MegacityMadness_N60.state != 9) {
						handleSelect();
						return;
					}
					if (MegacityMadness_N60.state == 10) {
						MegacityMadness_N60.state = 13;
						game.display.setCurrent(game.menuScreen);
						return;
					}
					if (MegacityMadness_N60.state == 9) {
						MegacityMadness_N60.state = 99;
						game.display.setCurrent(game.menuScreen);
						return;
					}
				}
				return;
			// Scrolling here has no inputLocked check. page is left unbounded for drawPagedText to
			// clamp, while detailIndex stops at 2 and infoPage at 1.
			case -2:  // Down arrow
				switch (MegacityMadness_N60.state) {
					case 21:
					case 25:
					case 201:
						page++;
						break;
					case 99:
						if (detailIndex < 2) {
							detailIndex++;
						}
						break;
					case 202:
						if (infoPage < 1) {
							infoPage++;
						}
						break;
				}
				// falls through to the menu navigation
			case KEY_NUM8:
				if (!inputLocked) {
					if (MegacityMadness_N60.state == 2) {
						mainMenuIndex = (mainMenuIndex >= mainMenuItems.length - 1) ? 0 : mainMenuIndex + 1;
					} else if (MegacityMadness_N60.state != 20 && MegacityMadness_N60.state != 23 && MegacityMadness_N60.state != 244) {
						if (MegacityMadness_N60.state == 100) {
							pauseMenuIndex = (pauseMenuIndex >= pauseMenuItems.length - 1) ? 0 : pauseMenuIndex + 1;
						}
					} else {
						modeIndex = (modeIndex >= modeItems.length - 1) ? 0 : modeIndex + 1;
					}
				}
				return;

			// Scrolls back. page may go below 1 here because drawPagedText lifts it back to 1;
			// infoPage and detailIndex stop at 0.
			case -1: // Up arrow
				if (MegacityMadness_N60.state == 25 || MegacityMadness_N60.state == 21 || MegacityMadness_N60.state == 201) {
					--page;
				} else if (MegacityMadness_N60.state == 202) {
					if (infoPage > 0) {
						--infoPage;
					}
				} else if (MegacityMadness_N60.state == 99 && detailIndex > 0) {
					--detailIndex;
				}
				// falls through to the menu navigation
			case KEY_NUM2:
				if (!inputLocked) {
					if (MegacityMadness_N60.state == 2) {
						// At index 0, adding length - 1 wraps to the last item; for the seven-item
						// main menu, 0 becomes 6.
						mainMenuIndex = (mainMenuIndex <= 0) ? mainMenuIndex + (mainMenuItems.length - 1) : mainMenuIndex - 1;
					} else if (MegacityMadness_N60.state != 20 && MegacityMadness_N60.state != 23 && MegacityMadness_N60.state != 244) {
						if (MegacityMadness_N60.state == 100) {
							pauseMenuIndex = (pauseMenuIndex <= 0) ? pauseMenuIndex + (pauseMenuItems.length - 1) : pauseMenuIndex - 1;
						}
					} else {
						modeIndex = (modeIndex <= 0) ? modeIndex + (modeItems.length - 1) : modeIndex - 1;
					}
				}

				return;
			default:
				return;
		}
	}

    /**
     * Acts on the item chosen in the current state, usually by setting a new state and making the
     * right displayable current. Every path ends by resetting counter, the scroll positions and
     * modeIndex, so the next screen starts at its first page with its first mode item selected.
     */
    private void handleSelect() {
        // The top-score lists, instructions and about screens just return to the main menu on
        // select, and the intro does so only once its animation has finished.
        if ((MegacityMadness_N60.state != 1) && (MegacityMadness_N60.state != 231)
                && (MegacityMadness_N60.state != 232)
                && (MegacityMadness_N60.state != 21)
                && (MegacityMadness_N60.state != 25)) {
            // Item 2 flips the label between "Sound On" and "Sound Off". "Sound Off" goes with
            // soundState 1 and "Sound On" with 0; the screen stays on the main menu.
            if ((MegacityMadness_N60.state == 2) && (mainMenuIndex == 2)) {
                if (mainMenuItems[2].equals("Sound On")) {
                    mainMenuItems[2] = "Sound Off";
                    game.soundState = 1;
                } else if (mainMenuItems[2].equals("Sound Off")) {
                    mainMenuItems[2] = "Sound On";
                    game.soundState = 0;
                }
            } else if (MegacityMadness_N60.state == 2) {
                // "Play Again" on item 0 clears gameInProgress and starts a new game through the
                // splash state 88888 when splash.mode is 1, or straight at the mode menu 20
                // otherwise.
                if ((mainMenuItems[0].equals("Play Again")) && (mainMenuIndex == 0)) {
                    gameInProgress = false;

                    if (game.splash.mode == 1) {
                        MegacityMadness_N60.state = 88888;
                    } else {
                        MegacityMadness_N60.state = 20;
                    }
                } else {
                	// Maps index to state: 0 to 20, 1 to 21, 3 to 23, 4 to 24, 5 to 25 and 6 to
                	// 26. A "Continue" label on item 0 then replaces this with 999 and resumes the
                	// paused game on the game canvas.
                	MegacityMadness_N60.state = 20 + mainMenuIndex;

                    if (mainMenuItems[0].equals("Continue") && (mainMenuIndex == 0)) {
                    	MegacityMadness_N60.state = 999;
                        game.gameCanvas.resume();
                        subState = 2;
                        game.display.setCurrent(game.gameCanvas);
                    }
                }
            } else if (MegacityMadness_N60.state == 100) {
                switch (pauseMenuIndex) {
                    case 0:
                    	MegacityMadness_N60.state = 999;
                        subState = 2;
                        game.display.setCurrent(game.gameCanvas);
                        break;

                    // Starts a new game the same way as "Play Again" from the main menu.
                    case 1:
                        gameInProgress = false;

                        if (game.splash.mode == 1) {
                            MegacityMadness_N60.state = 88888;
                        } else {
                            MegacityMadness_N60.state = 20;
                        }

                        game.display.setCurrent(game.menuScreen);

                        break;

                    case 2:
                    	MegacityMadness_N60.state = 2;
                        game.display.setCurrent(game.menuScreen);

                        break;

                    case 3:
                    	MegacityMadness_N60.state = 26;

                        break;
                }
            } else if (MegacityMadness_N60.state == 20) {
                switch (modeIndex) {
                    case 0:
                    	MegacityMadness_N60.state = 201;
                    	game.display.setCurrent(game.menuScreen);

                        break;

                    case 1:
                        MegacityMadness_N60.state = 202;
                        game.display.setCurrent(game.menuScreen);

                        break;
                }
            } else if (MegacityMadness_N60.state == 201) {
                if (page == 2) {
                    variant = 0;
                    game.gameCanvas.totalScore = 0;
                    game.gameCanvas.citiesComplete = 0;
                    // level and phase are assigned after startMegacity returns, so the canvas is
                    // shown with level 1 and phase 2 whatever the start call set. Selecting on
                    // page 1 does nothing here except the shared reset below.
                    game.gameCanvas.startMegacity();
                    game.gameCanvas.level = 1;
                    game.gameCanvas.phase = 2;
                    subState = 2;
                    game.display.setCurrent(game.gameCanvas);
                }
            } else if (MegacityMadness_N60.state == 202) {
                if (infoPage == 1) {
                    variant = 1;
                    game.gameCanvas.totalScore = 0;
                    game.gameCanvas.citiesComplete = 0;
                    game.gameCanvas.startTallestBuilding();
                    game.gameCanvas.level = 5;
                    game.gameCanvas.phase = 2;
                    subState = 2;
                    game.display.setCurrent(game.gameCanvas);
                }
            } else if (MegacityMadness_N60.state == 23) {
                switch (modeIndex) {
                    case 0:
                    	MegacityMadness_N60.state = 231;
                    	game.display.setCurrent(game.menuScreen);

                        break;

                    case 1:
                    	MegacityMadness_N60.state = 232;
                    	game.display.setCurrent(game.menuScreen);

                        break;
                }
            } else if (MegacityMadness_N60.state == 24) {
            	MegacityMadness_N60.state = 244;
            	game.display.setCurrent(game.menuScreen);
            } else if (MegacityMadness_N60.state == 244) {
                switch (modeIndex) {
                    case 0:
                        variant = 0;

                        break;

                    case 1:
                        variant = 1;

                        break;
                }

                MegacityMadness_N60.state = 12;

                game.submitScreen.requestType = 1;

                game.display.setCurrent(game.submitScreen);
            } else if ((MegacityMadness_N60.state == 99) || (MegacityMadness_N60.state == 91)) {
            	MegacityMadness_N60.state = 13;
                game.display.setCurrent(game.menuScreen);
            }
        } else if (MegacityMadness_N60.state == 1) {
            // the intro can only be left once its animation has finished
            if (animStep == 13) {
                MegacityMadness_N60.state = 2;
            }
        } else {
            MegacityMadness_N60.state = 2;
        }

        // Runs after every branch, including the sound toggle and selects that change nothing.
        counter = 0;
        detailIndex = 0;
        page = 0;
        infoPage = 0;
        modeIndex = 0;
    }

    /**
     * Paints a white strip, 20 pixels high, across the bottom of the screen with "LOADING..."
     * centred in it; the rest of the frame is left as it is.
     */
    private void drawLoading(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, game.screenHeight - 20, game.screenWidth, 20);
        g.setColor(0, 0, 0);
        g.drawString("LOADING...", game.screenWidth / 2, game.screenHeight - 18, g.HCENTER | g.TOP);
    }

    /*
    Draws scrollable text paged across virtual screens.

  batchSize: number of lines to display per page
   */
    public final void drawPagedText(Graphics g, String[] lines, int yOffset, int batchSize) {
    	// Rounds up: 23 lines in pages of 12 give 2 pages, and 9 lines in pages of 9 give 1.
    	pageCount =  lines.length % batchSize == 0 ? lines.length / batchSize : lines.length / batchSize + 1;

        // Clamping writes back to the shared page field, so out-of-range values left by the arrow
        // keys are fixed for later key presses too.
        if (page < 1) {
            page = 1;
        }

        if (page > pageCount) {
            page = pageCount;
        }

        // Each line sits 13 pixels below the previous one, starting at yOffset. With 23 lines in
        // pages of 12, page 2 draws indexes 12 to 22 at y = yOffset through yOffset + 130.
        for (int i = page * batchSize - batchSize;
                i < (page * batchSize); i++) {
            TextRenderer.drawText(g, lines[i], game.screenWidth / 2,
                yOffset + (((i - (page * batchSize)) + batchSize) * 13),
                20);

            // On a short last page, moving i past the loop bound after the final line stops the
            // loop before it reads past the array; for the page sizes used here, page * batchSize
            // never exceeds 101.
            if (i == lines.length - 1) {
                i = 100;
            }
        }

        // "}" alone marks the first of several pages, "{" alone the last, and a middle page gets
        // both; a single page gets no marker.
        if ((page == 1) && (pageCount != 1)) {
            TextRenderer.drawText(g, "}", game.screenWidth - 18, game.screenHeight - 20, 20);
        } else if ((page == pageCount) && (pageCount != 1)) {
            TextRenderer.drawText(g, "{", game.screenWidth - 18, game.screenHeight - 25, 20);
        } else if (pageCount > 1) { // More than one page? Show arrows
            TextRenderer.drawText(g, "{", game.screenWidth - 18, game.screenHeight - 25, 20);
            TextRenderer.drawText(g, "}", game.screenWidth - 18, game.screenHeight - 20, 20);
        }
    }

    /**
     * Expects name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5,
     * optionally followed by $ and a message. For example,
     * "Ann@50/Bob*40~Cy^30(Di)20!Ed#10%Fay&5$Hi." gives scores 50, 40, 30, 20, 10, 5 and the
     * message "Hi".
     */
    final void parseMegacityScores(String data) {
        try {
        	// Each delimiter is found with indexOf, meaning its first occurrence anywhere in the
        	// string, so a name holding one of the delimiter characters shifts the fields that
        	// follow.
        	megacityNames[0] = data.substring(0, data.indexOf('@'));
            megacityScores[0] = Integer.parseInt(data.substring(data.indexOf('@') + 1,
                        data.indexOf('/')));
            megacityNames[1] =data.substring(data.indexOf('/') + 1, data.indexOf('*'));
            megacityScores[1] =Integer.parseInt(data.substring(data.indexOf('*') + 1,
                        data.indexOf('~')));
            megacityNames[2] =data.substring(data.indexOf('~') + 1, data.indexOf('^'));
            megacityScores[2] = Integer.parseInt(data.substring(data.indexOf('^') + 1,
                        data.indexOf('(')));
            megacityNames[3] = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
            megacityScores[3] =Integer.parseInt(data.substring(data.indexOf(')') + 1,
                        data.indexOf('!')));
            megacityNames[4] = data.substring(data.indexOf('!') + 1, data.indexOf('#'));
            megacityScores[4] = Integer.parseInt(data.substring(data.indexOf('#') + 1,
                        data.indexOf('%')));
            megacityNames[5] = data.substring(data.indexOf('%') + 1, data.indexOf('&'));

            // With a $ present, the last score ends at the $ and the message runs to the end minus
            // its final character. Without one, the score runs to the end of the string and the
            // message is set to an empty string.
            if (data.indexOf("$") != -1) {
            	megacityScores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1,
                            data.indexOf('$')));
                game.serverMessage =data.substring(data.indexOf('$') + 1,
                        data.length() - 1);
            } else {
            	megacityScores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1,
                            data.length()));
                game.serverMessage = "";
            }
        } catch (Exception e) {
            // A missing delimiter or a non-numeric score throws. Entries already parsed keep their
            // new values, later ones keep their old values, and serverMessage is not changed.
            e.printStackTrace();
        }
    }

    /**
     * Reads the same delimited format and follows the same steps as parseMegacityScores, but fills
     * the tallest-building tables; it also sets serverMessage in the same way.
     */
    final void parseTallestScores(String data) {
        try {
        	tallestNames[0] = data.substring(0, data.indexOf('@'));
            tallestScores[0] =
                Integer.parseInt(data.substring(data.indexOf('@') + 1,
                        data.indexOf('/')));
            tallestNames[1] =
                data.substring(data.indexOf('/') + 1, data.indexOf('*'));
            tallestScores[1] =
                Integer.parseInt(data.substring(data.indexOf('*') + 1,
                        data.indexOf('~')));
            tallestNames[2] =
                data.substring(data.indexOf('~') + 1, data.indexOf('^'));
            tallestScores[2] =
                Integer.parseInt(data.substring(data.indexOf('^') + 1,
                        data.indexOf('(')));
            tallestNames[3] =
                data.substring(data.indexOf('(') + 1, data.indexOf(')'));
            tallestScores[3] =
                Integer.parseInt(data.substring(data.indexOf(')') + 1,
                        data.indexOf('!')));
            tallestNames[4] =
                data.substring(data.indexOf('!') + 1, data.indexOf('#'));
            tallestScores[4] =
                Integer.parseInt(data.substring(data.indexOf('#') + 1,
                        data.indexOf('%')));
            tallestNames[5] =
                data.substring(data.indexOf('%') + 1, data.indexOf('&'));

            if (data.indexOf("$") != -1) {
            	tallestScores[5] =
                    Integer.parseInt(data.substring(data.indexOf('&') + 1,
                            data.indexOf('$')));
                game.serverMessage =
                    data.substring(data.indexOf('$') + 1, data.length() - 1);
            } else {
            	tallestScores[5] =
                    Integer.parseInt(data.substring(data.indexOf('&') + 1,
                            data.length()));
                game.serverMessage = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
