/*
 * Swing cell editor for row objects spread over three columns: column 0 shows the title, column 1
 * edits the data with a text field, check box or combo box chosen by the line's editor type, and
 * any other column shows the comment. getTableCellEditorComponent stores the row, column and
 * component it built, and getCellEditorValue reads those fields back, so it reflects the last
 * component handed out. Only column 1 writes back into the line.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * SvfTableLineを編集するテーブルセルエディタ<BR>
 */
public class SvfTableCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	public static int FONTSIZE = 13;

	protected Color fColor;
	protected ManagerObject fManager;
	protected Component fCurEditor;
	protected SvfTableLine fCurSvfTableLine;
	protected int fCurColumn;

	public SvfTableCellEditor(final ManagerObject mgr) {
		fManager = mgr;
	}

	public Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int col) {
		FunctionTable ft = null;
		// Always false, so fonts below FONTSIZE take their family from
		// ManagerObject.getBrowserLanguage rather than from the component's own font.
		final boolean dirFlg = false;

		if (table instanceof FunctionTable) {
			ft = (FunctionTable) table;
			// Cleared first so that a combo box from an earlier edit is not left registered on the
			// table.
			ft.setCurrentEditor(null);
		}

		Component r = null;
		Object o = table.getValueAt(row, col);
		if (o instanceof SvfTableLine) {
			SvfTableLine line = (SvfTableLine) o;
			fCurSvfTableLine = line;
			fCurColumn = col;

			// 0列目:タイトル、1列目:データ、それ以外:コメント
			if (col == 0) {
				JTextField jt;
				if (value instanceof JTextField)
					jt = (JTextField) value;
				else
					jt = new JTextField();
				jt.setText(line.getTitle());
				r = jt;
			} else if (col == 1) {
				String etype = line.getEditor();

				if (etype.equalsIgnoreCase("checkbox")) {
					// The check box is ticked for "true" or "1", ignoring case; any other data
					// leaves it clear.
					boolean f = false;
					String val = line.getData();
					if (val.equalsIgnoreCase("true"))
						f = true;
					else if (val.equalsIgnoreCase("1"))
						f = true;

					JCheckBox jc;
					if (value instanceof JCheckBox)
						jc = (JCheckBox) value;
					else
						jc = new JCheckBox();
					jc.setSelected(f);
					r = jc;
				} else if (etype.equalsIgnoreCase("combobox")) {
					Vector vec = line.getItemsVector();

					final JComboBox jc = new JComboBox<>(vec);
					// Data is mapped to its title before the lookup. With items "0=Off|1=On" and
					// data "1" the index is 1, while data matching no item gives -1 and no
					// selection.
					jc.setSelectedIndex(vec.indexOf(line.valueToTitle(line
							.getData())));
					if (ft instanceof FunctionTable) {
						ft.setComboBoxInitialIndex(jc.getSelectedIndex());
						ft.setCurrentEditor(jc);
					}
					r = jc;
				} else {
					JTextField jt;
					if (value instanceof JTextField)
						jt = (JTextField) value;
					else
						jt = new JTextField();
					jt.setText(line.getData());
					r = jt;
				}
			} else {
				JTextField jt;
				if (value instanceof JTextField)
					jt = (JTextField) value;
				else
					jt = new JTextField();
				jt.setText(line.getComment());
				r = jt;
			}
		}

		// Cells that do not hold a line reuse a passed text field or wrap value.toString(), which
		// needs a non-null value.
		if (r == null)
			if (value instanceof JTextField)
				r = (JTextField) value;
			else
				r = new JTextField(value.toString());

		if (r.getFont().getSize() < FONTSIZE)
			if (dirFlg)
				r.setFont(new Font(r.getFont().getFontName(), Font.PLAIN,
						FONTSIZE));
			else
				r.setFont(new Font(ManagerObject.getBrowserLanguage(r),
						Font.PLAIN, FONTSIZE));

		fCurEditor = r;
		return r;
	}

	/**
	 * 編集結果をSvfTableLineのデータに反映し、その行を返す<BR>
	 */
	public Object getCellEditorValue() {
		// The empty string is returned only while no line has been edited; otherwise the line
		// object itself comes back to the table model.
		Object r = "";

		if (fCurSvfTableLine instanceof SvfTableLine) {
			// タイトル列・コメント列の編集はデータに反映しない
			if (fCurEditor instanceof Component && fCurColumn == 1) {
				String v;

				if (fCurEditor instanceof JComboBox) {
					final JComboBox jc = (JComboBox) fCurEditor;
					// 未選択(データがどの項目にも一致しない)ならデータはそのまま
					if (jc.getSelectedItem() == null)
						v = fCurSvfTableLine.getData();
					else
						v = fCurSvfTableLine.titleToValue(jc.getSelectedItem()
								.toString());
				} else if (fCurEditor instanceof JCheckBox) {
					final JCheckBox jc = (JCheckBox) fCurEditor;
					// Written as "true" or "false", so a line whose data was "1" holds "true"
					// after editing.
					v = jc.isSelected() ? "true" : "false";
				} else if (fCurEditor instanceof JTextField) {
					final JTextField jt = (JTextField) fCurEditor;
					v = jt.getText();
				} else {
					v = fCurEditor.toString();
				}

				fCurSvfTableLine.setData(v);
			}

			r = fCurSvfTableLine;
		}

		return r;
	}
}
