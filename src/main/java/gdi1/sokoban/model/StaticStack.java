/*
 * Fixed-size array stack; SP indexes the top element and is -1 when empty, and clear just resets
 * it.
 */
package gdi1.sokoban.model;

public class StaticStack<T> {
	public StaticStack(int size) {
		mem = (T[]) new Object[size];
	}

	public void push(T obj) {
		mem[++SP] = obj;
	}

	public T pop() {
		return mem[SP--];
	}

	public boolean empty() {
		return SP <= -1;
	}

	public void clear() {
		SP = -1;
	}

	int SP = -1;

	private T[] mem = null;
}
