/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which is not to be had:
 * only what the game calls. A Canvas in full-screen mode, so the soft keys
 * reach keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands added here are accepted in this stub, unlike Nokia's FullCanvas, which throws
 * IllegalStateException.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
