package drabeVan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import drabeVan.controller.Controller;
import drabeVan.model.Model;
import drabeVan.view.EulaDialog;
import drabeVan.view.View;

/**
 * Test helper: starts the program as DrabeVan.main does and finds and works its components on
 * the event dispatch thread.
 */
public class Gui {

	public static final String PREFS_NODE = "drabeVan.model.RunTimePreferences";

	/** Forgets every stored preference, as on a first start. */
	public static void clearPreferences() throws Exception {
		// Removing the node and flushing the root writes the removal to the backing store.
		Preferences.userRoot().node(PREFS_NODE).removeNode();
		Preferences.userRoot().flush();
	}

	/**
	 * Starts the program as DrabeVan.main does, on first start, accepts the EULA in its dialog and
	 * returns the model, controller and editor window.
	 */
	public static Program start(String... args) throws Exception {
		clearPreferences();
		Model model = new Model(args);
		AtomicReference<Controller> controller = new AtomicReference<Controller>();
		// The controller is built on its own thread so this thread can accept the EULA while the
		// constructor runs.
		Thread main = new Thread(() -> controller.set(new Controller(model)));
		main.setDaemon(true);
		main.start();
		acceptEula();
		View view = waitForWindow(View.class);
		// Waits at most 10 s for the constructor; controller.get() is null if it has not finished
		// by then.
		main.join(10000);
		return new Program(model, controller.get(), view);
	}

	/** Ticks the EULA dialog's box and clicks OK. */
	public static void acceptEula() throws Exception {
		EulaDialog eula = waitForWindow(EulaDialog.class);
		run(() -> {
			// The box is ticked before OK is clicked; doClick(0) presses without the visual delay.
			find(eula.getContentPane(), JCheckBox.class).doClick(0);
			button(eula.getContentPane(), "OK").doClick(0);
		});
	}

	public static class Program {
		public final Model model;
		public final Controller controller;
		public final View view;

		Program(Model model, Controller controller, View view) {
			this.model = model;
			this.controller = controller;
			this.view = view;
		}
	}

	public static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		// 200 tries 50 ms apart: about 10 s.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	/** Polls the task on the event dispatch thread until it gives a result that is not null. */
	public static <T> T waitFor(Callable<T> task) throws Exception {
		// 1200 tries 50 ms apart: about 60 s. The task runs on the event thread, so it may read
		// Swing state.
		for (int i = 0; i < 1200; i++) {
			T result = onEdt(task);
			if (result != null) {
				return result;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The first showing component of the type below root, or null. */
	public static <T extends Component> T showing(Container root, Class<T> type) {
		for (T c : findAll(root, type)) {
			if (c.isShowing()) {
				return c;
			}
		}
		return null;
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		try {
			// invokeAndWait throws an Error when called on the event dispatch thread, so onEdt
			// must be called from another thread.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(task.call());
				} catch (Exception e) {
					// Any Exception from the task is rethrown unchanged below; only an Error comes
					// back through InvocationTargetException.
					error.set(e);
				}
			});
		} catch (InvocationTargetException e) {
			throw new Exception(e.getCause());
		}
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void run(Runnable task) throws Exception {
		onEdt(() -> { task.run(); return null; });
	}

	/** Types the characters into the component as key presses do; call on the event thread. */
	public static void type(Component target, String keys) {
		for (char c : keys.toCharArray()) {
			// Only KEY_TYPED events are sent, with no press or release, so only keyTyped listeners
			// see them.
			target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
				0, KeyEvent.VK_UNDEFINED, c));
		}
	}

	/** Waits until every queued event has been handled. */
	public static void flush() throws Exception {
		// An empty task run with invokeAndWait returns only after every event queued before it.
		run(() -> { });
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			// A menu's items sit in its popup, not among its children, so the search goes through
			// the popup.
			if (c instanceof JMenu) {
				found.addAll(findAll(((JMenu) c).getPopupMenu(), type));
			} else if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	public static <T extends Component> T find(Container root, Class<T> type) {
		// Throws IndexOutOfBoundsException when nothing of the type is found.
		return findAll(root, type).get(0);
	}

	/** Selects the tree node reached through the given node names below the root, as a click does. */
	public static void selectTreeNode(JTree tree, String... names) throws Exception {
		run(() -> {
			Object node = tree.getModel().getRoot();
			TreePath path = new TreePath(node);
			for (String name : names) {
				Object next = null;
				for (int i = 0; i < tree.getModel().getChildCount(node) && next == null; i++) {
					Object child = tree.getModel().getChild(node, i);
					// Nodes are matched by toString, and the first child with the name wins.
					if (child.toString().equals(name)) {
						next = child;
					}
				}
				if (next == null) {
					throw new AssertionError("no tree node " + name);
				}
				node = next;
				path = path.pathByAddingChild(node);
			}
			tree.setSelectionPath(path);
		});
		flush();
	}

	/** Waits for a message or question dialog, clicks its button and returns the dialog's title. */
	public static String answer(String buttonText) throws Exception {
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && showing((JDialog) w, JOptionPane.class) != null) {
					return (JDialog) w;
				}
			}
			return null;
		});
		String title = dialog.getTitle();
		run(() -> button(dialog.getContentPane(), buttonText).doClick(0));
		return title;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : findAll(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Clicks the menu item reached through the given menu texts, and returns once the click is
	 * handled or a modal dialog it opened shows.
	 */
	public static void clickMenu(JMenuBar bar, String... path) throws Exception {
		JMenuItem found = onEdt(() -> {
			JMenuItem item = null;
			for (int m = 0; m < bar.getMenuCount() && item == null; m++) {
				if (bar.getMenu(m).getText().equals(path[0])) {
					item = bar.getMenu(m);
				}
			}
			for (int p = 1; p < path.length; p++) {
				JMenu menu = (JMenu) item;
				item = null;
				for (int i = 0; i < menu.getItemCount(); i++) {
					JMenuItem candidate = menu.getItem(i);
					// Separators give null items; if two items share a text, the last one wins.
					if (candidate != null && candidate.getText().equals(path[p])) {
						item = candidate;
					}
				}
			}
			if (item == null) {
				throw new AssertionError("no menu item " + String.join(" > ", path));
			}
			return item;
		});
		// Clicked later rather than inside onEdt, so a modal dialog opened by the action cannot
		// block this thread; flush returns once that dialog shows.
		SwingUtilities.invokeLater(() -> found.doClick(0));
		flush();
	}
}
