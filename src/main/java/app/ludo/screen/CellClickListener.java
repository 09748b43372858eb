/*
 * Turns a tap on a board cell into a move. It acts only for the first pointer, only on a human
 * turn, and only while the cell is touchable. It then locks the cell and the whole board so no
 * second tap can slip in, plays a short pulse, and hands the cell to GameScreen.placeMark through
 * PlaceMarkAction.
 */
package app.ludo.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.board.DigitImage;
import ludo.LudoGame;

class CellClickListener extends InputListener {
    final GameScreen screen;
    final DigitImage cell;

    CellClickListener(GameScreen screen, DigitImage cell) {
        this.screen = screen;
        this.cell = cell;
    }

    @Override
    public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && 
            ((LudoGame.humanCount == 1 && GameScreen.currentPlayer == 0) || LudoGame.humanCount == 2) && 
            cell.isTouchable()) {
            cell.setTouchable(Touchable.disabled);
            screen.cellGroup.setTouchable(Touchable.disabled);
            System.out.println("touch down of " + cell);
            cell.addAction(
                Actions.sequence(
                    Actions.scaleBy(0.05f, 0.05f, 0.1f),
                    Actions.scaleBy(-0.05f, -0.05f, 0.1f),
                    Actions.run(new PlaceMarkAction(this))
                )
            );
        }
        // Returning false leaves the touch unhandled, so this listener gets no touchUp or drag for
        // it.
        return false;
    }
}
