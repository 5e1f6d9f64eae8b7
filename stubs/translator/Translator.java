/*
 * Stand-in for the class translator.Translator of a translation library that no
 * package registry serves. Only the members the Sokoban JCCF GUI (priratia.ui.gui)
 * calls: messages from a resource bundle (base name with '/' as in the callers,
 * e.g. "gdi1sokoban/ui/gui/guiSok", files <base>_de_DE.properties and
 * <base>_en_GB.properties on the classpath), MessageFormat arguments, and the
 * generator of translatable Swing components, which are labelled again when the
 * locale changes.
 */
package translator;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Translator {

	private final String baseName;
	private Locale locale;
	private ResourceBundle bundle;
	private final TranslatableGUIElement generator;

	public Translator(String resourceName, Locale locale) {
		this.baseName = resourceName.replace('/', '.');
		this.generator = new TranslatableGUIElement(this);
		setLocaleOnly(locale);
	}

	private void setLocaleOnly(Locale newLocale) {
		locale = newLocale;
		try {
			bundle = ResourceBundle.getBundle(baseName, newLocale);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	public Locale getCurrentLocale() {
		return locale;
	}

	/**
	 * switches the language and labels all generated components again.
	 */
	public void setTranslatorLocale(Locale newLocale) {
		setLocaleOnly(newLocale);
		generator.relabel();
	}

	public TranslatableGUIElement getGenerator() {
		return generator;
	}

	/**
	 * @return the text of the key, or "Invalid Message Key '<key>'" if there is none.
	 */
	public String translateMessage(String key) {
		return translateMessage(key, null);
	}

	public String translateMessage(String key, Object[] args) {
		String text = lookup(key);
		if (text == null) {
			return "Invalid Message Key '" + key + "'";
		}
		if (args == null) {
			return text;
		}
		return new MessageFormat(text, locale).format(args);
	}

	/**
	 * @return the text of the key, null if the bundle has none.
	 */
	String lookup(String key) {
		if (bundle == null || key == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
