/*
 * Builds a hidden, single-selection Swing tree of device map profiles whose shape depends on the
 * control strategy passed in, and turns leaf selections into controller calls. Each node carries a
 * NodeInfo label and index. The selection listener reads the chosen leaf and its parent, then
 * later on the event queue picks a controller call from the parent's label and records the kind of
 * table being edited in lastEditType, which getLastEditType exposes. A nested renderer draws
 * folder icons for groups and a table or limit icon for leaves, and collapseTree folds every path
 * back up from the root.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Device map JTree
 * Provides a persistent tree view in the User Interface, for the Control Strategy, Profiles, and map member variables
 * Also listens for selections in the tree, relaying them to the Controller
 *
 */
public class DeviceMapTree extends JTree
{

	/**
	 * Strategy chosen at construction; it fixes both the root label and which create method builds
	 * the profiles.
	 */
	private Defs.DEVICE_MAP_TYPE type;

	// reference to the controller
	private ControllerInterface controller;

	// the Tree model that stores the references to each map member variable
	private DefaultTreeModel mapTreeModel;

	// The renderer is used to present the labels, icons, etc for the tree
	private DeviceMapTreeCellRenderer renderer;
	// The "root" for the tree, labelled with the control strategy.
	private DefaultMutableTreeNode mapTreeTopNode;

	/**
	 * Kind of table last opened from a Boost, Duty Cycle or Gain leaf; reset to null when a Tables
	 * or General leaf is handled.
	 */
	private Defs.DEVICE_MAP_EDIT_MODE lastEditType;

	// Our constructor builds the tree and installs the selection listener
	public DeviceMapTree(ControllerInterface controller, Defs.DEVICE_MAP_TYPE type)
	{
		// sets the reference to the controller
		this.controller = controller;

		// Must be assigned before setTopNodeName, which switches on it to label the root.
		this.type = type;


		// creates the top node named after the control strategy and wraps it in a tree model
		mapTreeTopNode = new DefaultMutableTreeNode();
		setTopNodeName(null);
		// The model wraps the root now, but it is only installed with setModel after the profile
		// nodes and the listener are in place.
		mapTreeModel = new DefaultTreeModel(mapTreeTopNode);

		renderer = new DeviceMapTreeCellRenderer();

		this.setCellRenderer(renderer);
		// A non-opaque tree plus the renderer's transparent non-selection background lets the
		// container behind show through.
		this.setOpaque(false);

		// Single selection keeps getLastSelectedPathComponent in the listener tied to the one node
		// the user clicked.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setVisible(false);


		// builds the profile nodes for the selected control strategy
		switch (type)
		{
			case GEAR_STRATEGY:
				 createBasicProfiles();
				break;
			case RPM_16_STRATEGY:
				 createIntermediateProfiles();
				 break;
			case RPM_TPS_STRATEGY:
			case RPM_64_STRATEGY:
			case SPEED_STRATEGY:
				 createAdvancedProfiles();
				break;
			// Any other strategy leaves the root without children.
			default:
				break;
		}

		addTreeSelectionListener(new TreeListener());

		// Maps the DefaulTreeModel to this JTree.
		this.setModel(mapTreeModel);
	}

	/**
	 * Tree node payload pairing a display label with an index; toString returns the label so the
	 * default renderer shows it. The index is the 0-based profile number on profile and group
	 * nodes, the gear number on gear leaves, and a fixed value on settings leaves.
	 */
	private class NodeInfo
	{
		public String str;
		public int nodeID;

		public NodeInfo(String str, int nodeID)
		{
			this.str = str;
			this.nodeID = nodeID;
		}

		public String toString()
		{
			return str;
		}
	}

	/**
	 * Basic layout: each profile gets a Tables group with a single "Gear 1-6" leaf and a General
	 * group with the two settings leaves, so the listener receives table index 0 for every
	 * profile.
	 */
	private void createBasicProfiles()
	{
		DefaultMutableTreeNode profileParentNode;
		DefaultMutableTreeNode tableParentNode;
		DefaultMutableTreeNode limitParentNode;
		DefaultMutableTreeNode leafNode;
		for (int p = 0; p < Defs.PROFILE_COUNT; p++)
		{

			// Labels count from 1 while nodeID counts from 0, e.g. p = 2 gives "Profile 3" with
			// nodeID 2.
			profileParentNode = new DefaultMutableTreeNode( new NodeInfo("Profile " + (p + 1), p));

			tableParentNode = new DefaultMutableTreeNode(new NodeInfo("Tables", 	p));
			limitParentNode = new DefaultMutableTreeNode(new NodeInfo("General", 	p));

			leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear 1-6", 0));
			tableParentNode.add(leafNode);


				leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear Settings",  0));
				limitParentNode.add(leafNode);

				leafNode = new DefaultMutableTreeNode(new NodeInfo("Global Settings", 1));
				limitParentNode.add(leafNode);

			profileParentNode.add(tableParentNode);
			profileParentNode.add(limitParentNode);

			mapTreeTopNode.add(profileParentNode);
		}
	}

	/**
	 * Intermediate layout: like the basic one, but the Tables group holds one leaf per gear, each
	 * carrying its gear index.
	 */
	private void createIntermediateProfiles()
	{
		DefaultMutableTreeNode profileParentNode;
		DefaultMutableTreeNode tableParentNode;
		DefaultMutableTreeNode limitParentNode;
		DefaultMutableTreeNode leafNode;
		for (int p = 0; p < Defs.PROFILE_COUNT; p++)
		{

			profileParentNode = new DefaultMutableTreeNode( new NodeInfo("Profile " + (p + 1), p));

			tableParentNode = new DefaultMutableTreeNode(new NodeInfo("Tables", 	p));
			limitParentNode = new DefaultMutableTreeNode(new NodeInfo("General", 	p));

			for (int g = 0; g < Defs.GEAR_COUNT; g++)
			{
				// For g = 0 the label is "Gear 1" and nodeID 0, so the listener passes 0-based
				// gear indices to the controller.
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear " + (g + 1), g));
				tableParentNode.add(leafNode);
			}

				leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear Settings",  0));
				limitParentNode.add(leafNode);

				leafNode = new DefaultMutableTreeNode(new NodeInfo("Global Settings", 0));
				limitParentNode.add(leafNode);

			profileParentNode.add(tableParentNode);
			profileParentNode.add(limitParentNode);

			mapTreeTopNode.add(profileParentNode);
		}
	}

	/**
	 * Advanced layout: each profile's Tables group holds three subgroups (Boost, Duty Cycle, Gain)
	 * rather than leaves, so selections reach the listener with those subgroup names as the
	 * parent.
	 */
	private void createAdvancedProfiles()
	{
		DefaultMutableTreeNode profileParentNode;
		DefaultMutableTreeNode desiredBoostParentNode;
		DefaultMutableTreeNode dcParentNode;
		DefaultMutableTreeNode gainParentNode;
		DefaultMutableTreeNode limitsParentNode;
		DefaultMutableTreeNode tablesParentNode;
		DefaultMutableTreeNode leafNode;
		for (int p = 0; p < Defs.PROFILE_COUNT; p++)
		{
			profileParentNode = new DefaultMutableTreeNode(new NodeInfo("Profile " + (p + 1), p));

			// The subgroups carry the profile index too, because the listener takes the profile
			// number from a leaf's direct parent.
			desiredBoostParentNode = new DefaultMutableTreeNode(new NodeInfo("Boost", p));
			dcParentNode = new DefaultMutableTreeNode(new NodeInfo("Duty Cycle", p));
			gainParentNode = new DefaultMutableTreeNode(new NodeInfo("Gain", p));
			limitsParentNode = new DefaultMutableTreeNode(new NodeInfo("General", p));
			tablesParentNode = new DefaultMutableTreeNode(new NodeInfo("Tables", p));

			for (int i = 1; i <= Defs.GEAR_COUNT; i++)
			{
				// The loop runs from 1 to GEAR_COUNT, so nodeID i-1 keeps the index 0-based, e.g.
				// "Desired Boost - Gear 4" has nodeID 3.
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost - Gear " + (i), i-1));
				desiredBoostParentNode.add(leafNode);
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle - Gear " + (i), i-1));
				dcParentNode.add(leafNode);
			}
			// The listener ignores this leaf's nodeID and always passes table index 0.
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Gain Levels", p));
			gainParentNode.add(leafNode);

			leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear Settings", 0));
			limitsParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Global Settings", 0));
			limitsParentNode.add(leafNode);

			tablesParentNode.add(desiredBoostParentNode);
			tablesParentNode.add(dcParentNode);
			tablesParentNode.add(gainParentNode);
			profileParentNode.add(tablesParentNode);
			profileParentNode.add(limitsParentNode);
			mapTreeTopNode.add(profileParentNode);
		}
	}

	/**
	 * Starts the recursive collapse from the root path.
	 */
	public void collapseTree()
	{
	    collapseTree(new TreePath(mapTreeTopNode));
	}

	// Recursively collapses the given path and every path below it
	private void collapseTree(TreePath parent)
	{
	    // Depth-first post-order: every descendant path is collapsed before its parent, so the
	    // root path collapses last.
	    TreeNode node = (TreeNode)parent.getLastPathComponent();
	    if (node.getChildCount() >= 0)
	    {
	        for (Enumeration<?> e=node.children(); e.hasMoreElements();)
	        {
	            TreeNode n = (TreeNode)e.nextElement();
	            TreePath path = parent.pathByAddingChild(n);
	            collapseTree(path);
	        }
	    }
	    collapsePath(parent);
	}

	/**
	 * Sets the root label from the strategy; the default case leaves the user object as it was.
	 */
	public void setTopNodeName(String name)
	{

		switch (type)
		{
			case GEAR_STRATEGY:
				mapTreeTopNode.setUserObject("Control Strategy: Basic");
				break;
			case RPM_16_STRATEGY:
				mapTreeTopNode.setUserObject("Control Strategy: RPM x 16 ");
				 break;
			case RPM_TPS_STRATEGY:
				mapTreeTopNode.setUserObject("Control Strategy: RPM + TPS");
				break;
			case RPM_64_STRATEGY:
				mapTreeTopNode.setUserObject("Control Strategy: RPM x 64");
				break;
			case SPEED_STRATEGY:
				mapTreeTopNode.setUserObject("Control Strategy: MPH x 64");
				break;
			default:
				break;
		}
	}

	// Handle the event that the user selects a node in the tree.
	private class TreeListener implements TreeSelectionListener
	{
		/**
		 * Fires on every selection change; only a selected leaf leads to a controller call.
		 */
		public void valueChanged(TreeSelectionEvent treeSelectionEvent)
		{
			DefaultMutableTreeNode node;
			node = (DefaultMutableTreeNode)
					DeviceMapTree.this.getLastSelectedPathComponent();

		    // Null when the selection was cleared, including by clearSelection in the General
		    // branch below.
		    if (node == null) return;

		    Object nodeObject;
		    nodeObject = node.getUserObject();
		    if (!node.isLeaf())
		    {
		    	return;
		    }

		    NodeInfo leafInfo;
		    String leafName;
		    leafInfo = (NodeInfo)nodeObject;
		    leafName = leafInfo.toString();

		    final NodeInfo finalLeafInfo = leafInfo;
		    final String finalLeafName = leafName;

		    // The leaf's direct parent: its NodeInfo supplies the profile index and its label
		    // selects the branch.
		    node = (DefaultMutableTreeNode) node.getParent();
			nodeObject = node.getUserObject();
	        NodeInfo parentInfo = (NodeInfo)nodeObject;
	        String parentName = parentInfo.toString();

	        final String finalParentName = parentName;
	        final NodeInfo finalParentInfo = parentInfo;

			// Controller work and lastEditType updates run later on the event dispatch thread,
			// after this selection event has finished.
			SwingUtilities.invokeLater(new Runnable()
			{
		         public void run()
		         {
		        	// Trace: in the intermediate layout, picking "Gear 3" under Profile 2 gives
		        	// parent nodeID 1 and leaf nodeID 2, so prepareDeviceMapTables(1, 2) is
		        	// called.
		        	if (finalParentInfo.str == "Tables")
		        	{
		        		lastEditType = null;
		 				controller.prepareDeviceMapTables(finalParentInfo.nodeID, finalLeafInfo.nodeID);

		        	}
		        	else if (finalParentName == "Boost")
		        	{
		        		// Leaves built here have indices 0 to GEAR_COUNT-1, so this check passes
		        		// for each of them.
		        		if (finalLeafInfo.nodeID < Defs.GEAR_COUNT)
		        		{
		        			lastEditType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
			        		controller.prepareDeviceMapTables(finalParentInfo.nodeID, finalLeafInfo.nodeID);
		        		}
		        	}
		        	else if (finalParentName == "Duty Cycle")
		        	{
		        		if (finalLeafInfo.nodeID < Defs.GEAR_COUNT)
		        		{
		        			lastEditType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;
			        		controller.prepareDeviceMapTables(finalParentInfo.nodeID, finalLeafInfo.nodeID);
		        		}
		        	}
		        	else if (finalParentName == "Gain")
		        	{
		        		if(finalLeafName == "Gain Levels")
		        		{
		        			lastEditType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
			        		controller.prepareDeviceMapTables(finalParentInfo.nodeID, 0);
		        		}
		        	}
		        	else if (finalParentName == "General")
		        	{
		        		// Settings leaves open a settings view rather than a table, so no edit
		        		// type is kept. Clearing the selection afterward lets the same leaf be
		        		// chosen again and fire a new event.
		        		lastEditType = null;
		        		if(finalLeafName == "Gear Settings")
		        		{
							controller.prepareControlMapGearSettings(finalParentInfo.nodeID);
							clearSelection();
		        		}
		        		if(finalLeafName == "Global Settings")
		        		{
							controller.prepareControlMapGlobalSettings(finalParentInfo.nodeID);
							clearSelection();
		        		}

		        	}
		         }
		    });
		}
	}

	// This class renders the labels and icons for the JTree
	private class DeviceMapTreeCellRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Leaf icons; group nodes use the folder icons set in the constructor.
		 */
		ImageIcon tableIcon;
		ImageIcon limitIcon;

		public DeviceMapTreeCellRenderer()
		{
			// These paths are relative, so the image files are looked up in an img directory under
			// the process working directory.
			tableIcon = new ImageIcon("img" + System.getProperty("file.separator") + "table.png");
			limitIcon = new ImageIcon("img" + System.getProperty("file.separator") + "limit.png");
			setBackgroundNonSelectionColor(new Color(0,0,0,0));
			setClosedIcon(new ImageIcon("img" + System.getProperty("file.separator") + "folderClosed.png"));
			setOpenIcon(new ImageIcon("img" + System.getProperty("file.separator") + "folderOpen.png"));
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass sets the label, colors and default icon first; the leaf branch below
			// only swaps the icon.
			super.getTreeCellRendererComponent(
			                tree, value, sel,
			                expanded, leaf, row,
			                hasFocus);
			if (leaf)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				Object nodeObject;
				nodeObject = node.getUserObject();
				NodeInfo leafInfo;
				String leafName;

				leafInfo = (NodeInfo)nodeObject;
				leafName = leafInfo.toString();
				// The two settings leaves get the limit icon, and every other leaf gets the table
				// icon.
				if (leafName != "Global Settings" && leafName != "Gear Settings")
					setIcon(tableIcon);
				else
					setIcon(limitIcon);
			}
			return this;
		}
	}

	/**
	 * Updated by the deferred runnable, so it reflects a selection only after the event queue has
	 * run that code.
	 */
	public Defs.DEVICE_MAP_EDIT_MODE getLastEditType()
	{
		return lastEditType;
	}
}
