/*
 * Plays the Ludo board through GameDriver. board opens LudoBoardScreen with the statics a setup
 * screen would leave, and place sets tokens straight onto steps of their lane's route. The tests
 * check dice taps and bot turns, the shape of the four routes, the bot's move choice, captures and
 * safe cells, quick mode's wrap, a lane finishing, and the escape menu.
 */
package app.ludo.screen;

import static app.ludo.screen.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.board.BoardPos;
import game.board.Lane;
import game.board.PlayerToken;
import ludo.LudoGame;

class LudoTest {

	/**
	 * The board as the setup screen opens it, for the given humans, bots and rule mode.
	 */
	LudoBoardScreen board(int humans, int bots, int rules) {
		start(true);
		// selectedIndex picks the rules (1 is quick and 2 is challenge in these tests), turnState
		// the colour, and diceRoll carries the number of players, humans plus bots.
		LudoGame.selectedIndex = rules;
		LudoGame.turnState = 0;
		LudoGame.humanCount = humans;
		LudoGame.botCount = bots;
		LudoGame.diceRoll = humans + bots;
		game.setScreen(new LudoBoardScreen(stage(), game.assetManager));
		seconds(0.5f);
		return (LudoBoardScreen) game.getScreen();
	}

	/**
	 * Puts a token out on the given step of the path it walks.
	 */
	static PlayerToken place(PlayerToken token, int step) {
		// activeCount goes up only when the token was in the yard, so placing the same token twice
		// does not count it twice.
		if (!token.active) {
			token.track.activeCount++;
		}
		token.active = true;
		token.step = step;
		// The step indexes the lane's fullPath, so one step number lands on different cells for
		// different lanes.
		BoardPos cell = token.track.fullPath.get(step);
		token.gridX = cell.x;
		token.gridY = cell.y;
		token.track.arrangeSameCell(token, true);
		return token;
	}

	static void assertOn(BoardPos cell, PlayerToken token) {
		assertEquals(cell.x, token.gridX);
		assertEquals(cell.y, token.gridY);
	}

	@Test
	void humanRollsBringsATokenOutOnASixAndMovesBotsPlayByThemselves() {
		LudoBoardScreen screen = board(1, 1, 0);
		// With one human and one bot, players[1] walks seat 2's route, as the bot's first cell on
		// trackTwo below shows.
		Lane human = LudoBoardScreen.players[0], bot = LudoBoardScreen.players[1];
		LudoGame.diceSound = mock(Sound.class);
		LudoGame.random = rolls(6);
		tap(screen.diceImage, 1);
		assertEquals(6, LudoBoardScreen.diceValue);
		// A six lets a yard token be tapped; tapping it puts it on step 0, the route's first cell,
		// and the six keeps the turn with player 0.
		assertEquals(Touchable.enabled, human.pieces[2].image.getTouchable());
		tap(human.pieces[2].image, 0.5f);
		assertEquals(0, human.pieces[2].step);
		assertOn(LudoGame.trackZero.get(0), human.pieces[2]);
		assertEquals(0, LudoBoardScreen.currentPlayer);
		assertEquals(Touchable.enabled, screen.diceImage.getTouchable());

		LudoGame.random = rolls(3);
		tap(screen.diceImage, 1);
		until(() -> LudoBoardScreen.currentPlayer == 1, 2);
		assertEquals(3, human.pieces[2].step);
		assertOn(LudoGame.trackZero.get(3), human.pieces[2]);
		// Each tap on the dice plays the dice sound; the tap during the bot's turn below is
		// ignored, so the count stays at three.
		verify(LudoGame.diceSound, times(3)).play();
		tap(screen.diceImage, 0.2f);
		verify(LudoGame.diceSound, times(3)).play();

		// From here every die shows 6, so the bot can bring its first token out without any tap.
		LudoGame.random = rolls(6);
		until(() -> bot.activeCount > 0, 3);
		seconds(0.5f);
		assertEquals(0, bot.pieces[0].step);
		assertOn(LudoGame.trackTwo.get(0), bot.pieces[0]);
	}

	@Test
	void routesRunFiftyOneLoopCellsFromEachStartThenTheHomeColumn() {
		start(false);
		// Seat 1 starts on loop cell 13: the loop runs of 5, 6 and 1 cells fill indexes 0 to 11,
		// and the run from (6,0) gives (6,1) at index 13.
		int[][] starts = { { 13, 6 }, { 6, 1 }, { 1, 8 }, { 8, 13 } };
		// Each end is the sixth home cell: seat 0's column starts at (13,7) and climbs five rows
		// to (8,7).
		int[][] ends = { { 8, 7 }, { 7, 6 }, { 6, 7 }, { 7, 8 } };
		List<List<BoardPos>> routes = List.of(LudoGame.trackZero, LudoGame.trackOne, LudoGame.trackTwo, LudoGame.trackThree);
		for (int seat = 0; seat < 4; seat++) {
			List<BoardPos> route = routes.get(seat);
			assertEquals(57, route.size());
			assertEquals(starts[seat][0], route.get(0).x);
			assertEquals(starts[seat][1], route.get(0).y);
			assertEquals(ends[seat][0], route.get(56).x);
			assertEquals(ends[seat][1], route.get(56).y);
			for (int i = 1; i < 57; i++) {
				int step = Math.abs(route.get(i).x - route.get(i - 1).x) + Math.abs(route.get(i).y - route.get(i - 1).y);
				// Loop corners such as (9,6) to (8,5) move one row and one column, a distance of
				// 2, but the step into the home column must be a plain neighbour; for seat 0 it
				// goes from (14,7) to (13,7).
				assertTrue(step == 1 || (step == 2 && i != 51), "seat " + seat + " step " + i);
			}
			// the loop part of a seat is the same cells as seat 0's, 13 cells on
			assertEquals(LudoGame.trackZero.get(13 * seat).x, route.get(0).x);
			assertEquals(LudoGame.trackZero.get(13 * seat).y, route.get(0).y);
		}
	}

	@Test
	void chooseMovePrefersACaptureThenLeavingTheYardOnASixThenTheFurthestAndNeverPassesTheEnd() {
		LudoBoardScreen screen = board(2, 0, 0);
		Lane mine = LudoBoardScreen.players[0], theirs = LudoBoardScreen.players[1];
		place(mine.pieces[1], 10);
		place(mine.pieces[2], 30);
		// seat 2 stands on seat 0's step 14 at its own step 40, which is not safe
		place(theirs.pieces[0], 40);
		// Seat 2's step 40 is loop cell (26 + 40) mod 52 = 14, the same cell as seat 0's step 14.
		assertOn(mine.fullPath.get(14), theirs.pieces[0]);
		LudoBoardScreen.diceValue = 4;
		// A 4 takes token 1 from 10 to 14 onto the enemy, which wins over the other moves.
		assertSame(mine.pieces[1], screen.chooseMove(mine));
		LudoBoardScreen.diceValue = 6;
		// A 6 with no capture brings a yard token out rather than moving one on the track.
		assertSame(mine.pieces[0], screen.chooseMove(mine));
		LudoBoardScreen.diceValue = 5;
		// A 5 with no capture and no six moves the furthest token, at 30 rather than 10.
		assertSame(mine.pieces[2], screen.chooseMove(mine));

		theirs.pieces[0].active = false;
		place(mine.pieces[2], 52);
		LudoBoardScreen.diceValue = 4;
		// From 52 a 4 reaches the last step, 56, exactly, so that token is chosen.
		assertSame(mine.pieces[2], screen.chooseMove(mine));
		LudoBoardScreen.diceValue = 5;
		// A 5 would carry token 2 to 57, past the route's end, so token 1 moves instead; the yard
		// tokens cannot leave without a six.
		assertSame(mine.pieces[1], screen.chooseMove(mine));
	}

	@Test
	void landingOnAnUnsafeOpponentSendsItHomeButNotOnASafeStepNorAJointToken() {
		LudoBoardScreen screen = board(2, 0, 0);
		Lane mine = LudoBoardScreen.players[0], theirs = LudoBoardScreen.players[1];
		place(mine.pieces[1], 10);
		PlayerToken victim = place(theirs.pieces[0], 40);
		LudoGame.random = rolls(4);
		tap(screen.diceImage, 2);
		assertEquals(14, mine.pieces[1].step);
		// The captured token walks back until its step is -1 and ends inactive on its home spot;
		// the capture keeps the turn with player 0.
		until(() -> victim.step == -1, 10);
		seconds(0.3f);
		assertFalse(victim.active);
		assertEquals(0, theirs.activeCount);
		assertEquals(victim.homeX, victim.image.getX());
		assertEquals(victim.homeY, victim.image.getY());
		assertEquals(0, LudoBoardScreen.currentPlayer);

		// seat 2's own step 47 is a star: the same cell as seat 0's step 21, and safe there
		PlayerToken safe = place(theirs.pieces[1], 47);
		place(mine.pieces[0], 21);
		assertFalse(mine.checkEnemyAtSamePosition(mine.pieces[0]));
		assertTrue(safe.active);
		assertEquals(47, safe.step);

		// challenge mode: two tokens of one lane on a cell are a joint token, which is not cut
		LudoGame.selectedIndex = 2;
		// Seat 2's step 44 is loop cell (26 + 44) mod 52 = 18, the same cell as seat 0's step 18.
		place(theirs.pieces[2], 44);
		place(theirs.pieces[3], 44);
		place(mine.pieces[2], 18);
		assertFalse(mine.checkEnemyAtSamePosition(mine.pieces[2]));
		theirs.pieces[3].active = false;
		assertTrue(mine.checkEnemyAtSamePosition(mine.pieces[2]));
	}

	@Test
	void quickModeLoopsTheTrackUntilTheLaneHasCut() {
		LudoBoardScreen screen = board(2, 0, 1);
		Lane mine = LudoBoardScreen.players[0], theirs = LudoBoardScreen.players[1];
		PlayerToken token = place(mine.pieces[0], 49);
		LudoBoardScreen.diceValue = 4;
		token.advance();
		seconds(1.5f);
		// 49 + 4 = 53 wraps to 53 - 52 = 1 on trackPath.
		assertEquals(1, token.step);
		assertOn(mine.trackPath.get(1), token);
		assertFalse(mine.challenged);

		place(theirs.pieces[0], 29);
		// Seat 2's step 29 is (26 + 29) mod 52 = 3, the cell of seat 0's step 3 on trackPath.
		assertOn(mine.trackPath.get(3), theirs.pieces[0]);
		LudoBoardScreen.diceValue = 2;
		token.advance();
		until(() -> theirs.pieces[0].step == -1, 10);
		// Cutting that token sets challenged, after which the lane may go home.
		assertTrue(mine.challenged);

		place(token, 49);
		LudoBoardScreen.diceValue = 3;
		token.advance();
		seconds(1.5f);
		// Now 49 + 3 = 52 no longer wraps: the token enters the home column on fullPath.
		assertEquals(52, token.step);
		assertOn(mine.fullPath.get(52), token);
	}

	/**
	 * Lane 0 with three tokens home and the fourth three steps short rolls a 3.
	 */
	static void bringLaneZeroHome(LudoBoardScreen screen) {
		Lane lane = LudoBoardScreen.players[0];
		for (int i = 0; i < 3; i++) {
			// A finished token is not counted as active, so the count place added is taken back.
			place(lane.pieces[i], 56).finished = true;
			lane.activeCount--;
		}
		lane.finishedCount = 3;
		place(lane.pieces[3], 53);
		LudoGame.random = rolls(3);
		tap(screen.diceImage, 2.5f);
	}

	@Test
	void aLaneWithFourHomeGetsItsRankAndTheResultDialogNamesItWithHomeAndReplay() {
		LudoBoardScreen screen = board(2, 0, 0);
		bringLaneZeroHome(screen);
		Lane lane = LudoBoardScreen.players[0];
		PlayerToken last = lane.pieces[3];
		assertTrue(last.finished);
		// The fourth finished token sits three times 0.375 of a cell right of the lane's origin.
		assertEquals(lane.originX + LudoBoardScreen.cellWidth * 0.375f * 3, last.image.getX(), 0.01f);
		assertEquals(lane.originY, last.image.getY(), 0.01f);
		assertTrue(lane.complete);
		assertEquals(1, lane.rank);
		assertNotNull(screen.finishGroup);
		assertTrue(labelsOf(screen.finishGroup.getChildren()).contains("JOHN WON|"));
		verify(host).showInterstitial();

		tap("retry", 1.5f);
		assertInstanceOf(LudoBoardScreen.class, game.getScreen());
		assertNotSame(screen, game.getScreen());
		screen = (LudoBoardScreen) game.getScreen();
		bringLaneZeroHome(screen);
		tap("home", 1.5f);
		assertInstanceOf(MenuScreen.class, game.getScreen());
	}

	@Test
	void escapeOpensTheInGameMenuWithSoundNotYesAndFinishOnceALaneIsDone() {
		LudoBoardScreen screen = board(3, 0, 0);
		// Key 111 is libgdx's Escape keycode; the menu it opens has no finish button while no lane
		// is done.
		key(111, 0.6f);
		assertNotNull(screen.menuGroup);
		assertNull(screen.menuGroup.findActor("finish"));
		tap("son", 0.3f);
		assertTrue(LudoGame.soundOn);
		tap("Not", 0.8f);
		assertNull(screen.menuGroup);

		LudoGame.soundOn = false;
		bringLaneZeroHome(screen);
		// With three players the game goes on after one lane finishes, so no result shows until
		// finish is tapped.
		assertNull(screen.finishGroup);
		key(111, 0.6f);
		tap("finish", 1.5f);
		assertNotNull(screen.finishGroup);

		screen = board(2, 0, 0);
		key(111, 0.6f);
		tapTwice("Yes", MenuScreen.class);
	}
}
