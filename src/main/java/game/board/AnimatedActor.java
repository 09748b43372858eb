package game.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.Gdx;

/**
 * Custom animated actor to manually draw the specified animation.
 * 
 * User can specify if animation should be playing.
 *
 */
public class AnimatedActor extends Actor {
	/**
	 * animation that needs to be drawn
	 */
	Animation<TextureRegion> animation;
	/**
	 * current X pos of where animation should be playing
	 */
	float positionX;
	/**
	 * current Y pos of where animation should be playing
	 */
	float positionY;
	/**
	 * the width the animation frames are drawn with
	 */
	float width;
	/**
	 * the height the animation frames are drawn with
	 */
	float height;
	/**
	 * is the animation currently playing True/False
	 */
	public boolean playing;
	/**
	 * The stopwatch tracking the time since the animation started
	 */
	float stateTime;

	/**
	 * Initializes the variables and sets the animation
	 * 
	 * @param stage
	 *            specifies a group which animation should be drawn upon
	 * @param frames
	 *            specifies the sprite array which should the animation use
	 * @param frameSpeed
	 *            the speed of animation this equals how quickly each of the
	 *            frames of the animation are played
	 * @param playmode
	 *            specifies the type of animation for normal animation use the
	 *            PlayMode.NORMAL
	 * @param position_x
	 *            the current X position of where animation should be playing
	 * @param position_y
	 *            the current Y position of where animation should be playing
	 * @param width
	 *            the width the frames are drawn with
	 * @param height
	 *            the height the frames are drawn with
	 */
	public AnimatedActor(Group stage, TextureRegion[] frames, float frameSpeed,
			Animation.PlayMode playmode, float position_x,
			float position_y, float width, float height) {
		// frameSpeed is the time each frame stays on screen; for example, 10 frames at 0.1 make
		// one pass last one second of stateTime.
		animation = new Animation<TextureRegion>(
				frameSpeed, frames);
		animation.setPlayMode(playmode);
		this.positionX = position_x;
		this.positionY = position_y;
		this.width = width;
		this.height = height;
		// The actor adds itself to the given group, so callers must not add it again.
		stage.addActor(this);
		// A NORMAL animation stays hidden until reset() sets this flag.
		this.playing = false; // by default animation doesn't play;
	}

	/**
	 * Increases the statetime everytime an act method is called
	 * 
	 * @param delta
	 *            unused; the time since the last frame is read from the
	 *            graphics module
	 */
	@Override
	public void act(float delta) {
		// The passed delta is ignored and stateTime advances by the graphics module's frame time
		// on every act call, whether or not the animation is playing.
		stateTime += Gdx.graphics.getDeltaTime();
	}

	/**
	 * Sets the animation new X and Y position
	 * 
	 * @param positionX
	 *            specifies the new X position
	 * @param positionY
	 *            specifies the new Y position
	 */
	public void moveTo(float positionX, float positionY) {
		this.positionX = positionX;
		this.positionY = positionY;
	}

	/**
	 * Draws the current frame of the animation until it has finished; a
	 * NORMAL animation is only drawn while playing
	 * 
	 * @param batch
	 *            The batched sprites
	 * @param parentAlpha
	 *            the global alpha of the tecture
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// NORMAL is drawn only while playing and until isAnimationFinished holds for stateTime;
		// LOOP is drawn always, as it never finishes; any other play mode is never drawn.
		if (this.playing && animation.getKeyFrame(stateTime) != null
				&& animation.isAnimationFinished(stateTime) != true
				&& Animation.PlayMode.NORMAL == animation
						.getPlayMode()) {
			batch.draw(animation.getKeyFrame(stateTime), positionX, positionY, width,
					height);
		} else if (animation.getKeyFrame(stateTime) != null
				&& Animation.PlayMode.LOOP == animation
						.getPlayMode()) {
			batch.draw(animation.getKeyFrame(stateTime), positionX, positionY, width,
					height);
		}
	}

	/**
	 * Resets the animation
	 */
	public void reset() {
		// Restarting from zero shows the first frame again and, for NORMAL mode, makes the
		// animation visible.
		stateTime = 0;
		this.playing = true;
	}

}
