import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// starts the real MIDlet in MicroEmulator, headless, and drives its screens
final class Phone {

    static MegacityMadness_N60 start() {
        // The JAD supplies the application properties, Score-Server-URL among them.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "MegacityMadness_N60.jad", "MegacityMadness_N60"});
        MegacityMadness_N60 game = (MegacityMadness_N60) MIDletBridge.getCurrentMIDlet();
        game.running = false; // the test paints the frames itself
        return game;
    }

    static Graphics graphics(MegacityMadness_N60 game) {
        // Paints go into an offscreen image of the screen's size, not the emulator's display.
        return Image.createImage(game.screenWidth, game.screenHeight).getGraphics();
    }

    // waits until the phone has handled what is queued: shown screens and their paints
    static void settle(MegacityMadness_N60 game) throws InterruptedException {
        // callSerially runs after pending repaints; the second round also covers work the first
        // one queued.
        for (int round = 0; round < 2; round++) {
            final Object done = new Object();
            // Holding done before queuing means the notify cannot come ahead of the wait.
            synchronized (done) {
                game.display.callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            done.notify();
                        }
                    }
                });
                // Each round gives up silently after 2 s.
                done.wait(2000);
            }
        }
    }

    static void paint(MegacityMadness_N60 game) throws InterruptedException {
        settle(game);
        game.menuScreen.paint(graphics(game));
    }

    // paints the menu screen until it reaches the state, at most 500 frames
    static void paintUntil(MegacityMadness_N60 game, int state) throws InterruptedException {
        settle(game);
        Graphics g = graphics(game);
        // At most 500 paints, then the test fails.
        for (int i = 0; i < 500 && MegacityMadness_N60.state != state; i++) {
            game.menuScreen.paint(g);
        }
        if (MegacityMadness_N60.state != state) {
            throw new AssertionError("state " + MegacityMadness_N60.state + ", not " + state);
        }
    }

    // waits up to 5 s for the phone to show the screen
    static void assertShown(MegacityMadness_N60 game, Displayable screen) throws InterruptedException {
        // 250 tries of 20 ms make the 5 s.
        for (int i = 0; i < 250 && game.display.getCurrent() != screen; i++) {
            Thread.sleep(20);
        }
        settle(game);
        if (game.display.getCurrent() != screen) {
            throw new AssertionError(game.display.getCurrent() + " is shown, not " + screen);
        }
    }

    // waits up to 5 s for the state that another thread sets
    static void waitFor(MegacityMadness_N60 game, int state) throws InterruptedException {
        for (int i = 0; i < 250 && MegacityMadness_N60.state != state; i++) {
            Thread.sleep(20);
        }
        if (MegacityMadness_N60.state != state) {
            throw new AssertionError("state " + MegacityMadness_N60.state + ", not " + state);
        }
    }

    // from the start to the main menu
    static MegacityMadness_N60 mainMenu() throws InterruptedException {
        MegacityMadness_N60 game = start();
        paintUntil(game, 1);
        while (game.menuScreen.animStep != 13) {
            paint(game);
        }
        // FIRE leaves the finished intro for the main menu.
        game.menuScreen.keyPressed(-5);
        return game;
    }

    // moves the main menu's choice down to the item and selects it
    static void select(MegacityMadness_N60 game, int item) {
        // The main menu wraps, so any item from 0 to 6 is reached.
        while (game.menuScreen.mainMenuIndex != item) {
            game.menuScreen.keyPressed(-2);
        }
        game.menuScreen.keyPressed(-5);
    }
}
