package dorviNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.PlainDocument;

/**
 * Presentation layer of the program. Contains all GUI logic, besides listeners
 */

public class PresentationLayer {

	private Vector<Object> fontColors = new Vector<Object>(1,1);
	private Vector<Object> backColors = new Vector<Object>(1,1);
	private int row = 0;
	private Color background = null;
	private Color foreground = null;
	private String settings = "settings";
	private String extension = null ;
	private String lastDirectory = null;
	private ImageIcon icon = new ImageIcon("pictures\\starTrek.png");
	
	/**
	 * Constructor. Reads from file settings.xml the default Colors of backgrounds and fonts,
	 * and resets them if the file doesn't exist
	 */
	public PresentationLayer(){
		// When the settings file is missing it is created with a white background (255,255,255)
		// and black font (0,0,0) before being read back. If anything fails, the trace is printed
		// and the colours stay null.
		XMLParser xml  = null;
		try {   
			File f = new File(settings + ".xml");
			if( !f.exists() ){
				xml = new XMLParser(settings,false);
				xml.createNode("backup", "yes", new String[]{}, new String[]{}, "root");
				xml.createNode("warning", "yes", new String[]{}, new String[]{}, "root");
				xml.createNode("editor", "yes", new String[]{}, new String[]{}, "root");
				xml.createNode("backCol", "", new String[]{}, new String[]{}, "root");
				xml.createNode("red", "255", new String[]{}, new String[]{}, "backCol");
				xml.createNode("green", "255", new String[]{}, new String[]{}, "backCol");
				xml.createNode("blue", "255", new String[]{}, new String[]{}, "backCol");
				xml.createNode("fontCol", "", new String[]{}, new String[]{}, "root");
				xml.createNode("red", "0", new String[]{}, new String[]{}, "fontCol");
				xml.createNode("green", "0", new String[]{}, new String[]{}, "fontCol");
				xml.createNode("blue", "0", new String[]{}, new String[]{}, "fontCol");
				xml.destructor();
			}
			xml = new XMLParser(settings,true);
			setBackground(new Color(Integer.parseInt(xml.returnNode("red", "",new String[]{},new String[]{},"backCol")),
					Integer.parseInt(xml.returnNode("green", "", new String[]{}, new String[]{} ,"backCol")), 
					Integer.parseInt(xml.returnNode("blue","",new String[]{},new String[]{},"backCol"))));
			setForeground(new Color(Integer.parseInt(xml.returnNode("red","",new String[]{},new String[]{},"fontCol")),
					Integer.parseInt(xml.returnNode("green","",new String[]{},new String[]{},"fontCol")), 
					Integer.parseInt(xml.returnNode("blue","",new String[]{},new String[]{},"fontCol"))));
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Used in openFile and saveFile methods
	 * Private class that filters the directories for opening
	 *
	 */
	private class srtFileFilter extends FileFilter {

		/**
		* Filter for srt subtitle files
		* @param f File to be filtered
		* @return true if file shall enter
		*/
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			// Matches by suffix alone, so a name ending in "srt" with no dot is accepted too.
			if (f.getName().toLowerCase().endsWith("srt"))
				return true;
			return false;
		}

		/**
		* Filter's description
		* @return description
		*/
		public String getDescription() {

			return "SRT Subtitle";
		}
	}
	
	/**
	 * Used in openFile and saveFile methods
	 * Private class that filters the directories for opening
	 *
	 */
	
	private class subFileFilter extends FileFilter {

		
		/**
		* Filter for sub subtitle files
		* @param f File to be filtered
		* @return true if file shall enter
		*/
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			if (f.getName().toLowerCase().endsWith("sub"))
				return true;
			return false;
		}

		/**
		* Filter's description
		* @return description
		*/
		public String getDescription() {

			return "SUB Subtitle";
		}

	}
	
	/**
	 * Used in openFile and saveFile methods
	 * Private class that filters the directories for opening
	 *
	 */
	
	private class txtFileFilter extends FileFilter {
			
		/**
		* Filter for txt subtitle files
		* @param f File to be filtered
		* @return true if file shall enter
		*/
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			if (f.getName().toLowerCase().endsWith("txt"))
				return true;
			return false;
		}
			
		/**
		* Filter's description
		* @return description
		*/
		public String getDescription() {
		
			return "TXT Subtitle";
		}
	
	}
	
	/**
	 * Used in openFile and saveFile methods
	 * Private class that filters the directories for opening
	 *
	 */
	
	private class allFileFilter extends FileFilter {

		
		/**
		* Filter for all known subtitle files 
		* @param f File to be filtered
		* @return true if file shall enter
		*/
		public boolean accept(File f) {			
			if (f.isDirectory())
				return true;
			// Accepts the union of the three single-format filters.
			if (f.getName().toLowerCase().endsWith("srt") || (f.getName().toLowerCase().endsWith("sub")) || (f.getName().toLowerCase().endsWith("txt")))
				return true;
			return false;
		}

		/**
		* Filter's description
		* @return description
		*/
		public String getDescription() {
			return "ALL Subtitle";
		}
	}
	
	/**
	 * Removes the first ToggleButton in the file management section and clicks the others
	 * @param parent Container with ToggleButtons to remove
	 * @param haveFirst true if the first ToggleButton was already removed
	 */
	private void disableListView(Container parent,boolean haveFirst){
		Component [] c = parent.getComponents();
		for(int j=0; j<c.length; j++){
			if (c[j] instanceof JToggleButton){
				// The first toggle button found is removed; every later one is clicked.
				if (!haveFirst){
					Container host = c[j].getParent();
					host.remove(c[j]);
					host.validate();
					haveFirst=true;
				}
				else {
					((JToggleButton)c[j]).doClick();					
				}
			}
			// Every child is cast to Container. Recursion carries haveFirst down but not back up,
			// so each sibling branch starts from the caller's value.
			if (((Container)c[j]).getComponentCount()>0)
				disableListView((Container)c[j],haveFirst);
		}
	}
	
	/**
	 * Disables create new directory button in the chooser folder
	 * @param c Container for our JFileChooser
	 */
	
	private void disableNewFolderButton(Container c) {
		int len = c.getComponentCount();
		for (int i = 0; i < len; i++) {
			Component comp = c.getComponent(i);
			if (comp instanceof JButton) {
				JButton b = (JButton) comp;
				Icon icon = b.getIcon();
				// Compares by identity, so only a button that holds the look and feel's own
				// new-folder icon instance is disabled.
				if (icon != null && icon == UIManager.getIcon("FileChooser.newFolderIcon"))
					b.setEnabled(false);
			}
			else if (comp instanceof Container)
				disableNewFolderButton((Container)comp);
		}
	}
	
	/**
	 * Sets default properties to our JFileChooser (filters, Pop up menu, new Folder button)
	 * @param title Title for our File Chooser
	 * @param fileName Default Name for your file
	 * @return path to selected file
	 */
	public String openFile(String title, String fileName){
		JFileChooser fCh;
		if (lastDirectory != null) {
			fCh = new JFileChooser(lastDirectory);
		}
		else {
			fCh = new JFileChooser();
		}
		
		// An empty popup replaces the chooser's context menu.
		fCh.setComponentPopupMenu(new JPopupMenu());
		
		// Removes the chooser's default accept-all filter, so only the subtitle filters are
		// offered.
		fCh.removeChoosableFileFilter(fCh.getFileFilter());
		// Added first, while no filter is current, so that it becomes the current filter when
		// the dialog opens.
		fCh.addChoosableFileFilter(new allFileFilter());
		fCh.addChoosableFileFilter(new subFileFilter());
		fCh.addChoosableFileFilter(new txtFileFilter());
		fCh.addChoosableFileFilter(new srtFileFilter());
		
		disableNewFolderButton(fCh);
		
		disableListView(fCh, false);
		fCh.setDialogTitle(title);
		fCh.setSelectedFile(new File(fileName));
		int retval = fCh.showOpenDialog(new Frame());
		if (retval == JFileChooser.APPROVE_OPTION) {
			File file =  fCh.getSelectedFile();
			// The extension is the last three characters of the chosen path, so
			// "C:\subs\movie.srt" gives "srt", whichever filter was selected.
			setExtension(file.getAbsolutePath().substring(
					file.getAbsolutePath().length() - 3, file.getAbsolutePath().length()));
			return file.getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Sets default properties to our JFileChooser (filters, Pop up menu, new Folder button) 
	 * @param title Title for your File Chooser
	 * @param fileName Default Name for your file
	 * @return path to selected file
	 */
	public String saveFile(String title, String fileName) {
		JFileChooser fCh;
		if (lastDirectory != null) {
			fCh = new JFileChooser(lastDirectory);
		}
		else {
			fCh = new JFileChooser();
		}
		
		
		fCh.setComponentPopupMenu(new JPopupMenu());
		
		fCh.removeChoosableFileFilter(fCh.getFileFilter());
		fCh.addChoosableFileFilter(new allFileFilter());
		fCh.addChoosableFileFilter(new subFileFilter());
		fCh.addChoosableFileFilter(new txtFileFilter());
		fCh.addChoosableFileFilter(new srtFileFilter());
		
		disableNewFolderButton(fCh);
		
		
		disableListView(fCh, false);
		fCh.setDialogTitle(title);
		fCh.setSelectedFile(new File(fileName));
		int retval = fCh.showSaveDialog(new Frame());
		if (retval == JFileChooser.APPROVE_OPTION) {
			File file =  fCh.getSelectedFile();
			// The extension comes from the selected filter's default toString,
			// "dorviNix.PresentationLayer$subFileFilter@…", where characters 27 to 29 are
			// the first three letters of the filter class name: "sub", "txt", "srt" or "all".
			// Renaming the package, this class or a filter class, or overriding toString in a
			// filter, shifts or changes this value.
			setExtension(fCh.getFileFilter().toString().substring(27,30));
			return file.getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Directory of chosen file
	 * @param fileName path to chosen file
	 * @return directory of the file
	 */
	public String getDirectory(String fileName){
			int i;
			// Scans back to the last platform separator and keeps it, so "/subs/a.srt" gives
			// "/subs/". A name with no separator runs the index to -1, and charAt throws.
			for (i = fileName.length() - 1; fileName.charAt(i) != File.separatorChar; i--);
			return fileName.substring(0, i + 1);
	}
	
	/**
	 * creates a titled border with title color and string description 
	 * @param title description of the border
	 * @param color colour of the title
	 * @return titled border
	 */
	public TitledBorder createBorder(String title ,Color color){
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		Border loweredbevel = BorderFactory.createLoweredBevelBorder();
		TitledBorder finalBorder = BorderFactory.createTitledBorder(
				BorderFactory.createCompoundBorder(raisedbevel,loweredbevel), 
					title,
					TitledBorder.DEFAULT_JUSTIFICATION, 	// Text position
					TitledBorder.DEFAULT_POSITION,
					null, 					// null is the default
					color
					);
		// Recorded in fontColors with the other components that carry the foreground colour.
		fontColors.add(finalBorder);
		return finalBorder;
	}
						
						/**
						 * Convenience method for setting the many properties of JButtons
						 * @param but the button to be placed on the panel
						 * @param al action listener of the button
						 * @param pan panel on which the button will be placed
						 * @param x x position of the button on the panel
						 * @param y y position of the button on the panel
						 * @param width width of the button on the panel
						 * @param height height of the button on the panel
						 */
	public void setButton(JButton but,ActionListener al,JPanel pan,int x,int y,int width,int height){
		but.setBounds(x,y,width,height);
		but.addActionListener(al);
		but.setForeground(getForeground());
		// Every helper below records its component in fontColors after applying the current
		// foreground.
		fontColors.add(but);
		pan.add(but);
	}
						
						
						/**
						 * Convenience method for setting the many properties of a JLabel.
						 * @param lab the JLabel
						 * @param alingment alignment of the label
						 * @param pan panel on which the label will be placed
						 * @param x x position of the label on the panel
						 * @param y y position of the label on the panel
						 * @param width width of the label on the panel
						 * @param height height of the label on the panel
						 */
	public void setLabel(JLabel lab,int alingment,JPanel pan,int x,int y,int width,int height){
		lab.setBounds(x,y,width,height);
		lab.setForeground(getForeground());
		lab.setHorizontalAlignment(alingment);
		fontColors.add(lab);
		pan.add(lab);					
	}
						
						/**
						 * Convenience method for setting the many properties of a JTextField. 
						 * @param tf the JTextField
						 * @param txt text of the JTextField
						 * @param alingment alignment of the text
						 * @param pan panel on which the JTextField will be placed
						 * @param x x position of the JTextField on the panel
						 * @param y y position of the JTextField on the panel
						 * @param width width of the JTextField on the panel
						 * @param height height of the JTextField on the panel
						 */
	public void setTextField(JTextField tf,String txt,int alingment,JPanel pan,int x,int y,int width,int height){
		tf.setBounds(x,y,width,height);
		tf.setText(txt);
		tf.setHorizontalAlignment(alingment);
		tf.setForeground(getForeground());
		fontColors.add(tf);
		pan.add(tf);
	}
					
						
						/**
						 * Convenience method for setting the many properties of JDocument-ed JTextField. 
						 * @param tf the JDocument-ed JTextField
						 * @param txt text of the JDocument-ed JTextField
						 * @param doc document of the JTextField
						 * @param alingment alignment of the text
						 * @param pan panel on which the JDocument-ed JTextField will be placed 
						 * @param x x position of the JDocument-ed JTextField on the panel
						 * @param y y position of the JDocument-ed JTextField on the panel
						 * @param width width of the JDocument-ed JTextField on the panel
						 * @param height height of the JDocument-ed JTextField on the panel
						 */
	public void setControledTextField(JTextField tf,String txt,PlainDocument doc,int alingment,JPanel pan,int x,int y,int width,int height){
		tf.setBounds(x,y,width,height);
		// The document is set before the text so the text goes through doc.
		tf.setDocument(doc);
		tf.setText(txt);
		tf.setHorizontalAlignment(alingment);
		tf.setForeground(getForeground());
		fontColors.add(tf);
		pan.add(tf);
	}
						
						/**
						 * Convenience method for setting the many properties of JCheckBox. 
						 * @param chb the JCheckBox
						 * @param pan panel on which the JCheckBox will be placed
						 * @param x x position of the JCheckBox on the panel
						 * @param y y position of the JCheckBox on the panel
						 * @param width width of the JCheckBox on the panel
						 * @param height height of the JCheckBox on the panel
						 */
	public void setCheckBox(JCheckBox chb,JPanel pan,int x,int y,int width,int height){
		chb.setBounds(x,y,width,height);
		// Made transparent so the panel background shows through.
		chb.setOpaque(false);
		chb.setForeground(getForeground());
		fontColors.add(chb);
		pan.add(chb);
	}						
						
						/**
						 * Convenience method for setting the many properties of JComboBox. 
						 * @param cb the JComboBox
						 * @param pan panel on which the JComboBox will be placed
						 * @param x x position of the JComboBox on the panel
						 * @param y y position of the JComboBox on the panel
						 * @param width width of the JComboBox on the panel
						 * @param height height of the JComboBox on the panel
						 */
	public void setComboBox(JComboBox cb,JPanel pan,int x,int y,int width,int height){
		cb.setBounds(x,y,width,height);
		cb.setForeground(getForeground());
		fontColors.add(cb);
		pan.add(cb);
	}						
						
						/**
						 * Opens given URI in the default browser, if the desktop is supported
						 * @param uri uri to be opened
						 * @throws IOException if there's no access to internet browser
						 */
	public void open(URI uri) throws IOException{
		// Does nothing when the desktop API is unsupported.
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			desktop.browse(uri);
		}	
	}
						
						
						/**
						 * Centres your frame on screen
						 * @param frame your frame to center
						 */
	public void setCenter(JFrame frame)
	{
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = frame.getSize().width;
	    int h = frame.getSize().height;
	    // Example: a 1920x1080 screen and an 800x600 frame give (560,240). The frame must already
	    // be sized; a zero size puts its corner at the centre.
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    frame.setLocation(x, y);
	}
						
						/**
						 * Converts stored in Vector SrtElements into plain text so that it can be edited by the user
						 * @param editorTA JTextArea in which text is placed
						 * @param srtElements Vector with elements to be modified
						 */
	public void writeEditorSrtData(JTextArea editorTA,Vector<SrtElement> srtElements){
		// Each entry is written as an index line, a time line with optional " X1:… X2:… Y1:… Y2:…"
		// coordinates, then its text lines.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
		for(int i=0; i<srtElements.size(); i++){
			editorTA.append((Integer.toString(i+1))+"\n");				
			StringBuffer timeFromStr = new StringBuffer(sdf.format(srtElements.elementAt(i).timeFrom));
			StringBuffer timeToStr = new StringBuffer(sdf.format(srtElements.elementAt(i).timeTo));
			// The pattern produces a colon at index 8; SRT needs a comma there, for example
			// "00:01:02,500".
			timeFromStr.setCharAt(8,',');
			timeToStr.setCharAt(8,',');
			// x1 of -1 marks an entry without coordinates, and readEditorSrtData relies on that
			// same marker.
			if(srtElements.elementAt(i).x1 != -1)
				editorTA.append(timeFromStr+" --> "+timeToStr+" X1:"+srtElements.elementAt(i).x1+" X2:"+srtElements.elementAt(i).x2+" Y1:"+srtElements.elementAt(i).y1+" Y2:"+srtElements.elementAt(i).y2+"\n");
			else editorTA.append(timeFromStr +" --> "+timeToStr +"\n");
			for(int j=0;j<srtElements.elementAt(i).text.size();j++)editorTA.append(srtElements.elementAt(i).text.elementAt(j)+"\n");
			// Entries are separated by one blank line, with none after the last. Text is appended,
			// so the area must be cleared first to avoid duplicates.
			if(i+1!=srtElements.size())editorTA.append("\n");
		}
	}
						
						
						/** 
						 * Reads from the editor text and stores it as SrtElements
						 * @param editorTA JTextArea where text is stored
						 * @return Vector with elements to be saved
						 * @throws Exception if the text is not in the right format
						 */
	public Vector<SrtElement> readEditorSrtData(JTextArea editorTA) throws Exception{
				Vector<SrtElement> srtElements = new Vector<SrtElement>(1,1);				
				String [] rows = editorTA.getText().split("\n");
				
				// row is shared with readSrtFile and reset here; after an exception it points at
				// the line being parsed.
				setRow(0);
				while(getRow()<rows.length){
					// validates the index line
					Integer.parseInt(rows[getRow()]);
			    	setRow(getRow()+1);
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
					StringBuffer timeFromStr = new StringBuffer(rows[getRow()].substring(0,12));
					if(!rows[getRow()].substring(13,16).equals("-->"))throw new Exception();
					StringBuffer timeToStr = new StringBuffer(rows[getRow()].substring(17,29));
					timeFromStr.setCharAt(8,':');
					timeToStr.setCharAt(8,':');
					Date timeFrom = sdf.parse(timeFromStr.toString());
					Date timeTo = sdf.parse(timeToStr.toString());
					
					int x1 = -1;
			    	int x2 = -1;
			    	int y1 = -1;
			    	int y2 = -1;
					// Only a line longer than the 29 characters of the two times is read as
					// carrying coordinates; -1 marks an entry without them.
					if(rows[getRow()].trim().length()>29){
						// Coordinates follow the times as "X1:5 X2:20 Y1:7 Y2:1000", each number
						// after its three-character label and of any length.
						String [] coordinates = rows[getRow()].substring(29).trim().split(" +");
						x1 = Integer.parseInt(coordinates[0].substring(3));
						x2 = Integer.parseInt(coordinates[1].substring(3));
						y1 = Integer.parseInt(coordinates[2].substring(3));
						y2 = Integer.parseInt(coordinates[3].substring(3));
					}
										
					setRow(getRow()+1);
					Vector<String> text = new Vector<String>(1,1);
					// A text block ends at a blank line or at the end of the text, since
					// writeEditorSrtData adds no blank line after the last entry.
					while(rows[getRow()].trim().length() != 0){
					   	text.add(rows[getRow()]);
					   	setRow(getRow()+1);
					   	if (getRow() == rows.length)
					   		break;
					}
					if(x1 != -1)srtElements.add(
							new SrtElement(text, timeFrom, timeTo,x1,x2,y1,y2));
					else srtElements.add(
								new SrtElement(text, timeFrom, timeTo));
					// Skips the blank separator line so the next pass starts on an index line.
					setRow(getRow()+1);
				}
				return srtElements;
			}
						
						/**
						 * Reads from srt file and stores it as SrtElements
						 * @param fileName string with path for file to be read
						 * @return Vector with elements read from the file
						 * @throws Exception if the file is not in the right format
						 */
	public Vector<SrtElement> readSrtFile(String fileName) throws Exception{
				Vector<SrtElement> srtElements = new Vector<SrtElement>(1,1);				
				int x1 = -1;
				int x2 = -1;
				int y1 = -1;
				int y2 = -1;
				// The streams are closed however the parse ends.
				FileInputStream fstream = new FileInputStream(fileName);
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				try {
			    // row counts the lines consumed so far, so after a parse exception getRow() tells
			    // how far reading got.
			    setRow(0);
			    strLine = br.readLine();
			    setRow(getRow()+1);
			    // validates the index line
			    Integer.parseInt(strLine);
			    while ((strLine = br.readLine()) != null){
			    	setRow(getRow()+1);
			    	x1 = -1;
			    	x2 = -1;
			    	y1 = -1;
			    	y2 = -1;
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
					// Fixed layout "HH:mm:ss,SSS --> HH:mm:ss,SSS": the start time is characters
					// 0-11, the arrow 13-15 and the end time 17-28. A shorter line throws
					// StringIndexOutOfBoundsException.
					StringBuffer timeFromStr = new StringBuffer(strLine.substring(0,12));
					if(!strLine.substring(13,16).equals("-->"))throw new Exception();
					StringBuffer timeToStr = new StringBuffer(strLine.substring(17,29));
					// SRT uses a comma before the milliseconds, at index 8 (as in "00:01:02,500"),
					// but the parse pattern expects a colon there, so it is swapped before
					// parsing.
					timeFromStr.setCharAt(8,':');
					timeToStr.setCharAt(8,':');
					Date timeFrom = sdf.parse(timeFromStr.toString());
					Date timeTo = sdf.parse(timeToStr.toString());
					
			    	if(strLine.trim().length()>29){
						// read as in readEditorSrtData
						String [] coordinates = strLine.substring(29).trim().split(" +");
						x1 = Integer.parseInt(coordinates[0].substring(3));
						x2 = Integer.parseInt(coordinates[1].substring(3));
						y1 = Integer.parseInt(coordinates[2].substring(3));
						y2 = Integer.parseInt(coordinates[3].substring(3));
					}
					// The text starts on the line after the times. A file ending right after a
					// time line gives null here and throws.
					strLine = br.readLine();
					setRow(getRow()+1);
					Vector<String> text = new Vector<String>(1,1);
					while(strLine.trim().length() != 0){
					   	text.add(strLine);
					   	strLine = br.readLine();
					   	setRow(getRow()+1);
					   	if(strLine == null)break;
					 }
					// An entry with no text lines is rejected in files, unlike in the editor text.
					if(text.isEmpty())throw new Exception();
					if(x1 != -1)srtElements.add(
							new SrtElement(text, timeFrom, timeTo,x1,x2,y1,y2));
					else srtElements.add(
								new SrtElement(text, timeFrom, timeTo));
			    	// Skips any run of blank lines between entries, so more than one blank
			    	// separator is accepted.
			    	if(strLine!=null)
			    		do{    if( !(strLine.trim().length()==0 )   )break;
			    			strLine = br.readLine();
					   		setRow(getRow()+1);
			    		}while(strLine != null);
			    	
			    	// The index must be a number, but it is not compared with the entry's
			    	// position.
			    	if(strLine!=null)
			    		Integer.parseInt(strLine);
			    }
			    return srtElements;
				} finally {
					in.close();
				}
				}
			
						/**
						 * Writes srt elements to a file
						 * @param fileName string with path for file 
						 * @param srtElements Vector with elements to be written
						 * @return true if the file was written, else false after a warning
						 */
	public boolean writeSrtFile(String fileName, Vector<SrtElement> srtElements) {
		try{
		    FileWriter fstream = new FileWriter(fileName);
		    BufferedWriter out = new BufferedWriter(fstream);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
			for(int i=0; i<srtElements.size(); i++){
				// The index is rewritten from the position, starting at 1.
				out.write(Integer.toString(i+1));
				out.newLine();
				StringBuffer timeFromStr = new StringBuffer(sdf.format(srtElements.elementAt(i).timeFrom));
				StringBuffer timeToStr = new StringBuffer(sdf.format(srtElements.elementAt(i).timeTo));
				timeFromStr.setCharAt(8,',');
				timeToStr.setCharAt(8,',');
				// Coordinates are written as in writeEditorSrtData, for an entry whose x1 is not -1.
				if(srtElements.elementAt(i).x1 != -1)
					out.write(timeFromStr+" --> "+timeToStr+" X1:"+srtElements.elementAt(i).x1+" X2:"+srtElements.elementAt(i).x2+" Y1:"+srtElements.elementAt(i).y1+" Y2:"+srtElements.elementAt(i).y2);
				else out.write(timeFromStr+" --> "+timeToStr);
				out.newLine();
			    for(int j=0;j<srtElements.elementAt(i).text.size();j++){
			    	out.write(srtElements.elementAt(i).text.elementAt(j));
				// Only the final text line of the file has no line break after it.
				if((i+1!=srtElements.size()) || (j+1!=srtElements.elementAt(i).text.size()))out.newLine();
			    }
				if((i+1!=srtElements.size())) out.newLine();
			}
			out.close();
			return true;
		}
		catch (IOException e1) {
			JOptionPane.showMessageDialog(null, "Can't write " + fileName + ".", "Warning", JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
	
						/**
						 * Takes a closed window's panel and its components off the lists that Settings recolours
						 * @param pane content pane of the closed window
						 */
	public void removeColors(Container pane){
		backColors.remove(pane);
		fontColors.removeAll(Arrays.asList(pane.getComponents()));
	}
	
						                /*Methods for properties' handling */
	public void setFontColors(Vector<Object> fontColors) {
		this.fontColors = fontColors;
	}
	public Vector<Object> getFontColors() {
		return fontColors;
	}
	
	public void setBackColors(Vector<Object> backColors) {
		this.backColors = backColors;
	}
	public Vector<Object> getBackColors() {
		return backColors;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	
	public ImageIcon getIcon() {
		return icon;
	}
	
	public void setSettings(String settings) {
		this.settings = settings;
	}
	
	public String getSettings() {
		return settings;
	}
	
	public void setBackground(Color background) {
		this.background = background;
	}
	
	public Color getBackground() {
		return background;
	}
	
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}
	
	public Color getForeground() {
		return foreground;
	}
	
	public void setRow(int row) {
		this.row = row;
	}
	
	public int getRow() {
		return row;
	}
	public void setExtension(String extension){
		this.extension = extension;
	}
	public String getExtension(){
		return extension;
	}
	
	public void setLastDirectory(String lastDirectory) {
		this.lastDirectory = lastDirectory;
	}
	
	public String getLastDirectory() {
		return lastDirectory;
	}
}
