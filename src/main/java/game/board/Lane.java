/*
 * Builds and runs one seat's four pieces on a grid board drawn with scene2d. The constructor
 * copies the seat's route from the shared LudoGame track lists into two paths and places each
 * piece, with a shadow, in its home yard. advance moves a piece one cell per call through chained
 * actions. When the last step lands, the piece may cut an opponent (checkEnemyAtSamePosition, then
 * retreat), finish, or share its cell (arrangeSameCell, then stackPieces), and then control passes
 * back through startTurn. Every cross-lane scan walks the static LudoBoardScreen.players array and
 * skips lanes marked complete.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.ludo.screen.LudoBoardScreen;
import com.badlogic.gdx.graphics.Texture;
import ludo.LudoGame;
import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;

/**
 * One player's lane: owns its 4 PlayerToken pieces and the paths they walk.
 *
 * step == -1 → piece in home yard
 * step >= 0  → index into the path the piece is currently walking
 */
public class Lane {

    // Game progress counters for this lane
    public int activeCount;      // number of pieces still on the board (not finished, not home)
    /**
     * Also serves as the stacking slot for the next finished piece: advance positions the piece
     * using the current value and only then increments it, so the first finished piece lands at
     * offset 0.
     */
    public int finishedCount;    // number of pieces that completed the full path
    /**
     * Set by advance when finishedCount reaches 4. Every cross-lane scan in this class skips
     * complete lanes, so their pieces no longer block, stack or get cut.
     */
    public boolean complete; // true once all 4 pieces are finished
    /**
     * Takes LudoBoardScreen.finishedLanes right after that counter is incremented, so the first
     * lane to finish gets 1.
     */
    public byte rank;           // finishing position (1st, 2nd, 3rd, 4th)

    // Working path lists — the whole route, and the looping track (its first 51 cells plus the entry cell)
    public ArrayList<BoardPos> fullPath, trackPath;

    // Temporary working lists for same-cell and forward/backward lookups
    ArrayList<PlayerToken> sameCellPieces = new ArrayList<PlayerToken>();
    /**
     * Pieces found on the cell ahead of a piece, and in the general case the chain of occupied
     * cells beyond it. stackPieces clears this list on entry, and advance also clears it before
     * calling stackPieces.
     */
    ArrayList<PlayerToken> forwardPieces  = new ArrayList<PlayerToken>();
    /**
     * Pieces found on the cell just behind a piece. It is a member field, so its contents persist
     * between calls until the next clear.
     */
    ArrayList<PlayerToken> backwardPieces = new ArrayList<PlayerToken>();
    /**
     * Set by each advance call to the path the piece walks this step. The action runnables read
     * this field when they fire rather than capturing it, so they see the path chosen by the most
     * recent advance call on this lane.
     */
    ArrayList<BoardPos> pathTemp;

    /**
     * Indexed 0 to 3; the same index is passed to each PlayerToken and chooses its yard slot.
     */
    public PlayerToken[] pieces = new PlayerToken[4];
    public int index;      // lane index (0-3), selects the home-yard layout
    public int seat;          // seat index (0-3), selects the path and the finish stacking direction
    public float originX, originY, startX, startY; // where finished pieces are stacked, and the home yard origin

    public int[] lastRolls;
    public String label;
    public boolean challenged;     // true = pieces of this lane follow the full path instead of looping the track

    float baseX, baseY;         // board cell size

    /**
     * Requires LudoBoardScreen.cellWidth to be set already, because both the yard layout and the
     * image sizes read it here. A seatIndex outside 0 to 3 leaves both paths empty. Any laneIndex
     * other than 0, 1 or 2 gets the fourth yard layout.
     */
    public Lane(int laneIndex, Group parentGroup, Sprite pieceRegion,
                AssetManager am, int seatIndex,
                float startX, float startY, float originX, float originY) {

        baseX = baseY = LudoBoardScreen.cellWidth * 1f;

        index = laneIndex;
        seat = seatIndex;
        this.originX = originX;
        this.originY = originY;
        this.startX  = startX;
        this.startY  = startY;

        lastRolls = new int[]{6, 0};
        label     = "";

        // In mode 0 every lane starts out challenged
        if (LudoGame.selectedIndex == 0) challenged = true;

        // fullPath gets the whole route of this seat; trackPath its first 51 cells plus the entry cell
        fullPath  = new ArrayList<BoardPos>(LudoGame.trackLength);
        trackPath = new ArrayList<BoardPos>();

        // The four branches differ only in their source list and in the cell appended at the end.
        // Because j < 51 admits indices 0 to 50, trackPath gets 51 cells plus one, giving 52. Its
        // last index is 51, which is where advance wraps a looping piece back to step 0. For steps
        // 0 to 50 both paths hold the same cells.
        if (seatIndex == 0) {
            for (int j=0; j<LudoGame.trackZero.size(); j++) {
                fullPath.add(LudoGame.trackZero.get(j));
                if (j < 51) {
                    trackPath.add(LudoGame.trackZero.get(j));
                }
            }
            // The appended cells, (14,6), (6,0), (0,8) and (8,14), are the same four coordinates
            // advance tests to keep a challenged piece on trackPath for one more step.
            trackPath.add(new BoardPos((byte)14,(byte)6));
        } else if (seatIndex == 1) {
            for (int j=0; j<LudoGame.trackOne.size(); j++) {
                fullPath.add(LudoGame.trackOne.get(j));
                if (j < 51) {
                    trackPath.add(LudoGame.trackOne.get(j));
                }
            }
            trackPath.add(new BoardPos((byte)6,(byte)0));
        } else if (seatIndex == 2) {
            for (int j=0; j<LudoGame.trackTwo.size(); j++) {
                fullPath.add(LudoGame.trackTwo.get(j));
                if (j < 51) {
                    trackPath.add(LudoGame.trackTwo.get(j));
                }
            }
            trackPath.add(new BoardPos((byte)0,(byte)8));
        } else if (seatIndex == 3) {
            for (int j=0; j<LudoGame.trackThree.size(); j++) {
                fullPath.add(LudoGame.trackThree.get(j));
                if (j < 51) {
                    trackPath.add(LudoGame.trackThree.get(j));
                }
            }
            trackPath.add(new BoardPos((byte)8,(byte)14));
        }

        // Create 4 PlayerTokens positioned in the corresponding home-yard base
        float pieceX = 0, pieceY = 0;
        // Each layout is a 2x2 grid offset from startX/startY in cell units. Pieces 0 and 1 share
        // the left column and pieces 2 and 3 the right; pieces 1 and 2 share the upper row. For
        // lane 0, piece 2 sits at (startX + 3.5c, startY + 3.65c). The other lanes shift these
        // offsets by a few hundredths of a cell.
        for (byte i = 0; i < 4; i++) {
            if (laneIndex == 0) {
                if (i==0)      { pieceX=startX+1.5f*LudoBoardScreen.cellWidth; pieceY=startY+1.55f*LudoBoardScreen.cellWidth; }
                else if (i==1) { pieceX=startX+1.5f*LudoBoardScreen.cellWidth; pieceY=startY+3.65f*LudoBoardScreen.cellWidth; }
                else if (i==2) { pieceX=startX+3.5f*LudoBoardScreen.cellWidth; pieceY=startY+3.65f*LudoBoardScreen.cellWidth; }
                else if (i==3) { pieceX=startX+3.5f*LudoBoardScreen.cellWidth; pieceY=startY+1.55f*LudoBoardScreen.cellWidth; }
            } else if (laneIndex == 1) {
                if (i==0)      { pieceX=startX+1.5f*LudoBoardScreen.cellWidth; pieceY=startY+1.4f*LudoBoardScreen.cellWidth; }
                else if (i==1) { pieceX=startX+1.5f*LudoBoardScreen.cellWidth; pieceY=startY+3.45f*LudoBoardScreen.cellWidth; }
                else if (i==2) { pieceX=startX+3.55f*LudoBoardScreen.cellWidth; pieceY=startY+3.45f*LudoBoardScreen.cellWidth; }
                else if (i==3) { pieceX=startX+3.55f*LudoBoardScreen.cellWidth; pieceY=startY+1.4f*LudoBoardScreen.cellWidth; }
            } else if (laneIndex == 2) {
                if (i==0)      { pieceX=startX+1.55f*LudoBoardScreen.cellWidth; pieceY=startY+1.4f*LudoBoardScreen.cellWidth; }
                else if (i==1) { pieceX=startX+1.55f*LudoBoardScreen.cellWidth; pieceY=startY+3.45f*LudoBoardScreen.cellWidth; }
                else if (i==2) { pieceX=startX+3.6f*LudoBoardScreen.cellWidth; pieceY=startY+3.45f*LudoBoardScreen.cellWidth; }
                else if (i==3) { pieceX=startX+3.6f*LudoBoardScreen.cellWidth; pieceY=startY+1.4f*LudoBoardScreen.cellWidth; }
            } else {
                if (i==0)      { pieceX=startX+1.55f*LudoBoardScreen.cellWidth; pieceY=startY+1.55f*LudoBoardScreen.cellWidth; }
                else if (i==1) { pieceX=startX+1.55f*LudoBoardScreen.cellWidth; pieceY=startY+3.6f*LudoBoardScreen.cellWidth; }
                else if (i==2) { pieceX=startX+3.6f*LudoBoardScreen.cellWidth; pieceY=startY+3.6f*LudoBoardScreen.cellWidth; }
                else if (i==3) { pieceX=startX+3.6f*LudoBoardScreen.cellWidth; pieceY=startY+1.55f*LudoBoardScreen.cellWidth; }
            }

            // The token gets a reference to this lane, and other methods here reach the lane back
            // through token.track. retreat later returns the token to token.homeX/homeY.
            pieces[i] = new PlayerToken(pieceX, pieceY, i, this);
            pieces[i].parentGroup = parentGroup;

            // The shadow is added to parentGroup before the piece image, and scene2d draws
            // children in the order they were added, so the shadow is drawn underneath the piece.
            Texture shadowTex = WidgetFactory.loadTexture(LudoGame.assetDir+"bspot1.png", am);
            // The shadow is 1.2 cells square and shifted 0.1 cell left and down, so it surrounds
            // the one-cell sprite evenly. A piece spanning x to x+c gets a shadow spanning x-0.1c
            // to x+1.1c.
            pieces[i].shadow = WidgetFactory.addTextureImage(parentGroup, shadowTex,
                    pieceX - LudoBoardScreen.cellWidth*0.1f, pieceY - LudoBoardScreen.cellWidth*0.1f,
                    LudoBoardScreen.cellWidth * 1.2f, LudoBoardScreen.cellWidth * 1.2f,
                    0, 0, true, Touchable.disabled, am);

            // Only the sprite is Touchable.enabled; the shadow is disabled, so taps reach the
            // piece and not the shadow drawn under it.
            pieces[i].image = WidgetFactory.addSpriteImage(parentGroup, pieceRegion,
                    pieceX, pieceY, LudoBoardScreen.cellWidth, LudoBoardScreen.cellWidth,
                    1, 1, true, Touchable.enabled, am);
            pieces[i].addTouchListener();
        }
    }

    /**
     * Fixes the drawing order around obj: the actors of pieces on the cell ahead of it and on the
     * cell behind it are removed and re-added to the board group together with obj's own actor,
     * so pieces sharing neighbouring cells overlap in the right order.
     */
    public void stackPieces(PlayerToken obj) {
        System.out.println( " inside checking forward");
        // Both lists are cleared so that pieces found by an earlier call, including a call for
        // another piece, do not take part in this reordering.
        forwardPieces.clear();
        backwardPieces.clear();
        byte i = 0;

        // Columns 7, 6 and 8 and the cell (13,6) are handled by grid arithmetic instead of path
        // indices. The cell "ahead" is gridX-1 and the cell "behind" is gridX+1. The general part
        // further down reads obj.gridX and obj.step directly, so obj must not be null once these
        // branches are passed.
        if(obj!=null && obj.gridX == 7)   {

            System.out.println( obj+ " part 1 forward obj. i is "+ obj.gridX);
            // gridX is the board row (advance places a piece at boardTop - c*gridX), so gridX-1 is
            // the row drawn one cell higher on screen.
            BoardPos bp = new BoardPos((byte)(obj.gridX-1), (byte)obj.gridY);
            for (byte j = 0; j < LudoBoardScreen.players.length; j++) {
                Lane lane = LudoBoardScreen.players[j];
                if(lane.complete) continue;
                for (byte k = 0; k < lane.pieces.length; k++) {
                    PlayerToken chk = lane.pieces[k];
                    // A piece counts only when it is on the board (active), not finished, and on
                    // exactly that cell. The contains test keeps each piece in the list at most
                    // once.
                    if (chk.active && !chk.finished &&chk.gridX == bp.x && chk.gridY == bp.y  &&
                            !forwardPieces  .contains(chk)) {
                        forwardPieces .add(chk);
                    }
                }
            }


            BoardPos bp1 = new BoardPos((byte)(obj.gridX+1), (byte)obj.gridY);
            for (byte j = 0; j < LudoBoardScreen.players.length; j++) {
                Lane lane = LudoBoardScreen.players[j];
                if(lane.complete) continue;
                for (byte k = 0; k < lane.pieces.length; k++) {
                    PlayerToken chk = lane.pieces[k];
                    if (chk.active && !chk.finished &&chk.gridX == bp1.x && chk.gridY == bp1.y  &&
                            !backwardPieces .contains(chk)) {
                        backwardPieces .add(chk);
                    }
                }
            }

            // Removing an actor and adding it again puts it last in boardGroup, so it draws on
            // top. The resulting order from bottom to top is forward pieces, then obj, then
            // backward pieces.
            for ( i = 0; i < forwardPieces .size(); i++) {
                PlayerToken pp = forwardPieces .get(i);
                pp.image.remove();
                LudoBoardScreen.boardGroup.addActor(pp.image);
            }

            // obj is only moved in the drawing order when it actually has a neighbour; otherwise
            // the group is left untouched.
            if(forwardPieces .size()>0 || backwardPieces.size()>0){
                obj.image.remove();
                LudoBoardScreen.boardGroup.addActor(obj.image);
            }

            for ( i = 0; i < backwardPieces.size(); i++) {
                PlayerToken pp = backwardPieces.get(i);
                pp.image.remove();
                LudoBoardScreen.boardGroup.addActor(pp.image);
            }
            return;

        }
        // Only the cell at gridX+1 is scanned here, so forwardPieces stays empty after the clear
        // above. The order therefore comes out as obj, then backward pieces on top.
        if(obj!=null && obj.gridX == 6)   {

            System.out.println( obj+ " part 2 forward obj. i is "+ obj.gridX);

            BoardPos bp1 = new BoardPos((byte)(obj.gridX+1), (byte)obj.gridY);
            for (byte j = 0; j < LudoBoardScreen.players.length; j++) {
                Lane lane = LudoBoardScreen.players[j];
                if(lane.complete) continue;
                for (byte k = 0; k < lane.pieces.length; k++) {
                    PlayerToken chk = lane.pieces[k];
                    if (chk.active && !chk.finished &&chk.gridX == bp1.x && chk.gridY == bp1.y  &&
                            !backwardPieces .contains(chk)) {
                        backwardPieces .add(chk);
                    }
                }
            }


            if(forwardPieces .size()>0 || backwardPieces.size()>0){
                obj.image.remove();
                LudoBoardScreen.boardGroup.addActor(obj.image);
            }

            for ( i = 0; i < backwardPieces.size(); i++) {
                PlayerToken pp = backwardPieces.get(i);
                pp.image.remove();
                LudoBoardScreen.boardGroup.addActor(pp.image);
            }

            return;

        }
        // Only the cell at gridX-1 is scanned, so the order becomes forward pieces, then obj on
        // top.
        if(obj!=null && obj.gridX == 8)   {
            System.out.println( obj+" part3 forward obj. i is "+ obj.gridX);
            BoardPos bp = new BoardPos((byte)(obj.gridX-1), (byte)obj.gridY);
            for (byte j = 0; j < LudoBoardScreen.players.length; j++) {
                Lane lane = LudoBoardScreen.players[j];
                if(lane.complete) continue;
                for (byte k = 0; k < lane.pieces.length; k++) {
                    PlayerToken chk = lane.pieces[k];
                    if (chk.active && !chk.finished &&chk.gridX == bp.x && chk.gridY == bp.y   &&
                            !forwardPieces .contains(chk)) {
                        forwardPieces .add(chk);
                    }
                }
            }

            for ( i = 0; i < forwardPieces .size(); i++) {
                PlayerToken pp = forwardPieces .get(i);
                pp.image.remove();
                LudoBoardScreen.boardGroup.addActor(pp.image);
            }

                if(forwardPieces .size()>0 || backwardPieces.size()>0){
                    obj.image.remove();
                    LudoBoardScreen.boardGroup.addActor(obj.image);
                }

            return;

        }

        // Only (14,6), the cell at gridX+1, is checked. obj is then placed under any pieces found
        // there.
        if(obj!=null && obj.gridX == 13 && obj.gridY == 6)   {
            System.out.println( obj+  "  check 13,6 forward obj. i is "+ obj.gridX);
            BoardPos bp1 = new BoardPos((byte)(obj.gridX+1), (byte)obj.gridY);
            for (byte j = 0; j < LudoBoardScreen.players.length; j++) {
                Lane lane = LudoBoardScreen.players[j];
                if(lane.complete) continue;
                for (byte k = 0; k < lane.pieces.length; k++) {
                    PlayerToken chk = lane.pieces[k];
                    if (chk.active && !chk.finished &&chk.gridX == bp1.x && chk.gridY == bp1.y   &&
                            !backwardPieces .contains(chk)) {
                        backwardPieces .add(chk);
                    }
                }
            }


            if(forwardPieces .size()>0 || backwardPieces.size()>0){
                obj.image.remove();
                LudoBoardScreen.boardGroup.addActor(obj.image);
            }

            for ( i = 0; i < backwardPieces.size(); i++) {
                PlayerToken pp = backwardPieces.get(i);
                pp.image.remove();
                LudoBoardScreen.boardGroup.addActor(pp.image);
            }

            return;

        }
        // In the general case, neighbours are found by path index in obj's own fullPath rather
        // than by grid arithmetic. For steps below 51 those cells match trackPath, since both
        // paths copy the same first 51 track cells.
        System.out.println( obj+" part4 forward obj. i is else  "+ obj.gridX);



            // This guards the lookup of the next index. With trackLength L, a piece at step L-1
            // has no cell ahead and skips the scan.
            if(obj.step+1 < LudoGame.trackLength){
                BoardPos bp = obj.track.fullPath.get(obj.step+1);
                for (byte j = 0; j < LudoBoardScreen.players.length; j++) {
                    Lane lane = LudoBoardScreen.players[j];
                    if(lane.complete) continue;
                    for (byte k = 0; k < lane.pieces.length; k++) {
                        PlayerToken chk = lane.pieces[k];
                        if (chk.active && !chk.finished &&chk.gridX == bp.x && chk.gridY == bp.y   &&
                                !forwardPieces .contains(chk)) {
                            forwardPieces .add(chk);
                        }
                    }
                }

            }


            // follow the chain of occupied cells ahead, starting from the last piece found
            if(forwardPieces .size()>0){
                int oldSize = forwardPieces .size();
                // The loop starts at the last piece found and keeps running while additions grow
                // the list, so it follows a chain of occupied cells. For example, obj is at step
                // 10 and piece A is at 11: j=0 inspects A and adds B found at 12, then j=1
                // inspects B, and so on. The loop stops at the first piece with no occupant ahead.
                // Each piece uses its own lane's fullPath and step.
                for (byte j = (byte) (forwardPieces .size()-1); j < forwardPieces .size(); j++) {

                    PlayerToken obj2 = forwardPieces .get(j);
                    if(obj2==null)continue;


                    if(obj2.step+1 < LudoGame.trackLength){
                        BoardPos bp = obj2.track.fullPath.get(obj2.step+1);
                        for (byte m = 0; m < LudoBoardScreen.players.length; m++) {
                            Lane lane = LudoBoardScreen.players[m];
                            if(lane.complete) continue;
                            for (byte k = 0; k < lane.pieces.length; k++) {
                                PlayerToken chk = lane.pieces[k];
                                if (chk.active && !chk.finished &&chk.gridX == bp.x && chk.gridY == bp.y   &&
                                        !forwardPieces .contains(chk)) {
                                    forwardPieces .add(chk);
                                }
                            }
                        }

                    }
                }
                System.out.println(  oldSize+" after extra work forward size "+forwardPieces.size());

            }


            // Only the single cell behind obj is collected; unlike the forward side, no chain is
            // followed.
            if(obj.step-1 >= 0){
                BoardPos bp = obj.track.fullPath.get(obj.step-1);
                for (byte j = 0; j < LudoBoardScreen.players.length; j++) {
                    Lane lane = LudoBoardScreen.players[j];
                    if(lane.complete) continue;
                    for (byte k = 0; k < lane.pieces.length; k++) {
                        PlayerToken chk = lane.pieces[k];
                        if (chk.active && !chk.finished &&chk.gridX == bp.x && chk.gridY == bp.y   &&
                                !backwardPieces .contains(chk)) {
                            backwardPieces .add(chk);
                        }
                    }
                }

            }


            System.out.println( forwardPieces .size()+" size of forward objects "+ forwardPieces );
        System.out.println( backwardPieces .size()+" size of backward objects "+ backwardPieces );

            if(forwardPieces .size()>0 || backwardPieces.size()>0) {
                // The stacking direction is picked by board region. Columns below 7, or row 7 with
                // gridX above 8, use the order forward, obj, backward. Because gridX 6, 7 and 8
                // already returned above, every remaining cell falls into either this test or the
                // one at the second block below.
                if(obj.gridY < 7 || (obj.gridY == 7 && obj.gridX > 8) ) {

                    System.out.println(" removing and adding like forward    obj    backward");


                    for (i =0; i < forwardPieces.size(); i++) {
                        PlayerToken pp = forwardPieces.get(i);
                        pp.image.remove();
                        LudoBoardScreen.boardGroup.addActor(pp.image);
                    }


                    if(forwardPieces .size()>0 || backwardPieces.size()>0){
                        obj.image.remove();
                        LudoBoardScreen.boardGroup.addActor(obj.image);
                    }


                    for (i = 0; i < backwardPieces.size(); i++) {
                        PlayerToken pp = backwardPieces.get(i);
                        pp.image.remove();
                        LudoBoardScreen.boardGroup.addActor(pp.image);
                    }

                    return;
                }
            }
            if(forwardPieces .size()>0 || backwardPieces.size()>0) {


                // This is the mirror case for columns above 7 or row 7 with gridX below 7.
                // Backward pieces go first and forward pieces last, so the pieces ahead are drawn
                // on top.
                if(obj.gridY > 7 || (obj.gridY == 7 && obj.gridX <7) ) {

                    System.out.println(" removing and adding like backward    obj    forward");

                    for (i = 0; i < backwardPieces.size(); i++) {
                        PlayerToken pp = backwardPieces.get(i);
                        pp.image.remove();
                        LudoBoardScreen.boardGroup.addActor(pp.image);
                    }




                    if(forwardPieces .size()>0 || backwardPieces.size()>0){
                        obj.image.remove();
                        LudoBoardScreen.boardGroup.addActor(obj.image);
                    }



                    for (i = 0; i < forwardPieces.size(); i++) {
                        PlayerToken pp = forwardPieces.get(i);
                        pp.image.remove();
                        LudoBoardScreen.boardGroup.addActor(pp.image);
                    }


                }
        }
    }

    /**
     * Lays out every active, unfinished piece on obj's cell, searching all lanes that are not
     * complete. With first set to true, obj is placed at index 0, so its grid drives the layout.
     * With first set to false, obj is left out, as when a piece being cut is about to retreat; the
     * pieces it leaves behind are laid out again. If no piece qualifies, nothing moves.
     */
    public void arrangeSameCell(PlayerToken obj,boolean first){
        System.out.println( " inside check more with "+ obj);
        sameCellPieces.clear();

        if(obj!=null){
            if (first) {
                sameCellPieces.add(obj);
            }

            for (byte k = 0; k < LudoBoardScreen.players.length; k++) {

                Lane lane = LudoBoardScreen.players[k];
                if(lane.complete) continue;
                for (byte i = 0; i < lane.pieces.length; i++) {
                    PlayerToken tt = lane.pieces[i];
                    if(tt!=obj&& tt.active && !tt.finished && tt.gridX == obj.gridX &&
                            tt.gridY == obj.gridY && !sameCellPieces.contains(tt)){
                        sameCellPieces.add(tt);
                    }
                }
            }


            // A lone piece returns to full size at its cell's standard spot. The x is boardMargin
            // + gridY*c and the y is boardTop - gridX*c - 1.3c, the same target that advance uses.
            // At grid (0,0) this gives (boardMargin, boardTop - 1.3c).
            if(sameCellPieces.size()==1){
                System.out.println(" only 1 of same "+sameCellPieces.size());
                PlayerToken pp =sameCellPieces.get(0);
                pp.image.setScale(1);
                pp.scale=1;
                pp.image.setPosition(
                        LudoBoardScreen.boardMargin + pp.gridY * LudoBoardScreen.cellWidth + LudoBoardScreen.cellWidth*0,
                        (LudoBoardScreen.boardTop - LudoBoardScreen.cellWidth * pp.gridX -
                                LudoBoardScreen.cellWidth - LudoBoardScreen.cellWidth*0.3f)
                       );

            }else if(sameCellPieces.size()>1){
                System.out.println(" more than 1 of same "+sameCellPieces.size());

                PlayerToken firstTokenInCell = sameCellPieces.get(0);


                for (byte i = 0; i < sameCellPieces.size(); i++) {

                    PlayerToken pp =sameCellPieces.get(i);
                    // Pieces shrink as the count grows: 1 - n*0.1 gives 0.8 for two, 0.7 for three
                    // and 0.6 for four. pp.scale mirrors the image scale so other code can read
                    // it.
                    pp.image.setScale(1-sameCellPieces.size()*0.1f);
                    pp.scale = pp.image.getScaleX();

                    // The row starts left of the cell by 0.1c for two pieces, 0.2c for three, or
                    // 0.25c for four or more, and each piece i steps 0.15c to the right. With
                    // three pieces at column g, the x offsets are -0.2c, -0.05c and +0.1c from
                    // boardMargin + g*c. All pieces share one y, taken from firstTokenInCell
                    // because they stand on the same cell.
                    pp.image.setPosition(
                            LudoBoardScreen.boardMargin -
                                    LudoBoardScreen.cellWidth*(sameCellPieces.size()>2?(sameCellPieces.size()==3?0.2f:0.25f):0.1f) +
                                            firstTokenInCell.gridY * LudoBoardScreen.cellWidth +
                                            i * (LudoBoardScreen.cellWidth * 0.15f),
                            LudoBoardScreen.boardTop - LudoBoardScreen.cellWidth -
                                    firstTokenInCell.gridX * LudoBoardScreen.cellWidth - LudoBoardScreen.cellWidth * 0.3f);

                }

            }

            // The list is emptied afterwards so it holds no pieces between calls.
            sameCellPieces.clear();




        }
    }

    /**
     * Returns true if a piece of another lane stands on the cell tt would reach after result more
     * steps, unless that piece's own step is in LudoGame.safeSpots. The break leaves only the
     * inner loop, so tt's own lane is skipped while later lanes are still scanned. tt.step +
     * result must be a valid index into tt.track.fullPath.
     */
    public boolean hasEnemyAhead(PlayerToken tt,int result){
        System.out.println( " inside >1 not same parent ");
        for (int i = 0; i < LudoBoardScreen.players.length; i++) {
            for (int p = 0; p < 4; p++) {
                if (LudoBoardScreen.players[i] == tt.track)break;
                PlayerToken chk = LudoBoardScreen.players[i].pieces[p];
                if (chk.active && !chk.finished) {
                    // The target cell is always read from fullPath, whichever path tt is walking.
                    BoardPos move = tt.track.fullPath.get(
                            tt.step + result);
                    if (LudoBoardScreen.players[i].pieces[p].active && !LudoGame.safeSpots
                            .contains(LudoBoardScreen.players[i].pieces[p].step) &&
                            LudoBoardScreen.players[i].pieces[p].gridX== move.x && LudoBoardScreen.players[i].pieces[p].gridY== move.y) {
                        System.out.println(" enemy active ");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks for opponent pieces that are not on a safe spot and stand on the moving piece's cell,
     * and sends such a piece back to its yard. In mode 2 a lane's piece is only cut when it is the
     * only one of that lane on the cell.
     * @return true if a piece was cut
     */
    public boolean checkEnemyAtSamePosition(PlayerToken moving) {
        System.out.println( " inside checking enemy at same position");
        // In mode 2 each opposing lane's pieces on the cell are counted separately. The break on
        // moving's own lane again leaves only the inner loop, skipping that lane.
        if(LudoGame.selectedIndex == 2) {
            for (byte i = 0; i < LudoBoardScreen.players.length; i++) {

                PlayerToken enemy = null;
                byte enemyCount = 0;
                for (byte p = 0; p < 4; p++) {
                    if (LudoBoardScreen.players[i] == moving.track)break;
                    PlayerToken chk = LudoBoardScreen.players[i].pieces[p];
                    if (chk != null && chk.active && !chk.finished &&
                            chk.gridX == moving.gridX && chk.gridY == moving.gridY && !LudoGame.safeSpots
                            .contains(LudoBoardScreen.players[i].pieces[p].step)) {
                        enemyCount++;

                        System.out.println(moving+"challenge mode  found enemy at " +
                                LudoBoardScreen.players[i].pieces[p]+"   cc value "+enemyCount);
                        enemy = LudoBoardScreen.players[i].pieces[p];

                    }
                }
                // For example, two pieces of one lane on the cell give enemyCount 2, and neither
                // is cut; the scan moves on to the next lane. The first lane with exactly one
                // piece there is cut, and the method returns at once.
                if(enemyCount==1){

                    // Marking the mover's lane as challenged makes its later advance calls walk
                    // fullPath instead of looping trackPath.
                    moving.track.challenged=true;
                    System.out.println("challenge mode only single cut found of enemy at " +
                            enemy);
                    if (!LudoGame.soundOn) LudoGame.cutSound.play();
                    // The order matters. The other pieces on the cell are laid out without the
                    // enemy, the mover's drawing order is fixed, and only then does the enemy
                    // start walking back.
                    arrangeSameCell(enemy,false);
                    stackPieces(moving);


                    // The enemy retraces its own lane's fullPath one cell per call, from its
                    // current step back to step 0.
                    retreat(enemy, LudoBoardScreen.players[i].fullPath,
                            enemy.step);
                    return true;
                }
            }

        }else {
            // Outside mode 2, the first opponent piece found on the cell that is not on a safe
            // spot is cut immediately, even when other pieces of its lane share that cell.
            for (int i = 0; i < LudoBoardScreen.players.length; i++) {
                for (int p = 0; p < 4; p++) {
                    if (LudoBoardScreen.players[i] == moving.track)break;
                    PlayerToken chk = LudoBoardScreen.players[i].pieces[p];
                    if (chk != null && chk.active && !chk.finished &&
                            chk.gridX == moving.gridX && chk.gridY == moving.gridY && !LudoGame.safeSpots
                            .contains(LudoBoardScreen.players[i].pieces[p].step)) {
                        System.out.println(moving + " found enemy at " +
                                LudoBoardScreen.players[i].pieces[p]);
                        if (!LudoGame.soundOn) LudoGame.cutSound.play();
                        moving.track.challenged=true;
                        arrangeSameCell(LudoBoardScreen.players[i].pieces[p],false);
                        stackPieces(moving);

                        retreat(LudoBoardScreen.players[i].pieces[p],
                                LudoBoardScreen.players[i].fullPath,
                                LudoBoardScreen.players[i].pieces[p].step);
                        return true;
                    }
                }
            }
        }
        return false;
    }




    //animation for advancing moves
    public void advance(final PlayerToken token, final int remaining){

        // A piece walks the looping trackPath when the mode is above 0 and its lane is not
        // challenged, or when it stands on one of the four cells appended to trackPath. Step goes
        // up to trackPath's last index, 51, and then wraps to 0, so step 51 becomes 0.
        if(LudoGame.selectedIndex>0 && (!token.track.challenged ||
                ((token.gridX==14 &&token.gridY==6)||(token.gridX==6 &&token.gridY==0)||
                        (token.gridX==0 &&token.gridY==8)||(token.gridX==8 &&token.gridY==14)))){
            pathTemp=token.track.trackPath;
            if(token.step<pathTemp.size()-1)
              token.step++;
            else {
                token.step=0;
            }
            if (!LudoGame.soundOn) LudoGame.walkSound.play();
        }else if(LudoGame.selectedIndex==0 || token.track.challenged){
            pathTemp=token.track.fullPath;
            // Step stops rising at 56. A piece already at 56 is moved to fullPath's cell 56 again
            // instead of past it.
            if(token.step<56)
               token.step++;
            System.out.println(token.step+" size value "+pathTemp.size()+"  turn "+ LudoBoardScreen.currentPlayer);
            if (!LudoGame.soundOn) {
                // Step 0 right after the increment means the piece just left its yard (step -1 to
                // 0), so the opening sound is used instead of the walking sound.
                if(token.step==0){
                    LudoGame.openSound.play();
                }else {
                    LudoGame.walkSound.play();
                    System.out.println(" sound playing");
                }

            }

        }



        // The scale is reset so that a piece shrunk by arrangeSameCell walks at full size.
        token.image.setScale(1);
        token.scale=1;

        // The target is the cell's standard spot: x is boardMargin + c*y and y is boardTop - c*x -
        // 1.3c, which is the same formula arrangeSameCell uses for a single piece.
        token.image.addAction(Actions.sequence(
                Actions.moveTo(
                        LudoBoardScreen.boardMargin + LudoBoardScreen.cellWidth*pathTemp.get(token.step).y,
                        LudoBoardScreen.boardTop - LudoBoardScreen.cellWidth*pathTemp.get(token.step).x -
                                LudoBoardScreen.cellWidth - LudoBoardScreen.cellWidth*0.3f,
                        LudoGame.stepTime),
                        Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        token.image.setScale(1);
                        // The grid coordinates change only after the move finishes. Until then,
                        // cross-lane scans still see the piece on its previous cell.
                        token.gridX=pathTemp.get(token.step).x;
                        token.gridY=pathTemp.get(token.step).y;
                    }
                }),Actions.delay
                (LudoGame.stepPause), Actions.run
                (new Runnable() {
                    @Override
                    public void run() {
                        if(token.step<pathTemp.size()){
                            // Each call moves exactly one cell and then schedules the next call,
                            // so advance(token, n) moves n+1 cells. For example, advance(t, 2)
                            // steps three times and runs the landing logic only after the third.
                            if (remaining > 0) {
                                advance(token,remaining-1);
                            } else {
                                System.out.println("parent "+LudoBoardScreen.currentPlayer+" all step has been completed current step "+token.step);
                                boolean normalListProceed=true;
                                // When cutting is disabled, the landing never checks for an enemy.
                                // When a cut does happen, this branch is skipped, and retreat's
                                // final action calls startTurn instead.
                                if(LudoGame.cutEnabled)
                                normalListProceed = !checkEnemyAtSamePosition(token);
                                if(normalListProceed){
                                    System.out.println(" no enemy found at same position so normally working "+token.step);
                                    // Only step 56, the capped last index of fullPath, satisfies
                                    // this test, so reaching it finishes the piece.
                                    if(token.step>55) {
                                        if (!LudoGame.soundOn) LudoGame.homeSound.play();

                                        System.out.println( token.track.seat +
                                                "   has been red ------------>>>>  "+token.track.finishedCount);

                                        token.image.setScale(0.4f);
                                        token.scale=0.4f;
                                        // Finished pieces are stacked at 0.4 scale from
                                        // originX/originY. Even seats step right by 0.375c per
                                        // earlier finished piece, and odd seats step down by 0.4c.
                                        // For example, the third piece of seat 1 (finishedCount 2)
                                        // goes to (originX, originY - 0.8c).
                                        token.image.setPosition(token.track.originX + ((token.track
                                                .seat%2==0) ?


                                                        LudoBoardScreen.cellWidth * 0.375f * token
                                                                .track.finishedCount : 0),
                                                token.track.originY -((token.track.seat%2!= 0)?

                                                        LudoBoardScreen.cellWidth * 0.4f *
                                                token.track.finishedCount : 0));

                                        token.finished = true;
                                        token.track.activeCount--;
                                        token.track.finishedCount++;
                                        if(token.track.finishedCount>=4) {
                                            // finishedLanes counts completed lanes, and its new value
                                            // becomes this lane's rank.
                                            LudoBoardScreen.finishedLanes++;
                                            token.track.complete=true;
                                            token.track.rank=LudoBoardScreen.finishedLanes;


                                            // addActorAfter puts the image directly above
                                            // boardImage, so it draws below every other piece.
                                            token.image.remove();
                                            LudoBoardScreen.boardGroup.addActorAfter(LudoBoardScreen.activeScreen.boardImage,token.image);

                                            // Any finishedLanes value other than 1, 2 or 3 keeps
                                            // "4th".
                                            String res="4th";
                                            if(LudoBoardScreen.finishedLanes==1){
                                                res="1st";
                                            }else if(LudoBoardScreen.finishedLanes==2){
                                                res="2nd";
                                            }else if(LudoBoardScreen.finishedLanes==3){
                                                res="3rd";
                                            }

                                            // The rank label is placed relative to piece 0's yard
                                            // position, offset by 7% of designWidth and 5% of
                                            // designHeight.
                                            WidgetFactory.addLabel(
                                                    LudoBoardScreen.boardGroup, res,
                                                    LudoGame.fontMedium, Color.WHITE,
                                                    token.track.pieces[0].homeX + LudoGame.designWidth * 0.07f,
                                                    token.track.pieces[0].homeY + LudoGame.designHeight * 0.05f,
                                                    LudoBoardScreen.cellWidth,
                                                    LudoBoardScreen.cellWidth, true,
                                                    Touchable.disabled,
                                                    false, 2);



                                            // The results dialog opens once finishedLanes equals
                                            // diceRoll - 1; before that, play goes on through
                                            // startTurn(true).
                                            if(LudoGame.diceRoll-1 == LudoBoardScreen.finishedLanes) {
                                                LudoBoardScreen.activeScreen.showResultDialog();
                                            } else {
                                                LudoBoardScreen.activeScreen.startTurn(true);
                                            }

                                        }else{
                                            LudoBoardScreen.activeScreen.startTurn(false);
                                        }
                                    }else {

                                        // For an ordinary landing, token is placed first in the
                                        // cell layout. The lists are cleared and the drawing order
                                        // is then fixed around it.
                                        arrangeSameCell(token,true);
                                        forwardPieces .clear();
                                        backwardPieces.clear();
                                        stackPieces(token);

                                        // Passes false when the die showed 6 and true otherwise.
                                        LudoBoardScreen.activeScreen.startTurn(LudoBoardScreen.diceValue==6?false:true);
                                    }
                                }

                            }


                        }

                    }
                })));

    }
    //animation used mainly for retreat after a cut
    public void retreat(final PlayerToken token, final ArrayList<BoardPos> path, final int remaining){
        // step is decremented before the move, so token.step must be at least 1 on entry.
        // Recursion continues while step is above 0, and remaining is passed down but does not
        // decide when it stops. For example, a piece cut at step 5 walks through cells 4, 3, 2, 1
        // and 0 and is then sent to its yard. Each step takes stepTime*0.025 plus stepPause*0.03,
        // much faster than advance.
        token.step--;
        token.image.setScale(1);
        token.scale=1;
        token.image.addAction(Actions.sequence(
                Actions.moveTo(
                        LudoBoardScreen.boardMargin + LudoBoardScreen.cellWidth * path.get(token.step).y +
                                token.image.getWidth() * 0,
                        (LudoBoardScreen.boardTop - LudoBoardScreen.cellWidth * path.get(token.step).x -
                                token.image.getHeight() * 0) - LudoBoardScreen.cellWidth +
                                LudoBoardScreen.boardMargin * 0, LudoGame.stepTime*0.025f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The grid is updated after each backward move, so the piece's cell stays
                        // current for scans while it retreats.
                        token.gridX=path.get(token.step).x;
                        token.gridY=path.get(token.step).y;
                    }
                }),Actions.delay
                (LudoGame.stepPause*0.03f), Actions.run
                (new Runnable() {
                    @Override
                    public void run() {


                        if (token.step > 0) {

                            retreat(token,path, remaining - 1);
                        } else if(token.step == 0){
                            // This resets the piece to its yard state: step -1, inactive, grid
                            // (-1,-1) and full scale. It also lowers the lane's activeCount before
                            // the piece slides to homeX/homeY in 0.1 seconds.
                            token.step=-1;
                            token.active = false;
                            token.track.activeCount--;
                            token.gridX=-1;
                            token.gridY=-1;
                            token.scale=1;
                            token.image.setScale(1);
                            token.image.addAction(Actions.sequence(Actions.moveTo(
                                    token.homeX, token.homeY, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The turn advances only after the piece reaches its yard,
                                    // which delays the next turn until the whole cut sequence has
                                    // finished.
                                    LudoBoardScreen.activeScreen.startTurn(false);
                                }
                            })));


                        }
                    }
                })));

    }

    /**
     * Enables or disables touch input on all unfinished pieces at once.
     */
    public void setPiecesTouchable(Touchable touch) {
        for (byte i = 0; i < 4; i++) {
            // Finished pieces are skipped, so they keep whatever touchable state they had when
            // they finished.
            if (pieces[i] != null &&!pieces[i].finished &&
                    pieces[i].image!=null)
            pieces[i].image.setTouchable(touch);
        }
    }
}
