/*
 * Plays both modes on the real MIDlet, driving frames and keys by hand instead of the frame loop.
 * Tests reach the play screen through the menus, set GameCanvas fields such as target, craneX and
 * wind to stage a landing, and check floors, scores, levels and the menu states that follow.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {

    // from the main menu through the mode choice and the story to the play screen
    static GameCanvas play(MegacityMadness_N60 game, int mode) throws Exception {
        Phone.select(game, 0);
        Phone.paintUntil(game, 20); // after a game, the splash comes first
        // The mode list opens on Megacity; one move down picks the tallest building.
        if (mode == 1) {
            game.menuScreen.keyPressed(-2);
        }
        game.menuScreen.keyPressed(-5);
        Phone.paint(game);
        game.menuScreen.keyPressed(-2); // the second page of the story, the top-ten table
        Phone.paint(game);
        game.menuScreen.keyPressed(-5);
        Phone.assertShown(game, game.gameCanvas);
        assertEquals(2, game.gameCanvas.phase);
        return game.gameCanvas;
    }

    // frames until the game ends and the menu screen takes over
    static void playUntilOver(MegacityMadness_N60 game) throws Exception {
        // GameCanvas.end sets state 17 on a crash or a miss; 5000 frames bound the wait.
        for (int i = 0; i < 5000 && MegacityMadness_N60.state != 17; i++) {
            game.gameCanvas.nextFrame();
        }
        assertEquals(17, MegacityMadness_N60.state);
        Phone.assertShown(game, game.menuScreen);
    }

    // the game-over message, FIRE the results, FIRE the submit prompt
    static void messageResultsAndPrompt(MegacityMadness_N60 game) throws Exception {
        Phone.paintUntil(game, 9);
        game.menuScreen.keyPressed(-5);
        assertEquals(99, MegacityMadness_N60.state);
        Phone.paint(game);
        game.menuScreen.keyPressed(-5);
        assertEquals(13, MegacityMadness_N60.state);
    }

    @Test
    public void megacityPlaysUntilTheCraneCrashes() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        GameCanvas canvas = play(game, 0);
        assertEquals(1, canvas.level);
        // A building stands from 10 to 50 pixels into its 50-pixel slot, so target * 50 + 30 is
        // its middle; the crane starts at 0 and moves level + 1 = 2 pixels a frame, so it reaches
        // that even value.
        while (canvas.craneX != canvas.target * 50 + 30) { // over the block's building
            canvas.nextFrame();
        }
        // nextBlock picks the wind at random; zero keeps the dropped block straight under the
        // crane.
        canvas.wind = 0;
        canvas.keyPressed(-5);
        while (canvas.blocksComplete == 0) {
            canvas.nextFrame();
        }
        // Nothing more is dropped, so the crane sinks until it meets the one floor; end adds
        // levelScore to a totalScore of 0.
        playUntilOver(game);
        assertTrue(canvas.craneY + 20 >= game.screenHeight - 20 - 10);
        assertEquals(canvas.levelScore, canvas.totalScore);
        // The one block counts 1, or 11 if it also completed a one-floor building.
        assertTrue(canvas.totalScore >= 1);
        messageResultsAndPrompt(game);
    }

    // a Tallest Building game: one floor with 10 pixels trimmed, then a miss, to the submit prompt
    static GameCanvas tallestGameToPrompt(MegacityMadness_N60 game) throws Exception {
        GameCanvas canvas = play(game, 1);
        assertEquals(5, canvas.level);
        // swingX starts at towerX[0] % 5 and moves 5 pixels a frame, keeping that remainder
        // through each bounce, so it reaches towerX[0] + 10.
        while (canvas.swingX != canvas.towerX[0] + 10) {
            canvas.nextFrame();
        }
        // The overlap with the ground floor runs from towerX[0] + 10 to towerX[0] + 50, so floor 1
        // is 40 wide.
        canvas.keyPressed(-5);
        // The swinging block is now 40 wide; once its right edge is at or left of floor 1's left
        // edge the overlap is empty and the next drop misses.
        while (canvas.swingX + 40 > canvas.towerX[1]) {
            canvas.nextFrame();
        }
        canvas.keyPressed(-5);
        playUntilOver(game);
        messageResultsAndPrompt(game);
        return canvas;
    }

    @Test
    public void tallestBuildingTrimsAndEndsOnAMiss() throws Exception {
        GameCanvas canvas = tallestGameToPrompt(Phone.mainMenu());
        assertEquals(1, canvas.towerFloors); // the miss adds no floor
        assertEquals(40, canvas.towerW[1]); // 10 pixels overhung and fell away
        assertEquals(canvas.towerX[0] + 10, canvas.towerX[1]);
        assertEquals(GameCanvas.FEET, canvas.totalScore);
    }

    @Test
    public void blockOnAnotherBuildingIsLost() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        GameCanvas canvas = play(game, 0);
        // 80 / 50 is slot 1 and 80 % 50 = 30 is past the slot's 10-pixel gap, so the block lands
        // on a building that is not the target.
        canvas.target = 0;
        canvas.craneX = 80; // over building 2
        canvas.wind = 0;
        canvas.keyPressed(-5);
        // Any landing calls nextBlock, which sets blockY back to -1.
        while (canvas.blockY >= 0) {
            canvas.nextFrame();
        }
        assertEquals(0, canvas.floors[0] + canvas.floors[1]);
        assertEquals(0, canvas.blocksComplete);
    }

    @Test
    public void lastFloorCompletesTheBuildingAndTheCity() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        GameCanvas canvas = play(game, 0);
        // Four one-floor buildings are done and the fifth needs one more floor, so one landing
        // completes the city.
        canvas.heights = new int[] {1, 1, 1, 1, 2};
        canvas.floors = new int[] {1, 1, 1, 1, 1};
        canvas.blocksComplete = 5;
        canvas.buildingsComplete = 4;
        canvas.target = 4;
        // 230 is the middle of building 5, which spans 210 to 250.
        canvas.craneX = 230;
        canvas.craneY = 100;
        canvas.wind = 0;
        canvas.keyPressed(-5);
        while (canvas.citiesComplete == 0) {
            canvas.nextFrame();
        }
        // The landing makes 6 blocks and 5 buildings, levelScore 56, and the completed city adds
        // 20 more, so totalScore is 76.
        assertEquals(6 + 5 * 10 + 20, canvas.totalScore);
        assertEquals(2, canvas.level);
        // newCity puts the crane back at height 30 and the city's counts at zero.
        assertEquals(30, canvas.craneY);
        assertEquals(0, canvas.blocksComplete + canvas.buildingsComplete + canvas.levelScore);
    }

    @Test
    public void pauseMenuContinuesStartsAnewAndExits() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        GameCanvas canvas = play(game, 0);
        canvas.nextFrame();
        int craneX = canvas.craneX;
        // -6 pauses; under the menu the canvas waits in phase 1, and Continue resumes it with the
        // crane where it stopped.
        canvas.keyPressed(-6);
        Phone.assertShown(game, game.menuScreen);
        Phone.paintUntil(game, 100);
        assertEquals(1, canvas.phase);
        game.menuScreen.keyPressed(-5); // Continue
        Phone.assertShown(game, canvas);
        assertEquals(2, canvas.phase);
        assertEquals(craneX, canvas.craneX);
        canvas.keyPressed(-7);
        Phone.paintUntil(game, 100);
        game.menuScreen.keyPressed(-2);
        game.menuScreen.keyPressed(-2);
        game.menuScreen.keyPressed(-5); // Main Menu
        assertEquals(2, MegacityMadness_N60.state);
        assertEquals("Continue", game.menuScreen.mainMenuItems[0]);
        game.menuScreen.keyPressed(-5);
        Phone.assertShown(game, canvas);
        assertEquals(2, canvas.phase);
        assertEquals(craneX, canvas.craneX);
        canvas.keyPressed(-6);
        Phone.paintUntil(game, 100);
        game.menuScreen.keyPressed(-2);
        game.menuScreen.keyPressed(-5); // New Game: the splash, then the mode choice
        assertEquals(88888, MegacityMadness_N60.state);
        Phone.paintUntil(game, 20);
        game.menuScreen.keyPressed(-5);
        assertEquals(201, MegacityMadness_N60.state);
        game.menuScreen.keyPressed(-6);
        game.menuScreen.keyPressed(-5);
        canvas.keyPressed(-6);
        Phone.paintUntil(game, 100);
        game.menuScreen.keyPressed(-1); // Exit
        game.menuScreen.keyPressed(-5);
        Phone.paint(game);
        assertNotSame(game, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
