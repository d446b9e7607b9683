/*
 * Keeps licence flags, a remaining count and two key strings in static fields, and persists them
 * as record 1 of a record store. Constructing an instance runs load, which reads the saved fields
 * back, or, when there is no record, derives a letter key from the hash of the current time,
 * stores its digit form beside it and writes a first record. The setters update the fields and
 * then call save, which writes every field in the same order that load reads them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class LicenseStore {

	/**
	 * These defaults hold until load reads a record; on a first run they are saved as they are,
	 * apart from recordFound, which is cleared.
	 */
	private static boolean unlocked = true;
	private static boolean expired = false;
	private static int remaining = 1000000;
	private static boolean recordFound = true;
	private static boolean pending = false;
	private static String key = "";
	private static String encodedKey = "";

	public static LicenseStore instance;

	public LicenseStore() {

		instance = this;
		try {
			load();
		} catch (Exception e) {
			System.out.println("EX::::::::::::: " + e);
		}
	}

	private static void load() throws Exception {

		RecordStore rs = null;
		byte[] data = null;
		try {
			rs = RecordStore.openRecordStore("INDILICENCEDRM", true);
			// An empty store leaves data null, which selects the first-run branch below; an
			// exception while opening or reading also leaves data null.
			if (rs.getNumRecords() == 0)
				;
			else
				data = rs.getRecord(1);

		} catch (Exception e) {
		} finally {
			if (rs != null) {
				rs.closeRecordStore();
				rs = null;
			}
		}

		if (data == null) {

			recordFound = false;
			long currentTime  = System.currentTimeMillis();
			String temp = new String(currentTime + "");
			// The hash can be negative; its minus sign matches no branch below and is dropped, so
			// a hash of -123 gives the key ADG.
			String tempUid = "" + temp.hashCode();
			char[] tempUID = tempUid.toCharArray();

			StringBuffer buff = new StringBuffer();

			// each digit of the hash is written as a letter
			for (int i = 0; i < tempUID.length; i++){

				if (tempUID[i] == '1') {
					buff.append('A');
				} else if (tempUID[i] == '2') {
					buff.append('D');
				} else if (tempUID[i] == '3') {
					buff.append('G');
				} else if (tempUID[i] == '4') {
					buff.append('J');
				} else if (tempUID[i] == '5') {
					buff.append('M');
				} else if (tempUID[i] == '6') {
					buff.append('P');
				} else if (tempUID[i] == '7') {
					buff.append('Z');
				} else if (tempUID[i] == '8') {
					buff.append('S');
				} else if (tempUID[i] == '9') {
					buff.append('V');
				} else if (tempUID[i] == '0') {
					buff.append('O');
				}
			}
			key = buff.toString();
			// toDigits reverses the letter mapping, so key ADG gives encodedKey 123, the hash's
			// digits without any sign.
			encodedKey = "" + toDigits(key);
			save();

		} else {
			try {
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(data));
				// The reads must follow the order of the writes in save: four booleans, an int,
				// then two UTF strings.
				recordFound = dis.readBoolean();
				unlocked = dis.readBoolean();
				expired = dis.readBoolean();

				pending = dis.readBoolean();
				remaining = dis.readInt();

				key = dis.readUTF();
				encodedKey = dis.readUTF();

				dis.close();
			} catch (Throwable t) {
				throw t;
			}

		}

	}

	private static void save() throws Exception {

		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("INDILICENCEDRM", true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeBoolean(recordFound);
			dos.writeBoolean(unlocked);

			dos.writeBoolean(expired);
			dos.writeBoolean(pending);
			dos.writeInt(remaining);
			dos.writeUTF(key);

			dos.writeUTF(encodedKey);

			byte[] data = baos.toByteArray();
			// Record 1 is added on the first save and overwritten after that; errors are
			// swallowed, so a failed save changes only the in-memory values.
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			dos.close();

		} catch (Exception e) {
		} finally {
			if (rs != null) {
				rs.closeRecordStore();

				rs = null;
			}
		}
	}

	// turns the letters of a uid back into digits
	private static String toDigits(String uid) {

		System.out.println("uid: " + uid);
		char[] tempUID = uid.toCharArray();

		StringBuffer buff = new StringBuffer();

		// Characters outside the ten mapped letters add nothing to the result.
		for (int i = 0; i < tempUID.length; i++)

		{

			if (tempUID[i] == 'A') {
				buff.append('1');
			} else if (tempUID[i] == 'D') {
				buff.append('2');
			} else if (tempUID[i] == 'G') {
				buff.append('3');
			} else if (tempUID[i] == 'J') {
				buff.append('4');
			} else if (tempUID[i] == 'M') {
				buff.append('5');
			} else if (tempUID[i] == 'P') {
				buff.append('6');
			} else if (tempUID[i] == 'Z') {
				buff.append('7');
			} else if (tempUID[i] == 'S') {
				buff.append('8');
			} else if (tempUID[i] == 'V') {
				buff.append('9');
			} else if (tempUID[i] == 'O') {
				buff.append('0');
			}

		}
		uid = buff.toString();
		return uid;

	}

	public static int getRemaining() {
		return remaining;
	}

	public static boolean isSmsEnabled() {
		return expired;
	}

	public static boolean isUnlocked() {
		return unlocked;
	}

	public static boolean isPending() {
		return pending;
	}

	public static void setRemaining(int r) {

		remaining = r;

		// A count of zero still unlocks; only a negative count clears the flag.
		if (r >= 0) {
			unlocked = true;
		} else {
			unlocked = false;
		}
		try {
			save();
		} catch (Exception e) {
		}
	}

	public static void setPending(boolean p) {
		pending = false;
		try {
			save();
		} catch (Exception e) {
		}
	}

}
