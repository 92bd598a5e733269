import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless mode and plays it through GameMIDlet.screen: key
 * codes of MicroEmulator's device, ticks of the screen's own loop, and a paint after each tick.
 */
public abstract class Play {
	static final int UP=-1, DOWN=-2, LEFT=-3, RIGHT=-4, FIRE=-5, SOFT_LEFT=-6, SUPER=57;
	static GameScreen screen;
	/** Every message the helpers have read and closed, one string a message. */
	static Vector messages=new Vector();
	static Image frame;
	static int held;

	@BeforeClass public static void startMIDlet() throws Exception {
		Headless.main(new String[]{"--appclassloader","system","GameMIDlet"});
		frame=Image.createImage(176,220);
		useScreen(GameMIDlet.screen);
	}
	/** The test ticks the screen itself, so its thread is stopped. */
	static void useScreen(GameScreen s) throws InterruptedException {
		screen=s;
		s.running=false;
		s.world.random=new Random(7); // the same fights every run
		Thread.sleep(200);
	}
	static void press(int key){
		screen.keyPressed(key);
		screen.keyReleased(key);
	}
	static void choose(int entry){
		while(screen.menu.sel!=entry) press(RIGHT);
		press(FIRE);
	}
	/** Holds key down from now on (0 for none); pressed again while the dog stands idle. */
	static void hold(int key){
		if(key==held && screen.world.player.state!=0) return;
		if(held!=0) screen.keyReleased(held);
		if(key!=0) screen.keyPressed(key);
		held=key;
	}
	static void tick(){
		screen.tick();
		screen.paint(frame.getGraphics());
	}
	/** The colour at x, y of the last paint. */
	static int rgb(int x,int y){
		int[] p=new int[1];
		frame.getRGB(p,0,1,x,y,1,1);
		return p[0]&0xFFFFFF;
	}
	static String message(){
		StringBuffer b=new StringBuffer();
		for(int i=0;i<screen.message.size();i++) b.append(i>0?" ":"").append(screen.message.elementAt(i));
		return b.toString();
	}
	/** Ticks until done holds (false after max ticks), reading and closing each message. */
	static boolean run(int max,BooleanSupplier done,Runnable keys){
		for(int t=0;t<max;t++){
			if(done.getAsBoolean()) return true;
			if(screen.state==GameScreen.MESSAGE){
				messages.addElement(message());
				held=0;
				press(FIRE);
				continue;
			}
			if(screen.state==GameScreen.PLAY) keys.run();
			tick();
		}
		return done.getAsBoolean();
	}
	/**
	 * A player at the keys: lines up with the nearest enemy, walks to it and attacks, with the
	 * super attack whenever there is power for it. Health is kept full: these runs test where
	 * the fights lead, not how well the fighter dodges.
	 */
	static final Runnable FIGHTER=new Runnable(){
		public void run(){
			Player p=screen.world.player;
			p.health=150;
			Actor target=null;
			int nearest=Integer.MAX_VALUE;
			for(int i=0;i<screen.world.actors.length;i++){
				Actor a=screen.world.actors[i];
				int d=Math.abs(a.posX-p.posX)+Math.abs(a.posY-p.posY);
				if(!a.dead && a.state!=8 && d<nearest){
					nearest=d;
					target=a;
				}
			}
			if(target==null){
				hold(RIGHT);
				return;
			}
			int dx=Math.abs(p.posX-target.posX);
			boolean left=target.posX<p.posX;
			if(p.power>50 && p.state==0) hold(SUPER);
			else if(Math.abs(p.posY-target.posY)>=10) hold(target.posY<p.posY?UP:DOWN);
			else if(dx==0) hold(RIGHT);
			else if(dx>26 || left!=p.facingLeft) hold(left?LEFT:RIGHT);
			else hold(FIRE);
		}
	};
	static final Runnable IDLE=new Runnable(){
		public void run(){
			hold(0);
		}
	};
}
