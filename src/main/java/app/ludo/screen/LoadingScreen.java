/*
 * Shows a loading screen that fills a progress bar while the AssetManager streams in the game's
 * textures, then fades to MenuScreen. The constructor attaches one group to the given stage and
 * another to LudoGame.overlayStage. show loads the three images this screen needs right away,
 * builds the background, frame and sliding bar, and then queues imageFiles. Each unpaused render
 * advances loading by one update and moves the bar. Once progress reaches 1, a fade action swaps
 * in MenuScreen, and the resulting hide removes both groups.
 */
package app.ludo.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.Texture;
import game.board.SlidingRegion;
import game.board.WidgetFactory;
import ludo.LudoGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;

public class LoadingScreen extends InputAdapter implements Screen {

	private Group stageGroup;

	public Label progressLabel;

	private SlidingRegion progressBar;
	float progress;
	boolean paused;
	private Stage stage;
	private AssetManager assetManager;
	private Group overlayGroup;

	private InputMultiplexer inputHandler;

	/**
	 * Queued under LudoGame.assetDir by show; MenuScreen later looks up player0.png to player3.png
	 * and btn0.png from this set by the same paths.
	 */
	public static String[] imageFiles = { "trans2.png", "snake.jpg", "arsn.png", "board1.png", "dialog0.png",
			"award.png", "battle1.png", "battle2.png", "battle3.png", "battle4.png", "panel.png", "dark.png",
			"tick.png", "bspot1.png", "sign.png", "title.png", "white.png", "1.png", "2.png", "3.png", "4.png",
			"5.png", "6.png", "spr0.png", "spr1.png", "spr2.png", "spr3.png", "spr4.png", "spr5.png", "rect.png",
			"in1.png", "vert.png", "hori.png", "player0.png", "player1.png", "player2.png", "player3.png", "t1.png",
			"t2.png", "blk.png", "btn0.png" };

	public LoadingScreen(AssetManager assetManager, final Stage stage) {

		this.stage = stage;
		this.assetManager = assetManager;
		stageGroup = new Group();
		stage.addActor(stageGroup);
		inputHandler = new InputMultiplexer();
		inputHandler.addProcessor(stage);
		// The stage is added before this screen, so its actors see input first and keyDown here
		// only gets events the stage left unhandled.
		inputHandler.addProcessor(this);
		overlayGroup = new Group();
		LudoGame.overlayStage.addActor(overlayGroup);
	}

	/**
	 * Only queues each texture at dir plus name; nothing is read until the AssetManager is
	 * updated, which render does once per unpaused frame.
	 */
	public static void loadAssets(String dir, String[] assets, AssetManager assetManager) {
		for (int i = 0; i < assets.length; i++) {
			assetManager.load(dir + assets[i], Texture.class);
		}

	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(inputHandler);
		// Catching the back key, together with keyDown returning true, keeps the back button from
		// leaving while loading runs.
		Gdx.input.setCatchBackKey(true);

		assetManager.load(LudoGame.assetDir + LudoGame.backgroundFile, Texture.class);
		assetManager.load(LudoGame.assetDir + "pg1.png", Texture.class);
		assetManager.load(LudoGame.assetDir + "pg2.png", Texture.class);
		// finishLoading blocks until the three textures are ready, because the widgets built just
		// below need them at once.
		assetManager.finishLoading();
		assetManager.update();

		WidgetFactory.addPathImage(overlayGroup, LudoGame.assetDir + LudoGame.backgroundFile, 0, 0,
				LudoGame.designWidth, LudoGame.designHeight, 1, 1, true, Touchable.disabled, assetManager);

		WidgetFactory.addTintedImage(stageGroup, LudoGame.assetDir + "pg1.png", Color.WHITE,
				LudoGame.designWidth * .205f, LudoGame.designHeight * 0.53f, LudoGame.designWidth * .59f,
				LudoGame.designWidth * .08f, 1, 1, true, Touchable.disabled, assetManager);
		// The bar sits just inside the pg1.png frame: 0.0025 design widths right and up, and 0.005
		// design widths narrower and lower.
		progressBar = new SlidingRegion(stageGroup, WidgetFactory.loadTexture(LudoGame.assetDir + "pg2.png", assetManager),
				LudoGame.designWidth * .2075f,
				LudoGame.designHeight * 0.53f + LudoGame.designWidth * .0025f, LudoGame.designWidth * .585f,
				LudoGame.designWidth * .075f);

		// Queued last, after the screen's own images are loaded, so the progress that render
		// reports covers imageFiles.
		loadAssets(LudoGame.assetDir, imageFiles, assetManager);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// After the viewport update, the camera is pinned at (360, 640), so the view stays on that
		// point whatever the window size.
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	/**
	 * Clears and detaches both groups but leaves the shared stage and overlay stage for the next
	 * screen; hide calls this.
	 */
	public void dispose() {

		if (stageGroup != null) {
			stageGroup.clear();
			stageGroup.remove();
		}

		if (overlayGroup != null) {
			overlayGroup.clear();
			overlayGroup.remove();
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// clear the color buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// While paused, neither stage acts and loading does not advance, but the last frame is
		// still drawn.
		if (!paused) {
			LudoGame.overlayStage.act();
			stage.act();
			assetManager.update();
		}
		// The overlay stage is drawn first, so its background lies beneath the main stage.
		LudoGame.overlayStage.draw();
		stage.draw();
		progress = assetManager.getProgress();
		if (progressLabel != null) {
			// The cast truncates, so progress 0.456 shows as "45 % ".
			progressLabel.setText((int) (assetManager.getProgress() * 100) + " % ");
		}
		if (progressBar != null) {
			// The bar's x is progress times its width; with width 300 at progress 0.4 it slides to
			// x 120.
			progressBar.setAnimatedPosition(progress * progressBar.getWidth(), progressBar.getY());
		}

		// The empty-actions check stops the fade sequence from being added again every frame while
		// it runs. After the 0.5 s fade-out, MenuScreen gets the same stage and asset manager, and
		// the trailing fadeIn restores the group's alpha.
		if (assetManager.getProgress() == 1f && stageGroup.getActions().size == 0) {
			stageGroup.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {

				@Override
				public void run() {
					stageGroup.clear();
					LudoGame.instance.setScreen(new MenuScreen(stage, assetManager));

				}
			}), Actions.fadeIn(0.5f)));

		}

	}

	@Override
	public boolean keyDown(int keycode) {
		// Consumes every key, including back.
		return true;
	}

}
