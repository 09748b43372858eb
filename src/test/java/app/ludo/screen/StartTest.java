package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ludo.LudoGame;

class StartTest {

	@Test
	void loadingScreenFillsItsBarWhileEveryImageLoadsThenFadesToTheMenu() {
		start(false);
		assertInstanceOf(LoadingScreen.class, game.getScreen());
		LoadingScreen loading = (LoadingScreen) game.getScreen();
		assertTrue(game.board.isLoaded(LudoGame.assetDir + LudoGame.backgroundFile));
		until(() -> loading.progress > 0.3f, 30);
		assertTrue(loading.progress < 1);
		until(() -> game.getScreen() != loading, 30);
		assertEquals(1f, loading.progress);
		assertInstanceOf(MenuScreen.class, game.getScreen());
		for (String file : LoadingScreen.imageFiles) {
			assertTrue(game.board.isLoaded(LudoGame.assetDir + file), file);
		}
	}
}
