/*
 * Opens a window for editing subtitle text in a line-numbered text area. Elements passed in are
 * written into the text through pL.writeEditorSrtData. Saving goes the other way: the text is
 * parsed with pL.readEditorSrtData and written with pL.writeSrtFile. XML settings decide whether
 * the frame starts maximized and whether closing asks to save. A document listener sets change,
 * and only a successful write clears it; destructor checks warning and change to decide whether to
 * prompt before it disposes the frame.
 */
package dorviNix;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class Editor extends JFrame {
	private PresentationLayer pL = null;
	private LineNumberedPaper editorTA = new LineNumberedPaper();
	/**
	 * Receives every undoable edit of editorTA's document from the listener added in createPanel.
	 */
	private UndoManager undoManager = new UndoManager();
	/**
	 * Read from the settings; while it is false, destructor closes without asking, even if change
	 * is true.
	 */
	private boolean warning = false;
	/**
	 * Set by any document change. Cleared only after writeSrtFile has written the file.
	 */
	private boolean change = false;
	private int width = 700, height = 492;
	/**
	 * Starts as the elements passed in; each save replaces it with the result of parsing the
	 * editor text.
	 */
	private Vector<SrtElement> srtElements;
	/**
	 * Target of Save. When it is null, Save first asks for a name through pL.saveFile. Open and
	 * Save As overwrite it.
	 */
	private String fileName = null;
	public static int pocInstancii = 0;
	private String lastDirectory = null;
	
	public Editor(PresentationLayer pL, String fileName, Vector<SrtElement> srtElements) {
		super("Editor");
		this.pL = pL;
		this.srtElements = srtElements;
		this.fileName = fileName;
		// The menu bar and scroll pane go into a null-layout panel, so their bounds are set by
		// hand here and again on every resize.
		JPanel topPanel = new JPanel(null);
		topPanel.setBackground(Color.WHITE);
		final JMenuBar menuBar = createMenu();
		topPanel.add(menuBar);
		final JScrollPane sA = createPanel();
		topPanel.add(sA);
		topPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setContentPane(topPanel);
		
		// Settings are read first, so the frame already has its size or maximized state when
		// pL.setCenter runs.
		readXmlSettings(pL.getSettings());
		pL.setCenter(this);	
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		++pocInstancii;
		final JFrame mainFrame = this;
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				destructor();
			}
		});
		
		getContentPane().addHierarchyBoundsListener(new HierarchyBoundsListener() {
			public void ancestorMoved(HierarchyEvent e) {
				
			}

			// With no layout manager, bounds are recomputed from the frame size. At 700 by 492,
			// the menu bar becomes 700 by 20 and the scroll pane 685 by 436, starting at y 20.
			public void ancestorResized(HierarchyEvent e) {
				menuBar.setBounds(0, 0, mainFrame.getWidth(), 20);
				sA.setBounds(0, 20, mainFrame.getWidth()-15, mainFrame.getHeight()-56);
			}			
		});
		
		// Runs before the document listener below is attached, so the first load does not set
		// change. With null elements the editor starts empty.
		if(srtElements != null) {
			pL.writeEditorSrtData(editorTA, srtElements);
		}
		
		// Any insert, removal or attribute change marks the text unsaved. Open from the menu
		// replaces the text after this listener exists, so it does set change.
		editorTA.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
				change = true;
			}

			public void insertUpdate(DocumentEvent arg0) {
				change = true;
			}

			public void removeUpdate(DocumentEvent arg0) {
				change = true;
			}		
		});
		
		setIconImage(pL.getIcon().getImage());
		setVisible(true);
	}
	
	/**
	 * Only the value yes maximizes the frame or turns on the warning. Any other value keeps the
	 * 700 by 492 size and leaves warning false. If parsing throws, the trace is printed, neither
	 * size nor state is applied, and warning stays false.
	 */
	private void readXmlSettings(String settings) {
		XMLParser xml = null;
		try {
			xml = new XMLParser(settings, true);
			
			if(xml.returnNode("editor", "", new String[0], new String[0], "").equals("yes")) {
				setExtendedState(Frame.MAXIMIZED_BOTH);
			} else { 
				setSize(width, height);
			}
			
			if(xml.returnNode("warning", "", new String[0], new String[0], "").equals("yes")) {
				warning = true;
			}
		} catch(Exception e1) {
			e1.printStackTrace();
		}
	}
	
	private JMenuBar createMenu() {
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menu = new JMenu("File");
		JMenuItem menuItem = new JMenuItem("Open", new ImageIcon("pictures\\open.png"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// fileName is overwritten at once, so a canceled dialog also leaves it null. A
				// failed read sets it to null and keeps the current text.
				fileName = pL.openFile("Open...", "");
				if(fileName != null) {
					Vector<SrtElement> srtElements = new Vector<SrtElement>(1,1);
					try {
						srtElements = pL.readSrtFile(fileName);
						pL.setLastDirectory(pL.getDirectory(fileName));
					} catch (Exception e1) {
						// The row is shown as pL.getRow() returns it, while the editor parse
						// errors below add one.
						JOptionPane.showMessageDialog(null, "Error in " + fileName + " on row " + pL.getRow(), "Warning", JOptionPane.WARNING_MESSAGE);
						fileName = null;
						return;
					}
					
					// Clearing first makes the file's elements replace the old text instead of
					// joining it.
					editorTA.setText("");
					pL.writeEditorSrtData(editorTA, srtElements);
				}
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		menu.add(menuItem);
		menu.add(new JSeparator());
		menuItem = new JMenuItem("Save", new ImageIcon("pictures\\save.png"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Empty text is refused before any dialog opens.
				if(!editorTA.getText().isEmpty()) {
					if(fileName == null) {
						fileName = pL.saveFile("Save As...", "");
						if(fileName != null) {
							
							// With extension all, only the last three characters are checked. For
							// example, movie ends in vie, which is none of srt, sub or txt, so it
							// becomes movie.srt. A name like mysrt is left as it is.
							if(pL.getExtension().equals("all") && !fileName.substring(fileName.length()-3, fileName.length()).equals("srt") && !fileName.substring(fileName.length()-3, fileName.length()).equals("sub") && !fileName.substring(fileName.length()-3, fileName.length()).equals("txt")) {
								fileName = fileName + ".srt";
							}
							
							// With a specific extension such as sub, movie.srt ends in srt rather
							// than sub, so it becomes movie.srt.sub.
							if(!pL.getExtension().equals("all") && !fileName.substring(fileName.length()-3, fileName.length()).equals(pL.getExtension())) {
								fileName = fileName + "." + pL.getExtension();
							}
							
							// If parsing throws, srtElements stays the empty vector just created
							// and nothing is written.
							srtElements = new Vector<SrtElement>(1,1);
							try {
								srtElements = pL.readEditorSrtData(editorTA);
								pL.setLastDirectory(pL.getDirectory(fileName));
							} catch (Exception e1) {
								JOptionPane.showMessageDialog(null, "Error in editor on row " + (pL.getRow() + 1), "Warning", JOptionPane.WARNING_MESSAGE);
								return;
							}
							
							// change is cleared only when writeSrtFile reports success; a false
							// return leaves the text marked unsaved.
							if(!pL.writeSrtFile(fileName, srtElements)) return;
							change = false;
						}
					} else {						
						// A known name is reused without a dialog, and the last directory is not
						// updated on this path.
						srtElements = new Vector<SrtElement>(1,1);
						try {
							srtElements = pL.readEditorSrtData(editorTA);
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(null, "Error in editor on row " + (pL.getRow() + 1), "Warning", JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						if(!pL.writeSrtFile(fileName, srtElements)) return;
						change = false;						
					}
				} else {
					JOptionPane.showMessageDialog(null, "You can't save empty document.", "Warning", JOptionPane.WARNING_MESSAGE);
				}		
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		menu.add(menuItem);
		menuItem = new JMenuItem("Save As...", new ImageIcon("pictures\\save as.png"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!editorTA.getText().isEmpty()) {
					// Save As always asks for a name. A canceled dialog sets fileName to null, so
					// the next Save asks again.
					fileName = pL.saveFile("Save As...", "");
					if(fileName != null) {
						
						if(pL.getExtension().equals("all") && !fileName.substring(fileName.length()-3, fileName.length()).equals("srt") && !fileName.substring(fileName.length()-3, fileName.length()).equals("sub") && !fileName.substring(fileName.length()-3, fileName.length()).equals("txt")) {
							fileName = fileName + ".srt";
						}
						
						if(!pL.getExtension().equals("all") && !fileName.substring(fileName.length()-3, fileName.length()).equals(pL.getExtension())) {
							fileName = fileName + "." + pL.getExtension();
						}
						
						srtElements = new Vector<SrtElement>(1,1);
						try {
							srtElements = pL.readEditorSrtData(editorTA);
							pL.setLastDirectory(pL.getDirectory(fileName));
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(null, "Error in editor on row " + (pL.getRow() + 1), "Warning", JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						if(!pL.writeSrtFile(fileName, srtElements)) return;
						change = false;
					}
				} else {
					JOptionPane.showMessageDialog(null, "You can't save empty document.", "Warning", JOptionPane.WARNING_MESSAGE);
				}
			}
		});
		menu.add(menuItem);
		menu.add(new JSeparator());
		menuItem = new JMenuItem("Exit", new ImageIcon("pictures\\exit.png"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				destructor();
			}
		});
		menu.add(menuItem);
		menuBar.add(menu);
		
		menu = new JMenu("Edit");
		menuItem = new JMenuItem("Undo", new ImageIcon("pictures\\undo.png"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Checking canUndo first avoids the CannotUndoException that UndoManager throws
				// when there is nothing left to undo.
				if(undoManager.canUndo()) {
			        undoManager.undo();
			    }
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		menu.add(menuItem);
		menuItem = new JMenuItem("Redo", new ImageIcon("pictures\\redo.png"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(undoManager.canRedo()) {
			        undoManager.redo();
			    }
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));
		menu.add(menuItem);
		menuBar.add(menu);
		
		// Sets the starting width only; the resize listener in the constructor replaces these
		// bounds.
		menuBar.setBounds(0, 0, width, 20);
		return menuBar;
	}
	
	
	public JScrollPane createPanel() {
		// Every document edit, including cut and paste from the popup, goes onto undoManager for
		// the Edit menu.
		editorTA.getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				undoManager.addEdit(e.getEdit());
			}
		});
		final JPopupMenu Pmenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Cut");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorTA.cut();
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
		Pmenu.add(menuItem);
		menuItem = new JMenuItem("Copy");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorTA.copy();
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		Pmenu.add(menuItem);
		menuItem = new JMenuItem("Paste");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorTA.paste();
			}
		});
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
		Pmenu.add(menuItem);
		
		
		editorTA.addMouseListener(new MouseAdapter() {
			// The popup trigger comes with the press on X11, with the release on Windows.
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}
			public void mouseReleased(MouseEvent e) {
				if(e.isPopupTrigger()) {
					Pmenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		// Line wrap together with a horizontal bar that never shows keeps long lines inside the
		// pane's width.
		editorTA.setLineWrap(true);
		editorTA.setForeground(Color.DARK_GRAY);
		JScrollPane sA = new JScrollPane(editorTA);
		sA.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		sA.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		return sA;
	}
	
	/**
	 * Prompts only when warning and change are both true. Cancel, an editor parse error or a failed
	 * write returns and keeps the window open. No, or a null name from the save dialog, still closes.
	 */
	private void destructor() {		
		if(warning) {
			if(change) {
				Object[] options = {"Yes", "No", "Cancel"};
				
				// The custom options map by index to YES_OPTION, NO_OPTION and CANCEL_OPTION, with
				// Cancel preselected. Closing the dialog returns CLOSED_OPTION, which matches
				// neither branch, so the window closes.
				int option = JOptionPane.showOptionDialog(null, "Do you want to save changes?", "Editor", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
				
				if(option == JOptionPane.CANCEL_OPTION) {
					return;
				} else if(option == JOptionPane.YES_OPTION) {
					srtElements = new Vector<SrtElement>(1,1);
					// If the save dialog returns null, nothing is written and the code falls
					// through to closing the window.
					if(fileName == null) {
						fileName = pL.saveFile("Save As...", "");
						if(fileName != null) {
							
							if(pL.getExtension().equals("all") && !fileName.substring(fileName.length()-3, fileName.length()).equals("srt") && !fileName.substring(fileName.length()-3, fileName.length()).equals("sub") && !fileName.substring(fileName.length()-3, fileName.length()).equals("txt")) {
								fileName = fileName + ".srt";
							}
							
							if(!pL.getExtension().equals("all") && !fileName.substring(fileName.length()-3, fileName.length()).equals(pL.getExtension())) {
								fileName = fileName + "." + pL.getExtension();
							}
							
							srtElements = new Vector<SrtElement>(1,1);
							try {
								srtElements = pL.readEditorSrtData(editorTA);
								pL.setLastDirectory(pL.getDirectory(fileName));
							} catch (Exception e1) {
								JOptionPane.showMessageDialog(null, "Error in editor on row " + (pL.getRow() + 1), "Warning", JOptionPane.WARNING_MESSAGE);
								return;
							}
							
							if(!pL.writeSrtFile(fileName, srtElements)) return;
							change = false;
						}
					} else {						
						srtElements = new Vector<SrtElement>(1,1);
						try {
							srtElements = pL.readEditorSrtData(editorTA);
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(null, "Error in editor on row " + (pL.getRow() + 1), "Warning", JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						if(!pL.writeSrtFile(fileName, srtElements)) return;
						change = false;						
					}
				}
			}
		}
		// Reached on No, after a successful save, or when no prompt was needed; only then does the
		// instance counter drop.
		--pocInstancii;		
		setVisible(false);
		dispose();
	}
}
