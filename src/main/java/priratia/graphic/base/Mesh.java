/*
 * Wraps a display list id, passing it unchanged to the DisplayList superclass.
 */
package priratia.graphic.base;

import priratia.graphic.DisplayList;

public class Mesh extends DisplayList {
	public Mesh(int displayList) {
		super(displayList);
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
