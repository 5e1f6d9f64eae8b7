package priratia.logic.event;

/**
 * A player or level event (e.g. the player completed a level, or moved a step), handed to a
 * {@link LevelListener}. It carries no data.
 */
public class LevelEvent {
}
