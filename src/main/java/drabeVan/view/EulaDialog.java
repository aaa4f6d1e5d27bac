package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

/**
 * Pop-up EULA dialog.
 */
public class EulaDialog extends JDialog {
	
	private ControllerInterface controller;
	private JButton okButton;
	private JButton cancelButton;
	private Frame owner;
	
	/**
	 * Construct the EULA dialog.
	 * 
	 * @param model
	 * @param controller
	 * @param owner
	 */
	public EulaDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		// Modal, so the constructor's caller blocks in setVisible(true) until OK or Cancel closes
		// the dialog.
		super(owner, "NORTHWIND GEAR EULA", true);
		
		this.controller = controller;
		this.owner = owner;
		
		// Add the icon
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		setIconImage(icon.getImage());
		setPreferredSize(new Dimension(640, 480));
		
		// Create the editor pane
		JEditorPane editorPane = new JEditorPane();
		JScrollPane scrollPane = new JScrollPane(editorPane);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// Read the EULA HTML document into the editor pane
		File file = new File("eula" + System.getProperty("file.separator") + "eula.htm");
		try {
			// On a missing or unreadable EULA file, only the stack trace is printed; the dialog
			// still opens with an empty pane and can still be accepted.
			editorPane.setPage(file.toURI().toURL());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		editorPane.setEditable(false);
		editorPane.setMinimumSize(new Dimension(640, 480));
		
		// Create a panel for the agree checkbox
		JPanel optionPanel = new JPanel();
		
		JCheckBox checkBox = new JCheckBox("I have read and accept the terms of the License Agreement.");
		checkBox.addActionListener(new BoxListener());
		checkBox.setSelected(false);
		optionPanel.add(checkBox);
		
		// Create a panel for the OK/Cancel buttons
		JPanel buttonPanel = new JPanel();
		
		okButton = new JButton("OK");
		okButton.addActionListener(new OKListener());
		// OK stays disabled until the checkbox is ticked; BoxListener is the only code that
		// enables it.
		okButton.setEnabled(false);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelListener());
		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		// Create a scroll pane for the editor and another panel for down below
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		
		JPanel lowerContent = new JPanel();
		lowerContent.setLayout(new SpringLayout());
		lowerContent.add(optionPanel);
		lowerContent.add(buttonPanel);
		
		// Lay out the lower panel in a grid
		SpringUtilities.makeCompactGrid(lowerContent,
                2, 1,        //rows, cols
                5, 5,        //initX, initY
                10, 20);       //xPad, yPad
		
		// Assemble the components and add to the main pane
		contentPanel.add(lowerContent, BorderLayout.SOUTH);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		// And now, pack it all together! 
		pack();
	}
	
	/**
	 * Override setVisible to be able to center the dialog relative to the parent.
	 */
	public void setVisible(boolean b) {
		// Centers on the owner each time the dialog is shown, since the owner may have moved since
		// construction.
		if(b && owner != null)
			setLocationRelativeTo(owner);
		super.setVisible(b);
	}

	// Listeners
	/**
	 * Enable the OK button if the checkbox is checked.
	 */
	private class BoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			AbstractButton abstractButton = (AbstractButton) e.getSource();
		    boolean selected = abstractButton.getModel().isSelected();
		    okButton.setEnabled(selected);
		}
	}
	
	/**
	 * Continue with the program execution.
	 */
	private class OKListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Acceptance is recorded before hiding, so the code that resumes after the modal call
			// can read it.
			controller.setEulaAccepted(true);
			setVisible(false);
		}
	}
	
	/**
	 * Cancel the program execution.
	 */
	private class CancelListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Declining ends the whole application, not just the dialog.
			System.exit(0);
		}
	}
}
