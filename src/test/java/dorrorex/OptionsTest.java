/*
 * Opens Help and About from the main form's menu and checks Clear and the long press on the Find
 * field, all in one emulator that the class shares.
 */
package dorrorex;

import static dorrorex.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AboutForm;
import unnamed.HelpForm;

public class OptionsTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		start(null);
	}

	@Before
	public void emptyField() {
		while (mainForm().wordField.getText().length() > 0) {
			press(-8);
		}
	}

	@Test
	public void helpOpensFromTheMenuAndBackReturns() {
		ListPanel form = current();
		// -6 opens the menu and -5 picks its first entry, Help; on Help, -6 is Back.
		press(-6, -5);
		assertTrue(current() instanceof HelpForm);
		press(-6);
		assertSame(form, current());
	}

	@Test
	public void aboutShowsTheVersionAndTheTrialCounter() {
		ListPanel form = current();
		press(-6, -2, -5);
		assertTrue(current() instanceof AboutForm);
		Vector items = items((BasePanel) current());
		// The items follow AboutForm's addText calls: index 2 is the registration line, 4 the
		// version from the suite properties and 6 the trial count, which the open trial shows.
		assertEquals("UNRGISTERED VERSION\n", field(items.elementAt(2), "text"));
		assertEquals("1.0.0", field(items.elementAt(4), "text"));
		assertEquals("1000000", field(items.elementAt(6), "text"));
		press(-6);
		assertSame(form, current());
	}

	@Test
	public void clearDeletesTheLastLetterAndTheListFollows() throws Exception {
		type("27");
		waitForMatch("apple");
		Thread.sleep(1100);
		type("7");
		assertEquals("app", mainForm().wordField.getText());
		waitUntil(() -> matches().size() == 2);

		press(-7);
		assertEquals("ap", mainForm().wordField.getText());
		waitUntil(() -> matches().size() == 4);
	}

	@Test
	public void holdingAKeyTypesItsDigit() throws Exception {
		// The press alone types j, the first letter of 5; held and then released, the digit 5
		// takes its place.
		MainMidlet.mainCanvas.keyPressed('5');
		assertEquals("j", mainForm().wordField.getText());
		Thread.sleep(900);
		MainMidlet.mainCanvas.keyReleased('5');
		assertEquals("5", mainForm().wordField.getText());
	}
}
