import static org.junit.Assert.*;

import org.junit.Test;

/** Stage 3, the castle: the blinking circles and the player's answer, through real keys. */
public class CastleTest extends Play {
	/** Walks the dog in and notes the circles in the order they light up. */
	static int[] watchTheCircles(){
		final int[] order=new int[6];
		final int[] n={0};
		assertTrue(run(300,()->AnimationData.mode==2,()->{
			hold(screen.world.player.posX<=10?RIGHT:0);
			int lit=-1;
			for(int i=0;i<6;i++){
				if(screen.world.sprites[i].imageIndex==6) lit=(lit==-1)?i:-2; // one circle at a time
			}
			if(lit>=0 && (n[0]==0 || order[n[0]-1]!=lit)) order[n[0]++]=lit;
		}));
		assertEquals(6,n[0]);
		return order;
	}
	/** Walks the dog onto circle i and presses FIRE. */
	static void answer(int i){
		final Sprite c=screen.world.sprites[i];
		final Player p=screen.world.player;
		assertTrue(run(100,()->Math.abs(p.posY-c.posY)<=3 && Math.abs(p.posX-c.posX)<=3,()->{
			if(Math.abs(p.posY-c.posY)>3) hold(c.posY<p.posY?UP:DOWN);
			else hold(c.posX<p.posX?LEFT:RIGHT);
		}));
		hold(0);
		press(FIRE);
	}
	static void enterTheCastle(){
		screen.state=GameScreen.MENU;
		AnimationData.stage=3;
		choose(1);
	}

	@Test public void threeRoundsRepeatedInOrderClearTheCastle(){
		messages.removeAllElements();
		enterTheCastle();
		for(int round=1;round<=3;round++){
			int[] order=watchTheCircles();
			assertEquals(0x2080D0,rgb(47,150)); // circle 0 on screen, in 06.png's colour
			for(int i=0;i<6;i++){
				answer(order[i]);
				assertEquals(6,screen.world.sprites[order[i]].imageIndex);
			}
			assertEquals(round,screen.world.roundsWon);
			assertEquals(1,screen.world.roundResult);
		}
		assertEquals(3,AnimationData.mode);
		assertTrue(run(100,()->AnimationData.stage==4,IDLE));
		assertEquals(AnimationData.speechLines[8]+" "+AnimationData.speechLines[9],message());
	}

	@Test public void aWrongCircleStartsANewRound(){
		enterTheCastle();
		int[] order=watchTheCircles();
		answer(order[1]);
		assertEquals(2,screen.world.roundResult);
		assertEquals(4,AnimationData.mode);
		assertEquals(0,screen.world.roundsWon);
		assertTrue(run(100,()->AnimationData.mode==1,IDLE));
		assertEquals(0,screen.world.roundResult);
		watchTheCircles();
	}
}
