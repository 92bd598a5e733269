import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The camera and the backdrop: scrollX is the camera's world x, which Player's waves and Actor's
 * projectiles read; offset is what is added to a world x to draw it, so -offset is the world x at
 * the view's left edge.
 */
public final class Background {
	public Background(World world){
		this.world=world;
	}
	public final void reset(){
		scrollX=0;
		offset=0;
	}
	/**
	 * Moves scrollX forward only, to x less the view's width once x is past it; the view itself
	 * moves in paint. Player calls it only while no wave holds the player.
	 */
	public final void scrollTo(int x,int y,boolean facingLeft){
		if(x-viewWidth>scrollX){
			scrollX=x-viewWidth;
		}
	}
	/**
	 * In the scrolling stages 0 to 2 the view first moves only as far as it must to keep the dog
	 * 20 pixels inside either edge, never left of world x 0. Then the backdrop sheet is repeated
	 * across the view, shifted by offset.
	 */
	public final void paint(Graphics g){
		if(AnimationData.stage>=0 && AnimationData.stage<=2){
			int x=world.player.posX+offset;
			if(x<20){
				offset+=20-x;
			}else if(x>viewWidth-20){
				offset-=x-(viewWidth-20);
			}
			if(offset>0){
				offset=0;
			}
		}
		Image sheet=AnimationData.sprites[12];
		for(int x=offset%sheet.getWidth();x<viewWidth;x+=sheet.getWidth()){
			g.drawImage(sheet,x,0,Graphics.TOP|Graphics.LEFT);
		}
	}
	public static int scrollX=0;
	public static int offset=0;
	public static int viewWidth=176;
	private World world;
}
