/*
 * Builds and drives the settings panel for five barcode options of a report, each a pair of
 * mutually exclusive radio buttons. setupFunctionComponent lays out the controls, stores the panel
 * in fFunctionComponent, loads the current choices with initComponentStatus and then clears the
 * dirty flag. Each user click runs a per-group handler that turns the selected button into a
 * string value. The handler writes that value under its Barcode.* key in the manager's report
 * properties and marks the node, the properties and the manager dirty through setDirty. The key
 * names and value strings are repeated in the handlers and in initComponentStatus, so the two must
 * change together.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/** 
* バーコード機能を管理するクラス
*/
public class BarcodeFunction extends IndexTreeNode
{

	/**
	 * Point size applied to every group title, label and radio button font built in
	 * setupFunctionComponent; being static, a change affects panels built afterwards by every
	 * instance.
	 */
	public static int	FONTSIZE = 10;

	/**
	 * All buttons are created in setupFunctionComponent, so they stay null until it runs; the
	 * handlers and initComponentStatus dereference them and therefore need it to have been called
	 * first.
	 */
	protected JRadioButton	fCheckLengthRadioButton1;		// 長さのチェックする
	protected JRadioButton	fCheckLengthRadioButton2;		// 長さのチェックしない
	protected JRadioButton	fPrintRadioButton1;			// プリンタ差異に対応しない
	protected JRadioButton	fPrintRadioButton2;			// プリンタ差異に対応する
	protected JRadioButton	fAlignRadioButton1;			// 角度90度
	protected JRadioButton	fAlignRadioButton2;			// 角度270度
	protected JRadioButton	fStartStopRadioButton1;		// スタート／ストップコードは自動付加
	protected JRadioButton	fStartStopRadioButton2;		// スタート／ストップコードは手動付加
	protected JRadioButton	fCheckCharRadioButton1;		// チェック文字を出力
	protected JRadioButton	fCheckCharRadioButton2;		// チェック文字を削除

	/**
	 * コンストラクタ
	 */
	public BarcodeFunction()
	{
		// Each shorter constructor delegates down the chain with a null manager, an empty title
		// and a null object, ending at the four-argument form.
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param mgr ドキュメントマネージャへの参照
	 */
	public BarcodeFunction(ManagerObject mgr)
	{
		this(mgr,"");
	}

	/**
	 * コンストラクタ
	 * @param mgr ドキュメントマネージャへの参照
	 * @param title ノードの表示名
	 */
	public BarcodeFunction(ManagerObject mgr,String title)
	{
		this(mgr,title,null);
	}

	/**
	 * コンストラクタ
	 * @param mgr ドキュメントマネージャへの参照
	 * @param title ノードの表示名
	 * @param obj アソシエートオブジェクト
	 */
	public BarcodeFunction(ManagerObject mgr,String title,Object obj)
	{
		// Manager and title are passed to IndexTreeNode with a fixed null and true; obj is neither
		// forwarded nor stored here.
		super(mgr,title,null,true);
	}

	/**
	 * ファンクションコンポーネントの作成を行う<br>
	 */
	public void setupFunctionComponent()
	{
		// Panel tree: base holds upper (three option groups stacked north, center and south) in
		// its center and lower (adjustment group plus spacer) in its south.
		JPanel base = new JPanel(new BorderLayout());
		base.setBorder(BorderFactory.createEtchedBorder());
		JPanel upper = new JPanel(new BorderLayout());
		JPanel lower = new JPanel(new BorderLayout());

		// upper
		JPanel u1 = new JPanel(new GridLayout(2,1));
		// Length-check group. Both buttons share one ButtonGroup so only one can be on, and both
		// call the same handler, which reads the current selection rather than which button fired.
		TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),AppletUtils.getMessage("BarcodeFunction.1"));			// 文字列のチェック
		tb.setTitleColor(Color.blue);
		tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),FONTSIZE));
		u1.setBorder(tb);
		fCheckLengthRadioButton1 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.2"));	// 長さチェックする
		fCheckLengthRadioButton2 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.3"));	// 長さチェックしない
		AppletUtils.setSizedFont(fCheckLengthRadioButton1,FONTSIZE);
		AppletUtils.setSizedFont(fCheckLengthRadioButton2,FONTSIZE);
		ButtonGroup gr1 = new ButtonGroup();
		gr1.add(fCheckLengthRadioButton1);
		gr1.add(fCheckLengthRadioButton2);
		u1.add(fCheckLengthRadioButton1);
		u1.add(fCheckLengthRadioButton2);
		fCheckLengthRadioButton1.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { checkLengthRadioButtonClicked(); }
			}
		);
		fCheckLengthRadioButton2.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { checkLengthRadioButtonClicked(); }
			}
		);

		JPanel u2 = new JPanel(new GridLayout(2,1));
		tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),AppletUtils.getMessage("BarcodeFunction.4"));					// プリンタ差異の対応
		tb.setTitleColor(Color.blue);
		tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),FONTSIZE));
		u2.setBorder(tb);
		fPrintRadioButton1 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.5"));	// 対応しない
		fPrintRadioButton2 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.6"));	// 対応する
		AppletUtils.setSizedFont(fPrintRadioButton1,FONTSIZE);
		AppletUtils.setSizedFont(fPrintRadioButton2,FONTSIZE);
		ButtonGroup gr2 = new ButtonGroup();
		gr2.add(fPrintRadioButton1);
		gr2.add(fPrintRadioButton2);
		u2.add(fPrintRadioButton1);
		u2.add(fPrintRadioButton2);
		fPrintRadioButton1.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { printRadioButtonClicked(); }
			}
		);
		fPrintRadioButton2.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { printRadioButtonClicked(); }
			}
		);

		// Placement group uses a 1x2 grid so its two angle buttons sit side by side, unlike the
		// stacked 2x1 groups above it.
		JPanel u3 = new JPanel(new GridLayout(1,2));
		tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),AppletUtils.getMessage("BarcodeFunction.7"));	// バーコードの配置
		tb.setTitleColor(Color.blue);
		tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),FONTSIZE));
		u3.setBorder(tb);
		fAlignRadioButton1 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.8"));
		fAlignRadioButton2 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.9"));
		AppletUtils.setSizedFont(fAlignRadioButton1,FONTSIZE);
		AppletUtils.setSizedFont(fAlignRadioButton2,FONTSIZE);
		ButtonGroup gr3 = new ButtonGroup();
		gr3.add(fAlignRadioButton1);
		gr3.add(fAlignRadioButton2);
		u3.add(fAlignRadioButton1);
		u3.add(fAlignRadioButton2);
		fAlignRadioButton1.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { alignRadioButtonClicked(); }
			}
		);
		fAlignRadioButton2.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { alignRadioButtonClicked(); }
			}
		);

		upper.add(u1,BorderLayout.NORTH);
		upper.add(u2,BorderLayout.CENTER);
		upper.add(u3,BorderLayout.SOUTH);

		// lower
		tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),AppletUtils.getMessage("BarcodeFunction.10"));	// バーコードの調整
		tb.setTitleColor(Color.blue);
		tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),FONTSIZE));
		// Adjustment group: two rows, each a black label followed by its two buttons, left aligned
		// by FlowLayout.LEADING.
		JPanel d3 = new JPanel(new GridLayout(2,1));
		d3.setBorder(tb);
		JPanel d4 = new JPanel();
		// Empty 16x96 panel placed below the adjustment rows as spacing inside lower.
		d4.setPreferredSize(new Dimension(16,96));
		JPanel d31 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel d32 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		JLabel label = new JLabel(AppletUtils.getMessage("BarcodeFunction.11"));		// スタート／ストップ
		AppletUtils.setSizedFont(label,FONTSIZE);
		label.setForeground(Color.black);
		ButtonGroup bg = new ButtonGroup();
		fStartStopRadioButton1 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.12")); // 自動
		fStartStopRadioButton2 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.13")); // 手動
		AppletUtils.setSizedFont(fStartStopRadioButton1,FONTSIZE);
		AppletUtils.setSizedFont(fStartStopRadioButton2,FONTSIZE);
		bg.add(fStartStopRadioButton1);
		bg.add(fStartStopRadioButton2);
		d31.add(label);
		d31.add(fStartStopRadioButton1);
		d31.add(fStartStopRadioButton2);
		fStartStopRadioButton1.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { startStopRadioButtonClicked(); }
			}
		);
		fStartStopRadioButton2.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { startStopRadioButtonClicked(); }
			}
		);

		label = new JLabel(AppletUtils.getMessage("BarcodeFunction.14"));		// チェック文字
		AppletUtils.setSizedFont(label,FONTSIZE);
		label.setForeground(Color.black);
		// A fresh ButtonGroup is needed here; adding these buttons to the previous bg would make
		// all four start/stop and check-character buttons mutually exclusive.
		bg = new ButtonGroup();
		fCheckCharRadioButton1 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.15"));		// 出力
		fCheckCharRadioButton2 = new JRadioButton(AppletUtils.getMessage("BarcodeFunction.16"));	// 削除
		AppletUtils.setSizedFont(fCheckCharRadioButton1,FONTSIZE);
		AppletUtils.setSizedFont(fCheckCharRadioButton2,FONTSIZE);
		bg.add(fCheckCharRadioButton1);
		bg.add(fCheckCharRadioButton2);
		d32.add(label);
		d32.add(fCheckCharRadioButton1);
		d32.add(fCheckCharRadioButton2);
		fCheckCharRadioButton1.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { checkCharRadioButtonClicked(); }
			}
		);
		fCheckCharRadioButton2.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { checkCharRadioButtonClicked(); }
			}
		);

		d3.add(d31);
		d3.add(d32);

		lower.add(d3,BorderLayout.CENTER);
		lower.add(d4,BorderLayout.SOUTH);

		// base
		base.add(upper,BorderLayout.CENTER);
		// In the SOUTH region of BorderLayout only the preferred height (184) counts; the width of
		// 1 is ignored because the region is stretched to the panel's width.
		lower.setPreferredSize(new Dimension(1,184));
		base.add(lower,BorderLayout.SOUTH);

		fFunctionComponent = base;
		// Controls are loaded only after fFunctionComponent is assigned. setSelected fires no
		// ActionEvent, so loading does not run the handlers, and setDirty(false) then leaves the
		// freshly loaded node clean.
		initComponentStatus();
		setDirty(false);
	}

	///////////////////////////////////////////////////////////////////
	// ActionListener(ラジオボタンアクション部)
	///////////////////////////////////////////////////////////////////

	/**
	 * 文字列のチェックのラジオポタンを制御する<br>
	 */
	protected void checkLengthRadioButtonClicked()
	{
		// First button (check length) gives "1" and second gives "0"; initComponentStatus uses the
		// same pair with "1" as its default.
		String v = "1";
		if (fCheckLengthRadioButton2.isSelected())
			v = "0";
		// The object returned for the key receives the value under that same key name.
		fManager.setVfReportProperties("Barcode.Check").setProperty("Barcode.Check",v);
		setDirty();
	}

	/**
	 * プリンタ差異の対応のラジオポタンを制御する<br>
	 */
	protected void printRadioButtonClicked()
	{
		// Unlike the length check, the first button here means "0" and the second "1"; the load
		// default is "0".
		String v = "0";
		if (fPrintRadioButton2.isSelected())
			v = "1";
		fManager.setVfReportProperties("Barcode.Adjust").setProperty("Barcode.Adjust",v);
		setDirty();
	}

	/**
	 * バーコードの配置のラジオポタンを制御する<br>
	 */
	protected void alignRadioButtonClicked()
	{
		// The angle itself is stored as text: first button "90", second "270".
		String v = "90";
		if (fAlignRadioButton2.isSelected())
			v = "270";
		fManager.setVfReportProperties("Barcode.Angle").setProperty("Barcode.Angle",v);
		setDirty();
	}

	/**
	 * スタート／ストップコードのラジオポタンを制御する<br>
	 */
	protected void startStopRadioButtonClicked()
	{
		String v = "0";
		if (fStartStopRadioButton2.isSelected())
			v = "1";
		// First button (automatic start/stop) gives "0" and second (manual) gives "1".
		fManager.setVfReportProperties("Barcode.DelStartEnd").setProperty("Barcode.DelStartEnd",v);
		setDirty();
	}

	/**
	 * チェック文字のラジオポタンを制御する<br>
	 */
	protected void checkCharRadioButtonClicked()
	{
		String v = "0";
		if (fCheckCharRadioButton2.isSelected())
			v = "1";
		// First button (output check character) gives "0" and second (delete) gives "1".
		fManager.setVfReportProperties("Barcode.DelCheck").setProperty("Barcode.DelCheck",v);
		setDirty();
	}

	/**
	 * ファンクション部のコントロールの状態を初期化する<br>
	 */
	protected void initComponentStatus()
	{
		SvfProperties vfr = fManager.getVfReportProperties();
		// The instanceof test is false for null, so with no report properties every button stays
		// unselected and no group shows a choice.
		if (vfr instanceof SvfProperties) {
			vfr = fManager.getVfReportProperties("Barcode.Check");
			// Each key is read with the default that maps to the group's first button; a stored
			// value matching neither branch, e.g. "2", leaves both buttons of that group
			// unselected.
			String v = vfr.getProperty("Barcode.Check","1");
			if (v.equals("1"))
				fCheckLengthRadioButton1.setSelected(true);
			else if (v.equals("0"))
				fCheckLengthRadioButton2.setSelected(true);
			vfr = fManager.getVfReportProperties("Barcode.Adjust");
			v = vfr.getProperty("Barcode.Adjust","0");
			if (v.equals("0"))
				fPrintRadioButton1.setSelected(true);
			else if (v.equals("1"))
				fPrintRadioButton2.setSelected(true);

			vfr = fManager.getVfReportProperties("Barcode.Angle");
			v = vfr.getProperty("Barcode.Angle","90");
			if (v.equals("90"))
				fAlignRadioButton1.setSelected(true);
			else if (v.equals("270"))
				fAlignRadioButton2.setSelected(true);

			vfr = fManager.getVfReportProperties("Barcode.DelStartEnd");
			v = vfr.getProperty("Barcode.DelStartEnd","0");
			if (v.equals("0"))
				fStartStopRadioButton1.setSelected(true);
			else if (v.equals("1"))
				fStartStopRadioButton2.setSelected(true);

			vfr = fManager.getVfReportProperties("Barcode.DelCheck");
			v = vfr.getProperty("Barcode.DelCheck","0");
			if (v.equals("0"))
				fCheckCharRadioButton1.setSelected(true);
			else if (v.equals("1"))
				fCheckCharRadioButton2.setSelected(true);
		}
	}

	/**
	 * Called by every handler after a value is written: marks this node, then the shared report
	 * properties, then the manager, so the change is recorded at all three levels.
	 */
	public void setDirty()
	{
		super.setDirty();
		fManager.getVfReportProperties().setDirty();
		fManager.setDirty();
	}

	/**
	 * 編集の停止を行う<br>
	 */
	public void stopEditing()
	{
	}

}
