/*
 * Runs the whole program from main on a first start and accepts the EULA. It then checks the
 * editor's menu titles, opens a new Basic control map, and types a number into a two-cell table
 * selection, checking that it fills both cells and no other.
 */
package drabeVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuBar;

import org.junit.Test;

import drabeVan.view.DeviceMapTree;
import drabeVan.view.Tables;
import drabeVan.view.View;

public class DrabeVanTest {

	@Test
	public void firstStartShowsEulaThenEditorWhereTypedNumberFillsSelection() throws Exception {
		Gui.clearPreferences();
		Thread main = new Thread(() -> DrabeVan.main(new String[] {"-no3D"}));
		// Daemon, so the program's thread doesn't keep the test JVM alive.
		main.setDaemon(true);
		main.start();

		Gui.acceptEula();
		View view = Gui.waitForWindow(View.class);
		JMenuBar bar = view.getJMenuBar();
		String menus = Gui.onEdt(() -> {
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				names.append(bar.getMenu(i).getText()).append(' ');
			}
			return names.toString().trim();
		});
		assertEquals("File Device Logger Advanced Help", menus);

		Gui.clickMenu(bar, "File", "New Control Map File", "Basic");
		DeviceMapTree tree = Gui.waitFor(() -> Gui.showing(view.getContentPane(), DeviceMapTree.class));
		Gui.selectTreeNode(tree, "Profile 1", "Tables", "Gear 1-6");
		// A table with more than 3 columns is needed so that column 3 exists as the unselected
		// neighbour.
		Tables table = Gui.waitFor(() -> {
			for (Tables t : Gui.findAll(view.getContentPane(), Tables.class)) {
				if (t.isShowing() && t.getColumnCount() > 3) {
					return t;
				}
			}
			return null;
		});
		Gui.run(() -> {
			table.changeSelection(0, 1, false, false);
			// Extending from column 1 selects columns 1 and 2 of row 0.
			table.changeSelection(0, 2, false, true);
			Gui.type(table, "7.5\n");
		});
		Gui.flush();
		assertEquals(7.5, cell(table, 0, 1), 1e-9);
		assertEquals(7.5, cell(table, 0, 2), 1e-9);
		assertTrue(cell(table, 0, 3) != 7.5);
	}

	private static double cell(Tables table, int row, int col) throws Exception {
		return Double.parseDouble(Gui.onEdt(() -> table.getValueAt(row, col)).toString());
	}
}
