/*
 * Looks words up end to end in one emulator shared by the class: typing fills the Find field, the
 * search loads the matches, -2 and -5 pick one and show its meaning, and the licence decides which
 * words may be looked up.
 */
package dorrorex;

import static dorrorex.Emulator.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DevanagariRenderer;
import unnamed.LicenseStore;
import unnamed.ResultForm;

public class LookupTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		start(null);
	}

	@Before
	public void emptyField() throws Exception {
		while (mainForm().wordField.getText().length() > 0) {
			press(-8);
		}
	}

	@Test
	public void pickedWordShowsItsMeaningAndBackEmptiesTheField() throws Exception {
		type("27");
		assertEquals("ap", mainForm().wordField.getText());
		waitForMatch("apple");
		assertEquals(Arrays.asList("apple", "apply", "apricot", "april"), matches());
		// -2 moves onto the list and -5 submits; the result below is for apple, the first match.
		press(-2, -5);

		ResultForm result = (ResultForm) current();
		Vector items = items(result);
		// The items follow the order of the addText and addImage calls in ResultForm.
		assertEquals("Your word \"apple\"", field(items.elementAt(0), "text"));
		assertEquals("Result: \n", field(items.elementAt(1), "text"));
		assertNotNull("the meaning drawn as an image", field(items.elementAt(2), "image"));

		press(-6);
		assertSame(mainForm(), current());
		assertEquals("", mainForm().wordField.getText());
		// the list is closed: Submit now asks for a word
		press(-5);
		assertTrue(top() instanceof HighlightPanel);
		press(-5);
	}

	@Test
	public void moreLettersNarrowTheMatchesAndAnotherPrefixLoadsItsFile() throws Exception {
		type("27");
		waitForMatch("apple");
		Thread.sleep(1100); // so that the next 7 starts a new letter
		// The first 7 starts a p, and the next two cycle it to q and then r, giving apr.
		type("777");
		assertEquals("apr", mainForm().wordField.getText());
		waitUntil(() -> matches().size() == 2);
		assertEquals(Arrays.asList("apricot", "april"), matches());

		press(-8, -8, -8);
		type("62");
		waitForMatch("man");
		assertEquals(Arrays.asList("man", "mango", "market", "mat"), matches());
		// A prefix with another first letter loads its own file, and the meanings of the words
		// starting with a are gone.
		assertFalse(mainForm().wordField.meanings.containsKey("apple"));
	}

	@Test
	public void aLockedLicenceLetsThroughOnlyWordsStartingWithA() throws Exception {
		// A negative count locks the trial; the finally block puts back the count that the other
		// tests in the class rely on.
		LicenseStore.setRemaining(-1);
		try {
			type("62");
			waitForMatch("man");
			press(-2, -5);
			assertSame("a word not starting with a stays unlooked", mainForm(), current());

			press(-8, -8);
			type("27");
			waitForMatch("apple");
			press(-2, -5);
			assertTrue(current() instanceof ResultForm);
			press(-6);
		} finally {
			LicenseStore.setRemaining(1000000);
		}
	}

	@Test
	public void lettersTypedBeforeTheSearchRunsStillLoadTheirFile() throws Exception {
		type("27");
		waitForMatch("apple");
		press(-8, -8);
		// 6 gives m, 2 gives a, a new 6 gives m again and the last 6 cycles it to n.
		type("6266"); // "man", all before the search runs
		waitForMatch("man");
		assertEquals(Arrays.asList("man", "mango"), matches());
	}

	@Test
	public void aBlankLineDoesNotEndTheFile() throws Exception {
		LineReader reader = new LineReader(new ByteArrayInputStream("man=x\n\nmat=y\n".getBytes("UTF-8")), "UTF-8");
		assertEquals("man=x", reader.readLine());
		// The blank line comes back as an empty string; only the end of the stream gives null.
		assertEquals("", reader.readLine());
		assertEquals("mat=y", reader.readLine());
		assertNull(reader.readLine());
	}

	@Test
	public void theRendererDrawsAFinalRaTextAfterTheEscapesAndUnmaskedImages() {
		DevanagariRenderer renderer = Screen.getRenderer();
		// ra with the u sign, then a word ending in ra
		assertNotNull(renderer.renderText("\\u0930\\u0941 \\u0930", true, true, false));
		assertNotNull(renderer.renderText("\\u0930 ab", true, true, false));

		// With the first flag false, the image is expected to keep opaque white pixels.
		Image image = renderer.renderText("\\u0930", false, true, false);
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		assertTrue("the background stays", Arrays.stream(rgb).anyMatch(c -> c == 0xFFFFFFFF));
	}
}
