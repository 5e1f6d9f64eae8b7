/*
 * Empty abstract base that the move controllers extend; it declares no members.
 */
package controller;

public abstract class AbstractController {



}
