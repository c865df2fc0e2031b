/*
 * Stand-in for the ad network's end-of-app ad, whose SDK is not to be had.
 * It shows no ad and ends the MIDlet.
 */
import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000 {

    MIDlet midlet;

    public VSERV_BCI_CLASS_000(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
