/*
 * Holds a list of files, taken either from a directory through a filename filter or from a single
 * given file, and gives indexed access to it. Subclasses choose the ordering in sortFiles, which
 * runs after each directory listing. setFilter must come before setFilesInDir for the filter to
 * apply.
 */
package sokoban.support;

import java.io.File;
import java.io.FilenameFilter;

public abstract class DirectoryFiles {
	private File[] files;
	private FilenameFilter filter;
	
	public void setFilter(FilenameFilter f){
		filter =f;
	}
	public void setFilesInDir(File path){
		if (path.isDirectory()==true){
			files=path.listFiles(filter);
			sortFiles();
		}
		else {
			// A path that is not a directory becomes a one-element list without being checked
			// against the filter.
			files = new File[1];
			files[0]=path;
		}
	}
	/**
	 * Valid only after setFilesInDir has filled the array.
	 */
	public int fileCount(){
		return files.length;
	}
	public File getFile(int index){
		return files[index];
	}
	public void setFile(int index,File file){
		files[index]=file;
	}
	public File[] getAllFiles(){
		return files;
	}
	public abstract void sortFiles();
}
