package drabeVan.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * This class is used to set up a default double value entry box 
 * with all of the default properties that are needed, so in any
 * dialog where the value is needed, only the methods needed to
 * manipulate the components, along with the object itself, need
 * to be created. 
 */
public class EditorDecimalTextField extends JFormattedTextField {

		private double min;
		private double max;
		
		/**
		 * Default constructor, sets the default maximum value and digit counts
		 */
		public EditorDecimalTextField() {
			
			this.max = 100;
			
			this.init(this.max,3,1);
		}
		
		/**
		 * Constructor with custom maximum set
		 * @param max
		 */
		public EditorDecimalTextField(double max) {
			
			// The other constructors leave min at 0.0 by default.
			this.min = 0;
			this.max = max;
			
			this.init(this.max,3,1);
		}
		
		/**
		 * Constructor with custom minimum and maximum
		 * @param min
		 * @param max
		 */
		public EditorDecimalTextField(double min, double max) {
			
			this.min = min;
			this.max = max;
			
			this.init(this.max,3,1);
		}
		
		/**
		 * Constructor with custom maximum and digit counts
		 * @param max
		 * @param integerDigits
		 * @param fractionDigits
		 */
		public EditorDecimalTextField(double max, int integerDigits, int fractionDigits) {
			
			this.max = max;
			
			this.init(this.max,integerDigits, fractionDigits);
		}
		
		/**
		 * Used to initialize this object
		 */
		private void init(double max, int integerDigits, int fractionDigits) {
			
			//Set the number of columns to be 5
			this.setColumns(5);
			//Set the default value to be zero, and create in a new JFormattedTextField
			this.setValue(0.0);
			//Set the alignment of each entry element to centered
			this.setHorizontalAlignment(JFormattedTextField.CENTER);
			//Commit the edit when focus is lost
			this.setFocusLostBehavior(JFormattedTextField.COMMIT);
			
			// The formatter bounds use min and max, so both must be set before this call.
			this.setDigits(integerDigits,fractionDigits);
			
			this.setMaximumSize(this.getPreferredSize());
			
			this.addFocusListener(new EditorDecimalTextFieldFocusListener());
		}
		
		/**
		 * This method commits an edit to a text field
		 */
		public void commitEdit() {
			double value;
			try {
				// An empty field or a lone point commits as 0.0.
				if(this.getText().equals("")||this.getText().equals("."))
				{
					this.setValue(0.0);
					this.setText("0.0");
				}
				//Set the value equal to the double in the text field, unless the double in
				//the text field is not a valid double, then set the text field to zero
				value = (NumberFormat.getNumberInstance(Locale.US).parse(this.getText())).doubleValue();
				
				//If the value read from the input is less than the minimum,
				//set the value to be the minimum
				if(value < this.min) {
					// Clamping rewrites the text, so super.commitEdit parses the clamped value.
					this.setValue(this.min);
					this.setText(Double.toString(this.min));
				}
				
				//If the value read from the input is more than the maximum,
				//set the value to be the maximum
				if(value > this.max) {
					this.setValue(this.max);
					this.setText(Double.toString(this.max));
				}
				
				super.commitEdit();
				// Lets action listeners react to each commit, including commits made when focus is
				// lost.
				fireActionPerformed();
			} catch (ParseException e) {
				//If the input was not a valid double, set the text string to zero
				this.setValue(0.0);
				this.setText("0.0");
			}
		}
		
		public void setDigits(int integerDigits, int fractionDigits) {
			//Create a doubleFormat with exactly fractionDigits fraction digits
			//and at most integerDigits integer digits.
			NumberFormat doubleFormat = NumberFormat.getInstance(Locale.US);
			doubleFormat.setMinimumFractionDigits(fractionDigits);
			doubleFormat.setMaximumFractionDigits(fractionDigits);
			doubleFormat.setMaximumIntegerDigits(integerDigits);
			
			//Add it on as the formatter factory for this object
			NumberFormatter doubleFormatter = new NumberFormatter(doubleFormat);
			doubleFormatter.setMinimum(min);
			doubleFormatter.setMaximum(max);
			
			this.setFormatterFactory(new DefaultFormatterFactory(doubleFormatter));
		}
		
		/**
		 * Private class to be used for entering text into one of the JFormattedTextFields
		 */
		private class EditorDecimalTextFieldFocusListener implements FocusListener {
			public void focusGained(FocusEvent e) {
				if(getText().length() > 1)
				{
					// Deferred so the selection happens after the caret moves from the focusing
					// click.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							EditorDecimalTextField.this.selectAll();
						}
					});
				}
			}
			
			public void focusLost (FocusEvent e) {
				commitEdit();
			}
		}
		
		
}
