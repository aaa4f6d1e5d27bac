package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands each typed digit, '.', backspace or Enter to the controller, which edits the table tool
 * bar's value field. Nothing is consumed, so TableKeyListener's bindings keep working.
 */
public class TableKeyAdapter extends KeyAdapter
{
	private ControllerInterface controller;

	public TableKeyAdapter(ControllerInterface controller)
	{
		this.controller = controller;
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		// Keys typed with Ctrl or Alt are shortcuts and are left to other listeners, even digits.
		if (e.isControlDown() || e.isAltDown())
		{
			return;
		}
		// In keyTyped, Enter arrives as '\n' and backspace as '\b'.
		if (Character.isDigit(c) || c == '.' || c == '\b' || c == '\n')
		{
			controller.tableNumberTyped(c);
		}
	}
}
