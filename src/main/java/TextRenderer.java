import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    static final int defaultStyle = 0x000000; // text colour: black

    // a = 20 centres the text on x, 0 starts it at x; "{" and "}" are the scroll arrows
    public static void drawText(Graphics g, String s, int x, int y, int a) {
        drawStyledText(g, s, x, y, a, 0, defaultStyle);
    }

    // n: first character to draw, style: the text colour
    public static void drawStyledText(Graphics g, String s, int x, int y, int a, int n, int style) {
        int color = g.getColor();
        g.setColor(style);
        if (s.equals("{")) { // up arrow
            g.fillTriangle(x, y, x - 5, y + 5, x + 5, y + 5);
        } else if (s.equals("}")) { // down arrow
            g.fillTriangle(x, y + 5, x - 5, y, x + 5, y);
        } else {
            g.drawString(s.substring(n), x, y, a == 20 ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(color);
    }
}
