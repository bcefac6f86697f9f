/*
 * Checks the Settings window, the settings.xml it stores and the XMLParser it uses, plus the
 * single About window. shown() lists the check boxes first, as yes or no, then the six colour
 * fields: background red, green and blue, then font red, green and blue. settings.xml lives in the
 * working directory, and Ui.start deletes it so each start writes defaults.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Settings > Options and Help > About. */
public class SettingsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	private DorviNix main;
	private JFrame settings;

	private void options() throws Exception {
		main = Ui.start();
		Ui.menu(main, "Settings", "Options");
		settings = Ui.frame("Settings");
	}

	private List<String> shown() throws Exception {
		return Ui.edt(() -> {
			List<String> values = new ArrayList<>();
			for (JCheckBox b : Ui.all(settings, JCheckBox.class)) values.add(b.isSelected() ? "yes" : "no");
			for (JTextField tf : Ui.all(settings, JTextField.class)) values.add(tf.getText());
			return values;
		});
	}

	private void type(String... colours) throws Exception {
		List<JTextField> fields = Ui.all(settings, JTextField.class);
		Ui.run(() -> {
			for (int i = 0; i < colours.length; i++) fields.get(i).setText(colours[i]);
		});
	}

	/**
	 * The first panel of the content pane carries the window background.
	 */
	private Color mainBackground() {
		return Ui.all(main.getContentPane(), JPanel.class).get(0).getBackground();
	}

	@Test
	public void showsTheStoredValuesAndDeafultFills() throws Exception {
		options();
		assertEquals(Arrays.asList("yes", "yes", "yes", "255", "255", "255", "0", "0", "0"), shown());
		Ui.click(settings, " Open editor maximize");
		// Deafult puts back fixed fills, not the stored values: all boxes ticked, background 255,
		// 204, 0 and a black font.
		type("1", "2", "3", "4", "5", "6");
		Ui.click(settings, "Deafult");
		assertEquals(Arrays.asList("yes", "yes", "yes", "255", "204", "0", "0", "0", "0"), shown());
	}

	@Test
	public void colourOutOfRangeOrEmptyChangesNothing() throws Exception {
		options();
		String stored = Ui.read(new File("settings.xml"));
		// Only the first field changes; 256 lies outside 0 to 255, and below an empty font red is
		// refused the same way.
		type("256");
		Ui.click(settings, "Apply");
		assertEquals("Background color does not exist.", Ui.message());
		type("10", "20", "30", "", "0", "0");
		Ui.click(settings, "Apply");
		assertEquals("Font color does not exist.", Ui.message());
		// A refused Apply writes nothing and keeps the white background.
		assertEquals(stored, Ui.read(new File("settings.xml")));
		assertEquals(Color.WHITE, mainBackground());
	}

	@Test
	public void applyRecoloursSavesAndBaseKeepsToIt() throws Exception {
		options();
		// The first box is the backup one, so shown() starts with no after this click.
		Ui.click(settings, " Backup subtitles before change");
		type("10", "20", "30", "40", "50", "60");
		Ui.click(settings, "Apply");
		assertEquals(new Color(10, 20, 30), mainBackground());
		assertEquals(new Color(40, 50, 60), Ui.button(main, "Apply").getForeground());
		Ui.click(settings, "Close");
		assertFalse(Ui.showing("Settings"));

		Ui.menu(main, "Settings", "Options");
		settings = Ui.frame("Settings");
		assertEquals(Arrays.asList("no", "yes", "yes", "10", "20", "30", "40", "50", "60"), shown());

		File file = Ui.write(dir.newFile("movie.srt"), FilesTest.SAMPLE);
		Ui.open(main, 0, file);
		Ui.click(main, "Apply");
		// With the backup box off, Apply on the base screen makes no backup copy.
		assertFalse(new File(dir.getRoot(), "movie[backup].srt").exists());
	}

	@Test
	public void settingsXmlMatchesNamesAndValuesByContent() throws Exception {
		String[] none = {};
		// Names built with new String are separate objects, so the test fails if the parser
		// compares names by reference instead of by content.
		String[] lang = {new String("lang")};
		String[] sk = {"sk"};
		XMLParser xml = new XMLParser("settings", false);
		xml.createNode("backCol", "", none, none, new String("root"));
		xml.createNode("red", "", new String[] {"lang"}, sk, "backCol");
		xml.createNode("fontCol", "", none, none, "root");
		// A node made with no text returns the empty string.
		assertEquals("", xml.returnNode("red", "", new String[] {"lang"}, sk, "backCol"));
		// A parent without text matches no value, and a built empty value matches any.
		xml.replaceNode("fontCol", "x", none, none, "red", "", none, none, "1", none, none);
		xml.replaceNode("backCol", new String(""), none, none, "red", "", lang, sk, "5", lang, sk);
		xml.replaceNode(new String(""), "", none, none, "red", "5", lang, sk, "6", lang, sk);
		// Red under backCol was set to 5 and then found by that value and set to 6.
		assertEquals("6", xml.returnNode("red", "6", lang, sk, new String("backCol")));
	}

	/**
	 * Counts the About windows showing now, across all open windows.
	 */
	private int abouts() throws Exception {
		return Ui.edt(() -> {
			int n = 0;
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof About) n++;
			return n;
		});
	}

	@Test
	public void aboutOpensOnceUntilClosed() throws Exception {
		main = Ui.start();
		Ui.menu(main, "Help", "About");
		JFrame about = Ui.frame("About");
		assertTrue(Ui.labels(about).contains("Subtitle Manager 1.1"));
		// A second Help > About while one is shown opens no other; Ui.closeAll also resets the
		// About counter between tests.
		Ui.menu(main, "Help", "About");
		assertEquals(1, abouts());
		Ui.click(about, "Close");
		assertEquals(0, abouts());
		Ui.menu(main, "Help", "About");
		Ui.frame("About");
		assertEquals(1, abouts());
	}
}
