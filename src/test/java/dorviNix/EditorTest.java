/*
 * Drives the subtitle editor window, opened from File > Editor or from a row's Modify button, and
 * checks opening, saving, undo, close prompts and the right-click menu. The editor and paper
 * fields are set by editor() in each test, and text reads and edits run on the event thread
 * through Ui. Saving and closing answer the file and message dialogs the editor shows, and every
 * window is closed after each test.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Editor and a row's Modify. */
public class EditorTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	private JFrame editor;
	private LineNumberedPaper paper;

	/**
	 * A null button opens a blank editor from the menu; otherwise the named button on the main
	 * window opens it for the file in that row.
	 */
	private void editor(DorviNix main, String button) throws Exception {
		if (button == null)
			Ui.menu(main, "File", "Editor");
		else
			Ui.click(main, button);
		editor = Ui.frame("Editor");
		paper = Ui.all(editor, LineNumberedPaper.class).get(0);
	}

	private DorviNix main;

	/** Opens a file in the first row and the editor on it through Modify. */
	private File modify() throws Exception {
		File file = Ui.write(dir.newFile("movie.srt"), FilesTest.SAMPLE);
		main = Ui.start();
		Ui.open(main, 0, file);
		editor(main, "Modify");
		return file;
	}

	private String text() throws Exception {
		return Ui.edt(paper::getText);
	}

	@Test
	public void openThenSaveAsTakesTheExtensionFromTheFilter() throws Exception {
		File file = Ui.write(dir.newFile("in.srt"), FilesTest.SAMPLE);
		editor(Ui.start(), null);
		Ui.menu(editor, "File", "Open");
		Ui.choose(file, null);
		// The editor shows the file with a newline appended, but Save As writes the text without
		// it.
		assertEquals(FilesTest.SAMPLE + "\n", text());
		Ui.menu(editor, "File", "Save As...");
		// No extension is typed, so the saved name takes .srt from the default filter, and .sub
		// below once the SUB filter is picked.
		Ui.choose(new File(dir.getRoot(), "movie"), null);
		assertEquals(FilesTest.SAMPLE, Ui.read(new File(dir.getRoot(), "movie.srt")));

		Ui.menu(editor, "File", "Save As...");
		Ui.choose(new File(dir.getRoot(), "movie"), "SUB");
		assertEquals(FilesTest.SAMPLE, Ui.read(new File(dir.getRoot(), "movie.sub")));
	}

	@Test
	public void modifyShowsTheFileSavesEditsAndUndoes() throws Exception {
		File file = modify();
		assertEquals(FilesTest.SAMPLE + "\n", text());

		// The offset of Second in SAMPLE is valid in the editor because its text is SAMPLE plus a
		// trailing newline.
		Ui.run(() -> paper.insert("Ahoj ", FilesTest.SAMPLE.indexOf("Second")));
		Ui.menu(editor, "File", "Save");
		assertEquals(FilesTest.SAMPLE.replace("Second", "Ahoj Second"), Ui.read(file));

		Ui.menu(editor, "Edit", "Undo");
		assertEquals(FilesTest.SAMPLE + "\n", text());
		Ui.menu(editor, "Edit", "Redo");
		assertEquals(FilesTest.SAMPLE.replace("Second", "Ahoj Second") + "\n", text());
	}

	@Test
	public void badOrEmptyTextIsNotSaved() throws Exception {
		editor(Ui.start(), null);
		Ui.run(() -> paper.setText("1\n00:00:01,000 --> 00:00:02,000\nA\n\n2\n00:00:03,000 -> 00:00:04,000\nB"));
		Ui.menu(editor, "File", "Save");
		Ui.choose(new File(dir.getRoot(), "movie"), null);
		assertEquals("Error in editor on row 6", Ui.message());
		assertFalse(new File(dir.getRoot(), "movie.srt").exists());

		Ui.run(() -> paper.setText(""));
		// No file dialog is answered here: with empty text the warning comes before any file name
		// is asked for.
		Ui.menu(editor, "File", "Save");
		assertEquals("You can't save empty document.", Ui.message());
	}

	@Test
	public void failedWriteWarnsAndKeepsTheEditorOpen() throws Exception {
		editor(Ui.start(), null);
		Ui.run(() -> paper.setText(FilesTest.SAMPLE));
		// The missing directory is never created, so every write to this path fails.
		File file = new File(dir.getRoot(), "missing/movie.srt");
		Ui.menu(editor, "File", "Save");
		Ui.choose(file, null);
		assertEquals("Can't write " + file.getPath() + ".", Ui.message());

		Ui.closeWindow(editor);
		// Answering Yes retries the same failing write, and the editor stays open after the error.
		assertEquals("Do you want to save changes?", Ui.answer("Yes"));
		assertEquals("Can't write " + file.getPath() + ".", Ui.message());
		assertTrue(Ui.showing("Editor"));
	}

	@Test
	public void closingWithUnsavedChangesAsks() throws Exception {
		File file = modify();
		Ui.run(() -> paper.insert("Ahoj ", 0));

		// Cancel keeps the editor, while No from File > Exit closes it and leaves the file as it
		// was.
		Ui.closeWindow(editor);
		assertEquals("Do you want to save changes?", Ui.answer("Cancel"));
		assertTrue(Ui.showing("Editor"));
		Ui.menu(editor, "File", "Exit");
		assertEquals("Do you want to save changes?", Ui.answer("No"));
		assertFalse(Ui.showing("Editor"));
		assertEquals(FilesTest.SAMPLE, Ui.read(file));

		// Modify opens the editor again once it is closed.
		editor(main, "Modify");
		// With no edits since it opened, closing asks nothing.
		Ui.closeWindow(editor);
		assertFalse(Ui.showing("Editor"));
	}

	@Test
	public void rightClickMenuCutsAndPastes() throws Exception {
		editor(Ui.start(), null);
		Ui.run(() -> paper.setText("Ahoj svete"));
		Ui.run(() -> paper.select(0, 5));
		// X11 sends the popup trigger with the press.
		Ui.run(() -> paper.dispatchEvent(new MouseEvent(paper, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
		// The only selected menu element is the popup that the press opened.
		MenuElement[] path = Ui.edt(MenuSelectionManager.defaultManager()::getSelectedPath);
		assertEquals(1, path.length);
		JPopupMenu popup = (JPopupMenu) path[0];
		assertTrue(Ui.edt(popup::isShowing));
		assertEquals(Arrays.asList("Cut", "Copy", "Paste"),
				Ui.all(popup, JMenuItem.class).stream().map(JMenuItem::getText).collect(Collectors.toList()));
		Ui.click(popup, "Cut");
		assertEquals("svete", text());
		// Offset 5 is the end of svete, so Paste appends the cut Ahoj and its space.
		Ui.run(() -> paper.setCaretPosition(5));
		Ui.click(popup, "Paste");
		assertEquals("sveteAhoj ", text());
	}
}
