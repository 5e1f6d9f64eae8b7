/*
 * Binds each UI variant to the class that implements it and to a string identifier, and maps an
 * identifier back to its variant through a static map filled once when the enum is initialised.
 * Several variants share a class: both server variants use MenuUiServer, and Default and GuiMenu
 * both use MenuUi.
 */
package priratia.controller;

import priratia.ui.UserInterface;
import priratia.ui.gui.menu.MenuUi;
import priratia.ui.gui.menu.network.MenuUiClientMultiPlayer;
import priratia.ui.gui.menu.network.MenuUiClientSpectator;
import priratia.ui.gui.menu.network.MenuUiServer;
import priratia.ui.test.DummyUI;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum EnumUiTypes {

	Default(MenuUi.class, "default"),
	DefaultClientMultiPlayer(MenuUiClientMultiPlayer.class, "defaultClientMultiplayer"),
	DefaultClientSpectator(MenuUiClientSpectator.class, "defaultClientSpectator"),
	DefaultServerMultiPlayer(MenuUiServer.class, "defaultServerMultiplayer"),
	DefaultServerSpectator(MenuUiServer.class, "defaultServerSpectator"),
	GuiMenu(MenuUi.class, "guiMenu"),
	DUMMY(DummyUI.class, "dummy");

	private Class<? extends UserInterface> myType;
	private String myIdentifier;

	EnumUiTypes(Class<? extends UserInterface> newType, String newIdentifier) {
		myType = newType;
		myIdentifier = newIdentifier;
	}

	public Class<? extends UserInterface> getType() {
		return myType;
	}

	public String getIdentififer() {
		return myIdentifier;
	}

	/**
	 * Filled by the static block below, which runs after all constants exist; identifiers must
	 * stay unique, since a duplicate would let the later constant in declaration order overwrite
	 * the earlier one.
	 */
	public static final Map<String, EnumUiTypes> LOOKUP = new HashMap<String, EnumUiTypes>();

	static {
		for (EnumUiTypes entry : EnumSet.allOf(EnumUiTypes.class)) {
			LOOKUP.put(entry.getIdentififer(), entry);
		}
	}

	/**
	 * Returns null for an unknown identifier; matching is case-sensitive, so "guiMenu" gives
	 * GuiMenu but "GuiMenu" gives null.
	 */
	public static EnumUiTypes get(String ident) {
		return LOOKUP.get(ident);
	}
}
