/*
 * Immutable record of one solved level, with level number, player name, step count and seconds,
 * ordered for the highscore list.
 */
package sokoban.logic;

public class Highscore implements Comparable<Highscore>
{
    private final int level;

    private final String name;

    private final int steps;

    private final int time;

    public Highscore(int level, String name, int steps, int time)
    {
        this.level = level;
        this.name = name;
        this.steps = steps;
        this.time = time;
    }

    @Override
    public int compareTo(Highscore o)
    {
        // Time is not compared, so two entries with the same level and steps compare as equal.
        if( this.getLevel() == o.getLevel() )
        {
            return Integer.valueOf(this.getSteps()).compareTo(Integer.valueOf(o.getSteps()));
        }
        else
        {
            // Negated so higher levels sort first: level 3 comes before level 1.
            return -Integer.valueOf(this.getLevel()).compareTo(Integer.valueOf(o.getLevel()));
        }
    }

    public int getLevel()
    {
        return this.level;
    }

    public String getName()
    {
        return this.name;
    }

    public int getSteps()
    {
        return this.steps;
    }

    public int getTime()
    {
        return this.time;
    }

    @Override
    public String toString()
    {
        return this.name + " solved Level " + this.level + " in " + this.steps + " steps and " + this.time + " seconds.";
    }
}
