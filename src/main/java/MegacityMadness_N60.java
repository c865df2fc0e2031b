import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class MegacityMadness_N60 extends MIDlet implements Runnable {

    static int state;          // the screen state, 0 = loading

    Display display;
    GameScreen menuScreen;     // menus, messages and tables
    GameCanvas gameCanvas;     // the play screen of both games
    Form scoreForm;            // name entry after a game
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
        if (display == null) {
            display = Display.getDisplay(this);
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            splash = new VservSplash();
            menuScreen = new GameScreen(this);
            screenWidth = menuScreen.getWidth();
            screenHeight = menuScreen.getHeight();
            gameCanvas = new GameCanvas(this);
            scoreForm = new Form("Your name");
            confirmForm = new Form("Score server");
            submitScreen = new SubmitScreen(this);
            try {
                player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
                player.setLoopCount(-1);
            } catch (Exception e) {
                System.out.println("No music " + e);
            }
            state = 0;
            display.setCurrent(menuScreen);
        }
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
            if (display.getCurrent() == gameCanvas) {
                gameCanvas.nextFrame();
            } else {
                menuScreen.nextFrame();
            }
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
            }
        }
    }
}
