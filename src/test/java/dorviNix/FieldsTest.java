/*
 * Checks the three number-field documents by feeding them keys one at a time through a text field.
 */
package dorviNix;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import org.junit.Test;

/** The number-field rules, typed one character at a time into a field that carries each document. */
public class FieldsTest {

	/**
	 * Each character is inserted at the end as a separate call, as a typed key would be.
	 */
	private String type(JTextField tf, PlainDocument doc, String keys) throws Exception {
		tf.setDocument(doc);
		for (char c : keys.toCharArray())
			doc.insertString(doc.getLength(), String.valueOf(c), null);
		return tf.getText();
	}

	@Test
	public void digitsOnlyUpToTheLimit() throws Exception {
		JTextField tf = new JTextField();
		// With limit 3 the letters and punctuation are dropped, and 4 is refused because 3 + 1
		// exceeds the limit.
		assertEquals("123", type(tf, new JTextFieldLimit3(3), "1a-2:34"));
		PlainDocument doc = new JTextFieldLimit3(6);
		tf.setDocument(doc);
		tf.setText("1234567");
		assertEquals("an over-long insert is dropped whole", "", tf.getText());
	}

	@Test
	public void timeShiftKeepsOneLeadingMinus() throws Exception {
		JTextField tf = new JTextField();
		assertEquals("-12", type(tf, new JTextFieldLimit(7, tf), "-1-2x"));
	}

	@Test
	public void lengthTakesNoThirdColon() throws Exception {
		JTextField tf = new JTextField();
		// The third colon is dropped while the digits after it are kept, giving 1:2:34.
		assertEquals("1:2:34", type(tf, new JTextFieldLimit2(8, tf), "1:2:3:4"));
	}
}
