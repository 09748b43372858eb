package ludo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.ludo.screen.LoadingScreen;
import game.board.BoardPos;
import game.board.WidgetFactory;

/**
 * The game: it holds the state the screens share, loads the fonts, sounds and Ludo routes, and
 * opens the loading screen.
 */
public class LudoGame extends Game {

	public static LudoGame instance;
	public AdHandler host;
	/**
	 * The one asset manager; the loading screen fills it and every screen reads it.
	 */
	public AssetManager assetManager;
	/**
	 * The background stage, acted and drawn by every screen before its own stage.
	 */
	public static Stage overlayStage;

	public static float designWidth = 720, designHeight = 1280, uiScale = 1;
	public static String assetDir = "assets/", backgroundFile = "background.png";

	public static BitmapFont fontTiny, fontSmall, fontMedium, fontLarge, fontLargest;
	public static Sound clickSound, diceSound, walkSound, cutSound, homeSound, openSound, passSound, rightSound;
	/**
	 * Sounds play only while soundOn is false.
	 */
	public static boolean soundOn;
	public static boolean cutEnabled = true;
	public static Random random = new Random();
	public static Sprite[] pieceSprites;

	public static int moveState, selectedIndex, turnState, humanCount, botCount, diceRoll, boardSize;
	public static byte playerCount;
	public static String[] playerNames = { "t1", "t2" };
	public static int ticTotal, ticDraws, tic0Wins;
	public static long bestScore;

	/**
	 * The four piece colours, in the order of player0.png to player3.png.
	 */
	public static Color[] ringColors = { Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE };
	public static Color[] playerColors = ringColors;
	/**
	 * A Ludo step's move time and the pause after it, in seconds.
	 */
	public static float stepTime = 0.15f, stepPause = 0.05f;

	public static int trackLength = 57;
	/**
	 * The whole route of seats 0, 1, 2 and 3: 51 cells of the loop from the seat's start, its home
	 * column and the centre cell.
	 */
	public static ArrayList<BoardPos> trackZero, trackOne, trackTwo, trackThree;
	/**
	 * Steps, counted on a token's own route, where it cannot be cut: each start and the star eight
	 * on.
	 */
	public static ArrayList<Integer> safeSpots = new ArrayList<Integer>(Arrays.asList(0, 8, 13, 21, 26, 34, 39, 47));

	/**
	 * The 52-cell loop as seat 0 walks it from (13,6), in runs of {row, column, row step, column
	 * step, cells}.
	 */
	static final int[][] LOOP_RUNS = { { 13, 6, -1, 0, 5 }, { 8, 5, 0, -1, 6 }, { 7, 0, 0, 0, 1 },
			{ 6, 0, 0, 1, 6 }, { 5, 6, -1, 0, 6 }, { 0, 7, 0, 0, 1 }, { 0, 8, 1, 0, 6 }, { 6, 9, 0, 1, 6 },
			{ 7, 14, 0, 0, 1 }, { 8, 14, 0, -1, 6 }, { 9, 8, 1, 0, 6 }, { 14, 7, 0, 0, 1 }, { 14, 6, 0, 0, 1 } };
	/**
	 * Each seat's home column, ending on the centre cell: {row, column, row step, column step}.
	 */
	static final int[][] HOME_RUNS = { { 13, 7, -1, 0 }, { 7, 1, 0, 1 }, { 1, 7, 1, 0 }, { 7, 13, 0, -1 } };

	public LudoGame(AdHandler host) {
		this.host = host;
	}

	@Override
	public void create() {
		instance = this;
		assetManager = new AssetManager();
		overlayStage = new Stage(new FitViewport(designWidth, designHeight));
		Stage stage = new Stage(new FitViewport(designWidth, designHeight));

		String font = "com/badlogic/gdx/utils/lsans-15.fnt";
		fontTiny = WidgetFactory.createFont(font, 1.3f);
		fontSmall = WidgetFactory.createFont(font, 1.6f);
		fontMedium = WidgetFactory.createFont(font, 2f);
		fontLarge = WidgetFactory.createFont(font, 2.5f);
		fontLargest = WidgetFactory.createFont(font, 3.2f);

		clickSound = loadSound("click.wav");
		diceSound = loadSound("dice.wav");
		walkSound = loadSound("walk.wav");
		cutSound = loadSound("cut.wav");
		homeSound = loadSound("home.wav");
		openSound = loadSound("open.wav");
		passSound = loadSound("pass.wav");
		rightSound = loadSound("right.wav");

		trackZero = route(0);
		trackOne = route(1);
		trackTwo = route(2);
		trackThree = route(3);

		setScreen(new LoadingScreen(assetManager, stage));
	}

	static Sound loadSound(String file) {
		return Gdx.audio.newSound(Gdx.files.internal(assetDir + file));
	}

	static ArrayList<BoardPos> route(int seat) {
		ArrayList<BoardPos> loop = new ArrayList<BoardPos>();
		for (int[] run : LOOP_RUNS) {
			for (int i = 0; i < run[4]; i++) {
				loop.add(new BoardPos((byte) (run[0] + i * run[2]), (byte) (run[1] + i * run[3])));
			}
		}
		ArrayList<BoardPos> path = new ArrayList<BoardPos>(trackLength);
		for (int i = 0; i < 51; i++) {
			path.add(loop.get((13 * seat + i) % loop.size()));
		}
		int[] home = HOME_RUNS[seat];
		for (int i = 0; i < trackLength - 51; i++) {
			path.add(new BoardPos((byte) (home[0] + i * home[2]), (byte) (home[1] + i * home[3])));
		}
		return path;
	}

	@Override
	public void resize(int width, int height) {
		// Each screen resizes only its own stage.
		overlayStage.getViewport().update(width, height, true);
		super.resize(width, height);
	}
}
