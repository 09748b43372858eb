/*
 * Drives the main menu opened by start: the sound button, the exit dialog reached by Escape or the
 * exit button with its not, rate and yes buttons, and the tiles that open each game.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import ludo.LudoGame;

class MenuTest {

	MenuScreen menu;

	@BeforeEach
	void toMenu() {
		start(true);
		menu = (MenuScreen) game.getScreen();
		seconds(1);
	}

	@Test
	void soundButtonFlipsSoundOnAndSoundsPlayOnlyWhileItIsFalse() {
		verify(host).showBanner(false, true);
		LudoGame.clickSound = mock(Sound.class);
		Actor button = find("son");
		tap(button, 0.3f);
		assertTrue(LudoGame.soundOn);
		assertEquals("soff", button.getName());
		assertEquals(Color.DARK_GRAY, button.getColor());
		// Only the first tap plays the click, made while soundOn was still false; after the second
		// tap the count is still one.
		verify(LudoGame.clickSound).play();
		tap(button, 0.3f);
		assertFalse(LudoGame.soundOn);
		assertEquals("son", button.getName());
		assertEquals(Color.WHITE, button.getColor());
		verify(LudoGame.clickSound).play();
	}

	@Test
	void escapeOpensTheExitDialogWhoseNotCloses() {
		key(111, 0.6f);
		assertNotNull(menu.dialogGroup);
		tap("not", 0.8f);
		assertNull(menu.dialogGroup);
		// Closing the dialog makes the menu answer touches again, as the tap on son that follows
		// shows.
		assertEquals(Touchable.childrenOnly, menu.menuGroup.getTouchable());
		tap("son", 0.3f);
		assertTrue(LudoGame.soundOn);
		tap("soff", 0.3f);
		key(111, 0.6f);
		assertNotNull(menu.dialogGroup);
	}

	@Test
	void rateOpensTheHostsStoreLinkAndClosesTheDialog() {
		when(host.getStoreLink()).thenReturn("https://store.example/ludo");
		tap("exit", 0.8f);
		tap("rate", 0.8f);
		verify(Gdx.net).openURI("https://store.example/ludo");
		assertNull(menu.dialogGroup);
	}

	@Test
	void yesQuitsTheApplication() {
		tap("exit", 0.8f);
		tap("yes", 0.6f);
		verify(Gdx.app).exit();
	}

	@Test
	void theFourTilesOpenTheirGames() {
		String[] tiles = { "ludo", "snake", "tic" };
		for (int i = 0; i < tiles.length; i++) {
			tap(tiles[i], 0.8f);
			assertInstanceOf(GameSetupScreen.class, game.getScreen());
			// The ludo, snake and tic tiles set moveState 0, 1 and 2 and go to the setup screen;
			// the number tile opens the puzzle directly with moveState 3.
			assertEquals(i, LudoGame.moveState);
			tap("back", 0.8f);
			assertInstanceOf(MenuScreen.class, game.getScreen());
		}
		tap("number", 0.8f);
		assertInstanceOf(PuzzleScreen.class, game.getScreen());
		assertEquals(3, LudoGame.moveState);
	}
}
