package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for tuning valve configuration.
 */
public class ValveTuningDialog extends JDialog {

	private ControllerInterface controller;

	private Frame owner;
	
	// Main layout panel
	private final JPanel contentPanel = new JPanel();

	//Panel for valve on latency field and buttons
	private JPanel onPanel;
	//Panel for valve off latency field and buttons
	private JPanel offPanel;
	//Panel for valve frequency field and buttons
	private JPanel frequencyPanel;

	//Valve on latency field
	private EditorIntegerTextField onLatencyFTF;
	//Valve off latency field
	private EditorIntegerTextField offLatencyFTF;
	//Valve frequency field
	private EditorIntegerTextField frequencyFTF;

	//Valve on latency increment button
	private JButton onPlusButton;
	//Valve on latency decrement button
	private JButton onMinusButton;
	//Valve on latency default button
	private JButton onDefaultButton;

	//Valve off latency increment button
	private JButton offPlusButton;
	//Valve off latency decrement button
	private JButton offMinusButton;
	//Valve off latency default button
	private JButton offDefaultButton;

	//Valve frequency increment button
	private JButton frequencyPlusButton;
	//Valve frequency decrement button
	private JButton frequencyMinusButton;
	//Valve frequency default button
	private JButton frequencyDefaultButton;

	//Dialog done button
	private JButton doneButton;

	/**
	 * Constructor for ValveTuningDialog
	 * @param model the model.
	 * @param controller the controller.
	 * @param owner the owner frame.
	 */
	public ValveTuningDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		// The dialog is modal, so while it is shown, input to the owner frame is blocked until
		// Done hides it.
		super(owner, "Valve Configuration", true);


		this.controller= controller;

		this.owner = owner;

		// The controller must be assigned before the listeners it uses can fire. init() only
		// builds components and never calls the controller itself.
		init();
	}

	/**
	 * Initialize this ValveTuningDialog.
	 */
	private void init() {

		//Create nexus  icon image
		ImageIcon icon= new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		// The icon is loaded from a path relative to the working directory. If the file is absent,
		// the dialog still opens, just without this icon.
		this.setIconImage(icon.getImage());

		//Ensure dialog not resizable
		setResizable(false);

		// BorderLayout lets contentPanel fill the centre. Its 5-pixel empty border keeps the
		// panels off the dialog edge.
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout());
		{
			onPanel= new JPanel(new SpringLayout());
			onPanel.setBorder(BorderFactory.createTitledBorder("Valve On Latency"));

			onLatencyFTF = new EditorIntegerTextField();

			// The field is not focusable, so the user cannot type into it. The value only changes
			// through the plus, minus and default buttons.
			onLatencyFTF.setFocusable(false);

			//Create latency increment button
			onPlusButton= new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
			onPlusButton.addActionListener(new OnPlusListener());

			//Create latency decrement button
			onMinusButton= new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
			onMinusButton.addActionListener(new OnMinusListener());

			onDefaultButton= new JButton("Default");
			onDefaultButton.addActionListener(new OnDefaultListener());

			onPanel.add(onLatencyFTF);
			onPanel.add(onPlusButton);
			onPanel.add(onMinusButton);
			onPanel.add(onDefaultButton);

			// One row of four cells, in the order the components were added above: field, plus,
			// minus, default. Adding or reordering components means changing these counts to
			// match.
			SpringUtilities.makeCompactGrid(onPanel,
					1, 4,
					5, 5,
					10, 20);
		}

		{
			offPanel= new JPanel(new SpringLayout());
			offPanel.setBorder(BorderFactory.createTitledBorder("Valve Off Latency"));

			offLatencyFTF = new EditorIntegerTextField();

			// The off latency field is not focusable either, so it changes only through its
			// buttons.
			offLatencyFTF.setFocusable(false);

			offPlusButton= new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
			offPlusButton.addActionListener(new OffPlusListener());

			offMinusButton= new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
			offMinusButton.addActionListener(new OffMinusListener());

			offDefaultButton= new JButton("Default");
			offDefaultButton.addActionListener(new OffDefaultListener());

			offPanel.add(offLatencyFTF);
			offPanel.add(offPlusButton);
			offPanel.add(offMinusButton);
			offPanel.add(offDefaultButton);

			SpringUtilities.makeCompactGrid(offPanel,
					1, 4,
					5, 5,
					10, 20);
		}

		{
			frequencyPanel= new JPanel(new SpringLayout());
			frequencyPanel.setBorder(BorderFactory.createTitledBorder("Valve Frequency"));

			frequencyFTF = new EditorIntegerTextField();

			// The frequency field is not focusable, so its value is changed only by its buttons.
			frequencyFTF.setFocusable(false);

			frequencyPlusButton= new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
			frequencyPlusButton.addActionListener(new FrequencyPlusListener());
			
			frequencyMinusButton= new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
			frequencyMinusButton.addActionListener(new FrequencyMinusListener());

			frequencyDefaultButton= new JButton("Default");
			frequencyDefaultButton.addActionListener(new FrequencyDefaultListener());

			frequencyPanel.add(frequencyFTF);
			frequencyPanel.add(frequencyPlusButton);
			frequencyPanel.add(frequencyMinusButton);
			frequencyPanel.add(frequencyDefaultButton);

			SpringUtilities.makeCompactGrid(frequencyPanel,
					1, 4,
					5, 5,
					10, 20);
		}

		JPanel groupPanel= new JPanel(new SpringLayout());

		groupPanel.add(onPanel);
		groupPanel.add(offPanel);
		groupPanel.add(frequencyPanel);

		// Three rows by one column hold the on, off and frequency panels stacked in the order they
		// were added. A fourth panel would need the row count raised to 4.
		SpringUtilities.makeCompactGrid(groupPanel,
				3, 1,
				5, 5,
				10, 20);
		{
			{
				doneButton= new JButton("Done");
				doneButton.addActionListener(new DoneListener());
			}
			JPanel buttonPanel= new JPanel(new FlowLayout(FlowLayout.CENTER));
			buttonPanel.add(doneButton);

			// The three panels take the centre, and Done sits alone at the bottom, centred by its
			// FlowLayout.
			contentPanel.add(groupPanel, BorderLayout.CENTER);
			contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		}

		// pack() runs after every component is added, so the size matches the compact grids.
		// Because resizing is disabled, this size stays fixed.
		pack();
	}


	/**
	 * Sets the valve on latency value displayed.
	 * @param onLatency the on latency value.
	 */
	public void setOnLatency(int onLatency) {
		// This is the only way the on latency field gets a value. Nothing here validates or clamps
		// it, so any range is left to the controller.
		onLatencyFTF.setValue(onLatency);
	}


	/**
	 * Sets the valve off latency value displayed.
	 * @param offLatency the off latency value.
	 */
	public void setOffLatency(int offLatency) {
		// The off latency field is set only from outside. The off buttons never write to it
		// directly.
		offLatencyFTF.setValue(offLatency);
	}


	/**
	 * Sets the valve frequency value displayed.
	 * @param frequency the valve frequency value.
	 */
	public void setFrequency(int frequency) {
		// The frequency field is set only from outside. The frequency buttons never write to it
		// directly.
		frequencyFTF.setValue(frequency);
	}
	
	/**
	 * Show or hide this ValveTuningDialog.
	 * @param show true to show, false to hide.
	 */
	@Override
	public void setVisible(boolean show) {
		// Centre on the owner only when showing and only if an owner was given; with a null owner
		// the dialog keeps its default position. Hiding never moves it.
		if (show && owner != null)
			setLocationRelativeTo(owner);

		super.setVisible(show);
	}

	/**
	 * Class for handling valve on latency increase button action events.
	 */
	private class OnPlusListener implements ActionListener{
		/**
		 * Handle action events triggered from on latency increase button
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			// The field is not changed here. The controller is expected to push the new value back
			// through setOnLatency, so the shown value follows the controller rather than the
			// click.
			controller.valveOnLatencyIncrement();
		}
	}

	/**
	 * Class for handling valve on latency decrease button action events.
	 */
	private class OnMinusListener implements ActionListener{
		/**
		 * Handle action events triggered from on latency decrease button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			controller.valveOnLatencyDecrement();
		}
	}

	/**
	 * Class for handling valve on latency default button action events.
	 */
	private class OnDefaultListener implements ActionListener{
		/**
		 * Handle action events triggered from on latency default button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			controller.valveOnLatencySetDefault();
		}
	}

	/**
	 * Class for handling valve off latency increase button action events.
	 */
	private class OffPlusListener implements ActionListener{
		/**
		 * Handle action events triggered from off latency increase button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			// As with the on latency buttons, the displayed off latency waits for the controller
			// to call setOffLatency.
			controller.valveOffLatencyIncrement();
		}
	}

	/**
	 * Class for handling valve off latency decrease button action events.
	 */
	private class OffMinusListener implements ActionListener{
		/**
		 * Handle action events triggered from off latency decrease button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			controller.valveOffLatencyDecrement();
		}
	}

	/**
	 * Class for handling valve off latency default button actions.
	 */
	private class OffDefaultListener implements ActionListener{
		/**
		 * Handle action events triggered from off latency default button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			controller.valveOffLatencySetDefault();
		}
	}

	/**
	 * Class for handling frequency increase button action events.
	 */
	private class FrequencyPlusListener implements ActionListener{
		/**
		 * Handle action events triggered from frequency increase button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			// The displayed frequency is updated only when the controller calls setFrequency
			// afterwards.
			controller.valveFrequencyIncrement();
		}
	}

	/**
	 * Class for handling frequency decrease button action events.
	 */
	private class FrequencyMinusListener implements ActionListener{
		/**
		 * Handle action events triggered from frequency decrease button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			controller.valveFrequencyDecrement();
		}
	}

	/**
	 * Class for handling frequency default button action events.
	 */
	private class FrequencyDefaultListener implements ActionListener{
		/**
		 * Handle action events triggered from frequency default button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			controller.valveFrequencySetDefault();
		}
	}

	/**
	 * Class for handling done button action events.
	 */
	private class DoneListener implements ActionListener{
		/**
		 * Handle action events triggered from done button.
		 * @param ae action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			// Only hides the dialog, so it can be shown again with its fields and listeners
			// intact. Because the dialog is modal, this returns control to whoever called
			// setVisible(true).
			setVisible(false);
		}
	}
}
