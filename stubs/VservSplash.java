/*
 * Stand-in for the ad network's start splash, whose SDK is not to be had.
 * Its ad is ready at once (mode 1) and is a blank placeholder image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VservSplash {

    int mode = 1;      // 0 = no ad, 1 = ad ready, else still loading
    Image image;       // the ad shown on the splash
    int shownCount;    // times the game has shown the ad

    public VservSplash() {
        image = Image.createImage(120, 80);
        Graphics g = image.getGraphics();
        g.setColor(200, 200, 200);
        g.fillRect(0, 0, 120, 80);
    }

    public void close() {
        mode = 0;
    }
}
