package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * Table tool bar class
 */
public class TableToolBar extends JToolBar
{
	/** Reference to the controller interface */
	private ControllerInterface controller;

	/** The "+" button */
	private JButton incrementButton;

	/** The "-" button */
	private JButton decrementButton;

	/** The "*" button */
	private JButton multiplyButton;

	/** The "=" button */
	private JButton fillButton;

	/** The Copy button */
	private JButton copyButton;

	/** The Paste button */
	private JButton pasteButton;

	/** The text field used to increment/decrement/multiply/fill cells */
	private EditorDecimalTextField textField;

	/** The associated JTable object */
	private JTable table;

	/** Original border of the editor text field */
	private Border textBorder;

	/** Indicates that this tool bar is for output maps */
	private boolean outputTable;

	/**
	 * The constructor
	 * @param controller reference to the controller interface
	 * @param table the associated JTable object
	 * @param outputTable is this for an OutputTable object?
	 */
	public TableToolBar(final ControllerInterface controller, final JTable table, final boolean outputTable)
	{
		super();
		this.controller = controller;
		this.table = table;
		this.outputTable = outputTable;
		init();
	} // TableToolBar()

	/**
	 * Create the table tab tool bar
	 */
	private void init()
	{
		// Setup the tool bar
		setFloatable(false);
		setRollover(true);
		// BorderLayout lets the button group be docked at the line end.
		setLayout(new BorderLayout());

		final JToolBar rightToolBar = new JToolBar();
		rightToolBar.setLayout(new FlowLayout(FlowLayout.TRAILING));
		rightToolBar.setFloatable(false);
		rightToolBar.setRequestFocusEnabled(true);
		rightToolBar.setBorder(BorderFactory.createEmptyBorder());
		// Fully transparent, so the outer tool bar's background shows through.
		rightToolBar.setBackground(new Color(0, 0, 0, 0));

		// Add the (+) increment cells button
		this.incrementButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
		this.incrementButton.setToolTipText(Defs.TABLE_ADD_TOOLTIP);
		this.incrementButton.addActionListener(new IncrementListener());
		this.incrementButton.setFocusPainted(false);
		rightToolBar.add(this.incrementButton);

		// Add the (-) decrement cells button
		this.decrementButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
		this.decrementButton.setToolTipText(Defs.TABLE_SUB_TOOLTIP);
		this.decrementButton.addActionListener(new DecrementListener());
		this.decrementButton.setFocusPainted(false);
		rightToolBar.add(this.decrementButton);

		// Add the (*) multiply cells button
		this.multiplyButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "multiply.png"));
		this.multiplyButton.setToolTipText(Defs.TABLE_MUL_TOOLTIP);
		this.multiplyButton.addActionListener(new MultiplyListener());
		this.multiplyButton.setFocusPainted(false);
		rightToolBar.add(this.multiplyButton);

		// Add the (=) fill cells button
		this.fillButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "equals.png"));
		this.fillButton.setToolTipText(Defs.TABLE_FILL_TOOLTIP);
		this.fillButton.addActionListener(new FillListener());
		this.fillButton.setFocusPainted(false);
		rightToolBar.add(this.fillButton);

		// Add the text field
		this.textField = new EditorDecimalTextField();
		// The width is capped at its preferred size so the field does not stretch across the tool
		// bar.
		this.textField.setMaximumSize(new Dimension(this.textField.getPreferredSize().width, 100));
		// Starts at 1.0, so multiply leaves cells unchanged until the user types a value.
		this.textField.setValue(1.0);
		// The field never takes focus; keys reach it through editTextFieldValue, so the table
		// keeps keyboard focus.
		this.textField.setFocusable(false);
		rightToolBar.add(this.textField);
		rightToolBar.addSeparator();

		// Add the Copy button
		this.copyButton = new JButton("Copy");
		this.copyButton.setToolTipText(Defs.TABLE_COPY_TOOLTIP);
		this.copyButton.addActionListener(new CopyListener());
		this.copyButton.setFocusPainted(false);
		rightToolBar.add(this.copyButton);

		// Add the Paste button
		this.pasteButton = new JButton("Paste");
		this.pasteButton.setToolTipText(Defs.TABLE_PASTE_TOOLTIP);
		this.pasteButton.addActionListener(new PasteListener());
		this.pasteButton.setFocusPainted(false);
		rightToolBar.add(this.pasteButton);

		// Insert the tool bar
		add(rightToolBar, BorderLayout.LINE_END);
	} // init()

	/**
	 * Get the current value from the text field editor
	 * @return value from the user edited text field
	 */
	public double getTextFieldValue()
	{
		// Any pending typed text is parsed into the field value before reading it, so a button
		// press uses what the user typed even if Enter was never pressed.
		commitEdit();
		// The field holds a Number after commitEdit, either the initial 1.0, 0.0 after a delete or
		// a parsed Double, so the cast holds.
		return ((Number) this.textField.getValue()).doubleValue();
	} // getTextFieldValue()

	/**
	 * Edit the text field value when the map table is not being modified. A keyboard key
	 * character is passed in to perform the desired text label value editing. If the
	 * character is a return/enter character the text field value is used to fill the
	 * selected cells of the associated table
	 * @param keyChar key character to use to update the text string label
	 */
	public void editTextFieldValue(final char keyChar)
	{
		// See if the text label has not yet been edited
		if (this.textField.getText().equals(this.textField.getValue().toString()) && keyChar != '\n')
		{
			// Clear the text field and set the editing border
			this.textField.setText("");
			// The pre-edit border is kept so commitEdit can restore it; a non-null textBorder
			// marks that an edit is in progress.
			this.textBorder = this.textField.getBorder();
			this.textField.setBorder(BorderFactory.createLineBorder(Color.BLUE));

			// Set the editing font style to be bold
			final Font font = this.textField.getFont();
			this.textField.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		} // if not yet edited

		// See if the user want to delete from the text label
		if (keyChar == '\b')
		{
			// Backspace clears the whole entry rather than removing one character.
			this.textField.setText("");
		} // if delete
		// See if the new value is to be applied in the associated table
		else if (keyChar == '\n')
		{
			// Enter fills the selected cells; on an output table the value is passed in directly,
			// while the device map path leaves the controller to fetch it.
			if (this.outputTable)
			{
				((OutputTable) this.table).tableFill(getTextFieldValue());
			} // if on a output table
			else
			{
				this.controller.fillDeviceMapTableValues();
			} // if on a device map table
		} // if reqest for field fill
		// See if the user request a decimal point be entered first?
		else if (keyChar == '.')
		{
			// If the text label is empty convert it to zero
			if (this.textField.getText().equals(""))
			{
				// A leading '.' becomes "0." so the text stays parseable as a number.
				this.textField.setText("0");
			} // if empty string

			// If the string does not contain a decimal point, add it
			if (this.textField.getText().indexOf('.') < 0)
			{
				// A second decimal point is ignored, so "1.2" followed by '.' stays "1.2".
				this.textField.setText(this.textField.getText() + Character.toString(keyChar));
			} // if no decimal point
		} // if decimal point
		else
		{
			// Any other key is appended without checking, so a non-numeric character makes the
			// later Double parse throw NumberFormatException.
			this.textField.setText(this.textField.getText() + Character.toString(keyChar));
		} // if editing string
	} // editTextFieldValue()

	/**
	 * Finish editing the text field by resetting the text field editor back to defaults
	 */
	public void commitEdit()
	{
		// Reset the border to what it was before the editing started
		if (this.textBorder != null)
		{
			this.textField.setBorder(this.textBorder);
		} // if border has been set
		// Cleared on every commit so the next keystroke starts a fresh edit and saves the border
		// again.
		this.textBorder = null;

		// Set the editing font back to not bold
		final Font font = this.textField.getFont();
		this.textField.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));

		// See if a new string needs to be interpreted
		if (!this.textField.getText().equals(this.textField.getValue().toString()))
		{
			// Empty text, or text left starting with a backspace character, is committed as zero.
			if (this.textField.getText().isEmpty() || this.textField.getText().charAt(0) == '\b')
			{
				this.textField.setValue(0.0);
			} // if delete
			else
			{
				// Typed text such as "2.5" is parsed here and becomes the field value 2.5.
				this.textField.setValue(new Double(this.textField.getText()).doubleValue());
			} // if editing string
		} // if a different string
		this.textField.commitEdit();
	} // commitEdit()

	/**
	 * Increment button listener class
	 */
	private class IncrementListener implements ActionListener
	{
		@Override
		/**
		 * Add the text field value to the currently selected cells in the desired
		 * table model
		 * @param e Not used
		 */
		public void actionPerformed(final ActionEvent e)
		{
			// With no selected column there are no target cells, so the action does nothing.
			if (TableToolBar.this.table.getSelectedColumn() < 0)
			{
				return;
			}

			// Output tables apply the value themselves; device map tables go through the
			// controller.
			if (TableToolBar.this.outputTable)
			{
				((OutputTable) TableToolBar.this.table).tableIncrement(getTextFieldValue());
			} // if the user desires a output table increment
			else
			{
				TableToolBar.this.controller.incrementDeviceMapTableValues();
			} // if the user desires a device map table increment

		} // actionPerformed()
	} // IncrementListener class

	/**
	 * Decrement button listener class
	 */
	private class DecrementListener implements ActionListener
	{
		@Override
		/**
		 * Subtract the text field value from the currently selected cells in the desired
		 * table model
		 * @param e Not used
		 */
		public void actionPerformed(final ActionEvent e)
		{
			if (TableToolBar.this.table.getSelectedColumn() < 0)
			{
				return;
			}

			if (TableToolBar.this.outputTable)
			{
				((OutputTable) TableToolBar.this.table).tableDecrement(getTextFieldValue());
			} // if the user desires a output table decrement
			else
			{
				TableToolBar.this.controller.decrementDeviceMapTableValues();
			} // if the user desires a device map table decrement
		} // actionPerformed()
	} // DecrementListener class

	/**
	 * Multiply button listener class
	 */
	private class MultiplyListener implements ActionListener
	{
		@Override
		/**
		 * Multiply the text field value with the currently selected cells in the desired
		 * table model
		 * @param e Not used
		 */
		public void actionPerformed(final ActionEvent e)
		{
			if (TableToolBar.this.table.getSelectedColumn() < 0)
			{
				return;
			}

			if (TableToolBar.this.outputTable)
			{
				((OutputTable) TableToolBar.this.table).tableMultiply(getTextFieldValue());
			} // if the user desires a output table multiply
			else
			{
				TableToolBar.this.controller.multiplyDeviceMapTableValues();
			} // if the user desires a device map table multiply
		} // actionPerformed()
	} // MultiplyListener class

	/**
	 * Fill button listener class
	 */
	private class FillListener implements ActionListener
	{
		@Override
		/**
		 * Fill the currently selected cells in the desired table model with the text
		 * field value
		 * @param e Not used
		 */
		public void actionPerformed(final ActionEvent e)
		{
			if (TableToolBar.this.table.getSelectedColumn() < 0)
			{
				return;
			}

			if (TableToolBar.this.outputTable)
			{
				((OutputTable) TableToolBar.this.table).tableFill(getTextFieldValue());
			} // if the user desires a output table fill
			else
			{
				TableToolBar.this.controller.fillDeviceMapTableValues();
			} // if the user desires a device map table fill
		} // actionPerformed()
	} // FillListener class

	/**
	 * Copy button listener class
	 */
	private class CopyListener implements ActionListener
	{
		@Override
		/**
		 * Copy the currently selected cells in the desired table model
		 * @param e Not used
		 */
		public void actionPerformed(final ActionEvent e)
		{
			if (TableToolBar.this.table.getSelectedColumn() < 0)
			{
				return;
			}

			if (TableToolBar.this.outputTable)
			{
				((OutputTable) TableToolBar.this.table).tableCopy();
			} // if the user desires a output table copy
			else
			{
				// Device map tables copy through the controller rather than the table.
				TableToolBar.this.controller.tableCopy();
			} // if the user desires a device map table copy
		} // actionPerformed()
	} // CopyListener class

	/**
	 * Paste button listener class
	 */
	private class PasteListener implements ActionListener
	{
		@Override
		/**
		 * Paste the clipboard to the currently selected cells in the desired table model
		 * @param e Not used
		 */
		public void actionPerformed(final ActionEvent e)
		{
			if (TableToolBar.this.table.getSelectedColumn() < 0)
			{
				return;
			}

			if (TableToolBar.this.outputTable)
			{
				((OutputTable) TableToolBar.this.table).tablePaste();
			} // if the user desires a output table paste
			else
			{
				// Device map tables paste through the controller rather than the table.
				TableToolBar.this.controller.tablePaste();
			} // if the user desires a device map table paste
		} // actionPerformed()
	} // PasteListener class
} // TableToolBar class
