/*
 * Stand-in for the class translator.TranslatableGUIElement of a translation library
 * that no package registry serves. Only the members the Sokoban JCCF GUI
 * (priratia.ui.gui) calls: it makes Swing components whose text is
 * "<key>.label" and whose tooltip is "<key>.toolTipText" of the Translator's
 * bundle (the label when there is no tooltip text, so every item has one), and
 * labels them again when the Translator's locale changes.
 */
package translator;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class TranslatableGUIElement {

	private final Translator translator;

	/**
	 * the generated components with their key and arguments.
	 */
	private final Map<JComponent, Object[]> generated = new WeakHashMap<JComponent, Object[]>();

	TranslatableGUIElement(Translator translator) {
		this.translator = translator;
	}

	public AbstractButton generateJButton(String key) {
		return register(new JButton(), key, null);
	}

	public JLabel generateJLabel(String key) {
		return register(new JLabel(), key, null);
	}

	public JMenu generateJMenu(String key) {
		return register(new JMenu(), key, null);
	}

	public JMenuItem generateJMenuItem(String key) {
		return register(new JMenuItem(), key, null);
	}

	/**
	 * @return a JCheckBoxMenuItem if isCheckBox, else a JRadioButtonMenuItem
	 */
	public JMenuItem generateToggleableJMenuItem(String key, Object[] args,
			boolean isCheckBox, boolean selected) {
		JMenuItem item = isCheckBox ? new JCheckBoxMenuItem() : new JRadioButtonMenuItem();
		item.setSelected(selected);
		return register(item, key, args);
	}

	private <T extends JComponent> T register(T component, String key, Object[] args) {
		synchronized (generated) {
			generated.put(component, new Object[] { key, args });
		}
		label(component, key, args);
		return component;
	}

	private void label(JComponent component, String key, Object[] args) {
		String text = text(key + ".label", args);
		if (text == null) {
			text = translator.translateMessage(key, args);
		}
		String tip = text(key + ".toolTipText", args);
		if (tip == null) {
			tip = text;
		}
		if (component instanceof AbstractButton) {
			((AbstractButton) component).setText(text);
		} else if (component instanceof JLabel) {
			((JLabel) component).setText(text);
		}
		component.setToolTipText(tip);
	}

	private String text(String key, Object[] args) {
		if (translator.lookup(key) == null) {
			return null;
		}
		return translator.translateMessage(key, args);
	}

	/**
	 * labels all generated components in the current language.
	 */
	void relabel() {
		synchronized (generated) {
			for (Map.Entry<JComponent, Object[]> e : generated.entrySet()) {
				label(e.getKey(), (String) e.getValue()[0], (Object[]) e.getValue()[1]);
			}
		}
	}
}
