/*
 * Shows the main menu: four mode tiles, a sound toggle and an exit button on the shared stage,
 * over a background on LudoGame.overlayStage. One touch listener on the menu group finds the
 * tapped actor and plays a short press animation on it and its label. It then branches on the
 * actor's name to toggle sound, open the store link, open the exit dialog or fade to the next
 * screen. The busy flag and the groups' touchable states block new input while an animation or
 * transition runs, and are reset when it completes. Back or Escape opens the same exit dialog as
 * the exit button.
 */
package app.ludo.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.board.WidgetFactory;
import ludo.LudoGame;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;

public class MenuScreen extends InputAdapter implements Screen {

	public Stage stage;
	public AssetManager assetManager;

	boolean paused;

	Group menuGroup;
	Group dialogGroup;
	Group extraGroup;
	/**
	 * True while a button press, the dialog or a screen change is in progress; keyDown ignores
	 * back presses while it is set.
	 */
	boolean busy;
	private Group backgroundGroup;

	/**
	 * The groups are created here but filled in show; the background group goes on the overlay
	 * stage so it draws beneath the menu.
	 */
	public MenuScreen(Stage stage, AssetManager assetManager) {

		this.stage = stage;
		this.assetManager = assetManager;
		menuGroup = new Group();
		stage.addActor(menuGroup);

		backgroundGroup = new Group();
		LudoGame.overlayStage.addActor(backgroundGroup);

	}

	/**
	 * Runs when LudoGame sets another screen: calls the onHide hook, clears busy, then removes all
	 * groups.
	 */
	@Override
	public void hide() {
		onHide();
		busy = false;
		dispose();

	}

	public void onHide() {

	}

	/**
	 * Builds the exit dialog and slides it in. It does nothing while a dialog already exists, so
	 * repeated back presses or taps cannot stack dialogs.
	 */
	public void showExitDialog() {

		if (dialogGroup == null) {
			dialogGroup = new Group();
			stage.addActor(dialogGroup);
			// The menu stops taking touches while the dialog is open, and the dialog itself
			// ignores touches until its slide-in ends.
			menuGroup.setTouchable(Touchable.disabled);
			dialogGroup.setTouchable(Touchable.disabled);
			// Starts one scaled design width off to the left; the action below moves it to x 0
			// over 0.5 s.
			dialogGroup.setPosition(-LudoGame.designWidth * LudoGame.uiScale, 0);
			// The dark image spans twice the scaled design size from a negative offset, so it
			// covers everything around the dialog; it is shown only after the slide-in.
			final Image darkBackground = WidgetFactory.addNamedImage(dialogGroup, LudoGame.assetDir + "dark.png",
					-LudoGame.uiScale * LudoGame.designWidth, -LudoGame.uiScale * LudoGame.designHeight,
					2 * LudoGame.uiScale * LudoGame.designWidth, 2 * LudoGame.uiScale * LudoGame.designHeight, 1, false,
					Touchable.disabled, null, assetManager);
			WidgetFactory.addTintedImage(dialogGroup, LudoGame.assetDir + "dialog0.png", Color.WHITE,
					0.025f * LudoGame.designWidth, 0.380f * LudoGame.designHeight, 0.95f * LudoGame.designWidth,
					0.5f * LudoGame.designWidth, 1, 1, true, Touchable.enabled, assetManager);
			WidgetFactory.addLabel(dialogGroup, "Do you want to exit ?", LudoGame.fontLarge, Color.WHITE,
					0.495f * LudoGame.designWidth, 0.615f * LudoGame.designHeight, LudoGame.designWidth * 0.01f,
					LudoGame.designWidth * 0.01f, true, Touchable.disabled, false, 2);

			String[] names = { "Yes", "Rate", "Not" };

			// Button x is 0.125w + i·0.275w, giving 0.125w, 0.4w and 0.675w, each 0.2w wide; the
			// lowercased names yes, rate and not drive the handler.
			for (byte i = 0; i < 3; i++) {

				Actor actor = WidgetFactory.addNamedTintedImage(dialogGroup, LudoGame.assetDir + "btn0.png", Color.WHITE,
						0.125f * LudoGame.designWidth + i * (0.275f * LudoGame.designWidth),
						LudoGame.designHeight * 0.45f, LudoGame.designWidth * 0.2f, LudoGame.designWidth * 0.12f, 1,
						true, Touchable.enabled, names[i].toLowerCase(), assetManager);
				
				Container<Label>container=WidgetFactory.addWrappedContainerLabel(dialogGroup, names[i] ,LudoGame.fontMedium, Color.WHITE,
						actor.getX()+actor.getWidth()*.36f, actor.getY()+actor.getHeight()*0.425f, LudoGame.designWidth * .05f, true,
						Touchable.disabled, false, 2, "");
				
				// The label container is kept as the button's user object so the touch handler can
				// animate both together.
				actor.setUserObject(container);

			}

			dialogGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.smooth), Actions.run(new Runnable() {

				@Override
				public void run() {
					// childrenOnly lets the buttons receive touches while the group itself does
					// not.
					dialogGroup.setTouchable(Touchable.childrenOnly);
					darkBackground.setVisible(true);
				}
			})));

			dialogGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only the first pointer counts. hit respects touchability, and unnamed actors
					// such as the panel and text are ignored.
					if (pointer == 0) {
						final Actor target = dialogGroup.hit(x, y, true);

						if (target == null || target.getName() == null) {

							return false;
						}
						// Stays disabled until the press animation ends, so a second tap cannot
						// start another branch.
						dialogGroup.setTouchable(Touchable.disabled);

						if (!LudoGame.soundOn) {
							LudoGame.clickSound.play();
						}

						Container label = (Container) target.getUserObject();
						if (label != null) {
							label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
									Actions.scaleTo(1f, 1f, 0.1f)));
						}

						// Shrinks to 95 % for 0.1 s, returns to full size for 0.1 s, then acts on
						// the button name.
						target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
								Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {

									@Override
									public void run() {
										if ("yes".equalsIgnoreCase(target.getName())) {

											// Both stages fade to transparent in 0.25 s, and the
											// app exits when the main stage's fade finishes.
											LudoGame.overlayStage
													.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
											stage.addAction(Actions.sequence(Actions.alpha(0, .25f),
													Actions.run(new Runnable() {

														@Override
														public void run() {
															busy = false;
															Gdx.app.exit();

														}
													})));

										} else {
											
											// Rate opens the store link when the host supplies
											// one; the dialog then closes the same way as for Not.
											if ("rate".equalsIgnoreCase(target.getName())) {
												if (LudoGame.instance.host != null && LudoGame.instance.host.getStoreLink() != null)
												Gdx.net.openURI(LudoGame.instance.host.getStoreLink());
											}
											
											darkBackground.setVisible(false);
											dialogGroup.addAction(Actions.sequence(
													Actions.moveTo(-LudoGame.designWidth * LudoGame.uiScale, 0, 0.41f,
															Interpolation.smooth),
													Actions.run(new Runnable() {

														@Override
														public void run() {
															// Nulling the field lets the next showExitDialog
															// build a fresh dialog.
															if (dialogGroup != null) {
																dialogGroup.clear();
																dialogGroup.remove();
																dialogGroup = null;
															}
															// Restores menu input and clears the busy flag set
															// by the exit button or back key.
															menuGroup.setTouchable(Touchable.childrenOnly);
															busy = false;

														}
													})));

										}
										dialogGroup.setTouchable(Touchable.enabled);

									}
								})));

					}

					// Always returns false, whether or not a button was hit.
					return false;
				}
			});

		}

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

		if (LudoGame.instance.host != null) {
			LudoGame.instance.host.showBanner(false, true);
		}
		
		// Four piece sprites are built from player0.png to player3.png, which LoadingScreen
		// queued, and stored in the static LudoGame.pieceSprites.
		LudoGame.pieceSprites = new Sprite[4];
		
		for (byte i = 0; i < LudoGame.pieceSprites.length; i++) {
			LudoGame.pieceSprites[i] = WidgetFactory
					.loadSprite(LudoGame.assetDir + "player" + i + ".png", assetManager);
		}

		WidgetFactory.addPathImage(backgroundGroup, LudoGame.assetDir + LudoGame.backgroundFile, 0, 0,
				LudoGame.designWidth, LudoGame.designHeight, 1, 1, true, Touchable.disabled, assetManager);

		WidgetFactory.addPathImage(menuGroup, LudoGame.assetDir + "title.png", LudoGame.designWidth * 0.075f,
				LudoGame.designHeight * 0.85f, LudoGame.designWidth * 0.85f, LudoGame.designWidth * 0.2f, 1, 1, true,
				Touchable.disabled, assetManager);

		// The four tiles form a 2×2 grid: x at 0.09w and 0.55w, y at 0.57h and 0.3h. Each is 0.36w
		// by 0.35125w (0.288 and 0.281 scaled by 1.25).
		WidgetFactory.addNamedImage(menuGroup, LudoGame.assetDir + "battle1.png", LudoGame.designWidth * .09f,
				LudoGame.designHeight * .57f, LudoGame.designWidth * .288f * 1.25f, LudoGame.designWidth * .281f * 1.25f,
				1, true, Touchable.enabled, "ludo", assetManager);

		WidgetFactory.addNamedImage(menuGroup, LudoGame.assetDir + "battle2.png", LudoGame.designWidth * .55f,
				LudoGame.designHeight * .57f, LudoGame.designWidth * .288f * 1.25f, LudoGame.designWidth * .281f * 1.25f,
				1, true, Touchable.enabled, "snake", assetManager);

		WidgetFactory.addNamedImage(menuGroup, LudoGame.assetDir + "battle3.png", LudoGame.designWidth * .09f,
				LudoGame.designHeight * .3f, LudoGame.designWidth * .288f * 1.25f, LudoGame.designWidth * .281f * 1.25f,
				1, true, Touchable.enabled, "tic", assetManager);

		WidgetFactory.addNamedImage(menuGroup, LudoGame.assetDir + "battle4.png", LudoGame.designWidth * .55f,
				LudoGame.designHeight * .3f, LudoGame.designWidth * .288f * 1.25f, LudoGame.designWidth * .281f * 1.25f,
				1, true, Touchable.enabled, "number", assetManager);

		// The name records the current state: "soff" when soundOn is true, "son" otherwise. The
		// handler flips the name and the flag together.
		final Actor soundButton = WidgetFactory.addNamedTintedImage(menuGroup, LudoGame.assetDir + "btn0.png",
				Color.WHITE, LudoGame.designWidth * 0.125f, LudoGame.designHeight * 0.16f, LudoGame.designWidth * 0.3f,
				LudoGame.designWidth * 0.15f, 1, true, Touchable.enabled, LudoGame.soundOn ? "soff" : "son",
				assetManager);

		Container container=WidgetFactory.addWrappedContainerLabel(menuGroup, "Sound".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
				soundButton.getX()+soundButton.getWidth()*0.4f, soundButton.getY()+soundButton.getHeight()*0.46f, LudoGame.designWidth * .05f, true,
				Touchable.disabled, false, 2, "");
		
		soundButton.setUserObject(container);

		// Dark gray while soundOn is true, matching the tint the handler applies when switching to
		// that state.
		if (LudoGame.soundOn) {
			soundButton.setColor(Color.DARK_GRAY);
			
			((Container) soundButton.getUserObject()).getActor().setColor(Color.DARK_GRAY);
		}
		
		final Actor exitButton = WidgetFactory.addNamedTintedImage(menuGroup, LudoGame.assetDir + "btn0.png",
				Color.WHITE, LudoGame.designWidth * 0.625f, LudoGame.designHeight * 0.17f, LudoGame.designWidth * 0.2f,
				LudoGame.designWidth * 0.12f, 1, true, Touchable.enabled, "exit", assetManager);

		container=WidgetFactory.addWrappedContainerLabel(menuGroup, "Exit".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
				exitButton.getX()+exitButton.getWidth()*.38f, exitButton.getY()+exitButton.getHeight()*0.4f, LudoGame.designWidth * .05f, true,
				Touchable.disabled, false, 2, "");

		exitButton.setUserObject(container);

		menuGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					final Actor hit = menuGroup.hit(x, y, true);

					if (hit == null || hit.getName() == null) {

						return false;
					}
					if (!LudoGame.soundOn) {
						LudoGame.clickSound.play();
					}
					// The sound and rate branches re-enable the menu. Exit leaves it disabled for
					// the dialog, and the mode branches leave it disabled until the screen
					// changes.
					busy = true;
					menuGroup.setTouchable(Touchable.disabled);

					final Container label = (Container) hit.getUserObject();
					if (label != null) {
						label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
								Actions.scaleTo(1f, 1f, 0.1f)));
					}
					

					hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
							Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {

								@Override
								public void run() {
									if (LudoGame.instance.host != null) {
										LudoGame.instance.host.showBanner(false, true);
									}

									// "soff" sets soundOn false and tints white; "son" sets it
									// true and tints dark gray. Either way the menu takes touches
									// again.
									if ("soff".equalsIgnoreCase(hit.getName())) {
										hit.setName("son");
										LudoGame.soundOn = false;
										hit.setColor(Color.WHITE);
										label.getActor().setColor(Color.WHITE);
										
										((Container) hit.getUserObject()).getActor().setColor(Color.WHITE);

										menuGroup.setTouchable(Touchable.enabled);
										busy = false;

									} else if ("son".equalsIgnoreCase(hit.getName())) {
										hit.setName("soff");
										LudoGame.soundOn = true;
										hit.setColor(Color.DARK_GRAY);
										label.getActor().setColor(Color.DARK_GRAY);
										menuGroup.setTouchable(Touchable.enabled);
										busy = false;
									
									}
									
									else if ("rate".equalsIgnoreCase(hit.getName())) {
										if(LudoGame.instance.host!=null && LudoGame.instance.host.getStoreLink()!=null)
										Gdx.net.openURI(LudoGame.instance.host.getStoreLink());
										menuGroup.setTouchable(Touchable.enabled);
										busy = false;
									}

									else if ("exit".equalsIgnoreCase(hit.getName())) {

										showExitDialog();

									}

									else if ("ludo".equals(hit.getName())) {
										// ludo, snake and tic set LudoGame.moveState to 0, 1 and 2
										// and open GameSetupScreen; number sets 3 and opens
										// PuzzleScreen.
										LudoGame.moveState = 0;
										// The stage fades out over 0.25 s, then the new screen is
										// set, which hides and disposes this one. fadeIn then
										// restores the alpha of the shared stage, which the next
										// screen keeps using.
										stage.addAction(Actions.sequence(Actions.fadeOut(.25f),
												Actions.run(new Runnable() {

													@Override
													public void run() {
															busy = false;
														LudoGame.instance
																.setScreen(new GameSetupScreen(stage, assetManager));

													}
												}), Actions.fadeIn(.25f)));
									}

									else if ("snake".equals(hit.getName())) {
										LudoGame.moveState = 1;
										stage.addAction(Actions.sequence(Actions.fadeOut(.25f),
												Actions.run(new Runnable() {

													@Override
													public void run() {
														busy = false;
														LudoGame.instance
																.setScreen(new GameSetupScreen(stage, assetManager));

													}
												}), Actions.fadeIn(.25f)));
									} else if ("tic".equals(hit.getName())) {
										
										LudoGame.moveState = 2;
										stage.addAction(Actions.sequence(Actions.fadeOut(.25f),
												Actions.run(new Runnable() {

													@Override
													public void run() {
														busy = false;
														LudoGame.instance
																.setScreen(new GameSetupScreen(stage, assetManager));

													}
												}), Actions.fadeIn(.25f)));
									} else if ("number".equals(hit.getName())) {
										LudoGame.moveState = 3;
										stage.addAction(Actions.sequence(Actions.fadeOut(.25f),
												Actions.run(new Runnable() {

													@Override
													public void run() {
														busy = false;
														LudoGame.instance
																.setScreen(new PuzzleScreen(stage, assetManager));

													}
												}), Actions.fadeIn(.25f)));
									}

								}
							})));

				}

				return false;
			}
		});

		// This screen comes before the stage, so back keys reach keyDown first; keyDown always
		// returns false, so every event continues to the stage.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));

		Gdx.input.setCatchBackKey(true);

	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	/**
	 * Clears and detaches every group. The dialog and extra groups are nulled, so a later
	 * showExitDialog would rebuild the dialog.
	 */
	public void dispose() {

		if (menuGroup != null) {
			menuGroup.clear();
			menuGroup.remove();
		}

		if (dialogGroup != null) {
			dialogGroup.clear();
			dialogGroup.remove();
			dialogGroup = null;
		}
		if (extraGroup != null) {
			extraGroup.clear();
			extraGroup.remove();
			extraGroup = null;
		}

		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();

		}

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// clear the color buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// While paused, neither stage acts, but both are still drawn, overlay first.
		if (!paused) {
			LudoGame.overlayStage.act();
			stage.act();

		}
		LudoGame.overlayStage.draw();
		stage.draw();

	}

	@Override
	public boolean keyDown(int keycode) {
		// back or escape
		if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)) {

			// Ignored while busy. Otherwise busy is set and, when extraGroup is null, the exit
			// dialog opens; closing the dialog clears busy again.
			if (busy) {
				return false;
			}
			busy = true;
			System.out.println(" back has been pressed from menu ");

			if (extraGroup == null) {
				showExitDialog();
				return false;
			}
			return false;

		}

		return false;

	}

}
