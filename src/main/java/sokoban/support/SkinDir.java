/*
 * Lists the .bmp skin files of a directory sorted by path and names each one by its filename up to
 * the first dot, so a skin can be looked up by that name. The no-argument constructor only gives
 * an empty name list.
 */
package sokoban.support;

import java.io.File;
import java.io.FilenameFilter;

public class SkinDir extends DirectoryFiles {
	private String[] names;

	public SkinDir() {
		names = new String[0];
	}
	public SkinDir(File dir) {
		FilenameFilter f = new FilenameFilter(){
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".bmp");
			}
		};
		this.setFilter(f);
		this.setFilesInDir(dir);
		setNames();
		
	}
	
	@Override
	public void sortFiles(){
		File temp;
		for (int i = 0; i < this.fileCount(); i++){
			for (int k = i; k < this.fileCount(); k++){
				if (this.getFile(i).toString().compareTo(this.getFile(k).toString()) > 0){
					temp=getFile(i);
					setFile(i,getFile(k));
					setFile(k, temp);
				}
			}			
		}				
	}
	public String[] getNames(){
		return names;	
	}
	public File getFileByName(String name){
		int i;
		// Linear search that returns the first matching file or null. Names can repeat, for
		// example "wood.bmp" and "wood.old.bmp" both give "wood", and then the earlier one in
		// sorted order wins.
		for (i =0; i < this.fileCount()&& !this.names[i].equals(name);i++){}
		if (i < this.fileCount())
			return this.getFile(i);
		else
			return null;
	}

	protected void setNames(){
		this.names = new String[this.fileCount()];
		final File[] f = this.getAllFiles();
		for(int i =0;i<this.fileCount();i++)
			this.names[i]=f[i].getName().substring(0,f[i].getName().indexOf("."));
	}
}
