package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * row, column and number are bytes, so each holds -128 to 127; number is also shown as the label's
 * text.
 */
public class NumberedImage extends Image {
	public byte row;
	public byte column;
	public byte number;
	public Container numberLabel;
	/**
	 * Constructs an Image with the specified region at the given position,
	 * with the given width, height and scale.
	 *
	 * @param region
	 */
	public NumberedImage(Group group, Sprite region,byte row,byte column,byte number, float posX, float posY, float width, float height, float scale, boolean visible, Touchable touchable,BitmapFont font) {
		super(region);
		this.row = row;
		this.column = column;
		this.number = number;
		setPosition(posX, posY);
		setSize(width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(scale);
		setVisible(visible);
		setTouchable(touchable);
		// The image is added before its label, so the label, added later to the same group, draws
		// on top.
		group.addActor(this);
		// the number label follows this image and is kept as its user object
		Container label = WidgetFactory.addWrappedContainerLabel(group,""+number,font, Color.WHITE,getX(),getY(),width, true, Touchable.disabled, false, 2,"");
		setUserObject(label);
		numberLabel = label;
	}


	@Override
	public void act(float delta) {
		super.act(delta);
		if(numberLabel!=null) {
			// The label is moved on every act so it follows this image; a 100 by 100 image at (0,
			// 0) puts it at (-7.5, 3).
			numberLabel.setPosition(getX() - getWidth() * 0.075f, getY() + getHeight() * 0.03f);
		}


	}
}
