/*
 * Checks that each screen asks the mock ad host for its banner once, with (false, true): the menu
 * reached by start, the setup screen in each of its three modes, both boards, the tic-tac-toe
 * screen and the puzzle.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Screen;

import ludo.LudoGame;

class AdHostTest {

	void shows(Screen screen) {
		// Clearing first makes the verify below count only the call made by this screen, not
		// earlier ones.
		clearInvocations(host);
		game.setScreen(screen);
		seconds(0.5f);
		verify(host).showBanner(false, true);
	}

	@Test
	void everyScreenAsksTheAdHostForItsBanner() {
		start(true);
		verify(host).showBanner(false, true);
		for (int mode = 0; mode < 3; mode++) {
			LudoGame.moveState = mode;
			shows(new GameSetupScreen(stage(), game.assetManager));
		}
		// The board screens read these statics as the setup screen leaves them, so they are set
		// before those screens are built.
		LudoGame.humanCount = 2;
		LudoGame.diceRoll = 2;
		LudoGame.boardSize = 3;
		shows(new LudoBoardScreen(stage(), game.assetManager));
		shows(new SnakesBoardScreen(stage(), game.assetManager));
		shows(new GameScreen(stage(), game.assetManager));
		shows(new PuzzleScreen(stage(), game.assetManager));
	}
}
