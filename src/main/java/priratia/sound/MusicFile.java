/*
 * Plays a list of mp3 paths one after another through JLayer's AdvancedPlayer. playNext opens the
 * song at counter and starts a separate thread to play it. When that song ends, the listener waits
 * waittime milliseconds and calls playNext again unless MusicPlayer is muted, so the chain runs
 * until counter reaches lastfile. The static player and the MusicPlaying option reflect the most
 * recent song.
 */
package priratia.sound;

import priratia.gui.Console;
import priratia.gui.MessageTypes;
import priratia.registry.Registry;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.advanced.AdvancedPlayer;
import javazoom.jl.player.advanced.PlaybackEvent;
import javazoom.jl.player.advanced.PlaybackListener;

public class MusicFile extends Thread {

    String path;
    /**
     * Shared by all instances; holds the most recently created player.
     */
    static AdvancedPlayer player;
    String[] paths;
    int counter = 0;
    int lastfile;
    int waittime = 2000;

    public MusicFile(String[] paths) {
        this.paths = paths;
        // The song count is fixed here; later playNext calls stop once counter reaches it.
        lastfile = paths.length;

    }

    public void playNext() throws FileNotFoundException, JavaLayerException {
        if (counter < lastfile) {
            path = getNextSong();
            FileInputStream fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            player = new AdvancedPlayer(bis);
            // Keeps this song's player in a local, since the static field may be replaced by a
            // newer player before the thread starts playing.
            final AdvancedPlayer current = player;
            PlaybackListener listen = new MusicListener();
            player.setPlayBackListener(listen);
            Thread play = new Thread() {

                @Override
                public void run() {
                    try {
                        current.play();
                    } catch (Exception e) {
                    }
                }
            };
            play.start();
        }
    }

    private String getNextSong() {
        String next = paths[counter];
        counter++;

        return next;
    }

    private class MusicListener extends PlaybackListener {

        @Override
        public void playbackFinished(PlaybackEvent e) {
            Registry.setOption("MusicPlaying", false);
            try {
                // Pause between songs, 2000 ms unless setWaitTime changed it.
                Thread.sleep(waittime);
            } catch (InterruptedException e1) {
            } finally {
                // Once muted, the chain ends and nothing here restarts it.
                if (!MusicPlayer.isMuted()) {
                    try {
                        playNext();
                    } catch (Exception e1) {
                    }
                }
            }
        }

        @Override
        public void playbackStarted(PlaybackEvent e) {
            Registry.setOption("MusicPlaying", true);
            Console.println("Started " + path, MessageTypes.MESSAGE);
        }
    }

    public void setWaitTime(int wait) {
        waittime = wait;
    }
}
