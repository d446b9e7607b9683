/*
 * Drives a WordList's key handling directly, with no emulator: the calls follow each other well
 * within the 1000 ms multi-tap time, so repeated presses of one key cycle the last letter.
 */
package dorrorex;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.WordList;

public class InputTest {

	private final WordList field = new WordList("Find", "", 150, true, "Please Enter Word");

	private void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			field.handleKey(key);
		}
	}

	@Test
	public void theSameKeyCyclesItsLettersAndAnotherKeyStartsANewOne() {
		press('2', 3);
		assertEquals("c", field.getText());
		press('2', 5);
		assertEquals("the cycle comes round after the digit", "a", field.getText());
		press('3', 1);
		assertEquals("ad", field.getText());
	}

	@Test
	public void theFieldHoldsNoMoreThanItsSize() {
		// Alternating keys means each press starts a new letter, so only the size of 150 stops the
		// text from growing.
		for (int i = 0; i < 160; i++) {
			press(i % 2 == 0 ? '2' : '3', 1);
		}
		assertEquals(150, field.getText().length());
	}

	@Test
	public void backspaceDeletesTheLastLetterAndStopsAtEmpty() {
		press('2', 1);
		press('3', 1);
		press(-8, 1);
		assertEquals("a", field.getText());
		press(-8, 2);
		assertEquals("", field.getText());
	}

	@Test
	public void aSpaceAfterOneLetterStartsNoSearch() {
		press('2', 1);
		// A different key starts a new character, here the space.
		press('#', 1);
		assertEquals("a ", field.getText());
	}
}
