/*
 * With the trial used up but the copy registered, a word not starting with a is still looked up.
 */
package dorrorex;

import static dorrorex.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.ResultForm;

public class RegisteredTest {

	@Test
	public void aRegisteredCopyLooksUpAnyWordAfterTheTrial() throws Exception {
		start(licenceRecord(false, true, false, -1));
		type("62");
		waitForMatch("man");
		press(-2, -5);
		assertTrue(current() instanceof ResultForm);
	}
}
