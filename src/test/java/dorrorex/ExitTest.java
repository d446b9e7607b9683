/*
 * Checks that leaving through the menu saves the trial counter one lower and ends the MIDlet.
 */
package dorrorex;

import static dorrorex.Emulator.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitLowersTheTrialCounterAndEndsTheMidlet() throws Exception {
		start(null);
		// -6 opens the menu, two -2 presses move to its third entry and -5 picks it.
		press(-6, -2, -2, -5);
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() != MainMidlet.mainMidlet);

		DataInputStream saved = new DataInputStream(new ByteArrayInputStream(savedLicence()));
		// The four flags come first, one byte each; with no record the counter starts at 1000000.
		saved.skipBytes(4);
		assertEquals(999999, saved.readInt());
	}
}
