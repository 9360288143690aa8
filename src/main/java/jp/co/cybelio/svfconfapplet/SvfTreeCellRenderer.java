/*
 * Draws each node of the settings tree with text from the tree and an icon chosen from the node's
 * class, whether it is the default printer, whether it has unsaved changes and whether it is
 * system defined. Printer and default nodes also get an HTML tooltip. Icons come from the node's
 * manager by file name, while the tooltip is looked up through the row's path. The renderer
 * returns itself, so every property set here is set again on each call.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class SvfTreeCellRenderer extends DefaultTreeCellRenderer {

	public SvfTreeCellRenderer() {
		// Colour of the focus border drawn around a selected node.
		borderSelectionColor = Color.darkGray;
	}

	public Component getTreeCellRendererComponent(final JTree tree,
			final Object value, final boolean sel, final boolean expanded,
			final boolean leaf, final int row, final boolean hasFocus) {
		String sv = tree.convertValueToText(value, sel, expanded, leaf, row,
				hasFocus);

		setEnabled(tree.isEnabled());

		setText(sv);

		if (sel)
			setForeground(getTextSelectionColor());
		else
			setForeground(getTextNonSelectionColor());

		// ノード種別・既定プリンタか・変更有無に応じてアイコンを選ぶ
		ImageIcon icon = null;
		TreePath path = tree.getPathForRow(row);
		// The icon follows the value, the node being drawn, so a row that has no path yet (row -1
		// while the tree is laid out) still gets its own icon.
		if (value instanceof IndexTreeNode) {
			IndexTreeNode node = (IndexTreeNode) value;
			ManagerObject mgr = node.getManager();
			if (mgr instanceof ManagerObject) {
				String nc = node.getNodeClass();

				if (nc
						.equalsIgnoreCase(IndexTreeNode.NODECLASS_ROOTNODE)) {
					icon = mgr.getImageIcon("root.gif");
				} else if (nc
						.equalsIgnoreCase(IndexTreeNode.NODECLASS_PRINTERNODE)) {
					String dp = mgr.getDefaultPrinter();
					// Only printer nodes are compared with the manager's default printer, by title
					// and ignoring case; default nodes below always get the normal printer icons.
					if (node.getTitle().equalsIgnoreCase(dp)) {
						if (node.isDirty()) {
							if (node.isSystemDefinedNode())
								icon = mgr
										.getImageIcon("systemprinterdefaultdirty.gif");
							else
								icon = mgr
										.getImageIcon("printerdefaultdirty.gif");
						} else {
							if (node.isSystemDefinedNode())
								icon = mgr
										.getImageIcon("systemprinterdefault.gif");
							else
								icon = mgr
										.getImageIcon("printerdefault.gif");
						}
					} else {
						if (node.isDirty()) {
							if (node.isSystemDefinedNode())
								icon = mgr
										.getImageIcon("systemprinternormaldirty.gif");
							else
								icon = mgr
										.getImageIcon("printernormaldirty.gif");
						} else {
							if (node.isSystemDefinedNode())
								icon = mgr
										.getImageIcon("systemprinternormal.gif");
							else
								icon = mgr
										.getImageIcon("printernormal.gif");
						}
					}
				} else if (nc
						.equalsIgnoreCase(IndexTreeNode.NODECLASS_DEFAULTNODE)) {
					if (node.isDirty()) {
						if (node.isSystemDefinedNode())
							icon = mgr
									.getImageIcon("systemprinternormaldirty.gif");
						else
							icon = mgr
									.getImageIcon("printernormaldirty.gif");
					} else {
						if (node.isSystemDefinedNode())
							icon = mgr.getImageIcon("systemprinternormal.gif");
						else
							icon = mgr.getImageIcon("printernormal.gif");
					}
				} else if (nc
						.equalsIgnoreCase(IndexTreeNode.NODECLASS_USERSNODE)) {
					icon = mgr.getImageIcon("kagi.gif");
				}

				// 該当しない場合は設定アイコン
				if (icon instanceof ImageIcon == false) {
					if (node.isDirty()) {
						icon = mgr.getImageIcon("settingdirty.gif");
					} else
						icon = mgr.getImageIcon("setting.gif");
				}
			}
		}
		// Set on every call, so a value without a node or manager shows no icon rather than the
		// icon left from the previous row.
		setIcon(icon);

		// プリンタノードにはタイトルとコメントのツールチップを付ける
		String toolTip = null;
		// The tooltip follows the row's path rather than value, so a row with no path gets none.
		if (path instanceof TreePath) {
			Object o = path.getLastPathComponent();
			if (o instanceof IndexTreeNode) {
				IndexTreeNode node = (IndexTreeNode) o;
				ManagerObject mgr = node.getManager();
				if (mgr instanceof ManagerObject) {
					String nc = node.getNodeClass();

					if (nc
							.equalsIgnoreCase(IndexTreeNode.NODECLASS_PRINTERNODE)
							|| nc
									.equalsIgnoreCase(IndexTreeNode.NODECLASS_DEFAULTNODE)) {
						String comment = node.getNodeProperty().getTableKeyValue(
								"Comment", "");
						// With title "P1" and comment "A4" the tooltip body is "P1<br>A4"; an
						// empty comment leaves only the title.
						if (comment.length() > 0)
							toolTip = node.getTitle() + "<br>" + comment;
						else
							toolTip = node.getTitle();

						Font font = getFont();
						if (font == null)
							font = tree.getFont();
						// Wrapped in HTML so the <br> breaks the line and the text uses the
						// renderer's font name at a smaller size.
						toolTip = "<html><font face=\"" + font.getFontName()
								+ "\" size=\"-1\">" + toolTip + "</font></html>";
					}
				}
			}
		}

		// Other node classes get null, so a tooltip does not carry over from a previous row.
		setToolTipText(toolTip);

		// Stored in the inherited fields that painting reads to draw the focus border and the
		// selection background.
		this.hasFocus = hasFocus;
		selected = sel;
		return this;
	}
}
