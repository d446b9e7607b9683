/*
 * A record with the pending flag set makes the start send the registration once through the stub
 * connection, which prints it, and then clear the flag, the record's fourth byte.
 */
package dorrorex;

import static dorrorex.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SmsTest {

	@Test
	public void aPendingRegistrationIsSentOnceAtStartAndCleared() throws Exception {
		start(licenceRecord(true, false, true, 1000000));

		String sent = out.toString();
		assertTrue(sent, sent.contains("SMS to sms://5550100: 100001"));
		assertEquals(sent.indexOf("SMS to"), sent.lastIndexOf("SMS to"));
		assertEquals("the pending flag", 0, savedLicence()[3]);
	}
}
