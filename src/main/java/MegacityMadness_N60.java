import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet and the frame loop's thread; it also takes OK on the name form and on the server's
 * message form.
 */
public class MegacityMadness_N60 extends MIDlet implements Runnable, CommandListener {

    /**
     * Static, so SubmitScreen's request thread and the tests read and set it directly.
     */
    static int state;          // the screen state, 0 = loading

    Display display;
    GameScreen menuScreen;     // menus, messages and tables
    GameCanvas gameCanvas;     // the play screen of both games
    Form scoreForm;            // name entry after a game
    TextField nameField;
    Form confirmForm;          // the score server's message
    SubmitScreen submitScreen; // talks to the score server
    String serverMessage;

    Font font;
    int screenWidth;
    int screenHeight;
    VservSplash splash;        // the ad network's start splash
    Player player;             // the music
    int soundState;            // 0 = sound on, 1 = off
    boolean running;           // the frame loop runs

    public void startApp() {
        // startApp runs again after pauseApp; building the screens only on the first call keeps
        // the game as it was on resume.
        if (display == null) {
            display = Display.getDisplay(this);
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            splash = new VservSplash();
            menuScreen = new GameScreen(this);
            screenWidth = menuScreen.getWidth();
            screenHeight = menuScreen.getHeight();
            gameCanvas = new GameCanvas(this);
            Command ok = new Command("OK", Command.OK, 1);
            nameField = new TextField("Name", "", 10, TextField.ANY);
            scoreForm = new Form("Your name");
            scoreForm.append(nameField);
            scoreForm.addCommand(ok);
            scoreForm.setCommandListener(this);
            confirmForm = new Form("Score server");
            confirmForm.addCommand(ok);
            confirmForm.setCommandListener(this);
            submitScreen = new SubmitScreen(this);
            // A missing or unplayable music file leaves player null, which destroyApp checks.
            try {
                player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
                // -1 loops the music without end.
                player.setLoopCount(-1);
            } catch (Exception e) {
                System.out.println("No music " + e);
            }
            state = 0;
            display.setCurrent(menuScreen);
        }
        // pauseApp stops the loop by clearing running; every start, a resume included, sets it
        // again and begins a fresh thread.
        running = true;
        new Thread(this).start();
    }

    public void pauseApp() {
        running = false;
    }

    public void destroyApp(boolean unconditional) {
        running = false;
        if (player != null) {
            player.close();
        }
    }

    // the frame loop: repaints the shown screen
    public void run() {
        while (running) {
            // Only the shown screen gets frames, so the game canvas stands still while a menu or
            // form covers it.
            if (display.getCurrent() == gameCanvas) {
                gameCanvas.nextFrame();
            } else {
                menuScreen.nextFrame();
            }
            try {
                // 60 ms between frames gives at most about 16 frames a second.
                Thread.sleep(60);
            } catch (InterruptedException e) {
            }
        }
    }

    // OK on the name form or the server's message
    public void commandAction(Command c, Displayable d) {
        // The local table is left alone on this path; the server's reply replaces it.
        if (d == scoreForm && menuScreen.submitToServer) { // Yes: the score goes to the score server
            submitScreen.requestType = 0;
            display.setCurrent(submitScreen);
            return;
        }
        if (d == scoreForm) { // No: the name goes with the score in slot 5, the table is ordered high to low
            String[] names = menuScreen.variant == 0 ? menuScreen.megacityNames : menuScreen.tallestNames;
            int[] scores = menuScreen.variant == 0 ? menuScreen.megacityScores : menuScreen.tallestScores;
            names[5] = nameField.getString();
            // Moves slot 5 up while its score is at least the one above, so a tie goes above the
            // older entry. Example: 500, 400, 300, 200, 100 with 300 in slot 5 ends at index 2,
            // the old 300 at index 3.
            for (int i = 5; i > 0 && scores[i] >= scores[i - 1]; i--) {
                String name = names[i];
                names[i] = names[i - 1];
                names[i - 1] = name;
                int score = scores[i];
                scores[i] = scores[i - 1];
                scores[i - 1] = score;
            }
        }
        // Both forms end on the mode's table: 231 for variant 0, 232 for variant 1.
        state = 231 + menuScreen.variant;
        display.setCurrent(menuScreen);
    }
}
