/*
 * Checks Playground against a fixed level of 7 rows and 6 columns. The tests cover the round trip
 * to a char array and a string, the player's position, a full solution and deadlock detection.
 * setup builds a fresh Playground before each test, so moves made in one test never reach another.
 */
package priratia.test;

import priratia.exceptions.CantMoveException;
import priratia.exceptions.NotSyntacticalLevelException;
import priratia.game.playground.PlayerGameObject;
import priratia.game.playground.Playground;
import priratia.game.utils.Direction;

import java.awt.Point;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PlaygroundTest {

    /**
     * Rows are indexed by y and columns by x. The '@' sits in row 3, column 2, which testGetPlayer
     * expects as the point (2, 3).
     */
    static char level1[][] = {{'#', '#', '#', '#', ' ', ' '}, {'#', ' ', '.', '#', ' ', ' '}, {'#', ' ', ' ', '#', '#', '#'}, {'#', '*', '@', ' ', ' ', '#'}, {'#', ' ', ' ', '$', ' ', '#'}, {'#', ' ', ' ', '#', '#', '#'}, {'#', '#', '#', '#', ' ', ' '}};

    Playground playground;
    PlayerGameObject player;

    @Before
    public void setup() throws Exception {
        playground = new Playground(level1);
        player = playground.getPlayer();
    }

    @Test
    public void testToCharArray() {

        Assert.assertArrayEquals(level1, playground.toCharArray());
    }

    @Test
    public void testToString() {

        // The rows are joined by newline characters with no trailing newline, and each row keeps
        // its trailing spaces.
        String stringRepresentation = "####  \n# .#  \n#  ###\n#*@  #\n#  $ #\n#  ###\n####  ";

        Assert.assertEquals(stringRepresentation, playground.toString());
    }

    @Test
    public void testFinished() {

        Assert.assertFalse(playground.finished());
        // Each of these 34 moves must succeed. A CantMoveException at any step fails the test
        // before finished() is checked.
        Direction[] steps = {Direction.DOWN, Direction.LEFT, Direction.UP, Direction.RIGHT, Direction.RIGHT, Direction.RIGHT,
                Direction.DOWN, Direction.LEFT, Direction.UP, Direction.LEFT, Direction.LEFT, Direction.DOWN, Direction.DOWN,
                Direction.RIGHT, Direction.UP, Direction.LEFT, Direction.UP, Direction.RIGHT, Direction.UP, Direction.UP,
                Direction.LEFT, Direction.DOWN, Direction.RIGHT, Direction.DOWN, Direction.DOWN, Direction.RIGHT, Direction.RIGHT,
                Direction.UP, Direction.LEFT, Direction.DOWN, Direction.LEFT, Direction.UP, Direction.UP, Direction.DOWN};

        for (int i = 0; i < steps.length; i++) {
            try {
                player.move(steps[i]);
            } catch (CantMoveException e) {
                Assert.fail();
            }
        }
        Assert.assertTrue(playground.finished());
    }

    @Test
    public void testGetPlayer() {

        Point p = new Point(2, 3);
        Assert.assertEquals(p.x, playground.getPlayer().getPosition().x);
        Assert.assertEquals(p.y, playground.getPlayer().getPosition().y);
    }

    @Test
    public void testIsDeadLock() {

        Assert.assertFalse(playground.isDeadLock());

        try {
            // The player moves from (2,3) down to (2,4), then pushes the '$' at (3,4) right to
            // (4,4). There, walls at (5,4) and (4,5) pin the crate in a corner that is not a goal.
            player.move(Direction.DOWN);
            player.move(Direction.RIGHT);
        } catch (CantMoveException e) {
            Assert.fail();
        }

        Assert.assertTrue(playground.isDeadLock());
    }

    @Test(expected = NotSyntacticalLevelException.class)
    public void testIllegalCharacter() throws Exception {

        // 'X' is no Sokoban character, so the level is refused instead of built half filled.
        new Playground(new char[][] {{'#', '#', '#', '#'}, {'#', '@', 'X', '#'}, {'#', '#', '#', '#'}});
    }

}
