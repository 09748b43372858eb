package game.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ludo.screen.LudoBoardScreen;
import ludo.LudoGame;

/**
 * Images representing the children of a player.
 *
 *
 *
 */
public class PlayerToken {
	public Image image, shadow;
	public int index, gridX, gridY;
	public float homeX, homeY, scale;
	public Lane track;// the track to which the token belongs to;
	public boolean active, small; //if the token is small
	public boolean finished;
	public int step;// the step of the token

	public Group parentGroup;

	/**
	 * Sets the images and contiditions for the PlayerToken status
	 *
	 * @param homeX
	 *            sets the homeX position
	 * @param homeY
	 *            sets hte hoem y position
	 * @param index
	 *            index coresponding its type
	 * @param track
	 *            the track to which its part off
	 */
	public PlayerToken(float homeX, float homeY, int index, Lane track) {
		this.homeX = homeX;
		this.homeY = homeY;
		this.index = index;
		this.track = track;
		this.scale = 1;
		this.step = -1; // -1 means the token is at its home position
	}

	/**
	 * Adds a touch listener that advances this token when touched with the
	 * first pointer.
	 */
	public void addTouchListener() {
		/* add event listeners to the piece */
		image.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer moves the token, so a second finger cannot trigger a move
				// at the same time.
				if (pointer == 0) {
					System.out
					.println(active + " touch on " + step + "  parent " + track.index + " child  " + index + " dice "
							+ LudoBoardScreen.diceValue);
					advance();
				}
				// Returning false means this listener gets no touchUp or drag events for the
				// touch.
				return false;
			}
		});
	}

	public void showShadow() {
		shadow.setScale(image.getScaleX(), image.getScaleY());
		// The shadow sits down and left by 10% of a cell per unit of scale; with cellWidth 50 and
		// scale 1 that is 5 units on each axis.
		shadow.setPosition(
				image.getX() - LudoBoardScreen.cellWidth * 0.1f * image.getScaleX(),
				image.getY() - LudoBoardScreen.cellWidth * 0.1f * image.getScaleY());

		// The shadow turns 180 degrees every 0.63 seconds, a full turn in 1.26, until hideShadow
		// clears it.
		shadow.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(180f, 0.63f))));
	}

	/**
	 * Moves this token by the dice value if it is active, or activates it when
	 * a six was thrown.
	 */
	public void advance() {
		System.out.println(" inside player touch work -----------");

		// A move is made only when step plus the dice value stays below
		// trackLength; otherwise, and without a six for an inactive token, the touch does nothing.
		if (active == true && step + LudoBoardScreen.diceValue < LudoGame.trackLength) {
			for (int i = 0; i < track.pieces.length; i++) {
				if (track.pieces[i].finished == false) { // if the piece has not finished
					track.pieces[i].image.clearActions(); // removes any actions on the piece
					track.pieces[i].hideShadow(); // hides all shadows
					track.pieces[i].image.setScale(track.pieces[i].scale); // setting their scales to what they were .
				}
			}
			// Removing and re-adding the image puts it last in parentGroup so it draws above the
			// other pieces; parentGroup must be set first.
			image.remove();
			parentGroup.addActor(image);
			System.out.println(index + " child is already  activated ");
			// Touch is turned off for every player's pieces before the move starts, so no other
			// token can be touched while it runs.
			for (int j = 0; j < LudoBoardScreen.players.length; j++) {// disables touch on all players' pieces
				LudoBoardScreen.players[j].setPiecesTouchable(Touchable.disabled);
			}

			track.arrangeSameCell(this, false);

			// The pulse lasts 0.05 plus 0.05 seconds, so track.advance runs about 0.1 seconds
			// after the touch.
			image.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.05f), Actions.scaleTo(1f, 1f, 0.05f),
					Actions.run(new Runnable() {// a short pulse of the piece, then the move
						@Override
						public void run() {
							track.advance(PlayerToken.this, LudoBoardScreen.diceValue - 1);// moves the piece by the dice value
						}
					})));
		} else if (active == false && LudoBoardScreen.diceValue == 6) {
			for (int i = 0; i < track.pieces.length; i++) {
				if (track.pieces[i].finished == false)// if the piece is still valid aka not finished.
					track.pieces[i].hideShadow(); // hide all piececs hadow.
			}
			for (int i = 0; i < track.pieces.length; i++) {
				if (track.pieces[i].finished == false) {// if the piece is still valid or still in the game.
					if (track.pieces[i].image.getActions().size > 0) {
						track.pieces[i].image.clearActions(); // here clearing all actions off of the img.
						track.pieces[i].hideShadow(); //and hiding all shadows
						// Here a small piece goes back to 0.75 and any other to 1, while the move
						// branch above restores each piece's stored scale.
						if (track.pieces[i].small == false) {
							track.pieces[i].image.setScale(1);//now we setting the images scalewhether they are small a not   
						} else {
							track.pieces[i].image.setScale(0.75f);// the scale of a small piece
						}
					}
				}
			}
			image.remove();
			parentGroup.addActor(image);
			for (int j = 0; j < LudoBoardScreen.players.length; j++) {
				LudoBoardScreen.players[j].setPiecesTouchable(Touchable.disabled);
			}
			System.out.println(" activating child " + index);
			active = true;
			// activeCount rises only on activation, once per token, because active is set just
			// before.
			track.activeCount++;
			// A newly activated token is advanced by zero steps.
			track.advance(this, 0);

		}
	}

	/**
	 * hidesShadow
	 */
	public void hideShadow() {
		shadow.clearActions();
		// Scale 0 hides the shadow without changing its visibility; showShadow brings it back by
		// copying the image's scale.
		shadow.setScale(0);
		shadow.setRotation(0);
	}

	/**
	 * String representatio of PlayerTokens
	 * 
	 * @return parent index
	 *         step
	 *         position(gridX, gridY)
	 */
	@Override
	public String toString() {
		return "parent " + track.index + "  index " + index + " pos [" + gridX + "," + gridY + "] step " + step;
	}
}
