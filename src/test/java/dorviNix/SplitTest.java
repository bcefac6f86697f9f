/*
 * Checks splitting one file of cues starting at 1, 5, 8, 12, 15 and 20 s into two to four parts
 * named movie(1).srt onward. The combo box picks how many lengths are used, and the length fields
 * start at text field index 1.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Split subtitle. */
public class SplitTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	private File movie;

	private DorviNix split(String... lengths) throws Exception {
		movie = new File(dir.getRoot(), "movie.srt");
		Ui.write(movie, Ui.cues(1, 0, 1, 5, 8, 12, 15, 20));
		DorviNix main = Ui.start();
		Ui.menu(main, "File", "Split subtitle");
		Ui.open(main, 0, movie);
		List<JTextField> fields = Ui.all(main.getContentPane(), JTextField.class);
		Ui.run(() -> {
			Ui.all(main.getContentPane(), JComboBox.class).get(0).setSelectedIndex(lengths.length - 1);
			for (int i = 0; i < lengths.length; i++)
				fields.get(i + 1).setText(lengths[i]);
		});
		Ui.click(main, "Apply");
		return main;
	}

	private String part(int n) throws Exception {
		return Ui.read(new File(dir.getRoot(), "movie(" + n + ").srt"));
	}

	@Test
	public void intoTwoThreeAndFourParts() throws Exception {
		// A 6 s first part keeps the cues at 1 and 5 s; part 2 starts numbering at 1 and moves the
		// rest back by 6 s.
		DorviNix main = split("00:00:06");
		assertEquals(Ui.cues(1, 0, 1, 5), part(1));
		assertEquals(Ui.cues(1, -6, 8, 12, 15, 20), part(2));
		// The opened subtitles keep their times, so Apply again writes the same parts.
		Ui.click(main, "Apply");
		assertEquals(Ui.cues(1, -6, 8, 12, 15, 20), part(2));

		split("00:00:06", "00:00:07");
		assertEquals(Ui.cues(1, 0, 1, 5), part(1));
		assertEquals(Ui.cues(1, -6, 8, 12), part(2));
		// Lengths add up: a second length of 7 s cuts at 13 s, so part 3 holds 15 and 20 moved
		// back by 13.
		assertEquals(Ui.cues(1, -13, 15, 20), part(3));

		split("00:00:06", "00:00:07", "00:00:04");
		assertEquals(Ui.cues(1, -6, 8, 12), part(2));
		assertEquals(Ui.cues(1, -13, 15), part(3));
		// A third length of 4 s cuts at 17 s, leaving only the cue at 20 for part 4, at 3 s.
		assertEquals(Ui.cues(1, -17, 20), part(4));
	}

	@Test
	public void badOrTooLongLengthsWarn() throws Exception {
		// 6:00 is not in HH:mm:ss form.
		split("6:00");
		assertEquals("Put time into Part 1 length in right format: HH:mm:ss", Ui.message());
		split("00:00:20");
		assertEquals("Subtitles are too short!", Ui.message());
		// Each refused case puts a cut at 20 s, the last cue's start: 20, 6 + 14 and 6 + 7 + 7.
		split("00:00:06", "00:00:14");
		assertEquals("Subtitles are too short - Part 2 length!", Ui.message());
		DorviNix main = split("00:00:06", "00:00:07", "00:00:07");
		assertEquals("Subtitles are too short - Part 3 length!", Ui.message());
		// No part is written when a length is refused.
		assertFalse(new File(dir.getRoot(), "movie(1).srt").exists());

		Ui.click(main, "Default");
		assertEquals("", Ui.all(main.getContentPane(), JTextField.class).get(1).getText());
		// Default empties the length fields and forgets the opened file.
		Ui.click(main, "Apply");
		assertEquals("First you must open subtitles for spliting.", Ui.message());
	}
}
