package com.valberen.treasureminerfree;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stones and treasure blocks falling down a dug column, driven through GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class FallTest {
    Play game;
    GameScreen g;

    /** Main menu "Play" → slot 1 → new game; the player stands on the surface. */
    @Before
    public void newGame() throws Exception {
        game = new Play();
        game.start();
        game.frames(300);
        game.tap(480, 190);
        game.frames(40);
        game.tap(400, 270);
        game.frames(120);
        g = GameState.gameState;
        assertEquals(1, g.state);
    }

    /** With the bottom border dug open, a stone and a treasure block come to rest on the last row. */
    @Test
    public void fallingObjectsStopOnTheLastRow() throws Exception {
        int last = TileMap.rows - 1;
        int[] kinds = {3, 107};
        for (int i = 0; i < 2; i++) {
            int col = 10 + 2 * i;
            for (int r = last - 3; r <= last; r++) {
                g.world.tileTypes[col][r] = TileSet.current.randomIndexOfType(2);
                g.world.objectTypes[col][r] = 0;
            }
            g.world.objectTypes[col][last - 3] = TileSet.current.firstIndexOfType(kinds[i]);
            ColumnProcessor.processColumn(col, last - 2);
        }
        game.frames(150);
        assertEquals(3, TileSet.current.typeOf(g.world.objectTypes[10][last]));
        assertEquals(107, TileSet.current.typeOf(g.world.objectTypes[12][last]));
    }
}
