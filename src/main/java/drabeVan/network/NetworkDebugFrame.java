/*
 * Builds a window with two side-by-side read-only text areas that log sent and received bytes in
 * hex. printTx and printRx may be called from any thread: each queues its append on the Swing
 * event thread through invokeLater, then moves the caret to the end so the view follows the newest
 * line.
 */
package drabeVan.network;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class NetworkDebugFrame extends JFrame {

	private JPanel contentPane;
	private JTextArea txArea, rxArea;
	private JScrollPane txScrollPane, rxScrollPane;

	/**
	 * Create the frame.
	 */
	public NetworkDebugFrame() {
		super("COM DEBUG INTERFACE");
		// The icon path is relative to the working directory and joined with the platform's file
		// separator.
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
        setIconImage(icon.getImage());
		// Closing only hides the frame, so it keeps its logged text and can be shown again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// One row with any number of columns and a 20-pixel horizontal gap, so the TX and RX panes
		// share the width equally.
		contentPane.setLayout(new GridLayout(1, 0, 20, 0));
		
		// Initialize the TX and RX text areas
		txArea = new JTextArea();
		txArea.setEditable(false);
		rxArea = new JTextArea();
		rxArea.setEditable(false);
		
		txScrollPane = new JScrollPane(txArea);
		txScrollPane.setViewportBorder(new TitledBorder(null, "TX DATA", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPane.add(txScrollPane);
		rxScrollPane = new JScrollPane(rxArea);
		rxScrollPane.setViewportBorder(new TitledBorder(null, "RX DATA", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPane.add(rxScrollPane);
	}
	
	public void printTx(final byte data) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Masking with 0xFF stops negative bytes printing sign-extended: byte 0x9C shows
				// as 9c, not ffffff9c; no zero padding, so 0x05 shows as 5.
				txArea.append("\n Sent 0x" + Integer.toHexString(data & 0xFF));
				txArea.setCaretPosition(txArea.getDocument().getLength());
			}
			
		});
	}
	
	public void printRx(final byte data) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				rxArea.append("\n Received 0x" + Integer.toHexString(data & 0xFF));
				rxArea.setCaretPosition(rxArea.getDocument().getLength());
			}
			
		});
	}

}
