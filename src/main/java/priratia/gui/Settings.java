package priratia.gui;

import priratia.highscores.HighscoreList;
import priratia.language.Language;
import priratia.language.LanguageIDs;
import priratia.registry.Registry;
import priratia.sound.MusicDirScanner;
import priratia.sound.MusicPlayer;
import priratia.sound.SoundControl;
import priratia.sound.SoundTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the "Settings-window"
 * it lists all setting-opportunities
 * (not labels or buttons, but all you can change in this game)
 */
public class Settings extends JFrame {
    private static final long serialVersionUID = -4561381345314617319L;

    JTabbedPane tabControl; // creates the tabs

    JPanel buttonPanel; // the panel with OK, Apply, Cancel and so on

    JPanel tabGeneralPanel; // the panel for the general part
    JPanel tabAudioPanel; // the panel for everything regarding audio
    JPanel tabAppearancePanel; // the panel for all the looks things
    /**
     * This is evaluated once, when the class is loaded, and serves as the default look-and-feel
     * class name in registerSettings.
     */
    private static String defaultLAF = UIManager.getSystemLookAndFeelClassName();
    private JButton setStandard; // setStandard-Button
    private JButton cancel; // cancel-Button
    private JButton apply; // apply-Button
    private JButton ok; // ok-Button

    private JLabel labelPlayerName; // "Player name" is the label to the
    // Playername-textfield

    private JTextField textFieldPlayerName; // the textfield where the name of
    // the current player can be changed

    private JLabel labelLanguage; // the label to the language dropdown

    private JComboBox languageSelect; // this dropdown is to select the language

    private JSpinner bruteForceTimer; // this is a spinner, used to select how
    // long the program should search for a
    // solution
    private JButton deleteHighscores; // this button deletes the highscores

    private JLabel labelLookAndFeel;
    private JComboBox lookAndFeelSelect;

    private JLabel labelSkin; // the label to the skin dropdown
    private JComboBox skinSelect; // this dropdown select the skin

    private JLabel labelBackgroundColor; // the label which adresses the the
    // colourchooserbutton (see below)

    private JButton buttonBackgroundColor; // the button to choose desktop
    // colour (which uses a JColorChooser)

    private JButton buttonFileChooserMusic; // the button to choose which folder
    // can be used to load own music from
    private JLabel labelCurrentMusicFolder; // The label which desicribes the
    // folder name (only last part - so it
    // doesn't need much space) of the
    // currently selected music-folder.

    private JLabel labelEffectVolume; // the label to the audio effect volume slider

    private JSlider sliderEffectVolume;
    private JLabel labelAudioTheme;
    private JComboBox soundThemeSelect;
    private JLabel currenEffectVolume;
    private JLabel bruteForceMaxTime;

    private JCheckBox cbRandomMusic;

    private JLabel labelMusic;
    private JCheckBox cbBackgroundMusic;
    private ButtonGroup bgMusicType;
    private JRadioButton radioButtonOriginalMusic;
    private JRadioButton radioButtonOwnMusic;

    private File selectedMusicDir;

    /**
     * Labels are right-aligned to this x position. Controls start HorizontalSpace further right,
     * that is at 130 + 10 = 140.
     */
    public static final int TabAlignment = 130;
    public static final int HorizontalSpace = 10;
    /**
     * This is 10 / 2 = 5 pixels. It is used between stacked audio options.
     */
    public static final int SmallHorizontalSpace = HorizontalSpace / 2;

    /*
     * this attribute is a pointer to the instance of the settings-window
     * the window-variable is used to check if the window is opened or not
     */
    protected static Settings opened = null;

    /**
     * returns a pointer to the currently opened Settings-window
     * 
     * @return a pointer to the currently opened Widget for changing the
     *         Settings,or null if it ever wasn't opened
     */
    public static Settings getInstance() {
        return opened;
    }

    /**
     * checks, if the Settings-Window currently is displayed
     * 
     * @return true, if the Settings-Window currently is displayed, false
     *         otherwise
     */
    public static boolean isOpened() {
        // This is true from construction until finalization, including after the window has been
        // disposed.
        if (opened != null)
            return true;
        return false;
    }

    /**
     * pops up the Dialog to choose the folder where the own music can be loaded
     * from
     */
    void popMusicFolderDialog() {
        JFileChooser folderChooser = new JFileChooser();
        // Only directories can be picked, because the value is used as a music folder, not as a
        // single file.
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int result = folderChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            selectedMusicDir = folderChooser.getSelectedFile();
            // Only the last path element is shown. For example, a chosen folder /home/x/tunes
            // shows "tunes". Cancelling the dialog keeps the previous folder.
            labelCurrentMusicFolder.setText(selectedMusicDir.getName());
        }
    }

    /**
     * registers (= creates) Settings
     * but it does not save these values, that means in case of a crash of the
     * program these settings are lost
     * and you need Registry.save to get them saved
     */
    public static void registerSettings() {
        // Every key is overwritten unconditionally, so calling this after startup replaces all the
        // user's values in memory.
        Registry.setOption("PlayerName", "unknown"); // sets the default player
        // name
        Registry.setOption("Language", "English"); // sets the default language
        Registry.setOption("Skin", "default"); // sets the default skin
        // The default background colour has the RGB values 15, 20 and 216.
        Registry.setOption("BackgroundColorRed", 15); // sets the default Red
        // value for the
        // background colour
        Registry.setOption("BackgroundColorGreen", 20); // sets the default
        // Green-value for
        // the background
        // colour
        Registry.setOption("BackgroundColorBlue", 216); // sets the default Blue
        // -value for the
        // background colour
        Registry.setOption("MusicVolume", 10); // sets the default music volume
        // The default effect volume of 15 lies within the slider's range of 0 to 100.
        Registry.setOption("EffectVolume", 15); // sets the default effect
        // volume
        Registry.setOption("OriginalMusic", true); // sets that per default the
        // original music
        // should be played
        Registry.setOption("OwnMusicFolder", "music"); // sets the dir, where
        // the own music can be found

        Registry.setOption("SoundTheme", "default"); // sets the default sound
        // theme.

        Registry.setOption("BruteForceMaxTime", 25); // sets the default maximum
        // wait time for the
        // BruteForce-Algorithm

        Registry.setOption("LookAndFeel", Settings.defaultLAF);
        // Background music is enabled by default, and random order is off by default.
        Registry.setOption("BackgroundEnabled", true);
        Registry.setOption("MusicRandom", false);
    }

    /**
     * this applies the values in all the elements to the registry and the
     * language and skin if these were changed
     */
    protected void ApplySettings() {
        Registry.setOption("PlayerName", this.textFieldPlayerName.getText().toString()); // this
        // saves
        // the
        // new
        // name
        Registry.setOption("Language", this.languageSelect.getSelectedItem().toString());
        Registry.setOption("Skin", this.skinSelect.getSelectedItem().toString()); // see
        // above
        Color c = this.buttonBackgroundColor.getBackground();
        Registry.setOption("BackgroundColorRed", c.getRed());
        Registry.setOption("BackgroundColorGreen", c.getGreen());
        Registry.setOption("BackgroundColorBlue", c.getBlue());
        Registry.setOption("EffectVolume", this.sliderEffectVolume.getValue());
        Registry.setOption("OriginalMusic", this.radioButtonOriginalMusic.isSelected());
        Registry.setOption("MusicRandom", this.cbRandomMusic.isSelected());
        // If no folder was ever chosen, null is stored. loadCurrentSettings then shows "N/A".
        Registry.setOption("OwnMusicFolder", this.selectedMusicDir != null ? this.selectedMusicDir.getAbsolutePath()
                : null);

        Registry.setOption("BackgroundEnabled", this.cbBackgroundMusic.isSelected());

        Registry.setOption("SoundTheme", this.soundThemeSelect.getSelectedItem().toString());

        // This stores the spinner's Integer value, which loadCurrentSettings casts back to
        // Integer.
        Registry.setOption("BruteForceMaxTime", this.bruteForceTimer.getValue());

        LookAndFeelInfo looks[] = UIManager.getInstalledLookAndFeels();
        // The selected index is used directly as an index into the installed look-and-feel array.
        // This only holds while lookAndFeelSelect lists exactly the names from
        // getInstalledLookAndFeels(), in the same order. Any added, removed or re-sorted entry
        // would store the wrong class name.
        Registry.setOption("LookAndFeel", looks[this.lookAndFeelSelect.getSelectedIndex()].getClassName());
        Registry.save(); // all changes are being directly saved

        // scan and all that for the music folder
        MusicDirScanner.scanDirectory();

        try {
            // The class name is read back from the registry after it has been stored. If it cannot
            // be set, the error is only logged and the previous look and feel stays active.
            String l = (String) Registry.get("LookAndFeel");
            UIManager.setLookAndFeel(l);
        } catch (Exception e) {
            Console.println("LookAndFeel not supportet", MessageTypes.ERROR);
        }
        // setLookAndFeel affects only components created afterwards. Existing components keep the
        // old look until their UI is updated here and for the other windows below.
        SwingUtilities.updateComponentTreeUI(this);

        // The stored language name is loaded before the texts of this window and of the other
        // windows are refreshed below.
        Language.load((String) Registry.get("Language")); // refreshes language
        // and skin (and so on
        // ...)
        // skin loading has to be before language-changing
        Skin.loadSkin(this.skinSelect.getSelectedItem().toString());

        // now the language and skin will be applied to all main-parts
        // like languageChanged() etc.
        this.LanguageChange();

        // This assumes the main window exists whenever settings are applied.
        SwingUtilities.updateComponentTreeUI(MainWindow.getInstance());

        // reload language for mainwindow - to change player name, language
        // and so on
        MainWindow.getInstance().languageChange();
        MainWindow.getInstance().settingsChanged();

        // refresh for all other GUI-elements
        if (Help.isOpened()) {
            Help.getInstance().languageChange();
            SwingUtilities.updateComponentTreeUI(Help.getInstance());
        }
        if (About.isOpened()) {
            About.getInstance().languageChange();
            SwingUtilities.updateComponentTreeUI(About.getInstance());
        }
        if (Highscore.isOpened()) {
            SwingUtilities.updateComponentTreeUI(Highscore.getInstance());
        }

        // A value of exactly 0 mutes the effects instead of setting volume 0. Any positive value
        // first lifts an existing mute.
        if (this.sliderEffectVolume.getValue() > 0) {
            if (SoundControl.getMuteStatus()) {
                SoundControl.setMute(false);
            }
            // The slider range 0 to 100 is scaled to 0 to 40 with integer arithmetic. For example,
            // 100 gives 40, 50 gives 20 and 3 gives 1.
            SoundControl.setVolume(this.sliderEffectVolume.getValue() * 40 / 100);
        } else {
            SoundControl.setMute(true);
        }

        SoundTheme.LoadTheme(this.soundThemeSelect.getSelectedItem().toString());

        // Background music is muted exactly when the checkbox is cleared.
        MusicPlayer.setMute(!this.cbBackgroundMusic.isSelected());
    }

    /**
     * selects an element in a JComboBox. It looks inside for an element with
     * the same value and selects this item, if it finds one
     * 
     * @param obj
     *            the JComboBox
     * @param value
     *            the value to search
     */
    public void selectField(JComboBox obj, String value) {
        for (int i = 0; i < obj.getItemCount(); i++) {
            Object item = obj.getItemAt(i);
            // The first item whose text matches is selected. If nothing matches, including when
            // value is null, the current selection stays as it is. Every item must have a non-null
            // toString().
            if (item.toString().equals(value)) {
                obj.setSelectedIndex(i);
                break;
            }
        }
    }

    public String translateLookAndFeelToReadable(String str) {

        LookAndFeelInfo looks[] = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < looks.length; i++) {
            if (str.equals(looks[i].getClassName())) {
                return looks[i].getName();
            }
        }
        // This returns null when the class name is not among the installed looks. selectField then
        // leaves the current selection unchanged.
        return null;
    }

    /**
     * this loads the settings from the registry into the elements
     */
    public void loadCurrentSettings() {
        // load current values

        String musicDirPath = (String) Registry.get("OwnMusicFolder");
        // The default value "music" is a relative path, so the label shows just "music". A path
        // chosen in the dialog is stored as an absolute path.
        this.selectedMusicDir = musicDirPath == null ? null : new File(musicDirPath);
        if (this.selectedMusicDir != null) {
            this.labelCurrentMusicFolder.setText(this.selectedMusicDir.getName());
        } else {
            this.labelCurrentMusicFolder.setText("N/A");
        }

        // loads the background colour
        Color c = new Color((Integer) Registry.get("BackgroundColorRed"),
                (Integer) Registry.get("BackgroundColorGreen"), (Integer) Registry.get("BackgroundColorBlue"));
        this.buttonBackgroundColor.setBackground(c);
        // loads background color rgb from the Registry and sets it.

        this.sliderEffectVolume.setValue((Integer) Registry.get("EffectVolume"));

        getPlayerNameFromReg(); // get and select current value

        // That are special cases which can't be looped
        (((Boolean) Registry.get("OriginalMusic")) ? this.radioButtonOriginalMusic : this.radioButtonOwnMusic)
                .doClick();
        // see upper comment

        selectField(this.languageSelect, (String) Registry.get("Language"));

        selectField(this.skinSelect, (String) Registry.get("Skin"));

        selectField(this.soundThemeSelect, (String) Registry.get("SoundTheme"));

        // The spinner model holds Integers, so the value written by ApplySettings comes back as an
        // Integer here.
        this.bruteForceTimer.setValue((Integer) Registry.get("BruteForceMaxTime"));

        // The registry stores the class name, while the combo shows the readable name, so it is
        // translated before searching.
        selectField(this.lookAndFeelSelect, translateLookAndFeelToReadable((String) Registry.get("LookAndFeel")));
        // Changing the selection here fires the checkbox listener, which enables or disables the
        // music controls.
        this.cbBackgroundMusic.setSelected((Boolean) Registry.get("BackgroundEnabled"));
        this.cbRandomMusic.setSelected((Boolean) Registry.get("MusicRandom"));
    }

    /**
     * gets the name of the current player in the reg and displays it in the
     * editfield to choose the name
     */
    public void getPlayerNameFromReg() {
        this.textFieldPlayerName.setText((String) Registry.get("PlayerName"));
    }

    /**
     * this registerys the standard settings to the registry
     */
    public void loadStandardSettings() {
        // This writes every default straight into the registry without saving. Until Apply or OK
        // calls Registry.save, the defaults stay in memory only. They also stay there if the user
        // then closes the window.
        registerSettings(); // we can use registerSettings from this class here
    }

    /**
     * this method returns a String-array with the installed Look and Feels
     * 
     * @return a String[] with the names of the installed Look and Feels
     */
    public static String[] getInstalledLookAndFeels() {
        LookAndFeelInfo looks[] = UIManager.getInstalledLookAndFeels();
        // The names keep UIManager's order. ApplySettings relies on this to map a combo index back
        // to a class name.
        String[] Names = new String[looks.length];
        for (int i = 0; i < looks.length; i++) {
            Names[i] = looks[i].getName();
        }
        return Names;
    }

    /**
     * this method creates all returned GUI-elements and of course all
     * variables/attributes needed
     * if some panels are needed they have to be created in this method as
     * attribuites too
     */
    private void CreateAllGUIElements() {
        this.tabControl = new JTabbedPane();

        this.buttonPanel = new JPanel();
        this.tabGeneralPanel = new JPanel();
        this.tabAudioPanel = new JPanel();
        this.tabAppearancePanel = new JPanel();

        this.setStandard = new JButton();
        this.cancel = new JButton();
        this.apply = new JButton();
        this.ok = new JButton();

        this.buttonFileChooserMusic = new JButton();
        // The button gets a non-empty text, so it has some width and its background colour is
        // visible.
        this.buttonBackgroundColor = new JButton("  ");
        this.deleteHighscores = new JButton();

        this.labelPlayerName = new JLabel();
        this.labelLanguage = new JLabel();
        this.labelSkin = new JLabel();
        this.labelBackgroundColor = new JLabel();
        this.labelMusic = new JLabel();
        this.labelEffectVolume = new JLabel();

        this.labelCurrentMusicFolder = new JLabel();

        this.currenEffectVolume = new JLabel();
        this.bruteForceMaxTime = new JLabel();
        this.labelLookAndFeel = new JLabel();
        this.labelAudioTheme = new JLabel();

        this.sliderEffectVolume = new JSlider();

        this.textFieldPlayerName = new JTextField();

        this.bgMusicType = new ButtonGroup();
        // Original music starts selected. Until loadCurrentSettings runs, exactly one button in
        // the group is selected.
        this.radioButtonOriginalMusic = new JRadioButton("", true);
        this.radioButtonOwnMusic = new JRadioButton("", false);

        this.languageSelect = new JComboBox(Language.getInstalledlanguages());
        this.skinSelect = new JComboBox(Skin.getAvailableSkinList());
        this.soundThemeSelect = new JComboBox(SoundTheme.GetInstalledThemes());
        this.lookAndFeelSelect = new JComboBox(getInstalledLookAndFeels());

        this.cbBackgroundMusic = new JCheckBox();
        this.cbRandomMusic = new JCheckBox();

        // The default number model starts at 0 with step 1 and has no lower or upper bound. Any
        // integer, including negative ones, can therefore be entered.
        SpinnerModel spinModel = new SpinnerNumberModel(); // model for the
        // spinner
        this.bruteForceTimer = new JSpinner(spinModel);
        JComponent editor = new JSpinner.NumberEditor(this.bruteForceTimer); // is
        // used
        // for
        // editor
        // for
        // protected
        // editing
        // of
        // the
        // Number-Spinner
        this.bruteForceTimer.setEditor(editor); // sets the editor to the
        // bruteForceTimer-JSpinner

        // This ChangeListener checks, if the background music-checkbox is
        // selected. If not, it deactivated all underlying elements
        // for editing music-settings
        this.cbBackgroundMusic.addChangeListener(new ChangeListener() { // generates
            // a
            // anonymous
            // ChangeListener
            // class
            // to
            // listen
            // to
            // changes
            // in
            // the
            // checkbox-
            // /options-
            // values.
            @Override
            public void stateChanged(ChangeEvent e) {
                // This runs on every model change of the checkbox, including press and rollover,
                // not only on selection. It copies the current selection each time, so repeated
                // calls change nothing further.
                boolean b = Settings.this.cbBackgroundMusic.isSelected();
                Settings.this.radioButtonOwnMusic.setEnabled(b);
                Settings.this.radioButtonOriginalMusic.setEnabled(b);
                Settings.this.buttonFileChooserMusic.setEnabled(b);
                Settings.this.cbRandomMusic.setEnabled(b);
                Settings.this.labelCurrentMusicFolder.setEnabled(b);
            }
        });
    }

    /**
     * this method positions all GUI-elements
     * the main container (e.g. tabControl, panel etc.) is container and has to
     * be set in the elements
     * must be processed after the creation of the elements
     */
    private void PositionAllGUIElements() {
        // layout definitions
        SpringLayout layoutGeneral = new SpringLayout();
        SpringLayout layoutAudio = new SpringLayout();
        SpringLayout layoutAppearance = new SpringLayout();

        // set layout of the panels
        this.tabGeneralPanel.setLayout(layoutGeneral);
        this.tabAudioPanel.setLayout(layoutAudio);
        this.tabAppearancePanel.setLayout(layoutAppearance);

        // add all elements to the panels
        this.buttonPanel.add(this.ok);
        this.buttonPanel.add(this.apply);
        this.buttonPanel.add(this.setStandard);
        this.buttonPanel.add(this.cancel);

        this.tabGeneralPanel.add(this.labelPlayerName);
        this.tabGeneralPanel.add(this.textFieldPlayerName);
        this.tabGeneralPanel.add(this.labelLanguage);
        this.tabGeneralPanel.add(this.languageSelect);
        this.tabGeneralPanel.add(this.bruteForceMaxTime);
        this.tabGeneralPanel.add(this.bruteForceTimer);
        this.tabGeneralPanel.add(this.deleteHighscores);

        this.tabAppearancePanel.add(this.labelSkin);
        this.tabAppearancePanel.add(this.skinSelect);
        this.tabAppearancePanel.add(this.labelBackgroundColor);
        this.tabAppearancePanel.add(this.buttonBackgroundColor);

        this.tabAppearancePanel.add(this.lookAndFeelSelect);
        this.tabAppearancePanel.add(this.labelLookAndFeel);

        this.tabAudioPanel.add(this.labelMusic);
        this.tabAudioPanel.add(this.cbBackgroundMusic);
        this.tabAudioPanel.add(this.radioButtonOwnMusic);
        this.tabAudioPanel.add(this.cbRandomMusic);
        this.tabAudioPanel.add(this.radioButtonOriginalMusic);
        this.tabAudioPanel.add(this.buttonFileChooserMusic);
        this.tabAudioPanel.add(this.labelCurrentMusicFolder);

        this.tabAudioPanel.add(this.labelEffectVolume);
        this.tabAudioPanel.add(this.sliderEffectVolume);
        this.tabAudioPanel.add(this.currenEffectVolume);
        this.tabAudioPanel.add(this.soundThemeSelect);
        this.tabAudioPanel.add(this.labelAudioTheme);

        // position of all elements in panel
        layoutGeneral.putConstraint(SpringLayout.EAST, this.labelPlayerName, TabAlignment, SpringLayout.WEST,
                this.tabGeneralPanel);
        layoutGeneral.putConstraint(SpringLayout.NORTH, this.labelPlayerName, HorizontalSpace, SpringLayout.NORTH,
                this.tabGeneralPanel);
        layoutGeneral.putConstraint(SpringLayout.WEST, this.textFieldPlayerName, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabGeneralPanel);
        layoutGeneral.putConstraint(SpringLayout.NORTH, this.textFieldPlayerName, HorizontalSpace, SpringLayout.NORTH,
                this.tabGeneralPanel);

        layoutGeneral.putConstraint(SpringLayout.EAST, this.labelLanguage, TabAlignment, SpringLayout.WEST,
                this.tabGeneralPanel);
        layoutGeneral.putConstraint(SpringLayout.NORTH, this.labelLanguage, HorizontalSpace, SpringLayout.SOUTH,
                this.labelPlayerName);
        layoutGeneral.putConstraint(SpringLayout.WEST, this.languageSelect, 0, SpringLayout.WEST,
                this.textFieldPlayerName);
        layoutGeneral.putConstraint(SpringLayout.NORTH, this.languageSelect, HorizontalSpace, SpringLayout.SOUTH,
                this.labelPlayerName);

        layoutGeneral.putConstraint(SpringLayout.EAST, this.bruteForceMaxTime, 0, SpringLayout.EAST,
                this.labelLanguage);
        layoutGeneral.putConstraint(SpringLayout.NORTH, this.bruteForceMaxTime, HorizontalSpace, SpringLayout.SOUTH,
                this.languageSelect);
        layoutGeneral.putConstraint(SpringLayout.WEST, this.bruteForceTimer, 0, SpringLayout.WEST,
                this.textFieldPlayerName);
        layoutGeneral.putConstraint(SpringLayout.NORTH, this.bruteForceTimer, HorizontalSpace, SpringLayout.SOUTH,
                this.languageSelect);

        layoutGeneral.putConstraint(SpringLayout.WEST, this.deleteHighscores, 0, SpringLayout.WEST,
                this.textFieldPlayerName);
        layoutGeneral.putConstraint(SpringLayout.NORTH, this.deleteHighscores, HorizontalSpace, SpringLayout.SOUTH,
                this.bruteForceTimer);

        layoutAppearance.putConstraint(SpringLayout.EAST, this.labelSkin, TabAlignment, SpringLayout.WEST,
                this.tabAppearancePanel);
        layoutAppearance.putConstraint(SpringLayout.NORTH, this.labelSkin, HorizontalSpace, SpringLayout.NORTH,
                this.tabAppearancePanel);
        layoutAppearance.putConstraint(SpringLayout.WEST, this.skinSelect, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabAppearancePanel);
        layoutAppearance.putConstraint(SpringLayout.NORTH, this.skinSelect, HorizontalSpace, SpringLayout.NORTH,
                this.tabAppearancePanel);

        layoutAppearance.putConstraint(SpringLayout.EAST, this.labelBackgroundColor, TabAlignment, SpringLayout.WEST,
                this.tabAppearancePanel);
        layoutAppearance.putConstraint(SpringLayout.NORTH, this.labelBackgroundColor, HorizontalSpace,
                SpringLayout.SOUTH, this.labelSkin);
        layoutAppearance.putConstraint(SpringLayout.WEST, this.buttonBackgroundColor, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabAppearancePanel);
        layoutAppearance.putConstraint(SpringLayout.NORTH, this.buttonBackgroundColor, HorizontalSpace,
                SpringLayout.NORTH, this.labelBackgroundColor);
        layoutAppearance.putConstraint(SpringLayout.NORTH, this.lookAndFeelSelect, HorizontalSpace, SpringLayout.SOUTH,
                this.buttonBackgroundColor);
        layoutAppearance.putConstraint(SpringLayout.WEST, this.lookAndFeelSelect, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabAppearancePanel);

        layoutAppearance.putConstraint(SpringLayout.EAST, this.labelLookAndFeel, 0, SpringLayout.EAST,
                this.labelBackgroundColor);
        layoutAppearance.putConstraint(SpringLayout.NORTH, this.labelLookAndFeel, 0, SpringLayout.NORTH,
                this.lookAndFeelSelect);
        layoutAudio.putConstraint(SpringLayout.EAST, this.labelMusic, TabAlignment, SpringLayout.WEST,
                this.tabAudioPanel);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.labelMusic, HorizontalSpace, SpringLayout.NORTH,
                this.tabAudioPanel);

        layoutAudio.putConstraint(SpringLayout.NORTH, this.cbBackgroundMusic, HorizontalSpace, SpringLayout.NORTH,
                this.tabAudioPanel);
        layoutAudio.putConstraint(SpringLayout.WEST, this.cbBackgroundMusic, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabGeneralPanel);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.cbRandomMusic, SmallHorizontalSpace, SpringLayout.SOUTH,
                this.cbBackgroundMusic);
        layoutAudio.putConstraint(SpringLayout.WEST, this.cbRandomMusic, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabGeneralPanel);

        layoutAudio.putConstraint(SpringLayout.NORTH, this.radioButtonOriginalMusic, SmallHorizontalSpace,
                SpringLayout.SOUTH, this.cbRandomMusic);
        layoutAudio.putConstraint(SpringLayout.WEST, this.radioButtonOriginalMusic, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabGeneralPanel);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.radioButtonOwnMusic, SmallHorizontalSpace, SpringLayout.SOUTH,
                this.radioButtonOriginalMusic);
        layoutAudio.putConstraint(SpringLayout.WEST, this.radioButtonOwnMusic, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabGeneralPanel);

        layoutAudio.putConstraint(SpringLayout.WEST, this.buttonFileChooserMusic, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabGeneralPanel);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.buttonFileChooserMusic, SmallHorizontalSpace,
                SpringLayout.SOUTH, this.radioButtonOwnMusic);

        layoutAudio.putConstraint(SpringLayout.WEST, this.labelCurrentMusicFolder, SmallHorizontalSpace,
                SpringLayout.EAST, this.buttonFileChooserMusic);
        layoutAudio.putConstraint(SpringLayout.SOUTH, this.labelCurrentMusicFolder, 0, SpringLayout.SOUTH,
                this.buttonFileChooserMusic);

        layoutAudio.putConstraint(SpringLayout.EAST, this.labelEffectVolume, TabAlignment, SpringLayout.WEST,
                this.tabAudioPanel);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.labelEffectVolume, HorizontalSpace, SpringLayout.SOUTH,
                this.buttonFileChooserMusic);
        layoutAudio.putConstraint(SpringLayout.WEST, this.sliderEffectVolume, TabAlignment + HorizontalSpace,
                SpringLayout.WEST, this.tabAudioPanel);
        // The slider ends 50 pixels before the panel's right edge. That gap holds the percentage
        // label placed to its right.
        layoutAudio.putConstraint(SpringLayout.EAST, this.sliderEffectVolume, -50, SpringLayout.EAST,
                this.tabAudioPanel);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.sliderEffectVolume, HorizontalSpace, SpringLayout.SOUTH,
                this.buttonFileChooserMusic);

        layoutAudio.putConstraint(SpringLayout.NORTH, this.currenEffectVolume, 0, SpringLayout.NORTH,
                this.labelEffectVolume);
        layoutAudio.putConstraint(SpringLayout.WEST, this.currenEffectVolume, HorizontalSpace, SpringLayout.EAST,
                this.sliderEffectVolume);

        layoutAudio.putConstraint(SpringLayout.WEST, this.soundThemeSelect, 0, SpringLayout.WEST,
                this.sliderEffectVolume);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.soundThemeSelect, HorizontalSpace, SpringLayout.SOUTH,
                this.sliderEffectVolume);

        layoutAudio.putConstraint(SpringLayout.EAST, this.labelAudioTheme, 0, SpringLayout.EAST, this.labelMusic);
        layoutAudio.putConstraint(SpringLayout.NORTH, this.labelAudioTheme, 0, SpringLayout.NORTH, this.soundThemeSelect);

        // adds the tabs to the tabbedPanel
        this.tabControl.addTab(Language.get(LanguageIDs.SettingsTabGeneral), new ImageIcon("icons/settingsGeneral.png"),
                this.tabGeneralPanel);
        this.tabControl.addTab(Language.get(LanguageIDs.SettingsTabLooking), new ImageIcon("icons/settingsLook.png"),
                this.tabAppearancePanel);
        this.tabControl.addTab(Language.get(LanguageIDs.SettingsTabAudio), new ImageIcon("icons/settingsAudio.png"),
                this.tabAudioPanel);

        // Grouping the buttons makes choosing one deselect the other, so exactly one music source
        // is active.
        this.bgMusicType.add(this.radioButtonOriginalMusic);
        this.bgMusicType.add(this.radioButtonOwnMusic);

        this.deleteHighscores.setIcon(new ImageIcon("icons/reset.png"));
        this.buttonBackgroundColor.setIcon(new ImageIcon("icons/paint.png"));
        this.buttonFileChooserMusic.setIcon(new ImageIcon("icons/musicFolder.png"));

        // The tab control's preferred size determines the window size when pack() runs.
        this.tabControl.setPreferredSize(new Dimension(380, 280)); // this
        // sets
        // the
        // default
        // size
        // of
        // the
        // Settings
        // window

        // add tabcontrol and panel
        add(this.tabControl);
        add(this.buttonPanel);

        // pack() must come after all components are added, so that the size accounts for them.
        pack(); // re-pack for full size
    }

    /**
     * this method creates the GUI for the settings-Dialog
     * it normally has not be changed
     */
    public Settings() {
        // A language must already be loaded before this window is constructed, because the title
        // is taken from it.
        super(Language.get(LanguageIDs.SettingsWindowTitle));
        Image icon = Toolkit.getDefaultToolkit().getImage("icons/settings.png");
        setIconImage(icon);

        // This must be set before the listeners and loadCurrentSettings run. The slider, radio
        // button and Cancel listeners all look the window up through getInstance(), and
        // loadCurrentSettings fires some of them while the constructor is still running.
        Settings.opened = this; // attention: this sets the window variable to
        // the current Settings-Window instance

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); // closing this
        // window only
        // disposes it

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        // this line create a BoxLayout and sets it as LayoutManager for the
        // contentPane
        // this is needed to beeing able to insert the panels/elements
        // underneath before each other

        CreateAllGUIElements(); // creates all GUI-elements

        // Positioning requires that all fields have already been created, because every component
        // is added and constrained here.
        PositionAllGUIElements(); // positions and adds all GUI-elements to
        // panels/main-container

        this.textFieldPlayerName.setColumns(15); // this
        // sets
        // the
        // size
        // of
        // the
        // playername-textfield
        this.languageSelect.setEditable(false); // this say that the
        // languageSelect-ComboBox
        // can't be edited
        this.sliderEffectVolume.setMaximum(100);
        this.sliderEffectVolume.setMinimum(0);

        // creates an anonymous ChangeListener class
        // this is used to send the changes to the right label
        this.sliderEffectVolume.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The label is taken from getInstance(), which is the most recently constructed
                // window, not necessarily this one.
                Settings s = Settings.getInstance();
                // The slider runs from 0 to 100, so its value is shown directly as a percentage.
                s.currenEffectVolume.setText(s.sliderEffectVolume.getValue() + " %");
            }
        });

        this.apply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                Settings.getInstance().ApplySettings();
            }
        });

        this.ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                Settings.getInstance().ApplySettings();
                Settings.getInstance().dispose();
            }
        });
        this.cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                Settings.getInstance().dispose();
            }
        });
        this.setStandard.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                Settings.getInstance().loadStandardSettings();
                Settings.getInstance().loadCurrentSettings();
            }
        });
        this.buttonFileChooserMusic.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                Settings.getInstance().popMusicFolderDialog();
            }
        });
        // anonymous method just to say: show the folder-choose-buttons
        // and their description when using own music
        this.radioButtonOwnMusic.addActionListener(new ActionListener() { // for
            // every
            // time
            // it
            // gets
            // clicked
            // action
            // gets
            // performed
            @Override
            public void actionPerformed(ActionEvent e) {
                // This only acts when the button is actually selected. It does not undo anything
                // that the background music checkbox disabled.
                if (Settings.getInstance().radioButtonOwnMusic.isSelected()) { // if
                    // own
                    // music
                    // is
                    // selected
                    Settings.getInstance().labelCurrentMusicFolder.setVisible(true);
                    Settings.getInstance().buttonFileChooserMusic.setEnabled(true);
                }
            }
        });

        this.deleteHighscores.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Highscores are cleared at once. Apply, OK and Cancel have no effect on this.
                HighscoreList.clear();
            }
        });

        // anonymous method just to say: disable the folder-choose-buttons
        // and hide their description when using the original music
        this.radioButtonOriginalMusic.addActionListener(new ActionListener() { // for
            // every
            // time
            // it
            // gets
            // clicked
            // anonymous
            // method
            // gets
            // called
            @Override
            public void actionPerformed(ActionEvent e) {
                // This hides the folder label and disables the folder button while the original
                // music is chosen.
                if (Settings.getInstance().radioButtonOriginalMusic.isSelected()) { // if
                    // original
                    // music
                    // is
                    // selected
                    Settings.getInstance().labelCurrentMusicFolder.setVisible(false);
                    Settings.getInstance().buttonFileChooserMusic.setEnabled(false);
                }
            }
        });

        // Cancel has two action listeners, and both run on every click. This one reloads the
        // stored values into the controls and sends a closing event, which DISPOSE_ON_CLOSE turns
        // into a dispose. The other disposes directly.
        this.cancel.addActionListener(new ActionListener() { // add a
            // closewinow-event
            // for the
            // close-buttons
            @Override
            public void actionPerformed(ActionEvent arg0) {
                Settings.getInstance().loadCurrentSettings();
                // Sending WINDOW_CLOSING instead of calling dispose() also notifies any window
                // listeners and goes through the default close operation.
                Settings.getInstance().processWindowEvent(new WindowEvent(Settings.getInstance(), WindowEvent.WINDOW_CLOSING));
            }
        });

        // creates a anonymous method
        // this method is used to add the changing of the background colour to
        // the "choose background color"-button
        this.buttonBackgroundColor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                Color chosen = JColorChooser.showDialog(Settings.getInstance(), Language.get(LanguageIDs.ChooseBackgroundColor), Settings.this.buttonBackgroundColor
                        .getBackground());
                // null means the dialog was cancelled
                if (chosen != null) {
                    Settings.this.buttonBackgroundColor.setBackground(chosen);
                }
            }
        });

        // creates a anonymous ItemListener
        // this method has to listen if an item is selected in the skinSelect
        // JComboBox
        // We need this, because we should change also the sound theme
        // if a skin is selected
        this.skinSelect.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Changing the selection fires one DESELECTED event for the old item and one
                // SELECTED event for the new one. The filter makes the sound theme follow only
                // once, for the new skin.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String selected = Settings.this.skinSelect.getSelectedItem().toString(); // gets
                    // the
                    // current
                    // selected
                    // skin
                    // if the sound skin folder exists
                    if (new File("sounds" + File.separator + selected).exists()) {
                        Settings.this.selectField(Settings.this.soundThemeSelect, selected); // sets
                        // the
                        // skin
                        // to
                        // the
                        // soundSelect
                    }
                }
            }
        });

        // This must come after the tabs are added, because setTitleAt uses tab indices 0 to 2. It
        // must also run before loading the settings, so every control already has its text.
        LanguageChange(); // reloads all texts
        // The change listeners are already attached at this point, so loading the values also
        // updates the dependent labels and enabled states.
        loadCurrentSettings();

        setResizable(false); // LOCK! I'm not allowed to resize this window!
    }

    @Override
    public void finalize() {
        // getInstance() and isOpened() report no window only after the window has been collected.
        Settings.opened = null;
    }

    /**
     * this method changes the language
     * inside this method the texts for the elements have to be set
     * all other language stuff has to be managed in the {@link LanguageIDs}
     * class and the method {@link Language}.<strong>load</strong>
     * so this is the only dialog-specific langage loader
     */
    public void LanguageChange() {
        setTitle(Language.get(LanguageIDs.SettingsWindowTitle));
        this.labelPlayerName.setText(Language.get(LanguageIDs.LabelPlayerName));
        this.labelLanguage.setText(Language.get(LanguageIDs.LabelLanguage));
        this.labelSkin.setText(Language.get(LanguageIDs.LabelSkin));
        this.labelBackgroundColor.setText(Language.get(LanguageIDs.LabelBackgroundChooser));
        this.labelMusic.setText(Language.get(LanguageIDs.LabelMusicVolume));
        this.labelEffectVolume.setText(Language.get(LanguageIDs.LabelEffectVolume));
        this.bruteForceMaxTime.setText(Language.get(LanguageIDs.BruteForceMaxTime));
        this.labelLookAndFeel.setText(Language.get(LanguageIDs.LookAndFeel));
        this.labelAudioTheme.setText(Language.get(LanguageIDs.AudioTheme));
        this.cbBackgroundMusic.setText(Language.get(LanguageIDs.MusicEnabled));
        this.cbRandomMusic.setText(Language.get(LanguageIDs.RandomMusic));
        this.radioButtonOriginalMusic.setText(Language.get(LanguageIDs.LabelOriginalMusic));
        this.radioButtonOwnMusic.setText(Language.get(LanguageIDs.LabelOwnMusic));

        this.setStandard.setText(Language.get(LanguageIDs.LoadStandard));
        this.cancel.setText(Language.get(LanguageIDs.Cancel));
        this.apply.setText(Language.get(LanguageIDs.Apply));
        this.ok.setText(Language.get(LanguageIDs.OK));
        this.buttonFileChooserMusic.setText(Language.get(LanguageIDs.ButtonChooseOwnMusicFolder));
        this.deleteHighscores.setText(Language.get(LanguageIDs.ButtonDeleteHighscore));

        this.setStandard.setToolTipText(Language.get(LanguageIDs.LoadStandardTooltip));
        this.cancel.setToolTipText(Language.get(LanguageIDs.CancelTooltip));
        this.apply.setToolTipText(Language.get(LanguageIDs.ApplyTooltip));
        this.ok.setToolTipText(Language.get(LanguageIDs.OKTooltip));

        // These indices follow the order of addTab: general, appearance, audio.
        this.tabControl.setTitleAt(0, Language.get(LanguageIDs.SettingsTabGeneral));
        this.tabControl.setTitleAt(1, Language.get(LanguageIDs.SettingsTabLooking));
        this.tabControl.setTitleAt(2, Language.get(LanguageIDs.SettingsTabAudio));

        this.labelPlayerName.setToolTipText(Language.get(LanguageIDs.TooltipSettingsPlayerName));
        this.textFieldPlayerName.setToolTipText(Language.get(LanguageIDs.TooltipSettingsPlayerName));
        this.labelLanguage.setToolTipText(Language.get(LanguageIDs.TooltipLanguage));
        this.languageSelect.setToolTipText(Language.get(LanguageIDs.TooltipLanguage));
        this.bruteForceMaxTime.setToolTipText(Language.get(LanguageIDs.TooltipBruteForceMaxTime));
        this.bruteForceTimer.setToolTipText(Language.get(LanguageIDs.TooltipBruteForceMaxTime));
        this.labelSkin.setToolTipText(Language.get(LanguageIDs.TooltipSkin));
        this.skinSelect.setToolTipText(Language.get(LanguageIDs.TooltipSkin));
        this.labelLookAndFeel.setToolTipText(Language.get(LanguageIDs.TooltipLookAndFeel));
        this.lookAndFeelSelect.setToolTipText(Language.get(LanguageIDs.TooltipLookAndFeel));
        this.labelMusic.setToolTipText(Language.get(LanguageIDs.TooltipMusicVolume));

        this.labelAudioTheme.setToolTipText(Language.get(LanguageIDs.TooltipAudioTheme));
        this.soundThemeSelect.setToolTipText(Language.get(LanguageIDs.TooltipAudioTheme));

        this.radioButtonOriginalMusic.setToolTipText(Language.get(LanguageIDs.TooltipBackgroundMusicOriginal));
        this.radioButtonOwnMusic.setToolTipText(Language.get(LanguageIDs.TooltipBackgroundOwn));
        this.buttonFileChooserMusic.setToolTipText(Language.get(LanguageIDs.TooltipBackgroundOwnFolder));
        this.sliderEffectVolume.setToolTipText(Language.get(LanguageIDs.TooltipAudioEffectVolume));
        this.labelEffectVolume.setToolTipText(Language.get(LanguageIDs.TooltipAudioEffectVolume));

        this.tabControl.setToolTipTextAt(0, Language.get(LanguageIDs.TooltipGeneralTab));
        this.tabControl.setToolTipTextAt(1, Language.get(LanguageIDs.TooltipLookTab));
        this.tabControl.setToolTipTextAt(2, Language.get(LanguageIDs.TooltipAudioTab));
        this.cbBackgroundMusic.setToolTipText(Language.get(LanguageIDs.MusicEnabledTooltip));
        this.cbRandomMusic.setToolTipText(Language.get(LanguageIDs.RandomMusicTooltip));

        this.deleteHighscores.setToolTipText(Language.get(LanguageIDs.ButtonDeleteHighscoreHighscore));
    }
}
