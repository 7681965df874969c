/*
 * Maps an integer index to one class's static set-up or tear-down routine, and keeps a shared list
 * of registered indices that every instance passes to ClassRegistry. regClass appends indices to
 * that list, and cinitclones and clears each take an index and call the matching routine through
 * two parallel switches. The two switches are kept in step by hand, so editing one without the
 * other makes an index set up one class and tear down another. Neither switch reads the registered
 * list; each acts only on the index it is given.
 */
package game;

import game.main.MainCanvas;
import game.main.GameMidlet;
import game.main.MainModule;

import java.util.Vector;

import lib.ClassRegistry;

/**
 * Dispatches a small integer index to one class's static cinitclone or clears routine. Indices 0
 * to 44 each name one class. Both switches must use the same numbering, so that an index clears
 * the same class it initialised.
 */
public final class Static extends ClassRegistry {
    /**
     * Created once when the class is loaded, before any constructor runs, so regClass can add
     * entries even if no instance exists yet. It is static and never reassigned, so every
     * constructor call below receives this same Vector object.
     */
    private static Vector registeredClasses = new Vector();

    /**
     * Every instance hands the same static vector to ClassRegistry, so all instances work on one
     * registered list.
     */
    public Static() {
        // Passes the vector object itself, and this code makes no copy of it, so indices added
        // later through regClass land in the very object the superclass was given.
        super(registeredClasses);
    }

    /**
     * Vector holds objects only, so the int is wrapped in an Integer. No range or duplicate check
     * is made: calling regClass(7) twice stores two entries, and an index such as 99 is stored
     * even though neither switch has a case for it. Entries keep the order in which they were
     * added.
     */
    public static void regClass(int n) {
        registeredClasses.addElement(new Integer(n));
    }

    /**
     * Runs cinitclone on the class with index n. An index outside 0 to 44 matches no case and
     * returns without doing anything. A new class needs the next free number here and the same
     * number in clears.
     */
    public final void cinitclones(int n) {
        // Each case makes exactly one call and returns at once, so no case falls through into the
        // next and one call of cinitclones runs at most one routine. For example, cinitclones(25)
        // runs Player.cinitclone and nothing else. Setting up several classes takes one call per
        // index, in whatever order the caller chooses.
        switch (n) {
            case 0: {
                // Index 0 is the first case, and the cases run without gaps up to the last one, so
                // every value in that span reaches some routine.
                Assets.cinitclone();
                return;
            }
            case 1: {
                Plant.cinitclone();
                return;
            }
            case 2: {
                Button.cinitclone();
                return;
            }
            case 3: {
                WorldState.cinitclone();
                return;
            }
            case 4: {
                FarmGrid.cinitclone();
                return;
            }
            case 5: {
                Creature.cinitclone();
                return;
            }
            case 6: {
                SpriteDrawer.cinitclone();
                return;
            }
            case 7: {
                ScrollMenu.cinitclone();
                return;
            }
            case 8: {
                ScrollMenu2.cinitclone();
                return;
            }
            case 9: {
                ScrollHelper.cinitclone();
                return;
            }
            case 10: {
                MathUtil.cinitclone();
                return;
            }
            case 11: {
                Effect.cinitclone();
                return;
            }
            case 12: {
                BaseScreen.cinitclone();
                return;
            }
            case 13: {
                HudState.cinitclone();
                return;
            }
            case 14: {
                GameScreen.cinitclone();
                return;
            }
            case 15: {
                CrabTrapScreen.cinitclone();
                return;
            }
            case 16: {
                PanelDrawer.cinitclone();
                return;
            }
            case 17: {
                CrabTrapMsgHandler.cinitclone();
                return;
            }
            case 18: {
                BaseMsgHandler.cinitclone();
                return;
            }
            case 19: {
                BoardMsgHandler.cinitclone();
                return;
            }
            // Index 20 and indices 42 to 43 resolve to classes imported from game.main. The rest
            // live in this package.
            case 20: {
                MainModule.cinitclone();
                return;
            }
            case 21: {
                ChatPanel.cinitclone();
                return;
            }
            case 22: {
                SessionState.cinitclone();
                return;
            }
            case 23: {
                ButtonPanel.cinitclone();
                return;
            }
            case 24: {
                CardSprite.cinitclone();
                return;
            }
            case 25: {
                Player.cinitclone();
                return;
            }
            case 26: {
                WalkingSprite.cinitclone();
                return;
            }
            case 27: {
                SparkleEffect.cinitclone();
                return;
            }
            case 28: {
                FloatingTag.cinitclone();
                return;
            }
            case 29: {
                GameBoard.cinitclone();
                return;
            }
            case 30: {
                MenuItem2.cinitclone();
                return;
            }
            case 31: {
                ScreenRouter.cinitclone();
                return;
            }
            case 32: {
                NetClient.cinitclone();
                return;
            }
            case 33: {
                TextRenderer.cinitclone();
                return;
            }
            case 34: {
                GameState.cinitclone();
                return;
            }
            case 35: {
                GameScreen.cinitclone();
                return;
            }
            case 36: {
                CardMsgHandler.cinitclone();
                return;
            }
            case 37: {
                FlashOverlay.cinitclone();
                return;
            }
            case 38: {
                InputScreen.cinitclone();
                return;
            }
            case 39: {
                Actor.cinitclone();
                return;
            }
            case 40: {
                CardMenu.cinitclone();
                return;
            }
            case 41: {
                wapvippro.cinitclone();
                return;
            }
            case 42: {
                GameMidlet.cinitclone();
                return;
            }
            case 43: {
                MainCanvas.cinitclone();
                return;
            }
            case 44: {
                LoginScreen.cinitclone();
                return;
            }
        }
    }

    /**
     * Runs the static clears routine of the class with index n, using the same numbering as
     * cinitclones, so clears(25) reaches Player.clears just as cinitclones(25) reaches
     * Player.cinitclone. An index with no case, such as -1 or 45, leaves the switch without
     * calling anything. It is an instance method but calls only static routines, so neither the
     * instance nor its registered list changes which routine runs.
     */
    public final void clears(int n) {
        // Each case calls one routine and returns, so one call never clears more than one class.
        // Clearing several classes takes one call per index, in an order the caller picks.
        switch (n) {
            case 0: {
                Assets.clears();
                return;
            }
            case 1: {
                Plant.clears();
                return;
            }
            case 2: {
                Button.clears();
                return;
            }
            case 3: {
                WorldState.clears();
                return;
            }
            case 4: {
                FarmGrid.clears();
                return;
            }
            case 5: {
                Creature.clears();
                return;
            }
            case 6: {
                SpriteDrawer.clears();
                return;
            }
            case 7: {
                ScrollMenu.clears();
                return;
            }
            case 8: {
                ScrollMenu2.clears();
                return;
            }
            case 9: {
                ScrollHelper.clears();
                return;
            }
            case 10: {
                MathUtil.clears();
                return;
            }
            case 11: {
                Effect.clears();
                return;
            }
            case 12: {
                BaseScreen.clears();
                return;
            }
            case 13: {
                HudState.clears();
                return;
            }
            case 14: {
                GameScreen.clears();
                return;
            }
            case 15: {
                CrabTrapScreen.clears();
                return;
            }
            case 16: {
                PanelDrawer.clears();
                return;
            }
            case 17: {
                CrabTrapMsgHandler.clears();
                return;
            }
            case 18: {
                BaseMsgHandler.clears();
                return;
            }
            case 19: {
                BoardMsgHandler.clears();
                return;
            }
            case 20: {
                // Indices 20, 42 and 43 reach the same game.main classes as in cinitclones, which
                // is why MainModule, GameMidlet and MainCanvas are imported.
                MainModule.clears();
                return;
            }
            case 21: {
                ChatPanel.clears();
                return;
            }
            case 22: {
                SessionState.clears();
                return;
            }
            case 23: {
                ButtonPanel.clears();
                return;
            }
            case 24: {
                CardSprite.clears();
                return;
            }
            case 25: {
                Player.clears();
                return;
            }
            case 26: {
                WalkingSprite.clears();
                return;
            }
            case 27: {
                SparkleEffect.clears();
                return;
            }
            case 28: {
                FloatingTag.clears();
                return;
            }
            case 29: {
                GameBoard.clears();
                return;
            }
            case 30: {
                MenuItem2.clears();
                return;
            }
            case 31: {
                ScreenRouter.clears();
                return;
            }
            case 32: {
                NetClient.clears();
                return;
            }
            case 33: {
                TextRenderer.clears();
                return;
            }
            case 34: {
                GameState.clears();
                return;
            }
            case 35: {
                GameScreen.clears();
                return;
            }
            case 36: {
                CardMsgHandler.clears();
                return;
            }
            case 37: {
                FlashOverlay.clears();
                return;
            }
            case 38: {
                InputScreen.clears();
                return;
            }
            case 39: {
                Actor.clears();
                return;
            }
            case 40: {
                CardMenu.clears();
                return;
            }
            case 41: {
                wapvippro.clears();
                return;
            }
            case 42: {
                GameMidlet.clears();
                return;
            }
            case 43: {
                MainCanvas.clears();
                return;
            }
            // This is the last case of clears, and it must stay paired with case 44 in cinitclones
            // so that both switches reach the same class for this index.
            case 44: {
                LoginScreen.clears();
                return;
            }
        }
    }
}
