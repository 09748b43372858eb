/*
 * Drives the game from a cold start through the loading screen, checking that the background is
 * loaded before the bar starts moving. It then waits for progress to pass 0.3 while staying below
 * 1 and checks that the bar is part drawn. Last, it waits for the screen to change and checks for
 * full progress, a MenuScreen and every image in LoadingScreen.imageFiles loaded.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.board.SlidingRegion;
import ludo.LudoGame;

class StartTest {

	@Test
	void loadingScreenFillsItsBarWhileEveryImageLoadsThenFadesToTheMenu() {
		start(false);
		assertInstanceOf(LoadingScreen.class, game.getScreen());
		LoadingScreen loading = (LoadingScreen) game.getScreen();
		assertTrue(game.assetManager.isLoaded(LudoGame.assetDir + LudoGame.backgroundFile));
		until(() -> loading.progress > 0.3f, 30);
		assertTrue(loading.progress < 1);
		SlidingRegion bar = null;
		// Keeps the last SlidingRegion among the children of the root's first group, so the
		// assertion below fails with a NullPointerException if no bar exists.
		for (Actor actor : ((Group) stage().getRoot().getChild(0)).getChildren()) {
			bar = actor instanceof SlidingRegion ? (SlidingRegion) actor : bar;
		}
		// A part-filled bar draws a width strictly between zero and its full width.
		assertTrue(bar.drawWidth > 0 && bar.drawWidth < bar.width);
		until(() -> game.getScreen() != loading, 30);
		assertEquals(1f, loading.progress);
		assertInstanceOf(MenuScreen.class, game.getScreen());
		for (String file : LoadingScreen.imageFiles) {
			assertTrue(game.assetManager.isLoaded(LudoGame.assetDir + file), file);
		}
	}
}
