package game.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class DigitImage extends Image{
	public int row;
	public int column;
	public int value;
	/**
	 * Constructs an Image with the specified region at the given position,
	 * with the given width, height and scale.
	 *
	 * @param region
	 */
	public DigitImage(Texture region, Group group,int row,int column,int value, float posX, float posY, float width, float height, float scale, boolean visible, Touchable touchable) {
		super(region);
		this.row = row;
		this.column = column;
		this.value = value;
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
		// Row, column and value are joined without separators, so 1, 2, 3 gives "123"; a number
		// above 9 makes the result ambiguous.
		return ""+row+column+value;
  }
	
}
