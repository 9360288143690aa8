/*
 * Runs as the applet entry point. init applies a Metal theme, creates a fresh ManagerObject and
 * resolves the display languages from the disp parameter. It takes the browser language either
 * from the static language string or from the html parameter. It then loads the message resources,
 * runs the login phase and builds the RootPanel. start loads the properties through the manager
 * and fills the index tree, or disables the screen when loading fails. RootNode and RootPanel also
 * re-run init and start to rebuild the applet in place, and fCurrentVfReportDirectory and
 * fPassLoginPhase keep their values on the applet across those re-runs.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.TreePath;

/**
 * SvfConfAppletクラスです。
 */
public class SvfConfApplet extends JApplet{
	/** スタンドアロンフラグ */
    boolean isStandalone = false;
    /** ブラウザ言語設定文字列 */
    public static String LANGUAGE_STRING;
    /** SVFバージョン文字列 */
    public static String SVF_VER_STRING;
    /** メッセージボックスタイトルプレフィックス */
    public static String MSGBOXTITLE = "SvfConfApplet.";
    /** ユーティリティ */
    protected AppletUtils fUtils;
    /** 言語情報 */
    protected String[] fLangData;

    /** 管理オブジェクト */
    protected ManagerObject fManager;
    
    /** カレントレポートディレクトリ */
    protected String fCurrentVfReportDirectory = "";
    
    /** ログインフェーズフラグ */
    protected boolean fPassLoginPhase = false;
    
    /**
     * ブラウザ言語設定文字列を設定します。
     * @param s
     */
    public static void setLanguageString(String s){
        // Static, so shared by every instance. stop and destroy reset it to null, which makes the
        // next init derive the language from the browser instead.
        LANGUAGE_STRING = s;
    }
    
    /**
     * ブラウザ言語設定文字列を返します。
     * @return
     */
    public static String getLanguageString(){
        return LANGUAGE_STRING;
    }

    public static void setSvfVersionString(String s){
        // Only read in init, and only when a language string is set.
        SVF_VER_STRING = s;
    }

    public static String getSvfVersionString(){
        return SVF_VER_STRING;
    }
    
    /**
     * カレントの設定レポートディレクトリを設定します。
     * @param s
     */
    public void setCurrentVfReportDirectory(String s){
        this.fCurrentVfReportDirectory = s;
    }
    
    /**
     * カレントの設定レポートディレクトリを返します。
     * @return
     */
    public String getCurrentVfReportDirectory(){
        return this.fCurrentVfReportDirectory;
    }

    /**
     * スタンドアロンの対応処理付きgetParameterです。
     * @param key
     * @param def
     * @return
     */
    public String getParameter(String key, String def) {
        // Standalone mode reads a system property of the same key. Inside a browser the applet tag
        // is used, and def is returned when the tag lacks the key.
        return isStandalone ? System.getProperty(key, def) :
        (getParameter(key) != null ? getParameter(key) : def);
    }

    public void setPassLoginPhase(boolean f){
        // RootPanel's cancel sets this to true before calling init, so the login dialog is
        // skipped.
        this.fPassLoginPhase = f;
    }
    
    /**
     * 言語指定を読み込みます。
     * @return
     */
    private String getLanguageDisp() {
    	// Returns a language code list and fills fLangData with one display name per code. For
    	// example, disp "ja,en" gives fLangData ["Japanese","English"] and returns "ja,en".
    	String ret = "";
    	
    	String disp = getParameter("disp","");
    	Vector v = new Vector();
    	
        if(disp.length() > 0){
        	if(disp.indexOf(",") >= 0){
	        	int p = 0;
	        	String buf = "";
	        	// Splits at each comma until none is left, and the remainder becomes the last
	        	// entry. Empty entries, as in "ja,,en" or a trailing comma, map to an empty name.
	        	while(true){
	        		p = disp.indexOf(",");
	        		if(p < 0) break;
	        		buf = disp.substring(0,p);
	        		v.add(buf);
	        		disp = disp.substring(p + 1);
	        	}
	        	buf = disp;
	        	v.add(buf);
	        	this.fLangData = new String[v.size()];
	        	for(int i = 0;i < v.size();i++){
	        		String lang = ((String) v.get(i));
	        		this.fLangData[i] = checkLangString(lang);
	        	}
	        	// disp was consumed by the loop, so the parameter is read again to return the
	        	// original list.
	        	ret = getParameter("disp","");
        	}else{
        		// "multi" in any case selects all ten names. The returned codes are in the same
        		// order as fLangData.
        		if(disp.equalsIgnoreCase("multi")){
        			// 全部指定
        			this.fLangData = new String[10];
        			this.fLangData[0] = "Japanese";
        			this.fLangData[1] = "English";
        			this.fLangData[2] = "Simplified Chinese";
        			this.fLangData[3] = "Traditional Chinese";
        			this.fLangData[4] = "Spanish";
        			this.fLangData[5] = "German";
        			this.fLangData[6] = "Western Europe";
        			this.fLangData[7] = "Thai";
        			this.fLangData[8] = "Czech";
        			this.fLangData[9] = "Korean";
        			ret = "ja,en,zh_CN,zh_TW,es_ES,de_DE,fr_FR,th_TH,cs_CZ,ko";
        		}else{
		        	// 単独指定
		        	this.fLangData = new String[1];
		        	// A single code. An unknown one gives an empty name, but the code itself is
		        	// still returned.
		        	this.fLangData[0] = checkLangString(disp);
		        	ret = disp;
        		}
        	}
        }else{
        	// ブランク対応
        	this.fLangData = new String[1];
        	// No disp parameter means Japanese only.
        	this.fLangData[0] = checkLangString("ja");
        	ret = "ja";
        }
    	return ret;
    }

    /**
     * 言語ファイル識別文字列を返します。
     * @param s
     * @return
     */
    private String checkLangString(String s){
    	// Prefix match, and the first match wins. For example, "en_US" gives "English", while a
    	// bare "zh" or any unlisted code gives an empty string.
    	String r = "";
    	if(s.startsWith("ja")){
    		r = "Japanese";
    	}else if(s.startsWith("en")){
    		r = "English";
    	}else if(s.startsWith("zh_CN")){
    		r = "Simplified Chinese";
        }else if(s.startsWith("de")){
    		r = "German";
        }else if(s.startsWith("es")){
    		r = "Spanish";
        }else if(s.startsWith("th")){
    		r = "Thai";
        }else if(s.startsWith("cs")){
    		r = "Czech";
        }else if(s.startsWith("fr")){
    		r = "Western Europe";
        }else if(s.startsWith("ko")){
    		r = "Korean";
        }else if(s.startsWith("zh_TW")){
    		r = "Traditional Chinese";
    	}
    	return r;
    }
    
    /**
     * 初期化処理を担当します。
     */
    public void init(){
        try{
        	
            LookAndFeel laf = UIManager.getLookAndFeel();
            // The theme is only applied when Metal is the current look and feel. Setting the same
            // look and feel again makes the new theme take effect.
            if(laf instanceof MetalLookAndFeel){
                // SVF_METAL用のテーマを適用
                MetalLookAndFeel.setCurrentTheme(new SvfMetalTheme());
                UIManager.setLookAndFeel(laf);
            }        	
            
        	fUtils = new AppletUtils();
            // A new manager on every init, so a re-run from RootNode or RootPanel drops all state
            // held by the previous one.
            fManager = new ManagerObject(this);
            fManager.setInitFlag();
            // Called before the branch so fLangData is filled in both cases. Its result is only
            // used when the language comes from the browser.
            String userLang = getLanguageDisp();
            if(getLanguageString() == null){
                String html = setHtmlParameter(getParameter("html",""));
                String s = fManager.setupAcceptLang(html,userLang);
                // 受け入れ言語を言語識別子に変換
                if(s.indexOf("zh_CN") > -1){
                    s = "zh_CN";
                }else if(s.indexOf("ja") > -1){
                    s = "ja";
                }else if(s.indexOf("de") > -1){
                    s = "de_DE";
                }else if(s.indexOf("es") > -1){
                    s = "es_ES";
                }else if(s.indexOf("th") > -1){
                    s = "th_TH";
                }else if(s.indexOf("cs") > -1){
                    s = "cs_CZ";
                }else if(s.indexOf("fr") > -1){
                    s = "fr_FR";
                }else if(s.indexOf("ko") > -1){
                    s = "ko";
                }else if(s.indexOf("zh_TW") > -1){
                    s = "zh_TW";
                }else if(s.indexOf("en") > -1){
                    s = "en";
                }else{
                    s = "";
                }
                fManager.setBrowserEncode(s);
            }else{
                // An explicit language string is passed through unchanged.
                fManager.setBrowserEncode(getLanguageString()); // 引数の指定を使用
                if(getSvfVersionString() != null){
                    fManager.setSvfVersion(getSvfVersionString());
                }
            }
            // ブラウザの言語に登録されているプロパティファイルを選択
            fUtils.setupMessageProperties(fManager.getBrowserEncodeExtension());
           
            // ログインフェーズ処理
            fManager.setupLoginPhase();
            
            // ログインを使用し、かつログインフェーズを省略しない場合、ログインダイアログを表示する
            if(fManager.getUseLogin() && !fPassLoginPhase){
                new LoginDlg(fManager);
            }
            
            // メインフレームを展開
            jbInit();
        }catch(Exception e){
            // Only a stack trace is printed. No message is shown to the user.
            e.printStackTrace();
            // 初期化に失敗した場合、startは何もしない
            fManager = null;
        }
    }
    
    /**
     * htmlパラメータを解析します。
     * @param p
     * @return
     */
    private String setHtmlParameter(String p){
    	// Maps each comma-separated browser tag to a code, keeping the order. For example,
    	// "en-us,zh-tw" gives "en,zh_TW", and any unmatched tag becomes "en". A null or empty
    	// vector returns p unchanged.
    	String ret = p;
    	
    	java.util.Vector v = AppletUtils.stringToVector(p,",");
    	if(v != null && v.size() > 0){
	    	ret = "";
	    	for(int i = 0;i < v.size();i++){
	    		String s = (String) v.elementAt(i);
	            if(s.indexOf("zh-cn") > -1){ // 中国語の場合
	            	s = "zh_CN";
	            }else if(s.indexOf("ja") > -1){ // 日本語の場合
	            	s = "ja";
	            }else if(s.indexOf("de") > -1){
	            	s = "de_DE";
	            }else if(s.indexOf("es") > -1){
	            	s = "es_ES";
	            }else if(s.indexOf("th") > -1){
	            	s = "th_TH";
	            }else if(s.indexOf("cs") > -1){
	            	s = "cs_CZ";
	            }else if(s.indexOf("fr") > -1){
	            	s = "fr_FR";
	            }else if(s.indexOf("ko") > -1){
	            	s = "ko";
	            }else if(s.indexOf("zh-tw") > -1){
	            	s = "zh_TW";
	            }else if(s.indexOf("zh") > -1){
	            	s = "zh_CN";
	            }else if(s.indexOf("en") > -1){
	            	s = "en";
	            }else{
	            	// その他の場合
	            	s = "en";
	            }
	        	if(ret.length() == 0){
	        		ret = s;
	        	}else{
	        		ret = ret + ","+s;
	        	}
	    	}
        	return ret;
    	}else{
    		return ret;
    	}
    }
    
    /**
     * コンポーネント初期化/展開処理
     * @throws Exception
     */
    private void jbInit() throws Exception{
        // Same 968 by 524 size as the standalone frame in main.
        this.setSize(new Dimension(968,524));
        this.getContentPane().setLayout(new BorderLayout());
        // Building RootPanel registers the tree, the right panel and the root panel with the new
        // manager, which start relies on.
        this.getContentPane().add(new RootPanel(fManager),"Center");
    }
    
    /**
     * コンポーネント開始処理
     */
    public void start(){
        // A null manager means init failed, so start does nothing.
        if(fManager == null){
            return;
        }
        if(fManager.setupProperties()){
	        RootNode rootNode = fManager.getIndexTreeRootNode();
	        // Shows the manager's report directory in the root node's path field.
	        rootNode.setVfReportPath(fManager.getVfReportDirectory());
	        // The dirty flag starts from what the manager reports for the freshly loaded
	        // properties.
	        fManager.setDirty(fManager.isDirtyOnInit());
	        
	        IndexTree tree = fManager.getIndexTree();
	        // The row-0 path is taken before the rebuild and reselected afterwards, so the root
	        // row ends up selected and focused.
	        TreePath path = tree.getPathForRow(0);
	        tree.rebuildNode(fManager.getIndexTreeRootNode());
	        tree.setSelectionPath(path);
	        tree.requestFocus();
	        /* ジョブ結果が"ok"でなければメッセージを表示 */
	        if(!fManager.getVfReportProperties().getJobResult().equalsIgnoreCase("ok")){
	            fManager.messageBox(AppletUtils.getMessage("SvfConfApplet.1"),JOptionPane.INFORMATION_MESSAGE);
	        }
        }else{
			// The same text goes to standard error and to a message box. The file name carries the
			// browser encode extension as a suffix.
			System.err.println("vfreport.properties"+fManager.getBrowserEncodeExtension()+AppletUtils.getMessage("SvfConfApplet.3"));
        	fManager.messageBox("vfreport.properties"+fManager.getBrowserEncodeExtension()+AppletUtils.getMessage("SvfConfApplet.3"),JOptionPane.INFORMATION_MESSAGE);
            // With no properties loaded, the tree, the root panel and its OK button are all
            // disabled.
            fManager.fIndexTree.disable();
            fManager.getRootPanel().disable();
            fManager.getRootPanel().enableOkButton(false);
        }
        // Cleared on both branches. init sets it again on the next run.
        fManager.setInitFlag(false);
    }
    
    /**
     * コンポーネント停止処理
     */
    public void stop(){
        // Clearing the language string makes the next init fall back to the browser language.
        setLanguageString(null);
    }
    
    /**
     * コンポーネント破棄処理
     */
    public void destroy(){
        setLanguageString(null);
    }
    
    /**
     * アプレット情報の取得をします。
     */
    public String getAppletInfo(){
        // Fixed text, independent of the loaded data.
        return "Applet Information";
    }
    
    /**
     * パラメータ情報の取得をします。
     */
    public String[][] getParameterInfo(){
        // Declares no parameter descriptions, although disp, html and codebase are read.
        return null;
    }
    
    /**
     * @param args
     */
    public static void main(String[] args){
        // isStandalone must be set before init so getParameter and getCodeBase use system
        // properties.
        SvfConfApplet applet = new SvfConfApplet();
        applet.isStandalone = true;
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setTitle("SVF Setting Applet");
        frame.getContentPane().add(applet,"Center");
        // init and start run before the frame is shown, so the first paint shows the loaded tree.
        applet.init();
        applet.start();
        frame.setSize(968,524);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame. On a 1920 by 1080 screen it lands at (476, 278).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }
    
    public URL getCodeBase(){
        // Stays null when the URL is malformed, after the stack trace is printed.
        URL r = null;
        if(isStandalone){
            // スタンドアロンではアプレットスタブが無いため、codebaseパラメータを使用
            try{
                // Standalone mode has no applet stub, so the codebase system property or its
                // built-in default is used.
                r = new URL(getParameter("codebase","http://localhost:44080/SvfConfApplet/"));
            }catch(java.net.MalformedURLException e){
                e.printStackTrace();
            }
        }else{
            r = super.getCodeBase();
        }
        return r;
    }

}
