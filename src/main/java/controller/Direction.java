/*
 * Four move directions; AbstractMoveController maps each one to a one-cell offset and to its
 * opposite.
 */
package controller;

public enum Direction {UP,DOWN,LEFT,RIGHT};
