/*
 * Builds a fixed-size About window whose components are placed at absolute coordinates through
 * PresentationLayer helpers. Two underlined labels act as links: clicking one passes a URI to
 * pL.open, and entering one switches it to the hand cursor. At construction the panel joins pL's
 * background color list. The Close button and the window's close box both run destructor, which
 * takes the panel off that list, lowers the instance counter and disposes the frame.
 */
package dorviNix;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class About extends JFrame {
	/**
	 * Set by the constructor before createPanel runs, because every layout call, both link
	 * listeners and the close path go through it.
	 */
	private PresentationLayer pL = null;
	
	/**
	 * On click, opens the profile address through pL.open; an IOException or a malformed URI is
	 * only printed, and the window stays as it is.
	 */
	private MouseListener facebookMoLis = new MouseAdapter() {
        public void mouseClicked(MouseEvent event) {           
            try {
            	pL.open(new URI("http://profile.example/people/author"));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
        }
        
        public void mouseEntered(MouseEvent e) {
	        webLl2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
    };
    
    /**
     * Same pattern as the profile link, but for the donation address on donateLl2.
     */
    private MouseListener donateMoLis = new MouseAdapter() {
        public void mouseClicked(MouseEvent event) {
            try {
				pL.open(new URI("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=YOUR_PAYPAL_BUSINESS_ID&lc=SK&item_name=DorviNix&currency_code=EUR&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHosted"));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
        }
        
        public void mouseEntered(MouseEvent e) {
	        donateLl2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
    };
   
    /**
     * The Close button and the close box both end in destructor, so the counter drops once for
     * each close.
     */
    private ActionListener closeButAcLis = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			destructor();
		}
    };
    
	private JLabel versionLl = new JLabel("Version:");
	private JLabel versionLl2 = new JLabel("Subtitle Manager 1.1");
	private JLabel createLl = new JLabel("Created:");
	private JLabel createLl2 = new JLabel("28. 2. 2011");
	private JLabel contactLl = new JLabel("Contact:");
	private JLabel contactLl2 = new JLabel("contact@mail.example");
	private JLabel webLl = new JLabel("Facebook:");
	private JLabel webLl2 = new JLabel("<html><u>profil link</u></html>");
	private JLabel donateLl = new JLabel("Donate:");
	private JLabel donateLl2 = new JLabel("<html><u>donate link</u></html>");
	private JButton closeBut = new JButton("Close");
	private int width = 400, height = 327;
	/**
	 * Counts About windows constructed and not yet closed: raised in the constructor and lowered
	 * in destructor.
	 */
	public static int pocInstancii = 0;
	
	public About(PresentationLayer pL) {
		super("About");
		this.pL = pL;
		setContentPane(createPanel());
		setSize(width, height);
		pL.setCenter(this);
		// DO_NOTHING_ON_CLOSE leaves the close box to the listener below, so destructor's cleanup
		// runs then too.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		++pocInstancii;
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				destructor();
			}
		});
		
		setIconImage(pL.getIcon().getImage());
		setResizable(false);
		setVisible(true);
	}
	
	private JPanel createPanel() {
		// With a null layout, each bound comes from the numbers given to pL.setLabel: captions sit
		// at x 50 and values at x 200, each row 25 high.
		JPanel panel = new JPanel(null);
		
		pL.setLabel(versionLl, SwingConstants.LEFT, panel, 50, 30, 80, 25);
		pL.setLabel(versionLl2, SwingConstants.LEFT, panel, 200, 30, 180, 25);
		pL.setLabel(createLl, SwingConstants.LEFT, panel, 50, 70, 80, 25);
		pL.setLabel(createLl2, SwingConstants.LEFT, panel, 200, 70, 180, 25);
		pL.setLabel(contactLl, SwingConstants.LEFT, panel, 50, 120, 80, 25);
		pL.setLabel(contactLl2, SwingConstants.LEFT, panel, 200, 120, 180, 25);
		pL.setLabel(webLl, SwingConstants.LEFT, panel, 50, 170, 80, 25);
		pL.setLabel(webLl2, SwingConstants.LEFT, panel, 200, 170, 125, 25);
		webLl2.addMouseListener(facebookMoLis);
		pL.setLabel(donateLl, SwingConstants.LEFT, panel, 50, 220, 80, 25);
		pL.setLabel(donateLl2, SwingConstants.LEFT, panel, 200, 220, 145, 25);
		donateLl2.addMouseListener(donateMoLis);
		// Spans the full 400 width at y 270, below the last label row at y 220.
		pL.setButton(closeBut, closeButAcLis, panel, 0, 270, width, 30);
		
		panel.setBounds(0, 0, width, height);
		panel.setBackground(pL.getBackground());
		// destructor takes the panel off this list again through removeColors.
		pL.getBackColors().add(panel);
		
		return panel;
	}
	
	private void destructor() {		
		--pocInstancii;
		pL.removeColors(getContentPane());
		setVisible(false);
		dispose();
	}
}
