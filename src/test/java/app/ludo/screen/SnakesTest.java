/*
 * Plays the snakes and ladders board. board opens SnakesBoardScreen with the setup statics and a
 * die that shows 1, pawn finds a seat's piece among the board's GridCells, and roll waits until
 * the dice takes a tap before rolling a chosen face. The tests cover a human turn and the bot's,
 * ladders, snakes, extra turns, overshooting the last cell, the result dialog and the escape menu.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.board.GridCell;
import ludo.LudoGame;

class SnakesTest {

	SnakesBoardScreen screen;

	/**
	 * The board as the setup screen opens it; the first player is seat 0.
	 */
	SnakesBoardScreen board(int humans, int bots) {
		start(true);
		LudoGame.turnState = 0;
		LudoGame.humanCount = humans;
		LudoGame.botCount = bots;
		LudoGame.diceRoll = humans + bots;
		// Set before the screen is built, so anything it rolls on opening shows 1.
		LudoGame.random = rolls(1);
		game.setScreen(new SnakesBoardScreen(stage(), game.assetManager));
		screen = (SnakesBoardScreen) game.getScreen();
		return screen;
	}

	GridCell pawn(int seat) {
		for (Actor actor : screen.boardGroup.getChildren()) {
			if (actor instanceof GridCell && ((GridCell) actor).type == seat) {
				return (GridCell) actor;
			}
		}
		return null;
	}

	/**
	 * Waits for the dice to take a tap, then taps it for a roll of face.
	 */
	void roll(int face, float wait) {
		LudoGame.random = rolls(face);
		Actor dice = find("animation");
		// The dice is not touchable during moves or other players' turns, so tapping too early
		// would be lost.
		until(dice::isTouchable, 3);
		tap(dice, wait);
	}

	void bringPawnZeroHome() {
		// 96 + 3 = 99, the last cell, which finishes the pawn.
		pawn(0).value = 96;
		roll(3, 2);
	}

	@Test
	void humanTapsTheDiceAndWalksTheSerpentineThenTheBotPlaysByItself() {
		board(1, 1);
		GridCell you = pawn(0), bot = pawn(1);
		LudoGame.diceSound = mock(Sound.class);
		you.value = 34;
		roll(3, 1.2f);
		assertEquals(37, you.value);
		assertEquals(3, you.gridX);
		assertEquals(2, you.gridY);
		screen.positionForStep(37);
		assertEquals(screen.boardX + 2 * screen.cellSize, screen.stepPosition[0], 0.01f);
		assertEquals(screen.boardY + 3 * screen.cellSize, screen.stepPosition[1], 0.01f);
		// The pawn is drawn 0.075 of a cell inside the corner that positionForStep gives for its
		// cell.
		assertEquals(screen.stepPosition[0] + screen.cellSize * 0.075f, you.getX(), 0.01f);
		assertEquals(screen.stepPosition[1] + screen.cellSize * 0.075f, you.getY(), 0.01f);

		seconds(1);
		verify(LudoGame.diceSound, times(2)).play();
		// A tap while the bot plays is ignored: the dice sound count stays at two.
		tap("animation", 0.2f);
		verify(LudoGame.diceSound, times(2)).play();
		until(() -> bot.value == 2, 3);
		assertEquals(37, you.value);
	}

	@Test
	void laddersLiftSnakesDropASixRollsAgainAndARollPast99IsLost() {
		board(2, 0);
		GridCell one = pawn(0), two = pawn(1);
		one.value = 1;
		roll(3, 2);
		// 1 + 3 = 4, and the ladder there lifts the pawn to 25.
		assertEquals(25, one.value);
		two.value = 51;
		roll(3, 2);
		// 51 + 3 = 54, and the snake there drops the pawn to 26.
		assertEquals(26, two.value);

		roll(6, 2);
		assertEquals(31, one.value);
		// The six took pawn one from 25 to 31 and gave it another roll, so this 3 moves the same
		// pawn to 34 while pawn two stays on 26.
		roll(3, 1.5f);
		assertEquals(34, one.value);
		assertEquals(26, two.value);

		two.value = 97;
		roll(3, 1.5f);
		// 97 + 3 = 100 is past 99, so the roll is lost, the pawn stays on 97 and the turn passes
		// to pawn one, which goes from 34 to 37.
		assertEquals(97, two.value);
		roll(3, 1.5f);
		assertEquals(37, one.value);
	}

	@Test
	void theFirstPawnHomeGetsFirstRankAndTheResultNamesItWithHomeAndReplay() {
		board(1, 1);
		bringPawnZeroHome();
		assertTrue(pawn(0).finished);
		assertTrue(labelsOf(screen.boardGroup.getChildren()).contains("1st|"));
		assertNotNull(screen.resultGroup);
		assertTrue(labelsOf(screen.resultGroup.getChildren()).contains("YOU  WON |"));
		verify(host).showInterstitial();
		tap("retry", 1.5f);
		assertInstanceOf(SnakesBoardScreen.class, game.getScreen());
		assertNotSame(screen, game.getScreen());

		board(1, 1);
		bringPawnZeroHome();
		tap("home", 1);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}

	@Test
	void escapeOpensTheInGameMenuWithSoundNotYesAndFinishOnceAPawnIsHome() {
		board(3, 0);
		seconds(1);
		key(111, 0.6f);
		assertNotNull(screen.menuGroup);
		assertNull(screen.menuGroup.findActor("finish"));
		tap("son", 0.3f);
		assertTrue(LudoGame.soundOn);
		tap("Not", 0.8f);
		assertNull(screen.menuGroup);

		bringPawnZeroHome();
		// With three players the game goes on after one pawn is home, so no result shows until
		// finish is tapped.
		assertNull(screen.resultGroup);
		key(111, 0.6f);
		tap("finish", 1.5f);
		assertNotNull(screen.resultGroup);

		board(2, 0);
		seconds(1);
		key(111, 0.6f);
		tapTwice("Yes", MenuScreen.class);
	}
}
