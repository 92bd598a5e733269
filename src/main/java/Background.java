import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The camera and the backdrop: scrollX is the world x at the view's left edge, offset what is
 * added to a world x to draw it.
 */
public final class Background {
	public Background(GameScreen2 world){
	}
	public final void reset(){
		scrollX=0;
		offset=0;
	}
	/**
	 * Moves forward only, once x passes the right edge of the view: the view then ends at x.
	 * Player calls it only while no wave holds the player.
	 */
	public final void scrollTo(int x,int y,boolean facingLeft){
		if(x-viewWidth>scrollX){
			scrollX=x-viewWidth;
			offset=-scrollX;
		}
	}
	/**
	 * The backdrop sheet repeated across the view, shifted by offset.
	 */
	public final void paint(Graphics g){
		Image sheet=AnimationData.sprites[12];
		for(int x=offset%sheet.getWidth();x<viewWidth;x+=sheet.getWidth()){
			g.drawImage(sheet,x,0,Graphics.TOP|Graphics.LEFT);
		}
	}
	public static int scrollX=0;
	public static int offset=0;
	public static int viewWidth=176;
}
