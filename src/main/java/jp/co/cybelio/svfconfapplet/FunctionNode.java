/*
 * Tree node whose function component is an editable FunctionTable built from its property
 * settings. setupFunctionComponent walks the setting key/values, raises the system-defined and
 * hide flags, and adds one row per line not hidden for this node's class. canCommit and
 * stopEditing act on that table, so they do nothing until setupFunctionComponent has created it.
 */
package jp.co.cybelio.svfconfapplet;

import java.util.Vector;

import javax.swing.JTable;

public class FunctionNode
	extends IndexTreeNode
{
	protected FunctionTable fTable;

	public FunctionNode()
	{
		this(null);
	}

	public FunctionNode(ManagerObject mgr)
	{
		this(mgr, "");
	}

	public FunctionNode(ManagerObject mgr, String t)
	{
		this(mgr, t, null);
	}

	/**
	 * obj is not used; the superclass always receives null in its place.
	 */
	public FunctionNode(ManagerObject mgr,
		String t, Object obj)
	{
		super(mgr, t, null, true);
	}

	public void setupFunctionComponent()
	{
		// If fProperty is null, fTable stays null and canCommit returns true.
		if (fProperty instanceof NodeProperty)
		{
			fTable = new FunctionTable(fManager);
			fFunctionComponent = fTable;
			FunctionTableModel model = fTable.getFunctionModel();

			final SvfVector vec = fProperty.getSettingTable();
			final SvfProperties ui = fProperty.getUITable();

			final int n = vec.size();
			for (int i=0 ; i<n ; i++)
			{
				final Object o = vec.elementAt(i);
				if (o instanceof KeyValue)
				{
					final Vector row = new Vector();
					final KeyValue kv = (KeyValue)o;

					// These flags are only ever set to true here, never cleared.
					if (kv.getKey().equalsIgnoreCase(IndexTreeNode.SYSTEM_DEFINED)
					 && kv.getValue().equalsIgnoreCase("true"))
					{
						fSystemDefined = true;
					}

					if (kv.getKey().equalsIgnoreCase(IndexTreeNode.HIDE_UNDER_PRINTERS)
					 && kv.getValue().equalsIgnoreCase("true"))
					{
						fHideUnderPrinters = true;
					}
					if (kv.getKey().equalsIgnoreCase(IndexTreeNode.HIDE_UNDER_PDLS)
					 && kv.getValue().equalsIgnoreCase("true"))
					{
						fHideUnderPDLs = true;
					}

					// A null line is skipped by the instanceof test. Hidden lines get no row,
					// though the flags above are still read from them.
					final SvfTableLine line = createSvfTableLine(kv, ui);
					if (line instanceof SvfTableLine)
					{
						if (!line.isHidden(getNodeClass()))
						{
							// The same line object fills all three columns of the row.
							row.addElement(line);
							row.addElement(line);
							row.addElement(line);
							model.addRow(row);
						}
					}
				}
			}
			fTable.setFunctionNode(this);
			fTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}

	public boolean canCommit()
	{
		boolean r = true;
		if (fTable instanceof FunctionTable)
		{
			final int n = fTable.getRowCount();
			for (int i=0 ; i<n ; i++)
			{
				// Column 0 holds the line; the scan stops at the first required line with empty
				// data.
				Object o = fTable.getValueAt(i, 0);
				if (o instanceof SvfTableLine)
				{
					final SvfTableLine line = (SvfTableLine)o;
					if (line.isRequired()
					 && AppletUtils.isEmptyString(line.getData()))
					{
						r = false;
						break;
					}
				}
			}
		}
		return(r);
	}

	public void stopEditing()
	{
		if (fTable instanceof FunctionTable)
		{
			if (fTable.isEditing())
			{
				// Stops the active cell editor so that a value still being typed is committed to
				// the model.
				fTable.getCellEditor(
					fTable.getEditingRow(),
					fTable.getEditingColumn()).stopCellEditing();
			}
		}
	}

}
