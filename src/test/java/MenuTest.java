/*
 * Checks the start-up sequence and each main menu item by the state numbers in
 * MegacityMadness_N60.state, pressing keys on the menu screen and painting frames by hand through
 * Phone.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void startShowsLoadingSplashIntroThenMainMenu() throws Exception {
        MegacityMadness_N60 game = Phone.start();
        assertEquals(0, MegacityMadness_N60.state);
        Phone.assertShown(game, game.menuScreen);
        // Painting moves start-up on from loading through state 8888 to the intro in state 1,
        // showing the ad splash once.
        Phone.paintUntil(game, 8888);
        Phone.paintUntil(game, 1);
        assertEquals(1, game.splash.shownCount);
        game.menuScreen.keyPressed(-5); // the intro is not over yet
        assertEquals(1, MegacityMadness_N60.state);
        // FIRE counts only once the intro animation reaches step 13; then it opens the main menu.
        while (game.menuScreen.animStep != 13) {
            Phone.paint(game);
        }
        game.menuScreen.keyPressed(-5);
        assertEquals(2, MegacityMadness_N60.state);
    }

    @Test
    public void mainMenuWrapsAroundAndTogglesSound() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        // KEY_NUM2 moves up, so from item 0 it wraps to item 6, the last; -2 then wraps down to 0.
        game.menuScreen.keyPressed(GameScreen.KEY_NUM2);
        assertEquals(6, game.menuScreen.mainMenuIndex);
        game.menuScreen.keyPressed(-2);
        assertEquals(0, game.menuScreen.mainMenuIndex);
        Phone.select(game, 2);
        assertEquals("Sound Off", game.menuScreen.mainMenuItems[2]);
        assertEquals(1, game.soundState);
        // KEY_NUM5 acts as FIRE and toggles the sound back on.
        game.menuScreen.keyPressed(GameScreen.KEY_NUM5);
        assertEquals("Sound On", game.menuScreen.mainMenuItems[2]);
        assertEquals(0, game.soundState);
    }

    @Test
    public void instructionsAndAboutPageAndGoBack() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        Phone.select(game, 1);
        assertEquals(21, MegacityMadness_N60.state);
        game.menuScreen.keyPressed(-2);
        Phone.paint(game);
        assertEquals(1, game.menuScreen.page); // one page only
        game.menuScreen.keyPressed(-5);
        assertEquals(2, MegacityMadness_N60.state);
        Phone.select(game, 5);
        assertEquals(25, MegacityMadness_N60.state);
        // Moving up on the About page keeps it on page 1 as well.
        game.menuScreen.keyPressed(-1);
        Phone.paint(game);
        assertEquals(1, game.menuScreen.page);
        game.menuScreen.keyPressed(-5);
        assertEquals(2, MegacityMadness_N60.state);
    }

    @Test
    public void topScoreShowsEachModesTopFive() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        Phone.select(game, 3);
        assertEquals(23, MegacityMadness_N60.state);
        game.menuScreen.keyPressed(-5);
        assertEquals(231, MegacityMadness_N60.state);
        Phone.paint(game);
        game.menuScreen.keyPressed(-5);
        assertEquals(2, MegacityMadness_N60.state);
        // FIRE on item 3, still chosen, asks for a mode again; one move down picks the tallest
        // building, whose table is state 231 + 1.
        game.menuScreen.keyPressed(-5);
        game.menuScreen.keyPressed(-2);
        game.menuScreen.keyPressed(-5);
        assertEquals(232, MegacityMadness_N60.state);
    }

    @Test
    public void globalScorecardNoticeGoesBack() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        Phone.select(game, 4);
        assertEquals(24, MegacityMadness_N60.state);
        Phone.paint(game);
        // KEY_POUND leaves the notice for the main menu.
        game.menuScreen.keyPressed(GameScreen.KEY_POUND);
        assertEquals(2, MegacityMadness_N60.state);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        Phone.select(game, 6);
        assertEquals(26, MegacityMadness_N60.state);
        // Painting the Exit state ends the MIDlet, so the emulator no longer reports it as
        // current.
        Phone.paint(game);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
}
