/*
 * Keeps a level highscore list in memory as an array and mirrors it to a tab-separated text file
 * in a level folder. Construction loads the file; highscore() admits a result while its level has
 * room or its steps do not exceed the level's worst kept entry, and writeHighscoreFile() sorts and
 * saves. Sorting reorders the shared entrys array: qsort orders by one column as text, reverse
 * flips that, and qsortNumber sorts runs of equal values numerically. highscore, getBestEntrys and
 * getBestPlayerName all reorder entrys, so positions taken earlier from getPos or getEntry may no
 * longer match.
 */
package priratia.game.highscore;

import priratia.LoadSave;

import java.io.File;
import java.io.IOException;

public class Highscore{
    
    
    private HighscoreEntry[] entrys;
    private File highscoreFile;

    /**
     * These statics are not final and are shared by every instance; maxEntryByLevel is the
     * per-level cap that both highscore() and scoreSort() enforce.
     */
    protected static String defaultFilename = "highscore.txt";
    protected static int maxEntryByLevel = 10;
    
    public Highscore(File levelFolder,String filename,HighscoreEntry[] entry){
        entrys = entry;
        
        highscoreFile = new File(levelFolder,filename);
        
        // Every normal return of loadHighscoreFile assigns entrys, so the array passed in is
        // replaced by the file's contents or by an empty array.
        loadHighscoreFile();
        
    }
    
    public Highscore(File levelFolder,String filename){
        this(levelFolder,filename,new HighscoreEntry[0]);
    }
    
    public Highscore(File levelFolder){
        this(levelFolder,defaultFilename);
    }
    
    /**
     * Sorting first puts each level's entries in ascending steps, so the last one is the worst.
     * With a cap of 10 and a tenth entry of 40 steps, a new score of 41 is rejected, while 40 or
     * 39 removes that entry and appends the new one. The new entry is appended unsorted and only
     * in memory until writeHighscoreFile runs.
     */
    public boolean highscore(int lvl,String playerName,int steps,int time){
        defaultSort();
        
        HighscoreEntry[] buf = getEntrysByLevel(lvl);
        if (buf.length>=maxEntryByLevel){
            if (buf[buf.length-1].getSteps()<steps) return false;
            else deleteEntry(buf[buf.length-1]);
        } 
        
        addNewScore(lvl,playerName,steps,time);
        
        return true;
    }
    
    //Default sort: by level, then by steps
    public void defaultSort(){
        scoreSort(HighscoreColumn.LEVEL_NUMBER,HighscoreColumn.STEPS);
    }
    
    private HighscoreEntry addNewScore(int level,String playerName,int steps,int time){
        HighscoreEntry[] buf = new HighscoreEntry[entrys.length+1];
        System.arraycopy(entrys, 0, buf, 0, entrys.length);
        
        buf[entrys.length] = new HighscoreEntry(level,playerName,steps,time);
        
        entrys = buf;
        
        return buf[entrys.length-1];

        
    }
    
    //Returns all Entrys with the specified level number
    private HighscoreEntry[] getEntrysByLevel(int level){
        // Fills a full-size scratch array and trims it to the count found, keeping the current
        // order.
        HighscoreEntry[] buf = new HighscoreEntry[entrys.length];
        int cnt = 0;
        for (HighscoreEntry he: entrys){
            if (he.getLevel()==level) buf[cnt++] = he;
        }
        HighscoreEntry[] buf2 = new HighscoreEntry[cnt];
        System.arraycopy(buf, 0, buf2, 0, cnt);
        return buf2;
    }
    
    public boolean entryExists(HighscoreEntry e){
        if (getPos(e)==-1) return false;
        else return true;
    }
    
    public int getSize(){
        return entrys.length;
    }
    
    //Removes a Highscoreentry
    public boolean deleteEntry(HighscoreEntry e){
	// Matching goes through getPos and so by text: the first entry with the same level, name,
	// steps and time is removed, even if it is a different object.
	if (entryExists(e)){
	    int deletedPos = getPos(e);
	    HighscoreEntry[] buffer = new HighscoreEntry[entrys.length - 1];
	    
	    System.arraycopy(entrys,0,buffer,0,deletedPos);
	    System.arraycopy(entrys,deletedPos+1,buffer,deletedPos,entrys.length-deletedPos-1);
	    
	    
	    entrys = buffer;
	    
	    return true;
	}
	else{
	    return false;
	}
    }
    
    /**
     * Returns the third tab-separated field; the row needs at least three tabs, or indexOf gives
     * -1 and substring throws.
     */
    public String readSteps_(String[] sArray, int pos){
	String steps = null;
	
	String row = sArray[pos];
	int index = row.indexOf("\t");
	row = row.substring(index+1);
	index = row.indexOf("\t");
	row = row.substring(index+1);
	index = row.indexOf("\t");
	steps = row.substring(0,index);

	return steps;
    }
    
    public String readLevel_(String[] sArray, int pos){
	String levelNumber = null;

	String row = sArray[pos];
	int index = row.indexOf("\t");
	levelNumber = row.substring(0,index);

	return levelNumber;
    }
    
    public String readPlayerName_(String[] sArray, int pos){
	String playerName = null;

	String row = sArray[pos];
	int index = row.indexOf("\t");
	row = row.substring(index+1);
	index = row.indexOf("\t");
	playerName = row.substring(0,index);

	return playerName;
    }
    
    /**
     * Skips three tabs and takes the rest up to an optional newline, so "1\tBob\t30\t5\n" yields
     * "5".
     */
    public String readTime_(String[] sArray, int pos){
	String time = null;
	
	String row = sArray[pos];
	int index = row.indexOf("\t");
	row = row.substring(index+1);
	index = row.indexOf("\t");
	row = row.substring(index+1);
	index = row.indexOf("\t");
	row = row.substring(index+1);
	if(row.contains("\n"))
	{
	    index = row.indexOf("\n");
	    time = row.substring(0,index);
	}
	else
	{
	    time = row.substring(0);
	}
	return time;
    }
    
    /**
     * qsort plus reverse orders col descending as text: levels 2, 10, 1 stay 2, 10, 1, because
     * "10" falls between "1" and "2". The loop then finds runs of equal col values and sorts each
     * run ascending by col1.
     */
    public void scoreSort(HighscoreColumn col,HighscoreColumn col1){
	qsort(0,getSize()-1,col);
	reverse();
	
	int   subSortStart  = 0;
	int	  subSortEnd    = 0;
	
	boolean subSort = false;
	
	for(int i = 0; i < entrys.length; i++){
	    // On the last index, getEntry(i+1) is null and gives "", which never equals a number, so a
	    // run reaching the end is still closed and sorted.
	    if((getContentFor(col,getEntry((i))).trim()).compareTo((getContentFor(col,getEntry(i+1)).trim())) == 0 && subSort == false){
		subSortStart = i;
		subSort      = true;
	    }
	    if((getContentFor(col,getEntry((i))).trim()).compareTo((getContentFor(col,getEntry(i+1)).trim())) != 0 && subSort==true){
		subSortEnd = i;
		qsortNumber(subSortStart,subSortEnd,col1);
		subSort    = false;
		// A level run of eleven or more entries loses its last, highest-step entry; i-- makes the
		// loop look at index i again, which now holds the following entry.
		if (col==HighscoreColumn.LEVEL_NUMBER && subSortEnd-subSortStart>=maxEntryByLevel){
		    deleteEntry(getEntry(subSortEnd));
		    subSortEnd=0;
		    i--;
		}
	    }
	}
    }
    	
    //Sorts the entries by the given column, comparing the values as strings
    public void qsort(int left, int right, HighscoreColumn col) {
	int i = left, j = right;
	String x = getContentFor(col,getEntry((left + right) / 2));
	while (i <= j) {
	    while (getContentFor(col,getEntry(i)).compareTo(x) < 0)
		i++;
	    
	    while (getContentFor(col,getEntry(j)).compareTo(x) > 0)
		j--;
	    
	    if (i <= j) {
		swap(i, j);
		i++;
		j--;
	    }
	}
	if (left < j)
	    qsort(left, j, col);
	if (i < right)
	    qsort(i, right, col);
    }
    
    public void qsortNumber(int left, int right, HighscoreColumn col) {
	String x = "";
	
	int i = left, j = right;
	
	// Requires a non-empty range whose col holds integer text; an empty or non-numeric value makes
	// new Integer throw NumberFormatException.
	x = (getContentFor(col,getEntry((left + right) / 2))).trim();
	
	Integer xNumber = new Integer("0");

	    xNumber = new Integer(x);

	
	while (i <= j) {
	   
	    // The values are unboxed and compared as numbers, so 9 sorts before 10 here, unlike in
	    // qsort.
	    while (new Integer((getContentFor(col,getEntry(i))).trim()) < xNumber)
		i++;
	    
	    while (new Integer((getContentFor(col,getEntry(j))).trim()) > xNumber)
		j--;
	    
	    if (i <= j) {
		swap(i, j);
		i++;
		j--;
	    }
	}
	if (left < j)
	    qsortNumber(left, j, col);
	if (i < right)
	    qsortNumber(i, right, col);
    }
    
    protected void swap(int pos1, int pos2){
	// Out-of-range positions make this a silent no-op.
	if ((pos1<0)||(pos2<0)||(pos1>entrys.length-1)||(pos2>entrys.length-1)) return;
	HighscoreEntry buf = entrys[pos1];
	entrys[pos1] = entrys[pos2];
	entrys[pos2] = buf;
    }
    
    //Returnes the HighscoreEntry at a given position, null if it doesn't exists
    public HighscoreEntry getEntry(int pos){
	if ((pos<0)||(pos>=entrys.length)) return null;
	return entrys[pos];
    }
    
    //Returns the position of the HighscoreEntry, -1 if it doesn't exists
    public int getPos(HighscoreEntry e){
	int i = -1;
	for (HighscoreEntry ent : entrys){
	    i++;
	    // Compares text forms rather than object identity, and the first match wins.
	    if (ent.toString().equals(e.toString()))
		return i;
	}
	
	return -1;
    }
    
    //Returns all Highscoreentrys in the File Format LEVEL\tPLAYER\tSTEPS\tTIME
    public String writeFormat(){
	// Every entry ends with '\n'; when the file is read back, split drops the trailing empty
	// string this leaves.
	StringBuffer buf = new StringBuffer();
	for (HighscoreEntry he : entrys){
	    buf.append(he).append('\n');
	}
	return buf.toString();
    }
    
    public void reverse(){
	HighscoreEntry [] reverseArray = new HighscoreEntry[entrys.length];
	int k = entrys.length-1;
	for(int r = 0; r<entrys.length; r++){
	    reverseArray[k] = entrys[r];
	    k--;
	}
	entrys = reverseArray;
    }

    /**
     * Reorders entrys as a side effect. With no entries returns "", otherwise the name of the first
     * entry after sorting by steps (as numbers, ascending).
     */
    public String getBestPlayerName() {
	if(entrys.length == 0)
	{
	    return "";
	}
	else
	{
	    qsortNumber(0, getSize()-1, HighscoreColumn.STEPS);
	    return getEntry(0).getPlayerName();
	}
    }

    public String getContentFor(HighscoreColumn col,HighscoreEntry ent)
    {
	// The "" returned here for a null entry is what scoreSort gets when it looks one past the last
	// entry.
	if ((col==null)||(ent==null)) return "";

	switch (col)
	{
	    case LEVEL_NUMBER : return String.valueOf(ent.getLevel());
	    case TIME : return String.valueOf(ent.getTime());
	    case PLAYER_NAME : return ent.getPlayerName();
	    case STEPS : return String.valueOf(ent.getSteps());
	}

	return "";
    }
    
    /**
     * Deletes all highscoreentrys
     */
    public void clearHighscore(){
    	entrys = new HighscoreEntry[0];
    	// The saved file is removed too, so the cleared state also holds after a reload.
    	if (highscoreFile.exists()) highscoreFile.delete();
    }
    
    
    private HighscoreEntry getEntryFromString(String entry)
    {
	// Three fields without a time, such as "3\tBob\t42", get time "0"; fewer than three give null,
	// and a non-numeric field makes HighscoreEntry throw NumberFormatException.
	String[] elements = entry.split("\t");
	if(elements.length<3)return null;
	String time="0";
	if(elements.length>3)time = elements[3];
	return new HighscoreEntry(elements[0], elements[1],elements[2],time);
    } 
    
    public HighscoreEntry[] getBestEntrys(int count)
    {
	// count is capped at the number of entries, and entries are taken from the front after
	// defaultSort.
	if (count>getSize()) count=getSize();
	HighscoreEntry[] buf = new HighscoreEntry[count];
	
	defaultSort();
	System.arraycopy(entrys,0,buf,0,count);
	
	return buf;
    }
    
    public HighscoreEntry[] getBestEntrys()
    {
    	return getBestEntrys(getSize());
    }

    public void loadHighscoreFile() {
        	if(!highscoreFile.exists()){
        	    entrys = new HighscoreEntry[0];
        	    return;
        	}

    
    		try {
    			    String[] s = LoadSave.readFile(highscoreFile).split("\n");
    			    // An empty file splits into a single empty string, which is treated as no
    			    // entries.
    			    if((s.length==1) && (s[0].equals(""))){
    				entrys = new HighscoreEntry[0];
    				return;
    			    }
    			    entrys = new HighscoreEntry[s.length];
    			    int cnt = 0;
    			    for (int i = 0; i<s.length;i++)
    			    {
    			    	// A line with fewer than three fields is skipped.
    			    	HighscoreEntry he = getEntryFromString(s[i]);
    			    	if (he!=null) entrys[cnt++] = he;
    			    }
    			    // Skipped lines leave unused slots at the end, so the array is trimmed to cnt.
    			    HighscoreEntry[] buf = new HighscoreEntry[cnt];
    			    System.arraycopy(entrys, 0, buf, 0, cnt);
    			    entrys = buf;
    		} catch (IOException e) {
    			System.err.println("konnte Highscoredatei nicht laden!");
    			e.printStackTrace();
    			// A read failure leaves the highscore empty.
    			entrys = new HighscoreEntry[0];
    		}
    	}
    
    public void writeHighscoreFile() throws IOException{
		// Sorting before writing saves the entries grouped by level, ordered by steps, with
		// oversized levels trimmed.
		defaultSort();
		
		String str = writeFormat();
		if (highscoreFile.exists())
			highscoreFile.delete();

		LoadSave.writeFile(str, highscoreFile);
    }
}
