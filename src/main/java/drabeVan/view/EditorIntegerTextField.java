/*
 * Integer input field that accepts whole numbers from 0 to a set maximum, using US digit grouping.
 * Edits commit when focus leaves. Out-of-range entries are clamped to the nearest bound before the
 * standard commit, and each successful commit fires an action event.
 */
package drabeVan.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class EditorIntegerTextField extends JFormattedTextField {

    /**
     * Upper bound for both the formatter and the clamping in commitEdit; the no-argument
     * constructor keeps Integer.MAX_VALUE.
     */
    private int max = Integer.MAX_VALUE;
    
    public EditorIntegerTextField() {
        init(max);
    }
    
    public EditorIntegerTextField(int max) {
        this.max = max;
        init(max);
    }
    
    private void init(int max) {
        this.setColumns(5);
        this.setValue(0);
        this.setHorizontalAlignment(JTextField.CENTER);
        this.setFocusLostBehavior(JFormattedTextField.COMMIT);
        this.setMaximumSize(this.getPreferredSize());
        DefaultFormatterFactory formatterFactory;
        NumberFormat intFormat = NumberFormat.getInstance(Locale.US);
        intFormat.setMaximumFractionDigits(0);
        intFormat.setMinimumFractionDigits(0);
        NumberFormatter intFormatter = new NumberFormatter(intFormat);
        // This range matches the clamping in commitEdit, so clamped text falls inside what the
        // superclass commit accepts.
        intFormatter.setMinimum(0);
        intFormatter.setMaximum(max);
        formatterFactory = new DefaultFormatterFactory(intFormatter);
        this.setFormatterFactory(formatterFactory);
        this.addFocusListener(new EditorIntegerTextFieldFocusListener());
    }
    
    @Override
    public void commitEdit() {
        // With max 100, typing 250 parses to 250, the text becomes 100, and the superclass commits
        // 100. Unparsable text, or text the formatter rejects, reaches the catch and resets to 0
        // without firing an action.
        try {
            int value = NumberFormat.getNumberInstance(Locale.US).parse(getText()).intValue();
            if (value < 0) {
                setValue(0);
                setText(Integer.toString(0));
            }
            if (value > max) {
                setValue(max);
                setText(Integer.toString(max));
            }
            super.commitEdit();
            fireActionPerformed();
        } catch (ParseException e) {
            setValue(0);
            setText("0");
        }
    }
    
    private class EditorIntegerTextFieldFocusListener implements FocusListener {

        @Override
        public void focusGained(final FocusEvent e) {
            // Deferred so the selection is applied after the current focus event finishes
            // processing.
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    selectAll();
                }
            });
        }

        @Override
        public void focusLost(FocusEvent e) {
            commitEdit();
        }
    }
}
