import javax.microedition.lcdui.Graphics;

/**
 * A figure that is not an Actor: kind 0 is one of the four that the boss sends out (set 5),
 * kind 1 one of the six castle circles of stage 3 (set 11).
 */
public final class Sprite {
	/**
	 * data as World.createSprites builds it: kind, animation set, x, y, height, frame time.
	 */
	public Sprite(World world,short[] data){
		kind=data[0];
		set=data[1];
		posX=data[2];
		posY=data[3];
		frameTime=data[5];
	}
	/**
	 * Advances the frame every frameTime ticks, looping. Kind 0 moves moveSpeed along its facing
	 * and hides itself once it leaves the view.
	 */
	public final void update(){
		if(hidden) return;
		timer++;
		if(timer>=frameTime){
			timer=0;
			frame++;
			if(frame>=AnimationData.animationTable[set][imageIndex].length){
				frame=0;
			}
		}
		if(kind==0){
			posX+=facingRight?moveSpeed:-moveSpeed;
			screenX=(short)(posX+Background.offset);
			if(screenX<0 || screenX>Background.viewWidth){
				hidden=true;
			}
		}
	}
	public final void draw(Graphics g){
		if(hidden) return;
		SpriteTable.drawSprites(g,set,imageIndex,frame,posX,posY,facingRight);
	}
	public int kind,set;
	public short posX,posY,screenX;
	public int frameTime;
	public int frame;
	public int timer=0;
	public boolean hidden;
	public boolean facingRight;
	public int moveSpeed;
	/** The animation inside the set; stage 3 uses 0 to 6, 6 being the lit circle. */
	public int imageIndex;
}
