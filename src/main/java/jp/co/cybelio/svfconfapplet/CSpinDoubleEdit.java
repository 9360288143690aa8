/*
 * Spin control for a decimal value: a CNumEdit in decimal mode showing the value to a fixed number
 * of places, plus up and down buttons that step it by 1.0. The constructor stores the range and
 * places before initComponent, which reads them to build the field. Button steps and setText keep
 * fCurrentValue and the displayed text together. When fLimited is set, a step or setText value
 * that would leave the range is refused by keeping the earlier value. The field starts
 * non-editable, so by default only the buttons and setText change it.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import jp.co.cybelio.svfconfapplet.resource.ResourceBase;

/**
 * 小数点数値入力専用のコンポーネントを作成する<br>
 */
public class CSpinDoubleEdit extends JPanel
{

	public static int	FPCOUNT = 2;

	protected int			fFpCount;
	protected CNumEdit		fNumEdit;
	protected JPanel		fButtons;
	protected JButton		fUpButton;
	protected JButton		fDownButton;
	protected ImageIcon		fUpButtonImage;
	protected ImageIcon		fDownButtonImage;

	protected boolean		fLimited;
	protected double		fMaxValue;
	protected double		fMinValue;
	protected double		fDefault;
	protected double		fCurrentValue;

	/**
	 * コンストラクタ<br>
	 * デフォルト値0.00で範囲はなし<br>
	 */
	public CSpinDoubleEdit()
	{
		this(0.0);
	}

	/**
	 * コンストラクタ<br>
	 * 小数点以下2位の範囲はなし<br>
	 * @param def デフォルト値
	 */
	public CSpinDoubleEdit(double def)
	{
		// With limit false the 0.0 bounds are never consulted.
		this(def,false,0.0,0.0,FPCOUNT);
	}

	/**
	 * コンストラクタ<br>
	 * 小数点以下【fp】位の範囲はなし<br>
	 * @param def デフォルト値
	 */
	public CSpinDoubleEdit(double def,int fp)
	{
		this(def,false,0.0,0.0,fp);
	}

	/**
	 * コンストラクタ<br>
	 * @param def デフォルト
	 * @param limit 数値の範囲をリミットする場合はtrue
	 * @param maxv　limitがtrueの場合の最大値
	 * @param minv limitがtrueの場合の最小値
	 * @param fp 小数点以下桁数
	 */
	public CSpinDoubleEdit(double def,boolean limit,double maxv,double minv,int fp)
	{
		// These must be set before initComponent, which formats fDefault with fFpCount.
		fFpCount = fp;
		fDefault = def;
		fLimited = limit;
		fMaxValue = maxv;
		fMinValue = minv;
		initComponent();
		fCurrentValue = def;
	}

	/**
	 * コンポーネントの初期化<br>
	 */
	protected void initComponent()
	{
		setLayout(new BorderLayout());
		fNumEdit = new CNumEdit(AppletUtils.formatDouble(fDefault,fFpCount));
		fNumEdit.setFPCOUNT(fFpCount);
		fNumEdit.setEditable(false);
		fNumEdit.setBackground(Color.white);
		fButtons = new JPanel(new GridLayout(2,1));
		add(fNumEdit,BorderLayout.CENTER);
		add(fButtons,BorderLayout.EAST);

		// The panel's preferred height, taken after the field is added, sizes the button column as
		// a square and, halved below, each of the two stacked buttons.
		Dimension d = getPreferredSize();
		d.width = d.height;
		fButtons.setPreferredSize(d);

		ResourceBase rb = new ResourceBase();
		// The images are looked up relative to ResourceBase's package on the class path.
		fUpButtonImage = new ImageIcon(rb.getClass().getResource("ImgUp.jpg"));
		fDownButtonImage = new ImageIcon(rb.getClass().getResource("ImgDown.jpg"));

		fUpButton = new JButton(fUpButtonImage);
		fDownButton = new JButton(fDownButtonImage);
		fUpButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { upButtonAction(); }
			}
		);
		fDownButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { downButtonAction(); }
			}
		);
		d.height /= 2;
		fUpButton.setPreferredSize(d);
		fDownButton.setPreferredSize(d);

		fButtons.add(fUpButton);
		fButtons.add(fDownButton);
	}

	///////////////////////////////////////////////////////////////////
	// etc
	///////////////////////////////////////////////////////////////////

	/**
	 * Upボタン押下時の処理<br>
	 */
	protected void upButtonAction()
	{
		double v = 0;
		try {
			// Text that fails to parse counts as 0, so a step from unreadable text shows 1.00
			// going up or -1.00 going down.
			v = Double.parseDouble(fNumEdit.getText());
		}
		catch(Exception e) {
		}
		fCurrentValue = v;
		fCurrentValue += 1.0;
		if (fLimited) {
			// Over the maximum the old value is kept rather than clamped: with max 10, "9.50"
			// stays 9.50 instead of becoming 10.00.
			if (fCurrentValue > fMaxValue)
				fCurrentValue = v;
		}
		fNumEdit.setText(AppletUtils.formatDouble(fCurrentValue,fFpCount));
	}

	/**
	 * Downボタン押下時の処理<br>
	 */
	protected void downButtonAction()
	{
		double v = 0;
		try {
			v = Double.parseDouble(fNumEdit.getText());
		}
		catch(Exception e) {
		}
		fCurrentValue = v;
		fCurrentValue -= 1.0;
		if (fLimited) {
			if (fCurrentValue < fMinValue)
				fCurrentValue = v;
		}
		fNumEdit.setText(AppletUtils.formatDouble(fCurrentValue,fFpCount));
	}

	public String getText()
	{
		return(fNumEdit.getText());
	}

	public void setText(String s)
	{
		double v = AppletUtils.stringToDouble(s,0.0);
		if (fLimited) {
			// An out-of-range value is ignored and the previous fCurrentValue is shown again; e.g.
			// with range 0..5 showing 3.00, setText("7") leaves 3.00.
			if ((v >= fMinValue) && (v <= fMaxValue))
				fCurrentValue = v;
		}
		else
			fCurrentValue = v;
		fNumEdit.setText(AppletUtils.formatDouble(fCurrentValue,fFpCount));
	}

	public void setEditable(boolean f)
	{
		fNumEdit.setEditable(f);
	}

	public boolean isEditable()
	{
		return(fNumEdit.isEditable());
	}

	public String toString()
	{
		return(fNumEdit.getText());
	}

	public void addDocumentListener(DocumentListener l)
	{
		// Listeners are attached to the inner field's document, so they also see changes made by
		// the buttons and setText.
		fNumEdit.getDocument().addDocumentListener(l);
	}

}
