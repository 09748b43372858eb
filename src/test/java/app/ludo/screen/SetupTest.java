/*
 * Steps through the setup screen for each game from the menu tiles and checks the statics it
 * leaves for the board it starts: rules, player counts, colour, tic-tac-toe mode, token and board
 * size, plus the title card's rate button and Escape.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import ludo.LudoGame;

class SetupTest {

	GameSetupScreen setup(String tile) {
		start(true);
		tap(tile, 0.8f);
		return (GameSetupScreen) game.getScreen();
	}

	@Test
	void ludoSetupPicksRulesPlayersBotsAndColourThenStartsTheBoard() {
		GameSetupScreen setup = setup("ludo");
		tap("challenge", 0.3f);
		assertEquals(2, LudoGame.selectedIndex);
		assertTrue(setup.hintLabel.getText().toString().contains("JOINT TOKEN"));
		tap("2 p", 0.3f);
		tap("1 b", 0.3f);
		Actor swatch = find("color");
		// Each tap on the swatch moves turnState on by one and paints the swatch that colour,
		// going from 3 back to 0.
		int[] cycle = { 0, 1, 2, 3, 0 };
		for (int turn : cycle) {
			tap(swatch, 0.3f);
			assertEquals(turn, LudoGame.turnState);
			assertEquals(LudoGame.ringColors[turn], swatch.getColor());
		}
		tapTwice("start", LudoBoardScreen.class);
		// Two humans and one bot leave diceRoll at 3, the player count the board reads; the double
		// tap on start must open a single board.
		assertEquals(3, LudoGame.diceRoll);
		verify(host).showInterstitial();
	}

	@Test
	void snakesSetupStartsTheBoardWithHumansPlusBots() {
		setup("snake");
		tap("1 p", 0.3f);
		tap("1 b", 0.3f);
		tap("color", 0.3f);
		tap("start", 0.8f);
		assertInstanceOf(SnakesBoardScreen.class, game.getScreen());
		assertEquals(2, LudoGame.diceRoll);
	}

	@Test
	void ticTacToeSetupPicksModeTokenAndBoard() {
		setup("tic");
		tap("1 player", 0.3f);
		tap("t2", 0.3f);
		tap("board4", 0.3f);
		tap("start", 0.8f);
		assertInstanceOf(GameScreen.class, game.getScreen());
		assertEquals(4, LudoGame.boardSize);
		assertEquals(1, LudoGame.humanCount);
		// Picking token t2 puts it first, swapping the two names.
		assertArrayEquals(new String[] { "t2", "t1" }, LudoGame.playerNames);
	}

	@Test
	void titleCardRatesAndLeavesTheScreenAnsweringThenEscapeReturnsToTheMenu() {
		setup("ludo");
		when(host.getStoreLink()).thenReturn("https://store.example/ludo");
		tap("rate", 0.3f);
		verify(Gdx.net).openURI("https://store.example/ludo");
		tap("quick", 0.3f);
		assertEquals(1, LudoGame.selectedIndex);
		// Escape on the setup screen goes back to the menu.
		key(111, 0.8f);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}
}
