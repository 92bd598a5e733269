/*
 * Drives the title menu by key: it cycles the seven entries, opens each text entry and checks its
 * message, exits, and wraps a long message. The screen is shared, so each test starts from
 * whatever menu state the one before it left.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The title menu and its entries, in MicroEmulator's Headless mode. */
public class MenuTest extends Play {
	@Test public void leftAndRightCycleTheSevenEntriesAndFireChooses(){
		assertEquals(GameScreen.MENU,screen.state);
		for(int i=1;i<=7;i++){
			press(RIGHT);
			// The selection wraps around: the seventh RIGHT from 0 comes back to 0.
			assertEquals(i%7,screen.menu.sel);
		}
		press(LEFT);
		assertEquals(6,screen.menu.sel);
		press(LEFT);
		press(FIRE);
		assertEquals(GameScreen.MESSAGE,screen.state);
	}

	@Test public void infoEntriesShowTheirTextsAndExitEndsTheMIDlet(){
		String[] b=AnimationData.briefingLines;
		choose(2);
		tick(); // painted over the menu: no game has been played
		assertEquals(b[3]+" "+b[4]+" "+b[5]+" "+b[6]+" "+b[7],message());
		// UP closes a message just as FIRE does.
		press(UP);
		assertEquals(GameScreen.MENU,screen.state);
		choose(3);
		tick();
		assertEquals(b[0]+" "+b[1]+" "+b[2],message());
		press(FIRE);
		choose(4);
		tick();
		assertEquals(String.valueOf(GameMIDlet.bestScore),message());
		press(FIRE);
		choose(5);
		tick();
		assertEquals(GameMIDlet.instance.getAppProperty("MIDlet-Name")+" "+GameMIDlet.instance.getAppProperty("MIDlet-Version")
			+" "+GameMIDlet.instance.getAppProperty("MIDlet-Vendor"),message());
		press(FIRE);
		choose(6);
		// Exit stops the screen's loop and destroys the MIDlet, so its context is gone.
		assertFalse(screen.running);
		assertNull(org.microemu.MIDletBridge.getMIDletContext(GameMIDlet.instance));
	}

	@Test public void messagesWrapAtSpacesToTheScreenWidth(){
		String line=AnimationData.briefingLines[1];
		screen.showMessage(new String[]{line},GameScreen.MENU);
		assertTrue(screen.message.size()>1);
		assertEquals(line,message());
		for(int i=0;i<screen.message.size();i++){
			// Every wrapped line fits within the screen width less 12 pixels.
			assertTrue(screen.font.stringWidth((String)screen.message.elementAt(i))<=screen.getWidth()-12);
		}
		press(FIRE);
	}
}
