/*
 * Runs one on-screen character that watches, chases, attacks, takes damage and dies around
 * `world.player`, driven by a per-tick state machine in `update`. `setState` is the only place
 * that changes `state`; each call picks a pose and clears `sequenceIndex`, `frame` and `timer`, so
 * every state starts its animation and counters from zero. `advanceSequence` steps frames through
 * `AnimationData.frameOrder`, and `moveBy` turns speeds into position changes relative to the
 * player. Shots live as `int[7]` entries in `projectiles`; `update` moves them and `render` draws
 * them. Behaviour also reads the shared statics `AnimationData.stage`, `AnimationData.counter` and
 * `Background.scrollX`.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Actor {
	/**
	 * `data` holds 13 values in fixed order: type, x, y, sight range, move speed, vertical speed,
	 * facing (0 gives `facingRight`), behavior, hit points, wait time, aggression, maxX and minX.
	 * `updateFrameSize` runs last because it needs the type and the pose-0, frame-0 that
	 * `setState(0)` leaves.
	 */
	public Actor(World world,short[] data){
		this.world=world;
		type=(byte)data[0];
		posX=data[1];
		posY=data[2];
		sightRange=data[3];
		moveSpeed=data[4];
		verticalSpeed=data[5];
		facingRight=(data[6]==0);
		behavior=data[7];
		setState(0);
		dead=false;		
		hitPoints=data[8];	
		waitTime=data[9];
		aggression=data[10];
		maxX=data[11];
		minX=data[12];
		updateFrameSize();
	}
	public final void update(){
		if(dead) return;
		// Clamps x to `minX..maxX` and loops the current pose's frames, except while the stage is
		// -1 and the counter is below 140. States 9, 11, 12 and 13 also advance frames themselves,
		// so they can step twice in one tick.
		if(AnimationData.stage!=-1 || AnimationData.counter>=140){
			if(posX>maxX){
				posX=maxX;
			}
			if(posX<minX){
				posX=minX;
			}
			advanceSequence(-1);
		}
		switch(state){
			case 0:
				// State 0 waits until the horizontal gap to the player falls below `sightRange`.
				if(Math.abs(world.player.posX-posX)<sightRange){
					setState(1);
				}
				break;
			case 1:
				// True when the player is to the left, and `moveBy` subtracts `dx` in that case,
				// so movement heads toward the player.
				facingRight=posX>world.player.posX;
				// roll is 0 to 9, so an aggression of 10 or more always waits and 0 never does.
				int roll=Math.abs(world.random.nextInt()%10);
				if(behavior==0 && type!=8){
					if(roll<aggression){
						setState(2);
					}else if(Math.abs(world.player.posX-posX)<=((world.player.width/2)+width/2+10) 
								&& Math.abs(world.player.posY-posY)<15 && roll < 40){
						setState(4);
					}else{
						moveBy(moveSpeed,verticalSpeed);
					}	
				}else if(behavior==0 && type==8){
					if(roll<aggression){
						setState(2);
					}else if(Math.abs(world.player.posX-posX)<=((world.player.width/2)+width/2+50) 
							&& Math.abs(world.player.posY-posY)<15 && roll < 40){
						setState(4);
					}
					else{
						moveBy(moveSpeed,verticalSpeed);
					}							
				}else if(behavior==1){ // shoots projectiles
						if(roll<aggression){
							setState(2);
						}else if(Math.abs(world.player.posY-posY)<15 && roll < 40
								&& projectiles.isEmpty()
								&& Math.abs(world.player.posX-posX)>=
								((world.player.width/2)+width/2+15)){
							setState(4);
						}else{
							moveBy(moveSpeed,verticalSpeed);
						}
				}else if(behavior==2){ // charges at the player
						if(roll<aggression){
							setState(2);
						}
						// Otherwise charges when the horizontal gap lies between reach+10 and
						// reach+50 and the vertical gap is under 20.
						else if(	Math.abs(world.player.posX-posX)<=
						((world.player.width/2)+width/2+50) &&
							Math.abs(world.player.posX-posX)>=
							((world.player.width/2)+width/2+10) 
							&& Math.abs(world.player.posY-posY)<20 && roll < 80){
								setState(3);
						}else{
							moveBy(moveSpeed,verticalSpeed);
						}
				}
				break;
			// Idles for `waitTime` ticks, then resumes the chase when a roll of 0–5 comes up (6 of
			// 10 values), otherwise goes back to watching.
			case 2:
				timer++;
				if(timer==waitTime){
					timer=0;						
					if(Math.abs(world.random.nextInt()%10) <=5){
						setState(1);                   
					}else{
						setState(0);
					}
				}
				break;
			case 3:
				// A charge moves at double speed for 12 ticks and then waits. Contact during it
				// starts an attack.
				moveBy(moveSpeed*2,0);
				timer++;
				if(timer==12){
					timer=0;
					setState(2);
				}
				updateHitbox();
				// The player box is centred on `posX` with its bottom at `posY`. That box test
				// alone is loose, so a vertical gap under 8 is also required.
				if(SpriteTable.intersects(hitboxX,hitboxY,hitboxWidth,hitboxHeight,
					world.player.posX-(world.player.width>>1),
					world.player.posY-(world.player.height),
					world.player.width,
					world.player.height)		
				){
					if(Math.abs(world.player.posY-posY)<8 && !world.player.busy){
						setState(4);
						if(facingRight){
							if(type==7)
								world.player.posX=posX-17;
							world.player.facingLeft=false;
						}else{
							if(type==7)
								world.player.posX=posX+17;
							world.player.facingLeft=true;
						}
					}
				}
				break;
			case 4:
				updateHitbox();
				
				// Damage is applied on each tick of state 4 in which the boxes overlap and the
				// player is not busy. Types 1 and 4 deal 10, type 8 deals 10, type 7 deals 5, and
				// types 9 and 10 deal 15. Any other type deals nothing.
				if(behavior!=1 && !world.player.busy && SpriteTable.intersects(hitboxX,hitboxY,hitboxWidth,hitboxHeight,
						world.player.posX-(world.player.width>>1),
						world.player.posY-(world.player.height),
						world.player.width,world.player.height) &&
						Math.abs(world.player.posY-posY)<15
				){
					if( type==1
						||  type==4){
						world.player.health-=10;
						world.player.setState((byte)7);
					}
					if( type==8){
						world.player.health-=10;
						world.player.setState((byte)13);
					}
					if(type==7){
						world.player.health-=5;
						world.player.setState((byte)12);
					}
					if(type==9){
						world.player.health-=15;
						world.player.setState((byte)7);
					}
					if(type==10){
						world.player.health-=15;
						world.player.setState((byte)7);
					}							
				}
				// A ranged attack spawns one sprite-type-3 shot, with speed 10 and size 36x36,
				// while frame 1 shows.
				if(behavior==1 && frame==1){
					addProjectile(3,10,0,36,36);
				}
				if(frame==AnimationData.animationTable[type][pose].length-1)
					setState(1);
				break;
			// `setState(5)` has already taken 10 hit points. Once they drop below 1, type 10
			// revives actors 4 and 1 five pixels to either side with 150 hit points and vanishes.
			// Other types enter the state 8 knock-back.
			case 5:
				if(frame == AnimationData.animationTable[type][pose].length-1)
					setState(1);
				if(hitPoints<1){
					// type 10 splits into two other actors when defeated
					if(type==10){
						world.actors[4].reset((short)(posX-5),(short)(posY-5),(short)0,(short)150,
						maxX,minX);
						world.actors[1].reset((short)(posX+5),(short)(posY+5),(short)0,(short)150,
						maxX,minX);
						dead=true;
					}else{
						setState(8);
					}
				}
				break;
			case 6:
				// The timer starts at 0 from `setState`, so this state lasts 11 ticks before
				// returning to idle.
				timer++;
				if(timer>10){
					timer=0;					
					setState(0);
				}
				if(hitPoints<1){
					if(type==10){
						world.actors[4].reset((short)(posX-5),(short)(posY-5),(short)0,(short)150,
						maxX,minX);
						world.actors[1].reset((short)(posX+5),(short)(posY+5),(short)0,(short)150,
						maxX,minX);
						dead=true;
					}else{
						setState(8);
					}
				}
				break;
			case 7:
				// Once `dead` is set, `update` and `render` return at once. Only stage 4 also
				// resets the stage and switches the screen state.
				dead=true;
				if(AnimationData.stage==4){
					AnimationData.stage=0;
					GameMIDlet.screen.changeState((byte)13);
				}
				break;
			case 8:
				// `setState(8)` has set the facing from the player's, and `moveBy` in state 8
				// moves along that facing for 30 ticks. After that the world selection is cleared
				// and the actor finishes in state 7.
				timer++;
				moveBy(moveSpeed, 0);
				if(timer >= 30){
					timer=0;
					world.selectedIndex=-1;
					setState(7);
				}
				break;
			case 9:
				if(AnimationData.stage==-1){
					advanceSequence(-1);
				}
				// While frame 3 shows, the world's sprites are enabled and placed at this actor's
				// position.
				if(frame==3){
					world.setSpritesActive(true);
					world.setupSprites(posX,posY);
				}
				
				if(frame==AnimationData.animationTable[type][pose].length-1){
					setState(1);
					// Replaces the state 1 just set when the stage is -1.
					if(AnimationData.stage==-1){
						setState(13);
					}
				}
				break;
			case 10:
				if(AnimationData.stage==-1){
					advanceSequence(-1);
				}
				if(frame==3){
					// Fires the larger sprite-type-6 shot, 110x20, while frame 3 shows. At the end
					// of the animation during stage -1, the actor is moved to x 167 and switched
					// to state 13.
					addProjectile(6,10,0,110,20);
				}
				
				if(frame==AnimationData.animationTable[type][pose].length-1){
					setState(1);
					if(AnimationData.stage==-1){
						posX=167;
						setState(13);
					}
				}
				break;
			case 11:
				// States 11 and 12 move 5 pixels per call; the direction comes from `moveBy`'s
				// rules.
				moveBy(5,0);
				advanceSequence(-1);
				break;
			case 12:
				moveBy(5,0);
				advanceSequence(-1);
				break;
			case 13:
				// Type 2 fires at frame 2 when no shot is out and rewinds `frame`, and its
				// animation freezes while a shot is alive. The rewind leaves `sequenceIndex`
				// alone, so the frame order continues.
				if(type==2 && (projectiles.isEmpty()) && frame==2){
					addProjectile(3,10,0,36,36);
					frame=0;
				}
				
				if(type!=2 || (projectiles.isEmpty())){
					advanceSequence(-1);
				}
				// Type 8 swaps between poses 2 and 0 at frame 5. After the first swap the frame is
				// 0, so the second test cannot swap it straight back in the same tick.
				if(type==8 && pose==2 && frame==5){
					pose=0; frame=0;
				}
				if(type==8 && pose==0 && frame==5){
					pose=2; frame=0;
				}
		}
		// Shots keep flying and hitting whatever state the actor is in.
		updateProjectiles();
	}
	public final void render(Graphics g){
		if(dead)return;
		SpriteTable.drawSprites(g,type,pose,frame,posX,posY,facingRight);
		renderProjectiles(g);
	}
	/**
	 * States 5 and 6 take 10 hit points on every call, so 30 hit points survive two hits and drop
	 * to 0 on the third. State 7 has no case here and keeps the old pose. States 9 and 10 also
	 * place the actor relative to the scrolled view: 9 at `scrollX`+120 with y 180, and 10 at
	 * `scrollX`+176 or `scrollX`+5 depending on facing.
	 */
	public final void setState(int st){
		switch(st){
			case 0:
				pose=0;
				attacking=false;
				break;				
			case 1:
				pose=1;
				attacking=false;
				break;		
			case 2:
				timer=0;
				pose=0;
				attacking=false;
				break;
			case 3:
				pose=6;
				attacking=true;
				break;
			case 4:
				pose=2;
				attacking=true;
				break;	
			case 5: 
				pose=3; // dmged
				hitPoints-=10;
				attacking=true;
				break;					
			case 6: 
				pose=5; // dmged
				hitPoints-=10;
				attacking=true;
				break;	
			case 8:
				facingRight=world.player.facingLeft;
				world.selectedIndex=-1;
				world.meter=0;
				pose=4;
				attacking=true;
				break;
			case 9:
				pose=6;
				attacking=true;
				posX=(short)(Background.scrollX+120);
				posY=180;
				break;	
			case 10:
				pose=6;
				if(facingRight)
					posX=(short)(Background.scrollX+176);
				else
					posX=(short)(Background.scrollX+5);
				attacking=true;
				break;								
			case 11:
				pose=1;
				break;
			case 12:
				pose=1;
				break;											
			case 13:
				pose=2;
				if(type == 4 ||
					type == 10){
					pose=0;
				}
				break;					
		}
		// These resets run for every state number, including ones without a case.
		sequenceIndex=0;
		frame=0;
		timer=0;
		state=(byte)st;
	}
	/**
	 * Each pose row holds 5 values per frame: x offset, y offset, width, height, and the x offset
	 * used when facing left. An index error leaves the previous hitbox values in place.
	 */
	public final void updateHitbox(){
		try{
			hitboxWidth=AnimationData.hitBoxes[type][pose][frame*5+2];
			hitboxHeight=AnimationData.hitBoxes[type][pose][frame*5+3];
			hitboxX=(short)(posX+AnimationData.hitBoxes[type][pose][frame*5+0]);
			if(!facingRight){
				hitboxX=(short)(posX-AnimationData.hitBoxes[type][pose][frame*5+4]);
			}
			hitboxY=(short)(posY+AnimationData.hitBoxes[type][pose][frame*5+1]);
		}catch(Exception e){
		}
	}
	public final void updateFrameSize(){
		// The width and height feed the reach tests and the shot spawn point, so they follow the
		// current pose and frame.
		width=AnimationData.hitBoxes[type][pose][frame*5+2];
		height=AnimationData.hitBoxes[type][pose][frame*5+3];
	}
	
	/**
	 * At the end of the sequence, nextState>=0 switches to that state, -1 loops from the start and
	 * any other negative value holds the last frame.
	 */
	private final void advanceSequence(int nextState){
		if(sequenceIndex>=AnimationData.frameOrder[type][pose].length){
			if(nextState>=0){
				sequenceIndex=0;
				frame=AnimationData.frameOrder[type][pose][sequenceIndex];
				setState(nextState);
				return;
			}else if(nextState==-1){
				sequenceIndex=0;
			}else{
				return;
			}
		}
		// The frame is read before the index moves, so `sequenceIndex` always names the next
		// entry. For a 4-entry order, calls 1–4 show entries 0–3, and call 5 with -1 resets the
		// index and shows entry 0 again.
		frame=AnimationData.frameOrder[type][pose][sequenceIndex];
		sequenceIndex++;
	}
	
	/**
	 * Checks apply in order: stage -1 and state 8 move along the facing, states 5 and 6 move
	 * against it, then the behavior rules.
	 */
	public final void moveBy(int dx,int dy){
		// Refreshes the size first so the reach checks in `update` use the current frame.
		updateFrameSize();
		if(AnimationData.stage==-1){
			if(facingRight){
				posX-=dx;
			}else{
				posX+=dx;
			}
			return;
		}
		if(state==8){
			if(facingRight){
				posX-=dx;
			}else{
				posX+=dx;
			}
			return;		
		}
		if(state==5||state==6){
			if(facingRight){
				posX+=dx;
			}else{
				posX-=dx;
			}
			return;	
		}		
				
		if(behavior==1){
			// The gap is measured against the player's x plus 15. Beyond 150 the actor closes in,
			// under 50 it backs off, and between those it holds its horizontal place while
			// matching the player's height.
			if(Math.abs(posX-world.player.posX-15)>150){
				if(facingRight){
					posX-=dx;
				}else{
					posX+=dx;
				}				
			}
			if(Math.abs(posX-world.player.posX-15)<50){
				if(facingRight){
					posX+=dx;
				}else{
					posX-=dx;
				}					
			}
			if(posY>world.player.posY){
				posY-=dy;
			}else if(posY<world.player.posY){
				posY+=dy;
			}
		}else if(behavior == 2 && state == 3){
				if(facingRight){
					posX-=dx;
				}else{
					posX+=dx;
				}
		}else{
			// Approaches on both axes and stops on an axis only when it is exactly level with the
			// player.
			if(Math.abs(posX-world.player.posX)>0){
				if(facingRight){
					posX-=dx;
				}else{
					posX+=dx;
				}
			}
			if(Math.abs(posY-world.player.posY)>0){
				if(posY>world.player.posY){
					posY-=dy;
				}else{
					posY+=dy;
				}
			}
		}

	}
	/**
	 * Reuses an actor in place. Type, speeds, behavior, sight range, aggression and wait time stay
	 * as the constructor set them.
	 */
	public final void reset(short x,short y,short facing,short health,
		short maxX,short minX){
		posX=x;
		posY=y;
		facingRight=(facing==0);
		setState(0);
		dead=false;		
		hitPoints=health;	
		this.maxX=maxX;
		this.minX=minX;
		updateFrameSize();
	}
	public final void addProjectile(int type,int sx,int sy,int width,int height){
		// Layout: sprite type, x, y, x speed, y speed, width, height. For example, at posX 100
		// with width 30 facing right, the shot starts at x 85 with x speed -10.
		int[] projectile=new int[7];
		projectile[0]=type;
		if(facingRight){
			projectile[1]=posX-(this.width>>1);
		}else{
			projectile[1]=posX+(this.width>>1);		
		}
		projectile[2]=posY;
		if(facingRight)
			projectile[3]=-sx;
		else
			projectile[3]=sx;
		projectile[4]=sy;
		projectile[5]=width;
		projectile[6]=height;
		projectiles.addElement(projectile);
	}
	public final void updateProjectiles(){
		if(projectiles.isEmpty()) return;
		for(int i=0;i<projectiles.size();i++){
			int[] projectile=(int[])projectiles.elementAt(i);
			projectile[1]+=projectile[3];
			projectile[2]+=projectile[4];
			// A shot is dropped once its x leaves the 176-pixel span starting at `scrollX`. The
			// `i--` after each removal keeps the loop on the element that shifts into slot i.
			if(!(Background.scrollX<=projectile[1] && projectile[1]<=Background.scrollX+176)){
				projectiles.removeElementAt(i--);
			}else
			if(SpriteTable.intersects(projectile[1]-(projectile[5]/2),
  			projectile[2]-projectile[6],projectile[5],projectile[6],
  			world.player.posX-(world.player.width>>1),
  			world.player.posY-(world.player.height),
  			world.player.width,
  			world.player.height) && Math.abs(world.player.posY-projectile[2])<20){
				world.player.health-=10;
				world.player.setState((byte)7);
				projectiles.removeElementAt(i--);
			}
		}
	}
	public final void renderProjectiles(Graphics g){
		if(projectiles.isEmpty()) return;
		for(int i=0;i<projectiles.size();i++){
			int[] projectile=(int[])projectiles.elementAt(i);
			// Shots animate using the actor's own frame mod 3. They are drawn 4 pixels higher, and
			// are mirrored when moving left or standing still horizontally.
			SpriteTable.drawSprites(g,projectile[0],0,frame%3,projectile[1],projectile[2]-4,projectile[3]<=0);
		}
	}
	
	/**
	 * Set only by `updateHitbox` during states 3 and 4.
	 */
	public short hitboxX,hitboxY,hitboxWidth,hitboxHeight;
	public byte type;
	public short posX,posY;
	public short width,height;
	public short sightRange;
	private byte pose;
	private byte frame;
	private byte sequenceIndex;
	public int timer=0;
	public short waitTime;
	public short aggression;
	public short hitPoints;
	public short maxX,minX;
	public int behavior;
	public byte state;
	public boolean facingRight;
	public short moveSpeed,verticalSpeed;
	public boolean dead;
	public World world;
	public boolean attacking=false;
	public Vector projectiles=new Vector();// position+offset
}
