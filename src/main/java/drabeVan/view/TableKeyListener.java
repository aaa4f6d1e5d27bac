/*
 * Binds eleven keystrokes on a table to named commands and turns each command into the matching
 * controller call. The constructor registers this object as the action for every binding;
 * actionPerformed then picks the call by the command string, and the controller does the actual
 * table work.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Holds only the controller; the table is used in the constructor to register the bindings and is
 * not kept.
 */
public class TableKeyListener implements ActionListener
{
	private ControllerInterface controller;
	
	public TableKeyListener (JTable table,ControllerInterface controller) 
	{
		this.controller = controller;
		
        //Define some key bindings.
        KeyStroke add        = KeyStroke.getKeyStroke (KeyEvent.VK_I, ActionEvent.CTRL_MASK, false);
        // The false argument makes each Ctrl binding fire on key press, not on release.
        KeyStroke sub        = KeyStroke.getKeyStroke (KeyEvent.VK_D, ActionEvent.CTRL_MASK, false);
        KeyStroke mul        = KeyStroke.getKeyStroke (KeyEvent.VK_M, ActionEvent.CTRL_MASK, false);
        KeyStroke fill       = KeyStroke.getKeyStroke (KeyEvent.VK_F, ActionEvent.CTRL_MASK, false);
        KeyStroke copy       = KeyStroke.getKeyStroke (KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
        KeyStroke paste      = KeyStroke.getKeyStroke (KeyEvent.VK_V, ActionEvent.CTRL_MASK, false);
        KeyStroke selectAll  = KeyStroke.getKeyStroke (KeyEvent.VK_A, ActionEvent.CTRL_MASK, false);
        // A character keystroke is a typed-key stroke, so it matches a typed '+' whatever keys
        // produce it, such as Shift with '=' or the keypad plus.
        KeyStroke plus       = KeyStroke.getKeyStroke ('+');
        KeyStroke minus      = KeyStroke.getKeyStroke ('-');
        // Escape and Enter are bound with no modifier keys.
        KeyStroke escape     = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0);
        KeyStroke enter      = KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0);
        // WHEN_FOCUSED fires only while the table itself has keyboard focus; the second argument
        // comes back as the event's action command.
        table.registerKeyboardAction (this,"Add",        add,       JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Sub",        sub,       JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Mul",        mul,       JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Fill",       fill,      JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Copy",       copy,      JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Paste",      paste,     JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Select All", selectAll, JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Plus",       plus,      JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Minus",      minus,     JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Escape",     escape,    JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction (this,"Enter",      enter,     JComponent.WHEN_FOCUSED);
	}
	
	/**
	 * Each test is made separately, but the commands are all different, so at most one branch
	 * runs; a command string renamed at registration must be renamed here too.
	 */
	public void actionPerformed (ActionEvent e) 
	{
        //The user has hit a key character.
		if (e.getActionCommand ().compareTo ("Add") == 0)
		{
			controller.incrementDeviceMapTableValues ();
		}
		if (e.getActionCommand ().compareTo ("Sub") == 0)
		{
			controller.decrementDeviceMapTableValues ();
		}
		if (e.getActionCommand ().compareTo ("Mul") == 0)
		{
			controller.multiplyDeviceMapTableValues ();
		}
		if (e.getActionCommand ().compareTo ("Fill") == 0)
		{
			controller.fillDeviceMapTableValues ();
		}
		if (e.getActionCommand ().compareTo ("Copy") == 0)
		{
			controller.tableCopy ();
		}
		if (e.getActionCommand ().compareTo ("Paste") == 0)
		{
			controller.tablePaste ();
		}
		if (e.getActionCommand ().compareTo ("Select All") == 0)
		{
		}
		if (e.getActionCommand ().compareTo ("Plus") == 0)
		{
			controller.plusDeviceMapTableValues ();
		}
		if (e.getActionCommand ().compareTo ("Minus") == 0)
		{
			controller.minusDeviceMapTableValues ();
		}
		if (e.getActionCommand ().compareTo ("Escape") == 0)
		{
			// Escape asks the controller to clear the table's selections.
			controller.clearTableSelections ();
		}
		if (e.getActionCommand ().compareTo ("Enter") == 0)
		{
		}
	}
}
