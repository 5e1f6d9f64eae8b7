package priratia.network.container;

/**
 * Abstract superclass of all NetworkContainer.
 * 
 */
public abstract class NetworkContainer {

  /**
   * Abstract so every container must supply its own toString for logging.
   */
  public abstract String toString();
}
