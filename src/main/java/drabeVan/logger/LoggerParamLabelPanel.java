/*
 * Lays out displayCapacity parameter cells in a three-column grid and keeps them matched to the
 * model's display list. Slot i shows the parameter at index i of that list. Slots past the end of
 * the list hold blank placeholders.
 */
package drabeVan.logger;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;


public class LoggerParamLabelPanel extends JPanel {

    private LoggerModelInterface loggerModel;
    private LoggerControllerInterface loggerController;

    private LoggerParamLabel[] labels;
    private int capacity;

    public LoggerParamLabelPanel(LoggerModelInterface loggerModel, LoggerControllerInterface loggerController) {
        super();
        this.loggerModel = loggerModel;
        this.loggerController = loggerController;
        capacity = loggerModel.getDisplayCapacity();
        labels = new LoggerParamLabel[capacity];
        int rows;
        // Rows are the capacity divided by 3, rounded up. For example, capacity 7 gives 7 / 3 + 1
        // = 3 rows, and capacity 6 gives 2.
        if (capacity % 3 == 0) {
            rows = capacity / 3;
        } else {
            rows = capacity / 3 + 1;
        }
        setLayout(new GridLayout(rows, 3));
        setBackground(Color.BLACK);
        for (int i = 0; i < capacity; i++) {
            labels[i] = new LoggerParamLabel(loggerModel, loggerController, null);
            add(labels[i]);
        }
        setLabelValues();
    }

    /**
     * Rebuilds only the slots whose parameter changed, then updates values. Called at construction
     * and on each model update.
     */
    public void setLabelValues() {
        Vector<String> displayList = loggerModel.getDisplayList();
        LoggerParam loggerParam;
        int cursorPos = loggerModel.getCursorPos();
        for (int i = 0; i < capacity; i++) {
            if (i < displayList.size()) {
                loggerParam = loggerModel.getParam((displayList.get(i)));
                if (labels[i].getName() != loggerParam.getName()) {
                    remove(labels[i]);
                    labels[i] = new LoggerParamLabel(loggerModel, loggerController, loggerParam);
                    // Adding at index i keeps the new cell in the same grid position as the one it
                    // replaces.
                    add(labels[i], i);
                }
                // -1 means no sample is selected; position 0 is the first sample.
                if (cursorPos >= 0) {
                    labels[i].setValue(cursorPos);
                }
            } else if (labels[i].getName() != null) {
                remove(labels[i]);
                labels[i] = new LoggerParamLabel(loggerModel, loggerController, null);
                add(labels[i], i);
            }
        }
        // Lays the grid out again after cells were swapped.
        revalidate();
    }
}
