/*
 * Checks merging two to four subtitle files into a{All}.srt, named after the first file. Rows are
 * shown with Add and Remove, every shown row must get a file, and the gap values are typed into
 * the text fields from index 4 on, one per joined file.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Merge subtitles. */
public class MergeTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	private File[] files;

	/** Starts on the Merge screen with rows 1 to 4 holding cues whose last starts are 5, 2, 1 and 1 s. */
	private DorviNix merge() throws Exception {
		files = new File[] {Ui.write(new File(dir.getRoot(), "a.srt"), Ui.cues(1, 0, 1, 5)),
				Ui.write(new File(dir.getRoot(), "b.srt"), Ui.cues(1, 0, 1, 2)),
				Ui.write(new File(dir.getRoot(), "c.srt"), Ui.cues(1, 0, 1)),
				Ui.write(new File(dir.getRoot(), "d.srt"), Ui.cues(1, 0, 1))};
		DorviNix main = Ui.start();
		Ui.menu(main, "File", "Merge subtitles");
		return main;
	}

	private void apply(DorviNix main, int rows, String... spaces) throws Exception {
		for (int i = 0; i < rows; i++)
			Ui.open(main, i, files[i]);
		List<JTextField> fields = Ui.all(main.getContentPane(), JTextField.class);
		Ui.run(() -> {
			for (int i = 0; i < spaces.length; i++)
				fields.get(4 + i).setText(spaces[i]);
		});
		Ui.click(main, "Apply");
	}

	private String all() throws Exception {
		return Ui.read(new File(dir.getRoot(), "a{All}.srt"));
	}

	@Test
	public void twoThreeAndFourFiles() throws Exception {
		apply(merge(), 2);
		// Each next file is shifted by the last start of the part before plus the gap: b by 5 s
		// plus 3 s with nothing typed, so 8, and its numbering goes on at 3.
		assertEquals(Ui.cues(1, 0, 1, 5) + "\n\n" + Ui.cues(3, 8, 1, 2), all());

		DorviNix main = merge();
		Ui.click(main, "Add");
		Ui.click(main, "Add");
		Ui.click(main, "Remove");
		apply(main, 3, "3000", "2000");
		// c is shifted by b's last shifted start, 10 s, plus 2000 ms, giving 12.
		assertEquals(Ui.cues(1, 0, 1, 5) + "\n\n" + Ui.cues(3, 8, 1, 2) + "\n\n" + Ui.cues(5, 12, 1), all());

		main = merge();
		Ui.click(main, "Add");
		Ui.click(main, "Add");
		apply(main, 4, "3000", "2000", "1000");
		// d gets 13 + 1 = 14 s.
		assertEquals(Ui.cues(1, 0, 1, 5) + "\n\n" + Ui.cues(3, 8, 1, 2) + "\n\n" + Ui.cues(5, 12, 1) + "\n\n"
				+ Ui.cues(6, 14, 1), all());
	}

	@Test
	public void everyShownRowNeedsAFile() throws Exception {
		DorviNix main = merge();
		Ui.click(main, "Add");
		// Add shows a third row, but only two files are opened, so nothing is written.
		apply(main, 2);
		assertEquals("First you must open all subtitles for merging.", Ui.message());
		assertFalse(new File(dir.getRoot(), "a{All}.srt").exists());

		Ui.click(main, "Remove");
		Ui.click(main, "Apply");
		assertEquals(Ui.cues(1, 0, 1, 5) + "\n\n" + Ui.cues(3, 8, 1, 2), all());
		// Applying again gives the same result, so the opened files keep their own times.
		Ui.click(main, "Apply");
		assertEquals(Ui.cues(1, 0, 1, 5) + "\n\n" + Ui.cues(3, 8, 1, 2), all());

		Ui.click(main, "Default");
		// Default forgets the opened files, so Apply warns again.
		Ui.click(main, "Apply");
		assertEquals("First you must open all subtitles for merging.", Ui.message());
	}
}
