/*
 * Builds a Swing panel for link-field delimiter output and keeps it in step with three report
 * properties held by fManager: "LinkField.Delimiter.Use", "LinkField.Delimiter" and
 * "LinkField.Delimiter.Method". The constructor only loads captions, and setupFunctionComponent
 * must run before any other method because it creates every control the listeners and helpers use.
 * Loading goes from the properties into the controls in initComponentStatus. Each later click or
 * edit writes its property back at once and marks this node, the report properties and the manager
 * dirty. The delimiter is stored as comma-separated hex byte strings: eight checkboxes map to
 * fixed codes, and the ninth carries free text that is converted between text and hex through the
 * report encoding.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *	リンクフィールド出力機能の設定フレームです。
 */
public class LinkFieldFunction extends IndexTreeNode {
	/** 画面表示上のフォントサイズ */
	public static int FONTSIZE = 10;
	
	/** 区切り文字出力機能のラベル */
	protected JLabel		 fDelimitLabel;
	/** 区切り文字出力機能のON表示を行うラジオボタン	*/
	protected JRadioButton	 fDelimitOnRadioButton;
	/** 区切り文字出力機能のOFF表示を行うラジオボタン	*/
	protected JRadioButton	 fDelimitOffRadioButton;
	/**	区切文字のラベル */
	protected JLabel	     fSeparatorLabel;
	/**	区切文字の選択のチェックボタン */
	protected JCheckBox[]     fSeparatorCheckBox = new JCheckBox[9];
	/**
	 * Captions for the nine separator checkboxes, filled by the constructor;
	 * setupFunctionComponent reads them by index, so the array length must match
	 * fSeparatorCheckBox.
	 */
	protected String[]	     fSeparatorCheckBoxTitle;
	/** 区切文字の入力定義用テキストフィールド */
	protected JTextField 		        fSeparatorTextField;
	/**	区切り方法のラベル	*/
	protected JLabel		 fMethodLabel;
	/**	区切文字の出力方法の選択を行うラジオボタン */
	protected JRadioButton[]  fMethodRadioButton	= new JRadioButton[3];
	/**
	 * Captions for the three method radio buttons, read by index in setupFunctionComponent and
	 * sized to match fMethodRadioButton.
	 */
	protected String[]	     fMethodRadioButtonTitle;

	public LinkFieldFunction()
	{
		this(null);
	}
	/**
	 * コンストラクタ
	 * @param mgr	ManagerObject
	 */
	public LinkFieldFunction(ManagerObject mgr)
	{
		this(mgr, "");
	}
	/**
	 * コンストラクタ
	 * @param mgr	ManagerObject
     * @param t フレームのキャプション
	 */
	public LinkFieldFunction(ManagerObject mgr, String t)
	{
		this(mgr, t, null);
	}
	/**
	 * コンストラクタ
	 * @param mgr	ManagerObject
     * @param t フレームのキャプション
     * @param obj 未使用
	 */
	public LinkFieldFunction(ManagerObject mgr, String t, Object obj)
	{
		// obj is not passed on. Captions are loaded here so they exist before
		// setupFunctionComponent builds controls from them.
		super(mgr, t, null, true);

		fSeparatorCheckBoxTitle     = new String[9];
		fSeparatorCheckBoxTitle[0]  = AppletUtils.getMessage("LinkFieldFunction.1");
    	fSeparatorCheckBoxTitle[1]  = AppletUtils.getMessage("LinkFieldFunction.2");
    	fSeparatorCheckBoxTitle[2]  = AppletUtils.getMessage("LinkFieldFunction.3");
    	fSeparatorCheckBoxTitle[3]  = AppletUtils.getMessage("LinkFieldFunction.4");
    	fSeparatorCheckBoxTitle[4]  = AppletUtils.getMessage("LinkFieldFunction.5");
    	fSeparatorCheckBoxTitle[5]  = AppletUtils.getMessage("LinkFieldFunction.6");
    	fSeparatorCheckBoxTitle[6]  = AppletUtils.getMessage("LinkFieldFunction.7");
   		fSeparatorCheckBoxTitle[7]  = AppletUtils.getMessage("LinkFieldFunction.8");
    	fSeparatorCheckBoxTitle[8]  = AppletUtils.getMessage("LinkFieldFunction.9");
    	
		fMethodRadioButtonTitle     = new String[3];
		fMethodRadioButtonTitle[0]  = AppletUtils.getMessage("LinkFieldFunction.10");
    	fMethodRadioButtonTitle[1]  = AppletUtils.getMessage("LinkFieldFunction.11");
		fMethodRadioButtonTitle[2]  = AppletUtils.getMessage("LinkFieldFunction.12");
}

  	/**
	 * 設定フレームを構築します。
	 */
    public void setupFunctionComponent()
    {
	    JPanel base	= new JPanel(new BorderLayout());
	    base.setBorder(BorderFactory.createEtchedBorder());

	    JPanel upper = new JPanel(new BorderLayout());
	    JPanel lower = new JPanel(new BorderLayout());

	    TitledBorder tb = javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), AppletUtils.getMessage("LinkFieldFunction.13"));
	    tb.setTitleColor(Color.blue);
	    tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),FONTSIZE));
	    upper.setBorder(tb);
        
	    // Every separator checkbox rebuilds the Delimiter property when clicked, and every method
	    // button rewrites the Method property.
	    int i, n = fSeparatorCheckBox.length;
	    for(i = 0; i < n; i++) {
	        fSeparatorCheckBox[i] = new JCheckBox(fSeparatorCheckBoxTitle[i]);
	        AppletUtils.setSizedFont(fSeparatorCheckBox[i], FONTSIZE);
	        fSeparatorCheckBox[i].setForeground(Color.black);
	        fSeparatorCheckBox[i].addActionListener(new java.awt.event.ActionListener()
	    	{
	            public void actionPerformed(java.awt.event.ActionEvent e)
	    	    {
	                separatorCheckBoxClicked();
	    	    }
	    	});
  	    }
  	    
	    n = fMethodRadioButton.length;
	    for(i = 0; i < n; i++) {
	        fMethodRadioButton[i] = new JRadioButton(fMethodRadioButtonTitle[i]);
		    AppletUtils.setSizedFont(fMethodRadioButton[i], FONTSIZE);
		    fMethodRadioButton[i].setForeground(Color.black);
	    	fMethodRadioButton[i].addActionListener(new java.awt.event.ActionListener()
	    	{
	    	    public void actionPerformed(java.awt.event.ActionEvent e)
	    	    {
	    	        methodRadioButtonClicked();
	    	    }
	    	});
   	    }

	    /*** 1: 区切り文字出力機能の登録 ***/

	    JPanel p1	      = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    fDelimitLabel	  = new JLabel(AppletUtils.getMessage("LinkFieldFunction.14"));
	    AppletUtils.setSizedFont(fDelimitLabel, FONTSIZE);
	    fDelimitLabel.setForeground(Color.black);
	    fDelimitOnRadioButton    = new JRadioButton(AppletUtils.getMessage("LinkFieldFunction.15"));
	    fDelimitOffRadioButton   = new JRadioButton(AppletUtils.getMessage("LinkFieldFunction.16"));
	    AppletUtils.setSizedFont(fDelimitOnRadioButton, FONTSIZE);
	    AppletUtils.setSizedFont(fDelimitOffRadioButton, FONTSIZE);
	    ButtonGroup bg	  = new ButtonGroup();
	    bg.add(fDelimitOnRadioButton);
	    bg.add(fDelimitOffRadioButton);
	    p1.add(fDelimitLabel);
	    p1.add(fDelimitOnRadioButton);
	    p1.add(fDelimitOffRadioButton);
		// Both buttons call the same handler, which reads the selection itself rather than relying
		// on which button fired.
		fDelimitOnRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
		    public void actionPerformed(java.awt.event.ActionEvent e)
		    {
		        delimitOnOff();
		    }
		});
		fDelimitOffRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
		    public void actionPerformed(java.awt.event.ActionEvent e)
		    {
		        delimitOnOff();
		    }
		});
	    
	    
	    /*** 2: 区切り文字の設定のパネルを構築 ***/

		JPanel p2 	      = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel p2p	      = new JPanel(new GridLayout(3,1));
  	    JPanel p21        = new JPanel(new FlowLayout(FlowLayout.LEADING)); 
  	    for(i = 0; i <= 5; i++) p21.add(fSeparatorCheckBox[i]);
	    JPanel p22        = new JPanel(new FlowLayout(FlowLayout.LEADING)); 
	    // Box 8 is added here and again to p23 below; a Swing component has only one parent, so it
	    // ends up in the third row beside the text field.
	    for(i = 6; i <= 8; i++) p22.add(fSeparatorCheckBox[i]);
        JPanel p23        = new JPanel(new FlowLayout(FlowLayout.LEADING));
		fSeparatorTextField      = new JTextField(24);
		// Box 8 also re-runs delimitOnOff so the text field becomes editable or read-only as the
		// box is ticked or cleared.
		fSeparatorCheckBox[8].addActionListener(new java.awt.event.ActionListener()
		{
		    public void actionPerformed(java.awt.event.ActionEvent e)
		    {
		        delimitOnOff();
		    }
		});
        p23.add(fSeparatorCheckBox[8]); 
        p23.add(fSeparatorTextField);

        //テキスト入力チェック
	    fSeparatorTextField.getDocument().addDocumentListener(new DocumentListener()
    	{
    	    public void	changedUpdate(DocumentEvent e)
    	    {
                separatorTextChanged();
    	    }
    	    public void	insertUpdate(DocumentEvent e)
    	    {
                separatorTextChanged();
    	    }
    	    public void	removeUpdate(DocumentEvent e)
    	    {
                separatorTextChanged();
    	    }
    	});
        
	    fSeparatorLabel   = new JLabel(AppletUtils.getMessage("LinkFieldFunction.17"));
	    AppletUtils.setSizedFont(fSeparatorLabel, FONTSIZE);
	    fSeparatorLabel.setForeground(Color.black);
	    
  	    p2p.add(p21);
  	    p2p.add(p22);
  	    p2p.add(p23);
  	    
	    p2.add(fSeparatorLabel);
	    p2.add(p2p);
	    
	    
	    /*** 3: 区切方法のパネルを構築 ***/

	    JPanel p3	      = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    JPanel p3p	      = new JPanel(new GridLayout(2,1));
	    JPanel p31        = new JPanel(new FlowLayout(FlowLayout.LEADING)); 
	    JPanel p32        = new JPanel(new FlowLayout(FlowLayout.LEADING)); 
	    
	    bg 		      = new ButtonGroup();
	    for(i = 0; i < 3; i++) bg.add(fMethodRadioButton[i]);

	    p31.add(fMethodRadioButton[0]);
	    p31.add(fMethodRadioButton[1]);
	    p32.add(fMethodRadioButton[2]);

	    fMethodLabel      = new JLabel(AppletUtils.getMessage("LinkFieldFunction.18"));
	    AppletUtils.setSizedFont(fMethodLabel, FONTSIZE);
	    fMethodLabel.setForeground(Color.black);
	    
	    p3p.add(p31);
	    p3p.add(p32);
	    
	    
	    p3.add(fMethodLabel);
	    p3.add(p3p);

	    p1.setBorder(BorderFactory.createEtchedBorder());
	    p2.setBorder(BorderFactory.createEtchedBorder());
	    p3.setBorder(BorderFactory.createEtchedBorder());
	    

	    upper.add(p1, BorderLayout.NORTH);
	    upper.add(p2, BorderLayout.CENTER);
	    upper.add(p3, BorderLayout.SOUTH);
	    
	    base.add(upper, BorderLayout.CENTER);
        
        // The lower panel stays empty; it only reserves 120 pixels of height, and BorderLayout
        // stretches its width.
        lower.setPreferredSize(new Dimension(1, 120));
	    base.add(lower, BorderLayout.SOUTH);

	    fFunctionComponent = base;

	    // Saved values are loaded first, then delimitOnOff applies enabling from the loaded ON/OFF
	    // choice, and only then is the dirty flag cleared with setDirty(false), since delimitOnOff
	    // itself marks the node dirty.
	    initComponentStatus();
	    delimitOnOff();
	    setDirty(false);
    }
			
    protected void delimitOnOff()
    {
        // All separator and method controls follow the ON/OFF choice. The text field is editable
        // only while ON is chosen and the ninth box is ticked.
        if(fDelimitOnRadioButton.isSelected())
            enableComponents(true);
        else 
            enableComponents(false);

		//チェックボックスを反映
		String v = "OFF";
		if(fDelimitOnRadioButton.isSelected())
			v = "ON";
		// The Use property is written on every call, including the call made during setup.
		SvfProperties vfr = fManager.setVfReportProperties("LinkField.Delimiter.Use");
		vfr.setProperty("LinkField.Delimiter.Use", v);
                setDirty();
    }

    /**
     * Disables the label, boxes and method buttons together. The text field is not disabled but
     * made read-only.
     */
    protected void enableComponents(boolean f)
    {
        fSeparatorLabel.setEnabled(f);
		for(int i = 0, n = fSeparatorCheckBox.length; i < n; i++)
	    	fSeparatorCheckBox[i].setEnabled(f);
	    if (f && fSeparatorCheckBox[8].isSelected())
	        fSeparatorTextField.setEditable(true);
	    else
    	    fSeparatorTextField.setEditable(false);
	    	    
		fMethodLabel.setEnabled(f);
		for(int i = 0, n = fMethodRadioButton.length; i < n; i++)
	    	fMethodRadioButton[i].setEnabled(f);
	}
	    	    
	/**
	 * Box state alone decides the stored value, so a click simply rebuilds the whole list.
	 */
	protected void separatorCheckBoxClicked()
    {
        updateSeparator();
    }

    /**
     * 区切文字の設定が変化した時に呼び出されます。
     */
    protected void separatorTextChanged()
    {
        updateSeparator();
    }
    
	/**
	 * Maps the selected button to "1", "2" or "3"; the first button, or no selection, gives "1".
	 */
	protected void methodRadioButtonClicked()
	{
		//ラジオボタンを反映
		String v = "1";	//default
		if(fMethodRadioButton[1].isSelected())
			v = "2";
		else if(fMethodRadioButton[2].isSelected())
			v = "3";
		SvfProperties vfr = fManager.setVfReportProperties("LinkField.Delimiter.Method");
		vfr.setProperty("LinkField.Delimiter.Method", v);
		setDirty();
	}	

    /**
     * Controls are set with setSelected, which fires no action events, so the handlers do not run
     * for boxes and buttons while loading.
     */
    protected void initComponentStatus()
    {
		SvfProperties vfr = fManager.getVfReportProperties();
		// instanceof is false for null, so without report properties nothing is loaded and every
		// control stays unselected.
		if(!(vfr instanceof SvfProperties)) return;
		
	    vfr = fManager.getVfReportProperties("LinkField.Delimiter.Use");
	    String v = vfr.getProperty("LinkField.Delimiter.Use", "");
	    // Any case of "on" selects ON; a missing or other value selects OFF.
	    if (v.equalsIgnoreCase("on"))   fDelimitOnRadioButton.setSelected(true);
	    else 		                    fDelimitOffRadioButton.setSelected(true);    

	    String sep = "";
		vfr = fManager.getVfReportProperties("LinkField.Delimiter");
    	v = vfr.getProperty("LinkField.Delimiter", "");
    	// Each comma-separated token is matched case-insensitively against the eight fixed codes.
    	// Any other token ticks box 8 and is decoded into the text, and several such tokens are
    	// joined by commas there. For example, "0D,2C,41" ticks boxes 0, 5 and 8 and puts the
    	// decoded byte 0x41 in the text.
    	Vector vec = AppletUtils.stringToVector(v, ",");
    	for(int i = 0, n = vec.size(); i < n; i++) {
    		String s = (String)vec.elementAt(i);
    		if (s.equalsIgnoreCase("0d"))
    		    fSeparatorCheckBox[0].setSelected(true);
    		    	    		    
    		else if (s.equalsIgnoreCase("0a"))
    		    fSeparatorCheckBox[1].setSelected(true);

    		else if (s.equalsIgnoreCase("0d0a"))
    		    fSeparatorCheckBox[2].setSelected(true);

    		else if (s.equalsIgnoreCase("20"))
    		    fSeparatorCheckBox[3].setSelected(true);

    		else if (s.equalsIgnoreCase("8140"))
    		    fSeparatorCheckBox[4].setSelected(true);
    		    
    		else if (s.equalsIgnoreCase("2c"))
    		    fSeparatorCheckBox[5].setSelected(true);
    		
    		else if (s.equalsIgnoreCase("2f"))
    		    fSeparatorCheckBox[6].setSelected(true);

    		else if (s.equalsIgnoreCase("2d"))
    		    fSeparatorCheckBox[7].setSelected(true);

    		else {
    		    // ユーザ定義
    		    fSeparatorCheckBox[8].setSelected(true);
                try {
        		    if (!sep.equals(""))
        		        sep += ",";
                    // The byte count is half the digit count, rounded up, so three digits give two
                    // bytes. The two appended spaces keep the last two-character substring in
                    // range when the length is odd.
                    int len	= s.length();
		            if (len	% 2 != 0)
		                len++;
		            len	/= 2;
		            s +="  ";
                    byte[] sepstr 	= new byte[len];
                    for (int l = 0; l < len; l++){
                        // Each pair of hex digits becomes one byte. "2C3" is padded to "2C3  ", so
                        // len 2 gives 0x2C and then "3 ", which is trimmed and gives 0x03.
                        String sub		= s.substring( l * 2, l * 2 + 2 );
                        sepstr[l]		= (byte)Integer.parseInt(sub.trim(), 16);
                    }                
                    // Decoding tries the report encoding first. If it is unsupported, the browser
                    // encode string is compared with the Japan and Korea locale names ("ja_JP",
                    // "ja", "ko_KR", "ko") to pick MS932 or Cp949, and Cp1252 is used otherwise.
                    // The platform default is the last resort.
                    try {
                        sep += new String(sepstr, fManager.getVfReportEncoding()); 
                    } catch (UnsupportedEncodingException uee) {
                        try{
	                        if( ( Locale.JAPAN.toString() ).equalsIgnoreCase( fManager.getBrowserEncode() ) 
	                        	|| (Locale.JAPANESE.toString() ).equalsIgnoreCase( fManager.getBrowserEncode() )  ){
	                            sep               += new String(sepstr, "MS932");	//日本語固定
	                        }else if( ( Locale.KOREA.toString() ).equalsIgnoreCase( fManager.getBrowserEncode() ) 
	                        	|| (Locale.KOREAN.toString() ).equalsIgnoreCase( fManager.getBrowserEncode() )  ){
	                            sep               += new String(sepstr, "Cp949");	//韓国語固定
	                       }else {
	                            sep               += new String(sepstr, "Cp1252");	//ユーザ定義(ENCODE指定なし)→Cp1252固定
	                        }
	                    }catch (UnsupportedEncodingException uee2) {
	                        sep += new String(sepstr);
	                   }
                    }
                } catch (NumberFormatException nfe) {
                   sep += "";
                }
    		}
        }
        // setText fires the document listener, so updateSeparator runs here and rewrites the
        // Delimiter property from the boxes just loaded and this text.
        fSeparatorTextField.setText(sep);
		   		
		//Method を反映
		vfr = fManager.getVfReportProperties("LinkField.Delimiter.Method");
    	// A missing Method defaults to "1"; a value other than 1, 2 or 3 leaves all three buttons
    	// unselected.
    	v = vfr.getProperty("LinkField.Delimiter.Method", "1");
    	if (v.equals("1")) fMethodRadioButton[0].setSelected(true);
    	else if (v.equals("2")) fMethodRadioButton[1].setSelected(true);
    	else if (v.equals("3")) fMethodRadioButton[2].setSelected(true);
    }
        	    
    /**
     * Fixed codes are emitted in box order in uppercase, each preceded by a comma, whatever order
     * they had when loaded.
     */
    protected void updateSeparator()
    {
		String v = "";
	    if (fSeparatorCheckBox[0].isSelected())
	        v += ",0D";
	    if (fSeparatorCheckBox[1].isSelected())
	        v += ",0A";
	    if (fSeparatorCheckBox[2].isSelected())
      	    v += ",0D0A";
	    if (fSeparatorCheckBox[3].isSelected())
	        v += ",20";
  	    if (fSeparatorCheckBox[4].isSelected())
  	        v += ",8140";
  	    if (fSeparatorCheckBox[5].isSelected())
  	        v += ",2C";
  	    if (fSeparatorCheckBox[6].isSelected())
  	        v += ",2F";
  	    if (fSeparatorCheckBox[7].isSelected())
  	        v += ",2D";
	    // The text is encoded to bytes and each byte becomes two lowercase hex digits. Bytes with
	    // no comma between them form one token, so a two-byte character gives a four-digit token
	    // like box 4's code. With box 0 ticked and text bytes 0x7C,0x2C,0x3B, v becomes
	    // ",0D,7c,3b" and is stored as "0D,7c,3b".
	    if (fSeparatorCheckBox[8].isSelected()){
           byte[] usersSeparator = null;
           // The text is encoded by the report encoding, as initComponentStatus decodes it; only
           // when that charset is unsupported does the JVM default locale choose one.
           Locale locale	= Locale.getDefault();
        	try {
	           usersSeparator = fSeparatorTextField.getText().getBytes(fManager.getVfReportEncoding());
	        }catch( UnsupportedEncodingException uee ){
        	try {
	           if( ( Locale.JAPAN.equals( locale ) ) || ( Locale.JAPANESE.equals( locale ) ) ){
	        	   usersSeparator = fSeparatorTextField.getText().getBytes("MS932");	//日本語
	           }else if( ( Locale.KOREA.equals( locale ) ) || ( Locale.KOREAN.equals( locale ) ) ){
	        	   usersSeparator = fSeparatorTextField.getText().getBytes("Cp949");	//韓国
	           }else{
		           usersSeparator = fSeparatorTextField.getText().getBytes("Cp1252");	//ユーザ定義(ENCODE指定なし)→Cp1252
	           }
	        }catch( UnsupportedEncodingException e ){
	        	usersSeparator = null;
	        }
	        }
           if( usersSeparator == null )
	           usersSeparator = fSeparatorTextField.getText().getBytes();
	       // This comma separates the user tokens from the fixed codes. When the text is empty it
	       // is the trailing comma stripped below.
	       v += ",";
	       boolean flg = false;
           for(int i = 0; i < usersSeparator.length; i++ ){          
               if(usersSeparator[i] != ',') {
 		           flg = false;
	               // The mask turns negative bytes into 0–255, and the loop pads one-digit
	               // results: 0x0A gives "a", which becomes "0a".
	               String hexValue = Integer.toHexString(usersSeparator[i] & 0xff);
 	            //桁あわせ	    
 	               for(int l=2 ; l > hexValue.length(); l--) v += "0";  
 				   v += hexValue;
               }else{
                   // flg collapses runs of commas into one separator, and a comma at the start of
                   // the text adds none.
                   if(!flg &&( i !=0 ))
   	                   v += ",";
                   flg = true;
               }
           }
	       // This only enables the field; whether it is editable is decided in enableComponents.
	       fSeparatorTextField.setEnabled(true);
		}

   		// Strips the leading comma every token starts with, and a trailing comma left by empty
   		// text or a comma at the end of the text.
   		if(v.startsWith(","))
   		    v = v.substring(1);
   		if(v.endsWith(","))
   		    v = v.substring(0, v.lastIndexOf(","));
  		SvfProperties vfr = fManager.setVfReportProperties("LinkField.Delimiter");
		vfr.setProperty("LinkField.Delimiter", v);
		setDirty();
    }
	 
    /**
     * Besides this node, the shared report properties and the manager are marked, so the change is
     * seen beyond this panel.
     */
    public void setDirty()
    {
        super.setDirty();
        fManager.getVfReportProperties().setDirty();
        fManager.setDirty();
    }
	 
	/**
	 * Nothing to commit here, because each control writes its property as soon as it changes.
	 */
	public void stopEditing() {}

}
