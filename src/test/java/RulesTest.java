/*
 * Checks the rules of single classes directly rather than through play: rectangle overlap in
 * SpriteTable, the forward-only scroll and view offset of Background, script entries read by
 * Player.checkTriggers, and a sprite sent flying. Background.scrollX and offset are static and
 * shared, so each test calls startStage or sets them itself.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules that drawing, fighting and scrolling rest on. */
public class RulesTest extends Play {
	@Test public void rectanglesIntersectOnlyWhenTheyShareAPixel(){
		// Each rectangle is x, y, width, height; 0..9 and 9..18 share the pixel at 9,9.
		assertTrue(SpriteTable.intersects(0,0,10,10,9,9,10,10));
		assertFalse(SpriteTable.intersects(0,0,10,10,10,0,10,10)); // touching edges
		assertFalse(SpriteTable.intersects(0,0,10,10,0,10,10,10));
		assertFalse(SpriteTable.intersects(0,0,10,10,5,20,10,10)); // apart on one axis only
	}

	@Test public void scrollXOnlyMovesForwardAndTheViewKeepsTheDogInsideStagesZeroToTwo(){
		screen.startStage(0);
		Background camera=screen.world.backdrop;
		Player p=screen.world.player;
		camera.reset();
		camera.scrollTo(150,180,false);
		assertEquals(0,Background.scrollX);
		// 150 leaves scrollX at 0, while 300 gives 124, that is 300 less the 176-pixel screen; the
		// later 200 does not move it back.
		camera.scrollTo(300,180,false);
		camera.scrollTo(200,180,true);
		assertEquals(124,Background.scrollX);
		assertEquals(0,Background.offset); // the view moves only in paint
		p.posX=300;
		camera.paint(frame.getGraphics());
		// At world x 300 with offset -144 the dog stands at 156, which is 176 less 20; at 150 the
		// offset of -130 puts it at 20.
		assertEquals(-144,Background.offset); // 20 inside the right edge
		p.posX=250;
		camera.paint(frame.getGraphics());
		// At 250 the dog stands at 106 on screen, inside both margins, so the view stays where it
		// is.
		assertEquals(-144,Background.offset);
		p.posX=150;
		camera.paint(frame.getGraphics());
		assertEquals(-130,Background.offset); // 20 inside the left edge
		p.posX=5;
		camera.paint(frame.getGraphics());
		assertEquals(0,Background.offset); // never left of world x 0
		AnimationData.stage=3;
		p.posX=300;
		camera.paint(frame.getGraphics());
		assertEquals(0,Background.offset); // the castle's screen is fixed
		camera.reset();
		assertEquals(0,Background.scrollX);
	}

	@Test public void aScriptEntryWithActorNumberMatchesWhileTheActorLivesOrWithYOnceItIsDead(){
		screen.startStage(0);
		Player p=screen.world.player;
		String[] kept=AnimationData.stageScripts[0];
		// With actor 0 alive, the first entry is passed over and the second sets event 1; once the
		// actor is dead, the first entry matches and sets event 2.
		AnimationData.stageScripts[0]=new String[]{"by0(0-0-1000-10)@2","b0(0-0-1000-10)@1"};
		try{
			p.posX=50;
			screen.world.actors[0].dead=false;
			assertTrue(p.checkTriggers(0));
			assertEquals(1,AnimationData.eventId);
			screen.world.actors[0].dead=true;
			assertTrue(p.checkTriggers(0));
			assertEquals(2,AnimationData.eventId);
		}finally{
			AnimationData.stageScripts[0]=kept;
		}
	}

	@Test public void aSentOutSpriteFliesAlongItsFacingAndHidesOffTheView(){
		Background.scrollX=0;
		Background.offset=0;
		Sprite s=new Sprite(null,new short[]{0,5,50,-50,250,7,5,0});
		s.posX=100;
		s.facingRight=true;
		s.moveSpeed=2;
		for(int i=0;i<7;i++) s.update();
		// After seven updates the animation has moved on to frame 1.
		assertEquals(1,s.frame);
		for(int i=0;i<31;i++) s.update();
		// At 2 a tick from 100, 38 updates reach 176, the right edge of the view at scrollX 0; the
		// next update reaches 178, past the edge, which hides the sprite, and after that it no
		// longer moves.
		assertEquals(176,s.posX);
		assertFalse(s.hidden);
		s.update();
		assertTrue(s.hidden);
		assertEquals(178,s.posX);
		s.update();
		assertEquals(178,s.posX);
	}
}
