package unnamed;

import dorrorex.BasePanel;
import dorrorex.LineWrapper;
import dorrorex.MainMidlet;
import dorrorex.Screen;
import dorrorex.TextMetrics;
import dorrorex.TimedTask;

/**
 * The first screen: "Please Wait" while the glyphs of the Devanagari renderer load, then the main
 * form; when a registration SMS is pending, that is sent first and shows the main form itself.
 */
public final class DictionaryHost extends BasePanel implements TimedTask {

	static {
		// every panel wraps its text with the bitmap fonts, this one's title first
		TextMetrics.loadFonts();
	}

	private long triggerTime;

	public DictionaryHost() {
		super(LineWrapper.getString(25));
		// one pass of the screen loop later, so that Please Wait is painted first
		triggerTime = System.currentTimeMillis() + 100;
		Screen.scheduleTask(this);
	}

	public final void run() {
		DevanagariRenderer renderer = Screen.getRenderer();
		renderer.loadDevanagariGlyphs();
		renderer.loadLigatureGlyphs();
		renderer.loadRaSignGlyphs();
		renderer.loadDaConjunctGlyphs();
		renderer.loadDaMaAndDaYaGlyphs();
		renderer.loadPunctuationGlyphs();
		renderer.loadAsciiGlyphs();
		// last, as it releases the list of Devanagari characters
		renderer.loadExtraGlyphs();

		if (LicenseStore.isPending()) {
			new SmsSender(this, MainMidlet.readMidletSmsAddress(), MainMidlet.readMidletCID()).start();
		} else {
			Screen.show(new MainForm());
		}
	}

	public final long getTriggerTime() {
		return triggerTime;
	}
}
