/*
 * Runs a player character that walks, attacks and takes hits, on the MIDP lcdui API: update
 * advances a byte-coded state machine once per tick, handleKey starts actions only from idle, and
 * draw renders the current animation frame plus any effect sprites. Each tick, update first tests
 * the stage-script trigger areas, regenerates power and checks for death. It then calls
 * updateStage, which clamps the position and runs the current stage's script, wave or round logic,
 * and only then runs the step for the current state. Animation advances through
 * AnimationData.frameOrder in advanceFrame. A state change has to go through setState, because it
 * resets frame and subFrame and picks the animation row. Stage progress lives in static
 * AnimationData fields (stage, mode, counter), and the shared World's actors, timers and pause
 * flag are read and written directly here.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Player
{
    /**
     * First index into every AnimationData table read here (frameOrder, animationTable, hitBoxes);
     * reset() sets it to 0 and nothing in this class changes it afterwards.
     */
    public byte spriteSet;
    public World world;
    /**
     * Anchor point passed to drawSprites and the base of the hitbox; updateStage keeps posY in
     * 140..215, and in stages 0-2 holds posX against score and the scroll position.
     */
    public int posX;
    public int posY;
    /**
     * Size of frame 0 in animation row 0 of the current sprite set, refreshed by loadSize on reset
     * and before every move.
     */
    public int width;
    public int height;
    /**
     * Attack box for the current frame, written by updateHitbox and read by attack(); rectX and
     * rectY are truncated to short.
     */
    public int rectX;
    public int rectY;
    public int rectWidth;
    public int rectHeight;
    /**
     * Set to 150 by reset; once it is below 1, update requests screen state 15 and skips the rest
     * of that tick.
     */
    public int health;
    /**
     * Regenerates by 1 per update tick up to 100; the area attack on GAME_A needs more than 50 and
     * costs 50.
     */
    public int power;
    public boolean facingLeft;
    /**
     * Row of the AnimationData tables for the current state, chosen in setState.
     */
    public int animIndex;
    /**
     * The frame number actually shown, copied from frameOrder on each tick; it is compared with
     * the last index of an animationTable row to end one-shot states, and with 2 to time the area
     * attack's damage.
     */
    public int frame;
    /**
     * Codes handled here: 0 idle, 1 horizontal walk, 2 and 3 vertical walk, 5 attack, 11 area
     * attack, 9 and 10 a timed hand-off to screen state 4, and 7, 8, 12 and 13 play once and
     * return to 0.
     */
    public byte state;
    /**
     * Set by setState: true for states 5, 7, 8, 11, 12 and 13, false for 0-3; a state with no case
     * in setState keeps the previous value.
     */
    public boolean busy = false;
    /**
     * Ticks spent in state 9; once it passes 15 it goes back to 0 and the state moves to 10.
     */
    public int endDelay = 0;
    /**
     * Consecutive landed hits; attack() zeroes playerHitTimer on each hit, and update clears the
     * streak once the timer passes 10, that is after 11 ticks with no hit.
     */
    public int playerHitStreak;
    public int playerHitTimer = 0;
    /**
     * Counts entries into state 7; each entry restarts comboTimer, and a third entry within 10
     * ticks of the one before forces state 8, which zeroes the count again.
     */
    public int comboCount = 0;
    public int comboTimer = 0;
    /**
     * Position inside the current frameOrder row; advanceFrame reads the entry at this index and
     * then increments it.
     */
    public int subFrame;
    /**
     * Not only points: stages 0-2 use it as the position where the current wave opened, and stage
     * 4 as an upper limit for posX.
     */
    public int score = 176;
    /**
     * drawEffects casts each element to int[] and reads indexes 0-3; reset() leaves this vector as
     * it is.
     */
    public Vector effects = new Vector();

    /**
     * Fields without an initializer start at zero, so health is 0 until reset() runs, and an
     * update before that would at once request screen state 15.
     */
    public Player(World world) {
        this.world = world;
    }

    /**
     * Expects AnimationData.stage to already name the new stage: posX starts at 80, at 10 for
     * the intro and stage 4, and at 0 for stage 3.
     */
    public final void reset() {
        this.score = 176;
        this.health = 150;
        this.spriteSet = 0;
        this.facingLeft = false;
        this.posX = 80;
        if (AnimationData.stage == -1) {
            this.posX = 10;
        }
        if (AnimationData.stage == 3) {
            this.posX = 0;
        }
        if (AnimationData.stage == 4) {
            this.posX = 10;
        }
        this.posY = 171;
        // State 0 is never refused by setState, and in the intro its forced-idle path also gives
        // state 0, so reset always ends with the player idle and the animation at its start.
        this.setState((byte)0);
        // Runs after spriteSet is set to 0, because it reads that sprite set's first box.
        this.loadSize();
    }

    /**
     * One game tick. updateStage clamps before the state step moves the player, so a step taken in
     * this tick is clamped only on the next tick.
     */
    public final void update() {
        // Triggers are skipped in the intro; a match also stores the entry's '@' value in
        // AnimationData.eventId.
        if (AnimationData.stage != -1 && this.checkTriggers(AnimationData.stage)) {
            GameMIDlet.screen.changeState((byte)7);
        }
        if (this.power < 100) {
            ++this.power;
        }
        // Checked after power regenerates but before updateStage, so a dead player is neither
        // clamped nor moved on this tick.
        if (this.health < 1) {
            GameMIDlet.screen.changeState((byte)15);
            return;
        }
        this.updateStage();
        // Example: a hit zeroes the timer; if no hit follows, the timer reaches 11 on the eleventh
        // tick after it and the streak drops to 0.
        if (this.playerHitStreak > 0) {
            ++this.playerHitTimer;
            if (this.playerHitTimer > 10) {
                this.playerHitTimer = 0;
                this.playerHitStreak = 0;
            }
        }
        if (this.comboCount > 0) {
            ++this.comboTimer;
            if (this.comboTimer > 10) {
                this.comboCount = 0;
                this.comboTimer = 0;
            }
            // Tested after the timeout, so a third entry still counts if it came within 10 ticks
            // of the second; setState(8) zeroes comboCount, so this fires once per combo.
            if (this.comboCount > 2) {
                this.setState((byte)8);
            }
        }
        switch (this.state) {
            case 0: {
                this.advanceFrame(-1);
                return;
            }
            case 1: {
                this.advanceFrame(-1);
                // Walks 6 per tick in the facing direction; the animation loops and the state
                // lasts until finishAction ends it.
                this.move(6, 0);
                return;
            }
            case 2: {
                this.advanceFrame(-1);
                // States 2 and 3 pass the same step; move subtracts it from posY in state 2 and
                // adds it in state 3, so they go in opposite vertical directions.
                this.move(0, 6);
                return;
            }
            case 3: {
                this.advanceFrame(-1);
                this.move(0, 6);
                return;
            }
            case 5: {
                this.advanceFrame(-1);
                // attack() runs on every tick of state 5, so a held attack can land one hit per
                // tick on the first qualifying actor.
                this.attack();
                return;
            }
            case 7: {
                this.advanceFrame(-1);
                // Ends the state once the shown frame equals the last index of the animationTable
                // row, which depends on the frameOrder row producing that value.
                if (this.frame == AnimationData.animationTable[this.spriteSet][this.animIndex].length - 1) {
                    this.setState((byte)0);
                    return;
                }
                break;
            }
            case 8: {
                this.advanceFrame(-1);
                // Slides 6 per tick opposite to the facing direction until the animation ends.
                if (this.facingLeft) {
                    this.posX += 6;
                } else {
                    this.posX -= 6;
                }
                if (this.frame == AnimationData.animationTable[this.spriteSet][this.animIndex].length - 1) {
                    this.setState((byte)0);
                    return;
                }
                break;
            }
            case 9: {
                // endDelay > 15 first holds on the sixteenth tick spent in state 9.
                ++this.endDelay;
                if (this.endDelay > 15) {
                    this.endDelay = 0;
                    this.setState((byte)10);
                    return;
                }
                break;
            }
            case 10: {
                // Unpauses the world, then hands over to screen state 4; the player state is not
                // changed here, so the same hand-off runs on each later update while it stays 10.
                this.world.paused = false;
                GameMIDlet.screen.changeState((byte)4);
                return;
            }
            case 11: {
                this.advanceFrame(-1);
                // The world's selected index is cleared on every tick of the area attack, whether
                // or not damage lands.
                this.world.selectedIndex = -1;
                for (int i = 0; i < this.world.actors.length; ++i) {
                    // Damage lands on every tick whose frame is 2, so a frameOrder row that shows
                    // frame 2 on two ticks takes 40 hit points. Actors already below 1 are
                    // skipped.
                    if (this.frame != 2 || this.world.actors[i].hitPoints < 1) continue;
                    this.world.actors[i].setState(6);
                    this.world.actors[i].hitPoints -= 20;
                }
                // Runs after the damage loop, so a frame that is both 2 and the last index still
                // deals its damage before the return to idle.
                if (this.frame == AnimationData.animationTable[this.spriteSet][this.animIndex].length - 1) {
                    this.setState((byte)0);
                    return;
                }
                break;
            }
            case 12: {
                this.advanceFrame(-1);
                if (this.frame == AnimationData.animationTable[this.spriteSet][this.animIndex].length - 1) {
                    this.setState((byte)0);
                    return;
                }
                break;
            }
            case 13: {
                this.advanceFrame(-1);
                if (this.frame == AnimationData.animationTable[this.spriteSet][this.animIndex].length - 1) {
                    this.setState((byte)0);
                    return;
                }
            }
        }
    }

    public final void draw(Graphics graphics) {
        // The flip flag is set when facing right.
        SpriteTable.drawSprites(graphics, this.spriteSet, this.animIndex, this.frame, this.posX, this.posY, !this.facingLeft);
        // Drawn after the player sprite, so effects appear on top of it.
        this.drawEffects(graphics);
    }

    /**
     * Only idle (state 0) accepts input, and key is compared with the Canvas game-action
     * constants; every other state ignores all keys until it returns to 0. Left and right set the
     * facing before walking, while up, down and fire keep it.
     */
    public final void handleKey(int key) {
        switch (this.state) {
            case 0: {
                if (key == Canvas.LEFT) {
                    this.facingLeft = true;
                    this.setState((byte)1);
                    return;
                }
                if (key == Canvas.RIGHT) {
                    this.facingLeft = false;
                    this.setState((byte)1);
                    return;
                }
                if (key == Canvas.UP) {
                    this.setState((byte)2);
                    return;
                }
                if (key == Canvas.DOWN) {
                    this.setState((byte)3);
                    return;
                }
                if (key == Canvas.FIRE) {
                    this.setState((byte)5);
                    return;
                }
                // Needs at least 51 power: at 100 the attack leaves 50, and one regeneration tick
                // to 51 makes it available again.
                if (key == Canvas.GAME_A && this.power > 50) {
                    this.setState((byte)11);
                    this.power -= 50;
                }
            }
        }
    }

    /**
     * Cuts short only the states that never end by themselves in update (the looping walks and the
     * attack); every other state runs to its own end.
     */
    public final void finishAction() {
        switch (this.state) {
            case 1: {
                this.setState((byte)0);
                return;
            }
            case 2: {
                this.setState((byte)0);
                return;
            }
            case 3: {
                this.setState((byte)0);
                return;
            }
            case 5: {
                this.setState((byte)0);
                return;
            }
        }
    }

    /**
     * frame and subFrame are zeroed before any check, so a refused request still restarts the
     * current animation.
     */
    public final void setState(byte newState) {
        this.subFrame = 0;
        this.frame = 0;
        // In stage 3 the attack and the area attack are refused, and the previous state carries
        // on.
        if ((newState == 5 || newState == 11) && AnimationData.stage == 3) return;
        // During the intro sequence the player stays idle until the script reaches step 140
        if (AnimationData.stage == -1) {
            if (AnimationData.counter < 140) {
                this.state = 0;
                this.animIndex = 0;
                this.busy = false;
                return;
            }
        }
        // Values with no case here, such as 9 and 10, keep the previous animIndex and busy flag
        // and only change state.
        switch (newState) {
            case 0: {
                this.animIndex = 0;
                this.busy = false;
                break;
            }
            case 1: {
                this.animIndex = 1;
                this.busy = false;
                break;
            }
            case 2: {
                // Both vertical walks reuse walk row 1.
                this.animIndex = 1;
                this.busy = false;
                break;
            }
            case 3: {
                this.animIndex = 1;
                this.busy = false;
                break;
            }
            case 5: {
                this.animIndex = 3;
                this.busy = true;
                break;
            }
            case 7: {
                this.animIndex = 2;
                this.busy = true;
                // Each entry into state 7 restarts the combo timeout counted in update.
                ++this.comboCount;
                this.comboTimer = 0;
                break;
            }
            case 8: {
                this.busy = true;
                this.animIndex = 2;
                this.comboCount = 0;
                this.comboTimer = 0;
                break;
            }
            case 11: {
                this.animIndex = 4;
                this.busy = true;
                break;
            }
            case 12: {
                this.animIndex = 5;
                this.busy = true;
                break;
            }
            case 13: {
                this.animIndex = 6;
                this.busy = true;
                break;
            }
        }
        // Stored last, after the early returns, so a refused request never changes state.
        this.state = newState;
    }

    // A negative nextState loops the animation; otherwise the state changes once it ends
    private final void advanceFrame(int nextState) {
        // Only -1 wraps the row: with frameOrder row {0,1,2}, calls show 0, 1 and 2, then subFrame
        // 3 reaches the length and the row restarts at 0. Any other negative value returns and
        // keeps the last shown frame. A value of 0 or more calls setState, which zeroes frame and
        // subFrame again.
        if (this.subFrame >= AnimationData.frameOrder[this.spriteSet][this.animIndex].length) {
            if (nextState >= 0) {
                this.subFrame = 0;
                this.frame = AnimationData.frameOrder[this.spriteSet][this.animIndex][this.subFrame];
                this.setState((byte)nextState);
                return;
            }
            if (nextState != -1) return;
            this.subFrame = 0;
        }
        this.frame = AnimationData.frameOrder[this.spriteSet][this.animIndex][this.subFrame];
        ++this.subFrame;
    }

    /**
     * dx moves posX along the facing direction; dy is subtracted from posY in state 2 and added
     * in every other state.
     */
    public final void move(int dx, int dy) {
        this.loadSize();
        // In stage 3 the player cannot move once posX passes 12 unless that stage's mode is 2;
        // the size is still reloaded first.
        if (AnimationData.mode != 2 && AnimationData.stage == 3 && this.posX > 12) return;
        // Example in stage 3 from posX 0 with dx 6: posX goes 0, 6, 12, 18, after which posX > 12
        // refuses further moves until mode 2.
        if (!this.facingLeft) {
            this.posX += dx;
        } else {
            this.posX -= dx;
        }
        if (this.state == 2) {
            this.posY -= dy;
            return;
        }
        this.posY += dy;
    }

    /**
     * Runs every tick before the state step. Every path for stages -1, 3 and 4 returns early, so
     * the backdrop scroll at the end is reached only in stages 0-2 while no hold applies, or for
     * other stage values.
     */
    public final void updateStage() {
        // These clamps apply in every stage before any stage logic: posY to 140..215, posX to at
        // least 0.
        if (this.posY > 215) {
            this.posY = 215;
        }
        if (this.posY < 140) {
            this.posY = 140;
        }
        if (this.posX < 0) {
            this.posX = 0;
        }
        // The intro script is keyed on AnimationData.counter, raised once per tick before the
        // tests, so each step fires on the single tick the counter equals its value.
        if (AnimationData.stage == -1) {
            if (this.posX > 176) {
                this.posX = 176;
            }
            ++AnimationData.counter;
            if (AnimationData.counter == 20) {
                this.world.actors[0].setState(13);
                this.world.actors[1].setState(13);
                this.world.actors[2].setState(13);
                this.world.actors[3].setState(13);
                this.world.actors[4].setState(13);
                this.world.actors[5].setState(13);
            }
            if (AnimationData.counter == 40) {
                this.world.actors[0].setState(9);
            }
            if (AnimationData.counter == 70) {
                this.world.actors[0].setState(10);
            }
            if (AnimationData.counter == 90) {
                AnimationData.briefingIndex = 0;
                GameMIDlet.screen.changeState((byte)12);
            }
            if (AnimationData.counter == 93) {
                AnimationData.briefingIndex = 1;
                GameMIDlet.screen.changeState((byte)12);
            }
            if (AnimationData.counter == 96) {
                AnimationData.briefingIndex = 2;
                GameMIDlet.screen.changeState((byte)12);
            }
            if (AnimationData.counter == 99) {
                // Actors 0-5 get the same change here, and index 6 is used below, so the intro
                // needs at least seven actors.
                int i = 0;
                while (i < 6) {
                    this.world.actors[i].facingRight = false;
                    this.world.actors[i].setState(12);
                    ++i;
                }
            }
            if (AnimationData.counter == 130) {
                AnimationData.briefingIndex = 3;
                GameMIDlet.screen.changeState((byte)12);
                int i = 0;
                while (i < 6) {
                    this.world.actors[i].dead = true;
                    ++i;
                }
            }
            if (AnimationData.counter == 132) {
                AnimationData.briefingIndex = 4;
                GameMIDlet.screen.changeState((byte)12);
            }
            if (AnimationData.counter == 133) {
                AnimationData.briefingIndex = 5;
                GameMIDlet.screen.changeState((byte)12);
            }
            // setState(11) takes effect because counter already equals 140, so the below-140 guard
            // in setState no longer applies.
            if (AnimationData.counter == 140) {
                this.setState((byte)11);
                this.world.actors[6].reset((short)140, (short)180, (short)0, (short)150, (short)240, (short)0);
            }
            // This check runs from the first tick, not only after actor 6 is reset at step 140.
            // Jumping to 6000 moves past every scripted step, and the counter then needs 1000 more
            // ticks to reach 7000.
            if (AnimationData.counter < 5000 && this.world.actors[6].hitPoints < 1) {
                AnimationData.counter = 6000;
                GameMIDlet.screen.changeState((byte)11);
            }
            // 7000 is reached only after the jump to 6000. Going back to 150 lands past the
            // step-140 event, so the scripted steps do not replay. Actor 6 is reset again, and a
            // new defeat can repeat the jump.
            if (AnimationData.counter != 7000) return;
            AnimationData.briefingIndex = 8;
            GameMIDlet.screen.changeState((byte)12);
            AnimationData.counter = 150;
            this.world.actors[6].reset((short)140, (short)180, (short)0, (short)150, (short)240, (short)0);
            return;
        }
        // Levels 0-2: the view is held until the current wave is cleared, then the next wave spawns
        if (AnimationData.stage == 0) {
            // Mode 0 caps posX at score until allClearedUpTo passes for score + 20; stages 1 and
            // 2 use score for both.
            if (AnimationData.mode == 0 && !this.world.allClearedUpTo(this.score + 20)) {
                if (this.posX <= this.score) return;
                this.posX = this.score;
                return;
            }
            // A wave opens once posX is more than 100 past score and no more than 9 past
            // viewWidth + scrollX; score then moves up to posX.
            if (this.posX > this.score + 100 && AnimationData.mode == 0 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                // Example: score 176, scrollX 100, viewWidth 176, posX 280: 280 > 276 and 176 +
                // 100 - 280 = -4 > -10. score becomes 280, actor 2 spawns at x 185 and actor 1 at
                // 356, and the next check holds posX in 180..356 until allClearedUpTo(356) passes.
                this.score = this.posX;
                AnimationData.mode = 1;
                // Spawn x values are score - scrollX plus an offset, the same base as the hold
                // window; the last two arguments lie 20 beyond the window's right and left edges.
                this.world.actors[2].reset((short)(this.score - Background.scrollX + 5), (short)150, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[1].reset((short)(this.score - Background.scrollX + 176), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            // These ifs run in sequence, so the tick that opens a wave also applies that wave's
            // hold at once. While held, posX stays in the 176-wide window that starts at score -
            // scrollX.
            if (AnimationData.mode == 1 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            // The next wave can only open after the previous one is cleared, because the held
            // branch above returns until then.
            if (this.posX > this.score + 100 && AnimationData.mode == 1 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 2;
                this.world.actors[1].reset((short)(this.score - Background.scrollX + 30), (short)160, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[3].reset((short)(this.score - Background.scrollX + 6), (short)170, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[0].reset((short)(this.score - Background.scrollX + 180), (short)140, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 2 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            if (this.posX > this.score + 100 && AnimationData.mode == 2 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 3;
                this.world.actors[4].reset((short)(this.score - Background.scrollX + 130), (short)160, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[3].reset((short)(this.score - Background.scrollX + 5), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[1].reset((short)(this.score - Background.scrollX + 5), (short)160, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[2].reset((short)(this.score - Background.scrollX + 130), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 3 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            // After the third wave is cleared the stage ends with screen state 6 and a paused
            // world; nothing here moves mode past 3, so this repeats on each later tick.
            if (AnimationData.mode == 3) {
                GameMIDlet.screen.changeState((byte)6);
                this.world.paused = true;
                return;
            }
        }
        // Same four-mode pattern as stage 0, with its own spawn positions.
        if (AnimationData.stage == 1) {
            if (AnimationData.mode == 0 && !this.world.allClearedUpTo(this.score)) {
                if (this.posX <= this.score) return;
                this.posX = this.score;
                return;
            }
            if (this.posX > this.score + 100 && AnimationData.mode == 0 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 1;
                this.world.actors[1].reset((short)(this.score - Background.scrollX + 5), (short)160, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[2].reset((short)(this.score - Background.scrollX + 170), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 1 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            if (this.posX > this.score + 100 && AnimationData.mode == 1 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 2;
                this.world.actors[0].reset((short)(this.score - Background.scrollX + 5), (short)140, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[2].reset((short)(this.score - Background.scrollX + 5), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[1].reset((short)(this.score - Background.scrollX + 170), (short)150, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 2 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            if (this.posX > this.score + 100 && AnimationData.mode == 2 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 3;
                this.world.actors[3].reset((short)(this.score - Background.scrollX + 170), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[1].reset((short)(this.score - Background.scrollX + 5), (short)150, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[0].reset((short)(this.score - Background.scrollX + 5), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 3 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            if (AnimationData.mode == 3) {
                GameMIDlet.screen.changeState((byte)6);
                this.world.paused = true;
                return;
            }
        }
        // Same pattern again; actor 5 spawns with 250 where the others pass 150, and the last wave
        // is actor 6 alone, with 350.
        if (AnimationData.stage == 2) {
            if (AnimationData.mode == 0 && !this.world.allClearedUpTo(this.score)) {
                if (this.posX <= this.score) return;
                this.posX = this.score;
                return;
            }
            if (this.posX > this.score + 100 && AnimationData.mode == 0 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 1;
                this.world.actors[5].reset((short)(this.score - Background.scrollX + 2), (short)150, (short)0, (short)250, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[2].reset((short)(this.score - Background.scrollX + 170), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 1 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            if (this.posX > this.score + 100 && AnimationData.mode == 1 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 2;
                this.world.actors[5].reset((short)(this.score - Background.scrollX + 5), (short)170, (short)0, (short)250, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[2].reset((short)(this.score - Background.scrollX + 5), (short)200, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
                this.world.actors[3].reset((short)(this.score - Background.scrollX + 170), (short)140, (short)0, (short)150, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 2 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            if (this.posX > this.score + 100 && AnimationData.mode == 2 && Background.viewWidth + Background.scrollX - this.posX > -10) {
                this.score = this.posX;
                AnimationData.mode = 3;
                this.world.actors[6].reset((short)(this.score - Background.scrollX + 10), (short)200, (short)0, (short)350, (short)(176 + this.score - Background.scrollX + 20), (short)(this.score - Background.scrollX - 20));
            }
            if (AnimationData.mode == 3 && !this.world.allClearedUpTo(176 + this.score - Background.scrollX)) {
                if (this.posX > 176 + this.score - Background.scrollX) {
                    this.posX = 176 + this.score - Background.scrollX;
                }
                if (this.posX >= this.score - Background.scrollX) return;
                this.posX = this.score - Background.scrollX;
                return;
            }
            if (AnimationData.mode == 3) {
                GameMIDlet.screen.changeState((byte)6);
                this.world.paused = true;
                return;
            }
        }
        // Stage 3 cycles rounds through modes 0-4. posX > 10 starts a round, so walking right from
        // the reset position 0 in steps of 6 starts one when posX reaches 12.
        if (AnimationData.stage == 3) {
            if (this.posX > 176) {
                this.posX = 176;
            }
            if (AnimationData.mode == 0 && this.posX > 10) {
                this.world.newRound();
                ++AnimationData.mode;
                return;
            }
            if (AnimationData.mode == 1) {
                // Every 10 ticks all six sprites go back to their own image and the sprite at
                // ranks[step] shows image 6. Steps 0-5 highlight in turn, step 6 shows none, and
                // at 7 (70 ticks in) mode 2 begins.
                if (this.world.blinkTimer == 0) {
                    int i = 0;
                    while (i < 6) {
                        this.world.sprites[i].imageIndex = i;
                        ++i;
                    }
                    if (this.world.step < 6) {
                        this.world.sprites[this.world.ranks[this.world.step]].imageIndex = 6;
                    }
                }
                ++this.world.blinkTimer;
                if (this.world.blinkTimer == 10) {
                    this.world.blinkTimer = 0;
                    ++this.world.step;
                }
                if (this.world.step != 7) return;
                this.world.step = 0;
                AnimationData.mode = 2;
                return;
            }
            // Mode 3 ends the stage after 10 ticks counted in world.clearTimer; mode 2 has no step
            // here.
            if (AnimationData.mode == 3) {
                // Screen state 6 is requested only on the tick when clearTimer equals 10.
                ++this.world.clearTimer;
                if (this.world.clearTimer != 10) return;
                GameMIDlet.screen.changeState((byte)6);
                this.world.paused = true;
                return;
            }
            // Mode 4 waits 30 ticks, then returns to mode 0 with roundResult cleared, so the next
            // posX > 10 check starts another round.
            if (AnimationData.mode != 4) return;
            ++this.world.tickCount;
            if (this.world.tickCount != 30) return;
            this.world.tickCount = 0;
            AnimationData.mode = 0;
            this.world.roundResult = 0;
            return;
        }
        if (AnimationData.stage == 4) {
            // posX is capped at score, which is 176 after reset; counter here counts ticks since
            // actor 0 was last sent to state 9.
            if (this.posX > this.score) {
                this.posX = this.score;
            }
            ++AnimationData.counter;
            // Once actor 0 is at or below 0 hit points, nothing further runs for this stage.
            if (this.world.actors[0].hitPoints <= 0) return;
            // Past 100 ticks, each tick draws a number and succeeds when nextInt() % 10 lies in
            // -2..2; a success resets the counter and sends actor 0 to state 9.
            if (AnimationData.counter > 100 && Math.abs(this.world.random.nextInt() % 10) < 3) {
                AnimationData.counter = 0;
                this.world.actors[0].setState(9);
                return;
            }
            // From tick 61 a separate draw can send actor 0 to state 10 without resetting the
            // counter; past tick 100 this second draw runs only when the first fails.
            if (AnimationData.counter <= 60) return;
            if (Math.abs(this.world.random.nextInt() % 10) >= 3) return;
            this.world.actors[0].setState(10);
            return;
        }
        // The backdrop follows the player's position and facing.
        this.world.backdrop.scrollTo(this.posX, this.posY, this.facingLeft);
    }

    public final void loadSize() {
        // Entries 2 and 3 of frame 0 in row 0, so the size does not follow the current animation.
        this.width = AnimationData.hitBoxes[this.spriteSet][0][2];
        this.height = AnimationData.hitBoxes[this.spriteSet][0][3];
    }

    // Each frame has five values: x offset, y offset, width, height and mirrored x offset
    public final void updateHitbox() {
        // Frame n uses entries 5n to 5n + 4, for example entries 10-14 for frame 2. An exception,
        // such as an index past the end of the row, stops the update where it happened: fields
        // already written keep their new values and the rest keep their old ones.
        try {
            this.rectWidth = AnimationData.hitBoxes[this.spriteSet][this.animIndex][this.frame * 5 + 2];
            this.rectHeight = AnimationData.hitBoxes[this.spriteSet][this.animIndex][this.frame * 5 + 3];
            // Example: posX 50 with entries {-20, -40, 30, 20, 10} gives rectX 30 facing left and
            // 40 facing right, and rectY posY - 40.
            this.rectX = (short)(this.posX + AnimationData.hitBoxes[this.spriteSet][this.animIndex][this.frame * 5 + 0]);
            this.rectY = (short)(this.posY + AnimationData.hitBoxes[this.spriteSet][this.animIndex][this.frame * 5 + 1]);
            // Facing right, the box's left edge is posX minus the mirrored offset; results are
            // cut to short.
            if (this.facingLeft) return;
            this.rectX = (short)(this.posX - AnimationData.hitBoxes[this.spriteSet][this.animIndex][this.frame * 5 + 4]);
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    public final void attack() {
        // Actors are checked in index order, and the first one that qualifies is hit before the
        // method returns, so each call hits at most one actor.
        int i = 0;
        this.updateHitbox();
        while (i < this.world.actors.length) {
            if (!this.world.actors[i].dead) {
                // Refreshes the actor's width and height before they are used in the overlap test.
                this.world.actors[i].updateFrameSize();
                // A target counts only if it is in front of the player, its box overlaps, its posY is
                // within 14 of the player's and it is not attacking. Its box is centred on posX with
                // its width and spans its height above posY.
                if ((this.facingLeft && this.world.actors[i].posX < this.posX || !this.facingLeft && this.world.actors[i].posX > this.posX && !this.world.actors[i].dead) && SpriteTable.intersects(this.rectX, this.rectY, this.rectWidth, this.rectHeight, this.world.actors[i].posX - (this.world.actors[i].width >> 1), this.world.actors[i].posY - this.world.actors[i].height, this.world.actors[i].width, this.world.actors[i].height) && Math.abs(this.posY - this.world.actors[i].posY) < 15 && !this.world.actors[i].attacking) {
                    // Types 1, 2, 4, 7, 8, 9 and 10 map to selectedIndex 0-6; any other type
                    // leaves the previous value.
                    if (this.world.actors[i].type == 1) {
                        this.world.selectedIndex = 0;
                    }
                    if (this.world.actors[i].type == 2) {
                        this.world.selectedIndex = 1;
                    }
                    if (this.world.actors[i].type == 4) {
                        this.world.selectedIndex = 2;
                    }
                    if (this.world.actors[i].type == 7) {
                        this.world.selectedIndex = 3;
                    }
                    if (this.world.actors[i].type == 8) {
                        this.world.selectedIndex = 4;
                    }
                    if (this.world.actors[i].type == 9) {
                        this.world.selectedIndex = 5;
                    }
                    if (this.world.actors[i].type == 10) {
                        this.world.selectedIndex = 6;
                    }
                    // meter takes the target's hit points as they are before this hit's state
                    // change.
                    this.world.meter = this.world.actors[i].hitPoints;
                    // Hits 1 to 4 of a streak send the target to state 5 and raise the streak.
                    // When the streak is already above 3 in state 5, the fifth hit sends it to
                    // state 6 instead and restarts the streak.
                    if (this.state == 5 && this.playerHitStreak > 3) {
                        this.world.actors[i].setState(6);
                        this.playerHitStreak = 0;
                        this.playerHitTimer = 0;
                        return;
                    }
                    this.world.actors[i].setState(5);
                    this.playerHitTimer = 0;
                    ++this.playerHitStreak;
                    return;
                }
            }
            ++i;
        }
    }

    // Returns true when the player stands inside the "(x-y-w-h)" area of a stage script entry;
    // 's' marks a one-shot entry, 'b' an actor condition and '@' the event value to store
    public final boolean checkTriggers(int index) {
        // stageEntry is the array stored in AnimationData.stageScripts itself, so nulling a
        // one-shot entry removes it for every later call.
        String[] stageEntry = AnimationData.stageScripts[index];
        int i = 0;
        while (i < stageEntry.length) {
            int part;
            int start;
            String entry;
            // Null entries, which are one-shot entries already used, are skipped.
            if ((entry = stageEntry[i]) != null) {
                int singleShot = 0;
                String rect = null;
                int actorIndex = -1;
                int value = -1;
                boolean condition = false;
                int j = 0;
                while (j < entry.length()) {
                    char ch;
                    // '(' copies everything up to the next ')' into rect and resumes after it, so
                    // letters inside the area are never read as markers; with no ')', charAt runs
                    // past the end and throws.
                    if ((ch = entry.charAt(j)) == '(') {
                        start = j;
                        while (entry.charAt(j) != ')') {
                            ++j;
                        }
                        rect = entry.substring(start + 1, j);
                        ++j;
                        continue;
                    }
                    // Any 's' outside the parentheses marks the entry as one-shot, wherever it
                    // appears.
                    if (ch == 's') {
                        singleShot = 1;
                        ++j;
                        continue;
                    }
                    if (ch == 'b') {
                        // "by" sets condition, so that entry matches only while the actor is dead.
                        condition = entry.charAt(j + 1) == 'y';
                        if (condition) {
                            ++j;
                        }
                        start = j++;
                        // The character right after 'b' (or "by") is taken without a digit check,
                        // and each further digit is peeked at j + 1, so the number must be followed
                        // by at least one more character; "b12@3" reads actor 12 and then value 3.
                        while (entry.charAt(j + 1) <= '9' && entry.charAt(j + 1) >= '0') {
                            ++j;
                        }
                        actorIndex = Integer.parseInt(entry.substring(start + 1, j + 1));
                        ++j;
                        continue;
                    }
                    if (ch == '@') {
                        // Everything after '@' is parsed as the value, so '@' has to come last;
                        // the scan then walks over those digits, which match no branch.
                        value = Integer.parseInt(entry.substring(j + 1, entry.length()));
                        ++j;
                        continue;
                    }
                    ++j;
                }
                // With condition left false, an entry carrying an actor number only matches while
                // that actor is not dead. An entry without one always goes on to the area test,
                // and every entry reaching here needs a "(...)" part, or rect is still null.
                if (actorIndex == -1 || this.world.actors[actorIndex].dead == condition) {
                    // Example: "100-0-50-20" stores 100, 0 and 50 at each '-', and the last field
                    // 20 when k reaches the final character; more than three '-' would index past
                    // the four-slot array.
                    int[] bounds = new int[4];
                    start = 0;
                    part = 0;
                    int k = 0;
                    while (k < rect.length()) {
                        char ch;
                        if ((ch = rect.charAt(k)) == '-') {
                            bounds[part] = Integer.parseInt(rect.substring(start, k));
                            start = k + 1;
                            ++part;
                        } else if (k == rect.length() - 1) {
                            bounds[part] = Integer.parseInt(rect.substring(start, rect.length()));
                        }
                        ++k;
                    }
                    // Only the first and third fields (x and width) are tested, with strict
                    // bounds: "(100-0-50-20)" matches posX 101 to 149. The other two fields are
                    // parsed but not used, and since '-' separates fields, none can be written
                    // negative.
                    if (this.posX > bounds[0] && this.posX < bounds[0] + bounds[2]) {
                        // The first matching entry wins, and eventId becomes -1 when the entry has
                        // no '@'. An entry without 's' stays and matches again on each call while
                        // posX stays in range, so update requests screen state 7 on each of those
                        // ticks.
                        AnimationData.eventId = value;
                        if (singleShot != 0) {
                            stageEntry[i] = null;
                        }
                        return true;
                    }
                }
            }
            ++i;
        }
        // No match leaves AnimationData.eventId unchanged.
        return false;
    }

    /**
     * Each effect is {sprite set, x, y, flip flag}, drawn with
     * animation 0 at the player's frame % 3. The second position moves +4 on even player frames
     * and -4 on odd ones.
     */
    public final void drawEffects(Graphics graphics) {
        if (this.effects.isEmpty()) {
            return;
        }
        int i = 0;
        // Effects have no frame counter of their own and reuse the player's frame, so they stop
        // changing whenever the player's frame does; array[3] > 0 selects the flipped draw.
        while (i < this.effects.size()) {
            int[] array;
            if (this.frame % 2 == 0) {
                array = (int[])this.effects.elementAt(i);
                SpriteTable.drawSprites(graphics, array[0], 0, this.frame % 3, array[1], array[2] + 4, array[3] > 0);
            } else {
                array = (int[])this.effects.elementAt(i);
                SpriteTable.drawSprites(graphics, array[0], 0, this.frame % 3, array[1], array[2] - 4, array[3] > 0);
            }
            ++i;
        }
    }
}
