/*
 * Lets the user move parameter names between a displayed list and a not-displayed list, and
 * reorder the displayed one. Each button changes the model through LoggerModelInterface. reload
 * then reads both lists back from the model and selects the affected name again, so the dialog
 * keeps no order of its own. Buttons are enabled from the current selections and from whether the
 * model's display list has reached getDisplayCapacity().
 */
package drabeVan.logger;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;


/**
 * Chooses which parameters are displayed, at most getDisplayCapacity(), and in what order. Both
 * lists are read from the model each time the dialog is shown and after each change.
 */
public class LoggerDisplayValuesDialog extends JDialog {

	private LoggerModelInterface loggerModel;
	private LoggerControllerInterface loggerController;
	private JList<String> displayedList;
	private JList<String> idleList;
	private JLabel countLabel;
	private JButton showButton;
	private JButton hideButton;
	private JButton upButton;
	private JButton downButton;

	public LoggerDisplayValuesDialog(LoggerModelInterface loggerModel,
	                                 LoggerControllerInterface loggerController) {
		super();
		this.loggerModel = loggerModel;
		this.loggerController = loggerController;
		setTitle("Displayed Values");
		if (loggerModel.getIcon() != null) {
			setIconImage(loggerModel.getIcon().getImage());
		}
		// Closing only hides the dialog, so it can be shown again, and setVisible reloads it then.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		// One listener serves both lists, so a selection change in either re-evaluates all four
		// buttons.
		ListSelectionListener selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				setButtonsEnabled();
			}
		};
		displayedList = new JList<String>();
		displayedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		displayedList.addListSelectionListener(selectionListener);
		idleList = new JList<String>();
		idleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		idleList.addListSelectionListener(selectionListener);

		showButton = new JButton("<< Display");
		showButton.addActionListener(new ShowListener());
		hideButton = new JButton("Remove >>");
		hideButton.addActionListener(new HideListener());
		upButton = new JButton("Move Up");
		upButton.addActionListener(new MoveListener(true));
		downButton = new JButton("Move Down");
		downButton.addActionListener(new MoveListener(false));
		JButton doneButton = new JButton("Done");
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		JPanel buttonPanel = new JPanel(new GridLayout(5, 1, 5, 5));
		buttonPanel.add(showButton);
		buttonPanel.add(hideButton);
		buttonPanel.add(upButton);
		buttonPanel.add(downButton);
		buttonPanel.add(doneButton);
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(buttonPanel, BorderLayout.NORTH);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));

		JPanel displayedPanel = new JPanel(new BorderLayout());
		countLabel = new JLabel();
		displayedPanel.add(countLabel, BorderLayout.NORTH);
		displayedPanel.add(new JScrollPane(displayedList), BorderLayout.CENTER);
		JPanel idlePanel = new JPanel(new BorderLayout());
		idlePanel.add(new JLabel("Not Displayed"), BorderLayout.NORTH);
		idlePanel.add(new JScrollPane(idleList), BorderLayout.CENTER);

		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(displayedPanel, BorderLayout.WEST);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(idlePanel, BorderLayout.EAST);
		getContentPane().add(contentPanel);
		setSize(560, 480);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Reloads before showing because the model may have changed since the dialog was last
			// open; both selections start cleared.
			reload(null, null);
			setLocationRelativeTo(loggerController.getGraphPanel());
		}
		super.setVisible(visible);
	}

	/**
	 * Reads both lists from the model and selects the given names again.
	 */
	private void reload(String displayedSelection, String idleSelection) {
		// setListData gets copies, so the JLists don't hold the model's own vectors.
		Vector<String> displayed = new Vector<String>(loggerModel.getDisplayList());
		displayedList.setListData(displayed);
		idleList.setListData(new Vector<String>(loggerModel.getIdleList()));
		// A null name clears that list's selection, as JList's setSelectedValue treats null.
		displayedList.setSelectedValue(displayedSelection, true);
		idleList.setSelectedValue(idleSelection, true);
		countLabel.setText("Displayed (" + displayed.size() + " of " + loggerModel.getDisplayCapacity() + ")");
		setButtonsEnabled();
	}

	private void setButtonsEnabled() {
		// With a capacity of 8 and 8 names displayed, Display stays disabled until one is removed.
		boolean full = loggerModel.getDisplayList().size() >= loggerModel.getDisplayCapacity();
		showButton.setEnabled(idleList.getSelectedValue() != null && !full);
		hideButton.setEnabled(displayedList.getSelectedValue() != null);
		upButton.setEnabled(displayedList.getSelectedIndex() > 0);
		// Down needs a selection above the last row: with 3 names, indexes 0 and 1 enable it and
		// index 2 does not.
		downButton.setEnabled(displayedList.getSelectedIndex() >= 0
		                      && displayedList.getSelectedIndex() < displayedList.getModel().getSize() - 1);
	}

	private class ShowListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String name = idleList.getSelectedValue();
			if (name != null) {
				loggerModel.setParamDisplayed(name, true);
				// reload selects the shown name in the displayed list, so it can be moved at once.
				reload(name, null);
			}
		}
	}

	private class HideListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String name = displayedList.getSelectedValue();
			if (name != null) {
				loggerModel.setParamDisplayed(name, false);
				// reload selects the removed name in the not-displayed list, so it can be shown
				// again with one click.
				reload(null, name);
			}
		}
	}

	private class MoveListener implements ActionListener {

		/**
		 * True for Move Up and false for Move Down; one class serves both buttons.
		 */
		private boolean up;

		public MoveListener(boolean up) {
			this.up = up;
		}

		public void actionPerformed(ActionEvent e) {
			String name = displayedList.getSelectedValue();
			if (name != null) {
				if (up) {
					loggerModel.moveDisplayPositionUp(name);
				} else {
					loggerModel.moveDisplayPositionDown(name);
				}
				// Keeping the moved name selected lets repeated clicks keep moving it.
				reload(name, null);
			}
		}
	}

}
