/*
 * Runs one score-server request on its own thread when the screen is shown, then moves the display
 * on. The caller sets requestType before showing it; the thread builds the address, reads the
 * whole reply, gives it to the current mode's parse method and shows the server's message, the
 * mode's table or an error alert, setting MegacityMadness_N60.state before each change.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SubmitScreen extends Canvas implements Runnable {

    MegacityMadness_N60 game;
    int requestType;     // 0=submit the score, 1=fetch the mode's table
    Thread request;      // the request under way

    public SubmitScreen(MegacityMadness_N60 app) {
        game = app;
    }

    protected void showNotify() {
        if (request == null || !request.isAlive()) { // shown again while it asks: the same request goes on
            request = new Thread(this);
            request.start();
        }
    }

    public void paint(Graphics g) {
        g.setFont(game.font);
        g.setColor(91, 184, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        TextRenderer.drawText(g, "Connecting...", getWidth() / 2, getHeight() / 2, 20);
    }

    // asks the score server, the address from the application property Score-Server-URL
    public void run() {
        GameScreen screen = game.menuScreen;
        // For variant 1, score 60 and name Bob J, a submit address ends
        // ?mode=1&score=60&name=Bob%20J; a table fetch stops after the mode.
        StringBuffer url = new StringBuffer(game.getAppProperty("Score-Server-URL")).append("?mode=").append(screen.variant);
        if (requestType == 0) {
            url.append("&score=").append(game.gameCanvas.totalScore).append("&name=");
            String name = game.nameField.getString();
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (Character.isDigit(ch) || Character.isLowerCase(ch) || Character.isUpperCase(ch)) {
                    url.append(ch);
                } else {
                    // Other characters become % and two hex digits of their low byte: a space,
                    // 0x20, gives 0x120, hex 120, which loses its first digit to make %20; the
                    // 0x100 keeps two digits even for bytes below 0x10.
                    url.append('%').append(Integer.toHexString(0x100 | (ch & 0xff)).substring(1));
                }
            }
        }
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url.toString());
            InputStream in = connection.openInputStream();
            StringBuffer data = new StringBuffer();
            // Reads byte by byte until read returns -1 at the end of the stream, each byte taken
            // as one character.
            for (int ch = in.read(); ch != -1; ch = in.read()) {
                data.append((char) ch);
            }
            in.close();
            if (screen.variant == 0) {
                screen.parseMegacityScores(data.toString());
            } else {
                screen.parseTallestScores(data.toString());
            }
            if (requestType == 0) {
                MegacityMadness_N60.state = 11;
                game.confirmForm.deleteAll();
                // serverMessage is read after the parse, which fills it from the reply.
                game.confirmForm.append(game.serverMessage);
                game.display.setCurrent(game.confirmForm);
            } else {
                MegacityMadness_N60.state = 231 + screen.variant;
                game.display.setCurrent(game.menuScreen);
            }
        } catch (Exception e) {
            MegacityMadness_N60.state = 2;
            Alert alert = new Alert("Score server", "The score server cannot be reached.", null, AlertType.ERROR);
            alert.setTimeout(3000);
            // The alert stays for three seconds, then the menu screen takes over in main menu
            // state 2.
            game.display.setCurrent(alert, game.menuScreen);
        }
        try {
            connection.close();
        } catch (Exception e) {
        }
    }
}
