/*
 * Swing cell renderer that shows the same row objects as labels, or as a check box for check-box
 * data, and colours them. Column 0 shows the title with the comment as its tooltip, column 1 the
 * data (combo-box data through its title), and other columns the comment. The text colour is
 * cached in fColor and kept in step with the manager's table colour; required lines are drawn in
 * red instead.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * SvfTableLineを表示するテーブルセルレンダラ<BR>
 */
public class SvfTableCellRenderer extends DefaultTableCellRenderer {
	public static int FONTSIZE = 13;

	protected Color fColor;
	protected ManagerObject fManager;

	public SvfTableCellRenderer(final ManagerObject mgr) {
		fManager = mgr;
	}

	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int col) {
		Component r = null;
		Object o = table.getValueAt(row, col);
		SvfTableLine line = null;
		final boolean dirFlg = false;

		if (o instanceof SvfTableLine) {
			line = (SvfTableLine) o;

			// 0列目:タイトル、1列目:データ、それ以外:コメント
			if (col == 0) {
				JLabel jl;
				if (value instanceof JLabel)
					jl = (JLabel) value;
				else
					jl = new JLabel();
				jl.setText(line.getTitle());
				jl.setToolTipText(line.getComment());
				r = jl;
			} else if (col == 1) {
				String comp = line.getEditor();

				if (comp.equalsIgnoreCase("checkbox")) {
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
				} else if (comp.equalsIgnoreCase("combobox")) {
					String val = line.getData();
					// Values that match no item are shown unchanged, since valueToTitle falls back
					// to its input.
					String ttl = line.valueToTitle(val);

					JLabel jl;
					if (value instanceof JLabel)
						jl = (JLabel) value;
					else
						jl = new JLabel();
					jl.setText(ttl);
					r = jl;
				} else {
					JLabel jl;
					if (value instanceof JLabel)
						jl = (JLabel) value;
					else
						jl = new JLabel();
					jl.setText(line.getData());
					r = jl;
				}
			} else {
				JLabel jl;
				if (value instanceof JLabel)
					jl = (JLabel) value;
				else
					jl = new JLabel();

				jl.setText(line.getComment());
				jl.setToolTipText(line.getComment());
				r = jl;
			}
		}

		if (r == null)
			if (value instanceof JLabel)
				r = (JLabel) value;
			else
				r = new JLabel(value.toString());

		if (r instanceof JComponent) {
			((JComponent) r).setOpaque(true);
		}

		// テーブル色が未設定なら、コンポーネントの前景色を採用して共有する
		Color color = fManager.getTableColor();
		if (fColor == null) {
			fColor = color;
			if (fColor == null) {
				fColor = r.getForeground();
				fManager.setTableColor(fColor);
			}
		} else if (fColor.equals(color) == false) {
			// Later calls pick up a changed manager colour.
			fColor = color;
		}

		boolean colored = false;

		// 必須項目は赤で表示
		if (line instanceof SvfTableLine) {
			// isRequired() matches "required" (or "required." with an empty suffix); a line with
			// attributes "readonly,required" is drawn red on white, or white on red when selected.
			if (line.isRequired()) {
				if (isSelected) {
					r.setForeground(Color.white);
					r.setBackground(Color.red);
				} else {
					r.setForeground(Color.red);
					r.setBackground(Color.white);
				}

				colored = true;
			}
		}

		if (colored == false) {
			// Other rows get a white background with the table colour as text, swapped when the
			// row is selected.
			if (isSelected) {
				r.setForeground(Color.white);
				r.setBackground(fColor);
			} else {
				r.setForeground(fColor);
				r.setBackground(Color.white);
			}
		}

		// Same font rule as the editor: sizes below FONTSIZE are raised to it in plain style.
		if (r.getFont().getSize() < FONTSIZE)
			if (dirFlg)
				r.setFont(new Font(r.getFont().getFontName(), Font.PLAIN,
						FONTSIZE));
			else
				r.setFont(new Font(ManagerObject.getBrowserLanguage(r),
						Font.PLAIN, FONTSIZE));

		return r;
	}
}
