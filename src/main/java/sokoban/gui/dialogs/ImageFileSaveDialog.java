package sokoban.gui.dialogs;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import sokoban.io.Paths;

/**
 * Ein modaler Dateidialog zum Speichern von Bildern. Es ist ein Filefilter eingebaut, welcher nur Bilddateien zulässt.
 */
public class ImageFileSaveDialog extends JFileChooser {
    /** serialVersionUID */
    private static final long serialVersionUID = -3531760583166877124L;

    /** Erlaubte Dateiendungen für Bilddateien */
    private static final String[] extensions = {"gif", "png"};

    /**
     * Erzeugt einen Speicherdialog für Bilddateien.
     */
    public ImageFileSaveDialog() {
        // The chooser opens in the program's working directory.
        super(Paths.getWorkingDirectory());

        setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Directories have to pass the filter, or the user could not navigate into them.
                if (f.isDirectory())
                    return true;

                if (rightExtension(f))
                    return true;

                return false;
            }

            @Override
            public String getDescription() {
                return "PNG- und GIF-Dateien";
            }

        });
    }

    /**
     * Prüft die Dateiendung einer Datei ab.
     * @param f Datei dessen Endung geprüft werden sollen.
     * @return <code>true</code>, wenn die Endung zulässig ist, sonst <code>false</code>.
     */
    private static boolean rightExtension(File f) {
        for (String extension : extensions) {
            // The match ignores case and needs the dot, so "A.PNG" passes while "png" or "bildgif"
            // do not.
            if (f.getName().toLowerCase().endsWith("." + extension)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Trifft eine Aussage über die Existenz der zulässigen Dateieindung.
     * @return <code>true</code>, wenn eine Datei mit zulässiger Endung gewählt wurde, sonst <code>false</code>.
     */
    public boolean rightExtension() {
        File f = getSelectedFile();

        // getSelectedFile is null while nothing is chosen, and that counts as a wrong extension.
        if (f != null) {
            return rightExtension(f);
        }

        return false;
    }

    /**
     * Liefert die Endung einer Datei.
     * @return Endung der ausgewählten Datei.
     */
    public String getExtension() {
        String ext = null;

        File f = getSelectedFile();
        if (f != null) {
            // The split is on a literal dot. "a.b.PNG" gives "png" and ".gif" gives "gif". "name"
            // and "name." both give null, because split drops trailing empty parts.
            String[] dotSplitted = f.getName().split("\\.");
            if (dotSplitted.length > 1) {
                ext = dotSplitted[dotSplitted.length - 1].toLowerCase();
            }
        }

        return ext;
    }
}
