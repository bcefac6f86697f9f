/*
 * Document model for a text field that accepts only digits and at most two colons in total, such
 * as a time like "12:34:56". An insertion is dropped whole when the current length plus the raw
 * inserted length exceeds limit, even if filtering would remove characters. The field passed in
 * must be the one that uses this document.
 */
package dorviNix;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldLimit2 extends PlainDocument{

	private static final long serialVersionUID = 1L;
	private int limit;
	private JTextField Tf;
	
	JTextFieldLimit2(int limit, JTextField Tf){
		super();
		this.limit=limit;
		this.Tf=Tf;		
	}	
	
	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
		StringBuilder newstr = new StringBuilder();
		
		if(str==null){
			return;
		}
		if((getLength()+str.length())<=limit){
			byte colons = 0;
			// Counts the colons already in the field, so pasting "1:2:3" into a field holding "4:"
			// keeps only "1:23".
			for(int i = 0; i<Tf.getText().length(); i++) {
				if(Tf.getText().charAt(i)==':') {
					colons++;
				}
			}
			
			for(int i = 0; i<str.length(); i++) {
				if(Character.isDigit(str.charAt(i))) {
					newstr.append(str.charAt(i));
				}
				// Colons pass while the field and the kept part of str hold fewer than two. All
				// other characters are discarded.
				if(str.charAt(i)==':'&& colons<2) {
					newstr.append(str.charAt(i));
					colons++;
				}				
			}
			super.insertString(offset, newstr.toString(), attr);
		}
	}
}
