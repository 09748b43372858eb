package game.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

/**
 * This creates an Actor that represents a region that can animate side to side
 * evenly creating a sliding reveal effect. Allows you to specify the width to
 * be animated and establish how much the texture will move and show,
 *
 *
 */
public class SlidingRegion extends Actor {
	/**
	 * the animated texture
	 */
	Texture region;
	/**
	 * current position, size and saved transform
	 */
	public float currentX, currentY, width, height, savedRotation, savedScaleX, savedScaleY;
	/**
	 * the source offsets of the drawn texture part
	 */
	int offsetX, offsetY;
	/**
	 * the initial position and the size to be drawn
	 */
	public float originX, originY, drawWidth, drawHeight;
	/**
	 * the source width and height of the drawn texture part
	 */
	int sourceWidth, sourceHeight;
	/**
	 * the animation progress, capped at 1
	 */
	float  progress;

	/**
	 * Takes in a <code>Texture</code> and the <code>float</code> positinos
	 * and custom width/height for better precision with animations
	 * 
	 * @param parentStage
	 *            assigns a parent stage that will contain this specified actor
	 * @param region
	 *            <code>Texture</code> to be animated(in this case drawn)
	 * @param posX
	 *            initial X positoon
	 * @param posY
	 *            initial Y position
	 * @param width
	 *            final drawable width until the animation stops
	 * @param height
	 *            drawable height for the animation
	 */
	public SlidingRegion(Group parentStage, Texture region, float posX, float posY,
			float width, float height) {
		this.region = region;
		this.currentX = posX;
		this.currentY = posY;
		this.width = width;
		this.height = height;
		originX = posX;
		originY = posY;
		region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);// the imported texture
																// gets upscaled
																// with linear to
																// prevent blurry
																// edges;
		parentStage.addActor(this);
		setScale(1f);
		setRotation(0f);
		setSize(width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		sourceWidth = 0;
		// The full texture height is used as the source height on every draw.
		sourceHeight = region.getHeight();
		drawWidth = 0;
		drawHeight = height;
		// Called here with currentX equal to originX, so drawing starts with zero width.
		updateFrame();
		setPosition(posX, posY);
		setSize(width, height);
		
	}

	/**
	 * Works on animation math and also upscales the image to ensure it's sharp
	 * and not blured. Also updates the frame data for the animation
	 */

	private void updateFrame() {
		
//		calculate changing progress
		progress = (currentX-originX)/width;
		// progress is the share of width moved so far; with width 200 and currentX 50 past originX
		// it is 0.25, giving a quarter of the texture's source width and a drawWidth of 50. It is
		// capped at 1, and width must not be zero.
		if (progress>=1) {
//			once progress is complete 
			sourceWidth= region.getWidth();
			progress=1;
		} else {
			sourceWidth = (int) (region.getWidth()*progress);
		}
		drawWidth = (width)*progress;
		region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	/**
	 * Updates the animation on every tick by refreshing the frame every time
	 * 
	 * @param delta
	 *            time since the last frame
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		// Rotation and scale are copied here and used in draw, so a change made after act shows
		// from the next frame.
		savedRotation = getRotation();
		savedScaleX= getScaleX();
		savedScaleY = getScaleY();
		updateFrame(); 
	}

	/**
	 * allows to change the animation positoons dynamicaly during gamplay
	 * 
	 * @param posX
	 *            new positoon X
	 * @param posY
	 *            new position Y
	 */
	public void setAnimatedPosition(float posX, float posY) {
		// posX is an offset from the starting X, while posY is absolute; neither moves the
		// drawing, which only tracks the reveal through currentX.
		currentX = originX + posX;
		setPosition(currentX, posY);
	}

	/**
	 * Draws the revealed part of the <code>Texture</code>
	 * 
	 * @param batch
	 *            the batch to draw with
	 * @param parentAlpha
	 *            updates the texture alpha to the global alpha
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The region is always drawn at the starting position, pivoting on the centre of the full
		// width, while only drawWidth of it is revealed.
		batch.draw(region, originX, originY,
				width/2,height/2, drawWidth,drawHeight,savedScaleX,savedScaleY,savedRotation,offsetX,offsetY,sourceWidth,sourceHeight,
				false, false);
	}


	 
}
