/*
 * An Image for one board cell that adds itself to the given group when built and holds grid
 * coordinates, type, value and finish data as public fields for callers to set.
 */
package game.board;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GridCell extends Image{
	public int gridX;
	public int gridY;
	public byte type;
	/**
	 * finishOrder and value start at -1 and label at empty until a caller assigns them.
	 */
	public byte finishOrder = -1;
	public String label = "";
	public int value = -1;
	public float screenX;
	public float screenY;
	public boolean finished;
	public int[] lastRolls;
    public GridCell(Group group, Sprite region, byte type, float posX, float posY, float width, float height, float scale, boolean visible, Touchable touchable) {
        super(region);
		setPosition(posX, posY);
		// screenX and screenY keep the starting position; later setPosition calls do not change
		// them.
		this.screenX = posX;
		this.screenY = posY;
		this.type = type;
        setSize(width, height);
        setScale(scale);
        setVisible(visible);
        setTouchable(touchable);
        group.addActor(this);
		// Starts as two zeros.
		lastRolls = new int[]{0, 0};
    }

	@Override
	public String toString() {
		// Type 2, value 5 at 3,4 gives "(2 5) 3,4".
		return "("+ type+" " + value +") "+gridX+","+gridY;
	}
}
