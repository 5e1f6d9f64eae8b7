/*
 * Copies the sounds, levels and skins directories out of the running jar into the working
 * directory. The constructor opens the jar as a zip archive only when Paths reports a jar path;
 * otherwise archive stays null and extract does nothing. extract walks the archive once per
 * directory prefix and closes it afterwards, so an instance extracts at most once. Files already
 * present on disk are left untouched.
 */
package sokoban.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class Extractor {

    private ZipFile archive = null;

    public Extractor()
    throws ZipException, IOException {
        String jarFilePath = Paths.getJarFilePath();
                
        if(jarFilePath == null) {
            return;
        }
        
        File jarFile = new File(jarFilePath);
        archive = new ZipFile(jarFile);
    }


    public void extract()
    throws IOException {
        
        if(archive == null) {
            return;
        }

        final String zipSounds = "sounds";
        final String zipLevels = "levels";
        final String zipSkins = "skins";

        try {
            this.extractDirectory(zipSounds);
            this.extractDirectory(zipLevels);
            this.extractDirectory(zipSkins);
        } finally {
            // Clearing the field before closing makes any later extract call return at once
            // instead of using a closed archive.
            ZipFile opened = archive;
            archive = null;
            opened.close();
        }
    }


    private void extractDirectory(String pathInArchive)
    throws IOException {
        
        Enumeration<? extends ZipEntry> entries = archive.entries();

        while(entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryFileName = entry.getName();

            // Matching is by name prefix, so every entry whose path begins with the directory name
            // is taken, nested ones included.
            if(!entryFileName.startsWith(pathInArchive)) {
                continue;
            }

            File outputFile = new File(Paths.getWorkingDirectory(), entryFileName);
            // Parent directories are created for every matching entry, directory entries included,
            // before any file is written.
            createDirectory(entryFileName);

            // Skipping existing files means a copy already on disk is never overwritten by the
            // archive's version.
            if(!entry.isDirectory() && !outputFile.isFile()) {
                InputStream zipStream = archive.getInputStream(entry);
                try {
                    FileOutputStream output = new FileOutputStream(outputFile);
                    try {
                        copyStream(zipStream, output);
                    } catch(IOException e) {
                        // On a failed copy the partial file is closed and deleted before the error
                        // is rethrown, so no truncated file remains to be skipped next time.
                        try {
                            output.close();
                        } finally {
                            outputFile.delete();
                        }
                        throw e;
                    }
                } finally {
                    zipStream.close();
                }
            }
        }
    }


    private static void createDirectory(String entryFileName) {
        // Example: "sounds/a/b.wav" yields "sounds/a", which is created under the working
        // directory with any missing parents.
        int lastSlash = entryFileName.lastIndexOf("/");
        String path = entryFileName.substring(0, lastSlash);

        new File(Paths.getWorkingDirectory(), path).mkdirs();
    }


    private static void copyStream(InputStream in, OutputStream out)
    throws IOException {
        byte[] buffer = new byte[512];
        BufferedOutputStream bOut = new BufferedOutputStream(out);
        BufferedInputStream bIn = new BufferedInputStream(in);
        int read;
        
        // read returns -1 at end of stream, ending the loop; closing bOut flushes its buffer and
        // also closes the file stream.
        while((read = bIn.read(buffer)) > 0) {
            bOut.write(buffer, 0, read);
        }

        bIn.close();
        bOut.close();
    }


}
