package app.ludo.screen;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.Random;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ludo.AdHandler;
import ludo.LudoGame;

/**
 * Starts the real LudoGame on the headless backend, in a 720x1280 window, and plays it the way a
 * player does: frames of 1/30 s, taps at named actors and keys, both sent to the screen's input
 * processor.
 */
class GameDriver {
	static final float FRAME = 1 / 30f;
	static HeadlessApplication application;
	static InputProcessor processor;
	static LudoGame game;
	static AdHandler host;

	/**
	 * A fresh LudoGame with a mock ad host, up to the frame it hands over to MenuScreen when
	 * toMenu is set.
	 */
	static LudoGame start(boolean toMenu) {
		if (application == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// No main loop: the test thread renders every frame itself.
			config.updatesPerSecond = -1;
			application = new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		// SpriteBatch needs shaders that compile and link.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, (int) call.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return FRAME;
			}

			@Override
			public int getWidth() {
				return 720;
			}

			@Override
			public int getHeight() {
				return 1280;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public void setInputProcessor(InputProcessor inputProcessor) {
				processor = inputProcessor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		Gdx.app = spy(application);
		Gdx.net = mock(Net.class);
		host = mock(AdHandler.class);
		LudoGame.soundOn = false;
		LudoGame.random = new Random(1);
		game = new LudoGame(host);
		game.create();
		game.resize(720, 1280);
		if (toMenu) {
			until(() -> game.getScreen() instanceof MenuScreen, 60);
		}
		return game;
	}

	/**
	 * A Random whose every nextInt(bound) answers face - 1, capped below bound: every die then
	 * shows face.
	 */
	static Random rolls(int face) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return Math.min(face - 1, bound - 1);
			}
		};
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	static void seconds(float time) {
		frames((int) Math.ceil(time / FRAME));
	}

	/**
	 * Renders frames until the condition holds, failing after maxSeconds of game time.
	 */
	static void until(BooleanSupplier condition, float maxSeconds) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue(i * FRAME < maxSeconds, "condition not reached in " + maxSeconds + " s");
			game.render();
		}
	}

	/**
	 * The stage the current screen takes input through.
	 */
	static Stage stage() {
		for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
			if (p instanceof Stage) {
				return (Stage) p;
			}
		}
		return null;
	}

	static <T extends Actor> T find(String name) {
		T actor = stage().getRoot().findActor(name);
		assertTrue(actor != null, "no actor named " + name);
		return actor;
	}

	/**
	 * A finger down and up at the actor's centre, through the screen's input processor as the
	 * backend sends it, then the press bounce and what it starts run for the given time.
	 */
	static void tap(Actor actor, float wait) {
		Vector2 point = actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		processor.touchDown((int) point.x, (int) point.y, 0, 0);
		processor.touchUp((int) point.x, (int) point.y, 0, 0);
		seconds(wait);
	}

	static void tap(String name, float wait) {
		tap(find(name), wait);
	}

	/**
	 * The texts of the labels among the actors, each followed by '|'.
	 */
	static String labelsOf(Iterable<Actor> actors) {
		StringBuilder text = new StringBuilder();
		for (Actor actor : actors) {
			if (actor instanceof Label) {
				text.append(((Label) actor).getText()).append('|');
			}
		}
		return text.toString();
	}

	/**
	 * Two taps 0.1 s apart, the second inside the first one's press bounce; the screen of the
	 * given class that they lead to must be set once and stay.
	 */
	static void tapTwice(String name, Class<? extends Screen> next) {
		Actor actor = find(name);
		tap(actor, 0.1f);
		tap(actor, 0);
		until(() -> next.isInstance(game.getScreen()), 2);
		Screen screen = game.getScreen();
		seconds(1);
		assertSame(screen, game.getScreen());
	}

	static void key(int keycode, float wait) {
		processor.keyDown(keycode);
		seconds(wait);
	}
}
