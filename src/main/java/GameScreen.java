import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

/**
 * The canvas that runs the game: the menu, the tick loop, the keys, the messages, and the
 * requests that Player and Actor send through changeState.
 */
public class GameScreen extends Canvas implements Runnable {
	// Its own states; Player and Actor ask for 4, 6, 7, 11, 12, 13 and 15.
	public static final byte MENU=0;
	public static final byte PLAY=1;
	public static final byte MESSAGE=2;
	public static final byte PAUSE=3;

	public GameScreen(){
		setFullScreenMode(true);
		menu=new MenuScreen();
		world=new World();
		new Thread(this).start();
	}
	public final void run(){
		while(running){
			tick();
			try{
				Thread.sleep(80);
			}catch(InterruptedException e){
			}
		}
	}
	/**
	 * About 12 ticks a second; the world moves only while a stage is played.
	 */
	public final synchronized void tick(){
		if(state==PLAY){
			world.release();
		}
		repaint();
	}
	protected final synchronized void paint(Graphics g){
		// A message that goes back to the menu is drawn over the menu, others over the world.
		if(state==MENU || (state==MESSAGE && afterMessage==MENU)){
			menu.paint(g);
		}else{
			// A paint can come without a release before it (a pause, a message), so the depth
			// slots start over here.
			world.drawIndex=0;
			world.paint(g);
		}
		if(state==MESSAGE){
			int h=message.size()*font.getHeight()+8;
			int y=(getHeight()-h)/2;
			g.setClip(0,0,getWidth(),getHeight());
			g.setColor(0,0,0);
			g.fillRect(2,y,getWidth()-4,h);
			g.setColor(255,255,255);
			g.drawRect(2,y,getWidth()-5,h-1);
			g.setFont(font);
			for(int i=0;i<message.size();i++){
				g.drawString((String)message.elementAt(i),6,y+4+i*font.getHeight(),Graphics.TOP|Graphics.LEFT);
			}
		}
	}
	/**
	 * Key 5 is FIRE; keys 7, 9, * and # are the super attack (GAME_A); the left soft key
	 * pauses and resumes play; in a message any key closes it.
	 */
	protected final synchronized void keyPressed(int keyCode){
		if(keyCode==-6 && (state==PLAY || state==PAUSE)){
			state=(state==PLAY)?PAUSE:PLAY;
			return;
		}
		if(state==MESSAGE){
			changeState(afterMessage);
			return;
		}
		int action=(keyCode==KEY_NUM7 || keyCode==KEY_NUM9 || keyCode==KEY_STAR || keyCode==KEY_POUND)?GAME_A
			:(keyCode==KEY_NUM5)?FIRE:getGameAction(keyCode);
		if(state==MENU){
			int sel=menu.handleKey(action);
			if(sel>=0){
				choose(sel);
			}
		}else if(state==PLAY && !world.paused){
			// In the castle FIRE answers the blinking circles; Player refuses the attack there.
			if(AnimationData.stage==3 && AnimationData.mode==2 && action==FIRE){
				answer();
			}else{
				world.player.handleKey(action);
			}
		}
	}
	/**
	 * Ends walking and attacking, also for a key let go while a message or a pause was up.
	 */
	protected final synchronized void keyReleased(int keyCode){
		if(state!=MENU && world.player!=null){
			world.player.finishAction();
		}
	}
	private final void choose(int sel){
		String[] b=AnimationData.briefingLines;
		switch(sel){
			case 0: // new game
				startStage(-1);
				break;
			case 1: // continue
				startStage(AnimationData.stage);
				break;
			case 2: // controls
				showMessage(new String[]{b[3],b[4],b[5],b[6],b[7]},MENU);
				break;
			case 3: // story
				showMessage(new String[]{b[0],b[1],b[2]},MENU);
				break;
			case 4: // best score
				showMessage(new String[]{String.valueOf(GameMIDlet.bestScore)},MENU);
				break;
			case 5: // about
				showMessage(new String[]{GameMIDlet.instance.getAppProperty("MIDlet-Name")+" "
					+GameMIDlet.instance.getAppProperty("MIDlet-Version")+" "
					+GameMIDlet.instance.getAppProperty("MIDlet-Vendor")},MENU);
				break;
			case 6: // exit
				running=false;
				GameMIDlet.instance.notifyDestroyed();
				break;
		}
	}
	/**
	 * Stage s from its start; a stage of 0 or more is kept in record 2 and opens with its speech.
	 */
	public final void startStage(int s){
		AnimationData.stage=s;
		AnimationData.counter=0;
		world.roundsWon=0;
		world.reset();
		state=PLAY;
		if(s>=0){
			saveRecord(2,s);
			if(AnimationData.speechLines[2*s].length()>0){
				showMessage(new String[]{AnimationData.speechLines[2*s],AnimationData.speechLines[2*s+1]},PLAY);
			}
		}
	}
	/**
	 * 4 next stage, 6 stage cleared, 7 stage text, 11 intro won, 12 intro line, 13 boss beaten,
	 * 15 health ran out; any other value becomes the screen's state.
	 */
	public final synchronized void changeState(byte s){
		String[] b=AnimationData.briefingLines;
		switch(s){
			case 4:
				startStage(AnimationData.stage+1);
				break;
			case 6:
				// Player asks every tick until its state 10 starts the next stage.
				if(world.player.state!=9 && world.player.state!=10){
					world.player.setState((byte)9);
				}
				break;
			case 7:
				showMessage(new String[]{AnimationData.stageTexts[AnimationData.stage][AnimationData.eventId]},PLAY);
				break;
			case 11:
				showMessage(new String[]{b[6],b[7]},(byte)4);
				break;
			case 12:
				showMessage(new String[]{b[AnimationData.briefingIndex]},PLAY);
				break;
			case 13:
				saveRecord(2,AnimationData.stage);
				state=MENU;
				break;
			case 15:
				if(world.player.score>GameMIDlet.bestScore){
					GameMIDlet.bestScore=world.player.score;
					saveRecord(1,GameMIDlet.bestScore);
				}
				state=MENU;
				break;
			default:
				state=s;
		}
	}
	/**
	 * Shows the lines, wrapped at spaces to the screen's width, until a key asks changeState for
	 * then.
	 */
	public final void showMessage(String[] lines,byte then){
		message.removeAllElements();
		for(int i=0;i<lines.length;i++){
			String rest=lines[i];
			while(font.stringWidth(rest)>getWidth()-12){
				int cut=rest.lastIndexOf(' ');
				while(cut>0 && font.stringWidth(rest.substring(0,cut))>getWidth()-12){
					cut=rest.lastIndexOf(' ',cut-1);
				}
				// A word longer than the line stays whole.
				if(cut<=0) break;
				message.addElement(rest.substring(0,cut));
				rest=rest.substring(cut+1);
			}
			message.addElement(rest);
		}
		afterMessage=then;
		state=MESSAGE;
	}
	/**
	 * FIRE on a castle circle: the right one, sprites[ranks[step]], lights up; six make a round
	 * won and three rounds clear the stage. A wrong one brings a new round.
	 */
	private final void answer(){
		int chosen=-1;
		int nearest=25;
		for(int i=0;i<world.sprites.length;i++){
			int d=Math.abs(world.sprites[i].posX-world.player.posX)+Math.abs(world.sprites[i].posY-world.player.posY);
			if(d<nearest){
				nearest=d;
				chosen=i;
			}
		}
		if(chosen<0) return;
		if(chosen!=world.ranks[world.step]){
			world.roundResult=2;
			AnimationData.mode=4;
			return;
		}
		world.sprites[chosen].imageIndex=6;
		world.step++;
		if(world.step<6) return;
		world.roundsWon++;
		world.roundResult=1;
		if(world.roundsWon==3){
			world.clearTimer=0;
			AnimationData.mode=3;
		}else{
			AnimationData.mode=4;
		}
	}
	private static final void saveRecord(int id,int value){
		if(GameMIDlet.recordStore==null) return;
		try{
			GameMIDlet.recordStore.setRecord(id,GameMIDlet.intToBytes(value),0,4);
		}catch(RecordStoreException e){
			e.printStackTrace();
		}
	}
	public MenuScreen menu;
	public World world;
	public byte state=MENU;
	/** What closing the message asks changeState for. */
	public byte afterMessage;
	public Vector message=new Vector();
	public Font font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	public boolean running=true;
}
