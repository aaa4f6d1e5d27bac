package drabeVan.view;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid layout helper for containers laid out with SpringLayout.
 */
public class SpringUtilities
{
	/**
	 * Lays out the parent's children row by row in a rows x cols grid. Each column is as wide as
	 * its widest cell and each row as tall as its tallest; the grid starts at (initialX, initialY)
	 * with xPad and yPad between cells, and the parent takes the grid's size.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
		int initialX, int initialY, int xPad, int yPad)
	{
		// The parent must use SpringLayout and hold at least rows * cols children.
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++)
		{
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
			{
				// Springs are evaluated at layout time, so the column width follows later size
				// changes of its cells.
				width = Spring.max(width, getConstraints(parent, r, c, cols).getWidth());
			}
			for (int r = 0; r < rows; r++)
			{
				SpringLayout.Constraints constraints = getConstraints(parent, r, c, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// The next column starts after this width plus xPad, so after the last column x also
			// includes one trailing xPad.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++)
		{
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
			{
				height = Spring.max(height, getConstraints(parent, r, c, cols).getHeight());
			}
			for (int c = 0; c < cols; c++)
			{
				SpringLayout.Constraints constraints = getConstraints(parent, r, c, cols);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	private static SpringLayout.Constraints getConstraints(Container parent, int row, int col, int cols)
	{
		SpringLayout layout = (SpringLayout) parent.getLayout();
		// Children are taken row by row: cell (1, 2) in a 3-column grid is child 5.
		Component c = parent.getComponent(row * cols + col);
		return layout.getConstraints(c);
	}
}
