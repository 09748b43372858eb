/*
 * Runs a 4x4 sliding-tile puzzle on a libGDX stage, with a full-screen background on the shared
 * overlay stage. show() loads the tile sprite and background, then calls buildBoard to deal a
 * solvable shuffle into grid and create one NumberedImage per tile. It then adds the best-time and
 * timer labels, a Back button and the input chain. A tap on a tile pulses it and moves its number
 * into the neighbouring 0 cell of grid; animateTile slides it there, and checkSolved then chooses
 * between the solved dialog and re-enabling touch. The quit and solved dialogs slide in from the
 * left as their own groups, while the busy flag, quitGroup and the groups' touchable states keep
 * taps and keys from overlapping.
 */
package app.ludo.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
import java.util.Collections;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.assets.AssetManager;
import game.board.NumberedImage;
import game.board.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import ludo.AdHandler;
import ludo.LudoGame;

/**
 * Extends InputAdapter so it can sit first in the InputMultiplexer built in show() and receive
 * Back and Escape before the stage does.
 */
public class PuzzleScreen extends InputAdapter implements Screen {
	/**
	 * Created by showSolvedDialog and never reset to null, so that dialog is built at most once
	 * per screen instance.
	 */
	Group solvedGroup;
	/**
	 * Non-null while the quit dialog exists; the timer tick in show() stops counting seconds while
	 * it is set, and closing with Not nulls it so the dialog can be opened again.
	 */
	Group quitGroup;
	/**
	 * Layout values in design units, computed in buildBoard and reused by animateTile so a moved
	 * tile lands exactly where a dealt tile in that cell would sit.
	 */
	private float boardMargin;
    private float boardTop;
    private float tileSpacing;
    private float tileSize;
    /**
     * Loaded in show() before buildBoard, which hands it to every NumberedImage.
     */
    private Sprite blackTexture;
    /**
     * Whole seconds counted by the timer action in show(); shown as minutes and seconds and
     * compared with LudoGame.bestScore when the puzzle is solved.
     */
    private long elapsedTime;
    private Label timerLabel;
    byte rows;
    byte cols;
    /**
     * grid[row][col] holds tile numbers 1 to 15 and 0 for the single empty cell; buildBoard leaves
     * the bottom-right cell at 0 because a new byte array starts zeroed, and each move keeps
     * exactly one 0.
     */
    byte[][] grid; 
    boolean solved;
    boolean paused;
    /**
     * True while a dialog is open or the Back button is mid-press; keyDown will not open the quit
     * dialog while it is set.
     */
    boolean busy;
    /**
     * Shuffle buffer for buildBoard, cleared and refilled on each call.
     */
    ArrayList<Byte>tiles = new ArrayList<Byte>();
    /**
     * checkSolved reuses this as the next expected tile number while it scans the grid; it holds
     * no count of moves.
     */
    byte moveCount = 0;
    public Stage stage;
    public AssetManager assetManager;
	/**
	 * boardGroup carries the frame, labels and Back button; tilesGroup carries only NumberedImage
	 * tiles, so its listener can cast hits to tiles.
	 */
	Group boardGroup,tilesGroup;
	private Group backgroundGroup;
	
	/**
	 * boardGroup is added before tilesGroup, so the tiles draw above the gray frame;
	 * backgroundGroup goes on the shared overlay stage, which render draws first, so it sits
	 * behind both.
	 */
	public PuzzleScreen(Stage stage, AssetManager assetManager) {
    	this.stage = stage;
    	this.assetManager =assetManager;
    	
    	boardGroup = new Group();
        stage.addActor(boardGroup);
        
        tilesGroup= new Group();
        stage.addActor(tilesGroup);
        
        backgroundGroup = new Group();
        LudoGame.overlayStage.addActor(backgroundGroup);
		
    }
	/**
	 * Acts both stages only when not paused, which freezes every running action including the
	 * once-a-second timer; drawing still happens, so a paused screen keeps showing its last frame.
	 */
	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// clear the color buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
			LudoGame.overlayStage.act();
			stage.act();
		}
		LudoGame.overlayStage.draw();
		stage.draw();
	}
	
	public void buildBoard() {
		cols=4;
		rows=4;
		grid = new byte[rows][cols];
		tiles.clear();
		// The increment sits in the body, so count is 0 to 14 before each add and the list ends up
		// holding 1 to 15.
		for (byte count=0;count<rows*cols-1;) tiles.add(++count);
		Collections.shuffle(tiles);
		// With the blank in the last cell only an even number of inversions can be solved; an odd
		// deal swaps its first two tiles, which makes it even.
		int inversions=0;
		// Counts pairs a<b with tiles[a] > tiles[b]; for a deal starting 2, 1, 3, 4 and then 5 to
		// 15 in order this finds one inversion.
		for (byte a=0;a<tiles.size();a++) for (byte b=(byte)(a+1);b<tiles.size();b++) if (tiles.get(a)>tiles.get(b)) inversions++;
		// Swapping two neighbouring entries changes the inversion count by exactly one, so the odd
		// example above becomes 1, 2, 3 and so on with zero inversions.
		if (inversions%2==1) Collections.swap(tiles, 0, 1);
		for (byte x=0;x<rows;x++) {
			for (byte y=0;y<cols;y++) {
				// The row-major index x*cols+y runs 0 to 15; only index 15, the cell at x=3, y=3,
				// is skipped, leaving it 0 as the empty cell.
				if ((x*cols)+y<rows*cols-1) {
					grid[x][y]=tiles.get((x*cols)+y);
				}
			}
		}
		// The margins take 7.5% of the design width on each side, 2.5% of it is shared among
		// cols+1 gaps, and the rest is split into cols tiles. With a design width of 720, margin
		// is 54, spacing is 18/5 = 3.6 and tile size is (720 - 108 - 18) / 4 = 148.5.
		boardMargin = LudoGame.designWidth*0.075f;
        tileSpacing= LudoGame.designWidth*0.025f/(cols+1);
        tileSize=(LudoGame.designWidth-(boardMargin)*2-(tileSpacing)*(cols+1))/cols; 
        // boardTop anchors the top row; each row steps down by tileSize plus one spacing, so row r
        // sits at boardTop - r*tileSize - spacing*(r+1).
        boardTop=LudoGame.designHeight*0.65f;

        
        // Gray square behind the tiles: its side is the board width designWidth - 2*margin plus a
        // tenth of a tile, shifted left by 5% of a tile so it overhangs the tiles on both sides.
        WidgetFactory.addTintedImage(boardGroup, LudoGame.assetDir+"white.png",
        		Color.GRAY, 
        		boardMargin-tileSize*0.05f, 
        		boardTop-(LudoGame.designWidth-(boardMargin)*2)+tileSize-tileSize*0.05f, 
        		LudoGame.designWidth-(boardMargin*2)+tileSize*0.1f, 
        		LudoGame.designWidth-(boardMargin*2)+tileSize*0.1f, 
        		1, 1,true, Touchable.disabled, assetManager);
			
		
		for (byte row=0;row<rows;row++) {
			for (byte col=0;col<cols;col++) {
				byte number = grid[row][col];
				// Cells holding 0 get no actor. Each tile keeps its own row, column and number,
				// which the tap listener reads and updates instead of searching grid.
				if (number>0) new NumberedImage(tilesGroup, blackTexture, row, col, number,
						boardMargin+(col*tileSize)+(tileSpacing*(col+1)), 
				        boardTop-(row*tileSize)-(tileSpacing*(row+1)), tileSize,tileSize, 
				        1, true,Touchable.enabled,LudoGame.fontLargest);
			}
		}
		
		tilesGroup.addListener(new InputListener() {
		    @Override
		    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		        // Only the first pointer moves tiles, and hits on anything that is not a
		        // NumberedImage are ignored.
		        if (pointer == 0) {
		            Actor actor = tilesGroup.hit(x, y, true);
		            if (actor != null && actor instanceof NumberedImage) {
		            	
		            	// A tile may carry a Container as its user object; if one is present it
		            	// gets the same press pulse as the tile.
		            	Container container = (Container) actor.getUserObject();
		                if (container != null) container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
			
		            	final NumberedImage tile = (NumberedImage) actor;
		                // Disables every tile until this tap resolves, so a second tap cannot
		                // start while grid and the animation disagree; touch comes back in the
		                // no-movement branch, or at the end of animateTile unless the puzzle is
		                // solved.
		                tilesGroup.setTouchable(Touchable.disabled);
		                actor.addAction(
		                		Actions.sequence(
		                				Actions.scaleTo(0.95f, 0.95f, 0.1f),
		                				Actions.scaleTo(1f, 1f, 0.1f),
		                				Actions.run(new Runnable() {
		            				public void run() {
		            					// tile.row and tile.column index grid[row][col]. The board holds
		            					// exactly one 0 cell, so at most one of these four
		            					// neighbour checks can pass, and the order right, left,
		            					// down, up does not change the result.
		            					if (tile.column+1<cols
		            						&&
		            						grid[tile.row][tile.column+1]==0) {
		            						System.out.println(" forward ");
		            						// The old cell is cleared while tile.column still
		            						// names it, then the column changes and the number is
		            						// written to the new cell; incrementing first would
		            						// clear the target cell and leave the number in the
		            						// old one.
		            						grid[tile.row][tile.column]=0;
		            						tile.column++;
		                					grid[tile.row][tile.column]=tile.number;
		                					animateTile(tile);
		            					}
		                				else 
		                					if (tile.column-1>=0
		                							&& 
		                							grid[tile.row][tile.column-1]==0) {
		                						System.out.println(" backward ");
		                						// Same clear, move, write order as the rightward
		                						// case; the down and up cases below follow it too.
		                						grid[tile.row][tile.column]=0;
		                						tile.column--;
		        	            				grid[tile.row][tile.column]=tile.number;		
		        	            				animateTile(tile);
		                						}	
		                					else 
		                						if (tile.row+1<rows
		                								&& 
		                								grid[tile.row+1][tile.column]==0) {
		                							System.out.println(" down ");
		                							grid[tile.row][tile.column]=0;
		                							tile.row++;
		                        					grid[tile.row][tile.column]=tile.number;
		                        					animateTile(tile);
		                							}	
		                						else 
		                							if (tile.row-1>=0
		                									&& 
		                									grid[tile.row-1][tile.column]==0) {
		                								System.out.println(" up ");
		                								grid[tile.row][tile.column]=0;
		                								tile.row--;
		                            					grid[tile.row][tile.column]=tile.number;
		                            					animateTile(tile);
		                								}
		                							else {
		                								// A tile with no empty neighbour stays put and only
		                								// touch is restored.
		                								System.out.println(" no movement found ");
		                								tilesGroup.setTouchable(Touchable.enabled);
		                							}
		            				}
		            			})
		                				)
		            			);
		            	
		            }
		        }
		        
		        // Returning false leaves the touch unclaimed, so this listener gets no later drag
		        // or touchUp events for it.
		        return false;
		    }
		});
	}
	
	
	/**
	 * Scans grid row-major and expects 1 to 15 in the first fifteen cells; the last cell is not
	 * read because once 1 to 15 are in place it can only hold the 0. For a first row of 1, 2, 4, 3
	 * the counter reaches 3 at column 2, finds 4, and returns false. It also writes the solved
	 * field on the way.
	 */
	public boolean checkSolved() {
    	moveCount = 0;
    	solved=true;
    	for (byte row=0;row<rows;row++) {
			for (byte col=0;col<cols;col++) {
				if ((row*cols)+col<rows*cols-1) {
					if (grid[row][col]==++moveCount) {
						continue;
					}
					else {
						solved=false;
						return solved;
					}
				}
			}
		}
    	return true;
    }
	
	/**
	 * Slides the tile over 0.1 seconds to the screen position of its already updated row and
	 * column, using the same formula as buildBoard; grid changed before the slide began, so
	 * checkSolved at its end sees the new layout.
	 */
	public void animateTile(final NumberedImage tile) {
		if (!LudoGame.soundOn) LudoGame.walkSound.play();
		tile.addAction(Actions.sequence(
        		Actions.moveTo(
        				boardMargin+(tile.column*tileSize)+(tileSpacing*(tile.column+1)), 
        				boardTop-(tile.row*tileSize)-(tileSpacing*(tile.row+1)), .1f),
        		Actions.run(new Runnable() {
			public void run(){
				System.out.println(" movement finished ");
				printBoard(" after movement ");
				// A solved board leaves tilesGroup disabled while the solved dialog takes over;
				// otherwise touch is restored for the next tap.
				solved =checkSolved();
        	if (solved) {
        		System.out.println(" all match found ");
        		showSolvedDialog();
        	
        	}
        	else {
        		System.out.println(" no game over normal work ");
        		tilesGroup.setTouchable(Touchable.enabled);
        	}
			}
        })));
	}
	
	/**
	 * Empty hook that hide calls before dispose.
	 */
	public void onBeforeExit() {
	}
	
	/**
	 * Removes this screen's groups from their stages; only quitGroup is set to null, so a built
	 * solvedGroup stays set.
	 */
	public void dispose() {
		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
		}
		if (solvedGroup != null) {
			solvedGroup.clear();
			solvedGroup.remove();
		}
		if (tilesGroup != null) {
			tilesGroup.clear();
			tilesGroup.remove();
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
			
		}
		if (quitGroup != null) {
			quitGroup.clear();
			quitGroup.remove();
			quitGroup = null;	
		}
		
	}
	
	/**
	 * Writes grid to standard output row by row, after a line carrying the given text.
	 */
	public void printBoard(String text) {
		System.out.println(" printing text is "+text);
		for(byte i = 0; i < rows; i++)
        {
            for(byte j = 0; j < cols; j++)
            {
            	System.out.print(grid[i][j]+" ");
            	
            }
			System.out.println();
        }
		
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		switch (keyCode) {
		// Back and Escape open the quit dialog. busy stops a second dialog
		// while one is open or a button is mid-press.
		case Input.Keys.BACK:
		case Input.Keys.ESCAPE:
			if (!busy) showQuitDialog();
			break;
		}
		// Returning false lets the stage, second in the multiplexer, also see the key.
		return false;
	}
	
	/**
	 * Runs the exit hook, clears busy and removes all groups; the stages themselves are shared
	 * with the next screen and stay alive.
	 */
	@Override
	public void hide() {
		onBeforeExit();
		busy = false;
		dispose();
	}
	
	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		// pause and resume only flip paused, which render reads to stop acting the stages.
		paused = true;
	}

	@Override
	public void show() {
		// Asks the ad host for a banner when one is set.
		AdHandler host = LudoGame.instance.host;
		if (host != null) {
			host.showBanner(false, true);
		}
		// Must come before buildBoard, which gives this sprite to each tile.
		blackTexture = WidgetFactory.loadSprite(LudoGame.assetDir+"blk.png", assetManager);

		WidgetFactory.addTintedImage(backgroundGroup, LudoGame.assetDir+LudoGame.backgroundFile,
    			Color.GRAY, 0, 0, LudoGame.designWidth, LudoGame.designHeight, 1, 1,
    			true, Touchable.disabled, assetManager);
		buildBoard();
		
		// A best score of 0 means none has been recorded, so the Best labels are skipped.
		if (LudoGame.bestScore>0) {
			WidgetFactory.addLabel(boardGroup, "Best", LudoGame.fontSmall, Color.WHITE, 
        			LudoGame.designWidth*0.4f, LudoGame.designHeight*.98f,
        			LudoGame.designWidth*0.01f, LudoGame.designWidth*0.01f,
        			true, Touchable.disabled, false, 2);
			
			// Formats seconds as minutes and seconds, each padded to two digits when below 10: 75
			// gives "01 : 15".
			WidgetFactory.addLabel(boardGroup, 
					(LudoGame.bestScore/60<10?"0":"")+LudoGame.bestScore/60+" : "+
							(LudoGame.bestScore%60<10?"0":"")+LudoGame.bestScore%60, 
							LudoGame.fontMedium, Color.WHITE, 
	        			LudoGame.designWidth*0.4f, LudoGame.designHeight*.95f,
	        			LudoGame.designWidth*0.01f, LudoGame.designWidth*0.01f,
	        			true, Touchable.disabled, false, 2);
		}
		
		WidgetFactory.addLabel(boardGroup, "Time", LudoGame.fontSmall, Color.WHITE, 
    			LudoGame.designWidth*0.75f, LudoGame.designHeight*.98f,
    			LudoGame.designWidth*0.01f, LudoGame.designWidth*0.01f,
    			true, Touchable.disabled, false, 2);
		
        timerLabel = WidgetFactory.addLabel(boardGroup, "00 : 00", LudoGame.fontMedium, Color.WHITE, 
    			LudoGame.designWidth*0.75f, LudoGame.designHeight*.95f,
    			LudoGame.designWidth*0.01f, LudoGame.designWidth*0.01f,
    			true, Touchable.disabled, false, 2);
        // Ticks once a second forever; seconds stop counting while the quit dialog exists, but the
        // label is still redrawn. showSolvedDialog clears these actions to freeze the time.
        timerLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
			public void run(){
				if (quitGroup ==null) elapsedTime++;
				timerLabel.setText((elapsedTime/60<10?"0":"")+elapsedTime/60+" : "+
						(elapsedTime%60<10?"0":"")+elapsedTime%60);
			}
		}))));
        
		// The name back is what the board listener matches, and unnamed actors in boardGroup such
		// as the labels are ignored there. The label container is stored as the user object so a
		// press pulses both.
		Actor actorBack=WidgetFactory.addNamedTintedImage(boardGroup, LudoGame.assetDir+"btn0.png",
        		Color.WHITE, 
        		LudoGame.designWidth*0.01f, LudoGame.designHeight*.935f, 
        		LudoGame.designWidth*.15f, LudoGame.designWidth*.09f, 
                1, true, Touchable.enabled, "back", assetManager);
		actorBack.setUserObject(WidgetFactory.addWrappedContainerLabel(boardGroup, "Back", 
        		LudoGame.fontSmall, 
        		Color.WHITE, actorBack.getX()+actorBack.getWidth()*0.41f, actorBack.getY()+actorBack.getHeight()*0.5f, 
                LudoGame.designWidth*0.02f, true, Touchable.disabled, false, 2,""));
		
        boardGroup.addListener(new InputListener() {
    	    @Override
    	    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	        if (pointer == 0) {
    	            Actor actor = boardGroup.hit(x, y, true);
    	            if (actor != null) {
    	                if (actor.getName()==null) return false;
    	                if (!LudoGame.soundOn) LudoGame.clickSound.play();
    	                // busy keeps Back and Escape from opening a second dialog while this press
    	                // plays, and boardGroup stays disabled until the quit dialog closes with
    	                // Not.
    	                busy=true;
                        boardGroup.setTouchable(Touchable.disabled);
                        Container container = (Container) actor.getUserObject();
		                if (container != null) container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
			
                             actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                     Actions.scaleTo(1f, 1f, 0.1f),
                            Actions.run(new Runnable() {    	                    				
    	                    				public void run(){
    	                    					if ("back".equalsIgnoreCase(actor.getName())) showQuitDialog();
    	                    				
    	                    }})			));
    	               
    	            }
    	        }
    	        return false;
    	    }
    	});
        // This screen comes before the stage so keyDown sees keys first; catching the back key
        // sends Android's Back to keyDown instead of leaving the app.
        Gdx.input.setInputProcessor(
        		new InputMultiplexer(this,stage));
        Gdx.input.setCatchBackKey(true);
		
	}
	public void showQuitDialog() {
		// Does nothing while a quit dialog already exists.
		if (quitGroup==null) {
			quitGroup = new Group();
			stage.addActor(quitGroup);
			
			boardGroup.setTouchable(Touchable.disabled);
            
            quitGroup.setTouchable(Touchable.disabled);
            // The group starts one scaled design width to the left, off screen, and stays disabled
            // until its slide to x 0 ends.
            quitGroup.setPosition(-LudoGame.designWidth*LudoGame.uiScale, 0f);
            
            // The dark image is twice the scaled design size and starts at minus one design size,
            // so after the slide it covers the whole view behind the dialog; it is made visible
            // only when the slide ends.
            final Image darkImage =WidgetFactory.addNamedImage(quitGroup, LudoGame.assetDir+"dark.png",
    				-LudoGame.designWidth*LudoGame.uiScale, -LudoGame.designHeight*LudoGame.uiScale,
    				LudoGame.designWidth*LudoGame.uiScale*2,LudoGame.designHeight*LudoGame.uiScale*2,
    				1,false, Touchable.enabled, null, assetManager);
    		WidgetFactory.addTintedImage(quitGroup, LudoGame.assetDir+"dialog0.png",
    				Color.WHITE, 
    				LudoGame.designWidth*0.025f, 
    				LudoGame.designHeight*0.38f, 
    				LudoGame.designWidth*0.95f, 
    				LudoGame.designWidth*0.5f, 
    				1, 1,true, Touchable.enabled, assetManager);
    		
			WidgetFactory.addLabel(quitGroup, "End Current Progress ?", LudoGame.fontLarge, Color.WHITE, 
                    LudoGame.designWidth*0.495f, LudoGame.designHeight*.615f,
                    LudoGame.designWidth*0.01f, LudoGame.designWidth*0.01f,
        			true, Touchable.disabled, false, 2);
    		
    		// Button 1's actor name tracks the sound state, soff when LudoGame.soundOn is true and
    		// son otherwise, while its label always reads Sound; x steps by 0.275 of the width,
    		// giving 0.125, 0.4 and 0.675.
    		String []names=new String[]{"Yes","Sound","Not"};
			for (byte i=0;i<3;i++) {
				Actor actor=WidgetFactory.addNamedTintedImage(quitGroup, LudoGame.assetDir+"btn0.png",
		        		Color.WHITE, 
		        		LudoGame.designWidth*0.125f+i*(LudoGame.designWidth*0.275f), LudoGame.designHeight*0.45f, 
		        		LudoGame.designWidth*.2f, LudoGame.designWidth*.12f, 
		                1, true, Touchable.enabled, i==1? (LudoGame.soundOn?"soff":"son"):names[i],assetManager);
				actor.setUserObject(WidgetFactory.addWrappedContainerLabel(quitGroup, names[i], LudoGame.fontMedium, 
            			Color.WHITE, actor.getX()+actor.getWidth()*0.36f, actor.getY()+actor.getHeight()*0.425f,
            			LudoGame.designWidth*0.05f, true, Touchable.disabled, false, 2,""));
				
				// Grays the Sound button and its label when LudoGame.soundOn is true, matching the
				// soff name.
				if (i==1 && LudoGame.soundOn) {
					actor.setColor(Color.DARK_GRAY);
    				((Container)actor.getUserObject()).getActor().setColor(Color.DARK_GRAY);
    			}
			}
			quitGroup.addAction(Actions.sequence(
					Actions.moveTo(0f, 0f, 0.5f, Interpolation.smooth),Actions.run(new Runnable() {
					public void run(){
						quitGroup.setTouchable(Touchable.childrenOnly);
						darkImage.setVisible(true);
					}	
			})));
			
			
			quitGroup.addListener(new InputListener() {
        	    @Override
        	    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        	        if (pointer == 0) {
        	            final Actor actor = quitGroup.hit(x, y, true);
        	            if (actor != null) {
        	                if (actor.getName()==null) return false;
        	            	// Disabling the group stops a second button while this press animates;
        	            	// the sound branches re-enable it, Not removes it, and Yes leaves it
        	            	// disabled as the screen changes.
        	            	quitGroup.setTouchable(Touchable.disabled);
        	            	if (!LudoGame.soundOn) LudoGame.clickSound.play();
        	            	final Container container=(Container)actor.getUserObject();
        	            	if (container!=null) container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
        	            	actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
        	            			Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
    	            	    				public void run(){
    	            	    					if ("yes".equalsIgnoreCase(actor.getName())){
    	            	    						darkImage.setVisible(false);
    	            	    						// Fades the shared stage out, swaps to the menu with
    	            	    						// the same stage and assets, then fades the stage
    	            	    						// back in.
    	            	    						stage.addAction(Actions.sequence(
    	            	    								Actions.fadeOut(0.35f),Actions.run(new Runnable() {
    			            	    				public void run(){
    			            	    					LudoGame.instance.setScreen(new MenuScreen(stage, assetManager));
    			            	    				}
    			            	    				}),
    	            	    								Actions.fadeIn(0.35f)));
    	            	    					}
    	            	    					else if ("soff".equalsIgnoreCase(actor.getName())){//sound on
    	            	    						// Renames the button so the next press takes the
    	            	    						// other branch, and turns the button and its label
    	            	    						// white.
    	            	    						actor.setName("son");
    	            	    						LudoGame.soundOn = false;
    	            	    						actor.setColor(Color.WHITE);
    	            	    						container.getActor().setColor(Color.WHITE);
    	            	    						((Container) actor.getUserObject()).getActor().setColor(Color.WHITE);
    	            	    						quitGroup.setTouchable(Touchable.childrenOnly);
    	            	    						
    	            	    					}
    	            	    					else if ("son".equalsIgnoreCase(actor.getName())){
    	            	    						actor.setName("soff");
    	            	    						LudoGame.soundOn = true;
    	            	    						actor.setColor(Color.DARK_GRAY);
    			            	    				container.getActor().setColor(Color.DARK_GRAY);
    	                	    					quitGroup.setTouchable(Touchable.childrenOnly);
    	            	    					}
    	            	    					else {
    	            	    						darkImage.setVisible(false);
    	            	    						// Slides the dialog back off to the left, then
    	            	    						// removes it and sets quitGroup to null, which
    	            	    						// restarts the timer count and lets Back open the
    	            	    						// dialog again; board touch and busy are restored
    	            	    						// last.
    	            	    						quitGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.designWidth*LudoGame.uiScale, 0f, 0.41f, Interpolation.smooth),Actions.run(new Runnable() {
    	            	    						public void run(){
    	            	    							if (quitGroup !=null)  {
    	            	    								quitGroup.clear();
    	            	    								quitGroup.remove();
    	            	    								quitGroup = null;
    	            	    							}
    	            	    							
		            	    							boardGroup.setTouchable(Touchable.childrenOnly);
		            	    							busy = false;
    	            	    						}	
    	            	    						})));
    	            	    					}
    	            	    					
    	            	    				}	
        	            	    				})));
        	            }
        	        }
        	        return false;
        	    }
        	});
		}
	}
	
	public void showSolvedDialog() {
		// Runs at most once per instance, since solvedGroup is never reset.
		if (solvedGroup==null) {
			solvedGroup = new Group();
			stage.addActor(solvedGroup);
			
			boardGroup.setTouchable(Touchable.disabled);
			tilesGroup.setTouchable(Touchable.disabled);
            
            solvedGroup.setTouchable(Touchable.disabled);
            solvedGroup.setPosition(-LudoGame.designWidth*LudoGame.uiScale, 0f);
            // busy keeps Back and Escape from opening the quit dialog over this one.
            busy = true;
            
			
            if (!LudoGame.soundOn) LudoGame.passSound.play();
			// Clearing the timer's actions stops the ticks, so elapsedTime holds the final time.
			if (timerLabel !=null) timerLabel.clearActions();
			// Keeps the lower time, with 0 standing for none yet: a best of 90 with this solve at
			// 75 becomes 75.
			if (LudoGame.bestScore==0 || LudoGame.bestScore>elapsedTime) LudoGame.bestScore=elapsedTime;
			final Image background = WidgetFactory.addNamedImage(solvedGroup, LudoGame.assetDir+"trans2.png",
    				-LudoGame.designWidth*LudoGame.uiScale, -LudoGame.designHeight*LudoGame.uiScale,
    				LudoGame.designWidth*LudoGame.uiScale*2,LudoGame.designHeight*LudoGame.uiScale*2,
    				1,false, Touchable.disabled, null, assetManager);
			
			WidgetFactory.addNamedTintedImage(solvedGroup, LudoGame.assetDir+"dialog0.png",
    				Color.WHITE,
    				LudoGame.designWidth*0.05f,
    				LudoGame.designHeight*0.42f,
    				LudoGame.designWidth*0.9f, 
    				LudoGame.designWidth*0.45f,
    				1, true, Touchable.disabled, null, assetManager);
    		Label header = WidgetFactory.addSquareLabel(solvedGroup, "Puzzle Solved".toUpperCase(), LudoGame.fontMedium, 
    				Color.GRAY,
                LudoGame.designWidth*0.47f, LudoGame.designHeight*.605f,
                LudoGame.designWidth*0.05f, 1,
    			true, Touchable.disabled);
    		// The header fades out and back in every 0.6 seconds for as long as the dialog exists.
    		header.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(.3f), Actions.fadeIn(.3f))));
    		
    		WidgetFactory.addSquareLabel(solvedGroup, "Time Taken", LudoGame.fontSmall, 
    				Color.RED,
                LudoGame.designWidth*0.3f, LudoGame.designHeight*.54f,
                LudoGame.designWidth*0.05f, 1,
    			true, Touchable.disabled);
    		
    		Label time=WidgetFactory.addSquareLabel(solvedGroup, "00:00", LudoGame.fontSmall,  Color.RED, 
        			LudoGame.designWidth*0.65f, LudoGame.designHeight*.54f, 
                    LudoGame.designWidth*0.05f, 1, true, Touchable.disabled);
    		time.setText((elapsedTime/60<10?"0":"")+elapsedTime/60+" : "+
					(elapsedTime%60<10?"0":"")+elapsedTime%60);
			
			// Actor names are the lowercase labels, home and replay, which the listener below
			// compares.
			String []names=new String[]{"Home","Replay"};
			for (byte i=0;i<2;i++) {
				Actor actor=WidgetFactory.addNamedImage(solvedGroup, LudoGame.assetDir+"btn0.png",
		        		LudoGame.designWidth*0.15f+i*(LudoGame.designWidth*0.475f), LudoGame.designHeight*0.43f, 
		        		LudoGame.designWidth*.225f, LudoGame.designWidth*.125f, 
		                1, true, Touchable.enabled, names[i].toLowerCase(),assetManager);
				actor.setUserObject(WidgetFactory.addWrappedContainerLabel(solvedGroup, names[i], LudoGame.fontMedium,
						Color.WHITE,
						actor.getX()+actor.getWidth()*0.40f, actor.getY()+actor.getHeight()*0.45f,
        			LudoGame.designWidth*0.05f, true, Touchable.disabled, false, 2,""));
				}
			solvedGroup.addListener(new InputListener() {
        	    @Override
        	    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        	        if (pointer == 0) {
        	            final Actor actor = solvedGroup.hit(x, y, true);
        	            if (actor != null) {
        	                if (actor.getName()==null) return false;
        	            	solvedGroup.setTouchable(Touchable.disabled);
        	            	if (!LudoGame.soundOn) LudoGame.clickSound.play();
        	            	final Container container=(Container)actor.getUserObject();
        	            	if (container!=null) container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
        	            	actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
        	            			Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
        	    				public void run(){
        	    					background.setVisible(false);
        	    					// Replay builds a fresh PuzzleScreen on the same stage and
        	    					// assets; any other named button, here only Home, goes to the
        	    					// menu, and busy is cleared before either swap.
        	    					if ("replay".equals(actor.getName())) stage.addAction(Actions.sequence(
        	    							Actions.fadeOut(0.35f),Actions.run(new Runnable() {
	            	    				public void run(){
	            	    					busy = false;
	            	    					LudoGame.instance.setScreen(new PuzzleScreen(stage, assetManager));
	            	    				}
	            	    				}),
	            	    					Actions.fadeIn(0.35f)));
        	    					
        	    					else stage.addAction(Actions.sequence(
									Actions.fadeOut(0.35f),Actions.run(new Runnable() {
		            	    				public void run(){
		            	    					busy = false;
		            	    					LudoGame.instance.setScreen(new MenuScreen(stage, assetManager));
		            	    				}
		            	    				}),
	            	    					Actions.fadeIn(0.35f)));
        	    				}	
        	    				})));
        	            		
        	            	
        	            }
        	        }
        	        
        	        return false;
        	    }
        	});
			// Buttons take touches only after the slide ends; the ad host, if present, is asked for
			// an interstitial at the same moment.
			solvedGroup.addAction(Actions.sequence(
					Actions.moveTo(0f, 0f, 0.51f, Interpolation.smooth),Actions.run(new Runnable() {
					public void run(){
						background.setVisible(true);
        	            solvedGroup.setTouchable(Touchable.childrenOnly);
        	            AdHandler host = LudoGame.instance.host;
        	            if (host!=null) host.showInterstitial();
			}
		})));
			
		}
		
	}

	@Override
	public void resize(int width, int height) {
		// After the viewport update the camera is pinned to x 360, y 640 rather than left where
		// the update put it.
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}
}
