/*
 * Plays tic-tac-toe through GameScreen's static state: grid cells hold -1 when empty, or the mark
 * of player 0 or 1. board resets that state with a fresh GameScreen, and setGrid swaps in a
 * prepared grid. The tests then tap cells, call advanceTurn or hasWinningLine, and read the grid,
 * currentPlayer and the match counters in LudoGame.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import game.board.DigitImage;
import ludo.LudoGame;

class TicTacToeTest {

	/**
	 * Kept pointing at the shown GameScreen, so it is reassigned after replay and reset build new
	 * screens.
	 */
	GameScreen screen;

	/**
	 * The board as the setup screen opens it, player 0 (the human) to move first.
	 */
	GameScreen board(int players, int size) {
		start(true);
		LudoGame.humanCount = players;
		// Players always total two, so board(1, n) pits the human against the computer as player
		// 1, and board(2, n) has two humans.
		LudoGame.botCount = 2 - players;
		LudoGame.boardSize = size;
		LudoGame.playerNames = new String[] { "t1", "t2" };
		LudoGame.random = rolls(1);
		game.setScreen(new GameScreen(stage(), game.assetManager));
		screen = (GameScreen) game.getScreen();
		return screen;
	}

	/**
	 * Linear search of the cell group by coordinates; returns null when no DigitImage matches.
	 */
	DigitImage cell(int row, int column) {
		for (Actor actor : screen.cellGroup.getChildren()) {
			if (actor instanceof DigitImage && ((DigitImage) actor).row == row && ((DigitImage) actor).column == column) {
				return (DigitImage) actor;
			}
		}
		return null;
	}

	static int marks(int player) {
		int count = 0;
		for (int[] row : GameScreen.grid) {
			for (int value : row) {
				count += value == player ? 1 : 0;
			}
		}
		return count;
	}

	static void setGrid(int[][] grid) {
		GameScreen.grid = grid;
		// Sets both rows and cols from grid.length, so only square grids are supported here.
		GameScreen.rows = GameScreen.cols = grid.length;
	}

	@Test
	void aHumanTapMarksAnEmptyCellAndPassesTheTurnButNotAPlayedCellNorOnTheComputersTurn() {
		board(1, 3);
		tap(cell(1, 1), 0.6f);
		assertEquals(0, GameScreen.grid[1][1]);
		assertEquals(1, GameScreen.currentPlayer);
		// The computer is to move, so this tap is ignored; after the wait each side has one mark
		// and the turn is back with player 0.
		tap(cell(0, 0), 1);
		assertEquals(1, marks(0));
		assertEquals(1, marks(1));
		assertEquals(0, GameScreen.currentPlayer);
		tap(cell(1, 1), 0.6f);
		assertEquals(1, marks(0));
		assertEquals(0, GameScreen.currentPlayer);
	}

	@Test
	void theComputerTakesItsWinningCellElseBlocksThePlayersNearestLine() {
		board(1, 3);
		int total = LudoGame.ticTotal;
		// Player 0 threatens row 0, so the computer, holding only the centre, blocks at (0,2). No
		// match ends, so ticTotal is unchanged.
		setGrid(new int[][] { { 0, 0, -1 }, { -1, 1, -1 }, { -1, -1, -1 } });
		screen.advanceTurn(true);
		seconds(1);
		assertEquals(1, GameScreen.grid[0][2]);
		assertEquals(total, LudoGame.ticTotal);

		// Now the computer can complete row 0 at (0,2), so it wins there rather than blocking row
		// 1 at (1,2), and the match counts.
		setGrid(new int[][] { { 1, 1, -1 }, { 0, 0, -1 }, { 0, -1, -1 } });
		screen.advanceTurn(true);
		seconds(1);
		assertEquals(1, GameScreen.grid[0][2]);
		assertEquals(total + 1, LudoGame.ticTotal);

		// no line is left open for the player, and one cell wins
		board(1, 3);
		setGrid(new int[][] { { 0, 0, 1 }, { 1, 1, 0 }, { -1, 0, 1 } });
		screen.advanceTurn(true);
		seconds(1);
		assertEquals(1, GameScreen.grid[2][0]);
		// ticTotal persists across the new board, so the count keeps rising from the first value
		// read.
		assertEquals(total + 2, LudoGame.ticTotal);
	}

	@Test
	void aFullRowColumnOrDiagonalWinsOnThreeAndFourButNotABrokenOne() {
		board(2, 3);
		for (int n = 3; n <= 4; n++) {
			// For n = 4 the column is index 2 and the anti-diagonal runs (0,3), (1,2), (2,1),
			// (3,0).
			int[][] row = new int[n][], column = new int[n][], diagonal = new int[n][], anti = new int[n][];
			for (int i = 0; i < n; i++) {
				row[i] = new int[] { 1, i };
				column[i] = new int[] { i, n - 2 };
				diagonal[i] = new int[] { i, i };
				anti[i] = new int[] { i, n - 1 - i };
			}
			for (int[][] line : new int[][][] { row, column, diagonal, anti }) {
				int[][] grid = new int[n][n];
				for (int[] cells : grid) {
					java.util.Arrays.fill(cells, -1);
				}
				setGrid(grid);
				for (int[] c : line) {
					grid[c[0]][c[1]] = 0;
				}
				assertTrue(screen.hasWinningLine());
				// Changing the last cell to the other mark, and then to empty, must each break the
				// line.
				grid[line[n - 1][0]][line[n - 1][1]] = 1;
				assertFalse(screen.hasWinningLine());
				grid[line[n - 1][0]][line[n - 1][1]] = -1;
				assertFalse(screen.hasWinningLine());
			}
		}
	}

	@Test
	void aFullBoardDrawsAndTheDialogShowsTheTalliesWithHomeReplayAndReset() {
		board(2, 3);
		LudoGame.ticTotal = 10;
		LudoGame.tic0Wins = 4;
		LudoGame.ticDraws = 3;
		// Players alternate starting with 0, giving 0 the cells (0,0), (0,2), (1,0), (2,1) and
		// (2,2). Neither side completes a line, so the ninth move fills the board as a draw.
		int[][] moves = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 1 }, { 1, 0 }, { 2, 0 }, { 2, 1 }, { 1, 2 }, { 2, 2 } };
		for (int[] move : moves) {
			tap(cell(move[0], move[1]), 0.6f);
		}
		seconds(1);
		assertEquals(11, LudoGame.ticTotal);
		assertEquals(4, LudoGame.ticDraws);
		String dialog = labelsOf(find("replay").getParent().getChildren());
		assertTrue(dialog.contains("Match   Draw|"), dialog);
		// The third tally, 3, equals 11 matches minus 4 wins minus 4 draws.
		assertTrue(dialog.contains("|11|4|3|4|"), dialog);

		tap("replay", 1);
		assertInstanceOf(GameScreen.class, game.getScreen());
		assertNotSame(screen, game.getScreen());
		screen = (GameScreen) game.getScreen();
		assertEquals(-1, GameScreen.grid[0][0]);
		tap("reset", 1);
		assertNotSame(screen, game.getScreen());
		screen = (GameScreen) game.getScreen();
		setGrid(new int[][] { { 1, 1, -1 }, { 0, 0, -1 }, { 0, -1, -1 } });
		// After reset player 0 moves first, and (1,2) completes row 1 for a win.
		tap(cell(1, 2), 1.5f);
		assertTrue(labelsOf(find("home").getParent().getChildren()).contains("'0'   Win|"));
		tap("home", 1);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}

	@Test
	void escapeOpensThePauseDialogWithSoundNotAndYes() {
		board(2, 4);
		seconds(0.5f);
		key(111, 0.7f);
		tap("son", 0.3f);
		assertTrue(LudoGame.soundOn);
		tap("Not", 1);
		assertFalse(screen.busy);
		tap("back", 1);
		tap("Yes", 1.5f);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}
}
