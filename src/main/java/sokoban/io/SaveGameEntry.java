package sokoban.io;

import java.util.LinkedList;

import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;

/***
 * Eine Klasse, deren Objekte für die Verwaltung der Speicherfunktion des Spiels verwendet werden.
 * Sie ist insbesondere zur Speicherung und Listenhaltung von Spielständen gedacht.
 */
public class SaveGameEntry implements Comparable<SaveGameEntry>
{

	/**
	 * <code>lookAndFeel</code> speichert, welches Look and Feel verwendet wurde.
	 */
	private String lookAndFeel;
	/**
	 * Mit <code>soundOn</code> wird geregelt, ob Sounds eingeschaltet waren, sodass man das beim Laden des Spielstands mitübernehmen kann.
	 */
	private boolean soundOn;

	/**
	 * <code>stepSequence</code> ist eine Liste. Sie beinhaltet sämtliche Bewegungen des Spielers.
	 */
	private LinkedList<Direction> stepSequence = new LinkedList<Direction>();
	/**
	 * <code>cheatSequence</code> ist eine Liste von Koordinaten, die zu den Cheats des Spielers gespeichert werden.
	 */
	private LinkedList<Coordinate> cheatSequence = new LinkedList<Coordinate>();
	/**
	 * <code>level</code> gibt an, welches Level anschließend geladen wird.
	 */
	private int level;
	/**
	 * <code>playerName</code> speichert den Namen des Spielers.
	 */
	private String playerName;
	/**
	 * <code>saveTime</code> gibt an, wann die Daten gespeichert wurden.
	 */
	private long saveTime;
	/**
	 * <code>time</code> gibt an, wie lange der Spieler bisher gespielt hat.
	 */
	private long time;
	/**
	 * Gibt an, welcher Skin verwendet wurde.
	 */
	private String skin;

	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameEntry}.
	 * 
	 * @param stepSequence Alle Schritte
	 * @param cheatSequence Alle Cheat-Koordinaten
	 * @param level Die Level-Nummer
	 * @param playerName Der Benutzername
	 * @param saveTime Der Speicherzeitpunkt
	 * @param time Wie lange ein Nutzer gespielt hat
	 * @param skin Skin
	 * @param steps Der Zählerstand, wie oft sich der Spieler bewegt hat
	 * @param lookAndFeel Das verwendete Look and Feel
	 * @param soundOn Ob die Sounds eingeschaltet waren
	 */
	public SaveGameEntry(LinkedList<Direction> stepSequence, LinkedList<Coordinate> cheatSequence, int level,
							String playerName, long saveTime, long time, String skin, int steps,
							String lookAndFeel, boolean soundOn)
	{
		// The lists are copied so later changes to the caller's lists do not alter this entry. The
		// copy is shallow, so the elements are shared.
		this.stepSequence = (LinkedList<Direction>) stepSequence.clone();
		this.cheatSequence = (LinkedList<Coordinate>) cheatSequence.clone();
		this.level = level;
		// This goes through the setter so that tabs in the name are replaced. A tab would shift
		// every later field when the line is read back.
		this.setPlayerName(playerName);
		this.saveTime = saveTime;
		this.time = time;
		this.skin = skin;
		this.steps = steps;
		this.lookAndFeel = lookAndFeel;
		this.soundOn = soundOn;
	}

	/**
	 * Konstruktor für ein Objekt der Klasse {@link SaveGameEntry}, welche aus der Datei eingelesen wird. Der Paramater saveGameEntryLine enthält
	 * alle Informationen über den Spielstand.
	 * 
	 * @param saveGameEntryLine Im Speicherfile gespeicherte Informationen über ein Element.
	 * @throws SaveGameLoadException
	 */
	public SaveGameEntry(String saveGameEntryLine) throws SaveGameLoadException
	{
		try
		{
			// One entry is one line of the save file with ten tab-separated fields, in the order
			// written by toString. If fields are missing, indexing throws, and the catch below
			// turns that into a load error.
			String[] data = saveGameEntryLine.split("\t");

			String[] stepSeq = data[0].split(";");
			String[] cheatSeq = data[1].split(";");

			int i;

			for(i = 0; i < stepSeq.length; i++)
			{
				// This skips empty tokens, such as the single "" that an empty step list produces.
				// An unknown name makes Direction.valueOf throw, and the whole entry is rejected.
				if(stepSeq[i].length() >= 2)
				{
					this.stepSequence.add(Direction.valueOf(stepSeq[i]));
				}
			}

			for(i = 0; i < cheatSeq.length; i++)
			{
				// Tokens of three characters or fewer are skipped, including the empty token of an
				// empty cheat list.
				if(cheatSeq[i].length() > 3)
				{
					this.cheatSequence.add(new Coordinate(cheatSeq[i]));
				}
			}

			this.level = Integer.parseInt(data[2]);
			this.playerName = data[3];
			this.saveTime = Long.parseLong(data[4]);
			this.time = Long.parseLong(data[5]);
			this.skin = data[6];
			this.steps = Integer.parseInt(data[7]);
			this.lookAndFeel = data[8];
			// Only exactly "1" turns sound on. Any other text counts as off, which matches the
			// "1"/"0" written by toString.
			if(data[9].equals("1"))
			{
				this.soundOn = true;
			}
			else
			{
				this.soundOn = false;
			}
		}
		catch(Exception ex)
		{
			// Every failure becomes one checked type, and the original exception is kept as the
			// cause.
			throw new SaveGameLoadException("Speicherstand konnte nicht geladen werden.", ex);
		}
	}

	/**
	 * Getter für die Cheat-Sequenz.
	 * 
	 * @return Liste der gespeicherten Cheat-Koordinaten.
	 */
	public LinkedList<Coordinate> getCheatSequence()
	{
		// This returns the internal list itself, so changes by callers change this entry and its
		// hash code.
		return cheatSequence;
	}

	/**
	 * Setter der Cheat-Sequenz. Die übergebene Liste wird kopiert.
	 * 
	 * @param sequence Die Cheat-Koordinaten des Spielers.
	 */
	public void setCheatSequence(LinkedList<Coordinate> sequence)
	{
		this.cheatSequence = (LinkedList<Coordinate>) sequence.clone();
	}

	/**
	 * Getter für das Look and Feel, welches im aktuellen Spielstand enthalten ist. Dieses erlaubt die UI mit demselben Look & Feel
	 * darzustellen, mit dem man das Spiel abgespeichert hat.
	 * 
	 * @return Look und Feel
	 */
	public String getLookAndFeel()
	{
		return lookAndFeel;
	}

	/**
	 * Setter des Look and Feel, für das Benutzen der Speicherfunktion.
	 * 
	 * @param lookAndFeel Setter für das Look and Feel.
	 */
	public void setLookAndFeel(String lookAndFeel)
	{
		this.lookAndFeel = lookAndFeel;
	}

	/**
	 * Man kann feststellen, ob zum Zeitpunkt des Speicherns die Sounds eingeschaltet waren.
	 * 
	 * @return <code>true</code>, wenn die Sounds eingeschaltet waren.
	 */
	public boolean isSoundOn()
	{
		return soundOn;
	}

	/**
	 * Setter der soundOn-Variable, für eine Überschreibung des Sound-Status.
	 * 
	 * @param soundOn Ob die Sounds eingeschaltet sind.
	 */
	public void setSoundOn(boolean soundOn)
	{
		this.soundOn = soundOn;
	}

	/**
	 * Getter für die Nummer des gespeicherten Levels.
	 * 
	 * @return Die Level-Nummer.
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * Getter für den Namen des Spielers.
	 * 
	 * @return Der Name des Spielers.
	 */
	public String getPlayerName()
	{
		return playerName;
	}

	/**
	 * Getter für den Zeitpunkt, an dem der Spielstand gespeichert wurde. Danach werden die Spielstände in
	 * {@link SaveGames} sortiert.
	 * 
	 * @return Speicherzeitpunkt.
	 */
	public long getSaveTime()
	{
		return saveTime;
	}

	/**
	 * Getter für den Skin des Spielstands.
	 * 
	 * @return Skinname
	 */
	public String getSkin()
	{
		return skin;
	}

	/**
	 * Getter für die Anzahl von Spielerbewegungen.
	 * 
	 * @return Die Anzahl der gespeicherten Schritte.
	 */
	public int getSteps()
	{
		return steps;
	}

	/**
	 * This counter is stored separately and is never checked against the size of stepSequence.
	 */
	private int steps;

	/**
	 * Getter für die Sequenz der Spielerbewegungen.
	 * 
	 * @return Sämtliche gespeicherten Schritte.
	 */
	public LinkedList<Direction> getStepSequence()
	{
		return stepSequence;
	}

	/**
	 * Getter für die bisherige Spielzeit.
	 * 
	 * @return Bisherige Spielzeit.
	 */
	public long getTime()
	{
		return time;
	}

	/**
	 * Setter für die Level-Nummer, die im Spielstand gespeichert ist.
	 * 
	 * @param level Die Level-Nummer.
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Setter für den Spielernamen. Tabulatoren im Namen werden durch Leerzeichen ersetzt, da sie in der
	 * Speicherdatei als Trennzeichen dienen.
	 * 
	 * @param name Der Name des Spielers.
	 */
	public void setPlayerName(String name)
	{
		playerName = name.replace("\t", " ");
	}

	/**
	 * Setter für den Zeitpunkt des Speichervorgangs.
	 * 
	 * @param time Der Zeitpunkt, zu dem das Objekt gespeichert worden ist.
	 */
	public void setSaveTime(long time)
	{
		this.saveTime = time;
	}

	/**
	 * Setter für den Skin, damit beim Neuladen des Spielstandes der richtige Skin benutzt werden kann.
	 * 
	 * @param skin Skinname
	 */
	public void setSkin(String skin)
	{
		this.skin = skin;
	}

	/**
	 * Setter für die Anzahl der Schritte des Spielers.
	 * 
	 * @param steps Anzahl der Bewegungen des Spielers.
	 */
	public void setSteps(int steps)
	{
		this.steps = steps;
	}

	/**
	 * Setter für die Sequenz der Spielerschritte. Die übergebene Liste wird kopiert.
	 * 
	 * @param sequence Sämtliche Spielerschritte.
	 */
	public void setStepSequence(LinkedList<Direction> sequence)
	{
		this.stepSequence = (LinkedList<Direction>) sequence.clone();
	}

	/**
	 * Setter für die bisherige Spielzeit.
	 * 
	 * @param time Die bisherige Spielzeit.
	 */
	public void setTime(long time)
	{
		this.time = time;
	}

	@Override
	public String toString()
	{
		// This output is the save-file line and the basis of hashCode and equals. Directions are
		// written with toString and read back with valueOf, so the two must agree.
		StringBuffer sb = new StringBuffer();

		int stepSequenceLength = this.stepSequence.size();
		int cheatSequenceLength = this.cheatSequence.size();

		int i;

		for(i = 0; i < stepSequenceLength; i++)
		{
			if(i > 0)
				sb.append(';');
			sb.append(stepSequence.get(i));
		}
		sb.append('\t');

		for(i = 0; i < cheatSequenceLength; i++)
		{
			if(i > 0)
				sb.append(';');
			sb.append(cheatSequence.get(i));
		}
		sb.append('\t');

		sb.append(this.level);
		sb.append('\t');

		sb.append(this.playerName);
		sb.append('\t');

		sb.append(this.saveTime);
		sb.append('\t');

		sb.append(this.time);
		sb.append('\t');

		sb.append(this.skin);
		sb.append('\t');

		sb.append(this.steps);
		sb.append('\t');

		sb.append(this.lookAndFeel);
		sb.append('\t');

		if(this.soundOn)
			sb.append("1");
		else
			sb.append("0");
		return sb.toString();
	}

	/**
	 * Sortiert absteigend nach dem Speicherzeitpunkt, sodass der neueste Spielstand zuerst kommt.
	 */
	@Override
	public int compareTo(SaveGameEntry o)
	{
		if(o == null)
		{
			return 1;
		}
		else
		{
			// The arguments are swapped for descending order: an entry saved at 200 sorts before
			// one saved at 100.
			return Long.compare(o.getSaveTime(), this.saveTime);
		}
	}

	@Override
	public int hashCode()
	{
		// Entries with identical fields produce identical lines and therefore equal hash codes.
		return this.toString().hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality is decided by the save-file lines. SaveGames uses it through contains to reject
		// duplicate entries.
		if(obj instanceof SaveGameEntry && this.toString().equals(obj.toString()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
