/*
 * A Swing window that edits subtitle files in three modes chosen from the File menu. Base rewrites
 * one file with a time shift and optional removal of diacritics, tags, coordinates and leading
 * dashes; Split cuts one file into two to four parts at given lengths; Merge joins two to four
 * files end to end. Each mode rebuilds the content panel from create methods that reuse the same
 * component fields, after removeAllListeners detaches their listeners. The type string picks what
 * Apply and Default do, fileName to fileName4 with their srtElements vectors hold the opened
 * files, and rows counts the visible merge rows. Reading, writing, dialogs and widget setup go
 * through the PresentationLayer held in pL.
 */
package dorviNix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Every panel uses a null layout, so each control sits at the pixel bounds given in the create
 * methods. The frame is kept at width by height and is not resizable.
 */
public class DorviNix extends JFrame
{
	/**
	 * Apply handler shared by all three modes. It dispatches on type, and each branch checks that
	 * the needed files are open before running Base, Split or Merge, so those methods can assume
	 * their file names are set.
	 */
	private ActionListener appButAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(type == "Base")
			{
				if(fileName != null)
					Base();
				else
					JOptionPane.showMessageDialog(null,"First you must open subtitles for basic operation.","Warning",JOptionPane.WARNING_MESSAGE);
			}
			if(type == "Split")
			{
				if(fileName != null)
				{
					// Split throws ParseException on badly formed lengths, which is shown as a warning.
					try {
						Split();
					} catch (Exception e1) {
						JOptionPane.showMessageDialog(null,"Put time into part lengths in right format: HH:mm:ss","Warning",JOptionPane.WARNING_MESSAGE);
					}
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open subtitles for spliting.","Warning",JOptionPane.WARNING_MESSAGE);
			}
			if(type == "Merge")
			{
				// Every row shown for the current rows count must have a file. For example, with
				// rows 3, files 1 to 3 are needed and file 4 is ignored.
				if((rows == 2 && (fileName != null && fileName2 != null)) || (rows == 3 && (fileName != null && fileName2 != null && fileName3 != null)) || (rows == 4 && (fileName != null && fileName2 != null && fileName3 != null && fileName4 != null)))
					Merge();
				else
					JOptionPane.showMessageDialog(null,"First you must open all subtitles for merging.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	/**
	 * Resets only the controls of the current mode and forgets the opened files, so Apply warns
	 * until a new file is opened.
	 */
	private ActionListener defButAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(type == "Base")
			{
				accentsChB.setSelected(false);
				caronsChB.setSelected(false);
				umlautsChB.setSelected(false);
				ringsChB.setSelected(false);
				circumflexChB.setSelected(false);
				// Clearing allDiaChB fires its item listener, which clears the five boxes again;
				// this does no harm because they are already off.
				allDiaChB.setSelected(false);
				colorChB.setSelected(false);
				boldChB.setSelected(false);
				italicChB.setSelected(false);
				undLinChB.setSelected(false);
				dispCoordChB.setSelected(false);
				leadingChB.setSelected(false);
				// Clearing formChB likewise fires formItLis, which clears the six markup boxes
				// once more.
				formChB.setSelected(false);
				timeTf.setText("0");
				fileName = null;
				subPathTf.setText("");
			}
			else
			{
				if(type == "Split")
				{
					lengthTf.setText("");
					lengthTf2.setText("");
					lengthTf3.setText("");
					fileName = null;
					subPathTf.setText("");
					// Selecting index 0 fires partCountAcLis, which hides the length fields for
					// parts 2 and 3.
					partCountCb.setSelectedIndex(0);
				}
				else
				{
					if(type == "Merge")
					{
						// Returns to the two-row layout that createPanel1b starts with: rows 3 and
						// 4 hidden, Add at the row 3 position, Remove hidden, and every gap reset
						// to 3000 ms.
						rows = 2;
						fileName = null;
						subPathTf.setText("");
						fileName2 = null;
						subPathTf2.setText("");
						fileName3 = null;
						subPathTf3.setText("");
						fileName4 = null;
						subPathTf4.setText("");
						modSubBut3.setVisible(false);
						infoSubBut3.setVisible(false);
						subPathTf3.setVisible(false);
						openSubBut3.setVisible(false);
						clearSubBut3.setVisible(false);
						spaceLl2.setVisible(false);
						spaceTf2.setVisible(false);
						modSubBut4.setVisible(false);
						infoSubBut4.setVisible(false);
						subPathTf4.setVisible(false);
						openSubBut4.setVisible(false);
						clearSubBut4.setVisible(false);
						spaceLl3.setVisible(false);
						spaceTf3.setVisible(false);
						addSubBut.setVisible(true);
						addSubBut.setBounds(435, 110, 80, 25);
						removeSubBut.setVisible(false);
						spaceTf.setText("3000");
						spaceTf2.setText("3000");
						spaceTf3.setText("3000");
					}
				}
			}
		}
	};
	/**
	 * Opens the Editor for row 1 only when Editor.pocInstancii is zero. The file is read again
	 * from disk, which also replaces srtElements. If that read fails, the trace is printed and the
	 * editor gets the vector held before.
	 */
	private ActionListener modSubAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Editor.pocInstancii == 0)
			{
				if(fileName!= null)
				{
					try {
						srtElements = pL.readSrtFile(fileName);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Editor(pL,fileName,srtElements);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	/**
	 * Same as modSubAcLis, for the row 2 file and vector; the row 3 and row 4 variants below
	 * differ only in which row they use.
	 */
	private ActionListener modSubAcLis2 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Editor.pocInstancii == 0)
			{
				if(fileName2!= null)
				{
					try {
						srtElements2 = pL.readSrtFile(fileName2);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Editor(pL,fileName2,srtElements2);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	private ActionListener modSubAcLis3 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Editor.pocInstancii == 0)
			{
				if(fileName3!= null)
				{
					try {
						srtElements3 = pL.readSrtFile(fileName3);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Editor(pL,fileName3,srtElements3);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	private ActionListener modSubAcLis4 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Editor.pocInstancii == 0)
			{
				if(fileName4!= null)
				{
					try {
						srtElements4 = pL.readSrtFile(fileName4);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Editor(pL,fileName4,srtElements4);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	/**
	 * Opens an Info window for row 1 under the same rules as the Modify listeners: only when
	 * Info.pocInstancii is zero, and after re-reading the file.
	 */
	private ActionListener infoSubAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Info.pocInstancii == 0)
			{
				if(fileName!= null)
				{
					try {
						srtElements = pL.readSrtFile(fileName);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Info(pL,fileName,srtElements);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	/**
	 * Info for row 2; rows 3 and 4 follow the same pattern.
	 */
	private ActionListener infoSubAcLis2 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Info.pocInstancii == 0)
			{
				if(fileName2!= null)
				{
					try {
						srtElements2 = pL.readSrtFile(fileName2);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Info(pL,fileName2,srtElements2);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	private ActionListener infoSubAcLis3 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Info.pocInstancii == 0)
			{
				if(fileName3!= null)
				{
					try {
						srtElements3 = pL.readSrtFile(fileName3);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Info(pL,fileName3,srtElements3);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	private ActionListener infoSubAcLis4 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(Info.pocInstancii == 0)
			{
				if(fileName4!= null)
				{
					try {
						srtElements4 = pL.readSrtFile(fileName4);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					new Info(pL,fileName4,srtElements4);
				}
				else
					JOptionPane.showMessageDialog(null,"First you must open some subtitles.","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
	};
	/**
	 * Asks for a file and parses it at once, so a broken file is rejected on open rather than on
	 * Apply. On success its folder becomes pL's last directory. On failure the row pL reached is
	 * shown and fileName goes back to null, which keeps Apply, Modify and Info from using it.
	 */
	private ActionListener openSubAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName = pL.openFile("Open subtitle","");
			if(fileName != null)
			{
				try
				{
					srtElements = pL.readSrtFile(fileName);
					pL.setLastDirectory(pL.getDirectory(fileName));
				}
				catch (Exception e1)
				{
					JOptionPane.showMessageDialog(null,"Error in "+fileName+" on row "+ pL.getRow(),"Warning",JOptionPane.WARNING_MESSAGE);
					fileName = null;
				}
			}
			// Runs in every case, so the field shows the chosen path, or is cleared when nothing
			// was chosen or reading failed.
			subPathTf.setText(fileName);
		}
	};
	/**
	 * Same as openSubAcLis, for row 2; rows 3 and 4 follow below with their own fields.
	 */
	private ActionListener openSubAcLis2 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName2 = pL.openFile("Open subtitle","");
			if(fileName2 != null)
			{
				try
				{
					srtElements2 = pL.readSrtFile(fileName2);
					pL.setLastDirectory(pL.getDirectory(fileName2));
				}
				catch (Exception e1)
				{
					JOptionPane.showMessageDialog(null,"Error in "+fileName2+" on row "+ pL.getRow(),"Warning",JOptionPane.WARNING_MESSAGE);
					fileName2 = null;
				}
			}
			subPathTf2.setText(fileName2);
		}
	};
	private ActionListener openSubAcLis3 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName3 = pL.openFile("Open subtitle","");
			if(fileName3 != null)
			{
				try
				{
					srtElements3 = pL.readSrtFile(fileName3);
					pL.setLastDirectory(pL.getDirectory(fileName3));
				}
				catch (Exception e1)
				{
					JOptionPane.showMessageDialog(null,"Error in "+fileName3+" on row "+ pL.getRow(),"Warning",JOptionPane.WARNING_MESSAGE);
					fileName3 = null;
				}
			}
			subPathTf3.setText(fileName3);
		}
	};
	private ActionListener openSubAcLis4 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName4 = pL.openFile("Open subtitle","");
			if(fileName4 != null)
			{
				try
				{
					srtElements4 = pL.readSrtFile(fileName4);
					pL.setLastDirectory(pL.getDirectory(fileName4));
				}
				catch (Exception e1)
				{
					JOptionPane.showMessageDialog(null,"Error in "+fileName4+" on row "+ pL.getRow(),"Warning",JOptionPane.WARNING_MESSAGE);
					fileName4 = null;
				}
			}
			subPathTf4.setText(fileName4);
		}
	};
	/**
	 * Forgets the row 1 file. The vector stays, but the actions test the name, not the vector, so
	 * it goes unused until a file is opened.
	 */
	private ActionListener clearSubAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName = null;
			subPathTf.setText("");
		}
	};
	private ActionListener clearSubAcLis2 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName2 = null;
			subPathTf2.setText("");
		}
	};
	private ActionListener clearSubAcLis3 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName3 = null;
			subPathTf3.setText("");
		}
	};
	private ActionListener clearSubAcLis4 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileName4 = null;
			subPathTf4.setText("");
		}
	};
	/**
	 * Shows one more merge row. Both ifs test rows before it is incremented at the end, so only
	 * one block runs per click. At 2, row 3 appears and Add moves down beside a now visible
	 * Remove. At 3, row 4 appears and Add is hidden, since four is the limit.
	 */
	private ActionListener addSubAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(rows == 2)
			{
				modSubBut3.setVisible(true);
				infoSubBut3.setVisible(true);
				subPathTf3.setVisible(true);
				openSubBut3.setVisible(true);
				clearSubBut3.setVisible(true);
				spaceLl2.setVisible(true);
				spaceTf2.setVisible(true);
				addSubBut.setBounds(435, 150, 80, 25);
				removeSubBut.setVisible(true);
				removeSubBut.setBounds(525, 150, 80, 25);
			}
			if(rows == 3)
			{
				modSubBut4.setVisible(true);
				infoSubBut4.setVisible(true);
				subPathTf4.setVisible(true);
				openSubBut4.setVisible(true);
				clearSubBut4.setVisible(true);
				spaceLl3.setVisible(true);
				spaceTf3.setVisible(true);
				addSubBut.setVisible(false);
				removeSubBut.setBounds(525, 190, 80, 25);
			}
			// With a null layout, moved and toggled controls are redrawn by repainting the panel.
			panel1b.repaint();
			// Caps rows at 4, matching the four sets of row controls.
			if(rows < 4)
				rows++;
		}
	};
	/**
	 * Reverse of addSubAcLis. At 3, row 3 and Remove are hidden and Add returns to the row 3
	 * position. At 4, row 4 is hidden, Add is shown again, and both buttons move back to the row 3
	 * line.
	 */
	private ActionListener removeSubAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(rows == 3)
			{
				modSubBut3.setVisible(false);
				infoSubBut3.setVisible(false);
				subPathTf3.setVisible(false);
				openSubBut3.setVisible(false);
				clearSubBut3.setVisible(false);
				spaceLl2.setVisible(false);
				spaceTf2.setVisible(false);
				addSubBut.setBounds(435, 110, 80, 25);
				removeSubBut.setVisible(false);
			}
			if(rows == 4)
			{
				modSubBut4.setVisible(false);
				infoSubBut4.setVisible(false);
				subPathTf4.setVisible(false);
				openSubBut4.setVisible(false);
				clearSubBut4.setVisible(false);
				spaceLl3.setVisible(false);
				spaceTf3.setVisible(false);
				addSubBut.setVisible(true);
				addSubBut.setBounds(435, 150, 80, 25);
				removeSubBut.setBounds(525, 150, 80, 25);
			}
			panel1b.repaint();
			// rows never drops below the two rows that are always shown.
			if(rows > 2)
				rows--;
		}
	};
	/**
	 * Indexes 0, 1 and 2 of counts mean 2, 3 and 4 parts. The shown length fields are one fewer
	 * than the part count, because the last part takes whatever remains.
	 */
	private ActionListener partCountAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			switch(partCountCb.getSelectedIndex())
			{
				case 0:
					lengthLl2.setVisible(false);
					lengthTf2.setVisible(false);
					lengthLl3.setVisible(false);
					lengthTf3.setVisible(false);
				break;
				case 1:
					lengthLl2.setVisible(true);
					lengthTf2.setVisible(true);
					lengthLl3.setVisible(false);
					lengthTf3.setVisible(false);
				break;
				case 2:
					lengthLl2.setVisible(true);
					lengthTf2.setVisible(true);
					lengthLl3.setVisible(true);
					lengthTf3.setVisible(true);
				break;
				default:
				break;
			}
		}
	};
	/**
	 * Moves the shift 3000 ms earlier. Text that is not a number counts as 0, so "abc" becomes
	 * -3000.
	 */
	private ActionListener backAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			long timeDl = 0;

			try {timeDl = Long.parseLong(timeTf.getText());} catch (NumberFormatException e1) {timeDl = 0;}
			timeDl = timeDl-3000;
			timeTf.setText(Long.toString(timeDl));
		}
	};
	/**
	 * Moves the shift 3000 ms later; for example, "500" becomes "3500", and text that is not a
	 * number becomes 3000.
	 */
	private ActionListener nextAcLis = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			long timeDl = 0;
			try {timeDl = Long.parseLong(timeTf.getText());} catch (NumberFormatException e1) {timeDl = 0;}
			timeDl = timeDl+3000;
			timeTf.setText(Long.toString(timeDl));
		}
	};
	/**
	 * Keeps the five diacritic boxes in step with All diacritics in both directions. Unchecking
	 * one single box does not uncheck All.
	 */
	private ItemListener allDiaItLis = new ItemListener() 
	{
		public void itemStateChanged(ItemEvent e) 
		{
		    if (e.getStateChange() == ItemEvent.SELECTED)
		    {
		    	accentsChB.setSelected(true);
		    	caronsChB.setSelected(true);
		    	umlautsChB.setSelected(true);
		    	ringsChB.setSelected(true);
		    	circumflexChB.setSelected(true);
		    }
		    else
		    {
		    	accentsChB.setSelected(false);
		    	caronsChB.setSelected(false);
		    	umlautsChB.setSelected(false);
		    	ringsChB.setSelected(false);
		    	circumflexChB.setSelected(false); 
		    }
		  }
	};
	/**
	 * Keeps the six markup boxes in step with All formating, on check and on uncheck alike.
	 */
	private ItemListener formItLis = new ItemListener() 
	{
		public void itemStateChanged(ItemEvent e) 
		{
		    if (e.getStateChange() == ItemEvent.SELECTED)
		    {
		    	colorChB.setSelected(true);
		    	boldChB.setSelected(true);
		    	italicChB.setSelected(true);
		    	undLinChB.setSelected(true);
		    	dispCoordChB.setSelected(true);
		    	leadingChB.setSelected(true);
		    }
		    else
		    {
		    	colorChB.setSelected(false);
		    	boldChB.setSelected(false);
		    	italicChB.setSelected(false);
		    	undLinChB.setSelected(false);
		    	dispCoordChB.setSelected(false); 
		    	leadingChB.setSelected(false);
		    }
		  }
	};
	/**
	 * panel1b is kept as a field because the Add and Remove listeners repaint it after moving
	 * buttons.
	 */
	private JPanel topPanel, panel1b;
	/**
	 * Refers to this window; the menu listeners use it to pack and resize after swapping panels.
	 */
	private JFrame mainFrame;

	/**
	 * One parsed subtitle list per merge row; the first also serves Base and Split. Each is
	 * replaced whenever its file is opened or re-read.
	 */
	private Vector <SrtElement> srtElements = new Vector<SrtElement>(1,1), srtElements2 = new Vector<SrtElement>(1,1), srtElements3 = new Vector<SrtElement>(1,1), srtElements4 = new Vector<SrtElement>(1,1);
	/**
	 * A null name means that row has no usable file; every action checks these names.
	 */
	private String fileName = null, fileName2 = null, fileName3 = null, fileName4 = null;
	/**
	 * Current mode, set by the File menu to Base, Split or Merge. Apply and Default branch on it.
	 */
	private String type="Base";
	
	/**
	 * Choices of the part count box. Split and partCountAcLis use the selected index, not this
	 * text.
	 */
	private String[] counts = {"2","3","4"};
	
	/**
	 * Row controls are numbered by suffix (none, 2, 3, 4), matching the fileName, subPathTf and
	 * srtElements of the same row.
	 */
	private JButton openSubBut = new JButton("Open"), openSubBut2 = new JButton("Open"), openSubBut3 = new JButton("Open"), openSubBut4 = new JButton("Open");
	private JButton clearSubBut = new JButton("Clear"), clearSubBut2 = new JButton("Clear"), clearSubBut3 = new JButton("Clear"), clearSubBut4 = new JButton("Clear");
	private JButton infoSubBut = new JButton("Info"), infoSubBut2 = new JButton("Info"), infoSubBut3 = new JButton("Info"), infoSubBut4 = new JButton("Info");
	private JButton modSubBut = new JButton("Modify"), modSubBut2 = new JButton("Modify"), modSubBut3 = new JButton("Modify"), modSubBut4 = new JButton("Modify");
	private JButton backBut = new JButton("<<<"), nextBut = new JButton(">>>"), defBut = new JButton("Default"), appBut = new JButton("Apply"), addSubBut = new JButton("Add"), removeSubBut = new JButton("Remove");
	
	/**
	 * The first five boxes drive the letter steps of Base and the next six its markup steps.
	 * allDiaChB and formChB also toggle their groups through their item listeners.
	 */
	private JCheckBox accentsChB = new JCheckBox(" Accents"), caronsChB = new JCheckBox(" Carons"), umlautsChB = new JCheckBox(" Umlauts"), ringsChB = new JCheckBox(" Rings"), 
					  circumflexChB = new JCheckBox(" Circumflex"), allDiaChB = new JCheckBox(" All diacritics"), colorChB = new JCheckBox(" Color"),
					  boldChB = new JCheckBox(" Bold"), italicChB = new JCheckBox(" Italic"), undLinChB = new JCheckBox(" UnderLine"), dispCoordChB = new JCheckBox(" Display coordinates"),
					  leadingChB = new JCheckBox(" Leading dashs"), formChB = new JCheckBox(" All formating");

	private JLabel timeLl = new JLabel("Time (ms):"), partCountLl = new JLabel("Parts:"), spaceLl = new JLabel("Space 1 (ms):"), spaceLl2 = new JLabel("Space 2 (ms):"), spaceLl3 = new JLabel("Space 3 (ms):");
	private JLabel lengthLl = new JLabel("Length 1:"), lengthLl2 = new JLabel("Length 2:"), lengthLl3 = new JLabel("Length 3:");

	private JTextField subPathTf = new JTextField(), subPathTf2 = new JTextField(), subPathTf3 = new JTextField(), subPathTf4 = new JTextField();
	private JTextField lengthTf = new JTextField(), lengthTf2 = new JTextField(), lengthTf3 = new JTextField();
	/**
	 * timeTf holds the Base shift in milliseconds. spaceTf to spaceTf3 hold the gap placed before
	 * merge parts 2 to 4.
	 */
	private JTextField timeTf = new JTextField(), spaceTf = new JTextField(), spaceTf2 = new JTextField(), spaceTf3 = new JTextField();

	private JComboBox partCountCb = new JComboBox(counts);
	
	/**
	 * rows is the number of visible merge rows, from 2 to 4.
	 */
	private int width = 635, height = 420, rows =2;
	
	// Links to another classes
	private PresentationLayer pL = null;
	
	/**
	 * Builds the same Base layout that the Base actions menu item builds, then shows the window
	 * centred by pL. Each panel is also added to pL's background color list.
	 */
	public DorviNix()
	{
		super("Subtitle Manager");
		
		pL = new PresentationLayer();
		topPanel = new JPanel(null);
		topPanel.setBackground(pL.getBackground());
		topPanel.add(createMenu());
		
		JPanel tempPanel = createPanel1a();
		pL.getBackColors().add(tempPanel);
		topPanel.add(tempPanel);
		tempPanel = createPanel2a();
		pL.getBackColors().add(tempPanel);
		topPanel.add(tempPanel);
		tempPanel = createPanel3();
		pL.getBackColors().add(tempPanel);
		topPanel.add(tempPanel);
		tempPanel = createPanel4();
		pL.getBackColors().add(tempPanel);
		topPanel.add(tempPanel);
		tempPanel = createPanel5();
		pL.getBackColors().add(tempPanel);
		topPanel.add(tempPanel);
		
		this.setContentPane(topPanel);
		this.setSize(width, height);
		pL.setCenter(this);
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setIconImage(pL.getIcon().getImage());
		this.setResizable(false);
		this.setVisible(true);
		
		mainFrame = this;
	}
	/**
	 * Called before each mode switch. The create methods pass these same listener objects again
	 * for the same shared components, and they add the combo and item listeners directly. Removing
	 * the listeners first keeps a control from holding one twice, so that a single click does not
	 * act twice.
	 */
	private void removeAllListeners()
	{
		modSubBut.removeActionListener(modSubAcLis);
		infoSubBut.removeActionListener(infoSubAcLis);
		modSubBut2.removeActionListener(modSubAcLis2); 
		infoSubBut2.removeActionListener(infoSubAcLis2);
		modSubBut3.removeActionListener(modSubAcLis3);
		infoSubBut3.removeActionListener(infoSubAcLis3);
		modSubBut4.removeActionListener(modSubAcLis4);
		infoSubBut4.removeActionListener(infoSubAcLis4);
		
		openSubBut.removeActionListener(openSubAcLis);
		clearSubBut.removeActionListener(clearSubAcLis);
		openSubBut2.removeActionListener(openSubAcLis2);
		clearSubBut2.removeActionListener(clearSubAcLis2);
		openSubBut3.removeActionListener(openSubAcLis3);
		clearSubBut3.removeActionListener(clearSubAcLis3);
		openSubBut4.removeActionListener(openSubAcLis4);
		clearSubBut4.removeActionListener(clearSubAcLis4);
		
		addSubBut.removeActionListener(addSubAcLis); 
		removeSubBut.removeActionListener(removeSubAcLis);
		
		partCountCb.removeActionListener(partCountAcLis);
		
		backBut.removeActionListener(backAcLis);
		nextBut.removeActionListener(nextAcLis);
		
		appBut.removeActionListener(appButAcLis);
		defBut.removeActionListener(defButAcLis);
		
		allDiaChB.removeItemListener(allDiaItLis);
		formChB.removeItemListener(formItLis);
	}	
	// Merge subtitles
	private void Merge()
	{
		// Joins the files in file order. Part 1 goes in unchanged. Each later part is shifted so
		// that its time zero lands at the sum of the earlier parts' last start times plus the gaps
		// between them.
		Calendar cal1 = Calendar.getInstance(), cal2 = Calendar.getInstance();
		// Drops the last four characters, so "C:\films\a.srt" becomes "C:\films\a", to which
		// "{All}." and pL's extension are added.
		String localfileName = fileName.substring(0,fileName.length()-4);
		// Gap in ms between the last start of part 1 and the zero of part 2.
		long shift = Long.parseLong(spaceTf.getText());
		switch(rows)
		{
			case 2:
				Vector<SrtElement> srtElementsUnited = new Vector<SrtElement>(1,1);
				// The join point is the last subtitle's start, not its end, so the gap is counted
				// from when the final line of part 1 appears.
				Date lastTimeFrom = srtElements.elementAt(srtElements.size()-1).timeFrom;
				for(int i=0;i<srtElements.size();i++)
				{
					// Part 1 objects are shared, not copied, because their times stay as loaded.
					srtElementsUnited.add(srtElements.elementAt(i));
				}
				for(int i=0;i<srtElements2.size();i++)
				{
					// A copy is added, so the times set below leave the loaded subtitles as they are.
					srtElementsUnited.add(new SrtElement(srtElements2.elementAt(i)));
					// Two parsed Dates are summed, each carrying the one-hour offset, so one hour
					// is added back. In CET, a last start of 00:40:00 is -1200000, a part 2 start
					// of 00:00:10 is -3590000, and with a shift of 3000 the sum is -3590000 -
					// 1200000 + 3000 + 3600000 = -1187000, which reads as 00:40:13.
					cal1.setTimeInMillis(srtElements2.elementAt(i).timeFrom.getTime()+lastTimeFrom.getTime()+shift+3600000);
					cal2.setTimeInMillis(srtElements2.elementAt(i).timeTo.getTime()+lastTimeFrom.getTime()+shift+3600000);
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeFrom = cal1.getTime();
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeTo = cal2.getTime();
				}
				pL.writeSrtFile(localfileName+"{All}."+pL.getExtension(),srtElementsUnited);
			break;
			case 3:
				srtElementsUnited = new Vector<SrtElement>(1,1);
				long shift2 = Long.parseLong(spaceTf2.getText());
				// Part 3 is placed after part 2's own last start, so its offset is both last
				// starts plus both gaps.
				lastTimeFrom = srtElements.elementAt(srtElements.size()-1).timeFrom;
				Date lastTimeFrom2  = srtElements2.elementAt(srtElements2.size()-1).timeFrom;
				for(int i=0;i<srtElements.size();i++)
				{
					srtElementsUnited.add(srtElements.elementAt(i));
				}
				for(int i=0;i<srtElements2.size();i++)
				{
					srtElementsUnited.add(new SrtElement(srtElements2.elementAt(i)));
					cal1.setTimeInMillis(srtElements2.elementAt(i).timeFrom.getTime()+lastTimeFrom.getTime()+shift+3600000);
					cal2.setTimeInMillis(srtElements2.elementAt(i).timeTo.getTime()+lastTimeFrom.getTime()+shift+3600000);
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeFrom = cal1.getTime();
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeTo = cal2.getTime();
				}
				for(int i=0;i<srtElements3.size();i++)
				{
					srtElementsUnited.add(new SrtElement(srtElements3.elementAt(i)));
					// Three Dates are summed, so two hours go back.
					cal1.setTimeInMillis(srtElements3.elementAt(i).timeFrom.getTime()+lastTimeFrom.getTime()+lastTimeFrom2.getTime()+shift+shift2+7200000);
					cal2.setTimeInMillis(srtElements3.elementAt(i).timeTo.getTime()  +lastTimeFrom.getTime()+lastTimeFrom2.getTime()+shift+shift2+7200000);
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeFrom = cal1.getTime();
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeTo = cal2.getTime();
				}
				pL.writeSrtFile(localfileName+"{All}."+pL.getExtension(),srtElementsUnited);
			break;
			case 4:
				srtElementsUnited = new Vector<SrtElement>(1,1);
				shift2 = Long.parseLong(spaceTf2.getText());
				long shift3 = Long.parseLong(spaceTf3.getText());
				lastTimeFrom = srtElements.elementAt(srtElements.size()-1).timeFrom;
				lastTimeFrom2  = srtElements2.elementAt(srtElements2.size()-1).timeFrom;
				// Part 4 adds the last start of part 3 and the third gap on top of the part 3
				// offset.
				Date lastTimeFrom3 = srtElements3.elementAt(srtElements3.size()-1).timeFrom;
				for(int i=0;i<srtElements.size();i++)
				{
					srtElementsUnited.add(srtElements.elementAt(i));
				}
				for(int i=0;i<srtElements2.size();i++)
				{
					srtElementsUnited.add(new SrtElement(srtElements2.elementAt(i)));
					cal1.setTimeInMillis(srtElements2.elementAt(i).timeFrom.getTime()+lastTimeFrom.getTime()+shift+3600000);
					cal2.setTimeInMillis(srtElements2.elementAt(i).timeTo.getTime()+lastTimeFrom.getTime()+shift+3600000);
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeFrom = cal1.getTime();
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeTo = cal2.getTime();
				}
				for(int i=0;i<srtElements3.size();i++)
				{
					srtElementsUnited.add(new SrtElement(srtElements3.elementAt(i)));
					cal1.setTimeInMillis(srtElements3.elementAt(i).timeFrom.getTime()+lastTimeFrom.getTime()+lastTimeFrom2.getTime()+shift+shift2+7200000);
					cal2.setTimeInMillis(srtElements3.elementAt(i).timeTo.getTime()  +lastTimeFrom.getTime()+lastTimeFrom2.getTime()+shift+shift2+7200000);
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeFrom = cal1.getTime();
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeTo = cal2.getTime();
				}
				for(int i=0;i<srtElements4.size();i++)
				{
					srtElementsUnited.add(new SrtElement(srtElements4.elementAt(i)));
					// Four Dates are summed, so three hours go back.
					cal1.setTimeInMillis(srtElements4.elementAt(i).timeFrom.getTime()+lastTimeFrom.getTime()+lastTimeFrom2.getTime()+lastTimeFrom3.getTime()+shift+shift2+shift3+10800000);
					cal2.setTimeInMillis(srtElements4.elementAt(i).timeTo.getTime()  +lastTimeFrom.getTime()+lastTimeFrom2.getTime()+lastTimeFrom3.getTime()+shift+shift2+shift3+10800000);
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeFrom = cal1.getTime();
					srtElementsUnited.elementAt(srtElementsUnited.size()-1).timeTo = cal2.getTime();
				}
				pL.writeSrtFile(localfileName+"{All}."+pL.getExtension(),srtElementsUnited);
			break;
			default:
			break;
		}
	}
	// Split subtitles
	private void Split() throws Exception
	{
		// Cuts the first file at the entered lengths and writes parts with (1) to (4) added to the
		// name. Each part holds the subtitles that start after the previous cut and not after its
		// own cut, and every part after the first is shifted to begin at zero. The last start must
		// be strictly after every cut, or the file is reported too short and no part is written.
		Date length1=null, length2=null, length3=null, lastTimeFrom = srtElements.elementAt(srtElements.size()-1).timeFrom;
		Calendar cal1 = Calendar.getInstance(), cal2 = Calendar.getInstance(), cal3, cal4;
		// Parses in the default time zone, which main sets to CET.
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
		Vector<SrtElement> srtElementsPart = null;
		// Same naming as Merge: the base path plus "(n)." plus pL's extension.
		String localfileName = fileName.substring(0,fileName.length()-4);
		
		// Length 1 must be exactly eight characters and parse as HH:mm:ss, for example "00:20:00".
		// A parse failure throws ParseException, which the Apply handler shows.
		if(lengthTf.getText().length() == 8)
		{
			length1 = sdf1.parse(lengthTf.getText());
			if(partCountCb.getSelectedIndex() == 0) // 2 parts
			{
				// Date.compareTo returns exactly 1 when the last start is later than the cut. That
				// guarantees the first loop meets a later element before passing the end of the
				// vector.
				if(lastTimeFrom.compareTo(length1) == 1)
				{
					int i = 0;
					srtElementsPart = new Vector<SrtElement>(1,1);
					// Relies on ascending start times. The loop stops at the first subtitle that
					// starts after the cut, and a start equal to the cut stays in part 1.
					while(srtElements.elementAt(i).timeFrom.compareTo(length1) <= 0) // first
					{
						// Part 1 keeps the original objects and times, since it already begins at
						// zero.
						srtElementsPart.add(srtElements.elementAt(i++));
					}
					pL.writeSrtFile(localfileName+"(1)."+pL.getExtension(),srtElementsPart);
					srtElementsPart = new Vector<SrtElement>(1,1);
					while(i<srtElements.size())
					{
						// Copies are shifted, so the loaded subtitles keep their times.
						srtElementsPart.add(new SrtElement(srtElements.elementAt(i)));
						// Subtracting the cut cancels the offset both Dates carry, so one hour is
						// taken off to restore it. With a cut of 00:20:00 (-2400000) and a start
						// of 00:25:00 (-2100000), the result is -2100000 + 2400000 - 3600000 =
						// -3300000, which reads as 00:05:00.
						cal1.setTimeInMillis(srtElements.elementAt(i).timeFrom.getTime()  -length1.getTime()-3600000);
						cal2.setTimeInMillis(srtElements.elementAt(i).timeTo.getTime()  -length1.getTime()-3600000);
						srtElementsPart.elementAt(srtElementsPart.size()-1).timeFrom = cal1.getTime();
						srtElementsPart.elementAt(srtElementsPart.size()-1).timeTo = cal2.getTime();
						i++;
					}
					pL.writeSrtFile(localfileName+"(2)."+pL.getExtension(),srtElementsPart);				
				}
				else
					JOptionPane.showMessageDialog(null,"Subtitles are too short!","Warning",JOptionPane.WARNING_MESSAGE);
			}
			else if(partCountCb.getSelectedIndex() == 1) // 3 parts
			{
				if(lengthTf2.getText().length() == 8)
				{
					length2 = sdf1.parse(lengthTf2.getText());
					if(lastTimeFrom.compareTo(length1) == 1)
					{					
						cal3 = Calendar.getInstance();
						// cal3 is the end of part 2 counted from the file start. Two Dates are
						// summed, so one hour goes back; for example, 00:20:00 and 00:15:00 give
						// 00:35:00.
						cal3.setTimeInMillis(length1.getTime()+length2.getTime()+3600000);
						// Checked only after the first cut fits, so each message names the first
						// length that does not fit.
						if(lastTimeFrom.compareTo(cal3.getTime()) == 1)
						{
							int i = 0;
							srtElementsPart = new Vector<SrtElement>(1,1);
							while(srtElements.elementAt(i).timeFrom.compareTo(length1) <= 0) // first
							{
								srtElementsPart.add(srtElements.elementAt(i++));
							}
							pL.writeSrtFile(localfileName+"(1)."+pL.getExtension(),srtElementsPart);
							srtElementsPart = new Vector<SrtElement>(1,1);
							// Part 2 ends at cal3; the guard above ensures an element past it
							// exists.
							while(srtElements.elementAt(i).timeFrom.compareTo(cal3.getTime()) <= 0)
							{
								srtElementsPart.add(new SrtElement(srtElements.elementAt(i)));
								cal1.setTimeInMillis(srtElements.elementAt(i).timeFrom.getTime()  -length1.getTime()-3600000);
								cal2.setTimeInMillis(srtElements.elementAt(i).timeTo.getTime()  -length1.getTime()-3600000);
								srtElementsPart.elementAt(srtElementsPart.size()-1).timeFrom = cal1.getTime();
								srtElementsPart.elementAt(srtElementsPart.size()-1).timeTo = cal2.getTime();
								i++;
							}
							pL.writeSrtFile(localfileName+"(2)."+pL.getExtension(),srtElementsPart);
							srtElementsPart = new Vector<SrtElement>(1,1);
							while(i<srtElements.size())
							{
								srtElementsPart.add(new SrtElement(srtElements.elementAt(i)));
								// Part 3 is shifted by the whole of cal3, so it also starts at
								// zero.
								cal1.setTimeInMillis(srtElements.elementAt(i).timeFrom.getTime()  -cal3.getTimeInMillis()-3600000);
								cal2.setTimeInMillis(srtElements.elementAt(i).timeTo.getTime()  -cal3.getTimeInMillis()-3600000);
								srtElementsPart.elementAt(srtElementsPart.size()-1).timeFrom = cal1.getTime();
								srtElementsPart.elementAt(srtElementsPart.size()-1).timeTo = cal2.getTime();
								i++;
							}
							pL.writeSrtFile(localfileName+"(3)."+pL.getExtension(),srtElementsPart);
						}
						else
							JOptionPane.showMessageDialog(null,"Subtitles are too short - Part 2 length!","Warning",JOptionPane.WARNING_MESSAGE);
					}
					else
						JOptionPane.showMessageDialog(null,"Subtitles are too short - Part 1 length!","Warning",JOptionPane.WARNING_MESSAGE);
				}
				else
					JOptionPane.showMessageDialog(null,"Put time into Part 2 length in right format: HH:mm:ss","Warning",JOptionPane.WARNING_MESSAGE);
			}
			else if(partCountCb.getSelectedIndex() == 2) // 4 parts
			{
				if(lengthTf2.getText().length() == 8)
				{
					length2 = sdf1.parse(lengthTf2.getText());
					if(lengthTf3.getText().length() == 8)
					{
						length3 = sdf1.parse(lengthTf3.getText());
						if(lastTimeFrom.compareTo(length1) == 1)
						{					
							cal3 = Calendar.getInstance();
							cal3.setTimeInMillis(length1.getTime()+length2.getTime()+3600000);
							if(lastTimeFrom.compareTo(cal3.getTime()) == 1)
							{
								cal4 = Calendar.getInstance();
								// Three lengths are summed, so two hours go back; cal4 is the end
								// of part 3.
								cal4.setTimeInMillis(length1.getTime()+length2.getTime()+length3.getTime()+7200000);
								if(lastTimeFrom.compareTo(cal4.getTime()) == 1)
								{
									int i = 0;
									srtElementsPart = new Vector<SrtElement>(1,1);
									while(srtElements.elementAt(i).timeFrom.compareTo(length1) <= 0) // first
									{
										srtElementsPart.add(srtElements.elementAt(i++));
									}
									pL.writeSrtFile(localfileName+"(1)."+pL.getExtension(),srtElementsPart);
									srtElementsPart = new Vector<SrtElement>(1,1);
									while(srtElements.elementAt(i).timeFrom.compareTo(cal3.getTime()) <= 0)
									{
										srtElementsPart.add(new SrtElement(srtElements.elementAt(i)));
										cal1.setTimeInMillis(srtElements.elementAt(i).timeFrom.getTime()  -length1.getTime()-3600000);
										cal2.setTimeInMillis(srtElements.elementAt(i).timeTo.getTime()  -length1.getTime()-3600000);
										srtElementsPart.elementAt(srtElementsPart.size()-1).timeFrom = cal1.getTime();
										srtElementsPart.elementAt(srtElementsPart.size()-1).timeTo = cal2.getTime();
										i++;
									}
									pL.writeSrtFile(localfileName+"(2)."+pL.getExtension(),srtElementsPart);
									srtElementsPart = new Vector<SrtElement>(1,1);
									// Part 3 ends at cal4, and its guard ensures a later element
									// exists, as for the earlier loops.
									while(srtElements.elementAt(i).timeFrom.compareTo(cal4.getTime()) <= 0)
									{
										srtElementsPart.add(new SrtElement(srtElements.elementAt(i)));
										cal1.setTimeInMillis(srtElements.elementAt(i).timeFrom.getTime()  -cal3.getTimeInMillis()-3600000);
										cal2.setTimeInMillis(srtElements.elementAt(i).timeTo.getTime()  -cal3.getTimeInMillis()-3600000);
										srtElementsPart.elementAt(srtElementsPart.size()-1).timeFrom = cal1.getTime();
										srtElementsPart.elementAt(srtElementsPart.size()-1).timeTo = cal2.getTime();
										i++;
									}
									pL.writeSrtFile(localfileName+"(3)."+pL.getExtension(),srtElementsPart);
									srtElementsPart = new Vector<SrtElement>(1,1);
									while(i<srtElements.size())
									{
										srtElementsPart.add(new SrtElement(srtElements.elementAt(i)));
										// Part 4 is shifted by cal4 and takes everything left.
										cal1.setTimeInMillis(srtElements.elementAt(i).timeFrom.getTime()  -cal4.getTimeInMillis()-3600000);
										cal2.setTimeInMillis(srtElements.elementAt(i).timeTo.getTime()  -cal4.getTimeInMillis()-3600000);
										srtElementsPart.elementAt(srtElementsPart.size()-1).timeFrom = cal1.getTime();
										srtElementsPart.elementAt(srtElementsPart.size()-1).timeTo = cal2.getTime();
										i++;
									}
									pL.writeSrtFile(localfileName+"(4)."+pL.getExtension(),srtElementsPart);
								}
								else
									JOptionPane.showMessageDialog(null,"Subtitles are too short - Part 3 length!","Warning",JOptionPane.WARNING_MESSAGE);
							}
							else
								JOptionPane.showMessageDialog(null,"Subtitles are too short - Part 2 length!","Warning",JOptionPane.WARNING_MESSAGE);
						}
						else
							JOptionPane.showMessageDialog(null,"Subtitles are too short - Part 1 length!","Warning",JOptionPane.WARNING_MESSAGE);
					}
					else
						JOptionPane.showMessageDialog(null,"Put time into Part 3 length in right format: HH:mm:ss or HH:mm:ss,SSS","Warning",JOptionPane.WARNING_MESSAGE);
				}
				else
					JOptionPane.showMessageDialog(null,"Put time into Part 2 length in right format: HH:mm:ss or HH:mm:ss,SSS","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
		else
			JOptionPane.showMessageDialog(null,"Put time into Part 1 length in right format: HH:mm:ss","Warning",JOptionPane.WARNING_MESSAGE);
	}
	// Base tool
	private void Base()
	{
		// Applies the shift and the checked clean-ups to every subtitle of the first file in
		// place, then writes it over the same file. Because srtElements itself changes, a second
		// Apply works on the already shifted text unless the file is opened or re-read in between.
		long shift = Long.parseLong(timeTf.getText());
		Calendar cal1 = Calendar.getInstance(), cal2 = Calendar.getInstance();
		// Each letter array pairs by index with the clean array after it, so carons[0] becomes
		// clean2[0]. Paired arrays must keep the same length and order.
		String[] accents = {"í","é","ú","ó","ý","á","Í","É","Ú","Ó","Ý","Á"}, clean1 = {"i","e","u","o","y","a","I","E","U","O","Y","A"}, carons = {"č","š","ď","ť","ň","ľ","ž","ř","Č","Š","Ď","Ť","Ň","Ľ","Ž","Ř"}; 
		String[] clean2 = {"c","s","d","t","n","l","z","r","C","S","D","T","N","L","Z","R"}, umlauts = {"ä","ë","ü","ö","Ä","Ë","Ü","Ö",}, clean3={"a","e","u","o","A","E","U","O"};
		String[] rings = {"ů","Ů"}, clean4 = {"u","U"}, circumflex = {"ô","Ô"}, clean5 = {"o","O"};
		boolean backup = false;
		XMLParser xml = null;
		
		try
		{
			// Settings come from pL.getSettings() plus ".xml", and a backup is made only when its
			// backup node reads "yes". A missing file shows a warning, and Base goes on without a
			// backup.
			File f = new File(pL.getSettings()+".xml");
			if(f.exists())
			{
				xml = new XMLParser(pL.getSettings(),true);
				if(xml.returnNode("backup", "", new String [] {}, new String [] {}, "").equals("yes"))
					backup = true;
			}
			else
				JOptionPane.showMessageDialog(null,"There is problem with the settings file.","Warning",JOptionPane.WARNING_MESSAGE);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		if(backup) // backup file
		{
			// Inserts [backup] before the extension, so "a.srt" gives "a[backup]." plus pL's
			// extension. The backup is written only if absent, so the first saved state is kept.
			String backupfileName = fileName.substring(0,fileName.length()-4);
			File f = new File(backupfileName+"[backup]."+pL.getExtension());
			if(!f.exists())
				pL.writeSrtFile(backupfileName+"[backup]."+pL.getExtension(), srtElements);
		}
		for (int i = 0; i < srtElements.size(); i++)
		{
			// Only one Date is involved here, so no hour correction is needed, unlike in Split and
			// Merge. A negative shift moves subtitles earlier.
			cal1.setTimeInMillis(srtElements.elementAt(i).timeFrom.getTime() + shift);
			cal2.setTimeInMillis(srtElements.elementAt(i).timeTo.getTime() + shift);
			srtElements.elementAt(i).timeFrom = cal1.getTime();
			srtElements.elementAt(i).timeTo = cal2.getTime();
			// Each line passes the checked steps in this order, so the specific letter maps run
			// before All diacritics strips whatever marks remain.
			for(int j=0;j<srtElements.elementAt(i).text.size();j++)
			{
				String line = srtElements.elementAt(i).text.elementAt(j);
				if(accentsChB.isSelected())
					for(int k=0;k<accents.length;k++)
						line = line.replaceAll(accents[k], clean1[k]);
				if(caronsChB.isSelected())
					for(int k=0;k<carons.length;k++)
						line = line.replaceAll(carons[k], clean2[k]);
				if(umlautsChB.isSelected())
					for(int k=0;k<umlauts.length;k++)
						line = line.replaceAll(umlauts[k], clean3[k]);
				if(ringsChB.isSelected())
					for(int k=0;k<rings.length;k++)
						line = line.replaceAll(rings[k], clean4[k]);
				if(circumflexChB.isSelected())
					for(int k=0;k<circumflex.length;k++)
						line = line.replaceAll(circumflex[k], clean5[k]);
				if(allDiaChB.isSelected())
					// NFD splits each letter into a base and its combining marks, which are dropped.
					line = Normalizer.normalize(line, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
				// Keeps the characters from index 22 up to seven before the end. This removes a
				// fixed-width opening tag and a seven-character closing tag, so the font tag must
				// wrap the whole line.
				if(colorChB.isSelected() && line.contains("<font"))
					line = line.substring(22,line.length()-7);
				if(boldChB.isSelected())
				{
					line = line.replaceAll("<b>", "");
					line = line.replaceAll("</b>", "");
				}
				if(italicChB.isSelected())
				{
					line = line.replaceAll("<i>", "");
					line = line.replaceAll("</i>", "");
				}
				if(undLinChB.isSelected())
				{
					line = line.replaceAll("<u>", "");
					line = line.replaceAll("</u>", "");
				}
				if(dispCoordChB.isSelected())
				{
					// Coordinates belong to the element, not the line, so setting -1 once per line
					// gives the same result each time.
					srtElements.elementAt(i).x1 = -1;
					srtElements.elementAt(i).x2 = -1;
					srtElements.elementAt(i).y1 = -1;
					srtElements.elementAt(i).y2 = -1;
				}
				if(leadingChB.isSelected())
					line = line.replaceAll("^- ", "");
				// All formating repeats the color, tag, coordinate and dash steps whether or not
				// their own boxes are checked. Where those already ran, the tag removals find
				// nothing left.
				if(formChB.isSelected())
				{
					if(line.contains("<font"))
						line = line.substring(22,line.length()-7);
					line = line.replaceAll("<b>", "");
					line = line.replaceAll("</b>", "");
					line = line.replaceAll("<i>", "");
					line = line.replaceAll("</i>", "");
					line = line.replaceAll("<u>", "");
					line = line.replaceAll("</u>", "");
					srtElements.elementAt(i).x1 = -1;
					srtElements.elementAt(i).x2 = -1;
					srtElements.elementAt(i).y1 = -1;
					srtElements.elementAt(i).y2 = -1;
					line = line.replaceAll("^- ", "");
				}
				// The edited line replaces the original at index j of the element's text.
				srtElements.elementAt(i).text.setElementAt(line,j);
			}
		}
		// Overwrites the opened file with the changed list.
		pL.writeSrtFile(fileName,srtElements);
	}
	/**
	 * Builds a fresh menu bar on each call. Each mode item clears the content, detaches listeners,
	 * adds a new bar and that mode's panels, and sets type last. pack lays out the new content,
	 * then setSize restores the fixed frame size.
	 */
	private JMenuBar createMenu()
	{
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menu = new JMenu("File");
		// Icons load from a pictures folder relative to the working directory.
		JMenuItem menuItem = new JMenuItem("Base actions", new ImageIcon("pictures\\base.png"));
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				topPanel.removeAll();
				removeAllListeners();
				topPanel.add(createMenu());
				JPanel tempPanel = createPanel1a();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel2a();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel3();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel4();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel5();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				mainFrame.pack();
				mainFrame.setSize(width, height);
				type = "Base";
			}
		});
		menu.add(menuItem);
		
		menuItem = new JMenuItem("Split subtitle", new ImageIcon("pictures\\split.gif"));
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Reset while partCountAcLis may still be attached from an earlier Split view;
				// createPanel2b then hides the extra length fields.
				partCountCb.setSelectedIndex(0);
				topPanel.removeAll();
				removeAllListeners();
				// The content pane is topPanel, set in the constructor, so the bar and panels end
				// up in the same container.
				mainFrame.getContentPane().add(createMenu());
				
				JPanel tempPanel = createPanel1a();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel2b();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel5();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				mainFrame.pack();
				mainFrame.setSize(width, height);
				type = "Split";
			}
		});
		menu.add(menuItem);
		
		menuItem = new JMenuItem("Merge subtitles", new ImageIcon("pictures\\merge.png"));
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mainFrame.getContentPane().removeAll();
				removeAllListeners();
				mainFrame.getContentPane().add(createMenu());
				
				JPanel tempPanel = createPanel1b();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel2c();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				tempPanel = createPanel5();
				pL.getBackColors().add(tempPanel);
				topPanel.add(tempPanel);
				mainFrame.pack();
				mainFrame.setSize(width, height);
				// rows goes back to 2 to match the two rows that createPanel1b shows.
				rows =2;
				type = "Merge";
			}
		});
		menu.add(menuItem);
		
		menu.add(new JSeparator());
		menuItem = new JMenuItem("Editor",new ImageIcon("pictures\\editor.png"));
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Opens an empty Editor, with no file and no list, and without the instance check
				// the Modify buttons use.
				new Editor(pL, null, null);
			}
		});
		menu.add(menuItem);
		
		menu.add(new JSeparator());
		menuItem = new JMenuItem("Exit",new ImageIcon("pictures\\exit.png"));
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				System.exit(0);
			}
		});
		menu.add(menuItem);
		menuBar.add(menu);
		
		menu = new JMenu("Settings");
		menuItem = new JMenuItem("Options",new ImageIcon("pictures\\settings.png"));
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A Settings window opens only when Settings.pocInstancii is zero; About below
				// follows the same rule.
				if(Settings.pocInstancii == 0)
					new Settings(pL);
			}
		});
		menu.add(menuItem);
		menuBar.add(menu);
		menu = new JMenu("Help");
		menuItem = new JMenuItem("About",new ImageIcon("pictures\\about.png"));
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(About.pocInstancii == 0)
					new About(pL);
			}
		});
		menu.add(menuItem);
		menuBar.add(menu);
		
		// With a null layout every component needs explicit bounds; the frame width is used.
		menuBar.setBounds(0, 0, width, 20);
		return menuBar;
	}
	/**
	 * Row 1 controls for Base and Split. The same component fields are placed onto each new panel.
	 * The path field is read-only and filled only by the open listener.
	 */
	private JPanel createPanel1a()
	{
		JPanel panel = new JPanel(null);
		
		pL.setButton(modSubBut, modSubAcLis, panel, 15, 30, 80, 25);
		pL.setButton(infoSubBut, infoSubAcLis, panel, 105, 30, 70, 25);
		pL.setTextField(subPathTf, null, JTextField.LEFT, panel, 185, 30, 260, 25);
			subPathTf.setEditable(false);
		pL.setButton(openSubBut, openSubAcLis, panel, 455, 30, 70, 25);
		pL.setButton(clearSubBut, clearSubAcLis, panel, 535, 30, 70, 25);
		panel.setBounds(5, 20, 620, 75);
		panel.setBackground(pL.getBackground());

		TitledBorder border = pL.createBorder(" Subtitle: ", pL.getForeground());
		panel.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel);
		return panel;	
	}
	/**
	 * Four merge rows 40 pixels apart, with rows 3 and 4 hidden. Add and Remove sit at row 3 and
	 * are moved by addSubAcLis and removeSubAcLis as rows changes; defButAcLis restores this same
	 * layout.
	 */
	private JPanel createPanel1b()
	{
		panel1b = new JPanel(null);
		
		pL.setButton(modSubBut, modSubAcLis, panel1b, 15, 30, 80, 25);
		pL.setButton(infoSubBut, infoSubAcLis, panel1b, 105, 30, 70, 25);
		pL.setTextField(subPathTf, null, JTextField.LEFT, panel1b, 185, 30, 260, 25);
			subPathTf.setEditable(false);
		pL.setButton(openSubBut, openSubAcLis, panel1b, 455, 30, 70, 25);
		pL.setButton(clearSubBut, clearSubAcLis, panel1b, 535, 30, 70, 25);
		
		pL.setButton(modSubBut2, modSubAcLis2, panel1b, 15, 70, 80, 25);
		pL.setButton(infoSubBut2, infoSubAcLis2, panel1b, 105, 70, 70, 25);
		pL.setTextField(subPathTf2, null, JTextField.LEFT, panel1b, 185, 70, 260, 25);
			subPathTf2.setEditable(false);
		pL.setButton(openSubBut2, openSubAcLis2, panel1b, 455, 70, 70, 25);
		pL.setButton(clearSubBut2, clearSubAcLis2, panel1b, 535, 70, 70, 25);
		
		pL.setButton(modSubBut3, modSubAcLis3, panel1b, 15, 110, 80, 25);
		pL.setButton(infoSubBut3, infoSubAcLis3, panel1b, 105, 110, 70, 25);
		pL.setTextField(subPathTf3, null, JTextField.LEFT, panel1b, 185, 110, 260, 25);
			subPathTf3.setEditable(false);
		pL.setButton(openSubBut3, openSubAcLis3, panel1b, 455, 110, 70, 25);
		pL.setButton(clearSubBut3, clearSubAcLis3, panel1b, 535, 110, 70, 25);
		
		pL.setButton(modSubBut4, modSubAcLis4, panel1b, 15, 150, 80, 25);
		pL.setButton(infoSubBut4, infoSubAcLis4, panel1b, 105, 150, 70, 25);
		pL.setTextField(subPathTf4, null, JTextField.LEFT, panel1b, 185, 150, 260, 25);
			subPathTf4.setEditable(false);
		pL.setButton(openSubBut4, openSubAcLis4, panel1b, 455, 150, 70, 25);
		pL.setButton(clearSubBut4, clearSubAcLis4, panel1b, 535, 150, 70, 25);
			modSubBut3.setVisible(false);
			infoSubBut3.setVisible(false);
			subPathTf3.setVisible(false);
			subPathTf3.setEditable(false);
			openSubBut3.setVisible(false);
			clearSubBut3.setVisible(false);
			modSubBut4.setVisible(false);
			infoSubBut4.setVisible(false);
			subPathTf4.setVisible(false);
			subPathTf4.setEditable(false);
			openSubBut4.setVisible(false);
			clearSubBut4.setVisible(false);
			
		pL.setButton(addSubBut, addSubAcLis, panel1b, 435, 110, 80, 25);
			addSubBut.setVisible(true);
		pL.setButton(removeSubBut, removeSubAcLis, panel1b, 525, 110, 80, 25);
			removeSubBut.setVisible(false);
			
		panel1b.setBounds(5, 20, 620, 235);
		panel1b.setBackground(pL.getBackground());

		TitledBorder border = pL.createBorder(" Subtitle: ", pL.getForeground());
		panel1b.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel1b);
		return panel1b;	
	}
	/**
	 * Diacritic boxes; only allDiaChB gets an item listener here.
	 */
	private JPanel createPanel2a()
	{
		JPanel panel = new JPanel(null);
		
		pL.setCheckBox(accentsChB, panel, 25, 25, 100, 25);
		pL.setCheckBox(caronsChB, panel, 25, 65, 100, 25);
		pL.setCheckBox(circumflexChB, panel, 25, 105, 100, 25);
		pL.setCheckBox(umlautsChB, panel, 160, 25, 100, 25);
		pL.setCheckBox(ringsChB, panel, 160, 65, 100, 25);
		pL.setCheckBox(allDiaChB, panel, 120, 135, 100, 25);
				allDiaChB.addItemListener(allDiaItLis);
		
		panel.setBounds(5, 95, 310, 170);
		panel.setBackground(pL.getBackground());

		TitledBorder border = pL.createBorder(" Delete text formating: ", pL.getForeground());
		panel.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel);
		return panel;	
	}
	/**
	 * JTextFieldLimit2 limits each length field to eight characters, matching the exact-eight
	 * check in Split. Fields 2 and 3 start hidden, as for index 0.
	 */
	private JPanel createPanel2b()
	{
		JPanel panel = new JPanel(null);
		
		pL.setLabel(lengthLl, JLabel.CENTER, panel, 25, 25, 80, 25);
		pL.setControledTextField(lengthTf, null, new JTextFieldLimit2(8,lengthTf), JTextField.RIGHT, panel, 95, 25, 80, 25);
		pL.setLabel(lengthLl2, JLabel.CENTER, panel, 195, 25, 80, 25);
		pL.setControledTextField(lengthTf2, null, new JTextFieldLimit2(8,lengthTf2), JTextField.RIGHT, panel, 265, 25, 80, 25);
		pL.setLabel(lengthLl3, JLabel.CENTER, panel, 365, 25, 80, 25);
		pL.setControledTextField(lengthTf3, null, new JTextFieldLimit2(8,lengthTf3), JTextField.RIGHT, panel, 435, 25, 80, 25);
			lengthLl2.setVisible(false);
			lengthTf2.setVisible(false);
			lengthLl3.setVisible(false);
			lengthTf3.setVisible(false);
		pL.setLabel(partCountLl, JLabel.CENTER, panel, 525, 25, 40, 25);
		pL.setComboBox(partCountCb, panel, 565, 25, 40, 25);
			partCountCb.addActionListener(partCountAcLis);
	
		panel.setBounds(5, 255, 620, 70);
		panel.setBackground(pL.getBackground());

		TitledBorder border = pL.createBorder(" Parts and length: ", pL.getForeground());
		panel.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel);
		return panel;	
	}
	/**
	 * Gap fields start at 3000 ms, and fields 2 and 3 stay hidden until rows grows. Merge parses
	 * their text with Long.parseLong.
	 */
	private JPanel createPanel2c()
	{
		JPanel panel = new JPanel(null);
		
		pL.setLabel(spaceLl, JLabel.CENTER, panel, 45, 25, 80, 25);
		pL.setControledTextField(spaceTf, "3000",new JTextFieldLimit3(6),JTextField.RIGHT,panel,135,25,70,25);
		pL.setLabel(spaceLl2, JLabel.CENTER, panel, 225, 25, 80, 25);
		pL.setControledTextField(spaceTf2, "3000",new JTextFieldLimit3(6),JTextField.RIGHT,panel,315,25,70,25);
			spaceLl2.setVisible(false);
			spaceTf2.setVisible(false);
		pL.setLabel(spaceLl3, JLabel.CENTER, panel, 405, 25, 80, 25);
		pL.setControledTextField(spaceTf3, "3000",new JTextFieldLimit3(6),JTextField.RIGHT,panel,495,25,70,25);
			spaceLl3.setVisible(false);
			spaceTf3.setVisible(false);
		
		panel.setBounds(5, 255, 620, 70);
		panel.setBackground(pL.getBackground());

		TitledBorder border = pL.createBorder(" Parts and space: ", pL.getForeground());
		panel.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel);
		return panel;	
	}
	/**
	 * Markup boxes; formChB drives the other six through formItLis.
	 */
	private JPanel createPanel3()
	{
		JPanel panel = new JPanel(null);
		
		pL.setCheckBox(colorChB, panel, 25, 25, 100, 25);
		pL.setCheckBox(boldChB, panel, 25, 65, 100, 25);
		pL.setCheckBox(italicChB, panel, 25, 105, 100, 25);
		pL.setCheckBox(undLinChB, panel, 160, 25, 100, 25);
		pL.setCheckBox(dispCoordChB, panel, 160, 65, 140, 25);
		pL.setCheckBox(leadingChB, panel, 160, 105, 120, 25);
		pL.setCheckBox(formChB, panel, 120, 135, 100, 25);
			formChB.addItemListener(formItLis);
		
		panel.setBounds(315, 95, 310, 170);
		panel.setBackground(pL.getBackground());

		TitledBorder border = pL.createBorder(" Delete elements attributes: ", pL.getForeground());
		panel.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel);
		return panel;	
	}
	/**
	 * Shift controls for Base: Back and Next step timeTf by 3000 ms, and JTextFieldLimit governs
	 * what the field accepts.
	 */
	private JPanel createPanel4()
	{
		JPanel panel = new JPanel(null);
		pL.setButton(backBut, backAcLis, panel, 130, 20, 80, 25);
		pL.setLabel(timeLl, JLabel.CENTER, panel, 230, 20, 70, 25);
		pL.setControledTextField(timeTf, "0", new JTextFieldLimit(7,timeTf), JTextField.RIGHT, panel, 300, 20, 90, 25);
		pL.setButton(nextBut, nextAcLis, panel, 410, 20, 80, 25);
		 
		panel.setBounds(5, 265, 620, 60);
		panel.setBackground(pL.getBackground());
		 
		TitledBorder border = pL.createBorder(" Shift: ", pL.getForeground());
		panel.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel);
		return panel;
	}
	/**
	 * Default and Apply buttons shared by every mode; their listeners act on type.
	 */
	private JPanel createPanel5()
	{
		JPanel panel = new JPanel(null);
		pL.setButton(defBut, defButAcLis, panel, 30, 20, 260, 30);
		pL.setButton(appBut, appButAcLis, panel, 330, 20, 260, 30);
		 
		panel.setBounds(5, 325, 620, 60);
		panel.setBackground(pL.getBackground());
			
		TitledBorder border = pL.createBorder(" Action: ", pL.getForeground());
		panel.setBorder(border);
		// Add this panel to fonts Colors vector
		pL.getFontColors().add(panel);
		return panel;
	}
	public static void main(String args[])
	{	
		// Split and Merge take a time parsed from "HH:mm:ss" to lie one hour before the epoch,
		// as it does in CET.
		TimeZone.setDefault(TimeZone.getTimeZone("CET"));
		// Created after the default zone is set, so every later time parse uses CET.
		new DorviNix();
	}
}
