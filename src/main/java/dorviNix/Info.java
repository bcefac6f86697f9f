/*
 * Shows a fixed-size window of statistics for a list of subtitle entries: word, character and line
 * counts, file size in KB, and the end time of the last entry. The constructor stores the
 * presentation layer, file name and entries, lays out label pairs on an absolute-layout panel,
 * shows the window, and only then calls counts() to replace the placeholder values. The static
 * counter pocInstancii rises in the constructor and falls in destructor(). Both the Close button
 * and the window's close box lead to destructor().
 */
package dorviNix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Info extends JFrame{
	
	private ActionListener closeAcLis = new ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
            destructor();
        }
   }; 
    
    private JLabel numWordsLl = new JLabel("Words:");
    private JLabel numLettersLl = new JLabel("Letters:");
    private JLabel numLettersWithoutSpaceLl = new JLabel("Letters without space:");
    private JLabel numLines = new JLabel("Lines:");
    private JLabel sizeLl = new JLabel("Size in KB:");
    private JLabel subLenLl = new JLabel("Subtitle length:");
    
    private JLabel numWordsLl2 = new JLabel("0");
    private JLabel numLettersLl2 = new JLabel("0");
    private JLabel numLettersWithoutSpaceLl2 = new JLabel("0");
    private JLabel numLines2 = new JLabel("0");
    private JLabel sizeLl2 = new JLabel("0");
    private JLabel subLenLl2 = new JLabel("00:00:00,000");

    private JButton closeSubBut = new JButton("Close");
    
    private int width = 250;
	private int height = 317;
	
    /**
     * Shared across all instances; it holds the number of Info windows that have been created and
     * not yet closed through destructor().
     */
    public static int pocInstancii = 0;
    private PresentationLayer pL = null;
    private Vector<SrtElement> srtElements;
    private String fileName;
   
    public Info(PresentationLayer pL, String fileName, Vector<SrtElement> srtElements) {
	  super("Info");
	 
	  this.pL=pL;
	  this.fileName = fileName;
	  this.srtElements = srtElements;

      setContentPane(createPanel());  
      setSize(width,height);
      pL.setCenter(this);
      // The default close is turned off, so closing the window runs only windowClosing, which
      // calls destructor() and keeps pocInstancii in step.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      pocInstancii++;
      addWindowListener(new WindowAdapter() {
    	  public void windowClosing(WindowEvent winEvt) {
    		  destructor();
          }
      });
      setIconImage(pL.getIcon().getImage());
      setResizable(false);
      setVisible(true);
      
      // Until this runs, the value labels show their "0" and "00:00:00,000" placeholders.
      counts(); 
      
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel(null);

        pL.setLabel(numWordsLl, JLabel.LEFT, panel, 20, 20, 80, 25); 
        pL.setLabel(numWordsLl2, JLabel.RIGHT, panel, 170, 20, 50, 25); 
        
        pL.setLabel(numLettersLl, JLabel.LEFT, panel, 20, 60, 80, 25); 
        pL.setLabel(numLettersLl2, JLabel.RIGHT, panel, 170, 60, 50, 25); 
        
        pL.setLabel(numLettersWithoutSpaceLl, JLabel.LEFT, panel, 20, 100, 140, 25); 
        pL.setLabel(numLettersWithoutSpaceLl2, JLabel.RIGHT, panel, 170, 100, 50, 25); 
        
        pL.setLabel(numLines, JLabel.LEFT, panel, 20, 140, 140, 25); 
        pL.setLabel(numLines2, JLabel.RIGHT, panel, 170, 140, 50, 25); 
        
        pL.setLabel(sizeLl, JLabel.LEFT, panel, 20, 180, 80, 25); 
        pL.setLabel(sizeLl2, JLabel.RIGHT, panel, 170, 180, 50, 25); 
        
        pL.setLabel(subLenLl, JLabel.LEFT, panel, 20, 220, 120, 25); 
        pL.setLabel(subLenLl2, JLabel.RIGHT, panel, 145, 220, 75, 25);
        
        pL.setButton(closeSubBut, closeAcLis, panel, 0, 260, width, 30); 
        
        panel.setBounds(0, 0, width, height);
        panel.setBackground(pL.getBackground());
        // The panel is added to the layer's background-color list, and destructor() removes it
        // again through removeColors.
        pL.getBackColors().add(panel);
        return panel;
    }
  
    private void counts() {
    	long numCharWithSpace = 0, numCharWithoutSpace = 0, numLine = 0, numWords = 0;
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
    	    	
    	// Every text line of every entry is counted after "- " is stripped, so "- Hi there" gives
    	// 2 words, 8 characters with spaces and 7 without.
    	for(int i = 0; i < srtElements.size(); i++)
    		for(int j = 0; j < srtElements.elementAt(i).text.size(); j++) {
    			String lineWithoutDashs = srtElements.elementAt(i).text.elementAt(j).replaceAll("- ", "");
    			numWords += wordCount(lineWithoutDashs);
        		numCharWithSpace += lineWithoutDashs.length();
        		numCharWithoutSpace += lineWithoutDashs.replaceAll(" ", "").length();
        		numLine++;
    		}
    	// lastElement() throws NoSuchElementException when there are no entries. The pattern gives
    	// 12 characters, such as "00:01:23:456", and index 8 is the colon before the milliseconds,
    	// so the result reads "00:01:23,456".
    	StringBuffer timeToStr = new StringBuffer(sdf.format(srtElements.lastElement().timeTo));
    	timeToStr.setCharAt(8, ',');
    	numWordsLl2.setText(Long.toString(numWords));
    	numLettersLl2.setText(Long.toString(numCharWithSpace));
    	numLettersWithoutSpaceLl2.setText(Long.toString(numCharWithoutSpace));
    	numLines2.setText(Long.toString(numLine));
    	subLenLl2.setText(timeToStr.toString());
    	
    	File file = new File(fileName);
		DecimalFormat threeDecForm = new DecimalFormat("#.###");
		
		// File.length() gives bytes, or 0 if the file does not exist. Dividing by 1024 and
		// formatting with up to three decimals turns 2048 into "2" and 1536 into "1.5".
		double fileSize = file.length();
		sizeLl2.setText(threeDecForm.format(fileSize/1024));
    	
    	
    }
    
    /**
     * Counts one word each time a non-whitespace character follows whitespace or the start of the
     * line, so "  a  bc " gives 2 and an empty line gives 0.
     */
    private int wordCount(String line) {
    	int numWords = 0;     
    	int index = 0;        
    	boolean prevWhiteSpace = true;          
    	while( index < line.length() ) { 
    		char c = line.charAt( index++ );
    		boolean currWhiteSpace = Character.isWhitespace(c);
    		if( prevWhiteSpace && !currWhiteSpace )                 
    			numWords++;         
    		prevWhiteSpace = currWhiteSpace;    
    	}
    	return numWords;
    }
    
    private void destructor() {
    	// Decrements first, then unregisters the content pane's colors before hiding and releasing
    	// the window.
    	pocInstancii--;
    	pL.removeColors(getContentPane());
    	setVisible(false);
    	dispose();
    }
}
