import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas {

    MegacityMadness_N60 game;
    int level;
    int phase;
    int totalScore;
    int levelScore;
    int blocksComplete;
    int buildingsComplete;
    int citiesComplete;

    public GameCanvas(MegacityMadness_N60 app) {
        game = app;
    }

    void startMegacity() {
    }

    void startTallestBuilding() {
    }

    void reset() {
    }

    void resume() {
    }

    public void paint(Graphics g) {
    }
}
