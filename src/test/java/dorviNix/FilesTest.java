/*
 * Checks PresentationLayer's reading and writing of subtitle files and of editor text against
 * fixed samples. One shared instance records the row where a read failed, which the bad-input
 * helpers compare after the expected exception.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Vector;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading and writing subtitle files and editor text. */
public class FilesTest {

	/**
	 * Three cues, the second with coordinates and the others with dashed lines, and no newline at
	 * the end.
	 */
	static final String SAMPLE = "1\n00:00:01,000 --> 00:00:03,500\n- Hello\n- Hi\n\n"
			+ "2\n00:00:05,000 --> 00:00:07,000 X1:100 X2:200 Y1:300 Y2:400\nSecond\n\n"
			+ "3\n00:01:10,250 --> 00:01:12,000\n- Last one\n- Bye";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private PresentationLayer pL = new PresentationLayer();

	@Test
	public void writtenFileReadsBackTheSameCues() throws Exception {
		// The second cue's coordinates land in x1 to y2 of its element: 100 and 400 at the two
		// ends.
		Vector<SrtElement> cues = pL.readSrtFile(Ui.write(dir.newFile("in.srt"), SAMPLE).getPath());
		assertEquals(3, cues.size());
		assertEquals(100, cues.get(1).x1);
		assertEquals(400, cues.get(1).y2);
		File out = new File(dir.getRoot(), "out.srt");
		pL.writeSrtFile(out.getPath(), cues);
		assertEquals(SAMPLE, Ui.read(out));
	}

	private void badFile(String text, int row) throws Exception {
		try {
			pL.readSrtFile(Ui.write(dir.newFile(), text).getPath());
			fail("read " + text);
		} catch (Exception e) {
			assertEquals(text, row, pL.getRow());
		}
	}

	@Test
	public void malformedFilesNameTheRow() throws Exception {
		badFile("1\n00:00:01,000 --> 00:00:02,000\nA\n\nx\n00:00:03,000 --> 00:00:04,000\nB", 5);
		badFile("1\n00:00:01,000 -- 00:00:02,000\nA", 2);
		// Row 7 is the empty line where the second cue's text should be.
		badFile("1\n00:00:01,000 --> 00:00:02,000\nA\n\n2\n00:00:03,000 --> 00:00:04,000\n\n3", 7);
		badFile("1\n00:00:01,000", 2);
	}

	private void badText(String text, int row) throws Exception {
		JTextArea ta = new JTextArea(text);
		try {
			pL.readEditorSrtData(ta);
			fail("read " + text);
		} catch (Exception e) {
			assertEquals(text, row, pL.getRow());
		}
	}

	@Test
	public void editorTextRoundTripsAndNamesBadRows() throws Exception {
		JTextArea ta = new JTextArea();
		// The editor gets the cues with a newline appended, and reading that text back writes
		// SAMPLE unchanged.
		pL.writeEditorSrtData(ta, pL.readSrtFile(Ui.write(dir.newFile("in.srt"), SAMPLE).getPath()));
		assertEquals(SAMPLE + "\n", ta.getText());
		File out = new File(dir.getRoot(), "out.srt");
		pL.writeSrtFile(out.getPath(), pL.readEditorSrtData(ta));
		assertEquals(SAMPLE, Ui.read(out));

		// Coordinates of any number of digits.
		String coordinates = "1\n00:00:01,000 --> 00:00:02,000 X1:5 X2:20 Y1:7 Y2:1000\nA";
		ta.setText("");
		pL.writeEditorSrtData(ta, pL.readSrtFile(Ui.write(dir.newFile("small.srt"), coordinates).getPath()));
		pL.writeSrtFile(out.getPath(), pL.readEditorSrtData(ta));
		assertEquals(coordinates, Ui.read(out));

		// Here rows are expected counted from 0: the x on the fifth line gives 4, a bad time line
		// on the second line gives 1.
		badText("1\n00:00:01,000 --> 00:00:02,000\nA\n\nx", 4);
		badText("1\n00:00:01,000 >> 00:00:02,000\nA", 1);
		// Only two of the four coordinates are given, which the time line refuses.
		badText("1\n00:00:01,000 --> 00:00:02,000 X1:1 X2:2\nA", 1);
	}
}
