package priratia;

import priratia.gobjects.GameObject;

/**
 * Listeneintrag mit den Werten f und g, Vorgaenger und zugehoerigem Objekt.
 */
public class listEntry {
	protected int f;
	protected listEntry parent;
	protected int g;
	protected GameObject obj;

	/**
	 * Stores the values exactly as given; none of them is checked.
	 */
	public listEntry(int f, listEntry parent, int g, GameObject obj) {
		this.f = f;
		this.parent = parent;
		this.g = g;
		this.obj = obj;
	}

}
