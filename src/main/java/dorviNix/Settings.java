/*
 * Shows a settings window with three option checkboxes and two red/green/blue colour triples, then
 * saves them. The constructor builds a fixed-position form, registers its panel with the
 * presentation layer's background list and fills the fields from the XML settings file named by
 * pL.getSettings(). Default only refills the fields. Apply checks both colours, recolours every
 * component registered with pL and writes all values to the XML file opened by the name
 * "settings". The Close button and the window X both go through destructor, which keeps the static
 * instance counter in step.
 */
package dorviNix;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class Settings extends JFrame {
	/**
	 * Refills the fields with built-in values but neither checks nor saves them; they take effect
	 * only when Apply is pressed.
	 */
	private ActionListener defaultSubAcLis = new ActionListener() { 
		@Override
		public void actionPerformed(ActionEvent e) {
			backupChB.setSelected(true);
			warningChB.setSelected(true);
			editorChB.setSelected(true);
			
			// The default background is 255,204,0 and the default font colour is black (0,0,0).
			backColRTf.setText("255");
			backColGTf.setText("204");
			backColBTf.setText("0");
			
			fontColRTf.setText("0");
			fontColGTf.setText("0");
			fontColBTf.setText("0");
		}
	};
	
	private ActionListener applySubAcLis = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			
			Color backCol = null;
			Color fontCol = null;
			
			try{
				// NumberFormatException is a subclass of IllegalArgumentException, so this catch
				// handles an empty or non-numeric field and also a parsed value outside 0..255,
				// which Color rejects. For example, "256" parses but Color(256,0,0) throws.
				backCol = new Color(Integer.parseInt(backColRTf.getText()),Integer.parseInt(backColGTf.getText()),Integer.parseInt(backColBTf.getText()));	
			}
			catch(IllegalArgumentException e1){
		    	JOptionPane.showMessageDialog(null, "Background color does not exist.",
		    			  "Warning", JOptionPane.WARNING_MESSAGE);
		    	// Returning here means nothing is recoloured or saved. Because the background is
		    	// checked first, only its warning appears when both colours are invalid.
		    	return;
		    }
			try{
				fontCol = new Color(Integer.parseInt(fontColRTf.getText()),Integer.parseInt(fontColGTf.getText()),Integer.parseInt(fontColBTf.getText()));
			}
			catch(IllegalArgumentException e1){
		    	JOptionPane.showMessageDialog(null, "Font color does not exist.",
		    			  "Warning", JOptionPane.WARNING_MESSAGE);
		    	return;
		    }
			
			// The background goes to pL itself and to each element of getBackColors(). The cast
			// needs every element to be a JPanel, as createPanel adds.
			pL.setBackground(backCol);
			for(int i=0;i<pL.getBackColors().size();i++){
				JPanel panel = (JPanel)pL.getBackColors().elementAt(i);
				panel.setBackground(backCol);
			}
			// The font list holds mixed component types, so each entry is matched to a setter by
			// its class.
			pL.setForeground(fontCol);
			for(int i=0;i<pL.getFontColors().size();i++){
				// The comparison uses the exact class, so a subclass of any of these types matches
				// no branch and is skipped.
				if(pL.getFontColors().elementAt(i).getClass().equals(JButton.class)){
					JButton button = (JButton) pL.getFontColors().elementAt(i);
					button.setForeground(fontCol);
				}
				else if(pL.getFontColors().elementAt(i).getClass().equals(JLabel.class)){
					JLabel label = (JLabel) pL.getFontColors().elementAt(i);
					label.setForeground(fontCol);
				}
				else if(pL.getFontColors().elementAt(i).getClass().equals(JTextField.class)){
					JTextField textField = (JTextField) pL.getFontColors().elementAt(i);
					textField.setForeground(fontCol);
				}
				else if(pL.getFontColors().elementAt(i).getClass().equals(JCheckBox.class)){
					JCheckBox checkBox = (JCheckBox) pL.getFontColors().elementAt(i);
					checkBox.setForeground(fontCol);
				}
				else if(pL.getFontColors().elementAt(i).getClass().equals(JComboBox.class)){
					@SuppressWarnings("rawtypes")
					JComboBox comboBox = (JComboBox) pL.getFontColors().elementAt(i);
					comboBox.setForeground(fontCol);
				}
				else if(pL.getFontColors().elementAt(i).getClass().equals(TitledBorder.class)){
					TitledBorder border=(TitledBorder) pL.getFontColors().elementAt(i);
					border.setTitleColor(fontCol);
				}
				else if(pL.getFontColors().elementAt(i).getClass().equals(JPanel.class)){
					JPanel panel = (JPanel) pL.getFontColors().elementAt(i);
					panel.repaint();
				}
			}
			
			// Each checkbox becomes "yes" or "no", the only value readXmlSettings treats as
			// checked being "yes".
			String backup = null;
			String warning = null;
			String editor = null;
			
			if(backupChB.isSelected()){
				backup = "yes";
			}
			else{
				backup = "no";
			}
			
			if(warningChB.isSelected()){
				warning = "yes";
			}
			else{
				warning = "no";	
			}
			
			if(editorChB.isSelected()){
				editor = "yes";
			}
			else{
				editor = "no";
			}
			
			XMLParser xml=null;
			try {
				// Each replaceNode call names a parent tag ("" at top level, or "backCol" /
				// "fontCol"), a child tag and its new text. The colour texts are written exactly
				// as typed, and they passed the checks above.
				xml = new XMLParser("settings",true);
				xml.replaceNode("","",new String[]{},new String[]{},"backup","",new String[]{},new String[]{},backup,new String[]{},new String[]{});
				xml.replaceNode("","",new String[]{},new String[]{},"warning","",new String[]{},new String[]{},warning,new String[]{},new String[]{});
				xml.replaceNode("","",new String[]{},new String[]{},"editor","",new String[]{},new String[]{},editor,new String[]{},new String[]{});
				
				xml.replaceNode("backCol","",new String[]{},new String[]{},"red","",new String[]{},new String[]{},backColRTf.getText(),new String[]{},new String[]{});
				xml.replaceNode("backCol","",new String[]{},new String[]{},"green","",new String[]{},new String[]{},backColGTf.getText(),new String[]{},new String[]{});
				xml.replaceNode("backCol","",new String[]{},new String[]{},"blue","",new String[]{},new String[]{},backColBTf.getText(),new String[]{},new String[]{});
				
				xml.replaceNode("fontCol","",new String[]{},new String[]{},"red","",new String[]{},new String[]{},fontColRTf.getText(),new String[]{},new String[]{});
				xml.replaceNode("fontCol","",new String[]{},new String[]{},"green","",new String[]{},new String[]{},fontColGTf.getText(),new String[]{},new String[]{});
				xml.replaceNode("fontCol","",new String[]{},new String[]{},"blue","",new String[]{},new String[]{},fontColBTf.getText(),new String[]{},new String[]{});
				

			} catch (Exception e1) {
				JOptionPane.showMessageDialog(null, "There is problem with the settings file.",
						"Warning", JOptionPane.WARNING_MESSAGE);
				// Any exception while opening or updating the file skips the destructor call
				// below. Colours already applied to components stay applied.
				return;
			}
			try {
				// A failure here gets the same warning, but the recolouring above is not undone.
				xml.destructor();
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(null, "There is problem with the settings file.",
						"Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
	}; 
	
	private ActionListener closeSubAcLis = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The Close button and the window X share this path, so both decrement the counter and
			// unregister the panel.
			destructor();
		}
	};

	private JCheckBox backupChB = new JCheckBox(" Backup subtitles before change");
	private JCheckBox warningChB = new JCheckBox(" Warn before closing unsaved subtitles");
	private JCheckBox editorChB = new JCheckBox(" Open editor maximize");
	
	private JLabel backColLl = new JLabel("Set background color");
	private JLabel fontColLl = new JLabel("Set font color");
	
	private JLabel backColRLl = new JLabel("Red:");
	private JLabel backColGLl = new JLabel("Green:");
	private JLabel backColBLl = new JLabel("Blue:");
	
	private JLabel fontColRLl = new JLabel("Red:");
	private JLabel fontColGLl = new JLabel("Green:");
	private JLabel fontColBLl = new JLabel("Blue:");
	
	private JTextField backColRTf = new JTextField("");
	private JTextField backColGTf = new JTextField("");
	private JTextField backColBTf = new JTextField("");
	
	private JTextField fontColRTf = new JTextField("");
	private JTextField fontColGTf = new JTextField("");
	private JTextField fontColBTf = new JTextField("");
	
	private JButton defaultSubBut = new JButton("Deafult");
	private JButton applySubBut = new JButton("Apply");
	private JButton closeSubBut = new JButton("Close");

	private int width = 300;
	private int height = 387;
	/**
	 * Public and static, so it is shared by all Settings windows. It is incremented once per
	 * construction and decremented in destructor.
	 */
	public static int pocInstancii = 0;
	
	private PresentationLayer pL=null;
	
	/**
	 * pL must be assigned before createPanel, which uses it for every control. DO_NOTHING_ON_CLOSE
	 * leaves the window listener's destructor call as the X button's only effect.
	 */
	public Settings(PresentationLayer pL){
		super("Settings");
		this.pL = pL;
		setContentPane(createPanel());
		setSize(width,height);
		pL.setCenter(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);


		pocInstancii++;
		
		//Close window X
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				destructor();
			}
		});
		
		// Runs after the panel is built, so the loaded values overwrite the empty text fields.
		readXmlSettings(pL.getSettings());
		
		setIconImage(pL.getIcon().getImage());
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Looks for settingsName plus ".xml". If the file is missing, it warns and leaves the
	 * checkboxes unselected and the colour fields empty. Any stored flag other than exactly "yes"
	 * unchecks its box.
	 */
	private void readXmlSettings(String settingsName) {
		try {
			File f=new File(settingsName+".xml");
			if(f.exists()){
				XMLParser xml = new XMLParser(settingsName, true);
			
				if(xml.returnNode("backup","",new String[]{},new String[]{},"").equals("yes")){
					backupChB.setSelected(true);
				}
				else{
					backupChB.setSelected(false);
				}
				
				if(xml.returnNode("warning","",new String[]{},new String[]{},"").equals("yes")){
					warningChB.setSelected(true);
				}
				else{
					warningChB.setSelected(false);
				}
				
				if(xml.returnNode("editor","",new String[]{},new String[]{},"").equals("yes")){
					editorChB.setSelected(true);
				}
				else{
					editorChB.setSelected(false);
				}
				
				// Colour values are copied as raw strings without range checks, so a bad stored
				// value only surfaces as a warning when Apply is pressed.
				backColRTf.setText(xml.returnNode("red","",new String[]{},new String[]{},"backCol"));
				backColBTf.setText(xml.returnNode("blue","",new String[]{},new String[]{},"backCol"));
				backColGTf.setText(xml.returnNode("green","",new String[]{},new String[]{},"backCol"));
			
				fontColRTf.setText(xml.returnNode("red","",new String[]{},new String[]{},"fontCol"));
				fontColBTf.setText(xml.returnNode("blue","",new String[]{},new String[]{},"fontCol"));
				fontColGTf.setText(xml.returnNode("green","",new String[]{},new String[]{},"fontCol"));
			}
			else{
				JOptionPane.showMessageDialog(null, "There is problem with the settings file.",
	    			  "Warning", JOptionPane.WARNING_MESSAGE);
			}
			
		} catch (Exception e1) {
			// Exceptions are only printed, so the window still opens, with whatever fields were
			// filled before the failure.
			e1.printStackTrace();
		}
	}
	
	/**
	 * Uses a null layout, so every control is placed by absolute bounds within the 300-pixel
	 * width. Each colour field gets its own JTextFieldLimit3(3) instance, and the Close button
	 * spans the full width.
	 */
	private JPanel createPanel(){
		JPanel panel = new JPanel(null);
		
		pL.setCheckBox(backupChB, panel, 20, 20, 250, 25);
		pL.setCheckBox(warningChB, panel, 20, 50, 250, 25);
		pL.setCheckBox(editorChB, panel, 20, 80, 250, 25);
		
		pL.setLabel(backColLl, JLabel.LEFT, panel, 80, 120, 250, 25);
		pL.setLabel(backColRLl, JLabel.CENTER, panel, 10, 160, 30, 20);
		pL.setControledTextField(backColRTf, null, new JTextFieldLimit3(3), JTextField.RIGHT, panel, 40, 160, 40, 20);
		pL.setLabel(backColGLl, JLabel.CENTER, panel, 100, 160, 40, 20);
		pL.setControledTextField(backColGTf, null, new JTextFieldLimit3(3), JTextField.RIGHT, panel, 145, 160, 40, 20);
		pL.setLabel(backColBLl, JLabel.CENTER, panel, 205, 160, 30, 20);
		pL.setControledTextField(backColBTf, null, new JTextFieldLimit3(3), JTextField.RIGHT, panel, 240, 160, 40, 20);
		
		pL.setLabel(fontColLl, JLabel.LEFT, panel, 80, 200, 250, 25);
		pL.setLabel(fontColRLl, JLabel.CENTER, panel, 10, 240, 30, 20);
		pL.setControledTextField(fontColRTf, null, new JTextFieldLimit3(3), JTextField.RIGHT, panel, 40, 240, 40, 20);
		pL.setLabel(fontColGLl, JLabel.CENTER, panel, 100, 240, 40, 20);
		pL.setControledTextField(fontColGTf, null, new JTextFieldLimit3(3), JTextField.RIGHT, panel, 145, 240, 40, 20);
		pL.setLabel(fontColBLl, JLabel.CENTER, panel, 205, 240, 30, 20);
		pL.setControledTextField(fontColBTf, null, new JTextFieldLimit3(3), JTextField.RIGHT, panel, 240, 240, 40, 20);
		
		pL.setButton(defaultSubBut, defaultSubAcLis, panel, 10,280,120,30);
		pL.setButton(applySubBut, applySubAcLis, panel, 160,280,120,30);	
		pL.setButton(closeSubBut, closeSubAcLis, panel, 0,330,width,30);
		
		panel.setBounds(0, 0, width, height);
		panel.setBackground(pL.getBackground());
		// Registering the panel lets Apply recolour this window as well. The removeColors call in
		// destructor is its counterpart.
		pL.getBackColors().add(panel);
		
		return panel;
	}

	/**
	 * Decrements the instance counter, passes the content pane to pL.removeColors, then hides and
	 * disposes the frame.
	 */
	private void destructor(){
		pocInstancii--;
		pL.removeColors(getContentPane());
		setVisible(false);
		dispose();
	}
}
