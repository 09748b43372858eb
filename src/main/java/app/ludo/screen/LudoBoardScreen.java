/*
 * Runs one Ludo match on a scene2d Stage: show builds the board, lanes, dice and buttons, and
 * startTurn then drives a cycle of rollDice, chooseMove and a piece's advance, which leads back to
 * startTurn. The turn state is held in static fields (currentPlayer, diceValue, players,
 * boardGroup and the per-piece flag arrays) so other board classes can reach it. Touchability of
 * boardGroup, gameGroup and the dice is switched on and off to decide when a human may act. The
 * back menu and the result dialog are groups that slide in over the board. Leaving the screen goes
 * through clearBoard and dispose, which strip every actor.
 */
package app.ludo.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import ludo.LudoGame;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;

import game.board.AnimatedActor;
import game.board.Lane;
import game.board.PlayerToken;
import game.board.WidgetFactory;

import com.badlogic.gdx.assets.AssetManager;

public class LudoBoardScreen extends InputAdapter implements Screen {
	/**
	 * Per-piece scratch arrays, one slot for each of a lane's four pieces. Each chooseMove call
	 * resets and refills them, and rollDice reads them right after that call to decide whether to
	 * auto-move or let the player pick. canMove marks pieces that can advance by diceValue.
	 */
	static boolean[] canMove = new boolean[4];
	/**
	 * Set only for movable pieces that would land on an enemy, as reported by Lane.hasEnemyAhead.
	 */
	static boolean[] captureFlag = new boolean[4];
	/**
	 * Marks pieces still at home while diceValue is 6, meaning the piece can enter the track.
	 */
	static boolean[] inactiveFlag = new boolean[4];
	/**
	 * Current step of each movable piece, and 0 for the others. The chooser uses it to prefer the
	 * piece furthest along.
	 */
	static int[] moveSteps = new int[4];
	public static float boardMargin;
	public static float boardTop;
	public static float cellWidth;
	public static Group boardGroup;
	public static Lane[] players;
	public static Label statusLabel;
	/**
	 * Tested by showMenu to decide whether to offer the Finish button; clearBoard resets it to 0.
	 */
	public static byte finishedLanes;
	/**
	 * Set in show so that static callers can reach the live screen.
	 */
	public static LudoBoardScreen activeScreen;
	public static int moveCount;
	public static int stepCount;
	/**
	 * Face of the last roll, kept in 1..6 once rollDice has picked it, and read by chooseMove.
	 */
	public static int diceValue;
	/**
	 * Index into players. startTurn wraps it at LudoGame.diceRoll, which also sets how many lanes
	 * exist.
	 */
	public static int currentPlayer;
	static boolean lastUserTurn;
	TextureRegion[] diceFrames;
	Sprite[] panels;
	public Image[] turnIndicators;
	public Image[] playerIcons;
	public Label[] nameLabels;
	public Image boardImage;
	public Image boardRect;
	public Image diceImage;
	public AnimatedActor diceAnimator;
	Group menuGroup;
	Group gameGroup;
	Group finishGroup;
	Image leftSign;
	Image rightSign;
	public Image highlightImage;
	/**
	 * Set by pause and resume. While true, render still draws but stops both stages from acting,
	 * so every animation freezes.
	 */
	boolean paused;
	/**
	 * True while the back menu or the result dialog is up. keyDown checks it so back/escape cannot
	 * stack a second overlay.
	 */
	boolean menuOpen;
	public Stage stage;
	private Group rootGroup;
	public AssetManager assetLoader;

	public LudoBoardScreen(Stage stage, AssetManager assetLoader) {
		this.stage = stage;
		this.assetLoader = assetLoader;

		// rootGroup lives on the shared overlay stage, not on this screen's stage. It holds the
		// full-screen background, so the background draws beneath the board (render draws
		// overlayStage first).
		rootGroup = new Group();
		LudoGame.overlayStage.addActor(rootGroup);
	}

	/**
	 * Player indices below humanCount are human; higher ones play by themselves. The result is
	 * also kept in lastUserTurn.
	 */
	public static boolean isUserTurn(int playerIndex) {

		// Example: with humanCount 2, indices 0 and 1 are human and 2 and 3 are bots.
		boolean userTurn = playerIndex < LudoGame.humanCount;
		lastUserTurn = userTurn;
		return userTurn;
	}

	@Override
	public void hide() {
		System.out.println(" hide has been called ");
		// clearBoard already ends by calling dispose. The second call finds the groups nulled and
		// only clears rootGroup again.
		clearBoard();

		menuOpen = false;

		dispose();
	}

	/**
	 * updateTurn false keeps currentPlayer, which is how the first turn of a match starts. Passing
	 * true moves to the next lane.
	 */
	public void startTurn(boolean updateTurn) {
		// Once the result dialog exists, no further turns start, so the game loop stops.
		if (finishGroup != null) {
			return;
		}
		if (updateTurn) {
			currentPlayer++;
		}
		// Wraps around the lane count. Example with three lanes: 2 → 3 → 0.
		if (currentPlayer >= LudoGame.diceRoll)
			currentPlayer = 0;


		System.out.println(" inside changing turn " + currentPlayer);
		// players that have finished are skipped
		if (players[currentPlayer].complete) {
			// Recurses to the next lane. It returns right after, so only the innermost call does
			// the dice and input setup.
			startTurn(true);
			return;
		}

		for (byte i = 0; i < turnIndicators.length; i++) {
			turnIndicators[i].setVisible(true);
		}
		positionDice(currentPlayer);
		showTurnSign(currentPlayer);


		// Bots roll at once with the dice untouchable. Humans get the board and dice enabled, and
		// the board listener calls rollDice when the dice is tapped.
		if (!isUserTurn(currentPlayer)) {
			diceImage.setTouchable(Touchable.disabled);
			System.out.println("system only so animating ludo  current turn " + currentPlayer);
			rollDice();
		} else {
			System.out.println("   user only turn  ");
			boardGroup.setTouchable(Touchable.enabled);
			diceImage.setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Works out which pieces of the lane can use diceValue, shows a shadow on each candidate, and
	 * returns the piece a bot should move. Returns null when nothing can move, and callers then
	 * end the turn. The flag arrays it fills are also read by rollDice to decide whether a human
	 * must choose.
	 */
	public PlayerToken chooseMove(Lane player) {
		for (byte i = 0; i < canMove.length; i++) {
			canMove[i] = false;
		}
		for (byte i = 0; i < captureFlag.length; i++) {
			captureFlag[i] = false;
		}
		for (byte i = 0; i < inactiveFlag.length; i++) {
			inactiveFlag[i] = false;
		}
		for (byte i = 0; i < moveSteps.length; i++) {
			moveSteps[i] = 0;
		}
		for (byte i = 0; i < player.pieces.length; i++) {

			// When selectedIndex is 0, a piece may move only if its new step stays below
			// LudoGame.trackLength. Example: trackLength 57, step 52, roll 5 → 57 is not below 57,
			// so the piece stays put.
			if (LudoGame.selectedIndex == 0 && player.pieces[i] != null) {

				if (player.pieces[i].active && !player.pieces[i].finished) {
					int start = player.pieces[i].step;

					if (diceValue + start < LudoGame.trackLength) {
						canMove[i] = true;

						moveSteps[i] = start;

						captureFlag[i] = player.hasEnemyAhead(player.pieces[i], diceValue);
					}
				}
			}
			// Same limit when selectedIndex is above 0 and the lane is challenged.
			if (LudoGame.selectedIndex > 0 && player.challenged && player.pieces[i] != null) {

				if (player.pieces[i].active && !player.pieces[i].finished) {
					int start = player.pieces[i].step;

					if (diceValue + start < LudoGame.trackLength) {
						canMove[i] = true;
						moveSteps[i] = start;
						captureFlag[i] = player.hasEnemyAhead(player.pieces[i], diceValue);
					}
				}
			}
			// When selectedIndex is above 0 and the lane is not challenged, every active,
			// unfinished piece counts as movable whatever the roll. The capture check runs only
			// when the landing step is still inside trackPath, which keeps hasEnemyAhead within
			// the path.
			if (LudoGame.selectedIndex > 0 && !player.challenged && player.pieces[i] != null) {

				if (player.pieces[i].active && !player.pieces[i].finished) {


					canMove[i] = true;
					moveSteps[i] = player.pieces[i].step;

					if (moveSteps[i] + diceValue < player.trackPath.size()) {
						captureFlag[i] = player.hasEnemyAhead(player.pieces[i], diceValue);
					}
				}
			}

			// A piece at home counts as a candidate only on a six, and it is not marked in
			// canMove.
			if (!player.pieces[i].active && diceValue == 6) {
				inactiveFlag[i] = true;
			}
		}
		for (byte i = 0; i < player.pieces.length; i++) {
			if (canMove[i] || inactiveFlag[i]) {
				// Each candidate's shadow is taken off and re-added just above the piece image, so
				// the highlight draws over the other pieces in boardGroup.
				if (!player.pieces[i].finished) {
					player.pieces[i].shadow.remove();
					boardGroup.addActorBefore(player.pieces[i].image, player.pieces[i].shadow);
					player.pieces[i].showShadow();
				}
			}
		}
		// prefer a capture, then a piece leaving home, then the furthest movable piece
		if (LudoGame.cutEnabled) {
			System.out.println("cutting boolean  " + captureFlag[0] + "  " + captureFlag[1]
					+ "  " + captureFlag[2] + "  " + captureFlag[3] + "  ");
			// Ties go to the lowest index because the checks run in order. Capture is considered
			// only when LudoGame.cutEnabled is set.
			if (captureFlag[0]) {
				return player.pieces[0];
			} else if (captureFlag[1]) {
				return player.pieces[1];
			} else if (captureFlag[2]) {
				return player.pieces[2];
			} else if (captureFlag[3]) {
				return player.pieces[3];
			}
		}
		System.out.println("nonactive boolean  " + inactiveFlag[0] + "  " + inactiveFlag[1]
				+ "  " + inactiveFlag[2] + "  " + inactiveFlag[3] + "  ");
		// A six that can bring a piece out of home beats moving the pieces already out.
		if (inactiveFlag[0]) {
			return player.pieces[0];
		} else if (inactiveFlag[1]) {
			return player.pieces[1];
		} else if (inactiveFlag[2]) {
			return player.pieces[2];
		} else if (inactiveFlag[3]) {
			return player.pieces[3];
		}
		System.out.println("normal child boolean  " + canMove[0] + "  " + canMove[1]
				+ "  " + canMove[2] + "  " + canMove[3] + "  ");
		// Each test asks whether a piece is movable and has a step at least as large as all four
		// entries. Non-movable pieces hold 0 there. Example: pieces 1 and 3 movable at steps 10
		// and 22 → only piece 3 passes, so it is returned. On equal steps the lower index wins.
		// The result is read from players[currentPlayer], which is the lane every call in rollDice
		// passes in.
		if (canMove[0] && moveSteps[0] >= moveSteps[1]
				&& moveSteps[0] >= moveSteps[2] && moveSteps[0] >= moveSteps[3]) {
			return players[currentPlayer].pieces[0];
		}
		if (canMove[1] && moveSteps[1] >= moveSteps[0]
				&& moveSteps[1] >= moveSteps[2] && moveSteps[1] >= moveSteps[3]) {
			return players[currentPlayer].pieces[1];
		}
		if (canMove[2] && moveSteps[2] >= moveSteps[1]
				&& moveSteps[2] >= moveSteps[0] && moveSteps[2] >= moveSteps[3]) {
			return players[currentPlayer].pieces[2];
		}
		if (canMove[3] && moveSteps[3] >= moveSteps[0]
				&& moveSteps[3] >= moveSteps[1] && moveSteps[3] >= moveSteps[2]) {
			return players[currentPlayer].pieces[3];
		}
		return null;
	}

	/**
	 * Removes every piece image and drops the references so no lane keeps actors. Then it removes
	 * the dice, the status label and the name labels, resets finishedLanes to 0 and calls dispose.
	 * Assumes four piece slots per lane.
	 */
	public void clearBoard() {
		if (players != null) {
			for (byte b = 0; b < players.length; b++) {
				// Four slots are visited whether or not the lane has pieces there; empty slots are
				// skipped by the null check.
				for (byte i = 0; i < 4; i++) {
					if (players[b].pieces[i] != null) {
						players[b].pieces[i].image.remove();
						players[b].pieces[i].image = null;
						players[b].pieces[i] = null;
					}
				}
			}
		}


		if (diceAnimator != null) {
			diceAnimator.clear();

			diceAnimator.remove();
			diceAnimator = null;
		}
		if (statusLabel != null) {
			statusLabel.clear();
			statusLabel.remove();
			statusLabel = null;
		}
		if (diceImage != null) {
			diceImage.clear();
			diceImage.remove();
			diceImage = null;
		}
		if (boardRect != null) {
			boardRect.clear();
			boardRect.remove();
			boardRect = null;
		}
		if (nameLabels != null) {
			for (byte n = 0; n < nameLabels.length; n++) {
				if (nameLabels[n] != null) {
					nameLabels[n].remove();
					nameLabels[n] = null;
				}
			}
		}
		if (boardGroup != null) {
			// boardGroup is emptied here but only detached and nulled by the dispose call below.
			boardGroup.clear();
			boardGroup.clearListeners();
		}
		finishedLanes = 0;
		dispose();
	}

	public void showTurnSign(int currentPlayer) {

		// Both signs are hidden and their looping actions cancelled first. Otherwise a sign from
		// the previous turn would keep bobbing next to the new one.
		leftSign.setVisible(false);
		rightSign.setVisible(false);

		leftSign.clearActions();
		rightSign.clearActions();

		if (currentPlayer == 0) {
			leftSign.setPosition(LudoGame.designWidth * 0.2f, LudoGame.designHeight * 0.165f);
			leftSign.setVisible(true);
			// The left sign bobs 0.6 of a cell left and back, 0.2 s each way, forever, next to the
			// bottom-left seat.
			leftSign.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-cellWidth * 0.6f, 0f, 0.2f), Actions.moveBy(cellWidth * 0.6f, 0f, 0.2f))));
		} else if (currentPlayer == 1 && LudoGame.diceRoll == 2) {
			// In a two-lane game the second lane sits top-right, so it uses the same spot lane 2
			// uses in larger games, with a wider 0.7-cell swing.
			rightSign.setPosition(LudoGame.designWidth * 0.725f, LudoGame.designHeight * 0.845f);
			rightSign.setVisible(true);
			rightSign.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cellWidth * 0.7f, 0f, 0.2f), Actions.moveBy(-cellWidth * 0.7f, 0f, 0.2f))));
		} else if (currentPlayer == 1) {
			leftSign.setPosition(LudoGame.designWidth * 0.2f, LudoGame.designHeight * 0.845f);
			leftSign.setVisible(true);
			leftSign.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-cellWidth * 0.6f, 0f, 0.2f), Actions.moveBy(cellWidth * 0.6f, 0f, 0.2f))));
		} else if (currentPlayer == 2) {
			rightSign.setPosition(LudoGame.designWidth * 0.725f, LudoGame.designHeight * 0.845f);
			rightSign.setVisible(true);
			rightSign.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cellWidth * 0.6f, 0f, 0.2f), Actions.moveBy(-cellWidth * 0.6f, 0f, 0.2f))));
		} else if (currentPlayer == 3) {
			rightSign.setPosition(LudoGame.designWidth * 0.725f, LudoGame.designHeight * 0.165f);
			rightSign.setVisible(true);
			rightSign.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cellWidth * 0.6f, 0f, 0.2f), Actions.moveBy(-cellWidth * 0.6f, 0f, 0.2f))));
		}
	}

	/**
	 * Builds the back menu once. The early return and the nulling of menuGroup when it closes keep
	 * at most one copy alive.
	 */
	public void showMenu() {
		if (menuGroup != null)
			return;
		System.out.println(" inside menu woro ");
		menuGroup = new Group();
		stage.addActor(menuGroup);
		menuOpen = true;
		final Image darkBackground;

		// The menu starts one scaled screen width off to the left or right, chosen at random, and
		// slides to 0. Example: uiScale 1 and design width 720 → starts at -720 or 720.
		float startX = LudoGame.uiScale *
				(LudoGame.random.nextInt(2) == 0 ? -LudoGame.designWidth : LudoGame.designWidth);

		menuGroup.setPosition(startX, 0);
		// The dark backdrop is twice the screen in each direction and starts hidden. It becomes
		// visible only when the slide ends, and being touchable it then soaks up taps meant for
		// the board below.
		darkBackground = WidgetFactory.addNamedImage(menuGroup, LudoGame.assetDir + "dark.png",
				-LudoGame.designWidth * LudoGame.uiScale, -LudoGame.designHeight * LudoGame.uiScale,
				LudoGame.designWidth * 2 * LudoGame.uiScale, LudoGame.designHeight * 2 * LudoGame.uiScale, 1f, false,
				Touchable.enabled, null, assetLoader);

		WidgetFactory.addTintedImage(menuGroup, LudoGame.assetDir + "dialog0.png", Color.WHITE,
				LudoGame.designWidth * 0.025f,
				LudoGame.designHeight * 0.38f, LudoGame.designWidth * 0.95f, LudoGame.designWidth * 0.5f,
				1f, 1f, true, Touchable.enabled, assetLoader);

		WidgetFactory.addLabel(menuGroup, "End Current Progress ?", LudoGame.fontLarge,
				Color.WHITE, LudoGame.designWidth * 0.495f, LudoGame.designHeight * 0.615f,
				LudoGame.designWidth * 0.01f, LudoGame.designWidth * 0.01f, true, Touchable.disabled, false, 2);

		String menuButtons[] = new String[]{"Yes", "Sound", "Not"};


		// Three buttons spaced 0.275 of the design width apart. The middle one is named by the
		// current sound state ("soff" while soundOn is true, "son" otherwise) so its handler can
		// tell which way to toggle. The others are named by their caption.
		for (byte i = 0; i < 3; i++) {
			Actor btn = WidgetFactory.addNamedTintedImage(menuGroup, LudoGame.assetDir + "btn0.png",
					Color.WHITE, LudoGame.designWidth * 0.125f + (LudoGame.designWidth * 0.275f * i), LudoGame.designHeight * 0.46f,
					LudoGame.designWidth * 0.2f, LudoGame.designWidth * 0.12f,
					1f, true, Touchable.enabled, i == 1 ? (LudoGame.soundOn ? "soff" : "son")
							: menuButtons[i], assetLoader);
			// Each button's caption Container is stored as its user object, so the touch handler
			// can scale the caption with the button and recolour it.
			btn.setUserObject(WidgetFactory.addWrappedContainerLabel(menuGroup, menuButtons[i], LudoGame.fontMedium,
					Color.WHITE, btn.getX() + btn.getWidth() * 0.36f,
					btn.getY() + btn.getHeight() * 0.425f, LudoGame.designWidth * 0.05f, true, Touchable.disabled, false,
					2, ""));
			// A dark-gray sound button marks LudoGame.soundOn as true.
			if (i == 1 && LudoGame.soundOn) {
				btn.setColor(Color.DARK_GRAY);
				((Container) btn.getUserObject()).getActor().setColor(Color.DARK_GRAY);
			}
		}
		// The Finish button appears only once finishedLanes is above 0.
		if (finishedLanes > 0) {
			Actor btn = WidgetFactory.addNamedTintedImage(menuGroup, LudoGame.assetDir + "btn0.png",
					Color.WHITE, LudoGame.designWidth * 0.4f, LudoGame.designHeight * 0.36f,
					LudoGame.designWidth * 0.2f, LudoGame.designWidth * 0.12f,
					1f, true, Touchable.enabled, "finish", assetLoader);
			btn.setUserObject(WidgetFactory.addWrappedContainerLabel(menuGroup, "Finish", LudoGame.fontMedium,
					Color.WHITE, btn.getX() + btn.getWidth() * 0.36f,
					btn.getY() + btn.getHeight() * 0.425f,
					LudoGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

		}

		// The touch listener is attached only after the slide-in finishes, so taps during the
		// animation do nothing.
		menuGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(0, 0, 0.4f, Interpolation.smooth)),
				Actions.run(new Runnable(){

					@Override
					public void run() {
						darkBackground.setVisible(true);

						menuGroup.addListener(new InputListener()
						{

							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
								// Only the first pointer counts. Hits must be named Images, which
								// leaves out the captions and the unnamed dialog art.
								if (pointer == 0) {
									Actor actor = menuGroup.hit(x, y, true);

									if ((actor != null) && (((actor instanceof Image))) && (actor.getName() != null)) {
										// Off until the sound branches give it back, so a second tap
										// cannot start Yes twice.
										menuGroup.setTouchable(Touchable.disabled);
										Container cont = (Container) actor.getUserObject();
										if (cont != null) {
											cont.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F),
													Actions.scaleTo(1.0F, 1.0F, 0.1F)));
										}
										// Names are compared case-insensitively, so the "Yes"
										// button matches here. The stage fades out, switches to a
										// new MenuScreen, then fades back in.
										if ("yes".equalsIgnoreCase(actor.getName()))
										{
											darkBackground.setVisible(false);
											stage.addAction(
													Actions.sequence(Actions.fadeOut(0.35F), Actions.run(new Runnable(){
														@Override
														public void run()
														{
															LudoGame.instance.setScreen(new MenuScreen(stage, assetLoader));
														}
													}), Actions.fadeIn(0.35F)));
										} else {
											// The sound branches swap the button's name and colour
											// and set soundOn, then make the group touchable again
											// so the menu stays open for more taps.
											if ("soff".equalsIgnoreCase(actor.getName()))
											{
												actor.setName("son");
												LudoGame.soundOn = false;
												actor.setColor(Color.WHITE);
												cont.getActor().setColor(Color.WHITE);
												((Container) actor.getUserObject()).getActor().setColor(Color.WHITE);
												menuGroup.setTouchable(Touchable.childrenOnly);
											} else if ("son".equalsIgnoreCase(actor.getName()))
											{
												actor.setName("soff");
												LudoGame.soundOn = true;
												actor.setColor(Color.DARK_GRAY);
												cont.getActor().setColor(Color.DARK_GRAY);menuGroup.setTouchable(Touchable.childrenOnly);
											} else if ("finish".equalsIgnoreCase(actor.getName())) {
												darkBackground.setVisible(false);
												// Finish slides the menu off to the right, removes
												// it, and then opens the result dialog.
												menuGroup.addAction(Actions.sequence(Actions.moveTo(LudoGame.uiScale * LudoGame.designWidth, 0,
																0.45F, Interpolation.smooth),
														Actions.run(new Runnable() {
															@Override
															public void run() {
																if (menuGroup != null) {
																	menuGroup.clear();
																	menuGroup.remove();
																	menuGroup = null;
																}

																showResultDialog();
															}
														})));
											} else {
												// Any other named button (here "Not") slides the
												// menu off to the left. Then it clears menuOpen and
												// gives gameGroup its touch back.
												darkBackground.setVisible(false);
												menuGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.uiScale * LudoGame.designWidth, 0, 0.41F, Interpolation.smooth),
														Actions.run(new Runnable() {
															@Override
															public void run() {
																if (menuGroup != null) {
																	menuGroup.clear();
																	menuGroup.remove();
																	menuGroup = null;
																}
																menuOpen = false;

																gameGroup.setTouchable(Touchable.childrenOnly);
															}

														})));
											}
										}
									}
								}
								// Returning false lets the event keep going, so the group does not
								// take part in later touch events of this touch.
								return false;
							}
						});
					}
				})));
	}

	/**
	 * Places the dice by lane index: bottom-left, top-left, top-right, bottom-right for lanes 0 to
	 * 3. A two-lane game uses bottom-left and top-right. Any other index leaves the dice where it
	 * was.
	 */
	public void positionDice(int currentPlayer) {
		if (LudoGame.diceRoll == 2) {
			if (currentPlayer == 0) {
				diceImage.setPosition(LudoGame.designWidth * 0.265f, LudoGame.designHeight * 0.15f);

			} else if (currentPlayer == 1) {
				diceImage.setPosition(LudoGame.designWidth * 0.606f, LudoGame.designHeight * 0.83f);
			}
		} else {
			if (currentPlayer == 0) {
				diceImage.setPosition(LudoGame.designWidth * 0.265f, LudoGame.designHeight * 0.15f);
			} else if (currentPlayer == 1) {
				diceImage.setPosition(LudoGame.designWidth *0.265f, LudoGame.designHeight * 0.83f);
			} else if (currentPlayer == 2) {
				diceImage.setPosition(LudoGame.designWidth * 0.606f, LudoGame.designHeight * 0.83f);
			} else if (currentPlayer == 3) {
				diceImage.setPosition(LudoGame.designWidth * 0.606f, LudoGame.designHeight * 0.15f);
			}
		}
		// The animated dice is moved onto the static image so the roll animation plays in the same
		// spot.
		diceAnimator.moveTo(diceImage.getX(), diceImage.getY());
	}

	/**
	 * Fills the players array, which buildBoard must allocate first. Each lane gets a home area
	 * position and a piece sprite.
	 */
	public void createPlayers()
	{
		System.out.println(LudoGame.diceRoll + " inside fillinglist ");
		if (LudoGame.diceRoll == 2) {
			// The sprite index is the lane's base colour plus LudoGame.turnState, taken modulo 4.
			// Example: turnState 1 in a four-lane game gives lanes 0-3 the sprites 1, 2, 3 and 0.
			// The same turnState rotates the board image by 90 degrees per step in buildBoard.
			players[0] = new Lane((byte) 0, boardGroup, LudoGame.pieceSprites[(LudoGame.turnState == 0 ?
					0 : LudoGame.turnState == 1 ?
					1 :
					LudoGame.turnState == 2 ? 2 : 3)], assetLoader,
					(byte) 0, LudoGame.designWidth * 0.01f, 0.21f * LudoGame.designHeight + cellWidth,
					cellWidth * 6.7f, boardTop - 9 * cellWidth - cellWidth * 0.3f);
			// The second lane of a two-lane game uses base colour 2 and the top-right coordinates
			// used by lane 2 in larger games, so the two players face each other across the board.
			players[1] = new Lane((byte) 1, boardGroup, LudoGame.pieceSprites[LudoGame.turnState == 0 ?
					2 : (LudoGame.turnState == 1 ? 3 : (LudoGame.turnState == 2 ? 0 : 1))], assetLoader,
					(byte) 2, LudoGame.designWidth * 0.595f, LudoGame.designHeight * 0.547f + cellWidth,
					cellWidth * 6.7f, boardTop - 7 * cellWidth - cellWidth * 0.2f);
		} else {
			// Three or more lanes fill seats 0-2 here, and the next block adds seat 3 only when
			// there are four.
			if (LudoGame.diceRoll > 2) {
				players[0] = new Lane((byte) 0, boardGroup, LudoGame.pieceSprites[LudoGame.turnState == 0 ?
						0 : LudoGame.turnState == 1 ? 1 : LudoGame.turnState == 2 ? 2 : 3],
						assetLoader,(byte) 0, LudoGame.designWidth * 0.01f, LudoGame.designHeight * 0.21f + cellWidth,
								cellWidth * 6.7f, boardTop - 9 * cellWidth - cellWidth * 0.3f);
				players[1] = new Lane((byte) 1, boardGroup, LudoGame.pieceSprites[LudoGame.turnState == 0 ? 1 : LudoGame.turnState == 1 ?
						2 : LudoGame.turnState == 2 ? 3 : 0],
						assetLoader, (byte) 1, LudoGame.designWidth * 0.01f, LudoGame.designHeight * 0.547f + cellWidth,
						cellWidth * 6f, boardTop - cellWidth * 7 - cellWidth * 0.55f);
				players[2] = new Lane((byte) 2, boardGroup, LudoGame.pieceSprites[LudoGame.turnState == 0 ?
						2 : LudoGame.turnState == 1 ? 3 : LudoGame.turnState == 2 ? 0 : 1],
						assetLoader,(byte) 2, LudoGame.designWidth * 0.595f, LudoGame.designHeight * 0.547f + cellWidth,
								cellWidth * 6.7f, boardTop - cellWidth * 7 - cellWidth * 0.2f);
			}
			if (LudoGame.diceRoll == 4) {
				players[3] = new Lane((byte) 3, boardGroup, LudoGame.pieceSprites[LudoGame.turnState == 0 ? 3 : LudoGame.turnState == 1 ?
						0 : LudoGame.turnState == 2 ? 1 : 2], assetLoader,
						(byte) 3, LudoGame.designWidth * 0.595f, LudoGame.designHeight * 0.21f + cellWidth,
						cellWidth * 8.3f, boardTop - 7 * cellWidth - cellWidth * 0.55f);
			}
		}
	}

	/**
	 * Lays out the board from the design size, then creates the lanes, panels, name labels and
	 * dice, hooks the dice tap, and starts the first turn. show must have created boardGroup,
	 * gameGroup, diceFrames and panels before this runs.
	 */
	public void buildBoard() {
		stepCount = 15;
		moveCount = 15;

		float boardWidth = LudoGame.designWidth * 0.98f;
		// The board takes 98% of the design width and is split into 15 cells. Example: design
		// width 720 → board 705.6, cell 47.04, margin 7.2.
		cellWidth = boardWidth / stepCount;
		boardMargin = LudoGame.designWidth * 0.02f / 2;
		// This centres the square board vertically and then raises it by one cell. Example: design
		// height 1280 and board 705.6 → 1280 − 287.2 + 47.04 = 1039.84.
		boardTop = LudoGame.designHeight - (LudoGame.designHeight - boardWidth) / 2 + cellWidth;
		boardGroup.setTouchable(Touchable.disabled);
		highlightImage = WidgetFactory.addPathImage(boardGroup, LudoGame.assetDir + "white.png",
				LudoGame.designWidth * 1.85f, LudoGame.designHeight * 0.9f, 0.1f, 0.1f,
				1f, 1f, true, Touchable.disabled, assetLoader);
		WidgetFactory.addTintedImage(rootGroup, LudoGame.assetDir + LudoGame.backgroundFile, Color.LIGHT_GRAY, 0.0f, 0.0f,
				LudoGame.designWidth, LudoGame.designHeight, 1f, 1f, true, Touchable.disabled, assetLoader);
		boardImage = WidgetFactory.addPathImage(boardGroup, LudoGame.assetDir + "board1.png",
				boardMargin, boardTop - LudoGame.designWidth, LudoGame.designWidth - boardMargin * 2,
				LudoGame.designWidth - boardMargin * 2,
				1f, 1f, true, Touchable.disabled, assetLoader);
		boardImage.setRotation(LudoGame.turnState * 90);
		boardRect = WidgetFactory.addScaledImage(boardGroup, LudoGame.assetDir + "rect.png",
				0, boardTop - 15 * cellWidth, 6 * cellWidth, 6.1f * cellWidth, 0.1f, false,
				Touchable.disabled, assetLoader);
		rightSign = WidgetFactory.addPathImage(gameGroup, LudoGame.assetDir + "sign.png",
				LudoGame.designWidth * 0.4f, LudoGame.designHeight * 0.9f, LudoGame.designWidth * 0.07f, LudoGame.designWidth * 0.08f,
				1f, 1f, false, Touchable.disabled, assetLoader);
		leftSign = WidgetFactory.addImageWithFlags(gameGroup, LudoGame.assetDir + "sign.png",
				LudoGame.designWidth * 0.5f, LudoGame.designHeight * 0.9f, LudoGame.designWidth * 0.07f, LudoGame.designWidth * 0.08f,
				1f, false, Touchable.disabled, assetLoader, true, false);

		// All three arrays are sized by LudoGame.diceRoll, the lane count used throughout this
		// class.
		players = new Lane[LudoGame.diceRoll];
		turnIndicators = new Image[LudoGame.diceRoll];
		playerIcons = new Image[LudoGame.diceRoll];
		createPlayers();
		for (byte p = 0; p < LudoGame.diceRoll; p++)
		{
			// Each lane's turn panel is placed by the lane's seat value, not its index. Left seats
			// use panels[0], and right seats use panels[1], which show flipped horizontally.
			int playerLane = players[p].seat;
			if (playerLane == 0) {
				turnIndicators[p] = WidgetFactory.addSpriteImage(boardGroup, panels[0], LudoGame.designWidth * 0.16f,
						LudoGame.designHeight * 0.15f, cellWidth * 3.6f, cellWidth * 2f,1f, 1f, true, Touchable.disabled, assetLoader);
			} else if (playerLane == 1) {
				turnIndicators[p] = WidgetFactory.addSpriteImage(boardGroup,panels[0], LudoGame.designWidth * 0.16f, LudoGame.designHeight * 0.83f,
						cellWidth * 3.6f, cellWidth * 2f,
						1f, 1f, true, Touchable.disabled, assetLoader);
			} else if (playerLane == 2) {
				turnIndicators[p] = WidgetFactory.addSpriteImage(boardGroup, panels[1], LudoGame.designWidth * 0.606f, LudoGame.designHeight * 0.83f,
						cellWidth * 3.6f, cellWidth * 2f,
						1f, 1f, true, Touchable.disabled, assetLoader);
			} else if (playerLane == 3) {
				turnIndicators[p] = WidgetFactory.addSpriteImage(boardGroup,panels[1], LudoGame.designWidth * 0.606f, LudoGame.designHeight * 0.15f,
						cellWidth * 3.6f, cellWidth * 2f,
						1f, 1f, true, Touchable.disabled, assetLoader);
			}
		}
		System.out.println(" value of total player playing " + LudoGame.diceRoll);
		nameLabels = new Label[LudoGame.diceRoll];

		// display names by number of players and number of human players
		String player[] = new String[]{"You", "Bot", "", ""};
		// Display names depend on lane count and human count. Combinations not listed leave some
		// or all entries blank. For three lanes, entry 3 is blanked and never shown.
		if (LudoGame.diceRoll == 2) {
			if (LudoGame.humanCount == 2) {
				player[0] = "John";
				player[1] = "Jennifer";
			} else if (LudoGame.humanCount != 1) {
				player[0] = "";
				player[1] = "";
			}
		} else if (LudoGame.diceRoll == 3) {
			player[1] = "";
			player[3] = "";
			if (LudoGame.humanCount == 1) {
				player[1] = "Bot 1";
				player[2] = "Bot 2";
			} else if (LudoGame.humanCount == 2) {
				player[0] = "John";
				player[1] = "Sam";
				player[2] = "Bot";
			} else if (LudoGame.humanCount == 3) {
				player[0] = "John";
				player[1] = "Sam";
				player[2] = "Paul";
			} else {
				player[0] = "";
			}
		} else {
			if (LudoGame.humanCount == 1) {
				player[1] = "Bot 1";
				player[2] = "Bot 2";
				player[3] = "Bot 3";
			} else if (LudoGame.humanCount == 2) {
				player[0] = "John";
				player[1] = "Sam";
				player[2] = "Bot 1";
				player[3] = "Bot 2";
			} else if (LudoGame.humanCount == 3) {
				player[0] = "John";
				player[1] = "Sam";
				player[2] = "Paul";
				player[3] = "Bot";
			} else if (LudoGame.humanCount == 4) {
				player[0] = "John";
				player[1] = "Sam";
				player[2] = "Paul";
				player[3] = "Selena";
			} else {
				player[0] = "";
				player[1] = "";
			}
		}
		Color labelColor = LudoGame.playerColors[3];
		// Label 0 sits at the bottom-left. The others follow the seats: top-right for a two-lane
		// game, otherwise top-left, top-right and, with four lanes, bottom-right.
		nameLabels[0] = WidgetFactory.addLabel(boardGroup, player[0].toUpperCase(),
				LudoGame.fontTiny, Color.WHITE,
				cellWidth * 2.4f, boardTop - cellWidth * 16.4f, cellWidth, cellWidth, true, Touchable.disabled, false,
				2);
		if (LudoGame.diceRoll == 2) {
			nameLabels[1] = WidgetFactory.addLabel(boardGroup, player[1].toUpperCase(),
					LudoGame.fontTiny, Color.WHITE,
					cellWidth * 11.5f, boardTop - cellWidth * 0.3f, cellWidth, cellWidth, true, Touchable.disabled, false,
					2);
		} else if (LudoGame.diceRoll >= 3) {
			nameLabels[1] = WidgetFactory.addLabel(boardGroup, player[1].toUpperCase(),
					LudoGame.fontTiny, Color.WHITE,
					cellWidth * 2.4f, boardTop - cellWidth * 0.1f, cellWidth, cellWidth, true, Touchable.disabled, false,
					2);
			nameLabels[2] = WidgetFactory.addLabel(boardGroup, player[2].toUpperCase(),
					LudoGame.fontTiny, Color.WHITE,
					cellWidth * 11.5f, boardTop - cellWidth * 0.1f, cellWidth, cellWidth, true, Touchable.disabled, false,
					2);
			if (LudoGame.diceRoll == 4) {
				nameLabels[3] = WidgetFactory.addLabel(boardGroup, player[3].toUpperCase(),
						LudoGame.fontTiny, Color.WHITE,
						cellWidth * 11.55f, boardTop - cellWidth * 16.4f, cellWidth, cellWidth, true, Touchable.disabled, false,
						2);
			}
		}
		// The static dice starts on face 1. Its name "diceanim" is what the board listener tests
		// for a tap on the dice.
		diceImage = WidgetFactory.addPathImage(boardGroup, LudoGame.assetDir + "1.png",
				LudoGame.designWidth * 0.5f - cellWidth, LudoGame.designHeight * 0.1f, cellWidth * 2f, cellWidth * 2f, 1f, 1f, true, Touchable.disabled, assetLoader);

		diceAnimator = new AnimatedActor(boardGroup, diceFrames, 0.08F, Animation.PlayMode.NORMAL,
				LudoGame.designWidth * 0.5f - cellWidth, LudoGame.designHeight * 0.1f, cellWidth * 2.2f, cellWidth * 2.2f);

		diceImage.setName("diceanim");

		System.out.println(" total is " + LudoGame.diceRoll + " mu and ms " + LudoGame.humanCount +
				"  " + LudoGame.botCount);
		// nextInt(1) can only return 0, so lane 0 always takes the first turn.
		currentPlayer = (byte) LudoGame.random.nextInt(1);

		positionDice(currentPlayer);
		boardGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					// hit with touchable true returns only actors that can be touched. While the
					// dice is disabled on a bot's turn, taps on it never get here.
					Actor touchHit = boardGroup.hit(x, y, true);

					if ((touchHit != null) && (touchHit.getName() != null) && ("diceanim".equals(touchHit.getName()))) {
						if (isUserTurn(currentPlayer)) {
							System.out.println(" touch on animation " );
							// Touch is cut off before rolling, so a second tap cannot start
							// another roll. rollDice and startTurn enable it again.
							diceImage.setTouchable(Touchable.disabled);
							boardGroup.setTouchable(Touchable.disabled);
							rollDice();
						}
					}
				}
				return false;
			}
		});

		for (byte z = 0; z < LudoGame.diceRoll; z++) {
			// Each lane keeps its display name, which the result dialog later shows with "Won".
			players[z].label = nameLabels[z].getText().toString();
			System.out.println(z + " parent list size " + players[z].fullPath.size() + "  " + players[z].trackPath.size());
		}
		gameGroup.setTouchable(Touchable.enabled);
		System.out.println(" at the end of initialize method ");
		// Starts the first turn without advancing currentPlayer.
		startTurn(false);
	}

	/**
	 * Plays a two-step timed sequence on the dice. After 0.4 s it picks and shows the face. After
	 * a further 0.51 s it records the roll and either moves a piece, waits for a human choice, or
	 * passes the turn. During the first delay the static dice is hidden while diceAnimator, reset
	 * here, plays its frames.
	 */
	public void rollDice() {

		if (!LudoGame.soundOn) {
			LudoGame.diceSound.play();
		}

		if (diceAnimator != null) {
			diceAnimator.reset();
		}
		diceImage.setVisible(false);
		System.out.println(" ludo dice animation working " + players[currentPlayer].activeCount);


		if (diceImage != null) {
			// How a roll is chosen. With no piece out and a six among the last two rolls, any 1-6.
			// With pieces out and sixes on both last rolls, only 1-5, so there is never a third
			// six in a row. Otherwise humans get 1-6, and bots get 1-6 or 1-5 with equal chance.
			// Example: a bot with pieces out, last rolls 6 and 2 → normal bot roll.
			diceImage.addAction(Actions.sequence(Actions.delay(0.39999998F), Actions.run(new Runnable() {
						@Override
						public void run() {
							// no piece out and no six in the last two rolls: force a six
							if ((players[currentPlayer].lastRolls[0] != 6)
									&& (players[currentPlayer].lastRolls[1]
									!= 6) && (players[currentPlayer].activeCount <= 0)) {

								diceValue = 6;
								System.out
										.println(" at third time if not active so activating with " +
												6);
							} else if (players[currentPlayer].activeCount <= 0) {
								diceValue = LudoGame.random.nextInt(6) + 1;
								System.out.println(" non active " + diceValue);
							} else if ((players[currentPlayer].lastRolls[0] == 6)
									&& (players[currentPlayer].lastRolls[1] == 6)) {

								diceValue = LudoGame.random.nextInt(5) + 1;
								System.out.println(" thrice six active " + diceValue);
							} else {
								if (isUserTurn(currentPlayer)) {
									diceValue = LudoGame.random.nextInt(6) + 1;

								} else {

									if (LudoGame.random.nextInt(2) == 1) {
										diceValue = LudoGame.random.nextInt(6) + 1;
									} else {
										diceValue = LudoGame.random.nextInt(5) + 1;
									}
								}
								System.out.println(" normal  " + diceValue);
							}
							diceImage.setVisible(true);
							// Clamps anything outside 1..6 to 1 before loading the matching face
							// image, for example "4.png".
							if ((diceValue < 1) || (diceValue > 6)) {
								diceValue = 1;
							}
							if ((diceValue > 0) && (diceValue <= 6)) {
								diceImage.setDrawable(new SpriteDrawable(
										new Sprite(
												WidgetFactory
														.loadTexture(LudoGame.assetDir + diceValue + ".png"))));
							}
							System.out.println(" dice animation  finished " + diceValue);
						}
					}),


					Actions.delay(0.51F), Actions
							.run(new Runnable() {
								@Override
								public void run() {
									// lastRolls keeps the last two rolls, the older in [0] and the
									// newer in [1]. The shift happens only here, after the value
									// was chosen, so the checks above always see the two rolls
									// before this one.
									players[currentPlayer].lastRolls[0] = players[currentPlayer].lastRolls[1];
									players[currentPlayer].lastRolls[1] = diceValue;

									// The turn sign is hidden once the roll is known.
									leftSign.setVisible(false);
									rightSign.setVisible(false);
									if (isUserTurn(currentPlayer)) {
										// A human with exactly one piece out and no six has only
										// one possible move, so it is made without waiting for a
										// tap. When chooseMove finds nothing, the turn passes.
										if ((players[currentPlayer].activeCount == 1) && (diceValue != 6)) {
											System.out.println(" user MODE  and only one active active and finish "
													+ players[currentPlayer].activeCount + "  "
													+ players[currentPlayer].finishedCount);


											players[currentPlayer].setPiecesTouchable(Touchable.disabled);
											PlayerToken activeToken = chooseMove(players[currentPlayer]);
											if (activeToken != null) {
												activeToken.advance();
											} else {
												startTurn(true);
											}
										} else {
											System.out.println(" user turn >1 active or none active  ");
											PlayerToken activeToken = chooseMove(players[currentPlayer]);
											if (activeToken != null) {
												// A six that can bring a piece out always leaves the
												// choice to the human, even if only one piece could
												// move.
												if ((inactiveFlag[0])
														|| (inactiveFlag[1])
														|| (inactiveFlag[2])
														|| (inactiveFlag[3])) {

													System.out.println(" someone is non active and having 6");
													boardGroup.setTouchable(Touchable.enabled);
													players[currentPlayer].setPiecesTouchable(Touchable.enabled);
												} else if ((canMove[0])
														&& (!canMove[1]) && (!canMove[2])
														&& (!canMove[3])) {
													players[currentPlayer].pieces[0].advance();
												} else if ((canMove[1])
														&& (!canMove[0]) && (!canMove[2])
														&& (!canMove[3])) {
													players[currentPlayer].pieces[1].advance();
												} else if ((canMove[2])
														&& (!canMove[0]) && (!canMove[1])
														&& (!canMove[3])) {
													players[currentPlayer].pieces[2].advance();
												} else if ((canMove[3])
														&& (!canMove[0]) && (!canMove[1])
														&& (!canMove[2])) {
													players[currentPlayer].pieces[3].advance();
												} else {
													boardGroup.setTouchable(Touchable.enabled);
													players[currentPlayer].setPiecesTouchable(Touchable.enabled);
												}
											} else {
												startTurn(true);
											}
										}
									} else if (!isUserTurn(currentPlayer)) {
										// Bot moves are queued as a 0.5 s delayed action on
										// highlightImage, so the chosen piece's shadow shows
										// before it moves. clearActions first drops any move still
										// pending from before.
										highlightImage.clearActions();
										final PlayerToken activeToken = chooseMove(players[currentPlayer]);
										if (activeToken != null) {
											highlightImage.addAction(Actions.sequence(Actions.delay(0.5F),
													Actions.run(new Runnable() {
														@Override
														public void run() {
															activeToken.advance();
														}
													})));
										} else {
											startTurn(true);
										}
									}
								}
							})));
		}
	}

	/**
	 * Shows the end-of-game dialog once; the finishGroup guard also makes startTurn stop. It
	 * blocks board and game touches and sets menuOpen so the back key cannot open the menu on top.
	 */
	public void showResultDialog() {
		if (finishGroup != null) {
			return;
		}

		if (!LudoGame.soundOn) {
			LudoGame.passSound.play();
		}
		menuOpen = true;
		boardGroup.setTouchable(Touchable.disabled);
		gameGroup.setTouchable(Touchable.disabled);
		finishGroup = new Group();
		// The dialog starts one scaled screen height above the view and slides down to 0 over 0.5
		// s.
		float originY = LudoGame.uiScale * LudoGame.designHeight;
		finishGroup.setPosition(0, originY);
		stage.addActor(finishGroup);
		final Image back = WidgetFactory.addPathImage(finishGroup, LudoGame.assetDir + "trans2.png",
				-LudoGame.designWidth * LudoGame.uiScale, -LudoGame.designHeight * LudoGame.uiScale,
				LudoGame.designWidth * 2 * LudoGame.uiScale, LudoGame.designHeight * 2 * LudoGame.uiScale,
				1f, 1f, false, Touchable.enabled, assetLoader);
		if (boardRect != null) {
			boardRect.clearActions();
			boardRect.setVisible(false);
		}
		WidgetFactory.addTintedImage(finishGroup, LudoGame.assetDir + "dialog0.png", Color.WHITE,
				LudoGame.designWidth * 0.025f,
				LudoGame.designHeight * 0.38f, LudoGame.designWidth * 0.95f, 
				LudoGame.designWidth * 0.5f,
				1f, 1f, true, Touchable.enabled, assetLoader);

		WidgetFactory.addTintedImage(finishGroup, LudoGame.assetDir + "award.png", Color.ORANGE,
				LudoGame.designWidth * 0.15f,
				LudoGame.designHeight  * 0.54f, LudoGame.designWidth * 0.7f, LudoGame.designWidth * 0.7f,
				1f, 1f, true, Touchable.disabled, assetLoader);
		Lane winner = null;
		// The winner is the first lane whose rank is 1. If no lane has rank 1, the dialog shows no
		// winner text.
		for (byte u = 0; u < LudoGame.diceRoll; u++) {
			Lane lane = players[u];
			if ((lane != null) && (lane.rank == 1)) {
				winner = lane;
				System.out.println(u + " parent obj " + lane.rank);
				break;
			}
		}
		if (winner != null) {
			Label resultLabel = WidgetFactory.addLabel(finishGroup, (winner.label+" Won").toUpperCase(),
					LudoGame.fontLarge, Color.GRAY, LudoGame.designWidth * 0.495f,
					LudoGame.designHeight * 0.58f, cellWidth * 0.1f, cellWidth * 0.1f,
					true, Touchable.disabled, false, 2);
			resultLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.3F), Actions.fadeIn(0.3F))));
		}
		final Actor homeButton = WidgetFactory.addNamedImage(finishGroup, LudoGame.assetDir + "btn0.png",
				LudoGame.designWidth * 0.1f, LudoGame.designHeight * 0.37f, LudoGame.designWidth * 0.25f,
				LudoGame.designWidth * 0.14f, 1f, true, Touchable.enabled, "home", assetLoader);
		homeButton.setUserObject(WidgetFactory.addWrappedContainerLabel(finishGroup, "Home", LudoGame.fontMedium, Color.WHITE,
				homeButton.getX() + homeButton.getWidth() * 0.4f, homeButton.getY() + homeButton.getHeight() * 0.425f, LudoGame.designWidth * 0.05f, true, Touchable.disabled, false, 2,""));

		final Actor replayButton = WidgetFactory.addNamedImage(finishGroup, LudoGame.assetDir + "btn0.png",
				LudoGame.designWidth * 0.65f, LudoGame.designHeight * 0.37f, LudoGame.designWidth * 0.25f, LudoGame.designWidth * 0.14f,
				1f, true, Touchable.enabled, "retry", assetLoader);
		replayButton.setUserObject(WidgetFactory.addWrappedContainerLabel(finishGroup, "Replay", LudoGame.fontMedium, Color.WHITE,
				replayButton.getX() + replayButton.getWidth() * 0.4f, replayButton.getY() + replayButton.getHeight() * 0.425f,LudoGame. designWidth * 0.05f, true, Touchable.disabled, false, 2,""));

		finishGroup.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (pointer == 0) {
					final Actor touchHit = finishGroup.hit(x, y, true);
					// Any named hit, home or retry, disables the group so one tap runs only once.
					// The screen change then happens after the press animation finishes.
					if ((touchHit != null) && (touchHit.getName() != null)) {
						finishGroup.setTouchable(Touchable.disabled);
						Container cont = (Container)touchHit.getUserObject();
						if (cont != null) {
							cont.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F),
									Actions.scaleTo(1.0F, 1.0F, 0.1F)));
						}
						touchHit.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F),
								Actions.scaleTo(1.0F, 1.0F, 0.1F),
								Actions.run(new Runnable()
								{
									@Override
									public void run()
									{
										if (touchHit.getName().equals("retry"))
										{
											// Replay clears this board first and builds a fresh
											// LudoBoardScreen with the same stage and asset
											// manager after the fade out.
											clearBoard();
											stage.addAction(Actions.sequence(Actions.fadeOut(0.5F),
													Actions.run(new Runnable()
													{
														@Override
														public void run()
														{
															LudoGame.instance.setScreen(new LudoBoardScreen(stage, assetLoader));
														}
													}),
													Actions.fadeIn(0.5F)));
										}
										else
										{
											stage.addAction(Actions.sequence(Actions.fadeOut(0.5F),
													Actions.run(new Runnable()
													{
														@Override
														public void run()
														{
															LudoGame.instance.setScreen(new MenuScreen(stage, assetLoader));
														}
													}),
													Actions.fadeIn(0.5F)));
										}
									}
								})));
					}
				}
				return false;
			}
		});
		finishGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5F, Interpolation.smooth),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						// The touch-catching backdrop appears only after the slide, and the host's
						// interstitial, if there is a host, is shown then too.
						back.setVisible(true);

						if (LudoGame.instance.host != null) {
							LudoGame.instance.host.showInterstitial();
						}
					}
				})));
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	/**
	 * The order here matters. activeScreen and both groups must exist before buildBoard adds
	 * actors to them, and the dice frames spr0..spr5 and the two panel sprites must be loaded
	 * before buildBoard uses them.
	 */
	@Override
	public void show() {
		activeScreen = this;
		boardGroup = new Group();
		boardGroup.setTouchable(Touchable.disabled);
		stage.addActor(boardGroup);
		gameGroup = new Group();
		stage.addActor(gameGroup);
		if (LudoGame.instance.host != null ) {
			LudoGame.instance.host.showBanner(false, true);
		}
		diceFrames = new TextureRegion[6];
		for (byte r = 0; r < 6; r++) {

			diceFrames[r] = new TextureRegion(WidgetFactory.loadTexture(LudoGame.assetDir + "spr" + r + ".png", assetLoader));
		}
		panels = new Sprite[2];
		for (byte h = 0; h < panels.length; h++) {
			panels[h] = WidgetFactory.loadSprite(LudoGame.assetDir + "panel.png", assetLoader);
			if (h == 1) {
				// The second panel is flipped horizontally so the right-hand turn panels face
				// inward.
				panels[h].flip(true, false);
			}
		}
		buildBoard();
		Actor backButton = WidgetFactory.addNamedTintedImage(gameGroup, LudoGame.assetDir + "btn0.png",
				Color.WHITE, LudoGame.designWidth * 0.01f, LudoGame.designHeight * 0.94f, LudoGame.designWidth * 0.15f,
				LudoGame.designWidth * 0.09f, 1f, true, Touchable.enabled, "back", assetLoader);
		backButton.setUserObject(WidgetFactory.addWrappedContainerLabel(gameGroup, "Back", LudoGame.fontSmall, Color.WHITE,
				backButton.getX() + backButton.getWidth() * 0.41f, backButton.getY() + backButton.getHeight() * 0.5f, LudoGame.designWidth * 0.02f, true, Touchable.disabled, false, 2,""));


		// Handles the Back button. The group is disabled while the press animation starts and
		// re-enabled at the end of this same handler. The action in showMenu then runs after the
		// 0.2 s press animation.
		gameGroup.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (pointer == 0) {
					final Actor touchHit = gameGroup.hit(x, y, true);
					if ((touchHit != null) && (touchHit.getName() != null)) {
						gameGroup.setTouchable(Touchable.disabled);
						if (LudoGame.soundOn != true) {
							LudoGame.clickSound.play();
						}
						Container cont = (Container)touchHit.getUserObject();
						if (cont != null) {
							cont.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F),
									Actions.scaleTo(1.0F, 1.0F, 0.1F)));
						}
						touchHit.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F),
								Actions.scaleTo(1.0F, 1.0F, 0.1F),
								Actions.run(new Runnable()
								{
									@Override
									public void run()
									{
										if ("finish".equalsIgnoreCase(touchHit.getName()))
										{
											showResultDialog();
										}
										else if ("back".equals(touchHit.getName()))
										{
											showMenu();
										}
									}
								})));
						gameGroup.setTouchable(Touchable.enabled);
					}
				}
				return false;
			}
		});

		// This screen comes before the stage in the multiplexer, so keyDown sees back and escape
		// first. Because keyDown returns false, the stage still gets the key too.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Catching the back key stops Android's default back action, so back can open the menu.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {
		// The viewport is updated to the new window size, then the camera is pinned to a fixed
		// centre so the board stays in place whatever the window shape.
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	/**
	 * Detaches and nulls each group this screen created on its stage. rootGroup is emptied and
	 * detached from the overlay stage but keeps its reference.
	 */
	public void dispose() {

		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
			boardGroup = null;
		}
		if (gameGroup != null) {
			gameGroup.clear();
			gameGroup.remove();
			gameGroup = null;
		}
		if (finishGroup != null) {
			finishGroup.clear();
			finishGroup.remove();
			finishGroup = null;
		}
		if (menuGroup != null) {
			menuGroup.clear();
			menuGroup.remove();
			menuGroup = null;
		}

		if(rootGroup != null) {
			rootGroup.clear();
			rootGroup.remove();
		}
	}

	@Override
	public boolean keyDown(int keyCode)
	{
		// back or escape opens the menu
		if ((keyCode == Input.Keys.BACK) || (keyCode == Input.Keys.ESCAPE))  {
			// menuOpen is also true while the result dialog is up, so the key does nothing there.
			if ((!menuOpen) && (menuGroup == null)) {
				showMenu();
			}
		}
		return false;
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Acting is skipped while paused, but both stages still draw, so the last frame stays on
		// screen. The overlay stage draws first, so the board stage draws over its background.
		if (!paused)
		{
			LudoGame.overlayStage.act();
			stage.act();
		}
		LudoGame.overlayStage.draw();
		stage.draw();
	}
}
