package model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * All levels share one list. The file holds one tab-separated line per entry: level, player,
 * steps, time.
 */
public class Highscore {

    private ArrayList<HighscoreEntry> highscores = new ArrayList<>();
    private Sokoban m_sokoban;

    public Highscore(Sokoban soko) {
        m_sokoban = soko;
        loadHighscore();
    }

    /**
     * Diese Methode löscht die jetzt geladenen Highscore Daten, liest die
     * Highscore Daten aus der Datei highscore.txt im Level Ordner und speichert
     * diese in die ArrayList.
     */
    public void loadHighscore() {
        this.clear();

        // The file lives in the level directory of the given Sokoban.
        String highscorePath = m_sokoban.getLevelLoader().getLevelDirectory().getPath();

        BufferedReader reader = null;
        String input;

        // A missing or unreadable file leaves the list empty.
        try {
            reader = new BufferedReader(new FileReader(highscorePath + "/highscore.txt"));
            input = "";

            while ((input = reader.readLine()) != null) {

                // A three-field line gets time Integer.MAX_VALUE, so it loses every tie on steps;
                // lines with any other field count are skipped.
                String[] helper = input.split("\t");

                if (helper.length == 4) {
                    highscores.add(new HighscoreEntry(Integer.parseInt(helper[0]), helper[1], Integer
                        .parseInt(helper[2]), Integer.parseInt(helper[3])));
                } else if (helper.length == 3) {
                    highscores.add(new HighscoreEntry(Integer.parseInt(helper[0]), helper[1], Integer
                        .parseInt(helper[2]), Integer.MAX_VALUE));
                }
            }

        } 
        catch (FileNotFoundException e) {}
        catch (IOException e) {}
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Diese Methode löscht die jetzt geladenen Highscore Daten
     */
    public void clear() {
        highscores.clear();
    }

    /**
     * Diese Methode überprüft, ob der Eintrag in die Top 10 seines Levels kommt,
     * fügt ihn in diesem Fall der ArrayList hinzu und gibt wahr oder falsch zurück.
     *
     * @param levelNo Das Level der zu speichernden Highscore
     * @param playerName Der Spielername der zu speichernden Highscore
     * @param steps Die Anzahl an Spielzügen der zu speichernden Highscore
     * @param neededTime Die Zeit die der Spieler benötigt hat der zu speichernden Highscore
     * @return true wenn die neue Highscore Top10 ist, sonst false
     */
    public boolean addEntry(int levelNo, String playerName, int steps, int neededTime) {
        // An entry is stored only if it beats at least one of the ten slots of its level,
        // placeholders included.
        if (this.checkEntryIsTopTen(new HighscoreEntry(levelNo, playerName, steps, neededTime))) {
            this.addNewRecord(new HighscoreEntry(levelNo, playerName, steps, neededTime));
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return Gibt die Anzahl aller gespeicherten Records wieder
     */
    public int countEntries() {
        return highscores.size();
    }

    /**
     * Diese Methode speichert alle momentanen Highscore Daten in die Datei highscore.txt im Level Ordner
     */
    public void saveHighscore() {

        String highscorePath = m_sokoban.getLevelLoader().getLevelDirectory().getPath();
        try {

            String save = "";

            // Rewrites the whole file in list order.
            for (int i = 0; i < highscores.size(); i++) {
                save += highscores.get(i).toString() + "\n";
            }

            File saveFile = new File(highscorePath + "/highscore.txt");
            FileWriter writer = new FileWriter(saveFile);
            writer.write(save);
            writer.close();

        } catch (IOException e) {
            Messenger.printErrorMsg("SaveHighscoreError");
        }
    }

    /**
     * compareTo returns -1 when entry is better: fewer steps, or equal steps and less time, on the
     * same level.
     */
    private boolean checkEntryIsTopTen(HighscoreEntry entry) {

        HighscoreEntry[] topTen = this.getTopTenOfALevel(entry.getLevel());

        for (int i = 0; i < 10; i++) {
            if (entry.compareTo(topTen[i]) == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the worst of the ten slots. A real entry there is replaced in place; a placeholder
     * means the level has fewer than ten entries, so the new one is appended.
     */
    private void addNewRecord(HighscoreEntry entry) {

        HighscoreEntry[] topTen = this.getTopTenOfALevel(entry.getLevel());

        int worst = 0;

        for (int i = 1; i < 10; i++) {
            if (topTen[i].compareTo(topTen[worst]) == 1) {
                worst = i;
            }
        }


        // Platzhalter werden über die Referenz erkannt, nicht über den Namen
        if (topTen[worst].getPlayer() != "defaultPlayMan") {
            
            int indx = highscores.indexOf(topTen[worst]);
            highscores.set(indx, entry);

        } else {
            highscores.add(entry);
        }
    }

    /**
     * Up to ten slots for this level in list order. addNewRecord keeps each level at ten entries
     * or fewer, which this array size relies on.
     */
    private HighscoreEntry[] getTopTenOfALevel(int level) {

        HighscoreEntry[] topTen = new HighscoreEntry[10];

        int counter = 0;
        for (int i = 0; i < highscores.size(); i++) {

            HighscoreEntry current = highscores.get(i);
            if (current.getLevel() == level) {
                topTen[counter] = current;
                counter++;
            }
        }

        // Freie Plätze mit Platzhaltern auffüllen
        if (counter < 10) {
            for (int i = counter; i < 10; i++) {
                // 999999 steps and time lose against any entry with fewer steps, or equal steps
                // and less time.
                topTen[counter] = new HighscoreEntry(level, "defaultPlayMan", 999999, 999999);
                counter++;
            }

            return topTen;
        }

        return topTen;
    }

    /**
     * Diese Methode gibt ein sortiertes HighscoreEntry Feld zurück
     *  @return highscores Eine sortierte Liste mit HighscoreEntries
     */
    public HighscoreEntry[] getSortedHighscoreList() {

        ArrayList<String> players = new ArrayList<>();

        players = this.getAllPlayers();

        HighscoreEntry[] out = new HighscoreEntry[players.size()];

        for (int i = 0; i < players.size(); i++) {
            out[i] = highscores.get(this.getRecordOfAPlayer(players.get(i)));
        }

        Arrays.sort(out);

        return out;
    }

    /**
     * Keeps the first spelling seen of each name.
     */
    private ArrayList<String> getAllPlayers() {

        ArrayList<String> players = new ArrayList<>();
        ArrayList<String> plcheck = new ArrayList<>();

        try {
            for (int i = 0; i < highscores.size(); i++) {
                if (!plcheck.contains(highscores.get(i).getPlayer().toLowerCase())) {

                    plcheck.add(highscores.get(i).getPlayer().toLowerCase());
                    players.add(highscores.get(i).getPlayer());
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {}


        return players;
    }

    /**
     * Index of the player's best entry, or 0 when no name matches.
     */
    private int getRecordOfAPlayer(String player) {

        int recordIndex = -1;

        try {

            for (int i = 0; i < highscores.size(); i++) {

                if (highscores.get(i).getPlayer().toLowerCase().equals(player.toLowerCase())) {

                    if (recordIndex == -1 || highscores.get(i).compareTo(highscores.get(recordIndex)) == -1) {
                        recordIndex = i;
                    }
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {}


        return recordIndex == -1 ? 0 : recordIndex;
    }

}
