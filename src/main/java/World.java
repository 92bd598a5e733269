/*
 * Holds the player, backdrop, actors and sprites of the current AnimationData.stage and drives
 * them frame by frame. reset builds what the stage needs, release advances each object one tick,
 * and paint draws the HUD and the scene over the backdrop. Outside stage 3, paint orders the
 * drawing by posY: it collects depths into drawOrder, sorts them, and on each depth draws the
 * objects whose posY matches it. Stage 3 instead draws fixed cuts of a sheet, then its sprites and
 * the player. newRound seeds six distinct random values and ranks them. reset must run before
 * paint or release, because player, backdrop and actors start out null.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class World {
    
    // Player
    public Player player;
    
    /**
     * Created once, by the first reset. paint draws it first, so everything else is drawn over it.
     */
    public Background backdrop;
    
    /**
     * Rebuilt by createActors for each stage except 3. Entries flagged dead stay in the array, but
     * drawing, updating and allClearedUpTo skip them.
     */
    public Actor[] actors;
    
    /**
     * reset sets this to null for stage 0. Stage 3 gets six visible sprites and the other stages
     * get four hidden ones, so code that indexes it must allow for null.
     */
    public Sprite[] sprites;
    
    /**
     * Twenty-six depth slots, all -1 between frames. paint writes posY values into the slots from
     * drawIndex on, sorts them ascending, then sets every slot back to -1.
     */
    public int[] drawOrder = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, };
    
    /**
     * The next free slot in drawOrder. It grows during paint and only release sets it back to 0,
     * so each paint must be preceded by a release.
     */
    public int drawIndex;
    
    public Random random;
    
    /**
     * -1 hides the meter, the meter border and the icon in paintHud. Values 0..6 choose the meter
     * divisor and which icon cell is shown.
     */
    public int selectedIndex;
    
    /**
     * Scaled into a bar up to 50 pixels wide. For example, meter 75 with selectedIndex 0 gives
     * 50*75/150 = 25 pixels, while with selectedIndex 2 it gives 50*75/450 = 8.
     */
    public int meter;
    
    /**
     * Six values filled by newRound, each different from the others at the time it is drawn.
     */
    public int[] randomValues;
    
    /**
     * ranks[i] counts how many of the other randomValues are greater, so 0 marks the largest
     * value.
     */
    public int[] ranks;
    
    public int blinkTimer;
    
    public int step;
    
    public boolean paused;
    
    public int roundsWon;
    
    public int tickCount;
    
    public int roundResult;
    
    public int clearTimer;
    
    // //////// CONSTRUCTORS //////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////
    
    public World() {
        // player, backdrop, actors and sprites stay null until the first reset.
        drawIndex = 0;
        random = new Random();
        selectedIndex = -1;
        // Six entries, matching the fixed loops of 6 in newRound and randomUnique. They start at
        // 0.
        randomValues = new int[6];
        ranks = new int[6];
        tickCount = 0;
        roundResult = 0;
    }
    
    public final void reset() {
        // These shared statics are cleared on every reset, not only the first one.
        AnimationData.mode = 0;
        selectedIndex = -1;
        AnimationData.textIndex = 0;
        // player is null only before the first reset, so AnimationData loading and the Background/Player
        // construction run once. They run in this order.
        if (this.player == null) {
            AnimationData.loadSprites();
            AnimationData.initFrameOrder();
            AnimationData.computeHitBoxes();
            this.backdrop = new Background(this);
            this.player = new Player(this);
            
        }
        
        // Each stage rebuilds its own mix. Stage 0 drops sprites, stage 1 keeps the
        // current sprites, and stage 3 keeps the current actors. Any other value rebuilds nothing
        // beyond the shared resets.
        if (AnimationData.stage == -1) {
            // Stage -1 builds both actors and sprites. Because the stage is not 3, createSprites
            // gives four hidden sprites.
            this.paused = false;
            this.backdrop.reset();
            this.player.reset();
            this.createActors();
            this.createSprites();
            
        }
        
        if (AnimationData.stage == 0) {
            
            this.paused = false;
            this.backdrop.reset();
            this.player.reset();
            this.createActors();
            this.sprites = null;
            
        }
        
        if (AnimationData.stage == 1) {
            
            this.paused = false;
            this.backdrop.reset();
            this.player.reset();
            this.createActors();
            
        }
        
        // Stages 2 and 4 run the same steps as -1. The difference lies in the rows createActors
        // picks for each stage.
        if (AnimationData.stage == 2) {
            
            this.paused = false;
            this.backdrop.reset();
            this.player.reset();
            this.createActors();
            this.createSprites();
            
        }
        
        // createActors is not called here, so actors keep whatever the previous stage left.
        // Stage-3 paint and release do not touch actors, but the array must still hold actors
        // before any later stage reads it.
        if (AnimationData.stage == 3) {
            
            this.paused = false;
            this.backdrop.reset();
            this.player.reset();
            this.createSprites();
            
        }
        
        if (AnimationData.stage == 4) {
            
            this.paused = false;
            this.backdrop.reset();
            this.player.reset();
            this.createActors();
            this.createSprites();
            
        }
    }
    
    /**
     * Depends on reset having created backdrop and player, and on release having rewound drawIndex
     * since the last paint.
     */
    public final void paint(final Graphics g) {
        
        this.backdrop.paint(g);
        // Stage 3 shows no HUD, so no health, power or meter bars are drawn.
        if (AnimationData.stage != 3) {
            this.paintHud(g);
            
        }
        
        if (AnimationData.stage == 3) {
            // roundsWon 0..3 is how many of the three 37-wide slots at x 35/80/125 show the 42-high
            // cut drawn at y -33 instead of the 30-high cut. Phase 2 switches the first two.
            if (this.roundsWon == 0) {
                g.setClip(35, 18, 37, 30);
                g.drawImage(AnimationData.sprites[13], 35, 18, 0);
                
                g.setClip(80, 18, 37, 30);
                g.drawImage(AnimationData.sprites[13], 80, 18, 0);
                
                g.setClip(125, 18, 37, 30);
                g.drawImage(AnimationData.sprites[13], 125, 18, 0);
            } else if (this.roundsWon == 1) {
                g.setClip(37, 0, 37, 42);
                g.drawImage(AnimationData.sprites[13], 37, -33, 0);
                
                g.setClip(80, 18, 37, 30);
                g.drawImage(AnimationData.sprites[13], 80, 18, 0);
                
                g.setClip(125, 18, 37, 30);
                g.drawImage(AnimationData.sprites[13], 125, 18, 0);
            } else if (this.roundsWon == 2) {
                g.setClip(37, 0, 37, 42);
                g.drawImage(AnimationData.sprites[13], 37, -33, 0);
                
                g.setClip(80, 0, 37, 42);
                g.drawImage(AnimationData.sprites[13], 80, -33, 0);
                
                g.setClip(125, 18, 37, 30);
                g.drawImage(AnimationData.sprites[13], 125, 18, 0);
            } else if (this.roundsWon == 3) {
                g.setClip(37, 0, 37, 42);
                g.drawImage(AnimationData.sprites[13], 37, -33, 0);
                
                g.setClip(80, 0, 37, 42);
                g.drawImage(AnimationData.sprites[13], 80, -33, 0);
                
                g.setClip(125, 0, 37, 42);
                g.drawImage(AnimationData.sprites[13], 125, -33, 0);
            }
            // roundResult 1 (round won) or 2 (mistake) picks which part of the sheet fills the
            // 79x73 window at (50,55). 0 draws nothing there.
            if (this.roundResult == 1) {
                g.setClip(50, 55, 79, 73);
                g.drawImage(AnimationData.sprites[13], 13, 55, 0);
                
            }
            
            else if (this.roundResult == 2) {
                g.setClip(50, 55, 79, 73);
                g.drawImage(AnimationData.sprites[13], -65, 55, 0);
            }
            
            // The cuts above leave the clip on their last window; widen it again.
            g.setClip(0, 0, 220, 220);
            // In stage 3 there is no depth sort. Sprites are drawn in index order and the player
            // is drawn last, over all of them. sprites is non-null here because reset built it for
            // stage 3.
            for (int i = 0; i < this.sprites.length; i++) {
                this.sprites[i].draw(g);
            }
            
            this.player.draw(g);
            
            return;
        }
        
        // load the player depth
        this.drawOrder[this.drawIndex] = this.player.posY;
        this.drawIndex++;
        
        // load the Actor(actors) depth
        for (int i = 0; i < this.actors.length; i++) {
            this.drawOrder[this.drawIndex] = this.actors[i].posY;
            this.drawIndex++;
        }
        
        // load the sprites depth
        if (this.sprites != null) {
            for (int i = 0; i < this.sprites.length; i++) {
                this.drawOrder[this.drawIndex] = this.sprites[i].posY;
                this.drawIndex++;
                
            }
        }
        
        // The sort is ascending, so smaller posY values are drawn first. For example, with the
        // player at 180 and an actor at 200, the actor is drawn later and overlaps the player.
        this.sortDrawOrder(this.drawOrder);
        
        // Each object is painted on the pass whose depth equals its posY. At equal depth, actors
        // go first, then sprites, then the player, so the player ends up on top.
        for (int i = 0; i < this.drawOrder.length; i++) {
            // draw actors in respect to the depth
            for (int j = 0; j < this.actors.length; j++) {
                // Dead actors still add their posY to drawOrder, but they are never drawn.
                if (this.actors[j].posY == this.drawOrder[i] &&
                        !this.actors[j].dead) {
                    this.actors[j].render(g);
                }
            }
            
            // draw sprites in respect to the depth
            if (this.sprites != null) {
                for (int j = 0; j < this.sprites.length; j++) {
                    if (this.sprites[j].posY == this.drawOrder[i]) {
                        this.sprites[j].draw(g);
                    }
                                        
                }
            }
            // draw the player in respect to the depth
            if (this.player.posY == this.drawOrder[i]) {
                this.player.draw(g);
            }
        }
        
        // reset the array
        for (int i = 0; i < this.drawOrder.length; i++) {
            this.drawOrder[i] = -1;
        }
        
    }
    
    /**
     * Advances one frame in a fixed order: first the player, then every sprite, then each live
     * actor.
     */
    public final void release() {
        // Rewinds the depth slot counter so the next paint fills drawOrder from slot 0. Outside
        // stage 3 a paint writes at most 1 + 7 actors + 4 sprites = 12 of the 26 slots.
        this.drawIndex = 0;
        
        // update the player
        this.player.update();
        
        // update the sprites
        if (this.sprites != null) {
            // Null in stage 0, where reset drops the sprites.
            for (int j = 0; j < this.sprites.length; j++) {
                this.sprites[j].update();
            }
        }
        
        // skip actors update in stage 3
        if (AnimationData.stage != 3) {
            // update actors
            for (int i = 0; i < this.actors.length; i++) {
                // A dead actor is not updated, so it stays as it is until createActors replaces
                // the array.
                if (!this.actors[i].dead) {
                    this.actors[i].update();
                }
            }
        }
        
        // request garbage collection
        System.gc();
    }
    
    /**
     * Each stage branch drops the old array and builds a new one, one Actor per 13-value row,
     * which the Actor constructor reads. For stage 3, or any stage without a branch, actors are
     * left unchanged.
     */
    public final void createActors() {
        
        // Seven actors. Unlike the other stages, every actor here is also put into state 11.
        if (AnimationData.stage == -1) {
        	this.actors = null;
            
        	short[][] actorData = new short[7][];
            
            actorData[0] = new short[] { 4, 227, 171, 180, 3, 3, 0,
                    0, 250, 10, 3, 240, 5, };
            
            actorData[1] = new short[] { 2, 256, 145, 100, 3, 2, 0,
                    1, 250, 10, 7, 240, 5 };
            
            actorData[2] = new short[] { 2, 256, 202, 100, 3, 2, 0,
                    1, 250, 10, 7, 240, 5 };
            
            actorData[3] = new short[] { 8, 199, 202, 180, 3, 2, 0,
                    0, 250, 10, 4, 240, 5, };
            
            actorData[4] = new short[] { 8, 199, 145, 180, 3, 2, 0,
                    0, 250, 10, 4, 240, 5, };
            
            actorData[5] = new short[] { 10, 181, 165, 180, 3, 2, 0,
                    2, 250, 10, 4, 240, 5 };
            
            actorData[6] = new short[] { 1, 220, 171, 180, 4, 2, 0,
                    0, 150, 5, 3, 240, 5, };
            
            this.actors = new Actor[actorData.length];
            
            // Every actor in this stage is put into state 11. Actor 6 starts dead, so only actors
            // 0..5 are drawn and updated.
            for (int i = 0; i < actorData.length; i++) {
                this.actors[i] = new Actor(this, actorData[i]);
                this.actors[i].setState(11);
            }
            
            this.actors[6].dead = true;
        }
        
        // Five actors are built, but four are flagged dead right after construction.
        if (AnimationData.stage == 0) {
        	this.actors = null;
            
        	final short[][] actorData = new short[5][];
            
            actorData[0] = new short[] { 2, 120, 200, 180, 3, 2, 0,
                    1, 150, 5, 4, 240, 5 };
            
            actorData[1] = new short[] { 1, 160, 200, 180, 4, 2, 0,
                    0, 150, 5, 4, 240, 5, };
            
            actorData[2] = new short[] { 7, 20, 200, 180, 3, 2, 0,
                    2, 150, 5, 4, 240, 5 };
            
            actorData[3] = new short[] { 2, 120, 200, 180, 3, 2, 0,
                    1, 150, 5, 4, 240, 5 };
            
            actorData[4] = new short[] { 1, 160, 200, 180, 4, 2, 0,
                    0, 150, 5, 4, 240, 5, };
            
            this.actors = new Actor[actorData.length];
            
            this.actors[0] = new Actor(this, actorData[0]);
            this.actors[1] = new Actor(this, actorData[1]);
            this.actors[2] = new Actor(this, actorData[2]);
            this.actors[3] = new Actor(this, actorData[3]);
            this.actors[4] = new Actor(this, actorData[4]);
            
            // Dead actors are skipped by paint, release and allClearedUpTo, so only actor 1 is
            // live here.
            this.actors[0].dead = true;
            this.actors[2].dead = true;
            this.actors[3].dead = true;
            this.actors[4].dead = true;
            
        }
        
        // These rows match stage 0 except for the last two values and the extra fourth actor.
        if (AnimationData.stage == 1) {
        	this.actors = null;
            
        	final short[][] actorData = new short[4][];
            
            actorData[0] = new short[] { 2, 120, 200, 180, 3, 2, 0,
                    1, 150, 5, 4, 260, -25 };
            
            actorData[1] = new short[] { 1, 160, 200, 180, 4, 2, 0,
                    0, 150, 5, 4, 260, -20 };
            
            actorData[2] = new short[] { 7, 20, 200, 180, 3, 2, 0,
                    2, 150, 5, 4, 260, -20 };
            
            actorData[3] = new short[] { 8, 20, 200, 180, 3, 2, 0,
                    0, 150, 5, 4, 260, -20 };
            
            this.actors = new Actor[actorData.length];
            
            this.actors[0] = new Actor(this, actorData[0]);
            this.actors[1] = new Actor(this, actorData[1]);
            this.actors[2] = new Actor(this, actorData[2]);
            this.actors[3] = new Actor(this, actorData[3]);
            
            // Only actors 1 and 2 start live.
            this.actors[0].dead = true;
            this.actors[3].dead = true;
            
        }
        
        // Seven actors, of which five are flagged dead.
        if (AnimationData.stage == 2) {
        	this.actors = null;
            
        	final short[][] actorData = new short[7][];
            
            actorData[0] = new short[] { 2, 120, 200, 180, 3, 2, 0,
                    1, 150, 5, 3, 240, 5 };
            
            actorData[1] = new short[] { 1, 160, 200, 180, 4, 2, 0,
                    0, 150, 5, 3, 240, 5, };
            
            actorData[2] = new short[] { 7, 20, 200, 180, 3, 2, 0,
                    2, 150, 5, 4, 260, -20 };
            
            actorData[3] = new short[] { 8, 20, 200, 180, 3, 2, 0,
                    0, 150, 5, 4, 260, -20 };
            
            actorData[4] = new short[] { 9, 20, 200, 180, 3, 2, 0,
                    2, 150, 5, 4, 260, -20 };
            
            actorData[5] = new short[] { 10, 20, 200, 180, 3, 2, 0,
                    2, 250, 5, 4, 260, -20 };
            
            actorData[6] = new short[] { 4, 20, 200, 180, 3, 3, 0,
                    0, 450, 5, 4, 260, -20 };
            
            this.actors = new Actor[actorData.length];
            
            this.actors[0] = new Actor(this, actorData[0]);
            this.actors[1] = new Actor(this, actorData[1]);
            this.actors[2] = new Actor(this, actorData[2]);
            this.actors[3] = new Actor(this, actorData[3]);
            this.actors[4] = new Actor(this, actorData[4]);
            this.actors[5] = new Actor(this, actorData[5]);
            this.actors[6] = new Actor(this, actorData[6]);
            
            // Only actors 0 and 3 start live.
            this.actors[1].dead = true;
            this.actors[2].dead = true;
            this.actors[4].dead = true;
            this.actors[5].dead = true;
            this.actors[6].dead = true;
            
        }
        
        // A single actor, which stays live.
        if (AnimationData.stage == 4) {
        	this.actors = null;
            
        	final short[][] actorData = new short[1][];
            
            actorData[0] = new short[] { 4, 120, 200, 180, 3, 3, 0,
                    0, 450, 8, 3, 240, 5, };
            
            this.actors = new Actor[actorData.length];
            
            this.actors[0] = new Actor(this, actorData[0]);
        }
        
    }
    
    /**
     * Stage 3 gets six visible sprites and returns early. Every other stage falls through to four
     * hidden ones.
     */
    public final void createSprites() {
        
        if (AnimationData.stage == 3) {
        	this.sprites = null;
        	final int HEIGHT = 250;
            final int FRAMETIME = 7;
        	// The six rows differ only in their third and fourth values.
        	final short[][] spriteData = new short[6][];
            spriteData[0] =
                    new short[] { 1, 11, 47, 156, HEIGHT, FRAMETIME, 5, 0 };
            
            spriteData[1] =
                    new short[] { 1, 11, 97, 156, HEIGHT, FRAMETIME, 5, 0 };
            
            spriteData[2] =
                    new short[] { 1, 11, 149, 156, HEIGHT, FRAMETIME, 5, 0 };
            
            spriteData[3] =
                    new short[] { 1, 11, 47, 200, HEIGHT, FRAMETIME, 5, 0 };
            
            spriteData[4] =
                    new short[] { 1, 11, 97, 200, HEIGHT, FRAMETIME, 5, 0 };
            
            spriteData[5] =
                    new short[] { 1, 11, 149, 200, HEIGHT, FRAMETIME, 5, 0 };
            
            this.sprites = new Sprite[spriteData.length];
            
            for (int i = 0; i < this.sprites.length; i++) {
                this.sprites[i] = new Sprite(this, spriteData[i]);
                this.sprites[i].hidden = false;
            }
            return;
        }
        
        // Four identical hidden sprites. setupSprites places them and setSpritesActive shows them.
        // In stage 0, reset discards them again right away.
        this.sprites = null;
        final int HEIGHT = 250;
        final int FRAMETIME = 7;
        final short[][] spriteData = new short[4][];
        spriteData[0] =
                new short[] { 0, 5, 50, -50, HEIGHT, FRAMETIME, 5, 0 };
        
        spriteData[1] =
                new short[] { 0, 5, 50, -50, HEIGHT, FRAMETIME, 5, 0 };
        
        spriteData[2] =
                new short[] { 0, 5, 50, -50, HEIGHT, FRAMETIME, 5, 0 };
        
        spriteData[3] =
                new short[] { 0, 5, 50, -50, HEIGHT, FRAMETIME, 5, 0 };
        
        this.sprites = new Sprite[spriteData.length];
        
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i] = new Sprite(this, spriteData[i]);
            this.sprites[i].hidden = true;
            
        }
    }
    
    /**
     * Draws in the 220x220 screen space. Each bar is a filled rectangle with a border cut from the
     * sheet in AnimationData.sprites[11] drawn over it.
     */
    public final void paintHud(final Graphics g) {
        
        // --------------------------- health
        // bar--------------------------------------------
        g.setColor(0xFF0000);
        // The width is health*50/150 with integer division. For example, health 150 gives 50
        // pixels and 100 gives 33.
        g.fillRect(29 + 2, 11 + 2,
                this.player.health * 50 / 150, 4);
        
        // draw the health bar border
        
        g.setClip(24 + 2, 9 + 2, 60, 8);
        g.drawImage(AnimationData.sprites[11], 24 + 2, 9 + 2 - 35, 0);
        // Each clip/draw pair cuts one region out of the sheet AnimationData.sprites[11]. The clip is
        // restored to the full 220x220 screen afterwards so later drawing is not cut off.
        g.setClip(0, 0, 220, 220);
        
        // --------------------------- power
        // bar--------------------------------------------
        g.setColor(0, 0, 255);
        // The width is power/2. For example, power 100 gives 50 pixels, the same width as a full
        // health bar.
        g.fillRect(29 + 3, 11 + 10 + 1,
                this.player.power / 2, 4);
        
        // draw the power bar border
        
        g.setClip(24 + 2, 11 + 10, 60, 6);
        g.drawImage(AnimationData.sprites[11], 24 + 2 - 60, -14, 0);
        g.setClip(0, 0, 220, 220);
        
        // ////// draw the player icon
        g.setClip(-5, 0, 35, 35);
        g.drawImage(AnimationData.sprites[11], -5, 0, 0);
        g.setClip(0, 0, 220, 220);
        
        // Values outside 0..6 draw no meter fill, but they still draw the border and an icon cell.
        if (this.selectedIndex != -1) {
            g.setColor(0xFF0000);
            if (this.selectedIndex == 0) {
                g.fillRect(73 + 26, 18,
                        (50 * this.meter / 150), 4);
            }
            if (this.selectedIndex == 1) {
                g.fillRect(73 + 26, 18,
                        (50 * this.meter / 150), 4);
            }
            if (this.selectedIndex == 2) {
                g.fillRect(73 + 26, 18,
                        (50 * this.meter / 450), 4);
            }
            if (this.selectedIndex == 3) {
                g.fillRect(73 + 26, 18,
                        (50 * this.meter / 150), 4);
            }
            if (this.selectedIndex == 4) {
                g.fillRect(73 + 26, 18,
                        (50 * this.meter / 150), 4);
            }
            if (this.selectedIndex == 5) {
                g.fillRect(73 + 26, 18,
                        (50 * this.meter / 150), 4);
            }
            if (this.selectedIndex == 6) {
                g.fillRect(73 + 26, 18,
                        (50 * this.meter / 250), 4);
            }
            
            // draw the meter border
            
            g.setClip(76 + 18, 8 + 8, 60, 8);
            // Shifts the sheet so the border cut lands inside the 60x8 clip at (94,16).
            g.drawImage(AnimationData.sprites[11], 76 + 18, -19, 0);
            g.setClip(0, 0, 220, 220);
            
            // The sheet is drawn at x = 115 - 35*selectedIndex, so the 35-wide cell starting at
            // sheet x 35 + 35*selectedIndex appears in the clip at x 150. For example, index 2
            // draws at x 45 and shows sheet columns 105..139.
            g.setClip(132 + 18, 0, 45 - 10, 50 - 15);
            g.drawImage(AnimationData.sprites[11],
                    150 - (35 + this.selectedIndex * 35), 0, 0);
            g.setClip(0, 0, 220, 220);
        }
    }
    
    /**
     * True when every actor still alive has posX at or beyond x. Dead actors are ignored, and
     * an empty array gives true. Needs actors non-null.
     */
    public final boolean allClearedUpTo(final int x) {
        
        for (int i = 0; i < this.actors.length; i++) {
            if (this.actors[i].posX < x && !this.actors[i].dead) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Bubble sort into ascending order, in place. Each pass carries the largest remaining value to
     * the end, so the inner bound shrinks by i. The sort stops early after a pass with no swap.
     * Because it swaps only on strict less, equal depths keep their order.
     */
    public final void sortDrawOrder(final int[] array) {
        
        for (int i = 0, swapped = 1; i < array.length - 1 && swapped != 0; i++) {
            swapped = 0;
            for (int j = 0; j < (array.length - i - 1); j++) {
                
                if (array[j + 1] < array[j]) {
                    
                    this.swapDrawOrder(array, j + 1, j);
                    
                    swapped = 1;
                }
            }
        }
    }
    
    /**
     * Only drawOrder itself may be passed as a, because the value moved into a[i] is read from
     * this.drawOrder[j].
     */
    private void swapDrawOrder(final int[] a, final int i, final int j) {
        final int t = a[i];
        a[i] = this.drawOrder[j];
        a[j] = t;
    }
    
    /**
     * Needs sprites to be non-null. Sets hidden to the opposite of active on every sprite.
     */
    public final void setSpritesActive(final boolean active) {
        if (active) {
            for (int i = 0; i < this.sprites.length; i++) {
                this.sprites[i].hidden = false;
            }
        } else {
            for (int i = 0; i < this.sprites.length; i++) {
                this.sprites[i].hidden = true;
            }
        }
    }
    
    /**
     * Needs at least four sprites and places the first four at the same spot. screenX adds
     * Background.offset, so with posX 50 and an offset of -20, screenX is 30. The values are cast
     * to short, which keeps only the low 16 bits.
     */
    public final void setupSprites(final int posX, final int posY) {
        for (int i = 0; i < 4; i++) {
            this.sprites[i].posX = (short)posX;
            this.sprites[i].screenX =
                    (short)(posX + Background.offset);
            this.sprites[i].posY = (short)posY;
        }
        
        // Sprites 0 and 1 face right and sprites 2 and 3 face left. In each direction, one sprite
        // moves at speed 1 and the other at speed 2.
        this.sprites[0].facingRight = true;
        this.sprites[1].facingRight = true;
        this.sprites[2].facingRight = false;
        this.sprites[3].facingRight = false;
        
        this.sprites[0].moveSpeed = 1;
        this.sprites[1].moveSpeed = 2;
        this.sprites[2].moveSpeed = 1;
        this.sprites[3].moveSpeed = 2;
        
    }
    
    /**
     * Starts a round: clears the counters, moves the player to (0,280), then draws new values and
     * ranks them.
     */
    public final void newRound() {
        this.blinkTimer = 0;
        this.step = 0;
        
        this.player.posX = 0;
        this.player.posY = 280;
        
        // Slots are refilled in order. At slot i, the later slots still hold last round's values,
        // so a new value also avoids those.
        for (int i = 0; i < 6; i++) {
            this.randomValues[i] = this.randomUnique(i);
            this.ranks[i] = 0;
        }
        
        // rank = number of values greater than this one
        for (int i = 0; i < 6; i++) {
            // For example, with values 5, 9 and 1, the ranks are 1, 0 and 2. With all six values
            // distinct, the ranks are exactly 0..5.
            for (int j = 0; j < 6; j++) {
                if (i != j && this.randomValues[i] <
                        this.randomValues[j]) {
                    this.ranks[i]++;
                }
            }
        }
    }
    
    /**
     * Draws a value and, if it equals any other slot, draws again by recursion. Its own slot index
     * is ignored. Clashes among 32-bit values are rare, so the recursion almost never goes deeper
     * than one call.
     */
    public final int randomUnique(final int index) {
        final int val = this.random.nextInt();
        for (int i = 0; i < 6; i++) {
            if (val == this.randomValues[i] && index != i) {
                return this.randomUnique(index);
            }
        }
        
        return val;
    }

}
