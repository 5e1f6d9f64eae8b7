/*
 * One highscore record and its tab-separated line form. A line holds level, player and steps,
 * optionally followed by time, a cheat flag, the step sequence and the cheat sequence, the last
 * two joined with ';'. The string constructor parses that form and toString produces it. toString
 * also drives equals and hashCode, so two entries are equal exactly when every written field
 * matches. compareTo orders by level descending, then steps and time ascending, which Highscore
 * relies on to keep each level's best entry first.
 */
package sokoban.io;

import java.util.LinkedList;

import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;

public class HighscoreEntry
    implements Comparable<HighscoreEntry> {

    private LinkedList<Direction> stepSequence = new LinkedList<Direction>();
    private LinkedList<Coordinate> cheatSequence = new LinkedList<Coordinate>();
    private int level;
    private String player;
    private int steps;
    /**
     * -1 marks an entry without a time; toString then omits time and all later fields.
     */
    private int time = -1;
    private boolean hasCheated;


    public LinkedList<Direction> getStepSequence() {
        return stepSequence;
    }


    public void setStepSequence(LinkedList<Direction> stepSequence) {
        this.stepSequence = stepSequence;
    }


    public LinkedList<Coordinate> getCheatSequence() {
        return cheatSequence;
    }


    public void setCheatSequence(LinkedList<Coordinate> cheatSequence) {
        this.cheatSequence = cheatSequence;
    }


    public boolean hasCheated() {
        return hasCheated;
    }


    public void setHasCheated(boolean hasCheated) {
        this.hasCheated = hasCheated;
    }


    public int getLevel() {
        return level;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public String getPlayer() {
        return player;
    }

    /**
     * Stripping these keeps a name from breaking the tab-separated, one-entry-per-line format;
     * null passes through unchanged.
     */
    public void setPlayer(String player) {
        // Tab und NL durch Leerzeichen ersetzen
        this.player = player == null ? player : player.replace('\t', ' ').replace('\n', ' ');
    }


    public int getSteps() {
        return steps;
    }


    public void setSteps(int steps) {
        this.steps = steps;
    }


    public int getTime() {
        return time;
    }


    public void setTime(int time) {
        this.time = time;
    }


    public HighscoreEntry(int level, String player, int steps, int time, boolean hasCheated) {
        this(new LinkedList<Direction>(), new LinkedList<Coordinate>(), level, player, steps, time, hasCheated);
    }
    

    public HighscoreEntry(LinkedList<Direction> stepSequence, LinkedList<Coordinate> cheatSequence, int level, String player, int steps, int time, boolean hasCheated) {
        // The lists are cloned so later changes to the caller's lists do not alter this entry; the
        // elements themselves are shared.
        this.stepSequence = (LinkedList)stepSequence.clone();
        this.cheatSequence = (LinkedList)cheatSequence.clone();
        this.level = level;
        this.setPlayer(player);
        this.steps = steps;
        this.time = time;
        this.hasCheated = hasCheated;
    }


    public HighscoreEntry(String highscoreEntry)
    throws HighscoreLoadException {
        // Example: "3\tp\t42" gives level 3, player "p", steps 42 and time -1 with empty
        // sequences.
        String[] data = highscoreEntry.split("\t");

        try {
            // This exception is caught by the handler below and rewrapped, so callers see the
            // format message with this one as cause.
            if(data.length < 3) {
                throw new HighscoreLoadException(
                    new StringBuilder("Highscore-Eintrag ung\u221a\u00baltig. Zu wenig Felder (")
                    .append(data.length).append(").").toString());
            }

            level = Integer.parseInt(data[0]);
            // The player field is taken as read, without the replacement setPlayer applies.
            player = data[1];
            steps = Integer.parseInt(data[2]);

            if(data.length >= 4) {
                time = Integer.parseInt(data[3]);
                // Any value other than "1", or a missing fifth field, means not cheated.
                if(data.length >= 5 && data[4].equals("1")) {
                    hasCheated = true;
                }
                else {
                    hasCheated = false;
                }

                if(data.length >= 6) {
                    String[] stepSeq = data[5].split(";");
                    for(int i=0; i<stepSeq.length; i++) {
                        // Tokens shorter than two characters are skipped, which covers the single
                        // empty token from splitting an empty field; other tokens must be exact
                        // Direction constant names or valueOf throws.
                        if(stepSeq[i].length() >= 2) {
                            stepSequence.add(Direction.valueOf(stepSeq[i]));
                        }
                    }

                    if(data.length >= 7) {
                        String[] cheatSeq = data[6].split(";");
                        for(int j=0; j<cheatSeq.length; j++) {
                            // Tokens of three characters or fewer are skipped the same way; longer
                            // ones are parsed by Coordinate's string constructor.
                            if(cheatSeq[j].length() > 3) {
                                cheatSequence.add(new Coordinate(cheatSeq[j]));
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            // Any failure, including a number that does not parse, becomes one
            // HighscoreLoadException with the original as cause.
            throw new HighscoreLoadException("Highscore-Eintrag ung\u221a\u00baltig. Falsches Format.", e);
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(level);
        sb.append('\t');
        sb.append(player);
        sb.append('\t');
        sb.append(steps);

        // With a time set, the tabs after the flag and between the sequences are always written;
        // when both sequences are empty the line ends in two tabs, which split drops, so it reads
        // back as five fields.
        if(time >= 0) {
            sb.append('\t');
            sb.append(time);
            sb.append('\t');
            if(hasCheated) {
                sb.append("1");
            }
            else {
                sb.append("0");
            }
            sb.append('\t');

            int stepSequenceLength = stepSequence.size();

            for(int i=0; i<stepSequenceLength; i++) {

                if(i > 0) {
                    sb.append(';');
                }

                sb.append(stepSequence.get(i));
            }

            sb.append('\t');

            int cheatSequenceLength = cheatSequence.size();

            for(int i=0; i<cheatSequenceLength; i++) {

                if(i > 0) {
                    sb.append(';');
                }

                sb.append(cheatSequence.get(i));
            }
        }

        return sb.toString();
    }

    /**
     * Sortiert nach Level (absteigend), innerhalb eines Levels
     * nach Schritten und dann nach Zeit (jeweils aufsteigend).
     */
    @Override
    public int compareTo(HighscoreEntry o) {
        if(o == null) {
            return 1;
        }

        // Other minus this puts higher levels first: this at level 5 against level 3 gives 3 - 5 =
        // -2, so level 5 sorts earlier.
        int levelComp = o.getLevel() - this.level;

        if(levelComp == 0){
            int stepsComp = this.steps - o.getSteps();
            
            if(stepsComp == 0) {
                // Equal steps fall back to time, smaller first; an entry without time (-1) sorts
                // before any timed one.
                return this.time - o.getTime();
            }
            else {
                return stepsComp;
            }
        }
        else {
            return levelComp;
        }
    }

    
    @Override
    public int hashCode() {
        // Hashing the text form keeps hashCode consistent with equals; the string is rebuilt on
        // every call.
        return this.toString().hashCode();
    }

    
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        
        if(obj instanceof HighscoreEntry && this.toString().equals(obj.toString())) {
            return true;
        }
        else {
            return false;
        }
    }

}
