import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SubmitScreen extends Canvas {

    MegacityMadness_N60 game;
    int requestType;

    public SubmitScreen(MegacityMadness_N60 app) {
        game = app;
    }

    public void paint(Graphics g) {
    }
}
