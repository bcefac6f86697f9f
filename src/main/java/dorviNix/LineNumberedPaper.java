package dorviNix;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * Text area that shows the number of each line of its text, from 1, beside that line.
 */
public class LineNumberedPaper extends JTextArea {

	private static final long serialVersionUID = 1L;
	private int numberWidth = 40;
	
	public LineNumberedPaper() {
		super();
		// The left margin leaves room for the numbers.
		setMargin(new Insets(0, numberWidth, 0, 0));
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		FontMetrics fm = g.getFontMetrics(getFont());
		Rectangle clip = g.getClipBounds();
		g.setColor(Color.GRAY);
		try {
			for(int i = 0; i < getLineCount(); i++) {
				// A wrapped line is numbered once, at the row where it starts.
				Rectangle r = modelToView2D(getLineStartOffset(i)).getBounds();
				if(r.y > clip.y + clip.height)
					break;
				String number = Integer.toString(i + 1);
				g.drawString(number, numberWidth - 5 - fm.stringWidth(number), r.y + fm.getAscent());
			}
		} catch(BadLocationException e) {
			e.printStackTrace();
		}
	}
}
