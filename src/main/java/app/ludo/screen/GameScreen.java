/*
 * Runs one match of a mark-placing game on a square board, where a row, column or diagonal filled
 * with one player's marks wins. show builds the HUD and calls setupGame, which sizes and empties
 * grid; createBoard then lays out one touchable cell per square and starts the first turn. Each
 * turn runs advanceTurn, then either a human tap through CellClickListener or the computer's
 * choice from computeSystemMoves, then placeMark, then hasWinningLine, and finally showGameOver or
 * the next advanceTurn. Turns chain through scene2d actions, not a loop. The static grid and
 * layout sizes are shared by every method that maps a square to a screen position.
 */
package app.ludo.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import game.board.DigitImage;
import game.board.WidgetFactory;
import ludo.LudoGame;

public class GameScreen extends InputAdapter implements Screen {
	/**
	 * Board state indexed [row][column]: -1 is an empty square, otherwise the index (0 or 1) of
	 * the player whose mark is there.
	 */
	public static int[][] grid;
	/**
	 * Layout in design units, set by setupGame. createBoard and placeMark derive a square's
	 * position from the same values, so a mark lands exactly on its cell.
	 */
	public static float marginX, boardTop, gapX, gapY, cellWidth, cellHeight;
	private static Label statusLabel;
	/**
	 * currentPlayer is 0 or 1, since advanceTurn wraps anything above 1 back to 0; setupGame sets
	 * rows and cols to the same board size.
	 */
	public static int currentPlayer, rows, cols;

	private Group gameOverGroup;
	private Group pauseGroup;
	private InputMultiplexer inputHandler;
	private Image turnIcons[];
	/**
	 * paused stops render from acting the stages. busy makes keyDown ignore back and escape; it is
	 * raised during setup, dialogs and HUD presses.
	 */
	boolean paused;
	boolean busy;
	/**
	 * Scratch state written by hasWinningLine; here lastDirection and lastMoveCode only feed log
	 * output.
	 */
	int lastValue = -1, lastMoveCode;
	boolean lineFound;
	String lastDirection = "";
	/**
	 * Shared buffer that the find*Line methods fill with a line's still-empty cells. addUniqueLine
	 * stores a copy, so the buffer can be cleared for the next search.
	 */
	ArrayList<DigitImage> pendingCells = new ArrayList<DigitImage>();
	/**
	 * Scratch counters for the line searches and addUniqueLine; each call resets them before
	 * counting.
	 */
	int emptyCount, matchCount , matchedCount=0 ;


	private final AssetManager assetManager;
    private final Stage stage;
    private Group hudGroup;

    Group cellGroup;
    /**
     * Cells whose square is still unmarked. placeMark removes each one as it is marked. An empty
     * list after a move with no winner therefore means a draw, and the computer's random moves are
     * drawn from this list.
     */
    private ArrayList<DigitImage> cells;
	/**
	 * Filled by computeSystemMoves: each entry lists the empty cells of one line that holds no
	 * mark other than the first value passed (player 0 in advanceTurn), with the shortest entries
	 * first.
	 */
	private ArrayList<ArrayList<DigitImage>> enemyLines;
	/**
	 * Same as enemyLines, but built from the second value computeSystemMoves receives (player 1 in
	 * advanceTurn).
	 */
	private ArrayList<ArrayList<DigitImage>> myLines;
    private Group backgroundGroup;

	public GameScreen(Stage stage, AssetManager assetManager) {
		
	    this.assetManager = assetManager;
		this.stage = stage;

		hudGroup = new Group();
		stage.addActor(hudGroup);
		cellGroup = new Group();
		// Cells stay untouchable until advanceTurn enables them on a human turn.
		cellGroup.setTouchable(Touchable.disabled);
		stage.addActor(cellGroup);
		cells = new ArrayList<DigitImage>();
		enemyLines  = new ArrayList<ArrayList<DigitImage>>();
		myLines  = new ArrayList<ArrayList<DigitImage>>();
		backgroundGroup = new Group();
		// The background sits on the overlay stage, which render draws before the main stage, so
		// it stays beneath the board.
		LudoGame.overlayStage.addActor(backgroundGroup);
	}



	

	@Override
	public void hide() {
	    // Setting another screen calls hide, which tears this screen down for good. Replay and
	    // Reset build a fresh GameScreen instead of reusing this one.
	    clearCellGroup();
	    dispose();
	}

	
	
    /**
     * Starts a turn. With next true, play passes to the other player; with false, currentPlayer is
     * kept, which is how createBoard starts the randomly chosen first player. Nothing happens once
     * the game-over dialog exists, so a finished match cannot be continued.
     */
    public void advanceTurn(boolean next){
        
        if(gameOverGroup != null ){ return ;}
        if(next){ currentPlayer ++;}
        if(currentPlayer>1){ currentPlayer = 0;}
        // The cells stay locked until the branch below decides whose turn it is.
        cellGroup.setTouchable(Touchable.disabled);
        
        // Stops the previous player's blinking and makes both icons fully visible again before
        // only the current icon starts blinking.
        for(byte i = 0 ; i < turnIcons .length ; i ++){
            turnIcons[i].clearActions();
            turnIcons[i].addAction(Actions.addAction(Actions.fadeIn(0)));
        }
        // The label's blink loop runs forever, so it is started only if the label has no actions
        // yet.
        if(statusLabel.getActions().size == 0){
            statusLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.3f), Actions.fadeIn(0.25f))));
        }
        if(currentPlayer==0){
            // humanCount 1 means one human against the computer; 2 means two humans.
            statusLabel.setText(LudoGame.humanCount==1?"Your Turn":"P1 Turn");
            statusLabel.setPosition(LudoGame.designWidth*0.2f, LudoGame.designHeight*0.77f);
        }
        else {
            statusLabel.setText(LudoGame.humanCount==1?"Cpu Turn":"P2 Turn");
            statusLabel.setPosition(LudoGame.designWidth*0.625f, LudoGame.designHeight*0.125f);
        }
        turnIcons[currentPlayer].addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))));
        // On a human turn only the board is unlocked; the move then comes from CellClickListener.
        if(isUserTurn()){
              System.out.println(" user turn "+currentPlayer );
            cellGroup.setTouchable(Touchable.enabled);

              turnIcons[currentPlayer].addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))));
        }
        else if (! isUserTurn())   {
            // The computer plays player 1. It completes a line of its own that has one empty cell
            // left; otherwise it blocks a random cell of the line where player 0 needs the fewest
            // squares; with no line open to player 0, it plays a random square. Example on 3x3:
            // player 0 holds (0,0) and (0,1), so enemyLines starts with [cell(0,2)], and the
            // computer marks (0,2) unless it has a one-cell line itself.
            cellGroup.setTouchable(Touchable.disabled);  
            System.out.println(" system turn ");
            computeSystemMoves(0,1);
            if( myLines.size() > 0 && myLines.get(0).size() == 1)
            {
                ArrayList<DigitImage> p=myLines.get(0);
                placeMark(p.get(LudoGame.random.nextInt(p.size())));
            }
            else if(enemyLines.size() == 0){
                // cells cannot be empty here, because placeMark reports a draw instead of calling
                // advanceTurn when no square is left.
                placeMark(cells.get(LudoGame.random.nextInt(cells.size())));
                return ;
            } else {
                ArrayList<DigitImage> p=enemyLines.get(0);
                placeMark(p.get(LudoGame.random.nextInt(p.size())));
            }
         
        }
    }

	public void clearCellGroup(){
	    if(cellGroup != null){ cellGroup.clear();}
	}

	/**
	 * Slides a confirm dialog in from the right. It is built only while pauseGroup is null, and
	 * busy plus the disabled HUD keep other input away until Not closes it.
	 */
	public void showPauseDialog() {

		if (pauseGroup == null) {
			busy = true;
			hudGroup.setTouchable(Touchable.disabled);
			pauseGroup = new Group();
			stage.addActor(pauseGroup);
			pauseGroup.setPosition(LudoGame.uiScale * LudoGame.designWidth, 0);

			// The backdrop starts at minus one design size and spans two, so it covers the view
			// wherever the group sits; it is made visible only when the slide-in ends.
			final Image darkBackground = WidgetFactory.addNamedImage(pauseGroup, (LudoGame.assetDir + "dark.png"),
					-LudoGame.uiScale * LudoGame.designWidth, -LudoGame.uiScale * LudoGame.designHeight,
					(LudoGame.uiScale * 2 * LudoGame.designWidth), (LudoGame.uiScale * 2 * LudoGame.designHeight), 1,
					false, Touchable.enabled, null, assetManager);

			WidgetFactory.addTintedImage(pauseGroup, (LudoGame.assetDir + "dialog0.png"), Color.WHITE,
					LudoGame.designWidth * 0.025f, LudoGame.designHeight * 0.38f, LudoGame.designWidth * 0.95f,
					LudoGame.designWidth * 0.5f, 1, 1, true, Touchable.enabled, assetManager);

			WidgetFactory.addLabel(pauseGroup, "End Current Progress ?", LudoGame.fontLarge, Color.WHITE,
					LudoGame.designWidth * 0.495f, LudoGame.designHeight * 0.615f, LudoGame.designWidth * 0.01f,
					LudoGame.designWidth * 0.01f, true, Touchable.disabled, false, 2);

			// The middle button's name follows the sound state, not its label: "soff" while
			// LudoGame.soundOn is true and "son" otherwise. The listener swaps the name on each
			// press, and the button starts dark grey while sound is on.
			String s[] = new String[] { "Yes", "Sound", "Not" };
			for (byte i = 0; i < 3; i++) {
				final Image b = WidgetFactory.addNamedTintedImage(pauseGroup, (LudoGame.assetDir + "btn0.png"),
						Color.WHITE,
						(LudoGame.designWidth * 0.125f + i * LudoGame.designWidth * 0.275f),
						LudoGame.designHeight * 0.45f, LudoGame.designWidth * 0.2f, LudoGame.designWidth * 0.12f, 1,
						true, Touchable.enabled, (i == 1) ? (LudoGame.soundOn ? "soff" : "son") : s[i], assetManager);

				// The label's container is stored as the button's user object, so a press can
				// pulse and recolour both together.
				b.setUserObject(WidgetFactory.addWrappedContainerLabel(pauseGroup, s[i],
						LudoGame.fontMedium, Color.WHITE, b.getX() + b.getWidth() * 0.36f,
						b.getY() + b.getHeight() * 0.425f, LudoGame.designWidth * 0.05f, true, Touchable.disabled,
						false, 2, ""));
				if (i == 1 && LudoGame.soundOn) {
					b.setColor(Color.DARK_GRAY);
					((Container) b.getUserObject()).getActor().setColor(Color.DARK_GRAY);
				}

			}

			// The touch listener is attached only after the slide-in finishes, so taps during the
			// animation do nothing.
			pauseGroup.addAction(Actions.sequence(
					Actions.moveTo(0, 0, 0.5f, Interpolation.smooth),
					Actions.run(new Runnable() {
						public void run() {
							darkBackground.setVisible(true);
							pauseGroup.addListener(new InputListener() {
								@Override
								public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
									if (pointer == 0) {
										// hit returns the touchable child under the point. Only
										// named actors act as buttons; the unnamed backdrop and
										// dialog panel fall through.
										final Actor a = pauseGroup.hit(x, y, true);
										if (a != null) {
											if (a.getName() != null) {
												Container w0 = (Container) a.getUserObject();
												if (w0 != null) {
													w0.addAction(Actions.sequence(Actions.scaleTo(
															0.95f, 0.95f, 0.1f),
															Actions.scaleTo(1f, 1f, 0.1f)));
												}
												a.addAction(Actions.sequence(Actions.scaleTo(
														0.95f, 0.95f, 0.1f),
														Actions.scaleTo(1f, 1f, 0.1f),
														Actions.run(new Runnable() {
															public void run() {
																// Yes leaves the match. The dialog is removed first,
																// then the stage fades out, the menu screen is set
																// (which hides and disposes this screen), and the
																// stage fades back in.
																if ("yes".equalsIgnoreCase(a.getName())) {
																	darkBackground.setVisible(false);
																	if (pauseGroup != null) {
																		pauseGroup.clear();
																		pauseGroup.remove();
																		pauseGroup = null;
																	}
																	stage.addAction(Actions.sequence(
																			Actions.fadeOut(0.5f),
																			Actions.run(new Runnable() {
																				public void run() {
																					LudoGame.instance
																					.setScreen(new MenuScreen(stage, assetManager));
																				}
																				}),
																			Actions.fadeIn(0.5f)));
																} else if ("soff".equalsIgnoreCase(a.getName())) {
																	// The toggle flips the button's name so the next
																	// press takes the opposite branch, sets
																	// LudoGame.soundOn to match, and recolours the
																	// button and its label; the dialog stays open.
																	a.setName("son");
																	LudoGame.soundOn = false;
																	a.setColor(Color.WHITE);
																	w0.getActor().setColor(Color.WHITE);
																	((Container) a.getUserObject())
																			.getActor().setColor(Color.WHITE);
																	pauseGroup.setTouchable(Touchable.childrenOnly);
																} else if ("son".equalsIgnoreCase(a.getName())) {
																	a.setName("soff");
																	LudoGame.soundOn = true;
																	a.setColor(Color.DARK_GRAY);
																	w0.getActor().setColor(Color.DARK_GRAY);
																	pauseGroup.setTouchable(Touchable.childrenOnly);
																} else if ("not".equalsIgnoreCase(a.getName())) {
																	// Not slides the dialog out to the left and removes
																	// it. Only after that does it clear busy and set the
																	// HUD back to childrenOnly, so the back key and HUD
																	// buttons work again.
																	darkBackground.setVisible(false);
																	pauseGroup.addAction(Actions.sequence(
																				Actions.moveTo((-LudoGame.designWidth
																						* LudoGame.uiScale), 0, 0.51f,
																						(Interpolation.smooth)),
																				Actions.run(new Runnable() {
																					public void run() {
																						if (pauseGroup != null) {
																							pauseGroup.clear();
																							pauseGroup.remove();
																							pauseGroup = null;
																						}
																							busy = false;
																							hudGroup.setTouchable(
																								Touchable.childrenOnly);
																					}
																				})));
																}
															}
														})));

											}
										}
									}
									return false;
								}
							});
						}
					})));
		}

	}

		
	/**
	 * Tests the main diagonal (r, r) for val. The line counts as open when every square is empty
	 * or holds val. When it is open and isAdding is true, the still-empty cells go to targetList
	 * through addUniqueLine. Example on 3x3 with val 0: 0, -1, 0 is open and adds only cell (1,1);
	 * 0, 1, -1 is not open.
	 */
	public boolean findDiagonalLine(int val,boolean isAdding, ArrayList<ArrayList<DigitImage>> targetList) {
		matchCount = 0;
		emptyCount = 0;
		printMatrix(grid, "from diagonal ");
		System.out.println( " checking diagonally at 00 for "+val);
		for (int i = 0; i < cols; i++) {
			if (grid[i]  [i] == -1) 			{emptyCount++; }
			else if (grid[i]  [i] == val) 	{matchCount++;}
		}
		if (emptyCount  + matchCount  == rows ) {
	        System.out.println(" found diagonal ");
			if (isAdding) {
				pendingCells .clear();
				for (int i = 0; i < cols; i++) {
					// Cells are looked up by scanning cellGroup's children, keeping DigitImage
					// instances whose row and column match and whose square is still -1 in grid.
					for (int x = 0; x < cellGroup.getChildren().size; x++) {
						if (cellGroup.getChildren() .get(x) instanceof DigitImage) {
							DigitImage cell = (DigitImage) cellGroup.getChildren().get(x);
							if (cell.row == i  && grid[i] [i] == -1 && cell.column == i) {
								pendingCells .add(cell);
							}
						}
					}
				}
				addUniqueLine(targetList ,  pendingCells  );
			}
			return true;
		}
		return false;

	}

	/**
	 * Same test on the anti-diagonal. As i runs from rows-1 down to 0 it visits (rows-1-i, i); on
	 * 3x3 that is (0,2), (1,1), (2,0).
	 */
	public boolean findAntiDiagonalLine(int val, boolean isAdding, ArrayList<ArrayList<DigitImage>> targetList){
		matchCount=0;
		emptyCount = 0;
		for(int i= rows-1; i >=0 ;  i --){
			if (grid [rows-1-i] [i]  == -1) 			{emptyCount++;   }
			else if (grid[rows-1-i] [i]  == val) 	{matchCount++;     }
		}
		if (emptyCount  + matchCount  == rows ) {
			if(isAdding){
				pendingCells .clear();
				for(int i= rows-1; i >=0 ;  i --){
					for(int x=0 ; x< cellGroup .getChildren().size; x++){
						if(cellGroup.getChildren() .get(x) instanceof DigitImage){
							DigitImage cell =  (DigitImage) cellGroup .getChildren() .get(x);
							if(cell.row==rows-1-i   &&  grid[rows-1-i] [i]  == -1
									&& cell.column == (i ) ){
								pendingCells.add(cell);
							}
						}
					}
				}
				addUniqueLine(targetList ,  pendingCells  );
			}
			return true;
		}
		return false;
	}

	/**
	 * Tests column i (the first argument) from top to bottom; j is not read. Because rows equals
	 * cols, computeSystemMoves's outer row loop still reaches every column.
	 */
	public boolean findColumnLine(int i ,int j ,int val,  boolean isAdding, ArrayList<ArrayList<DigitImage>> targetList){
		 matchCount = 0;
		 emptyCount = 0;
		pendingCells.clear();
		for(int i1=0 ; i1 < cols ;  i1 ++){ 
			if (grid[i1] [i]  == -1) 			{emptyCount++;   }
			else if (grid[i1] [i]  == val) 		{matchCount ++;     }
		}
			if (emptyCount  + matchCount  == rows ) {
				if(isAdding){
					pendingCells .clear();
					for(int i1=0 ; i1 < cols ;  i1 ++){ 
						for(int x=0 ; x< cellGroup .getChildren().size; x++){
							if(cellGroup.getChildren() .get(x) instanceof DigitImage){
								DigitImage cell =  (DigitImage) cellGroup .getChildren() .get(x);
								if(cell.row == ( i1 )   &&  grid[i1] [i]  == -1 && cell.column == (i ) ){
									pendingCells .add(cell);
								}
							}
						}
					}
					addUniqueLine(targetList ,  pendingCells  );
				}
				return true;
			}
		return false;
	}


	
	/**
	 * Builds the background and one DigitImage per grid cell, with its row and
	 * column as placeMark reads them. It then starts the first turn.
	 */
	public void createBoard() {
			cells.clear();
			// The board backing starts at the block's top edge and has a negative height, so it
			// extends downward. It spans the width between the two margins and covers all cells
			// and gaps.
			WidgetFactory.addNamedTintedScaledImage(cellGroup,LudoGame.assetDir+"white.png",Color.DARK_GRAY, 
    			marginX,  boardTop+cellHeight,  LudoGame.designWidth-marginX*2 ,  -(cellHeight*rows  +gapY * (rows+1)) ,
    			1,true,Touchable.disabled,assetManager,"bg");
		
		for (byte i = 0; i < rows; i++) {
			for (byte j = 0; j < cols; j++) {
			    int parity = (i + j) % 2 ;
                Texture tex0 =  WidgetFactory.loadTexture( LudoGame.assetDir+"trans2.png", assetManager);
              
			    
				// Square (i, j) sits j cells plus j+1 gaps right of marginX and i cells plus i+1
				// gaps below boardTop, so row 0 is the top row; placeMark repeats this formula for
				// the mark image.
				final DigitImage dig = new DigitImage( tex0  ,cellGroup ,
										i,
										j,
										grid[i][j],
										(marginX+(j  )*cellWidth  +  (j+1) *gapX),
										(boardTop -i  *cellHeight   - (i+1)*gapY),
										cellWidth, cellHeight, 1, true,  Touchable.enabled  );
				cells.add(dig);
				// The listener keeps this screen and the cell so that a tap can call placeMark on
				// exactly this square.
				dig.addListener( new CellClickListener (this, dig ) );
			}
		}
		// Clearing busy here ends the lock set by show and setupGame, so the back key works from
		// the first turn.
		busy = false;
		advanceTurn(false);
	}
	

	/**
	 * Tests row i; j is not read. The row is open for val when empty squares plus val squares
	 * equal its length. Example: 0, -1, 0 for val 0 on 3x3 gives 1 + 2 = 3.
	 */
	public boolean findRowLine(int i ,int j , int val, boolean isAdding, ArrayList<ArrayList<DigitImage>> targetList){
		 matchCount = 0;
		 emptyCount = 0;
	      
				pendingCells.clear();
			for(int j1=0 ; j1< cols ;  j1 ++){ 
				if (grid[i ] [j1]  == -1) 		{emptyCount++;   }
				else if (grid[i ] [j1]  == val) 	{matchCount ++;     }
			}
			if (emptyCount  + matchCount  == rows ) {
				if(isAdding){
					pendingCells .clear();
					for(int j1=0 ; j1< cols ;  j1 ++){
						for(int x=0 ; x< cellGroup .getChildren().size; x++){
							if(cellGroup.getChildren() .get(x) instanceof DigitImage){
								DigitImage cell =  (DigitImage) cellGroup .getChildren() .get(x);
								if(cell.row == ( i )   &&  grid[i] [j1]  == -1 && cell.column == (j1 ) ){
									pendingCells .add(cell);
								}
							}
						}
					}
					addUniqueLine(targetList ,  pendingCells  );

				}
				return true;
		}
		return false;
	}

	
	// Adds a copy of the line unless a line with the same cells is already in the list.
	public void addUniqueLine(ArrayList<ArrayList<DigitImage>> list,ArrayList<DigitImage> c){
	    System.out .println(" inside addinlist "+c);
	    boolean sameContainedInList=  true; 
		 matchedCount=0;
		    if(list .size() >0){
    	        sameContainedInList=  true; 
    		    // A line is skipped when a stored line of the same size has every one of its cells
    		    // in c; lines of other sizes are never compared. Example: with [A,B] stored, [B,A]
    		    // matches 2 of 2 and is skipped, while [A,C] matches 1 and is added.
    		    for(int a=0; a < list .size();  a++){
    		        if(c .size() == (list .get(a)) .size() )
    		        {
                        	System.out .println(a+"   "+c+"    at z    "+list.get(a));

        		        // A full match breaks out of the loop below, so this can only hold when
        		        // matchedCount and c.size() are both 0.
        		        if(matchedCount == c.size()) { break; }
        		        matchedCount=0;
    		        for (int z=0 ; z < c .size(); z++   )
    		        {
                        if(  c  .contains (list.get(a).get(z) ) ) {
                            	System.out .println(" contains "+list.get(a).get(z));
                            matchedCount++;
                            sameContainedInList= false; 
                        }
    		        }
    		        if(matchedCount!=c.size()){sameContainedInList= true; }
    		        else if(matchedCount == c.size()) {sameContainedInList= false; break; }
    		        	
    		        }
    		    }
		    } else if(list .size() ==0){
		       System.out.println(" main list size is 0 so adding by default "); 
		    }
		    // The copy keeps the stored line separate from pendingCells, which the next search
		    // clears.
		    if(sameContainedInList){
		        ArrayList<DigitImage> newl=  new ArrayList<DigitImage>();
                    for(DigitImage s :   c){newl .add(s); }
                list .add(newl );
        	    System.out .println(" new added in list "+list);
		    }
		    else {
        	    System.out .println(" not added in list ");
		    }
		}

	
	/**
	 * Rebuilds enemyLines from lines open to valmine and myLines from lines open to valenemy, then
	 * sorts both shortest first, so index 0 is the line nearest to completion. Each search runs
	 * once to test and again with isAdding true to collect cells. Rows and columns are revisited
	 * for every j, and addUniqueLine drops the repeats.
	 */
	public void computeSystemMoves(int valmine, int valenemy){

    	    printMatrix(grid," finding for system move ");

            enemyLines .clear();
            myLines  .clear();
		    for(int i=0; i<rows; i ++ ){
		        for(int j=0; j<cols; j ++ ){
                    	    if(findRowLine(i ,j,valmine, false,  enemyLines)){
                    	        findRowLine(i ,j,valmine, true,  enemyLines);
                    	    }else {
                        	    System.out .println(" not found forward at "+i+j);
                    	    }

                    	    if(findColumnLine(i ,j,valmine, false,  enemyLines)){
                    	        findColumnLine(i ,j,valmine, true,  enemyLines);
                    	    }else {
                        	    System.out .println(" not found downward at "+i+j);
                    	    }
    		        // The main diagonal is searched only at (0,0) and the anti-diagonal only at
    		        // (0, cols-1), so each is searched once per list.
    		        if(
    		                i == 0 && j == 0 ){
    		            
                    	    if( findDiagonalLine(valmine, false,  enemyLines)) {
                    	        findDiagonalLine(valmine, true, enemyLines);
                    	    }
    		        }
                if(
                i == 0 && j  == cols-1 ){
                
                	    if( findAntiDiagonalLine(valmine, false,  enemyLines)) {
                	        findAntiDiagonalLine(valmine, true, enemyLines);
                	    }
                }

                	    if(findRowLine(i ,j,valenemy, false,  myLines)){
                	        findRowLine(i ,j,valenemy, true,  myLines);
                	    }

	                 if (findColumnLine(i, j, valenemy, false, myLines)) {
	                	 findColumnLine(i, j, valenemy, true, myLines);
	                 }

	                 if(i == 0 && j == 0 ){
	        		            
	                	    if( findDiagonalLine(valenemy , false,  myLines)) {
	                	        findDiagonalLine(valenemy , true, myLines);
	                	    }
	                }
	                if(i == 0 && j == cols-1 ){
                
	            	    if( findAntiDiagonalLine( valenemy , false, myLines)) {
	            	        findAntiDiagonalLine(valenemy , true, myLines);
	            	    }
	            }

		        }
		    }

            System.out .println(  );

            sortLinesBySize(enemyLines   );
            sortLinesBySize( myLines   );


            
    	    System.out .println(" enemy list new "+enemyLines);
    	    System.out .println(" mine "+myLines);
      
	}

	/**
	 * Resets for a new game: square size from LudoGame.boardSize, every cell empty, random starting
	 * player.
	 */
	public void setupGame() {
		// busy blocks the back key until createBoard clears it.
		busy = true;
		rows = cols = LudoGame.boardSize;
		LudoGame.playerCount = 1;
		// nextInt(2) returns 0 or 1, so either side may open the match.
		currentPlayer = LudoGame.random.nextInt(2);
		statusLabel .setText("");
		grid = new int[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				grid[i][j] = -1 ;
			}
		}

		// Cell side = (0.6 W + (cols-3)·0.1 W) / cols. Three columns give 0.2 W; four columns give
		// 0.7 W / 4 = 0.175 W.
		cellHeight = cellWidth = (LudoGame.designWidth*0.6f+(cols-3)
        		* (LudoGame.designWidth*0.05f * 2))/ cols;
		// The cols+1 horizontal gaps add up to 0.1 W and the rows+1 vertical gaps to 0.06 H at any
		// board size.
		gapX = (LudoGame.designWidth * 0.1f / (cols + 1));
		gapY = (LudoGame.designHeight *0.06f/ (rows + 1));
		// This margin centres the board. With 3 columns: 0.15 W + 3·0.2 W + 0.1 W = 0.85 W,
		// leaving 0.15 W on the right. With 4 columns: 0.1 W + 0.7 W + 0.1 W, leaving 0.1 W on
		// each side.
		marginX = LudoGame.designWidth * 0.15f -(((cols-3)*(LudoGame.designWidth * 0.05f)));
		// This first gives the bottom edge of the vertically centred block of cells and gaps. The
		// next line raises it by the block height minus one cell, so boardTop ends one cell below
		// the block's top edge (y grows upward), and row 0 is drawn one gap below it.
		boardTop = (LudoGame.designHeight - (cellHeight * rows  +LudoGame.designHeight * 0.06f))/2;
		boardTop = (boardTop+(cellHeight*rows  +LudoGame.designHeight * 0.06f)-cellHeight);
		createBoard();
		
	}

	

	@Override
	public void resume() {
		paused = false;
	}


	/**
	 * Returns true when a row, column, main diagonal or anti-diagonal is filled with one value
	 * other than -1. It does not say which player, so placeMark credits currentPlayer, whose move
	 * just completed the line. Each pass takes the line's first value and stops at the first empty
	 * or differing square. lastMoveCode packs the last square checked as row·10 + column, e.g. 12
	 * for (1,2).
	 */
	public boolean hasWinningLine() {
		lastValue = -1;
		lineFound = false;
		lastDirection = "";
		for (byte i = 0; i < rows; i++) {
			lastValue = -1;
			lineFound = false;
			lastDirection = "";
			for (byte j = 0; j < cols; j++) {
				if (j == 0) {
					lastValue = grid[i][j];
				}
				if (lastValue > -1) {
					if (lastValue == grid[i][j]) {
						lineFound = true;
						lastDirection = "forward";
						lastMoveCode = (i * 10) + j;
					} else {
						lineFound = false;
						break;
					}
				} else if (lastValue <= -1) {
					lineFound = false;
					break;
				}
			}
			if (lineFound) {
				return true;
			}
		}
		lastValue = -1;
		lineFound = false;
		lastDirection = "";
		// Columns: grid[j][i] walks column i downward.
		for (byte i = 0; i < rows; i++) {
			for (byte j = 0; j < cols; j++) {
				if (j == 0) {
					lastValue = grid[j][i];
				}
				if (lastValue > -1) {
					if (grid[j][i] == lastValue) {
						lineFound = true;
						lastDirection = "down";
						lastMoveCode = (j * 10) + i;
					} else {
						lineFound = false;
						lastDirection = "";
						break;
					}
				} else if (lastValue <= -1) {
					lastDirection = "";
					lineFound = false;
					break;
				}
			}
			if (lineFound) {
				return true;
			}
		}
		lastValue = -1;
		lineFound = false;
		lastDirection = "";

		// Main diagonal: squares (i, i) from the top-left corner.
		for (byte i = 0; i < cols; i++) {
			if (i == 0) {
				lastValue = grid[i][i];
			}
			if (lastValue > -1) {
				if (grid[i][i] == lastValue) {
					lineFound = true;
					lastDirection = "diagonalfor";
					lastMoveCode = (i * 10) + i;
				} else {
					lineFound = false;
					break;
				}
			} else if (lastValue <= -1) {
				lineFound = false;
				break;
			}
		}
		if (lineFound) {
			return true;
		}
		lastValue = -1;
		lineFound = false;
		lastDirection = "";
		// Anti-diagonal: x counts up from 0 while i counts down from rows-1, visiting (0, rows-1)
		// through (rows-1, 0).
		byte i = (byte) rows;
		int x = 0;
		for (i = (byte) (i - 1); i >= 0; i--) {
			if (i == rows - 1) {
				lastValue = grid[x][i];
			}
			if (lastValue > -1) {
				if (grid[x][i] == lastValue) {
					lineFound = true;
					lastDirection = "diagonalback";
					lastMoveCode = (x * 10) + i;
				} else {
					lineFound = false;
					break;
				}
			} else if (lastValue <= -1) {
				lineFound = false;
				break;
			}
			x++;
		}
		if (lineFound) {
			return true;
		}
		return false;

	}

	@Override
	public void pause() {
		paused = true;
	}

	
	/**
	 * Player 0 is always human; player 1 is human only when humanCount is 2.
	 */
	public boolean isUserTurn() {
		return  (currentPlayer == 0  || LudoGame.humanCount  == 2);
	}


	@Override
	public void show() {
	    busy = true;
	    // Index 0 and 1 hold each player's icon, loaded from LudoGame.playerNames; advanceTurn
	    // blinks the current one.
	    turnIcons = new Image[2];
	   
        WidgetFactory.addNamedScaledImage(backgroundGroup ,LudoGame.assetDir+LudoGame.backgroundFile, 
        		0,0, LudoGame.designWidth,LudoGame.designHeight ,1,true,Touchable.disabled,assetManager,"bg");
        
        WidgetFactory.addNamedTintedScaledImage(hudGroup,LudoGame.assetDir+"white.png",Color.DARK_GRAY, 
        		LudoGame.designWidth*0.01f,LudoGame.designHeight*0.8f,
        		LudoGame.designWidth*0.5f,LudoGame.designWidth*0.125f,
            1,true,Touchable.disabled,assetManager,"bg");
        
		turnIcons[0] = WidgetFactory.addNamedScaledImage(hudGroup,
				LudoGame.assetDir + LudoGame.playerNames[0] + ".png", LudoGame.designWidth * 0.02f,
				LudoGame.designHeight * 0.8075f, LudoGame.designWidth * 0.1f, LudoGame.designWidth * 0.1f,1,true, Touchable.disabled,assetManager,"bg");
		WidgetFactory.addNamedTintedScaledImage(hudGroup,  LudoGame.assetDir + "white.png", Color.DARK_GRAY,
				LudoGame.designWidth * 0.39f, LudoGame.designHeight * 0.15f, LudoGame.designWidth * 0.5f,
				LudoGame.designWidth * 0.125f, 1, true, Touchable.disabled, assetManager,"bg");
		
		turnIcons[1] = WidgetFactory.addNamedScaledImage(hudGroup,
				LudoGame.assetDir + LudoGame.playerNames[1] + ".png", LudoGame.designWidth * 0.4f,
				LudoGame.designHeight * 0.1575f, LudoGame.designWidth * 0.1f, LudoGame.designWidth * 0.1f,1, true,Touchable.disabled,assetManager,"bg");
		
		statusLabel = WidgetFactory.addSquareLabel(hudGroup, "", LudoGame.fontLarge,
						 Color.WHITE,LudoGame.designWidth * 0.5f, LudoGame.designHeight * 0.8f, LudoGame.designWidth * 0.25f, 1, true, Touchable.disabled);
		
		Image buttonA = WidgetFactory.addNamedTintedImage(hudGroup,   LudoGame.assetDir + "btn0.png", Color.WHITE,
				LudoGame.designWidth * 0.01f, LudoGame.designHeight * 0.935f, LudoGame.designWidth * 0.15f,
				LudoGame.designWidth * 0.09f,1, true, Touchable.enabled
				 , "back",assetManager);
		 buttonA .setUserObject(WidgetFactory.addWrappedContainerLabel(hudGroup, "Back", LudoGame.fontSmall, Color.WHITE,
				buttonA.getX()+ buttonA.getWidth()* 0.41f, buttonA.getY()+buttonA.getHeight()*0.5f,
				LudoGame.designWidth * 0.02f, true, Touchable.disabled, false, 2, ""));

		 buttonA = WidgetFactory.addNamedTintedImage(hudGroup,   LudoGame.assetDir + "btn0.png", Color.WHITE,
				 LudoGame.designWidth * 0.84f, LudoGame.designHeight * 0.81f, LudoGame.designWidth * 0.15f,
				 LudoGame.designWidth * 0.09f,1, true, Touchable.enabled
				 , "reset",assetManager);
		 buttonA .setUserObject(WidgetFactory.addWrappedContainerLabel(hudGroup, "Reset", LudoGame.fontSmall, Color.WHITE,
				buttonA.getX()+ buttonA.getWidth()* 0.41f, buttonA.getY()+buttonA.getHeight()*0.5f,
				LudoGame.designWidth * 0.02f, true, Touchable.disabled, false, 2, ""));
		 
		// Any named, touchable actor under the touch counts as a button. The HUD is locked and
		// busy set at once, so a second tap cannot start another action during the press
		// animation.
		hudGroup .addListener(new InputListener () {
			public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
				if (pointer == 0) {
					final Actor a=hudGroup.hit(x,y,true) ;
			        if(a!=null && a.getName()!=null ){
					// The click sound plays only while LudoGame.soundOn is false.
					if(!LudoGame.soundOn){LudoGame.clickSound .play();}
						busy = true;
						hudGroup .setTouchable(Touchable.disabled);
						
						 final Container w0 = (Container) a .getUserObject();
			                if(w0 !=null)
			                {
			                    w0.addAction(
			                            Actions.sequence(
			                                    Actions.scaleTo(0.95F, 0.95F, 0.1F),
			                                    Actions.scaleTo(1F, 1F, 0.1F)
			                                    )
			                            );
			                }
			               
							a .addAction(Actions.sequence(
									Actions.scaleTo(0.95f, 0.95f,0.1f),
									Actions.scaleTo(1f, 1f,0.1f),				
									Actions.run(new Runnable() { public void run() {
										// Back opens the pause dialog; its Not button later
										// unlocks the HUD again.
										if("back".equalsIgnoreCase( a.getName())){
											showPauseDialog();
										}
										else if("reset".equalsIgnoreCase( a.getName())){
											// Reset fades the stage out, sets a fresh GameScreen
											// (which hides and disposes this one) and fades back
											// in.
											busy = true;
											hudGroup .setTouchable(Touchable.disabled);
											cellGroup.setTouchable(Touchable.disabled);
											stage.addAction(
													 Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() { public void run() {
															LudoGame.instance .setScreen(new GameScreen(stage,assetManager));
														}
													}), Actions.fadeIn(0.3f)) );
										}
										}}))); 
								}
						}
				return false;
				}
		});
		 
		 float f = LudoGame.designHeight;
		 float r = LudoGame.designWidth; 
		 WidgetFactory.addSquareLabel(hudGroup, "Total" , LudoGame.fontSmall, 
                 Color.WHITE, r*0.255f, f*0.97f,    r*0.05f, 1, true,
                 Touchable.disabled); 
		 WidgetFactory.addSquareLabel(hudGroup, "'0' Win" , LudoGame.fontSmall, 
                 Color.WHITE, r*0.465f, f*0.97f,    r*0.05f, 1, true,
                 Touchable.disabled); 
		 WidgetFactory.addSquareLabel(hudGroup, "'X' Win" , LudoGame.fontSmall, 
                 Color.WHITE, r*0.68f, f*0.97f,    r*0.05f, 1, true,
                 Touchable.disabled); 
		 WidgetFactory.addSquareLabel(hudGroup, "Draw" , LudoGame.fontSmall, 
                 Color.WHITE, r*0.880f, f*0.97f,    r*0.05f, 1, true,
                 Touchable.disabled); 
		 WidgetFactory.addSquareLabel(hudGroup, ""+LudoGame.ticTotal  , LudoGame.fontMedium, 
                 Color.WHITE, r*0.255f, (f*0.97f-f*0.04f ),    r*0.05f, 1, true,
                 Touchable.disabled); 
		 WidgetFactory.addSquareLabel(hudGroup, ""+LudoGame.tic0Wins  , LudoGame.fontMedium, 
                 Color.WHITE, r*0.465f, f*0.97f-f*0.04f,    r*0.05f, 1, true,
                 Touchable.disabled); 
		 // X wins are not stored but derived as total minus draws minus '0' wins, e.g. 10 - 3 - 4
		 // = 3.
		 WidgetFactory.addSquareLabel(hudGroup, ""+(LudoGame.ticTotal-LudoGame.ticDraws-LudoGame.tic0Wins ), LudoGame.fontMedium, 
                 Color.WHITE, r*0.680f, f*0.97f-f*0.04f,    r*0.05f, 1, true,
                 Touchable.disabled); 
		 WidgetFactory.addSquareLabel(hudGroup, ""+LudoGame.ticDraws, LudoGame.fontMedium, 
                 Color.WHITE, r*0.880f, f*0.97f-f*0.04f,    r*0.05f, 1, true,
                 Touchable.disabled); 
		// setupGame must come after statusLabel is created above, because it clears the label's
		// text.
		setupGame();
		if(LudoGame.instance .host!=null ){
    		LudoGame.instance .host.showBanner(false,true );
		}
		// The stage gets input first and this screen gets what the stage leaves, which is how
		// keyDown receives back and escape.
		inputHandler = new InputMultiplexer(stage, this);
		// Catching the back key keeps Android from handling it itself, so keyDown can open the
		// pause dialog.
		Gdx .input .setCatchBackKey(true);
		Gdx .input. setInputProcessor(inputHandler);
	} 
	
	/**
	 * s is "0", "x" or "draw", as placeMark passes it. The null guard counts the statistics once
	 * per match, and once gameOverGroup exists advanceTurn stops starting turns.
	 */
	public void showGameOver(String s) {

		if (gameOverGroup == null) {
			hudGroup .setTouchable(Touchable.disabled);
			gameOverGroup = new Group();
			gameOverGroup.setTouchable(Touchable.childrenOnly);
			stage.addActor(gameOverGroup);
			busy = true;
			// Stops the icon and status blinking so the board is still behind the dialog.
			for (byte i = 0; i < turnIcons .length; i++) {
				turnIcons[i].clearActions();
			}
			statusLabel.clearActions();
			gameOverGroup.setPosition(-LudoGame.uiScale * LudoGame.designWidth, 0);
			
			if (!LudoGame.soundOn) {
				if (!s.equals("draw"))
					LudoGame.passSound.play();
			}
			// Only the total, draws and '0' wins are counted; 'X' wins come from the difference.
			LudoGame.ticTotal++;
			if (s .equals("draw")) {
			    LudoGame.ticDraws++;
			}
			if (s .equals("0")) {
			    LudoGame.tic0Wins++;
			}
			
		
			final Image backdrop = WidgetFactory.addNamedScaledImage(gameOverGroup, LudoGame.assetDir + "trans2.png",
					-LudoGame.uiScale * LudoGame.designWidth, -LudoGame.uiScale * LudoGame.designHeight,
					(LudoGame.uiScale * 2 * LudoGame.designWidth), (LudoGame.uiScale * 2 * LudoGame.designHeight), 1,
					false, Touchable.enabled, assetManager, null);

			WidgetFactory.addTintedImage(gameOverGroup, LudoGame.assetDir + "dialog0.png", Color.WHITE,
					LudoGame.designWidth * 0.02f, LudoGame.designHeight * 0.4f, LudoGame.designWidth * 0.96f,
					LudoGame.designWidth * 0.6f, 1, 1, true, Touchable.disabled, assetManager);
			
			 // The title follows s: "draw" and "0" get their own text, and anything else is shown
			 // as an X win.
			 WidgetFactory.addSquareLabel(gameOverGroup, "draw".equalsIgnoreCase(s)? "Match   Draw":"0".equalsIgnoreCase(s)? "'0'   Win":"'X'   Win", LudoGame.fontLarge, 
                     Color.RED, LudoGame.designWidth*0.48f, LudoGame.designHeight*0.67f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled) .addAction(Actions.forever(Actions.sequence(
                          Actions.fadeOut(0.3f), Actions.fadeIn(0.3f))));
			 
			 WidgetFactory.addSquareLabel(gameOverGroup, "Total" , LudoGame.fontSmall, 
                     Color.GRAY, LudoGame.designWidth*0.17f, LudoGame.designHeight*0.61f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 
			 WidgetFactory.addSquareLabel(gameOverGroup, "'0' Win" , LudoGame.fontSmall, 
                     Color.GRAY, LudoGame.designWidth*0.38f, LudoGame.designHeight*0.61f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 
			 WidgetFactory.addSquareLabel(gameOverGroup, "'X' Win" , LudoGame.fontSmall, 
                     Color.GRAY, LudoGame.designWidth*0.595f, LudoGame.designHeight*0.61f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 
			 WidgetFactory.addSquareLabel(gameOverGroup, "Draw" , LudoGame.fontSmall, 
                     Color.GRAY, LudoGame.designWidth*0.79f, LudoGame.designHeight*0.61f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 

			 WidgetFactory.addSquareLabel(gameOverGroup, ""+LudoGame.ticTotal  , LudoGame.fontMedium, 
                     Color.GRAY, LudoGame.designWidth*0.17f, LudoGame.designHeight*0.561f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 
			 WidgetFactory.addSquareLabel(gameOverGroup, ""+LudoGame.tic0Wins  , LudoGame.fontMedium, 
                     Color.GRAY, LudoGame.designWidth*0.38f, LudoGame.designHeight*0.561f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 
			 WidgetFactory.addSquareLabel(gameOverGroup, ""+(LudoGame.ticTotal-LudoGame.ticDraws-LudoGame.tic0Wins ), LudoGame.fontMedium, 
                     Color.GRAY, LudoGame.designWidth*0.595f, LudoGame.designHeight*0.561f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 
			 WidgetFactory.addSquareLabel(gameOverGroup, ""+LudoGame.ticDraws, LudoGame.fontMedium, 
                     Color.GRAY, LudoGame.designWidth*0.79f, LudoGame.designHeight*0.561f,    LudoGame.designWidth*0.05f, 1, true,
                     Touchable.disabled); 
		
			String s0[] = new String[] { "Home", "Replay" };
			for (byte i = 0; i < 2; i++) {
				// The names become "home" and "replay", which the listener compares exactly.
				Image button0 = WidgetFactory.addNamedImage(gameOverGroup, LudoGame.assetDir + "btn0.png",
						(LudoGame.designWidth * 0.15f + i * LudoGame.designWidth * 0.475f),
						LudoGame.designHeight * 0.43f, LudoGame.designWidth * 0.225f, LudoGame.designWidth * 0.125f,
						1, true, Touchable.enabled, s0[i] .toLowerCase(), assetManager);
				button0.setUserObject(WidgetFactory.addWrappedContainerLabel(gameOverGroup, s0[i], LudoGame.fontMedium,
						Color.WHITE, button0.getX() + button0.getWidth() * 0.38f,
						button0.getY() + button0.getHeight() * 0.425f, LudoGame.designWidth * 0.05f, true,
						Touchable.disabled, false, 2, ""));
			}
			// The dialog slides in from the left after 0.1 s; the backdrop and the touch listener
			// appear only once it lands.
			gameOverGroup.addAction(
					Actions.sequence(
							Actions.delay(0.1f),
						Actions.moveTo(0, 0, 0.45f, Interpolation.smooth),
						Actions.run(new Runnable() {
							public void run() {
							    backdrop.setVisible(true);
							// When a host exists, nextInt(3) == 1 shows an interstitial for one of
							// the three possible values.
							if(  LudoGame.instance .host  !=null && LudoGame.random.nextInt(3) ==1){
							    LudoGame.instance .host.showInterstitial();
							}
							
								gameOverGroup.addListener(new InputListener() {
									@Override
									public boolean touchDown(InputEvent event, float x, float y, int pointer,
											int button) {
										if (pointer == 0) {
									        final Actor a = gameOverGroup.hit(x, y, true);
									        if(a!=null && a.getName()!=null ){
									            // The dialog locks after the first named hit, so
									            // Home and Replay cannot both fire.
									            gameOverGroup.setTouchable(Touchable.disabled);

									            if(!LudoGame.soundOn){LudoGame.clickSound .play();}
							                    final Container w0 = (Container) a .getUserObject();
							    	            if(w0 !=null)
							    	               {
							    	                   w0.addAction(
							    	                           Actions.sequence(
							    	                                   Actions.scaleTo(0.95F, 0.95F, 0.1F),
							    	                                   Actions.scaleTo(1F, 1F, 0.1F)
							    	                                   )
							    	                           );
							    	               }
							                       
							    					a .addAction(Actions.sequence(
							    							Actions.scaleTo(0.95f, 0.95f,0.1f),
							    							Actions.scaleTo(1f, 1f,0.1f),				
							    							Actions.run(new Runnable() { 
							    								public void run() {
							    									if( "home" .equals(( a.getName())) ){
							    									   stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() { public void run() {
							    									        clearCellGroup();
							    											LudoGame.instance .setScreen(new MenuScreen(stage,assetManager));
							    										}
							    									}), Actions.fadeIn(0.25f)) );
							    								}else if( "replay" .equals(( a.getName())) ){
							    								    // Replay clears the cells at once, then removes the
							    								    // dialog and sets a new GameScreen while the stage
							    								    // is faded out.
							    								    clearCellGroup();
							    									stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() { public void run() {
							    								        
							    		                                if(gameOverGroup !=null  ){gameOverGroup.clear(); gameOverGroup .remove(); gameOverGroup=null; }
							    												LudoGame.instance.setScreen(new GameScreen(stage,assetManager));
								    								
							    										}
							    									}), Actions.fadeIn(0.25f),
							    									Actions.run(new Runnable() { public void run() {
							    										// This clears busy on this screen object, after the
							    										// new screen has already been set.
							    										busy = false;
							    										}
							    									}))
							    									); 
							    								}}})
							    							));
									        }
									}
								return false;}});
						}})
					));
		}}
	


	@Override
    public void resize(int width, int height) {
	    stage.getViewport().update(width, height); 
        // After each viewport update the camera is pinned to the fixed point (360, 640).
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
	}
	

    /**
     * Logs m row by row, bounded by the current rows and cols rather than the array's own lengths.
     */
    public void printMatrix(int[][] m , String s)
    {
        System.out.println(" matrix text  "+s);
        for(int i=0;i<rows;i++)
        {
            for(int j=0;j<cols;j++)
            {
                System.out.print(m[i][j]+"  ");
            }
            System.out.println();
        }
    }

	/**
	 * Called from hide. Removes this screen's groups from both stages and empties the cell and
	 * line lists; pauseGroup is only emptied.
	 */
	public void dispose() {
		if(hudGroup !=null){ hudGroup.clear();  hudGroup.remove();}
		if(cellGroup !=null){cellGroup.clear();  cellGroup.remove();}
		if(gameOverGroup !=null  ){gameOverGroup.clear(); 
		gameOverGroup .remove(); gameOverGroup=null; } 
		if(pauseGroup !=null  ){pauseGroup.clear();  }
		cells.clear();
		enemyLines.clear();
		myLines.clear();
		if(backgroundGroup !=null){backgroundGroup.clear();  backgroundGroup.remove();}
	}
	

	
	/**
	 * Exchange sort: each i is swapped with any j whose list is longer, which leaves the lists in
	 * ascending size. Sizes [3,1,2]: i=1 swaps with 0 to give [1,3,2], then i=2 swaps with 1 to
	 * give [1,2,3].
	 */
	public void sortLinesBySize(ArrayList<ArrayList<DigitImage>> lines) {
		for (int i = 0; i < lines.size(); i++) {
			for (int j = 0; j < lines.size(); j++) {
				if (lines.get(i).size() < lines.get(j).size()) {
					ArrayList<DigitImage> l = lines.get(i);
					lines.set(i , lines.get(j) );
					lines.set(j , l  );
				}
			}
		}
	}
	
	
	/**
	 * Marks dig's square for currentPlayer. A human move runs at once; the computer's waits 0.5 s.
	 * The square leaves cells and grid gets the player index, then the mark image, named row then
	 * column (e.g. "12"), grows to scale 1. Only after that animation do the win, draw and
	 * next-turn checks run, so a new turn never starts mid-animation.
	 */
	public void placeMark(final DigitImage  dig) {
		dig.setTouchable(Touchable.disabled);
		cellGroup.addAction(
				Actions.sequence(
						 Actions.delay(LudoGame.humanCount ==1  && currentPlayer == 0 ||LudoGame.humanCount ==2 ? 0 :0.5f),
						Actions.run(new Runnable() { public void run() {


                                if(!LudoGame.soundOn){ LudoGame.clickSound .play();}
                                cells .remove(dig);
                                grid[dig.row][dig.column] = currentPlayer;
                                final Image b = WidgetFactory.addNamedScaledImage(cellGroup,   LudoGame.assetDir + ( 
                                        currentPlayer == 0? LudoGame.playerNames[0] :LudoGame.playerNames[1])+".png", 

                            			(marginX + (dig.column) * cellWidth  + (dig.column + 1) * gapX),
                        				(boardTop - dig.row  * cellHeight  - (dig.row + 1)  * gapY),
                        				
                                    cellWidth, cellHeight,  0, true,Touchable.disabled,assetManager,
                                    dig.row +""+ dig.column);
                                b.addAction(
                               		 Actions.sequence(
                               		 Actions.scaleTo(1f,1f, 0.25f, Interpolation.swingOut),
                            		Actions.run(new Runnable() {
                						public void run() {
                   // A completed line is credited to currentPlayer. The result is "0" when that
                   // player's icon name is "t1" and "x" otherwise. Example: with playerNames
                   // {"t2","t1"}, a win by player 1 gives "0".
                   if(hasWinningLine()){
                           System.out.println( "pass hurray  "+lastDirection+"  "+lastMoveCode);
                          if( currentPlayer == 0 && LudoGame.playerNames!=null && LudoGame.playerNames.length>0 && LudoGame.playerNames[0] .equals( "t1")  ){
                            showGameOver("0");
                           } else  if( currentPlayer == 0 && LudoGame.playerNames!=null && LudoGame.playerNames.length>0 && LudoGame.playerNames[0] .equals( "t2")  ){
                               showGameOver("x");
                           } else  if( currentPlayer == 1 && LudoGame.playerNames!=null && LudoGame.playerNames.length>1 && LudoGame.playerNames[1] .equals( "t1")  ){
                               showGameOver("0");
                           } else {
                               showGameOver("x");
                           }

                       }
                   else  if(cells .size() ==0)
                   { 
                           // The win check runs first, so filling the last square with a winning
                           // line counts as a win, not a draw.
                           System.out.println( "draw  "+lastDirection+"  "+lastMoveCode);
                       showGameOver("draw");
                   }
                   else {
                       System.out.println( "nothing found so game continues  "+lastDirection+"  "+lastMoveCode);
                       advanceTurn(true);

                   }
               }}))); 

            						}}))); 








	}




	@Override
	public void render(float delta) {
		// Acting stops while paused but drawing goes on; the overlay stage is drawn first so its
		// background stays under the board.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
            LudoGame.overlayStage.act();
			stage.act();
		}
        LudoGame.overlayStage.draw();
		stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or escape opens the pause dialog only when busy is clear and no dialog is open; the
		// key is never consumed, since false is returned.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if (!busy && pauseGroup == null) {
				busy = true;
				showPauseDialog();
			}
		}
		return false;
	}
}
