/*
 * Shows the main game window only after a splash animation, loading the game's resources and
 * building the window on a background thread in the meantime. main starts that loader thread
 * first, then plays the splash on the calling thread, then polls the shared initialized flag until
 * the loader has finished. Only after that is the window built by the loader made visible.
 */
package sokoban;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.io.IOException;

import sokoban.exceptions.InternalFailureException;
import sokoban.gui.ErrorHandler;
import sokoban.gui.MainWindow;
import sokoban.gui.Sounds;
import sokoban.io.Extractor;

/**
 * Main class for a Sokoban Gui game. 
 * 
 * Handles Splash screen.
 */
public class SokobanGui {
    private static MainWindow mainWindow;
    /**
     * Volatile, so the loop in main sees the loader thread's write; mainWindow is assigned before
     * this flag is set, so its value is visible once the flag reads true.
     */
    private static volatile boolean initialized = false;

    public static void main(String[] args) {
        initializeResources();
        drawSplash();
        while(!initialized) {
            try {
                Thread.sleep(10);
            } catch(InterruptedException e) {}
        }
        mainWindow.setVisible(true);
    }

    private static void drawSplash() {
        SplashScreen splash = SplashScreen.getSplashScreen();
        if (splash != null) {
            Graphics2D g = splash.createGraphics();
            if (g != null) {
                int height = (int)splash.getSize().getHeight();
                // One frame per pixel of splash height, each held for 15 ms, so a 200-pixel-tall
                // splash plays for about 3 seconds.
                for(int i = 0; i < height; ++i) {
                    drawSplashFrame(g, i, height);
                    splash.update();
                    try {
                        Thread.sleep(15);
                    } catch(InterruptedException e) {}
                }
            }
            splash.close();
        }
    }

    private static void drawSplashFrame(Graphics2D g, int frame, int height) {
        // Wipes a fixed 200 by 200 area to transparent so each frame starts from a blank image.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0,0,200,200);

        g.setPaintMode();

        g.setColor(new Color(0.0f,0.0f,0.0f,0.4f));
        // Darkens the band from row frame down to the bottom, so it shrinks as frame grows: the
        // full height at frame 0, one row on the last frame.
        g.fillRect(0,frame,height,height-frame);
    }

    private static void initializeResources() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    new Extractor().extract();
                } catch(IOException e) {
                    ErrorHandler.handle(null, e);
                }

                Sounds.cheat();

                try {
                    mainWindow = new MainWindow();
                } catch(InternalFailureException e	) {
                    ErrorHandler.handle(null, e);
                }

                // Set whether or not the two caught exceptions occurred, so main always stops
                // waiting.
                initialized = true;
            }
        }).start();
    }
}
