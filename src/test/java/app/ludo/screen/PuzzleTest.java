/*
 * Plays the 15-puzzle screen from the menu's number tile. grid holds tile numbers by row and
 * column with 0 for the blank, and each NumberedImage keeps its own row and column. The tests
 * slide tiles, read the clock label, force a one-move finish to check the solved dialog and best
 * time, check the shuffle's parity and checkSolved, and use the quit dialog.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.board.NumberedImage;
import ludo.LudoGame;

class PuzzleTest {

	PuzzleScreen screen;

	PuzzleScreen puzzle() {
		start(true);
		tap("number", 0.8f);
		screen = (PuzzleScreen) game.getScreen();
		return screen;
	}

	/**
	 * Finds tiles by the row and column they hold, not by where they are drawn.
	 */
	NumberedImage tileAt(int row, int column) {
		for (Actor actor : screen.tilesGroup.getChildren()) {
			if (actor instanceof NumberedImage && ((NumberedImage) actor).row == row && ((NumberedImage) actor).column == column) {
				return (NumberedImage) actor;
			}
		}
		return null;
	}

	/**
	 * The clock's label: the one after "Time" on the board.
	 */
	String clock() {
		boolean next = false;
		for (Actor actor : screen.boardGroup.getChildren()) {
			if (actor instanceof Label) {
				if (next) {
					return ((Label) actor).getText().toString();
				}
				next = "Time".contentEquals(((Label) actor).getText());
			}
		}
		return null;
	}

	/**
	 * Lays the tiles out one move from solved, 15 right of its cell and the blank at (3, 2), and
	 * slides 15 in.
	 */
	void solve() {
		for (Actor actor : screen.tilesGroup.getChildren()) {
			if (actor instanceof NumberedImage) {
				NumberedImage tile = (NumberedImage) actor;
				// Tile n goes to cell n - 1 in reading order, except 15, which takes the last cell
				// (3, 3), leaving (3, 2) blank; tapping the tile at (3, 3) then slides 15 into (3,
				// 2) and completes the order.
				int cell = tile.number == 15 ? 15 : tile.number - 1;
				tile.row = (byte) (cell / 4);
				tile.column = (byte) (cell % 4);
				screen.grid[tile.row][tile.column] = tile.number;
			}
		}
		screen.grid[3][2] = 0;
		tap(tileAt(3, 3), 1);
	}

	@Test
	void aTileBesideTheBlankSlidesIntoItAndOtherTilesStay() {
		puzzle();
		// Each deal leaves the blank in the bottom-right cell.
		assertEquals(0, screen.grid[3][3]);
		NumberedImage tile = tileAt(3, 2);
		byte number = tile.number;
		tap(tile, 0.5f);
		assertEquals(number, screen.grid[3][3]);
		assertEquals(0, screen.grid[3][2]);
		assertEquals(3, tile.column);
		// The moved tile ends three column widths right of column 0: column 1's x plus two steps.
		assertEquals(tileAt(3, 1).getX() + 2 * (tileAt(3, 1).getX() - tileAt(3, 0).getX()), tile.getX(), 0.01f);

		NumberedImage corner = tileAt(0, 0);
		byte[][] before = { screen.grid[0].clone(), screen.grid[1].clone(), screen.grid[2].clone(), screen.grid[3].clone() };
		tap(corner, 0.5f);
		// A tile not beside the blank leaves the grid unchanged and the tiles still take touches.
		assertArrayEquals(before, screen.grid);
		assertEquals(Touchable.enabled, screen.tilesGroup.getTouchable());
	}

	@Test
	void solvingShowsTheTimeStopsTheClockKeepsTheBestTimeWithReplayAndHome() {
		puzzle();
		// A best score of 0 counts as none, so the first solve sets it.
		LudoGame.bestScore = 0;
		seconds(3.2f);
		// The clock shows whole seconds: 3.2 s reads as "00 : 03".
		assertEquals("00 : 03", clock());
		solve();
		assertNotNull(screen.solvedGroup);
		verify(host).showInterstitial();
		assertEquals(3, LudoGame.bestScore);
		seconds(2);
		// The clock stops once solved: two seconds on it still reads 03.
		assertEquals("00 : 03", clock());
		assertTrue(labelsOf(screen.solvedGroup.getChildren()).contains("Time Taken|00 : 03|"));

		tap("replay", 1);
		assertNotSame(screen, game.getScreen());
		screen = (PuzzleScreen) game.getScreen();
		seconds(5.3f);
		solve();
		// A 5 s solve does not replace the best of 3 s.
		assertEquals(3, LudoGame.bestScore);
		tap("replay", 1);
		screen = (PuzzleScreen) game.getScreen();
		LudoGame.bestScore = 9;
		seconds(2.1f);
		solve();
		// A best of 9 is replaced by the 2 s solve, since lower is better.
		assertEquals(2, LudoGame.bestScore);
		tap("home", 1);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}

	@Test
	void everyDealHasAnEvenNumberOfInversionsSoItCanBeSolved() {
		puzzle();
		for (int deal = 0; deal < 20; deal++) {
			assertEquals(0, screen.grid[3][3]);
			int inversions = 0;
			// Counts pairs out of order among the 15 cells before the blank's corner; with the
			// blank there, an even count is the known condition for a solvable 15-puzzle.
			for (int a = 0; a < 15; a++) {
				for (int b = a + 1; b < 15; b++) {
					if (screen.grid[a / 4][a % 4] > screen.grid[b / 4][b % 4]) {
						inversions++;
					}
				}
			}
			assertEquals(0, inversions % 2);
			screen.tilesGroup.clear();
			// Clearing the tiles and calling buildBoard deals again on the same screen.
			screen.buildBoard();
		}
	}

	@Test
	void checkSolvedWantsOneToFifteenInReadingOrder() {
		puzzle();
		byte[][][] unsolved = {
				{ { 1, 2, 3, 4 }, { 5, 6, 7, 8 }, { 9, 10, 11, 12 }, { 13, 15, 14, 0 } },
				{ { 0, 1, 2, 3 }, { 4, 5, 6, 7 }, { 8, 9, 10, 11 }, { 12, 13, 14, 15 } },
				{ { 1, 2, 3, 4 }, { 5, 6, 7, 8 }, { 9, 10, 11, 12 }, { 13, 14, 0, 15 } },
				{ { 15, 14, 13, 12 }, { 11, 10, 9, 8 }, { 7, 6, 5, 4 }, { 3, 2, 1, 0 } } };
		for (byte[][] grid : unsolved) {
			screen.grid = grid;
			assertFalse(screen.checkSolved());
		}
		screen.grid = new byte[][] { { 1, 2, 3, 4 }, { 5, 6, 7, 8 }, { 9, 10, 11, 12 }, { 13, 14, 15, 0 } };
		assertTrue(screen.checkSolved());
	}

	@Test
	void escapeOrBackOpensTheQuitDialogWhichStopsTheClockWithSoundNotAndYes() {
		puzzle();
		seconds(1.1f);
		key(111, 0.7f);
		assertNotNull(screen.quitGroup);
		seconds(3);
		// The quit dialog stops the clock: 3 more seconds still read 01.
		assertEquals("00 : 01", clock());
		tap("son", 0.3f);
		assertTrue(LudoGame.soundOn);
		tap("Not", 0.7f);
		assertNull(screen.quitGroup);
		assertEquals(Touchable.childrenOnly, screen.boardGroup.getTouchable());
		seconds(1.1f);
		// After Not the clock runs again, reaching 02 after another 1.1 s.
		assertEquals("00 : 02", clock());

		tap("back", 1);
		assertNotNull(screen.quitGroup);
		tap("Yes", 1);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}
}
