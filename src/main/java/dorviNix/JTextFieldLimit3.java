/*
 * Keeps only the digits of each insertion, and drops the whole insertion when the document's
 * length plus the unfiltered text's length would exceed the limit.
 */
package dorviNix;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for a numeric field that keeps digits only, up to limit characters.
 */
public class JTextFieldLimit3 extends PlainDocument{

	private static final long serialVersionUID = 1L;
	private int limit;
	
	JTextFieldLimit3(int limit){
		super();
		this.limit=limit;
	}
	
	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
		StringBuilder newstr = new StringBuilder();
		
		if(str==null){
			return;
		}
		// The check counts characters before filtering: with limit 3 and length 2, pasting "a5" is
		// refused outright.
		if((getLength()+str.length())<=limit){
			for(int i = 0; i<str.length(); i++) {
				if(Character.isDigit(str.charAt(i))) {
					newstr.append(str.charAt(i));
				}
			}
			super.insertString(offset, newstr.toString(), attr);
		}
	}
}
