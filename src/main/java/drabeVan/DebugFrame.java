package drabeVan;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DebugFrame extends JFrame {

	/**
	 * Whether printing is enable or not
	 */
	private static boolean debug = false;
	
	/**
	 * Singleton instance of DebugFrame
	 */
	static private DebugFrame instance = null;
	
	/**
	 * Debug print form a.k.a the text area
	 */
	static private JTextArea form;
	
	/**
	 * JScrollPane for scrolling etc
	 */
	private JScrollPane pane;
	
	/**
	 * Strings to be written
	 */
	static private Vector<String> strings;

	private DebugFrame()
	{
		super("DEBUG INTERFACE");
		ImageIcon icon;
		
		icon = new ImageIcon("img/NexusIcon.png");
		setIconImage(icon.getImage());

		form = new JTextArea();
		form.setEditable(false);
		pane = new JScrollPane(form);
		pane.setAutoscrolls(true);
		
		strings = new Vector<String>();
		
		add(pane);

		setPreferredSize(new Dimension(480, 480));

		// The frame is shown before pack, so it can appear briefly before its preferred 480 by 480
		// size applies.
		setVisible(true);
		pack();
	}
	
	/**
	 * Prints text to out queue
	 * @param text to be printed
	 */
	public static void print(String text) {
		append(text);
	}

	/**
	 * Prints a new line to out queue
	 */
	public static void println() {
		append("\n");
	}
	
	/**
	 * Adds text and a new line to out queue
	 * @param text to be printed
	 */
	public static void println(String text) {
		append(text + "\n");
	}
	
	/**
	 * Queues text for the debug window, creating and showing the window if needed
	 */
	private static void append(String text)
	{
		// With debug false every print is dropped before the window exists, so it is never
		// created.
		if (!debug) return;
		
		if (instance == null)
			instance = new DebugFrame();
		
		// A closed window is only hidden, so the next print shows it again.
		if (!instance.isVisible())
			instance.setVisible(true);

		//Update the GUI in the AWT event thread.
		strings.add(text);
		// Each queued string gets exactly one runnable, and both run in order on the event thread,
		// so remove(0) always takes the string this call added.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				form.append(strings.remove(0));
				//update position
				form.setCaretPosition(form.getDocument().getLength());
			}
		});
	}
}
