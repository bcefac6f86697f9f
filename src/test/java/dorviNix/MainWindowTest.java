/*
 * Checks the main window's row buttons: Open with its file dialog, Info with its counts, and
 * Clear, on small temporary files.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Open, Clear and Info of a row on the main window. */
public class MainWindowTest {

	static final String TWO_CUES = "1\n00:00:01,000 --> 00:00:02,000\n- Hello there\n- Hi\n\n"
			+ "2\n00:00:03,000 --> 00:00:04,500\nBye now";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	@Test
	public void openShowsPathAndInfoCountsTheFile() throws Exception {
		File file = Ui.write(dir.newFile("movie.srt"), TWO_CUES);
		DorviNix main = Ui.start();
		JFileChooser ch = Ui.open(main, 0, file);
		assertEquals("ALL Subtitle", ch.getFileFilter().getDescription());
		assertEquals(file.getPath(), Ui.all(main, JTextField.class).get(0).getText());

		Ui.click(main, "Info");
		JFrame info = Ui.frame("Info");
		// For TWO_CUES: five words; 20 letters counting spaces but not the dashes, 18 without;
		// three text lines; 91 bytes, and 91 / 1024 rounds to 0.089; and the last end time.
		assertEquals(Arrays.asList("Words:", "5", "Letters:", "20", "Letters without space:", "18", "Lines:", "3",
				"Size in KB:", "0.089", "Subtitle length:", "00:00:04,500"), Ui.labels(info));
		Ui.click(info, "Close");

		// The next Open starts in the directory of the last file read.
		Ui.click(Ui.button(main, "Open"));
		assertEquals(dir.getRoot(), Ui.choose(null, null).getCurrentDirectory());
	}

	@Test
	public void malformedFileIsRefusedAndClearEmptiesTheRow() throws Exception {
		File bad = Ui.write(dir.newFile("bad.srt"), "1\n00:00:01,000 --> 00:00:02,000\nA\n\n2\n00:00:03,000\nB");
		DorviNix main = Ui.start();
		Ui.open(main, 0, bad);
		assertEquals("Error in " + bad.getPath() + " on row 6", Ui.message());
		// A refused file leaves the row's path field empty.
		assertEquals("", Ui.all(main, JTextField.class).get(0).getText());

		Ui.open(main, 0, Ui.write(dir.newFile("good.srt"), TWO_CUES));
		Ui.click(main, "Clear");
		// Clear empties the path and forgets the file, so Info then warns and opens no window.
		assertEquals("", Ui.all(main, JTextField.class).get(0).getText());
		Ui.click(main, "Info");
		assertEquals("First you must open some subtitles.", Ui.message());
		assertFalse(Ui.showing("Info"));
	}
}
