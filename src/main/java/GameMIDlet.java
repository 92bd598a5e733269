/*
 * Creates the `GameScreen`, publishes it and this MIDlet through statics, and shows that screen
 * when the platform starts the app. Construction opens or creates a record store. It then either
 * seeds the store with zeroed records or loads `bestScore` and `AnimationData.stage` from it.
 * Integers are stored as the 4-byte big-endian form written by `DataOutputStream`, through
 * `intToBytes` and `bytesToInt`.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GameMIDlet extends MIDlet {
	public final void startApp() throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(screen);	
	}

	public final void pauseApp() {
		
	}

	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		
	}

	public GameMIDlet() {
		instance=this;
		screen=new GameScreen();
		int numRecords=0;
		try{
			// Any open failure is printed and leaves `recordStore` null.
			recordStore = RecordStore.openRecordStore("a4rrcgRR", true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		// Without a store the game still runs; it loads and keeps no records.
		if(recordStore==null) return;
		try {
			// If the count fails, `numRecords` stays 0 and the two seed records are added.
			numRecords = recordStore.getNumRecords();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		}
		// A fresh store gets two zeroed records. The store numbers them from 1 in the order they
		// are added, so record 1 holds bestScore and record 2 holds AnimationData.stage.
		if(numRecords==0){
			byte[] b=intToBytes(0);
			try {
				recordStore.addRecord(b,0,b.length);
				recordStore.addRecord(b,0,b.length);
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (InvalidRecordIDException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}else{		// load
			try {
				// A record that cannot be read as 4 bytes loads as 0, because `bytesToInt` returns
				// 0 on error.
				bestScore = bytesToInt(recordStore.getRecord(1));
				AnimationData.stage=bytesToInt(recordStore.getRecord(2));
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (InvalidRecordIDException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		System.gc();
	}

	/**
	 * `writeInt` yields 4 big-endian bytes, so 258 becomes 00 00 01 02. On an exception the result
	 * is null.
	 */
	public static final byte[] intToBytes(int value) {
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] data = null;
		try {
			 bos = new ByteArrayOutputStream();
			 dos = new DataOutputStream(bos);
			dos.writeInt(value);
			data = bos.toByteArray();
			dos.close();
			bos.close();
		} catch (Exception e) {}
		return data;
	}

	public final int bytesToInt(byte[] ch) {
		int value = 0;
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			bis = new ByteArrayInputStream(ch);
			dis = new DataInputStream(bis);		
			value = dis.readInt();
			dis.close();
			bis.close();
		} catch (Exception e) {}		
		return value;
	}

	public static GameScreen screen;
	public static GameMIDlet instance;
	public static RecordStore recordStore = null;
	public static int bestScore=0;
}
