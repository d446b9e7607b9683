/*
 * Checks the first state of the main form, the colour of its list and the dialog for an empty
 * Submit, in one emulator that the class shares.
 */
package dorrorex;

import static dorrorex.Emulator.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MainForm;

public class StartTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		start(null);
	}

	@Test
	public void startShowsTheMainFormWithItsFindField() {
		MainForm form = mainForm();
		assertTrue(form.wordField.focused);
		assertEquals("", form.wordField.getText());
		assertEquals("Find", field(form.wordField, "title"));
		assertEquals("Please Enter Word", field(form.wordField, "hint"));
		assertNull(top());
		// no registration is pending, so no message is sent
		assertFalse(out.toString().contains("SMS to"));
	}

	@Test
	public void theMatchesShowAsSoonAsTheSearchHasRun() throws Exception {
		int listColour = 0xFFF7CC;
		// Nothing on the screen shows the list's colour before a word is typed.
		assertFalse(screenShows(listColour));
		type("27");
		waitForMatch("apple");
		waitUntil(() -> screenShows(listColour));
		// The class has no per-test cleanup, so the two letters are deleted here.
		press(-8, -8);
	}

	@Test
	public void submitWithNoWordPickedShowsTheErrorDialogAndOkClosesIt() throws Exception {
		press(-5);
		assertTrue(top() instanceof HighlightPanel);
		assertSame(mainForm(), current());
		press(-5);
		assertNull(top());
	}
}
