/*
 * Runs the Base actions screen on temporary subtitle files and checks the rewritten text, the time
 * shift field and the backup copy. Each test opens a file in row 0, ticks boxes by their text and
 * clicks Apply, and the After hook closes every window so the next test starts clean.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Base actions: shift, diacritics, attributes and the backup. */
public class BaseTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	/**
	 * Box texts are matched with a leading space, as the check boxes carry one in their text.
	 */
	private void check(DorviNix main, String... boxes) throws Exception {
		for (String box : boxes)
			Ui.click(main, " " + box);
	}

	@Test
	public void shiftAndEachOptionWithOneBackup() throws Exception {
		String original = "1\n00:00:01,000 --> 00:00:02,000 X1:100 X2:200 Y1:300 Y2:400\n- Príliš žluťoučký kůň\n"
				+ "<font color=\"#ff0000\">Červené</font>\n<b>tučné</b>\n\n"
				+ "2\n00:00:03,000 --> 00:00:04,000\n<i>Äpfel</i> <u>Öl</u> Côte mañana";
		File file = Ui.write(dir.newFile("movie.srt"), original);
		DorviNix main = Ui.start();
		Ui.menu(main, "File", "Base actions");
		Ui.open(main, 0, file);
		// Together these boxes strip the marks of Příliš žluťoučký kůň, Červené, Äpfel, Öl and
		// Côte, the tags, the dash and the coordinates, yet the expected text keeps the tilde of
		// mañana.
		check(main, "Accents", "Carons", "Umlauts", "Rings", "Circumflex", "Color", "Bold", "Italic", "UnderLine",
				"Display coordinates", "Leading dashs");
		// One click on >>> sets the shift field to 3000, and Apply then moves every time by 3 s,
		// from 00:00:01 to 00:00:04.
		Ui.click(main, ">>>");
		assertEquals("3000", Ui.all(main, JTextField.class).get(1).getText());
		Ui.click(main, "Apply");
		assertEquals("1\n00:00:04,000 --> 00:00:05,000\nPrilis zlutoucky kun\nCervene\ntucne\n\n"
				+ "2\n00:00:06,000 --> 00:00:07,000\nApfel Ol Cote mañana", Ui.read(file));
		File backup = new File(dir.getRoot(), "movie[backup].srt");
		assertEquals(original, Ui.read(backup));

		// A second Apply leaves the backup as the untouched text, so it is not replaced by the
		// once-changed file.
		Ui.click(main, "Apply");
		assertEquals(original, Ui.read(backup));
	}

	@Test
	public void allDiacriticsAndAllFormating() throws Exception {
		File file = Ui.write(dir.newFile("movie.srt"), "1\n00:00:01,000 --> 00:00:02,000 X1:100 X2:200 Y1:300 Y2:400\n"
				+ "- <i>Mañana</i> ěĺ <b>ó</b>\n<font color=\"#00ff00\">ŕ</font>");
		DorviNix main = Ui.start();
		Ui.open(main, 0, file);
		check(main, "All diacritics", "All formating");
		// Unlike the single boxes, All diacritics also turns Mañana into Manana.
		Ui.click(main, "Apply");
		assertEquals("1\n00:00:01,000 --> 00:00:02,000\nManana el o\nr", Ui.read(file));
	}

	@Test
	public void applyWithoutFileWarnsAndDefaultResets() throws Exception {
		String text = "1\n00:00:01,000 --> 00:00:02,000\nčaj";
		File file = Ui.write(dir.newFile("movie.srt"), text);
		DorviNix main = Ui.start();
		Ui.click(main, "Apply");
		assertEquals("First you must open subtitles for basic operation.", Ui.message());

		Ui.open(main, 0, file);
		check(main, "Carons");
		// <<< goes to -3000; Default then puts the shift back to 0, unticks the boxes and forgets
		// the opened file, so the next Apply warns and the file keeps its text.
		Ui.click(main, "<<<");
		assertEquals("-3000", Ui.all(main, JTextField.class).get(1).getText());
		Ui.click(main, "Default");
		assertEquals("0", Ui.all(main, JTextField.class).get(1).getText());
		assertFalse(Ui.button(main, " Carons").isSelected());
		Ui.click(main, "Apply");
		assertEquals("First you must open subtitles for basic operation.", Ui.message());
		assertEquals(text, Ui.read(file));
	}
}
