package game.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class DigitImage extends Image{
	public int digit1;
	public int digit2;
	public int digit3;
	/**
	 * Constructs an Image with the specified region at the given position,
	 * with the given width, height and scale.
	 *
	 * @param region
	 */
	public DigitImage(Texture region, Group group,int digit1,int digit2,int digit3, float posX, float posY, float width, float height, float scale, boolean visible, Touchable touchable) {
		super(region);
		this.digit1 = digit1;
		this.digit2 = digit2;
		this.digit3 = digit3;
		setPosition(posX, posY);
		setSize(width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(scale);
		setVisible(visible);
		setTouchable(touchable);
		// The image adds itself to the group on construction.
		group.addActor(this);

	}
  @Override
  public String toString() {
		// The digits are joined without separators, so 1, 2, 3 gives "123"; a value above 9 makes
		// the result ambiguous.
		return ""+digit1+digit2+digit3;
  }
	
}
