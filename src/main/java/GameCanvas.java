import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas {

    MegacityMadness_N60 game;
    Random random = new Random();

    int mode;               // 0=Megacity, 1=tallest building
    int level;              // crane speed, or swing speed of the tallest building's block
    int phase;              // 0=over, 1=waiting behind the menus, 2=playing
    int counter;            // frame counter
    int totalScore;
    int levelScore;         // blocks + 10 x buildings of the city under construction
    int blocksComplete;     // blocks placed in the city under construction
    int buildingsComplete;  // buildings completed in the city under construction
    int citiesComplete;

    // Megacity: buildings stand in 50-pixel slots, 40 pixels wide from 10 pixels into the slot
    int[] heights = new int[5]; // floors each building needs
    int[] floors = new int[5];  // floors each building has
    int target;             // the building the block is for
    int craneX;             // crane position along the city
    int craneY;             // crane height, comes down as time goes by
    int craneDir;           // 1 right, -1 left
    int blockX;             // falling block centre
    int blockY;             // falling block top, -1 while the crane carries it
    int wind;               // weather: drift of a falling block, -1, 0 or 1 pixels a frame
    boolean showMap;

    // Worlds Tallest Building: the last 32 floors, floor n at n % 32
    int[] towerX = new int[32];
    int[] towerW = new int[32];
    int towerFloors;        // floors placed on the ground floor
    int swingX;             // left edge of the swinging block, on the ground floor's grid
    int swingDir;

    static final int FEET = 60; // height of a floor in feet

    public GameCanvas(MegacityMadness_N60 app) {
        game = app;
    }

    void startMegacity() {
        mode = 0;
        newCity();
    }

    void startTallestBuilding() {
        mode = 1;
        towerFloors = 0;
        towerW[0] = 50;
        towerX[0] = (game.screenWidth - 50) / 2;
        swingX = towerX[0] % 5;
        swingDir = 1;
    }

    private void newCity() {
        for (int i = 0; i < heights.length; i++) {
            heights[i] = 1 + random.nextInt(3);
            floors[i] = 0;
        }
        blocksComplete = 0;
        buildingsComplete = 0;
        levelScore = 0;
        craneX = 0;
        craneY = 30;
        craneDir = 1;
        nextBlock();
    }

    // the crane takes a block for one of the buildings still to complete
    private void nextBlock() {
        do {
            target = random.nextInt(heights.length);
        } while (floors[target] == heights[target]);
        blockY = -1;
        wind = random.nextInt(3) - 1;
    }

    // GameScreen takes the screen: the game waits and the music stops
    void reset() {
        if (phase == 2) {
            phase = 1;
        }
        try {
            game.player.stop();
        } catch (Exception e) {
        }
    }

    // the game goes on where it stopped
    void resume() {
        if (phase == 1) {
            phase = 2;
        }
        if (phase == 2 && game.soundState == 0) {
            try {
                game.player.start();
            } catch (Exception e) {
            }
        }
    }

    protected void showNotify() {
        resume();
    }

    private void end() {
        phase = 0;
        if (mode == 0) {
            totalScore += levelScore;
        }
        MegacityMadness_N60.state = 17;
        game.display.setCurrent(game.menuScreen);
    }

    public final void nextFrame() {
        if (phase == 2) {
            ++counter;
            if (mode == 0) {
                moveCity();
            } else {
                swingX += swingDir * level;
                if (swingX <= 0 || swingX + towerW[towerFloors % 32] >= game.screenWidth) {
                    swingDir = -swingDir;
                }
            }
        }
        repaint();
    }

    private void moveCity() {
        int cityWidth = heights.length * 50;
        craneX += craneDir * (level + 1);
        if (craneX <= 0 || craneX >= cityWidth) {
            craneDir = -craneDir;
        }
        if (counter % 12 == 0) {
            ++craneY;
        }
        int highest = 0;
        for (int i = 0; i < heights.length; i++) {
            highest = Math.max(highest, floors[i]);
        }
        if (craneY + 20 >= game.screenHeight - 20 - highest * 10) { // the crane crashes
            end();
            return;
        }
        if (blockY < 0) {
            return;
        }
        blockY += 5;
        blockX += wind;
        int i = blockX / 50;
        boolean onBuilding = blockX >= 0 && i < heights.length && blockX % 50 >= 10;
        int top = game.screenHeight - 20 - (onBuilding ? floors[i] * 10 : 0);
        if (blockY + 10 < top) {
            return;
        }
        if (onBuilding && i == target) {
            ++floors[i];
            ++blocksComplete;
            if (floors[i] == heights[i]) {
                ++buildingsComplete;
            }
            levelScore = blocksComplete + 10 * buildingsComplete;
            if (buildingsComplete == heights.length) { // the city is complete
                totalScore += levelScore + 20;
                ++citiesComplete;
                ++level;
                newCity();
                return;
            }
        }
        nextBlock();
    }

    // drops the block; in the tallest building it lands at once on the top floor
    private void drop() {
        if (mode == 0) {
            if (blockY < 0) {
                blockX = craneX;
                blockY = craneY + 10;
            }
            return;
        }
        int below = towerFloors % 32;
        int left = Math.max(swingX, towerX[below]);
        int right = Math.min(swingX + towerW[below], towerX[below] + towerW[below]);
        if (right <= left) { // the block misses the building
            end();
            return;
        }
        ++towerFloors;
        towerX[towerFloors % 32] = left;
        towerW[towerFloors % 32] = right - left;
        totalScore = towerFloors * FEET;
    }

    public final void keyPressed(int key) {
        switch (key) {
        case -6:
        case -7: // either soft key pauses
            MegacityMadness_N60.state = 15;
            game.display.setCurrent(game.menuScreen);
            return;
        case -5:
        case KEY_NUM5:
            if (phase == 2) {
                drop();
            }
            return;
        case KEY_NUM0:
            showMap = !showMap;
            return;
        }
    }

    public final void paint(Graphics g) {
        int w = game.screenWidth;
        int ground = game.screenHeight - 20;
        g.setFont(game.font);
        g.setColor(91, 184, 255);
        g.fillRect(0, 0, w, game.screenHeight);
        g.setColor(90, 160, 60);
        g.fillRect(0, ground, w, 20);

        if (mode == 0) {
            int slot = showMap ? w / heights.length : 50;
            int left = showMap ? 0 : -Math.max(0, Math.min(craneX - w / 2, heights.length * 50 - w));
            for (int i = 0; i < heights.length; i++) {
                int x = left + i * slot + slot / 5;
                g.setColor(255, 255, 255);
                g.drawRect(x, ground - heights[i] * 10, slot * 4 / 5 - 1, heights[i] * 10); // the height to reach
                g.setColor(floors[i] == heights[i] ? 0x505050 : 0xa0a0aa);
                g.fillRect(x, ground - floors[i] * 10, slot * 4 / 5, floors[i] * 10);
                TextRenderer.drawText(g, "" + (i + 1), x + slot * 2 / 5, ground + 4, 20);
                if (i == target) { // marks the block's building
                    g.setColor(255, 0, 0);
                    g.fillTriangle(x + slot * 2 / 5, ground - heights[i] * 10 - 2, x + slot * 2 / 5 - 4, ground - heights[i] * 10 - 8, x + slot * 2 / 5 + 4, ground - heights[i] * 10 - 8);
                }
            }
            if (showMap) {
                TextRenderer.drawText(g, "City map (0)", w / 2, 40, 20);
            } else {
                g.setColor(255, 200, 0); // the crane and the block it carries
                g.fillRect(0, craneY - 2, w, 2);
                g.fillRect(left + craneX - 10, craneY, 20, 5);
                g.setColor(255, 0, 0);
                g.fillRect(left + (blockY < 0 ? craneX : blockX) - 15, blockY < 0 ? craneY + 10 : blockY, 30, 10);
                TextRenderer.drawText(g, "" + (target + 1), left + (blockY < 0 ? craneX : blockX), blockY < 0 ? craneY + 10 : blockY, 20);
            }
            TextRenderer.drawText(g, wind < 0 ? "Wind <" : (wind > 0 ? "Wind >" : "Calm"), w - 40, 14, 0);
            TextRenderer.drawText(g, "Score " + (totalScore + levelScore), 4, 2, 0);
        } else {
            int bottom = Math.max(0, towerFloors - 14); // the last 15 floors show
            for (int n = bottom; n <= towerFloors; n++) {
                g.setColor(n % 2 == 0 ? 0x8080a0 : 0xa0a0c0);
                g.fillRect(towerX[n % 32], ground - (n - bottom + 1) * 10, towerW[n % 32], 10);
            }
            g.setColor(255, 0, 0);
            g.fillRect(swingX, ground - (towerFloors - bottom + 3) * 10, towerW[towerFloors % 32], 10);
            TextRenderer.drawText(g, "Height " + totalScore + " ft", 4, 2, 0);
        }
        TextRenderer.drawText(g, "Level " + level, w - 40, 2, 0);
    }
}
