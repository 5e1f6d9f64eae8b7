/*
 * Turns the highscore file into Highscore objects, one per non-blank line, each split on tabs into
 * level, name, steps and time.
 */
package priratia.highscore;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.IOException;
import java.util.LinkedList;

public class HighscoreDbReader extends FilterReader{

    /**
     * Kept as its own field because readLine exists only on BufferedReader; closing this filter
     * closes it too.
     */
    private BufferedReader in = null;


    public HighscoreDbReader(BufferedReader in) {
        super(in);

        this.in = in;
    }


    public LinkedList<Highscore> readAsHighscoreList(){
        LinkedList<Highscore> inLine = new LinkedList<Highscore>();
        String line = null;

    try {
            // An IOException ends the loop and returns the entries read so far; a
            // NumberFormatException from a bad line is not caught here.
            while ((line = in.readLine()) != null) {
                //Wen die Zeile <tab>+ bzw wenn sie leer nur aus tabs besteht, ignorieren
                if (line.trim().length() == 0) {
                    continue;
                }
                inLine.add(lineToHighscore(line.trim()));
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }

        return inLine;
    }

    /**
     * Missing trailing fields stay -1 or null, e.g. "3\tp\t42" gives level 3, steps 42 and time
     * -1; an empty number field throws NumberFormatException.
     */
    public Highscore lineToHighscore(String line){
        int lvn = -1;
        String playerName = null;
        int step = -1;
        int time = -1;
        String[] hsString = line.split("\t");
        if(hsString.length > 0) lvn = Integer.parseInt(hsString[0].trim());
        if(hsString.length > 1) playerName = hsString[1].trim();
        if(hsString.length > 2) step = Integer.parseInt(hsString[2].trim());
        if(hsString.length > 3) time = Integer.parseInt(hsString[3].trim());
        return new Highscore(lvn,playerName,step,time);
    }
}
