/*
 * Draws the menu over a fixed background and highlights the option `sel` by clipping a 65x17 strip
 * of the symbols image into one slot. Two side images move 10 pixels apart and back every 5
 * paints, driven by `counter`. `handleKey` moves `sel` and reports a chosen option; `paint` draws
 * whatever `sel` then holds.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
	final static int frames[][] = {
		{0,0,0,65,17},{0,0,17,65,17},{0,0,34,65,17},{0,0,51,65,17},{0,0,85,65,17},
		{0,65,17,15,17},{0,65,0,15,17},{0,0,68,88,17},{0,0,102,65,17}
	};
	public MenuScreen(){
		try{
			background=Image.createImage("/menu.png");
			symbols=Image.createImage("/other.png");					
		}catch(IOException e){
			
		}
	}
	public final void paint(Graphics g){
		g.setColor(0,0,0);
		g.fillRect(0,0,220,220);
		// `counter` runs 1 to 10 and resets at 10. Paints 1–5 draw the side images inward, and
		// paints 6–10 draw them 10 pixels further out.
		counter++;
		g.drawImage(background,0,0,0);
		if(sel==4){
			g.setClip(60,182,65,17);
			g.drawImage(symbols,60,80,0);
		}else if(sel==5){
			g.setClip(60,182,65,17);
			g.drawImage(symbols,60,97,0);
		}else if(sel==6){
			g.setClip(60,182,65,17);
			g.drawImage(symbols,60,63,0);
		}else{
			g.setClip(60,182,65,17);
			// The slot spans y 182–199, so drawing at 182-17*sel shows symbol rows 17*sel onward.
			// For example, sel 2 shows rows 34–50. Options 4, 5 and 6 instead show rows 102, 85
			// and 119.
			g.drawImage(symbols,60,182-(17*sel),0);
		}
		
		if(counter>5){
			g.setClip(143,182,65,17);
			g.drawImage(symbols,78,182,0);
			g.setClip(23,182,65,17);
			g.drawImage(symbols,-42,165,0);	
			if(counter==10){
				counter=0;
			}
		}else{
			g.setClip(133,182,65,17);
			g.drawImage(symbols,68,182,0);
			g.setClip(33,182,65,17);
			g.drawImage(symbols,-32,165,0);			
		}
		// Restores a wide clip so later drawing is not held to the last strip.
		g.setClip(0,0,208,220);
	}
	/**
	 * LEFT and RIGHT wrap sel within 0 to 6. FIRE returns sel; every other key returns -1.
	 */
	public final int handleKey(int k){
		switch(k){
			case Canvas.LEFT:
				sel--;
				sel=(sel<0)?6:sel;
				break;
				
			case Canvas.RIGHT:
				sel++;
				sel=(sel<7)?sel:0;
				break;
	
			case Canvas.FIRE:
				return sel;
		}
		return -1;
	}
	public Image background;
	public Image symbols;
	public int counter=0;
	public int sel=0;
}
