package source;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.Scanner;

public class Highscore {

    private LinkedList<String[]> highscore = new LinkedList<String[]>();
    private File file = null;
    
    public LinkedList<String[]> getHighscore(){
		return highscore;
	}
    
    public Highscore() throws URISyntaxException, IOException{
        if(Game.level.getHighscoreinfolder().length > 0)
            file = new File(Game.level.getHighscoreinfolder()[0].getPath());
        get();
    }

    // gibt true zurueck, wenn eine highscoredatei existiert
    public boolean exists(){
        return file.exists();
    }

    public void load() throws URISyntaxException, IOException{
        clear_highscore();

        if(Game.level.getHighscoreinfolder().length > 0)
            file = new File(Game.level.getHighscoreinfolder()[0].getPath());
        else {
            file = new File(Game.level.getActivelvlfolder(), "highscore.txt");
            file.createNewFile();
        }

        LinkedList<String> lines = new LinkedList<String>();
        
        Scanner filescan = new Scanner(file);
        while(filescan.hasNextLine()){
            lines.add(filescan.nextLine());
        }
        filescan.close();
        
        String element = "";
        
        for(int i = 0; i < lines.size(); i++) {
            element = lines.get(i).toString();
            
            String[] newscorestring = element.split("\t");

            highscore.add(newscorestring);
        }
        sort();
    }

    // gibt die highscore array zurueck
    public LinkedList<String[]> get() throws URISyntaxException, IOException{
        load();
        sort();
        return highscore;
    }

    // speichert den aktuellen score in der Highscore
    public String newScore() throws IOException, URISyntaxException{

        String returnstring = ""; // enthaelt info, ob highscore erstellt und abgespeichert wurde
        
        // falls hiscore zu voll, innerhalb des Levels, muss der unterste eintrag entfernt werden
        sort();
        int scoresforthislvl = 0; // gibt an, wie viele highscores es fuer das level gibt
        int lastfoundcom = -1;
        for (int i = 0; i < highscore.size(); i++){
            if(highscore.get(i)[0].equals(Integer.toString(Game.level.getActivelvl()))){
                scoresforthislvl++;
                lastfoundcom = i; // speichert die zeile des letzten auftretens
            }
        }

        if(scoresforthislvl == 10) {

            // neuer score besser als der letzte: letzten eintrag entfernen
            if(Integer.parseInt(highscore.get(lastfoundcom)[2]) > Game.input.getStepcount() || (Integer.parseInt(highscore.get(lastfoundcom)[2]) == Game.input.getStepcount() && Integer.parseInt(highscore.get(lastfoundcom)[3]) > Game.graphics.getTime_used_to_win())){
                returnstring = "removed";
                highscore.remove(lastfoundcom);
            }
            else
                returnstring = "nosave"; // erforderlich, um nicht abzuspeichern, da der neue highscore nicht besser ist als der letzte
        }

        // neuen score erstellen
        String[] newHighscore = new String[5];
        newHighscore[0] = Integer.toString(Game.level.getActivelvl());
        newHighscore[1] = Game.menu.getUsername();
        newHighscore[2] = Integer.toString(Game.input.getStepcount());
        newHighscore[3] = Long.toString(Game.graphics.getTime_used_to_win());
        
        // Datum
        String month = Integer.toString(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
        if (Integer.parseInt(month) < 10) month = "0"+month;
        String day = Integer.toString(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        if (Integer.parseInt(day) < 10) day = "0"+day;
            
          newHighscore[4] = day+"."+month;

        if(!returnstring.equals("nosave"))
            highscore.add(newHighscore);
        
        sort();
        save();
        
        return returnstring;
    }

    // speichert den highscore in die vorhandene, oder neue highscore Datei
    public void save() throws IOException, URISyntaxException{
        
        BufferedWriter bw = new BufferedWriter(new FileWriter(file));
        
        for(String[] element: highscore){
            for(int i = 0; i < element.length; i++){
                bw.write(element[i] + "\t");
            }
            bw.newLine();
        }
        bw.flush();
        bw.close();
    }

    // sortiert den Array (Bubble-Sort) nach Levelindex, dann Schrittanzahl, dann Zeit
    private void sort(){
        
        String[] element = new String[5];
        for(int i = highscore.size(); i > 0; i--){
            for(int j = 1; j < i; j++){

                // erste Bedingung prueft das Level, Zweite die Stepanzahl, und Dritte die Spielzeit
                if(Integer.parseInt(highscore.get(j-1)[0]) > Integer.parseInt(highscore.get(j)[0]) ||
                    Integer.parseInt(highscore.get(j-1)[0]) == Integer.parseInt(highscore.get(j)[0]) && Integer.parseInt(highscore.get(j-1)[2]) > Integer.parseInt(highscore.get(j)[2]) ||
                    Integer.parseInt(highscore.get(j-1)[0]) == Integer.parseInt(highscore.get(j)[0]) && Integer.parseInt(highscore.get(j-1)[2]) == Integer.parseInt(highscore.get(j)[2]) && Integer.parseInt(highscore.get(j-1)[3]) > Integer.parseInt(highscore.get(j)[3])){

                    element = highscore.get(j);
                    highscore.set(j, highscore.get(j-1));
                    highscore.set(j-1, element);
                }
            }
        }
    }
    
    public void clear_highscore(){
    	highscore.clear();
    }
    
    public void delete_level(int lvlindex) throws IOException, URISyntaxException{
        for(int i = 0; i < highscore.size(); i++)
            if(highscore.get(i)[0].equals(Integer.toString(lvlindex))){
                highscore.remove(i);
                i--;
            }
        save();
    }
}
