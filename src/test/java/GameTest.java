/*
 * Plays whole games from the title menu through the helpers of Play, ticking the screen and
 * closing each message, then checks where each run ends. The runs cover the intro leading into
 * stage 0, stage 0's waves leading into stage 1, the castle's text, the boss, game over, continue
 * after a restart, a record store that will not open, and the attack and pause keys. Records 1 and
 * 2 of GameMIDlet.recordStore hold the best score and the stage reached. The tests share static
 * state, so each sets the menu state and stage it needs before it starts.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/** The jobs of a game played from the menu, in MicroEmulator's Headless mode. */
public class GameTest extends Play {
	/**
	 * Turns record id into an int with the MIDlet's own bytesToInt; the tests read the best score
	 * from 1 and the stage reached from 2.
	 */
	static int record(int id) throws Exception {
		return GameMIDlet.instance.bytesToInt(GameMIDlet.recordStore.getRecord(id));
	}
	/**
	 * Setting MENU and the stage before choosing entry 1 starts play at that stage without playing
	 * the ones before it.
	 */
	static void startFromMenu(int stage){
		screen.state=GameScreen.MENU;
		AnimationData.stage=stage;
		choose(1);
	}

	@Test public void newGamePlaysTheIntroThenStageZero(){
		messages.removeAllElements();
		screen.state=GameScreen.MENU;
		choose(0);
		// Entry 0 sets stage -1, so the intro runs as a stage of its own before stage 0.
		assertEquals(-1,AnimationData.stage);
		final boolean[] seen=new boolean[2];
		assertTrue(run(3000,()->AnimationData.stage==0,()->{
			seen[0]|=!screen.world.sprites[0].hidden;               // the boss's summoned sprites
			seen[1]|=!screen.world.actors[0].projectiles.isEmpty(); // and its beam
			// Before counter reaches 140 the keys are left as they were; from then on FIGHTER
			// plays.
			if(AnimationData.counter>=140) FIGHTER.run();          // the guard fight
		}));
		assertTrue(seen[0] && seen[1]);
		String[] b=AnimationData.briefingLines;
		assertEquals(b[0],messages.elementAt(0));
		assertEquals(b[5],messages.elementAt(5));
		assertEquals(b[6]+" "+b[7],messages.elementAt(6));
	}

	@Test public void stageZeroWavesAreClearedIntoStageOne() throws Exception {
		messages.removeAllElements();
		startFromMenu(0);
		// Keeps the highest mode, enemy meter and scrollX seen; the meter starts at -1 so that a
		// value of 0 still counts as seen.
		final int[] most={0,-1,0};
		assertTrue(run(4000,()->AnimationData.stage==1,()->{
			most[0]=Math.max(most[0],AnimationData.mode);
			most[1]=Math.max(most[1],screen.world.selectedIndex); // the enemy meter
			most[2]=Math.max(most[2],Background.scrollX);
			// The dog's x on screen is its world x plus the view offset, which turns negative once
			// the view has moved right.
			int x=screen.world.player.posX+Background.offset;
			assertTrue("dog on screen at "+x,x>=0 && x<=Background.viewWidth);
			FIGHTER.run();
		}));
		assertEquals(3,most[0]);
		assertTrue(most[1]>=0 && most[2]>200);
		assertEquals(AnimationData.speechLines[2]+" "+AnimationData.speechLines[3],message());
		// Reaching stage 1 saves 1 as the stage reached.
		assertEquals(1,record(2));
		assertEquals(0xFF0000,rgb(33,14)); // the health bar of the HUD
	}

	@Test public void theCastleShowsItsText(){
		messages.removeAllElements();
		startFromMenu(3);
		// done never holds, so all 20 ticks run with RIGHT held, and any message shown on the way
		// is read into messages.
		run(20,()->false,()->hold(RIGHT));
		assertTrue(messages.contains(AnimationData.stageTexts[3][0]));
	}

	@Test public void theBossIsBeatenAndTheGameWon() throws Exception {
		startFromMenu(4);
		final boolean[] seen=new boolean[3];
		assertTrue(run(4000,()->screen.state==GameScreen.MENU,()->{
			Actor boss=screen.world.actors[0];
			seen[0]|=!screen.world.sprites[0].hidden;
			// The edge teleport counts only when the boss, in state 10, stands at scrollX+5 or
			// scrollX+176.
			seen[1]|=boss.state==10 && (boss.posX==Background.scrollX+5 || boss.posX==Background.scrollX+176);
			// the beam, flying or by the damage it did: in state 10 the boss hurts only with it
			seen[2]|=boss.state==10 && (!boss.projectiles.isEmpty() || screen.world.player.health<150);
			FIGHTER.run();
		}));
		assertTrue("summoned sprites",seen[0]);
		assertTrue("edge teleport",seen[1]);
		assertTrue("beam",seen[2]);
		assertEquals(0,AnimationData.stage);
		// Beating the boss saves stage 0, so a later continue starts from the beginning.
		assertEquals(0,record(2));
	}

	@Test public void gameOverKeepsTheBestScore() throws Exception {
		GameMIDlet.bestScore=0;
		startFromMenu(0);
		// With no key held the dog loses all its health in stage 0; the fixed Random(7) makes the
		// score of 176 the same on every run.
		assertTrue(run(3000,()->screen.state==GameScreen.MENU,IDLE));
		assertTrue(screen.world.player.health<1);
		assertEquals(176,GameMIDlet.bestScore);
		assertEquals(176,record(1));
		choose(4);
		assertEquals("176",message());
	}

	@Test public void continueOffersTheStageReachedAfterARestart() throws Exception {
		startFromMenu(2);
		assertEquals(2,record(2));
		// Stage -1 and a new GameMIDlet stand for a fresh start, so the stage of 2 can only come
		// back from the record store.
		AnimationData.stage=-1; // as in a new VM
		new GameMIDlet();
		useScreen(GameMIDlet.screen);
		assertEquals(2,AnimationData.stage);
		choose(1);
		assertEquals(2,AnimationData.stage);
		assertEquals(AnimationData.speechLines[4]+" "+AnimationData.speechLines[5],message());
	}

	@Test public void aRecordStoreThatWillNotOpenLeavesAGameThatKeepsNoRecords() throws Exception {
		Common emulator=(Common)MIDletBridge.getMicroEmulator();
		RecordStoreManager files=emulator.getRecordStoreManager();
		RecordStore store=GameMIDlet.recordStore;
		// Every call on this manager throws RecordStoreFullException, so the new MIDlet cannot
		// open its record store.
		emulator.setRecordStoreManager((RecordStoreManager)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[]{RecordStoreManager.class},(o,m,a)->{throw new RecordStoreFullException();}));
		GameMIDlet.recordStore=null; // as in a new VM
		try{
			new GameMIDlet();
			useScreen(GameMIDlet.screen);
			// Play must reach PLAY even though saving the stage has no store to write to.
			startFromMenu(0); // saves the stage reached
			assertEquals(GameScreen.PLAY,screen.state);
		}finally{
			emulator.setRecordStoreManager(files);
			GameMIDlet.recordStore=store;
		}
	}

	@Test public void keyFiveAttacksAndStarLaunchesTheSuperAttack(){
		startFromMenu(0);
		Player p=screen.world.player;
		// Sixty idle ticks let power grow past 50.
		run(60,()->false,IDLE); // power grows back to more than 50
		screen.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM5);
		assertEquals(5,p.state);
		screen.keyReleased(javax.microedition.lcdui.Canvas.KEY_NUM5);
		int power=p.power;
		press(javax.microedition.lcdui.Canvas.KEY_STAR);
		// The super attack costs exactly 50 power.
		assertEquals(power-50,p.power);
	}

	@Test public void theLeftSoftKeyPausesAndResumes(){
		startFromMenu(0);
		// While paused, holding RIGHT for 10 ticks neither moves the dog nor lets power grow.
		press(SOFT_LEFT);
		int x=screen.world.player.posX, power=screen.world.player.power;
		screen.keyPressed(RIGHT);
		run(10,()->false,()->{});
		assertEquals(x,screen.world.player.posX);
		assertEquals(power,screen.world.player.power);
		press(SOFT_LEFT);
		screen.keyPressed(RIGHT);
		run(5,()->false,()->{});
		assertTrue(screen.world.player.posX>x);
	}
}
