/*
 * Runs one snakes-and-ladders match for two to four seats as a libGDX screen, drawing a ten-by-ten
 * board whose cells are numbered 0 to 99 in rows that change direction each row. show computes the
 * board geometry, loads the dice frames and builds the widgets, then setupBoard lays out pawns,
 * panels and labels and starts the first turn. Each turn runs as a chain of scene2d actions:
 * nextTurn slides the dice to the current panel, rollDice picks a value, and movePawn walks the
 * pawn, resolves a ladder or snake and calls nextTurn again. Seats whose label starts with "You"
 * or "P" wait for a tap on the dice, while the others roll on their own. Overlay groups for the
 * quit menu and the final result share the inputLocked flag with the back-key handler.
 */
package app.ludo.screen;

import static com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

import game.board.AnimatedActor;
import game.board.GridCell;
import game.board.WidgetFactory;

import ludo.LudoGame;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;

import com.badlogic.gdx.assets.AssetManager;

public class SnakesBoardScreen extends InputAdapter implements Screen {

	/**
	 * Index of the seat whose turn it is, used in pawns, panels and pawnShadows alike; nextTurn
	 * wraps it back to 0 once it reaches playerCount.
	 */
	private byte currentPlayer ;

	/**
	 * Set from LudoGame.diceRoll in show, so it matches the length of the pawns array built in
	 * setupBoard.
	 */
	private byte playerCount;

	/**
	 * Most recent roll, 1 to 6; it also picks the dice face file, so it must be set before
	 * diceImage is created in setupBoard.
	 */
	private byte diceValue ;
	/**
	 * Static, so the most recently built screen's dice animation is reachable without an instance;
	 * each call to setupBoard replaces it.
	 */
	public static AnimatedActor diceAnimator;
	
 	/**
 	 * boardX and boardY are the lower-left corner of cell 0, and cellSize is the side of one
 	 * square of the ten-by-ten grid.
 	 */
 	float boardX;
	float boardY ;
	float cellSize ;
	private Image diceImage;
	Group boardGroup;
	Group resultGroup;
	Group menuGroup;
	Group uiGroup;

	/**
	 * Six dice frames played by diceAnimator, loaded in show from files numbered 0 to 5.
	 */
	TextureRegion[] diceFrames;
	private Image[] pawnShadows;
	private Image[] panels;
	private GridCell[] pawns;
	/**
	 * Count of pawns that have reached cell 99; it sets each new finisher's finishOrder and rank
	 * text, and decides when the match ends.
	 */
	private byte finishedCount;
	private Image arrowImage;
	
	/**
	 * Reused target for the dice image, recomputed from the current panel before every slide.
	 */
	private Vector2 pawnPosition= new Vector2();
	/**
	 * Output of positionForStep: [0] is x and [1] is y of a cell's lower-left corner. Callers read
	 * it right after the call, because the next call overwrites it.
	 */
	float[] stepPosition= new float[2];

	/**
	 * Written only by mapLadder and mapSnake, then read once the jump animation has finished.
	 */
	private int ladderTarget;
	private int snakeTarget;
	
	/**
	 * Scratch list rebuilt on every gatherSameCell call, holding the pawns that share one cell.
	 */
	ArrayList<GridCell> sameCellPawns= new ArrayList<GridCell>();
	byte sameCellCount=0;

	/**
	 * Scratch lists for stackPawns: unfinished pawns one row above and one row below the moved
	 * pawn, in the same screen column.
	 */
	ArrayList<GridCell> pawnsAhead= new ArrayList<GridCell>();
	ArrayList<GridCell> pawnsBehind= new ArrayList<GridCell>();

	/**
	 * Set by pause and cleared by resume; while it is set, render still draws but neither stage
	 * advances its actions.
	 */
	boolean paused;
	/**
	 * Set while a menu, result or button animation is running, so the back key does not open a
	 * second menu.
	 */
	boolean inputLocked;

	public Stage stage;
	public AssetManager assetManager;

	private Group backgroundGroup;
	

	/**
	 * Only creates the empty layer groups. The background group goes on LudoGame.overlayStage,
	 * which render draws before the main stage, so it stays behind the board.
	 */
	public SnakesBoardScreen(Stage stage, AssetManager assetManager) {
		this.stage=stage;
		this.assetManager=assetManager;
		boardGroup= new Group();
		stage.addActor(boardGroup);	
		
		uiGroup= new Group();
		stage.addActor(uiGroup);
		backgroundGroup = new Group();
		LudoGame.overlayStage.addActor(backgroundGroup);
	}
	
	
	
/**
 * Sets up the whole screen. The order matters: the geometry and diceFrames must exist before
 * setupBoard uses them, and the input processor is installed last, once every widget is in place.
 */
@Override
public void show() {
	playerCount=(byte) LudoGame.diceRoll;
	if(LudoGame.instance.host!=null)
	LudoGame.instance.host.showBanner(false,true);
	// A margin of 2.5% of the width on each side leaves 95% of the width for ten cells. For a
	// design width of 720, boardX is 18 and cellSize is 68.4.
	boardX= LudoGame.designWidth*0.025f;
	cellSize= (LudoGame.designWidth-2*boardX)/10f;
	// The expression reduces to a top offset minus nine cells, so boardY is the bottom of row 0
	// and row r begins at boardY + r*cellSize, with row 9 at the top.
	boardY= LudoGame.designHeight-   (LudoGame.designHeight-LudoGame.designWidth*1.05f) / 2 + LudoGame.designHeight*0.1f -cellSize*10 +cellSize+LudoGame.designHeight*0.04f;

	diceFrames=new TextureRegion[6];
	for(int i=0;i<6;i++){
		diceFrames[i] = new TextureRegion(WidgetFactory.loadTexture(LudoGame.assetDir+"spr"+i+".png", assetManager));
	}
	// The backdrop goes into the overlay-stage group, while the board image fills exactly ten
	// cells by ten cells from (boardX, boardY).
	WidgetFactory.addPathImage(backgroundGroup, LudoGame.assetDir+LudoGame.backgroundFile, 0, 0, LudoGame.designWidth, LudoGame.designHeight, 1, 1, true, Touchable.disabled, assetManager);
	WidgetFactory.addPathImage(boardGroup, LudoGame.assetDir+"snake.jpg", boardX, boardY, cellSize*10,cellSize*10, 1, 1, true, Touchable.disabled, assetManager);

	Actor b= WidgetFactory.addNamedTintedImage(uiGroup, LudoGame.assetDir+"btn0.png", Color.WHITE, LudoGame.designWidth *0.84f, LudoGame.designHeight *0.4f, LudoGame.designWidth *0.15f, LudoGame.designWidth  *0.09f, 1, true, Touchable.enabled, "back", assetManager);
	// The label container is stored as the button's user object, so the touch handler can pulse
	// the text together with the button.
	b.setUserObject(WidgetFactory.addWrappedContainerLabel(uiGroup, "Back",LudoGame.fontSmall, Color.WHITE, b.getX()+b.getWidth()*0.41f, b.getY()+b.getHeight()*0.5f, LudoGame.designWidth*0.02f,  true, Touchable.disabled, false,2,""));
	uiGroup.addListener(new InputListener() {
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only the first finger counts. The handler returns false, so it does not claim the
			// touch and no touch-up or drag events follow for it.
			if(pointer==0){
				Actor a= uiGroup.hit(x, y, true);
				if(a!=null && a.getName()!=null){
					// Locks input and disables the whole uiGroup before the press animation
					// starts, so a second tap during the 0.2 s pulse cannot open a second menu;
					// the Not branch of showMenu turns it back on.
					inputLocked=true;
					uiGroup.setTouchable(Touchable.disabled);
					if(!LudoGame.soundOn)
						LudoGame.clickSound.play();

					
					Container hello=(Container) a.getUserObject();
					if(hello!=null)
						hello.addAction(sequence(scaleTo(0.95f,0.95f, 0.1f),scaleTo(1,1, 0.1f)));

					// The action runs only after both 0.1 s scale steps, so the menu opens once
					// the press feedback has finished.
					a.addAction(sequence(scaleTo(0.95f,0.95f, 0.1f),scaleTo(1,1, 0.1f),Actions.run(new Runnable() {
						@Override
						public void run() {
							if("back".equalsIgnoreCase(a.getName())){
								showMenu();
							}
						}
					})));

				}
			}
			return false;
		}
	});
	setupBoard();
	// This screen comes first in the multiplexer, so keyDown sees the back and escape keys before
	// the stage does.
	Gdx.input.setInputProcessor(new InputMultiplexer(this,this.stage));
	// Keeps the Android back key from leaving the app, so the key reaches keyDown here instead.
	Gdx.input.setCatchBackKey( true );
}

/**
 * Empties and detaches each layer group that exists. Null checks let it run whether or not the
 * result and menu groups were ever created, and hide calls it after clearBoard.
 */
public void dispose() {
	if(boardGroup!=null){
		boardGroup.clear();
		boardGroup.remove();
	}
	if(resultGroup!=null){
		resultGroup.clear();
		resultGroup.remove();
	}
	if(menuGroup!=null){
		menuGroup.clear();
		menuGroup.remove();
	}
	if(uiGroup!=null){
		uiGroup.clear();
		uiGroup.remove();
	}
	if(backgroundGroup!=null){
		backgroundGroup.clear();
		backgroundGroup.remove();
	}
	
	
}

/**
 * Builds every per-match widget from LudoGame.diceRoll (seat count), humanCount and turnState,
 * then starts the first turn and installs the dice tap handler. The starting seat comes from
 * nextInt(humanCount), so humanCount must be at least 1, and because human seats take the lowest
 * indices the first turn always goes to a human.
 */
public void setupBoard() {
	 System.out.println(" total mu  ms " +LudoGame.diceRoll+"  "+LudoGame.humanCount+"  "+LudoGame.botCount);
	// initial dice face
	diceValue=(byte) (LudoGame.random.nextInt(6)+1);
	// random starting player
	currentPlayer=(byte) LudoGame.random.nextInt(LudoGame.humanCount);

	
	// All three arrays have one slot per seat and share the seat index with currentPlayer.
	pawns=new GridCell[LudoGame.diceRoll];
	pawnShadows = new Image[LudoGame.diceRoll];
	panels = new Image[LudoGame.diceRoll];
	if(LudoGame.diceRoll>=3){
	// For three or four seats, seat i gets sprite (i + turnState) mod 4. With turnState 1, for
	// example, seats 0 to 3 show sprites 1, 2, 3, 0. Pawns start in a row off the board at 40% of
	// the height, spaced 1.1 cells apart.
	pawns[0]= new GridCell(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?0:LudoGame.turnState==1?1:LudoGame.turnState==2?2:3], (byte) 0, boardX+0*cellSize*1.1f,LudoGame.designHeight *0.4f, cellSize*0.85f, cellSize*0.85f, 1, true, Touchable.disabled);
	pawns[1]= new GridCell(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?1:LudoGame.turnState==1?2:LudoGame.turnState==2?3:0], (byte) 1, boardX+1*cellSize*1.1f,LudoGame.designHeight *0.4f, cellSize*0.85f, cellSize*0.85f, 1, true, Touchable.disabled);
	pawns[2]= new GridCell(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?2:LudoGame.turnState==1?3:LudoGame.turnState==2?0:1], (byte) 2, boardX+2*cellSize*1.1f,LudoGame.designHeight *0.4f, cellSize*0.85f, cellSize*0.85f, 1, true, Touchable.disabled);
	if(LudoGame.diceRoll>3){
		pawns[3]= new GridCell(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?3:LudoGame.turnState==1?0:LudoGame.turnState==2?1:2], (byte) 3, boardX+3*cellSize*1.1f,LudoGame.designHeight *0.4f, cellSize*0.85f, cellSize*0.85f, 1, true, Touchable.disabled);
	}
}else{
	// With two seats the second pawn takes sprite (2 + turnState) mod 4, the opposite colour of
	// the first. For example, turnState 0 gives sprites 0 and 2.
	pawns[0]= new GridCell(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?0:LudoGame.turnState==1?1:LudoGame.turnState==2?2:3], (byte) 0, boardX+0*cellSize*1.1f,LudoGame.designHeight *0.4f, cellSize*0.85f, cellSize*0.85f, 1, true, Touchable.disabled);
	pawns[1]= new GridCell(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?2:LudoGame.turnState==1?3:LudoGame.turnState==2?0:1], (byte) 1, boardX+1*cellSize*1.1f,LudoGame.designHeight *0.4f, cellSize*0.85f, cellSize*0.85f, 1, true, Touchable.disabled);
}
	 // Panel layouts: with four seats, two panels sit at the left and right edges at 26% height
	 // and two lower at 15%. With three seats the third panel is centred. With two, both panels
	 // sit at 21% height, inset from the edges. Each shadow image uses the same sprite choice as
	 // its pawn.
	 if(LudoGame.diceRoll==4){
			panels[0]=WidgetFactory.addPathImage(boardGroup, LudoGame.assetDir+"panel.png", LudoGame.designWidth *0.0f, LudoGame.designHeight *0.26f,cellSize*2.2f,cellSize*1.4f, 1, 1, true, Touchable.disabled, assetManager);
			pawnShadows[0]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?0:LudoGame.turnState==1?1:LudoGame.turnState==2?2:3],panels[0].getX() + cellSize*0.1f, panels[0].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
			
			panels[1]=WidgetFactory.addPathImage(boardGroup,LudoGame.assetDir+"panel.png" ,LudoGame.designWidth-cellSize*2.2f,LudoGame.designHeight *0.26f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[1]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?1:LudoGame.turnState==1?2:LudoGame.turnState==2?3:0],panels[1].getX() + cellSize*0.1f, panels[1].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
			
			panels[2]=WidgetFactory.addPathImage(boardGroup,LudoGame.assetDir+"panel.png" ,LudoGame.designWidth *0.2f,LudoGame.designHeight *0.15f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[2]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?2:LudoGame.turnState==1?3:LudoGame.turnState==2?0:1],panels[2].getX() + cellSize*0.1f, panels[2].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
			
			panels[3]=WidgetFactory.addPathImage(boardGroup, LudoGame.assetDir+"panel.png", LudoGame.designWidth *0.8f-cellSize*2.2f,LudoGame.designHeight *0.15f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[3]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?3:LudoGame.turnState==1?0:LudoGame.turnState==2?1:2],panels[3].getX() + cellSize*0.1f, panels[3].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
	 }else if(LudoGame.diceRoll==3){
		 	panels[0]=WidgetFactory.addPathImage(boardGroup,LudoGame.assetDir+"panel.png" ,LudoGame.designWidth *0.0f,LudoGame.designHeight *0.26f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[0]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?0:LudoGame.turnState==1?1:LudoGame.turnState==2?2:3],panels[0].getX() + cellSize*0.1f, panels[0].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
			
			panels[1]=WidgetFactory.addPathImage(boardGroup,LudoGame.assetDir+"panel.png" ,LudoGame.designWidth-cellSize*2.2f,LudoGame.designHeight *0.26f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[1]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?1:LudoGame.turnState==1?2:LudoGame.turnState==2?3:0],panels[1].getX() + cellSize*0.1f, panels[1].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
			
			panels[2]=WidgetFactory.addPathImage(boardGroup,LudoGame.assetDir+"panel.png" ,LudoGame.designWidth *0.5f-cellSize*1.1f,LudoGame.designHeight *0.15f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[2]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?2:LudoGame.turnState==1?3:LudoGame.turnState==2?0:1],panels[2].getX() + cellSize*0.1f, panels[2].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
	 }else{
		 	panels[0]=WidgetFactory.addPathImage(boardGroup,LudoGame.assetDir+"panel.png" ,LudoGame.designWidth *0.1f,LudoGame.designHeight *0.21f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[0]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?0:LudoGame.turnState==1?1:LudoGame.turnState==2?2:3],panels[0].getX() + cellSize*0.1f, panels[0].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
			
			panels[1]=WidgetFactory.addPathImage(boardGroup,LudoGame.assetDir+"panel.png" ,LudoGame.designWidth*0.9f-cellSize*2.2f,LudoGame.designHeight *0.21f ,cellSize*2.2f,cellSize*1.4f,1,1, true, Touchable.disabled, assetManager);
			pawnShadows[1]= WidgetFactory.addImage(boardGroup, LudoGame.pieceSprites[LudoGame.turnState==0?2:LudoGame.turnState==1?3:LudoGame.turnState==2?0:1],panels[1].getX() + cellSize*0.1f, panels[1].getY()+ cellSize*0.3f, cellSize*0.8f, cellSize*0.8f, 1, 1, true, Touchable.disabled);
	 }
	// Builds the seat names. Humans take the lowest seats ("You" when there is one human,
	// otherwise "P1", "P2" and so on) and bots fill the rest. For example, four seats with two
	// humans gives P1, P2, Bot 1, Bot 2. A humanCount not handled here leaves the names empty, and
	// isHumanTurn then treats those seats as bots.
	String suser="You";
	String two="";
	String thre;
	String s3;
	if(LudoGame.diceRoll==2){
		 	if(LudoGame.humanCount!=1)
		 		suser="P1";
		 	two=LudoGame.humanCount==1?"Bot":"P2";
		 	System.out.println(" total is 2 and index is 0");
		 	s3="";
		 	thre="";
	}else{
		thre="Bot 2";
		if(LudoGame.diceRoll==3){
		 	System.out.println(" total is 3 and index is 1");
		 	if(LudoGame.humanCount==1){
		 		s3="";
		 		two="Bot 1";
		 	}else if(LudoGame.humanCount==2){
		 		thre="Bot";
		 		s3="";
		 		two="P2";
		 		suser="P1";
		 	}else if(LudoGame.humanCount==3){
		 		thre="P3";
		 		s3="";
		 		two="P2";
		 		suser="P1";
		 	}else{
		 		s3="";
		 		suser="";
		 		thre="";
		 	}
		}else{
			System.out.println(" total is else ");
			if(LudoGame.humanCount==1){
				s3="Bot 3";
				two="Bot 1";
			}else if(LudoGame.humanCount==2){
				two="P2";
				suser="P1";
				s3="Bot 2";
				thre="Bot 1";
			}else if(LudoGame.humanCount==3){
				s3="Bot";
				thre="P3";
				two="P2";
				suser="P1";
			}else if(LudoGame.humanCount==4){
				s3="P4";
				thre="P3";
				two="P2";
				suser="P1";
			}else{
				s3="";
				suser="";
				thre="";
			}
		}
	}
	// The loop runs over pawnShadows.length, which equals the seat count. Each name is upper-cased
	// and drawn two shadow-heights above its panel shadow.
	for(byte i=0;i<pawnShadows.length;i++){
		pawns[i].label=(i==0)?suser:(i==1)?two:(i==2)?thre:s3;
		WidgetFactory.addLabel(boardGroup,pawns[i].label.toUpperCase(), LudoGame.fontSmall, Color.WHITE,pawnShadows[i].getX()+pawnShadows[i].getWidth()*0.65f, pawnShadows[i].getY()+pawnShadows[i].getHeight()*2, cellSize*0.1f,  cellSize*0.1f, true, Touchable.disabled, false,2);
	}
	// The static dice face, named "animation" on the next line so the board touch handler can
	// recognise a tap on it by name.
	diceImage=WidgetFactory.addPathImage(boardGroup, LudoGame.assetDir+diceValue+".png", LudoGame.designWidth *0.5f-cellSize, LudoGame.designHeight *0.11f, cellSize*1.3f, cellSize*1.3f, 1, 1, true, Touchable.disabled, assetManager);
	diceImage.setName("animation");
	 // Six frames at 0.1 s each make a 0.6 s roll animation, the same length as the delay in
	 // rollDice.
	 diceAnimator= new AnimatedActor(boardGroup, diceFrames, 0.1f,  NORMAL, LudoGame.designWidth *0.5f-cellSize, LudoGame.designHeight *0.11f, cellSize*1.35f, cellSize*1.35f);
	// The dice sits 0.7 dice-widths to the right of the current panel's left edge; nextTurn uses
	// the same formula for later turns.
	pawnPosition.set( panels[currentPlayer].getX()+diceImage.getWidth()*0.7f,panels[currentPlayer].getY()+cellSize*0.05f);
	diceImage.setPosition(pawnPosition.x, pawnPosition.y);
	diceAnimator.setPosition(diceImage.getX(), diceImage.getY());
	arrowImage= WidgetFactory.addImageWithFlags(uiGroup, LudoGame.assetDir+"arsn.png", LudoGame.designWidth *0.7f, LudoGame.designHeight *0.9f, LudoGame.designWidth *0.1f,LudoGame.designWidth *0.09f, 1,false, Touchable.disabled, assetManager,true,false);
	// With false the randomly chosen starting seat keeps the turn instead of moving on to the next
	// one.
	nextTurn(false);
	// Only a tap on the dice image starts a roll. Both the image and boardGroup are disabled
	// first, so repeated taps cannot roll twice; nextTurn enables them again for the next human
	// turn.
	boardGroup.addListener(new InputListener() {
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if(pointer==0){
				Actor a= boardGroup.hit(x, y, true);
				if(a!=null && a.getName()!=null && "animation".equalsIgnoreCase(a.getName())){
					System.out.println(" touch on animation ");
					diceImage.setTouchable(Touchable.disabled);
					boardGroup.setTouchable(Touchable.disabled);
					rollDice();
				}
			}
			return false;
		}
	});
	
}



/**
 * Returns true and stores the top of the ladder in ladderTarget when a move ends on a ladder foot.
 * For example, cell 20 leads to 56. For any other cell it returns false and leaves ladderTarget as
 * it was.
 */
public boolean mapLadder(int steps) {
	
	if(steps==4){
		ladderTarget=25;
		return true;
	}if(steps==9){
		ladderTarget=28;
		return true;
	}if(steps==20){
		ladderTarget=56;
		return true;
	}if(steps==40){
		ladderTarget=61;
		return true;
	}if(steps==48){
		ladderTarget=87;
		return true;
	}if(steps==70){
		ladderTarget=91;
		return true;
	}if(steps==83){
		ladderTarget=97;
		return true;
	}
	return false;
}

/**
 * Same contract as mapLadder, for snake heads: cell 54 drops to 26, 93 to 65 and 98 to 18, with
 * the destination stored in snakeTarget.
 */
public boolean mapSnake(int steps) {
	if(steps==54){
		snakeTarget=26;
		return true;
	}if(steps==93){
		snakeTarget=65;
		return true;
	}if(steps==98){
		snakeTarget=18;
		return true;
	}
	return false;
}

/**
 * After the viewport update, the camera is pinned to (360, 640), which keeps the design coordinate
 * space in the same place whatever the window size.
 */
@Override
public void resize(int width, int height) {
	stage.getViewport().update(width, height);
	stage.getCamera().position.x = 360.0f;
	stage.getCamera().position.y = 640.0f;
	stage.getCamera().update();
}

@Override
public void pause () {
	paused = true;
}

@Override
public void resume () {
	paused = false;
}

/**
 * Moves the turn on when fromNext is true, or keeps the same seat when it is false (after a six or
 * at the start). It then skips finished seats, sends the dice to that seat's panel and either lets
 * a bot roll or waits for a tap.
 */
public void nextTurn(boolean fromNext) {
	// Once the result overlay exists, no more turns start, even if a move animation finishes
	// later.
	if(resultGroup!=null)return;
	//find next active player
	 if(fromNext)
		 	currentPlayer +=1;
	 // A seat index past the last seat wraps to 0. For example, with three seats, seat 2 plus one
	 // gives 3, which becomes 0.
	 if(currentPlayer>=playerCount)
		 currentPlayer=0;
	/// check if piece already completed its movement.
	 if(pawns[currentPlayer].finished==true){
	 // The recursion moves on past each finished seat. It stops because showResult is reached
	 // while one seat is still unfinished, and the check above then returns early.
	 nextTurn(true);
	 return;
	 }
	 // Recomputes the dice target beside the panel of the seat that now has the turn.
	 pawnPosition.set( panels[currentPlayer].getX()+diceImage.getWidth()*0.7f,panels[currentPlayer].getY()+cellSize*0.05f);
	// Clearing the actions first means the bobbing action below is added exactly once for each
	// turn instead of piling up.
	arrowImage.clearActions();
	arrowImage.setVisible(true);
	arrowImage.setPosition(panels[currentPlayer].getX()+panels[currentPlayer].getWidth()*0.5f,panels[currentPlayer].getY()+panels[currentPlayer].getHeight()*1.35f);
	// The arrow bobs forever, 0.45 cells down and back up, each leg taking 0.2 s.
	if(arrowImage.getActions().size==0){
		arrowImage.addAction(forever(sequence(moveBy(0f, -cellSize*0.45f,0.2f),moveBy(0f, cellSize*0.45f,0.2f))));
	}
	// The turn decision waits until the 0.51 s slide ends, so a bot never rolls while the dice is
	// still moving.
	diceImage.addAction(sequence(moveTo(pawnPosition.x, pawnPosition.y, 0.51f,Interpolation.pow2Out),Actions.run(new Runnable() {
			@Override
			public void run() {
				diceImage.setVisible(true);
				diceAnimator.setVisible(true);
				diceAnimator.moveTo(diceImage.getX(), diceImage.getY());
				// Seat type comes from the name prefix. Bots roll straight away with touch kept
				// off, while humans get the dice and board enabled and wait for the board tap
				// handler.
				if(!isHumanTurn(currentPlayer)){
					diceImage.setTouchable(Touchable.disabled);
					boardGroup.setTouchable(Touchable.disabled);
						System.out.println("cpu "+currentPlayer+" turn ");
					rollDice();
				}else if(isHumanTurn(currentPlayer)){
					System.out.println(" user "+currentPlayer+" turn ");
					diceImage.setTouchable(Touchable.enabled);
					boardGroup.setTouchable(Touchable.enabled);
				}
			}
		})));

}

/**
 * Fixes the drawing order around a pawn that has just landed. gridX holds the row and gridY the
 * on-screen column, so the matches are the unfinished pawns in the same column one row above or
 * one row below. Re-adding an actor moves it to the top of boardGroup's drawing order.
 */
public void stackPawns(GridCell data) {
	
	pawnsAhead.clear();
	pawnsBehind.clear();

	for(byte i=0;i<pawns.length;i++){
	//if pawn is not finished and pawn is not the current one and row index of grid matches
		if(!pawns[i].finished && data!=pawns[i]){
		// The contains checks keep a pawn from being listed twice. Finished pawns and the moved
		// pawn itself are skipped.
		if(pawns[i].gridY == data.gridY && pawns[i].gridX == data.gridX+1){
			if(!pawnsAhead.contains(pawns[i])) 
				pawnsAhead.add(pawns[i]);
		}
		if(pawns[i].gridY == data.gridY && pawns[i].gridX == data.gridX-1){
			if(!pawnsBehind.contains(pawns[i])) 
				pawnsBehind.add(pawns[i]);
		}
		}
	}

	// Pawns above are raised first, then the moved pawn, then the pawns below. The result is that
	// pawns below are drawn over the moved pawn, which is drawn over pawns above.
	for(byte i=0;i<pawnsAhead.size();i++){
		pawnsAhead.get(i).remove();
		boardGroup.addActor(pawnsAhead.get(i));
	}

	// The moved pawn is only re-added when it has a neighbour, because otherwise its order does
	// not matter.
	if(pawnsAhead.size()>0 || pawnsBehind.size()>0){
		data.remove();
		boardGroup.addActor(data);
	}

	for(byte i=0;i<pawnsBehind.size();i++){
		pawnsBehind.get(i).remove();
		boardGroup.addActor(pawnsBehind.get(i));
	}

}



/**
 * Animates a move of diceValue cells, then resolves the finish, a ladder, a snake or a plain
 * landing, and hands the turn on. The caller must keep value + diceValue at or below 99, as
 * rollDice does.
 */
public void movePawn(final GridCell data,final int diceValue){
	// Stops any earlier move and lifts the pawn to the top of the drawing order so it passes over
	// the other pawns.
	data.clearActions();
	data.remove();boardGroup.addActor(data);
	// A finished pawn keeps its 0.6 scale.
	if(!data.finished)
	data.setScale(1);

	if(!LudoGame.soundOn)
	LudoGame.rightSound.play();
	// advance one cell per step, then resolve ladders, snakes and the finish
	 data.addAction(sequence(repeat(diceValue,sequence(Actions.run(new Runnable() {
		@Override
		public void run() {
			 // Each repeat adds one cell. The next lines give gridX as the row and gridY as the
			 // on-screen column, reversed on odd rows. For example, value 15 gives row 1 and
			 // column 9 - 5 = 4.
			 data.value+=1;
			 data.gridX=data.value/10;
			 data.gridY=data.value/10%2==0?(data.value%10):9-(data.value%10);
			 animateStep(data);


		}}),delay(0.15f))),Actions.run(new Runnable() {
		@Override
		public void run() {
			System.out.println(" all movement finished "+data.value);
			// Reaching 99 finishes the pawn. finishOrder takes the count before the increment
			// below, so the first finisher gets 0, which is what showResult looks for.
			if(data.value>=99){
				System.out.println(" object is red "+finishedCount);
				data.finished=true;
				// finishOrder: the first pawn to finish gets 0.
				data.finishOrder=finishedCount;
				data.setScale(0.6f);
				// Finished pawns line up small above the top row, 0.2 cells apart. For example,
				// the second finisher (count 1) sits at x = 0.45 cells.
				data.setPosition(cellSize*0.25f+finishedCount*(cellSize*0.2f), boardY+cellSize*9+cellSize*0.3f);
				finishedCount+=1;
				WidgetFactory.addLabel(boardGroup,(finishedCount==1?"1st":finishedCount==2?"2nd":finishedCount==3?"3rd":"4th")+"", LudoGame.fontSmall, Color.WHITE, pawnShadows[currentPlayer].getX()+cellSize*0.4f, pawnShadows[currentPlayer].getY()+cellSize*0.05f, cellSize*0.1f,  cellSize*0.1f, true, Touchable.disabled, false, 2);
				// only one player is left on the board
				if(finishedCount+1==LudoGame.diceRoll){
					// The match ends once only one seat is left unfinished. finishedCount + 1
					// equal to the seat count means, for example, after three finishers with four
					// seats, or after the first finisher with two.
					boardGroup.setTouchable(Touchable.disabled);
					showResult();
				}else{
				nextTurn(true);
				}
			}else{
				System.out.println(" object is not red  "+data.value);
				// Both lookups run on the landing cell. No cell is both a ladder foot and a snake
				// head, so at most one branch applies.
				boolean ladder=mapLadder(data.value);
				boolean snake=mapSnake(data.value);
				if(ladder){
					// The pawn slides to the ladder top over 0.5 s. Its value is only set to
					// ladderTarget after the slide, so the pawns on the new cell are gathered only
					// once it has arrived.
					positionForStep(ladderTarget);
					if(!LudoGame.soundOn)
					LudoGame.homeSound.play();
					data.addAction(sequence(moveTo(stepPosition[0]+cellSize*0.075f,stepPosition[1]+cellSize*0.075f,0.5f,Interpolation.smooth),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							data.value=ladderTarget;
							data.gridX=data.value/10;
			 data.gridY=data.value/10%2==0?(data.value%10):9-(data.value%10);
								System.out.println(" ladder found calling more than one");
								// Passing true includes this pawn, so it is arranged together with
								// any pawns already on its new cell.
								gatherSameCell(data,true);
								stackPawns(data);
							// A six keeps the turn with the same seat; any other roll passes it
							// on.
							if(SnakesBoardScreen.this.diceValue==6){
								nextTurn(false);
							}else{
								
								nextTurn(true);
							}
						}
					})));
				}
				else if(snake){
					if(!LudoGame.soundOn)
					LudoGame.cutSound.play();
					positionForStep(snakeTarget);
					data.addAction(sequence(moveTo(stepPosition[0]+cellSize*0.075f,stepPosition[1]+cellSize*0.075f,0.65f,Interpolation.smooth),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							data.value=snakeTarget;
							data.gridX=data.value/10;
			 data.gridY=data.value/10%2==0?(data.value%10):9-(data.value%10);
								System.out.println(" snake bites calling more than one");
								gatherSameCell(data,true);
								stackPawns(data);
							if(SnakesBoardScreen.this.diceValue==6){
									nextTurn(false);
								}else{
									
									nextTurn(true);
								}
						}
					})));

				}else{
				
					System.out.println(" normal found so calling morethanone");
					gatherSameCell(data,true);
					stackPawns(data);
				// Uses the diceValue parameter, which equals the field here because rollDice
				// passes the field in.
				nextTurn(diceValue==6?false:true);
					}
			}
			
		}
	})));
	
	
}



/**
 * Lays out every unfinished pawn on data's cell. With addedData true, data is the first entry;
 * with false, only the other pawns are arranged. This is used in rollDice to tidy the pawns left
 * behind on a cell. When no pawn is found, nothing is moved.
 */
public void gatherSameCell(GridCell data,boolean addedData) {
	
	sameCellPawns.clear();
	sameCellCount=0;

	// Finished pawns and data itself never pass the filter below, and the contains check stops
	// duplicates.
	if(addedData)sameCellPawns.add(data);

	for(byte i=0;i<pawns.length;i++){
		// skip finished pawns, the pawn itself and pawns on other cells
		if(!pawns[i].finished && data!=pawns[i] && pawns[i].value ==data.value){
			if(!sameCellPawns.contains(pawns[i])) sameCellPawns.add(pawns[i]);
		}
	}
	System.out.println(sameCellPawns.size()+" checking more than once "+sameCellPawns);
	// a single pawn on the cell gets its full size and centred position back
	if(sameCellPawns.size()==1){
		// A pawn left alone on a cell returns to full scale and sits 0.075 cells in from the cell
		// corner, the same offset animateStep uses.
		GridCell g= sameCellPawns.get(0);
		g.setScale(1);
		positionForStep(g.value);
		g.setPosition(stepPosition[0]+cellSize*0.075f,stepPosition[1]+cellSize*0.075f);
	}else if(sameCellPawns.size()>1){
		//if sameCellPawns.size is greater than 1, re-arrange all of them positions
		positionForStep(sameCellPawns.get(0).value);
		// The loop walks backwards, so entry 0 is re-added last and drawn on top.
		for(byte i=(byte) (sameCellPawns.size()-1);i>=0;i--){
			sameCellPawns.get(i).remove();
			boardGroup.addActor(sameCellPawns.get(i));
			//rArrange the size of object and positions.
 			sameCellPawns.get(i).setScale(sameCellPawns.size()==2?0.6f:0.55f);
 			 // Two columns: odd indices move right by half a cell, even ones by 5 units, and every
 			 // second pair moves up half a cell. Exactly two pawns are also shifted left by 0.1
 			 // cells. For example, with three pawns the offsets are (5, 0), (0.5 cell, 0) and (5,
 			 // 0.5 cell).
 			 sameCellPawns.get(i).setPosition(stepPosition[0]+ (i%2 !=0?cellSize*0.5f:5)+(sameCellPawns.size()==2?-cellSize*0.1f:0),stepPosition[1]+((i/2)*cellSize*0.5f));
		}
	}
}



/**
 * Plays the 0.6 s roll animation, then picks a value, updates the dice face and either moves the
 * pawn or passes the turn. The caller must disable touch first, because nothing here blocks a
 * second roll.
 */
public void rollDice() {
	System.out.println(" dice animation starts");
	if(!LudoGame.soundOn)
	LudoGame.diceSound.play();
	diceImage.setVisible(false);
	// The static face is hidden while the animator restarts from its first frame, and it is shown
	// again with the new face once the delay ends.
	diceAnimator.reset();
	diceImage.addAction(sequence(delay(0.6f),Actions.run(new Runnable() {
		
		@Override
		public void run() {
			// Both branches draw a uniform value from 1 to 6 the same way, whatever the last two
			// rolls were.
			if(pawns[currentPlayer].lastRolls[0]==6 && pawns[currentPlayer].lastRolls[1]==6){
				diceValue=(byte) (LudoGame.random.nextInt(6)+1);
			}else{
				diceValue=(byte) (LudoGame.random.nextInt(6)+1);
			}

			System.out.println("dice animation finished "+diceValue);

			// Keeps diceValue in 1 to 6, the range of the face files it names.
			if(diceValue<1 || diceValue>6){
				diceValue=1;
			}
			System.out.println("dice final "+diceValue);

			diceImage.setVisible(true);
			// The face is only replaced when its texture is already loaded in assetManager;
			// otherwise the earlier face stays on screen.
			if(assetManager.isLoaded(LudoGame.assetDir+diceValue+".png")){
				diceImage.setDrawable(new SpriteDrawable(new Sprite(WidgetFactory.loadTexture(LudoGame.assetDir+diceValue+".png"))));
			}
				// lastRolls keeps the last two rolls: [0] the previous one, [1] the latest.
				pawns[currentPlayer].lastRolls[0]=pawns[currentPlayer].lastRolls[1];
				// Shifts the roll history along, so lastRolls[0] receives what was the latest roll
				// and lastRolls[1] the new one.
				pawns[currentPlayer].lastRolls[1]=diceValue;
				arrowImage.setVisible(false);
				// Human and bot seats follow the same path. A roll that would go past 99 is
				// dropped and the turn passes: from 95, a 4 reaches 99 and finishes, but a 5 is
				// not used.
				if(isHumanTurn(currentPlayer) && pawns[currentPlayer].value+diceValue<100){
					pawns[currentPlayer].setScale(1);
					if(pawns[currentPlayer].value>=0){
						gatherSameCell(pawns[currentPlayer],false);
					
					}
						movePawn(pawns[currentPlayer], diceValue);
				}else if(!isHumanTurn(currentPlayer) && pawns[currentPlayer].value+diceValue<100){
					pawns[currentPlayer].setScale(1);
					if(pawns[currentPlayer].value>=0){
					gatherSameCell(pawns[currentPlayer],false);
					
					}
					movePawn(pawns[currentPlayer], diceValue);
				}else{
					// The skipped roll always passes the turn, even when it was a six.
					nextTurn(true);
				}
		
		}
	})));
}




/**
 * A seat counts as human when its name starts with "You" or "P". A null name counts as a bot.
 */
public boolean isHumanTurn(byte index) {
	return (pawns[index].label!=null)?((pawns[index].label.startsWith("You")) || (pawns[index].label.startsWith("P"))):false;
	}

/**
 * Converts a cell number to its lower-left corner in stepPosition. Even rows run left to right and
 * odd rows right to left. For example, 23 gives (boardX + 3 cells, boardY + 2 cells) and 15 gives
 * (boardX + 4 cells, boardY + 1 cell).
 */
public void positionForStep(int value) {
	System.out.println(" filling forstep "+value);
	// rows alternate direction on the board
	stepPosition[0]= boardX+(((value/10)%2==0)?value%10*cellSize:9*cellSize-value%10*cellSize)+0*cellSize;
	// y depends only on the row, so each row of ten cells is one cell higher than the one below.
	stepPosition[1]= boardY+(value/10)*cellSize;
}

/**
 * Builds the end-of-match overlay once, because the null check returns early if it already exists.
 * It locks input and disables uiGroup so the board and back button stay inactive behind it.
 */
public void showResult() {
	if(resultGroup!=null)
		return;
	if(!LudoGame.soundOn)
		LudoGame.passSound.play();
	inputLocked=true;
	resultGroup= new Group();
	// The group starts one scaled screen-height above the view and slides down to 0 at the end of
	// this method.
	resultGroup.setPosition(0,  LudoGame.designHeight*LudoGame.uiScale);
	uiGroup.setTouchable(Touchable.disabled);
	stage.addActor(resultGroup);
	// The backdrop is twice the scaled screen size and touchable, so it takes taps anywhere behind
	// the dialog. It starts hidden and is shown after the slide.
	Image backdrop= WidgetFactory.addPathImage(resultGroup, LudoGame.assetDir+"trans2.png", -LudoGame.designWidth  *LudoGame.uiScale, -LudoGame.designHeight  *LudoGame.uiScale, LudoGame.designWidth  *LudoGame.uiScale*2, LudoGame.designHeight  *LudoGame.uiScale*2, 1, 1, false, Touchable.enabled, assetManager);
	WidgetFactory.addTintedImage(resultGroup, LudoGame.assetDir+"dialog0.png",Color.WHITE,LudoGame.designWidth *0.025f,LudoGame.designHeight  *0.38f,LudoGame.designWidth *0.95f,LudoGame.designWidth *0.5f,1,1,true,Touchable.enabled,assetManager);
	WidgetFactory.addTintedImage(resultGroup, LudoGame.assetDir+"award.png",Color.ORANGE,LudoGame.designWidth *0.15f,LudoGame.designHeight  *0.54f,LudoGame.designWidth *0.7f,LudoGame.designWidth *0.7f,1,1,true,Touchable.disabled,assetManager);
	String winner="";
	// The winner is the pawn with finishOrder 0; if several match, the last one in seat order
	// wins.
	for(byte i1=0;i1<pawns.length;i1++){
		if(pawns[i1]!=null && pawns[i1].finishOrder==0){
			winner= pawns[i1].label+"  Won ";
		}
	}


	WidgetFactory.addLabel(resultGroup,winner.toUpperCase(), LudoGame.fontLarge, Color.GRAY, LudoGame.designWidth *0.495f, LudoGame.designHeight*0.58f, cellSize*0.1f,  cellSize*0.1f, true, Touchable.disabled, false, 2)
			      .addAction(forever(sequence(fadeOut(0.3f),fadeIn(0.3f))));

	// Home and Replay are found by actor name in the listener, with each label container stored as
	// the user object for the press pulse.
	Actor a= WidgetFactory.addNamedImage(resultGroup, LudoGame.assetDir+"btn0.png", LudoGame.designWidth *0.1f, LudoGame.designHeight *0.37f, LudoGame.designWidth *0.25f,LudoGame.designWidth *0.14f, 1, true, Touchable.enabled, "home", assetManager);
		a.setUserObject(WidgetFactory.addWrappedContainerLabel(resultGroup, "Home",LudoGame.fontMedium,Color.WHITE,a.getX()+a.getWidth()*0.4f,a.getY()+a.getHeight()*0.425f,LudoGame.designWidth *0.05f,true,Touchable.disabled,false,2,""));

	a= WidgetFactory.addNamedImage(resultGroup, LudoGame.assetDir+"btn0.png", LudoGame.designWidth *0.65f, LudoGame.designHeight *0.37f, LudoGame.designWidth *0.25f,LudoGame.designWidth *0.14f, 1, true, Touchable.enabled, "retry", assetManager);
   a.setUserObject(WidgetFactory.addWrappedContainerLabel(resultGroup, "Replay",LudoGame.fontMedium,Color.WHITE,a.getX()+a.getWidth()*0.4f,a.getY()+a.getHeight()*0.425f,LudoGame.designWidth *0.05f,true,Touchable.disabled,false,2,""));


	// The group is disabled during the press animation and enabled again on the line after the
	// action is queued, before the action has run.
	resultGroup.addListener(new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if(pointer==0){
				final Actor a= resultGroup.hit(x, y, true);
				if(a!=null && a.getName()!=null){

					resultGroup.setTouchable(Touchable.disabled);

					Container hello=(Container) a.getUserObject();
					if(hello!=null)
						hello.addAction(sequence(scaleTo(0.95f,0.95f, 0.1f),scaleTo(1,1, 0.1f)));
					a.addAction(sequence(scaleTo(0.95f,0.95f, 0.1f),scaleTo(1,1, 0.1f),Actions.run(new Runnable() {
						@Override
						public void run() {
							// Replay builds a fresh SnakesBoardScreen on the same stage and asset
							// manager, and the stage fades in again after the swap.
							if(a.getName().equals("retry")){
								stage.addAction(sequence(fadeOut(0.5f),Actions.run(new Runnable() {
									@Override
									public void run() {
										LudoGame.instance.setScreen(new SnakesBoardScreen(stage, assetManager));
									}
								}),fadeIn(0.5f)));

							}else if(a.getName().equals("home")){
								// Home clears the board and drops the result group before
								// switching to MenuScreen, so no board actors stay on the shared
								// stage.
								stage.addAction(sequence(fadeOut(0.2f),Actions.run(new Runnable() {
									@Override
									public void run() {
										clearBoard();
										if(resultGroup!=null){
											resultGroup.remove();
											resultGroup=null;
										}
										LudoGame.instance.setScreen(new MenuScreen(stage, assetManager));
										inputLocked=false;
									}
								}),fadeIn(0.2f)));

							}
						}
					})));
					resultGroup.setTouchable(Touchable.enabled);
				
				}
			}
			return false;
		}
	});
	// The interstitial is requested only once the overlay has finished sliding into place, and
	// only when a host is present.
	resultGroup.addAction(sequence(moveTo(0, 0,0.5f,Interpolation.smooth), Actions.run(new Runnable() {
		  @Override
		  public void run () {
		   backdrop.setVisible(true);
		   if(LudoGame.instance.host!=null)
		   LudoGame.instance.host.showInterstitial();
		  }
		 })));
	
	
}



/**
 * Removes the dice image and every pawn, sets the pawn slots to null and empties boardGroup.
 * finishedCount goes back to 0 so a later count starts fresh.
 */
public void clearBoard() {
	if(diceImage!=null){
		diceImage.clear();
		diceImage.remove();
		diceImage=null;
	}
	for(byte i=0;i<pawns.length;i++){
		if(pawns[i]!=null){
		pawns[i].clear();
		pawns[i].remove();
		pawns[i]=null;
		}
	}
	if(boardGroup!=null)
	boardGroup.clear();
	// Reset finished counter
	finishedCount=0;
}

/**
 * Back or escape opens the quit menu unless another overlay or animation holds inputLocked, or the
 * menu is already open. The method always returns false, so the event still reaches the stage
 * after this screen.
 */
@Override
public boolean keyDown (int keycode) {
	 // back or escape key
	 if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
		 if(inputLocked || menuGroup!=null){
				 return false;
				}else{
			inputLocked=true;
	 showMenu();
		}
	  }
	 return false;
}

/**
 * One 0.15 s slide to the pawn's current cell, inset 0.075 cells from its corner. movePawn waits
 * 0.15 s after each step, so the steps do not overlap.
 */
public void animateStep(GridCell data) {
	positionForStep(data.value);
	data.addAction(moveTo(stepPosition[0]+cellSize*0.075f,stepPosition[1]+cellSize*0.075f,0.15f));
}

/**
 * Opens the quit dialog once. It slides in from a randomly chosen side, and its listener is only
 * attached after the slide ends, so taps during the slide do nothing.
 */
public void showMenu() {
	if(menuGroup!=null)return;
	menuGroup= new Group();
	stage.addActor(menuGroup);
	inputLocked=true;
	menuGroup.setPosition((LudoGame.random.nextInt(2)==0?-LudoGame.designWidth  :LudoGame.designWidth  )*LudoGame.uiScale, 0);
	// The dim layer is touchable and twice the scaled screen size, so it takes taps meant for the
	// board while the menu is open.
	final Image dark=WidgetFactory.addNamedImage(menuGroup, LudoGame.assetDir+"dark.png", -LudoGame.designWidth*LudoGame.uiScale, -LudoGame.designHeight*LudoGame.uiScale, LudoGame.designWidth*LudoGame.uiScale*2, LudoGame.designHeight*LudoGame.uiScale*2, 1, false, Touchable.enabled, null, assetManager);
	WidgetFactory.addTintedImage(menuGroup, LudoGame.assetDir+"dialog0.png",Color.WHITE,LudoGame.designWidth *0.025f,LudoGame.designHeight  *0.38f,LudoGame.designWidth *0.95f,LudoGame.designWidth *0.5f,1,1,true,Touchable.enabled,assetManager);
	WidgetFactory.addLabel(menuGroup,"End Current Progress ?", LudoGame.fontLarge, Color.WHITE, LudoGame.designWidth * 0.495f, LudoGame.designHeight*0.615f, LudoGame.designWidth * 0.01f,LudoGame.designWidth * 0.01f,true, Touchable.disabled, false,2);
	// The middle button is named by the current sound state ("soff" while sound is on, "son" while
	// it is off) instead of by its text, and it is greyed while sound is on.
	String labels[]={"Yes","Sound","Not"};
	Actor menuPButton;

	for(byte i=0;i<labels.length;i++){

		menuPButton =  WidgetFactory.addNamedTintedImage(menuGroup, LudoGame.assetDir+"btn0.png", Color.WHITE, LudoGame.designWidth *0.125f+(i*LudoGame.designWidth *0.275f), LudoGame.designHeight *0.46f, LudoGame.designWidth *0.2f,LudoGame.designWidth *0.12f, 1, true, Touchable.enabled, i==1?LudoGame.soundOn?"soff":"son":labels[i], assetManager);
		menuPButton.setUserObject(WidgetFactory.addWrappedContainerLabel(menuGroup, labels[i],LudoGame.fontMedium,Color.WHITE,menuPButton.getX()+menuPButton.getWidth()*0.36f,menuPButton.getY()+menuPButton.getHeight()*0.425f,LudoGame.designWidth *0.05f,true,Touchable.disabled,false,2,""));
		if(i==1 && LudoGame.soundOn){
			menuPButton.setColor(Color.DARK_GRAY);
			((Container)(menuPButton.getUserObject())).getActor().setColor(Color.DARK_GRAY);
		}
	}

	// Finish is offered only after at least one pawn has finished, so showResult always has a
	// winner to name.
	if(finishedCount>0){
		Actor item=WidgetFactory.addNamedTintedImage(menuGroup, LudoGame.assetDir+"btn0.png", Color.WHITE, LudoGame.designWidth *0.4f, LudoGame.designHeight *0.36f, LudoGame.designWidth *0.2f,LudoGame.designWidth *0.12f, 1, true, Touchable.enabled, "finish", assetManager);
		item.setUserObject(WidgetFactory.addWrappedContainerLabel(menuGroup, "Finish",LudoGame.fontMedium,Color.WHITE,item.getX()+item.getWidth()*0.36f,item.getY()+item.getHeight()*0.425f,LudoGame.designWidth *0.05f,true,Touchable.disabled,false,2,""));

	}

	menuGroup.addAction(sequence(parallel(moveTo(0, 0,0.4f,Interpolation.smooth)),Actions.run(new Runnable() {
		@Override
		public void run() {
			dark.setVisible(true);
			menuGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					if(pointer==0){

						final Actor a= menuGroup.hit(x, y, true);
						// The instanceof check makes only the button images react; the label
						// containers are skipped even when they are hit.
						if(a!=null && a.getName()!=null && a instanceof Image){
						// Off until the sound branches give it back, so a second tap cannot start
						// Yes twice.
						menuGroup.setTouchable(Touchable.disabled);
						// hello is the button's label container. The sound branches below recolour
						// its text along with the button.
						Container hello=(Container) a.getUserObject();
						if(hello!=null)
							hello.addAction(sequence(scaleTo(0.95f,0.95f, 0.1f),scaleTo(1,1, 0.1f)));

						a.addAction(sequence(scaleTo(0.95f,0.95f, 0.1f),scaleTo(1,1, 0.1f),Actions.run(new Runnable() {
							@Override
							public void run() {
							// Yes leaves the match for MenuScreen; hide on this screen then clears
							// the board and groups.
							if("yes".equalsIgnoreCase(a.getName())){
									
									dark.setVisible(false);
									stage.addAction(sequence(fadeOut(0.35f),Actions.run(new Runnable() {
											@Override
											public void run() {
												LudoGame.instance.setScreen(new MenuScreen(stage, assetManager));
											}
										}),fadeIn(0.35f)));
									
								}else if( "soff".equalsIgnoreCase(a.getName())){
									// Each sound toggle swaps the button's name, so the next tap
									// takes the other branch. The sound branches then re-enable
									// the menu so it can be used again.
									a.setName("son");
									LudoGame.soundOn=false;
									a.setColor(Color.WHITE);
									hello.getActor().setColor(Color.WHITE);
									((Container) a.getUserObject()).getActor().setColor(Color.WHITE);
									menuGroup.setTouchable(Touchable.childrenOnly);
								
								}else if( "son".equalsIgnoreCase(a.getName())){
									a.setName("soff");
									LudoGame.soundOn=true;
									a.setColor(Color.DARK_GRAY);
									hello.getActor().setColor(Color.DARK_GRAY);
									menuGroup.setTouchable(Touchable.childrenOnly);
								}else if("finish".equalsIgnoreCase(a.getName())){
									dark.setVisible(false);
									// Finish slides the menu out to the right, removes it and
									// shows the result with the current standings.
									menuGroup.addAction(sequence(moveTo(LudoGame.designWidth  *LudoGame.uiScale, 0,0.45f,Interpolation.smooth),Actions.run(new Runnable() {
										@Override
										public void run() {
											if(menuGroup!=null){
											menuGroup.clear();
											menuGroup.remove();
											menuGroup=null;
											}
											showResult();
										}
									})));
								}else{
								// Any other named button closes the menu to the left. Only once it
								// is gone are input and the back button enabled again.
								dark.setVisible(false);
								menuGroup.addAction(sequence(moveTo(-LudoGame.designWidth *LudoGame.uiScale, 0,0.41f,Interpolation.smooth),Actions.run(new Runnable() {
										@Override
										public void run() {
											if(menuGroup!=null){
												menuGroup.clear();
												menuGroup.remove();
												menuGroup=null;
											}
											inputLocked=false;
											uiGroup.setTouchable(Touchable.childrenOnly);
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
	})));
	
}

/**
 * Clears to black, advances both stages unless the screen is paused, then draws the overlay stage
 * first so the background stays behind the board.
 */
@Override
public void render(float delta) {
	
	Gdx.gl.glClearColor(0f, 0f, 0f, 1);
	// color buffer bit
	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	if (!paused) {
		LudoGame.overlayStage.act();
		stage.act();
	}
	LudoGame.overlayStage.draw();
	stage.draw();
}



/**
 * Runs when the game replaces this screen. It clears the board, releases the input lock and
 * detaches every layer group from both stages.
 */
@Override
public void hide() {
	clearBoard();
	inputLocked=false;
	dispose();
}
}
