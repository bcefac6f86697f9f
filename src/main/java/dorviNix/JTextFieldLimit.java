/*
 * Document model for a text field that accepts only digits and a minus sign. An insertion is
 * dropped whole when the current length plus the raw inserted length exceeds limit, even if
 * filtering would shorten it. A minus survives only as the first character of the inserted text,
 * and only while the field holds none. The field passed in must be the one using this document.
 */
package dorviNix;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldLimit extends PlainDocument{
	
	private static final long serialVersionUID = 1L;
	private int limit;
	private JTextField Tf;
	
	JTextFieldLimit(int limit, JTextField Tf){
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
			boolean minus = false;
			// Scans the field's current text for any existing minus sign.
			for(int i = 0; i<Tf.getText().length(); i++) {
				if(Tf.getText().charAt(i)=='-') {
					minus=true;
				}
			}
			for(int i = 0; i<str.length(); i++) {
				if(i==0 && !minus && str.charAt(i)=='-') {
					newstr.append(str.charAt(i));
				}
				if(Character.isDigit(str.charAt(i))) {			
					newstr.append(str.charAt(i));
				}
			}			
			super.insertString(offset, newstr.toString(), attr);
		}
	}
}
