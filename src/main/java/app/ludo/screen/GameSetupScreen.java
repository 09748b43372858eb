/*
 * Builds the setup screen shown before a Ludo, Snakes and Ladders or tic-tac-toe match, and stores
 * the player's choices in static fields of LudoGame. LudoGame.moveState picks which layout is
 * built. show() resets those fields, draws the background on LudoGame.overlayStage and the widgets
 * into rootGroup on the shared stage, then attaches one touch listener that routes each tap by the
 * tapped actor's name. A player count reveals the bot row, a bot count or four players reveals the
 * colour swatch, and a colour tap reveals Start; in tic-tac-toe a mode reveals the tokens, a token
 * the boards, and a board Start. Start and back fade the stage and hand it to the next screen, and
 * hide() then clears what this screen added.
 */
package app.ludo.screen;

import com.badlogic.gdx.graphics.Color;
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

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import ludo.LudoGame;
import game.board.WidgetFactory;

/**
 * Acts as both the Screen and an InputAdapter, so show() can put it first in the InputMultiplexer
 * and keyDown sees keys before the stage does.
 */
public class GameSetupScreen extends InputAdapter implements Screen {
    /**
     * Holds every button, label and tick on the shared stage. The single tap listener is attached
     * here, so setting this group to Touchable.disabled blocks all taps during a transition.
     */
    Group rootGroup;
    Group gameGroup;
    Group effectGroup;
    public Stage stage;
    public AssetManager assetManager;
    /**
     * inputLocked is set while a tap handler runs or a screen switch is pending. Both the tap
     * handler and keyDown read it, so only one of them starts a transition. paused stops render()
     * from advancing either stage.
     */
    boolean inputLocked, paused;
    // shared UI refs
    Image boardTick, playerTick, botTick, colorSwatch, colorFrame, startButton;
    /**
     * Exist only in the Ludo layout; the rule-mode branches rewrite their text, size and position.
     */
    Label ruleLabel, hintLabel;
    /**
     * Headers that start hidden and are shown by tap handlers. botHeader sits above the bot or
     * token row, colorHeader above the swatch, and boardHeader above the tic-tac-toe board row,
     * which is built only in that mode.
     */
    Container botHeader, colorHeader, boardHeader;
    /**
     * Ludo and Snakes build four player and four bot buttons. Tic-tac-toe builds two mode, two
     * token and two board buttons, so each array's length depends on the layout chosen in show().
     */
    Image[] playerButtons, botButtons, boardButtons;

    /**
     * Only attaches two empty groups: rootGroup to the given stage and overlayGroup to
     * LudoGame.overlayStage. The widgets are built later in show(). These are the only places the
     * groups are attached, and dispose() detaches them.
     */
    public GameSetupScreen(Stage stage, AssetManager assetManager) {
        this.stage = stage;
        this.assetManager = assetManager;
        rootGroup = new Group();
        this.stage.addActor(rootGroup);
        overlayGroup = new Group();
        LudoGame.overlayStage.addActor(overlayGroup);
    }

    /**
     * Hook run first in hide(), before the lock is cleared and the groups are torn down; it does
     * nothing here.
     */
    public void onHide() {
    }

    @Override
    public void hide() {
        onHide();
        // Clears the lock that back, start or the back key left set; dispose() then detaches both
        // groups, so none of this screen's actors stay on either stage.
        inputLocked = false;
        dispose();
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void show() {
        // The banner call is skipped when no host is set; the same call is repeated at the start
        // of every tap handler.
        if (LudoGame.instance.host != null) LudoGame.instance.host.showBanner(false, true);
        // Resets the shared selection before building. selectedIndex 0 matches the starting
        // boardTick position over the first rule button, and turnState 0 is the first ring colour.
        // Both counts stay 0 until a button sets them.
        LudoGame.selectedIndex = 0;
        LudoGame.turnState = 0;
        LudoGame.humanCount = 0;
        LudoGame.botCount = 0;
        buildBackground();

        // Every position and size below is a fraction of the design width or height. Button
        // heights use w, for example btnH = 0.125w, so buttons keep their proportions whatever the
        // height is.
        float w = LudoGame.designWidth, h = LudoGame.designHeight;

        buildTopBar(w, h);

        // 0 = Ludo, 1 = Snake & Ladders, 2 = Tic tac toe
        int mode = LudoGame.moveState;
        // Exactly one builder runs. For a moveState other than 0, 1 or 2, no selection rows are
        // built and only the background and top bar appear.
        if (mode == 0) buildPlayerModeUI(w, h);
        else if (mode == 1) buildSnakesModeUI(w, h);
        else if (mode == 2) buildTictacToeModeUI(w, h);

        // The listener sits on rootGroup rather than on each button, so a new button only needs a
        // name that one of the branches below compares against.
        rootGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger counts, so a second simultaneous touch starts no pulse and
                // no handler.
                if (pointer != 0) return false;
                // x and y arrive in rootGroup's own coordinates, which is what hit expects. With
                // touchable set to true, actors set to Touchable.disabled, such as labels and
                // ticks, are passed over, so the target is a button, a token or the swatch.
                final Actor target = rootGroup.hit(x, y, true);
                // A hit on an actor without a name ends here, with no sound and no animation.
                if (target == null || target.getName() == null) return false;
                if (!LudoGame.soundOn) LudoGame.clickSound.play();
                // Buttons carry their text label Container as user object, so the press pulse
                // scales the label together with the button. The swatch and the token images have
                // no user object, so only the target pulses.
                Container parent = (Container) target.getUserObject();
                if (parent != null) {
                    parent.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f)));
                }
                // The handler runs from the last step of this sequence, 0.2 s after the press (two
                // 0.1 s scale steps), and only while the stage keeps acting. While the screen is
                // paused, the pending handler waits.
                target.addAction(Actions.sequence(
                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Touch is shut off before any branch runs. A branch that keeps
                                // this screen active has to re-enable touch and clear inputLocked
                                // itself. "back" and "start" leave it off, so no second tap can
                                // land during the fade and screen switch. A tap pressed before
                                // one of them ran, or the back key, finds inputLocked already set
                                // and does nothing, so the screen switches once.
                                if (inputLocked) return;
                                inputLocked = true;
                                rootGroup.setTouchable(Touchable.disabled);
                                if (LudoGame.instance.host != null)
                                    LudoGame.instance.host.showBanner(false, true);
                                String name = target.getName();
                                float w = LudoGame.designWidth, h = LudoGame.designHeight;

                                // ── Ludo: rule mode select ──────────────────
                                if ("classic".equalsIgnoreCase(name)) {
                                    // selectedIndex 0, 1 and 2 record classic, quick and
                                    // challenge. The tick moves to the tapped button, offset
                                    // 0.025w right and 0.025w down from its corner; with w = 720
                                    // that is 18 units each way.
                                    LudoGame.selectedIndex = 0;
                                    // Re-enabling touch and clearing the lock keep this screen
                                    // usable after the tap, as every branch except back and start
                                    // does.
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                    boardTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    ruleLabel.setPosition(0.04f * w, h * 0.73f);
                                    ruleLabel.setSize(w * 0.3f, w * 0.02f);
                                    ruleLabel.setText("kill >=0 opponent token to enter  in home ");
                                    // Cleared because only challenge shows a hint.
                                    hintLabel.setText("");
                                }
                                else if ("rate".equals(name)) {
                                    // Opens the store link only when a host exists and returns
                                    // one; the screen stays active either way.
                                    if (LudoGame.instance.host != null && LudoGame.instance.host.getStoreLink() != null)
                                        Gdx.net.openURI(LudoGame.instance.host.getStoreLink());
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                                else if ("back".equalsIgnoreCase(name)) {
                                    inputLocked = true;
                                    rootGroup.setTouchable(Touchable.disabled);
                                    // Fades the shared stage out over 0.25 s, switches to the
                                    // menu, then fades back in. The menu receives this same stage,
                                    // so the fade-in runs after the switch.
                                    stage.addAction(Actions.sequence(
                                            Actions.fadeOut(0.25f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LudoGame.instance.setScreen(new MenuScreen(stage, assetManager));
                                                }
                                            }),
                                            Actions.fadeIn(0.25f)
                                    ));
                                }
                                else if ("quick".equals(name)) {
                                    LudoGame.selectedIndex = 1;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                    // Quick is rule button 1, at 0.055w + 0.32w = 0.375w, so the
                                    // tick lands at 0.4w.
                                    boardTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    ruleLabel.setPosition(0.34f * w, h * 0.7f);
                                    ruleLabel.setSize(w * 0.3f, w * 0.02f);
                                    ruleLabel.setText("must kill >= 1 opponent token to start enter in home ");
                                    hintLabel.setText("");
                                }
                                else if ("challenge".equals(name)) {
                                    LudoGame.selectedIndex = 2;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                    boardTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    // Challenge widens both labels to 0.6w for its longer texts
                                    // and places the hint 0.1h below the rule (0.65h against
                                    // 0.75h).
                                    ruleLabel.setSize(w * 0.6f, w * 0.01f);
                                    ruleLabel.setPosition(0.4f * w, 0.75f * h);
                                    ruleLabel.setText("must kill 1 opponent token to start enter in home");
                                    hintLabel.setSize(w * 0.6f, w * 0.01f);
                                    hintLabel.setPosition(0.4f * w, 0.65f * h);
                                    hintLabel.setText("2 tokens of same colors forms a JOINT TOKEN. A joint token can not be killed by an opponent.");
                                }
                                // ── Player count (Ludo/Snakes) ──────────────
                                else if ("1 p".equals(name)) {
                                    // "1 p" skips botButtons[0] ("0 b"), so a single human must
                                    // add at least one bot. Across the player counts, the visible
                                    // bot choices keep humans plus bots at most 4: 1 + 3, 2 + 2, 3
                                    // + 1.
                                    LudoGame.humanCount = 1;
                                    // selectPlayerButton hides the other three player buttons and
                                    // their labels and moves playerTick. The tapped button stays
                                    // visible, so tapping it again runs this branch again.
                                    selectPlayerButton(target, w);
                                    botHeader.setVisible(true);
                                    for (int i = 1; i < 4; i++) {
                                        botButtons[i].setVisible(true);
                                        ((Container) botButtons[i].getUserObject()).setVisible(true);
                                    }
                                    // botTick is shown and parked on the chosen player button; a
                                    // later bot tap moves it onto the bot choice.
                                    botTick.setVisible(true);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                                else if ("2 p".equals(name)) {
                                    // Two humans get "0 b" to "2 b" (indices 0 to 2), which caps
                                    // the table at 2 + 2 = 4.
                                    LudoGame.humanCount = 2;
                                    selectPlayerButton(target, w);
                                    botHeader.setVisible(true);
                                    for (int i = 0; i < 3; i++) {
                                        botButtons[i].setVisible(true);
                                        ((Container) botButtons[i].getUserObject()).setVisible(true);
                                    }
                                    botTick.setVisible(true);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                                else if ("3 p".equals(name)) {
                                    // Three humans get only "0 b" and "1 b", so at most 3 + 1 = 4
                                    // seats.
                                    LudoGame.humanCount = 3;
                                    botHeader.setVisible(true);
                                    selectPlayerButton(target, w);
                                    for (int i = 0; i < 2; i++) {
                                        botButtons[i].setVisible(true);
                                        ((Container) botButtons[i].getUserObject()).setVisible(true);
                                    }
                                    botTick.setVisible(true);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                                else if ("4 p".equals(name)) {
                                    // Four humans fill the table, so the bot row is not shown and
                                    // the colour picker appears at once.
                                    LudoGame.humanCount = 4;
                                    selectPlayerButton(target, w);
                                    if (colorSwatch != null) colorSwatch.setVisible(true);
                                    if (colorFrame != null) colorFrame.setVisible(true);
                                    colorHeader.setVisible(true);
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                                // ── Bot count (Ludo/Snakes) ─────────────────
                                else if ("0 b".equals(name)) {
                                    // Each bot count hides the other bot buttons, moves botTick
                                    // onto the choice and reveals the colour picker; Start still
                                    // waits for a colour tap.
                                    LudoGame.botCount = 0;
                                    selectBotButton(target);
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    colorSwatch.setVisible(true);
                                    if (colorFrame != null) colorFrame.setVisible(true);
                                    colorHeader.setVisible(true);
                                }
                                else if ("1 b".equals(name)) {
                                    LudoGame.botCount = 1;
                                    selectBotButton(target);
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    colorSwatch.setVisible(true);
                                    if (colorFrame != null) colorFrame.setVisible(true);
                                    colorHeader.setVisible(true);
                                }
                                else if ("2 b".equals(name)) {
                                    LudoGame.botCount = 2;
                                    selectBotButton(target);
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    colorSwatch.setVisible(true);
                                    if (colorFrame != null) colorFrame.setVisible(true);
                                    colorHeader.setVisible(true);
                                }
                                else if ("3 b".equals(name)) {
                                    LudoGame.botCount = 3;
                                    selectBotButton(target);
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    colorSwatch.setVisible(true);
                                    colorHeader.setVisible(true);
                                    if (colorFrame != null) colorFrame.setVisible(true);
                                    colorSwatch.setTouchable(Touchable.enabled);
                                }
                                // ── Tic-tac-toe: game mode ──────────────────
                                else if ("1 player".equals(name)) {
                                    // One-player tic-tac-toe is one human against one bot;
                                    // two-player is two humans and no bot. Both then reveal the
                                    // two token images in the bot row.
                                    LudoGame.humanCount = 1;
                                    LudoGame.botCount = 1;
                                    playerTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    selectPlayerButtonT(target, w);
                                    botHeader.setVisible(true);
                                    for (int i = 0; i < 2; i++)
                                        botButtons[i].setVisible(true);
                                    botTick.setVisible(true);
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                                else if ("2 player".equals(name)) {
                                    LudoGame.humanCount = 2;
                                    LudoGame.botCount = 0;
                                    playerTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    selectPlayerButtonT(target, w);
                                    botHeader.setVisible(true);
                                    for (int i = 0; i < 2; i++)
                                        botButtons[i].setVisible(true);
                                    botTick.setVisible(true);
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                }
                                // ── Tic-tac-toe: token selection ────────────
                                else if ("t1".equals(name)) {
                                    // playerNames[0] takes the chosen token and playerNames[1] the
                                    // other one, so "t2" reverses the order.
                                    LudoGame.playerNames[0] = "t1";
                                    LudoGame.playerNames[1] = "t2";
                                    for (int i = 0; i < 2; i++) {
                                        // The other token is hidden; the chosen one stays visible.
                                        if (botButtons[i] != target) botButtons[i].setVisible(false);
                                    }
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    // Reveals the board header, both board buttons with their
                                    // number labels, and the board tick.
                                    boardHeader.setVisible(true);
                                    for (int i = 0; i < 2; i++) {
                                        if (boardButtons[i] != target) {
                                            boardButtons[i].setVisible(true);
                                            ((Container) boardButtons[i].getUserObject()).setVisible(true);
                                        }
                                    }
                                    boardTick.setVisible(true);
                                }
                                else if ("t2".equals(name)) {
                                    LudoGame.playerNames[0] = "t2";
                                    LudoGame.playerNames[1] = "t1";
                                    for (int i = 0; i < 2; i++) {
                                        if (botButtons[i] != target) botButtons[i].setVisible(false);
                                    }
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    botTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    boardHeader.setVisible(true);
                                    for (int i = 0; i < 2; i++) {
                                        if (boardButtons[i] != target) {
                                            boardButtons[i].setVisible(true);
                                            ((Container) boardButtons[i].getUserObject()).setVisible(true);
                                        }
                                    }
                                    boardTick.setVisible(true);
                                }
                                // ── Tic-tac-toe: board selection ────────────
                                else if ("board3".equals(name)) {
                                    // boardSize holds the board size picked, 3 or 4, matching the
                                    // button name "board" + (i + 3).
                                    LudoGame.boardSize = 3;
                                    // selectBoardButton hides the other board choice. Start
                                    // appears right after a board is chosen, since this mode has
                                    // no colour step.
                                    selectBoardButton(target);
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    boardTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    startButton.setVisible(true);
                                    ((Container) startButton.getUserObject()).setVisible(true);
                                }
                                else if ("board4".equals(name)) {
                                    LudoGame.boardSize = 4;
                                    selectBoardButton(target);
                                    inputLocked = false;
                                    rootGroup.setTouchable(Touchable.enabled);
                                    boardTick.setPosition(target.getX() + w * 0.025f, target.getY() - w * 0.025f);
                                    startButton.setVisible(true);
                                    ((Container) startButton.getUserObject()).setVisible(true);
                                }
                                // ── Color cycling ────────────────────────────
                                else if (target.getName().startsWith("color")) {
                                    // Each tap advances the swatch by one colour, based on the
                                    // name it carries: "color" and "color3" go to 0, "color0" to
                                    // 1, "color1" to 2 and "color2" to 3. The first tap therefore
                                    // keeps colour 0 and renames the swatch to "color0", and later
                                    // taps run 1, 2, 3, 0, 1. turnState always stays between 0 and
                                    // 3, so ringColors needs at least four entries.
                                    if ("color".equals(target.getName())) {
                                        LudoGame.turnState = 0;
                                        target.setColor(LudoGame.ringColors[LudoGame.turnState]);
                                    }
                                    else if ("color0".equals(target.getName())) {
                                        LudoGame.turnState = 1;
                                        target.setColor(LudoGame.ringColors[LudoGame.turnState]);
                                    }
                                    else if ("color1".equals(target.getName())) {
                                        LudoGame.turnState = 2;
                                        target.setColor(LudoGame.ringColors[LudoGame.turnState]);
                                    }
                                    else if ("color2".equals(target.getName())) {
                                        LudoGame.turnState = 3;
                                        target.setColor(LudoGame.ringColors[LudoGame.turnState]);
                                    }
                                    else if ("color3".equals(target.getName())) {
                                        LudoGame.turnState = 0;
                                        target.setColor(LudoGame.ringColors[LudoGame.turnState]);
                                    }
                                    // Storing the index in the actor's own name is how the next
                                    // tap knows where to continue. The new name still starts with
                                    // "color", so the next tap reaches this branch again.
                                    target.setName("color" + LudoGame.turnState);
                                    rootGroup.setTouchable(Touchable.enabled);
                                    inputLocked = false;
                                    // Any colour tap, including the first, reveals Start, so
                                    // keeping colour 0 takes a single tap.
                                    startButton.setVisible(true);
                                    ((Container) startButton.getUserObject()).setVisible(true);
                                }
                                // ── Start game ───────────────────────────────
                                else if ("start".equals(name)) {
                                    // Seats at the table are humans plus bots. For example, "2 p"
                                    // then "1 b" gives 2 + 1 = 3. With "4 p" the bot row is never
                                    // shown, so botCount keeps the 0 set in show() and the result
                                    // is 4. Both tic-tac-toe modes give 2 (1 + 1 or 2 + 0).
                                    LudoGame.diceRoll = LudoGame.humanCount + LudoGame.botCount;
                                    // The next screen is built inside the run step, after the 0.25
                                    // s fade-out; the interstitial call, made only when a host
                                    // exists, comes first.
                                    stage.addAction(Actions.sequence(
                                            Actions.fadeOut(0.25f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (LudoGame.instance.host != null)
                                                        LudoGame.instance.host.showInterstitial();
                                                    // Uses the same moveState mapping as show(). The
                                                    // chosen screen receives the shared stage and asset
                                                    // manager; for any other value, no switch takes
                                                    // place.
                                                    int mode = LudoGame.moveState;
                                                    if (mode == 0)
                                                        LudoGame.instance.setScreen(new LudoBoardScreen(stage, assetManager));
                                                    else if (mode == 1)
                                                        LudoGame.instance.setScreen(new SnakesBoardScreen(stage, assetManager));
                                                    else if (mode == 2)
                                                        LudoGame.instance.setScreen(new GameScreen(stage, assetManager));
                                                }
                                            }),
                                            Actions.fadeIn(0.25f)
                                    ));
                                }
                            }
                        })));
                // Returning false means the listener does not take the touch, so it gets no
                // touchUp or drag for it. The pulse and the handler are already queued on the
                // actors.
                return false;
            }
        });

        // Key presses reach this screen's keyDown through InputMultiplexer. Catching the back
        // key stops Android from acting on it, so keyDown can return to the menu.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        Gdx.input.setCatchBackKey(true);
    }

    // ── UI builders ──────────────────────────────────────────────────────────

    private void buildBackground() {
        // The background image fills the whole design area from the origin.
        float w = LudoGame.designWidth, h = LudoGame.designHeight;
        // Background is added to overlayStage via overlayGroup, not the scene2d stage.
        WidgetFactory.addPathImage(overlayGroup,
                LudoGame.assetDir + LudoGame.backgroundFile,
                0, 0, w, h, 1f, 1f, true, Touchable.disabled, assetManager);
    }

    private void buildTopBar(float w, float h) {
        // The title card doubles as the rate button: its name "rate" routes taps to the store-link
        // branch.
        float cardY = h * 0.92f, cardH = w * 0.25f;
        Image card = WidgetFactory.addNamedTintedImage(rootGroup,
                LudoGame.assetDir + "btn0.png", Color.YELLOW,
                w * 0.20f, cardY, w * 0.6f, cardH,
                1f, true, Touchable.enabled, "rate", assetManager);
        int mode = LudoGame.moveState;
        // Any moveState other than 0 or 1 gets the tic-tac-toe title.
        String modeTitle = mode == 0 ? "Ludo"
                : mode == 1 ? "Snake & Ladders" : "Tic tac toe";
        Container lbl = WidgetFactory.addWrappedContainerLabel(rootGroup,
                modeTitle.toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                card.getX() + card.getWidth() * 0.46f, card.getY() + card.getHeight() * 0.3f,
                w * 0.05f, true, Touchable.disabled, false, 2, "");
        // Linking the title label as user object lets the press pulse scale it with the card.
        card.setUserObject(lbl);

        // Named "back", so a tap takes the same fade-to-menu path as the back key, but through the
        // tap handler's lock.
        Image backBtn = WidgetFactory.addNamedTintedImage(rootGroup,
                LudoGame.assetDir + "btn0.png", Color.WHITE,
                w * 0.01f, h * 0.935f, w * 0.15f, w * 0.09f,
                1f, true, Touchable.enabled, "back", assetManager);
        Container backLbl = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "Back", LudoGame.fontSmall, Color.WHITE,
                backBtn.getX() + backBtn.getWidth() * 0.40f,
                backBtn.getY() + backBtn.getHeight() * 0.5f,
                w * 0.02f, true, Touchable.disabled, false, 2, "");
        backBtn.setUserObject(backLbl);
    }

    /**
     * Ludo layout, top to bottom: three rule buttons with rule and hint text, four player buttons,
     * the hidden bot row, the ticks, then the hidden colour picker and Start.
     */
    private void buildPlayerModeUI(float w, float h) {
        WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  mode".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.89f, w * 0.05f, true, Touchable.disabled, false, 2, "");

        String names[] = {"classic", "quick", "challenge"};
        // Rule buttons start at 0.055w and step 0.32w, so their left edges are 0.055w, 0.375w and
        // 0.695w, and the last one ends at 0.945w.
        float btnW = w * 0.25f, btnH = w * 0.125f, startX = w * 0.055f, dx = w * 0.32f;
        for (byte i = 0; i < 3; i++) {
            Image btn = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "btn0.png", Color.YELLOW,
                    startX + i * dx, h * 0.794f, btnW, btnH,
                    1f, true, Touchable.enabled, names[i].toLowerCase(), assetManager);
            Container lbl = WidgetFactory.addWrappedContainerLabel(rootGroup,
                    names[i].toUpperCase(), LudoGame.fontTiny, Color.WHITE,
                    btn.getX() + btn.getWidth() * 0.405f, btn.getY() + btn.getHeight() * 0.4f,
                    w * 0.05f, true, Touchable.disabled, false, 2, "");
            btn.setUserObject(lbl);
        }

        // Starts at the same position and size that the classic branch sets again.
        ruleLabel = WidgetFactory.addLabel(rootGroup,
                "kill >=0 opponent token to enter in home ", LudoGame.fontTiny, Color.WHITE,
                0.04f * w, h * 0.73f, 0.3f * w, 0.02f * w, true, Touchable.disabled, true, 0);
        hintLabel = WidgetFactory.addLabel(rootGroup,
                "", LudoGame.fontTiny, Color.WHITE,
                w * 0.04f, h * 0.67f, w * 0.3f, w * 0.02f, true, Touchable.disabled, true, 0);

        WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  your  players".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.565f, w * 0.05f, true, Touchable.disabled, false, 2, "");
        // Display text is upper-cased and the actor name lower-cased, so "1 P" becomes the name "1
        // p" that the tap handler compares.
        String pLabels[] = {"1 P", "2 P", "3 P", "4 P"};
        playerButtons = new Image[4];
        btnW = w * 0.15f;
        btnH = w * 0.10f;
        // Player buttons step 0.25w from 0.045w, giving left edges of 0.045w, 0.295w, 0.545w and
        // 0.795w, each 0.15w wide.
        for (byte i = 0; i < 4; i++) {
            playerButtons[i] = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "btn0.png", Color.YELLOW,
                    w * 0.045f + i * (w * 0.25f), h * 0.49f, btnW, btnH,
                    1f, true, Touchable.enabled, pLabels[i].toLowerCase(), assetManager);
            playerButtons[i].setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                    pLabels[i].toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                    playerButtons[i].getX() + playerButtons[i].getWidth() * 0.35f,
                    playerButtons[i].getY() + playerButtons[i].getHeight() * 0.4f,
                    w * 0.05f, true, Touchable.disabled, false, 2, ""));
        }

        // Hidden until a player count is chosen.
        botHeader = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  Bot  players".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.42f, w * 0.05f, false, Touchable.disabled, false, 2, "");
        String bLabels[] = {"0 B", "1 B", "2 B", "3 B"};
        botButtons = new Image[4];
        // Bot buttons use the player grid one row lower. They are built with false in the slot
        // where visible rows pass true, and each label copies its button's isVisible(), so both
        // start hidden until a player count shows them.
        for (byte i = 0; i < 4; i++) {
            botButtons[i] = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "btn0.png", Color.YELLOW,
                    w * 0.045f + i * (w * 0.25f), h * 0.345f, btnW, btnH,
                    1f, false, Touchable.enabled, bLabels[i].toLowerCase(), assetManager);
            botButtons[i].setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                    bLabels[i].toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                    botButtons[i].getX() + botButtons[i].getWidth() * 0.35f,
                    botButtons[i].getY() + botButtons[i].getHeight() * 0.4f,
                    w * 0.05f, botButtons[i].isVisible(), Touchable.disabled, false, 2, ""));
        }

        // boardTick begins at startX + 0.025w, the same offset the rule handlers use, so it
        // already marks "classic".
        boardTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                startX + w * 0.025f, h * 0.794f - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, true, Touchable.disabled, assetManager);
        playerTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                0.1f * w + w * 0.025f, h * 0.57f - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, true, Touchable.disabled, assetManager);
        // Starts hidden; every player-count branch shows it and moves it onto the tapped player
        // button until a bot is chosen.
        botTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                0.18f * w + w * 0.025f, h * 0.435f - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, false, Touchable.disabled, assetManager);

        colorHeader = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select your colors".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.275f, h * 0.25f, w * 0.05f, false, Touchable.disabled, false, 2, "");
        // The frame is a 0.17w square at 0.19w and the swatch a 0.15w square at 0.2w, with the
        // frame also 0.01w lower, so the frame shows a 0.01w border on every side. It is added
        // first, so it draws behind the swatch.
        colorFrame = WidgetFactory.addNamedTintedScaledImage(rootGroup,
                LudoGame.assetDir + "rect.png", Color.WHITE,
                w * 0.19f, 0.13f * h - 0.01f * w, w * 0.17f, w * 0.17f,
                1f, false, Touchable.disabled, assetManager, null);
        // The swatch starts with the name "color", which is the starting point of the colour cycle
        // in the tap handler.
        colorSwatch = WidgetFactory.addNamedTintedScaledImage(rootGroup,
                LudoGame.assetDir + "rect.png", Color.WHITE,
                w * 0.2f, h * 0.13f, w * 0.15f, w * 0.15f,
                1f, false, Touchable.enabled, assetManager, "color");

        // Named "start" and hidden until a colour is tapped.
        startButton = WidgetFactory.addNamedImage(rootGroup,
                LudoGame.assetDir + "btn0.png",
                w * 0.625f, h * 0.125f, w * 0.3f, w * 0.165f,
                1f, false, Touchable.enabled, "start", assetManager);
        startButton.setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                "Start".toUpperCase(), LudoGame.fontLarge, Color.WHITE,
                startButton.getX() + startButton.getWidth() * 0.42f,
                startButton.getY() + startButton.getHeight() * 0.45f,
                w * 0.05f, startButton.isVisible(), Touchable.disabled, false, 2, ""));
    }

    /**
     * Snakes and Ladders layout: the same player, bot, colour and Start flow as Ludo, without the
     * rule row.
     */
    private void buildSnakesModeUI(float w, float h) {
        float btnW = w * 0.15f, btnH = w * 0.1f;

        WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  your  players".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.78f, w * 0.05f, true, Touchable.disabled, false, 2, "");
        String pLabels[] = {"1 P", "2 P", "3 P", "4 P"};
        playerButtons = new Image[4];
        for (byte i = 0; i < 4; i++) {
            playerButtons[i] = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "btn0.png", Color.YELLOW,
                    w * 0.045f + i * (w * 0.25f), h * 0.69f, btnW, btnH,
                    1f, true, Touchable.enabled, pLabels[i].toLowerCase(), assetManager);
            playerButtons[i].setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                    pLabels[i].toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                    playerButtons[i].getX() + playerButtons[i].getWidth() * 0.30f,
                    playerButtons[i].getY() + playerButtons[i].getHeight() * 0.4f,
                    w * 0.05f, true, Touchable.disabled, false, 2, ""));
        }

        // Starts hidden, like the bot buttons below it, until a player count is tapped.
        botHeader = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  Bot  players".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.585f, w * 0.05f, false, Touchable.disabled, false, 2, "");
        String bLabels[] = {"0 B", "1 B", "2 B", "3 B"};
        botButtons = new Image[4];
        for (byte i = 0; i < 4; i++) {
            botButtons[i] = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "btn0.png", Color.YELLOW,
                    i * (w * 0.25f) + w * 0.045f, h * 0.495f, btnW, btnH,
                    1f, false, Touchable.enabled, bLabels[i].toLowerCase(), assetManager);
            botButtons[i].setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                    bLabels[i].toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                    botButtons[i].getX() + botButtons[i].getWidth() * 0.30f,
                    botButtons[i].getY() + botButtons[i].getHeight() * 0.4f,
                    w * 0.05f, botButtons[i].isVisible(), Touchable.disabled, false, 2, ""));
        }

        playerTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                0.12f * w + w * 0.025f, 0.78f * h - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, true, Touchable.disabled, assetManager);
        botTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                0.18f * w + w * 0.025f, h * 0.495f - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, false, Touchable.disabled, assetManager);

        colorHeader = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select your colors".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.4f, w * 0.05f, false, Touchable.disabled, false, 2, "");
        // Frame and swatch are both centred on x = 0.5w (0.415w + 0.085w and 0.425w + 0.075w),
        // again with a 0.01w border.
        colorFrame = WidgetFactory.addNamedTintedScaledImage(rootGroup,
                LudoGame.assetDir + "rect.png", Color.WHITE,
                w * 0.415f, 0.28f * h - 0.01f * w, w * 0.17f, w * 0.17f,
                1f, false, Touchable.disabled, assetManager, null);
        colorSwatch = WidgetFactory.addNamedTintedScaledImage(rootGroup,
                LudoGame.assetDir + "rect.png", Color.WHITE,
                w * 0.425f, h * 0.28f, w * 0.15f, w * 0.15f,
                1f, false, Touchable.enabled, assetManager, "color");

        // Start is also centred: 0.35w + 0.15w = 0.5w.
        startButton = WidgetFactory.addNamedImage(rootGroup,
                LudoGame.assetDir + "btn0.png",
                w * 0.35f, h * 0.125f, w * 0.3f, w * 0.165f,
                1f, false, Touchable.enabled, "start", assetManager);
        startButton.setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                "Start".toUpperCase(), LudoGame.fontLarge, Color.WHITE,
                startButton.getX() + startButton.getWidth() * 0.42f,
                startButton.getY() + startButton.getHeight() * 0.45f,
                w * 0.05f, startButton.isVisible(), Touchable.disabled, false, 2, ""));
    }


    /**
     * Tic-tac-toe layout: mode buttons, a hidden token row under botHeader, a hidden board row
     * under boardHeader, the ticks, and a hidden Start; the colour widgets are also built, hidden.
     */
    private void buildTictacToeModeUI(float w, float h) {
        // Mode buttons at 0.175w and 0.575w, each 0.25w wide, have centres at 0.3w and 0.7w,
        // symmetric about 0.5w.
        float dx = w * 0.4f, startX = w * 0.175f;
        float btnW = w * 0.25f, btnH = w * 0.125f;

        WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  game mode".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.78f, w * 0.05f, true, Touchable.disabled, false, 2, "");
        String pLabels[] = {"1 Player", "2 Player"};
        playerButtons = new Image[2];
        for (byte i = 0; i < 2; i++) {
            playerButtons[i] = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "btn0.png", Color.YELLOW,
                    startX + i * dx, h * 0.67f, btnW, btnH,
                    1f, true, Touchable.enabled, pLabels[i].toLowerCase(), assetManager);
            playerButtons[i].setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                    pLabels[i].toUpperCase(), LudoGame.fontSmall, Color.WHITE,
                    playerButtons[i].getX() + playerButtons[i].getWidth() * 0.385f,
                    playerButtons[i].getY() + playerButtons[i].getHeight() * 0.4f,
                    w * 0.05f, true, Touchable.disabled, false, 2, ""));
        }

        // Here botHeader heads the token row rather than a bot row.
        botHeader = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  Your  player ".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.585f, w * 0.05f, false, Touchable.disabled, false, 2, "");
        // token images t1.png / t2.png, without labels
        botButtons = new Image[2];
        for (byte i = 0; i < 2; i++) {
            // The image file and the actor name both come from i + 1, giving t1.png named "t1" and
            // t2.png named "t2"; no label is attached.
            botButtons[i] = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "t" + (i + 1) + ".png", Color.WHITE,
                    0.2f * w + i * (0.4f * w), h * 0.495f, 0.1f * w, 0.1f * w,
                    1f, false, Touchable.enabled, "t" + (i + 1), assetManager);
        }

        boardHeader = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select  Board to   play".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.42f, w * 0.05f, false, Touchable.disabled, false, 2, "");
        boardButtons = new Image[2];
        for (byte i = 0; i < 2; i++) {
            // Board buttons sit at 0.2w and 0.6w, named "board3" and "board4" and labelled "3" and
            // "4", both from i + 3.
            boardButtons[i] = WidgetFactory.addNamedTintedImage(rootGroup,
                    LudoGame.assetDir + "btn0.png", Color.WHITE,
                    0.2f * w + i * (0.4f * w), h * 0.33f, 0.1f * w, 0.1f * w,
                    1f, false, Touchable.enabled, "board" + (i + 3), assetManager);
            boardButtons[i].setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                    "" + (i + 3), LudoGame.fontMedium, Color.WHITE,
                    boardButtons[i].getX() + boardButtons[i].getWidth() * 0.25f,
                    boardButtons[i].getY() + boardButtons[i].getHeight() * 0.4f,
                    w * 0.05f, boardButtons[i].isVisible(), Touchable.disabled, false, 2, ""));
        }

        playerTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                0.12f * w + w * 0.025f, 0.78f * h - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, true, Touchable.disabled, assetManager);
        // Hidden until a mode is chosen, then moved onto the chosen token.
        botTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                0.12f * w + w * 0.025f, h * 0.585f - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, false, Touchable.disabled, assetManager);
        // Hidden until a token is chosen, then moved onto the chosen board.
        boardTick = WidgetFactory.addScaledImage(rootGroup,
                LudoGame.assetDir + "tick.png",
                0.1f * w + w * 0.025f, h * 0.42f - w * 0.025f,
                w * 0.05f, w * 0.06f, 1f, false, Touchable.disabled, assetManager);

        colorHeader = WidgetFactory.addWrappedContainerLabel(rootGroup,
                "select your colors".toUpperCase(), LudoGame.fontMedium, Color.WHITE,
                w * 0.475f, h * 0.4f, w * 0.05f, false, Touchable.disabled, false, 2, "");
        colorFrame = WidgetFactory.addNamedTintedScaledImage(rootGroup,
                LudoGame.assetDir + "rect.png", Color.WHITE,
                w * 0.415f, 0.28f * h - 0.01f * w, w * 0.17f, w * 0.17f,
                1f, false, Touchable.disabled, assetManager, null);
        colorSwatch = WidgetFactory.addNamedTintedScaledImage(rootGroup,
                LudoGame.assetDir + "rect.png", Color.WHITE,
                w * 0.425f, h * 0.28f, w * 0.15f, w * 0.15f,
                1f, false, Touchable.enabled, assetManager, "color");

        startButton = WidgetFactory.addNamedImage(rootGroup,
                LudoGame.assetDir + "btn0.png",
                w * 0.35f, h * 0.15f, w * 0.3f, w * 0.165f,
                1f, false, Touchable.enabled, "start", assetManager);
        startButton.setUserObject(WidgetFactory.addWrappedContainerLabel(rootGroup,
                "Start".toUpperCase(), LudoGame.fontLarge, Color.WHITE,
                startButton.getX() + startButton.getWidth() * 0.4f,
                startButton.getY() + startButton.getHeight() * 0.45f,
                w * 0.05f, startButton.isVisible(), Touchable.disabled, false, 2, ""));
    }

    /**
     * Works on the four-button player row of Ludo and Snakes, where every button carries a label
     * Container. Hides each other player button with its label and moves playerTick onto the
     * selection with the usual 0.025w offset.
     */
    private void selectPlayerButton(Actor selected, float w) {
        for (byte i = 0; i < 4; i++) {
            if (playerButtons[i] != selected) {
                playerButtons[i].setVisible(false);
                ((Container) playerButtons[i].getUserObject()).setVisible(false);
            }
        }
        playerTick.setPosition(selected.getX() + w * 0.025f, selected.getY() - w * 0.025f);
    }

    /**
     * Same as selectPlayerButton, for the two-button tic-tac-toe mode row.
     */
    private void selectPlayerButtonT(Actor selected, float w) {
        for (byte i = 0; i < 2; i++) {
            if (playerButtons[i] != selected) {
                playerButtons[i].setVisible(false);
                ((Container) playerButtons[i].getUserObject()).setVisible(false);
            }
        }
        playerTick.setPosition(selected.getX() + w * 0.025f, selected.getY() - w * 0.025f);
    }

    /**
     * Hides the unselected bot buttons and their labels. It loops over four buttons that each have
     * a label, so it fits only the Ludo and Snakes bot rows, not the label-less tic-tac-toe
     * tokens.
     */
    private void selectBotButton(Actor selected) {
        for (byte i = 0; i < 4; i++) {
            if (botButtons[i] != selected) {
                botButtons[i].setVisible(false);
                ((Container) botButtons[i].getUserObject()).setVisible(false);
            }
        }
    }

    /**
     * Hides whichever of the two tic-tac-toe board buttons was not tapped, along with its "3" or
     * "4" label.
     */
    private void selectBoardButton(Actor selected) {
        for (byte i = 0; i < 2; i++) {
            if (boardButtons[i] != selected) {
                boardButtons[i].setVisible(false);
                ((Container) boardButtons[i].getUserObject()).setVisible(false);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Updating the viewport this way does not centre the camera, so its position is set
        // explicitly and then applied by camera.update().
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

    /**
     * Clears and detaches rootGroup and overlayGroup, and gameGroup and effectGroup when they are
     * set; the stage itself is left intact for the next screen.
     */
    public void dispose() {
        if (rootGroup != null) {
            rootGroup.clear();
            rootGroup.remove();
        }
        if (gameGroup != null) {
            gameGroup.clear();
            gameGroup.remove();
            gameGroup = null;
        }
        if (effectGroup != null) {
            effectGroup.clear();
            effectGroup.remove();
            effectGroup = null;
        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();
        }
    }

    /**
     * Assigned in the constructor and filled by buildBackground(); it lives on
     * LudoGame.overlayStage, not on stage.
     */
    private Group overlayGroup;

    @Override
    public void render(float delta) {
        // Clears to opaque black each frame, then advances both stages unless paused.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            // Stage.act() without a delta uses the frame time capped at 1/30 s, so one long frame
            // advances fades and press pulses by at most that much.
            LudoGame.overlayStage.act();
            stage.act();
        }
        LudoGame.overlayStage.draw();  // background lives here
        // Drawing overlayStage first puts the background under this stage's widgets.
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back and Escape both lead to the menu. The lock set here also makes any pending tap
        // handler return at once, so only one switch starts.
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !inputLocked) {
            inputLocked = true;
            stage.addAction(Actions.sequence(
                    Actions.fadeOut(0.25f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            LudoGame.instance.setScreen(new MenuScreen(stage, assetManager));
                        }
                    }),
                    Actions.fadeIn(0.25f)
            ));
        }
        // Returning false lets the multiplexer pass the key on to the stage as well.
        return false;
    }
}
