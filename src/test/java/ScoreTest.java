/*
 * Covers both answers to the submit prompt and the score-server requests on local port 8085. A
 * Tallest Building game scoring 60 feet reaches the prompt; No files the score in the local table,
 * while Yes and the global scorecard go through SubmitScreen, and a bare socket checks that a
 * request is sent only once.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ScoreTest {

    @Test
    public void noPutsATopFiveScoreInTheLocalTableElseGoesToTheMainMenu() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        GameTest.tallestGameToPrompt(game);
        // KEY_POUND answers No and opens the name form.
        game.menuScreen.keyPressed(GameScreen.KEY_POUND);
        Phone.assertShown(game, game.scoreForm);
        game.nameField.setString("Ann");
        // With no server wanted, commandAction writes the name and score to spare slot 5 and swaps
        // them upward while they are at least the entry above; 60 rises to slot 0 and the old top,
        // A, moves to slot 1.
        game.commandAction(null, game.scoreForm);
        assertEquals(232, MegacityMadness_N60.state);
        Phone.assertShown(game, game.menuScreen);
        assertEquals("Ann", game.menuScreen.tallestNames[0]);
        assertEquals(GameCanvas.FEET, game.menuScreen.tallestScores[0]);
        assertEquals("A", game.menuScreen.tallestNames[1]);
        game.menuScreen.keyPressed(-5);
        // With 100 as the fifth score, 60 no longer makes the top five, so No skips the name form
        // and returns to the main menu.
        game.menuScreen.tallestScores = new int[] {500, 400, 300, 200, 100, 0};
        GameTest.tallestGameToPrompt(game);
        game.menuScreen.keyPressed(GameScreen.KEY_POUND);
        assertEquals(2, MegacityMadness_N60.state);
        Phone.assertShown(game, game.menuScreen);
    }

    @Test
    public void yesSubmitsTheScoreShowsTheServersMessageThenItsTable() throws Exception {
        HttpServer server = ScoreServer.start(8085);
        try {
            MegacityMadness_N60 game = Phone.mainMenu();
            GameTest.tallestGameToPrompt(game);
            // KEY_STAR answers Yes.
            game.menuScreen.keyPressed(GameScreen.KEY_STAR);
            Phone.assertShown(game, game.scoreForm);
            game.nameField.setString("Bob J");
            // commandAction starts a score request; the name goes out as Bob%20J and the reply's
            // message lands on the confirm form in state 11.
            game.commandAction(null, game.scoreForm);
            Phone.waitFor(game, 11);
            Phone.assertShown(game, game.confirmForm);
            assertEquals("Bob J, your score 60 is number 1 of 1.", game.serverMessage);
            assertEquals("Bob J", game.menuScreen.tallestNames[0]);
            assertEquals(60, game.menuScreen.tallestScores[0]);
            // The server holds one score, so the second row comes back empty.
            assertEquals("", game.menuScreen.tallestNames[1]);
            // OK on the message shows the tallest building's table.
            game.commandAction(null, game.confirmForm);
            assertEquals(232, MegacityMadness_N60.state);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void globalScorecardFetchesEachModesTable() throws Exception {
        HttpServer server = ScoreServer.start(8085);
        try {
            // Files a 1500-feet score for Cy directly over HTTP, so the server's tallest table has
            // one entry.
            new URL("http://localhost:8085/score?mode=1&name=Cy&score=1500").openStream().close();
            MegacityMadness_N60 game = Phone.mainMenu();
            Phone.select(game, 4);
            game.menuScreen.keyPressed(GameScreen.KEY_STAR); // Continue
            // After Continue, one move down picks the tallest building, whose fetch ends in state
            // 232.
            game.menuScreen.keyPressed(-2);
            game.menuScreen.keyPressed(-5);
            Phone.waitFor(game, 232);
            assertEquals("Cy", game.menuScreen.tallestNames[0]);
            assertEquals(1500, game.menuScreen.tallestScores[0]);
            assertEquals("1 scores on the server.", game.serverMessage);
            Phone.assertShown(game, game.menuScreen);
            game.menuScreen.keyPressed(-5);
            Phone.select(game, 4);
            game.menuScreen.keyPressed(GameScreen.KEY_STAR);
            game.menuScreen.keyPressed(-5);
            Phone.waitFor(game, 231);
            assertEquals("", game.menuScreen.megacityNames[0]);
            game.menuScreen.parseTallestScores("Cy@1500/*0~^0()0!#0%&0"); // a reply with no message
            assertEquals("", game.serverMessage);
            game.menuScreen.parseMegacityScores("Di@70/*0~^0()0!#0%&0");
            assertEquals("", game.serverMessage);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void screenShownAgainWhileItAsksSendsNoSecondRequest() throws Exception {
        // A bare socket on the loopback port takes the connection but sends nothing, holding the
        // request open.
        ServerSocket server = new ServerSocket(8085, 5, InetAddress.getLoopbackAddress());
        try {
            MegacityMadness_N60 game = Phone.mainMenu();
            Phone.select(game, 4);
            game.menuScreen.keyPressed(GameScreen.KEY_STAR);
            game.menuScreen.keyPressed(-5);
            Socket first = server.accept(); // the request waits for its answer
            game.display.setCurrent(game.confirmForm); // something covers the screen, then it is shown again
            Phone.assertShown(game, game.confirmForm);
            // showNotify runs again, finds the first thread alive and starts no second one, so the
            // next accept times out after one second.
            game.display.setCurrent(game.submitScreen);
            Phone.assertShown(game, game.submitScreen);
            server.setSoTimeout(1000);
            try {
                server.accept();
                fail("a second request");
            } catch (SocketTimeoutException e) {
            }
            // A minimal HTTP/1.0 reply and shutdownOutput end the stream, so the read loop
            // finishes and the Megacity fetch shows table state 231.
            first.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nAl@9/*0~^0()0!#0%&0$ \n".getBytes());
            first.shutdownOutput();
            Phone.waitFor(game, 231); // the one request ends
            first.close();
        } finally {
            server.close();
        }
    }

    @Test
    public void unreachableServerSaysSoAndGoesBackToTheMenu() throws Exception {
        MegacityMadness_N60 game = Phone.mainMenu();
        Phone.select(game, 4);
        game.menuScreen.keyPressed(GameScreen.KEY_STAR);
        game.menuScreen.keyPressed(-5);
        // With nothing listening on the port, opening or reading throws, so the thread sets state
        // 2 and shows the error alert.
        Phone.waitFor(game, 2);
        Alert alert = (Alert) game.display.getCurrent();
        assertEquals("The score server cannot be reached.", alert.getString());
        // After the alert's three seconds the menu screen follows; assertShown waits up to five.
        Phone.assertShown(game, game.menuScreen);
    }
}
