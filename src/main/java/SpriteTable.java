import javax.microedition.lcdui.Graphics;

/**
 * The parts that AnimationData.animationTable puts together into figures, and the drawing and
 * overlap rules for them.
 */
public final class SpriteTable {
	/**
	 * One entry per part index: {sheet, x, y, width, height}, sheet indexing AnimationData.sprites
	 * and the rest the region of that sheet. The sheets are placeholders, so every part is a 20x20
	 * region laid out eight to a row.
	 */
	public static short[][] frames = {
		// 0 to 23: sprites[0]
		{0,0,0,20,20},{0,20,0,20,20},{0,40,0,20,20},{0,60,0,20,20},{0,80,0,20,20},{0,100,0,20,20},{0,120,0,20,20},{0,140,0,20,20},
		{0,0,20,20,20},{0,20,20,20,20},{0,40,20,20,20},{0,60,20,20,20},{0,80,20,20,20},{0,100,20,20,20},{0,120,20,20,20},{0,140,20,20,20},
		{0,0,40,20,20},{0,20,40,20,20},{0,40,40,20,20},{0,60,40,20,20},{0,80,40,20,20},{0,100,40,20,20},{0,120,40,20,20},{0,140,40,20,20},
		// 24 to 50: sprites[1]
		{1,0,0,20,20},{1,20,0,20,20},{1,40,0,20,20},{1,60,0,20,20},{1,80,0,20,20},{1,100,0,20,20},{1,120,0,20,20},{1,140,0,20,20},
		{1,0,20,20,20},{1,20,20,20,20},{1,40,20,20,20},{1,60,20,20,20},{1,80,20,20,20},{1,100,20,20,20},{1,120,20,20,20},{1,140,20,20,20},
		{1,0,40,20,20},{1,20,40,20,20},{1,40,40,20,20},{1,60,40,20,20},{1,80,40,20,20},{1,100,40,20,20},{1,120,40,20,20},{1,140,40,20,20},
		{1,0,60,20,20},{1,20,60,20,20},{1,40,60,20,20},
		// 51 to 75: sprites[2]
		{2,0,0,20,20},{2,20,0,20,20},{2,40,0,20,20},{2,60,0,20,20},{2,80,0,20,20},{2,100,0,20,20},{2,120,0,20,20},{2,140,0,20,20},
		{2,0,20,20,20},{2,20,20,20,20},{2,40,20,20,20},{2,60,20,20,20},{2,80,20,20,20},{2,100,20,20,20},{2,120,20,20,20},{2,140,20,20,20},
		{2,0,40,20,20},{2,20,40,20,20},{2,40,40,20,20},{2,60,40,20,20},{2,80,40,20,20},{2,100,40,20,20},{2,120,40,20,20},{2,140,40,20,20},
		{2,0,60,20,20},
		// 76 to 104: sprites[3]
		{3,0,0,20,20},{3,20,0,20,20},{3,40,0,20,20},{3,60,0,20,20},{3,80,0,20,20},{3,100,0,20,20},{3,120,0,20,20},{3,140,0,20,20},
		{3,0,20,20,20},{3,20,20,20,20},{3,40,20,20,20},{3,60,20,20,20},{3,80,20,20,20},{3,100,20,20,20},{3,120,20,20,20},{3,140,20,20,20},
		{3,0,40,20,20},{3,20,40,20,20},{3,40,40,20,20},{3,60,40,20,20},{3,80,40,20,20},{3,100,40,20,20},{3,120,40,20,20},{3,140,40,20,20},
		{3,0,60,20,20},{3,20,60,20,20},{3,40,60,20,20},{3,60,60,20,20},{3,80,60,20,20},
		// 105 to 119: sprites[4]
		{4,0,0,20,20},{4,20,0,20,20},{4,40,0,20,20},{4,60,0,20,20},{4,80,0,20,20},{4,100,0,20,20},{4,120,0,20,20},{4,140,0,20,20},
		{4,0,20,20,20},{4,20,20,20,20},{4,40,20,20,20},{4,60,20,20,20},{4,80,20,20,20},{4,100,20,20,20},{4,120,20,20,20},
		// 120 to 125: sprites[5]
		{5,0,0,20,20},{5,20,0,20,20},{5,40,0,20,20},{5,60,0,20,20},{5,80,0,20,20},{5,100,0,20,20},
	};
	/**
	 * Draws every (part, dx, dy) triple of animationTable[set][animation][frame], each part with
	 * its bottom edge on y + dy. Flipped it is centred on x + dx as drawn, otherwise on x - dx and
	 * mirrored. x is a world position.
	 */
	public static final void drawSprites(Graphics g,int set,int animation,int frame,int x,int y,boolean flip){
		short[] parts=AnimationData.animationTable[set][animation][frame];
		for(int i=0;i+2<parts.length;i+=3){
			short[] f=frames[parts[i]];
			int dx=flip?parts[i+1]:-parts[i+1];
			g.drawRegion(AnimationData.sprites[f[0]],f[1],f[2],f[3],f[4],
				flip?javax.microedition.lcdui.game.Sprite.TRANS_NONE:javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
				x+dx+Background.offset,y+parts[i+2],Graphics.BOTTOM|Graphics.HCENTER);
		}
	}
	/**
	 * True when the two rectangles share at least one pixel; rectangles that only touch do not.
	 */
	public static final boolean intersects(int x1,int y1,int w1,int h1,int x2,int y2,int w2,int h2){
		return x1<x2+w2 && x2<x1+w1 && y1<y2+h2 && y2<y1+h1;
	}
}
