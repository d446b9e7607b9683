package dorrorex;

import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Starts MainMidlet in MicroEmulator inside the test JVM, as Headless does, with the suite's
 * properties and an in-memory record store; presses keys on its canvas and looks at its screens.
 */
final class Emulator {

	static final String LICENCE_STORE = "INDILICENCEDRM";

	/** What the program writes to the standard output. */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Starts the MIDlet and waits for the main form. A licence record, when given, is in the
	 * record store before the start.
	 */
	static void start(byte[] licenceRecord) throws Exception {
		System.setOut(new PrintStream(out, true));
		new Headless();
		Common emulator = (Common) MIDletBridge.getMicroEmulator();
		emulator.setRecordStoreManager(new MemoryRecordStoreManager());
		if (licenceRecord != null) {
			RecordStore rs = RecordStore.openRecordStore(LICENCE_STORE, true);
			rs.addRecord(licenceRecord, 0, licenceRecord.length);
			rs.closeRecordStore();
		}
		List params = new ArrayList(Arrays.asList(new String[] { "--appclassloader", "system",
				"--propertiesjad", System.getProperty("suite.properties"), "dorrorex.MainMidlet" }));
		emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
				J2SEDevice.class);
		emulator.initMIDlet(true);
		waitUntil(() -> current() instanceof unnamed.MainForm);
	}

	/** A licence record as LicenseStore writes it. */
	static byte[] licenceRecord(boolean unlocked, boolean smsEnabled, boolean pending, int remaining) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeBoolean(true);
		data.writeBoolean(unlocked);
		data.writeBoolean(smsEnabled);
		data.writeBoolean(pending);
		data.writeInt(remaining);
		data.writeUTF("AD");
		data.writeUTF("12");
		return bytes.toByteArray();
	}

	/** The licence record as saved now. */
	static byte[] savedLicence() throws Exception {
		RecordStore rs = RecordStore.openRecordStore(LICENCE_STORE, false);
		try {
			return rs.getRecord(1);
		} finally {
			rs.closeRecordStore();
		}
	}

	/** Presses and releases each key in turn. */
	static void press(int... keys) {
		for (int key : keys) {
			MainMidlet.mainCanvas.keyPressed(key);
			MainMidlet.mainCanvas.keyReleased(key);
		}
	}

	/** Types the keypad keys given as digits, a key a character. */
	static void type(String digits) {
		for (int i = 0; i < digits.length(); i++) {
			press(digits.charAt(i));
		}
	}

	static unnamed.MainForm mainForm() {
		return (unnamed.MainForm) current();
	}

	static ListPanel current() {
		return (ListPanel) field(Screen.class, "currentScreen");
	}

	/** The dialog over the current screen, or null. */
	static ListPanel top() {
		Vector stack = (Vector) field(Screen.class, "screenStack");
		return stack.isEmpty() ? null : (ListPanel) stack.elementAt(0);
	}

	/** The items of a panel. */
	static Vector items(BasePanel panel) {
		return (Vector) field(panel, "items");
	}

	/** The value of a field, declared in the object's class or above; a Class for a static one. */
	static Object field(Object target, String name) {
		Class type = target instanceof Class ? (Class) target : target.getClass();
		for (; type != null; type = type.getSuperclass()) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target instanceof Class ? null : target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Whether the phone's screen, as last painted, shows the colour anywhere. */
	static boolean screenShows(int rgb) {
		BufferedImage screen = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay()
				.getDisplayImage()).getImage();
		for (int x = 0; x < screen.getWidth(); x++) {
			for (int y = 0; y < screen.getHeight(); y++) {
				if ((screen.getRGB(x, y) & 0xFFFFFF) == rgb) {
					return true;
				}
			}
		}
		return false;
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the search has run and the field's list of matches shows the word. */
	static void waitForMatch(String word) throws InterruptedException {
		waitUntil(() -> (Boolean) field(mainForm().wordField, "hasMatches") && matches().contains(word));
	}

	static Vector matches() {
		return (Vector) field(mainForm().wordField, "matches");
	}
}
