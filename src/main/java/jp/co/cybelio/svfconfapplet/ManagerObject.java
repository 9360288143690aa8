/*
 * Holds the shared state of a configuration applet: the index tree nodes and panels, the property
 * files read from the server, and the dirty flags that decide what gets saved. setBrowserEncode
 * picks the suffix that setVfreportProperties, setupDefaultsNodes and addPrinter append to file
 * names. setupProperties then reads the server information and the current properties, loads the
 * printers and defaults lists, and builds the tree nodes. Defaults are built before printers
 * because each printer's lines are merged from the defaults template with the same source. The
 * node setters must be called first, because setupProperties uses those nodes directly.
 * commitDirties deletes queued files, then walks the tree to save dirty nodes, then saves the
 * environment properties.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import jp.co.cybelio.svfconfapplet.resource.ResourceBase;

/**
 * @memo
 *	  マネージャクラス
 */
public class ManagerObject {

  // 文字列をバイト列に変換する際のデフォルトエンコーディング
  public static String DEFAULT_ENCODING = "ISO-8859-1" ;
  /**
   * Prefix that addPrinter puts in front of every printer file name it creates, ahead of the
   * printer name and the PDL part.
   */
  public static String SVFFILENAMEPREFIX = "vfreport." ;
  // メッセージ表示用フォントサイズ
  public static int FONTSIZE = 14;
  // 調整値の小数点以下の桁数
  public static int FPCOUNT = 1;	
  // サーバ処理のURL文字列定数
  public final static String URL_SERVERINFO      = "SvfSoFileUtils.serverobject?proc=serverinformation" ;
  /**
   * The read, save and remove URLs end in "name=", so callers append the encoded directory and
   * file name directly after them.
   */
  public final static String URL_READPROPERTIES  = "SvfSoFileUtils.serverobject?proc=readproperties&name=" ;
  public final static String URL_SAVEPROPERTIES  = "SvfSoFileUtils.serverobject?proc=saveproperties&name=" ;
  public final static String URL_REMOVEFILE      = "SvfSoFileUtils.serverobject?proc=removefile&name=" ;

  // プロパティ名定数
  public final static String COMMON_PROPERTIES   = "vfreport.common.properties" ;
  public final static String MAIN_PROPERTIES     = "vfreport.properties" ;
  /**
   * Unlike the other read URLs, this one carries a fixed file name and no directory.
   */
  public final static String URL_FONTLIST        = "SvfSoFileUtils.serverobject?proc=readproperties&name=vfreport.fontlist.properties" ;
  public final static String PRINTERS_PROPERTIES = "vfreport.printers.properties" ;
  public final static String DEFAULTS_PROPERTIES = "vfreport.defaults.properties" ;

  /**
   * Server operations for browsing files and volumes and for user login and management; the
   * getXxxUrl methods below append their query parameters after these.
   */
  public final static String URL_FILELIST        = "SvfSoFileUtils.serverobject?proc=filelist&name=" ;
  public final static String URL_VOLUMELIST      = "SvfSoFileUtils.serverobject?proc=volumelist" ;
  public final static String URL_PARENTDIR       = "SvfSoFileUtils.serverobject?proc=parentdir&name=" ;
  public final static String URL_USELOGIN        = "SvfSoFileUtils.serverobject?proc=uselogin" ;
  public final static String URL_LOGIN           = "SvfSoFileUtils.serverobject?proc=login" ;
  public final static String URL_ADDUSER         = "SvfSoFileUtils.serverobject?proc=adduser" ;
  public final static String URL_REMOVEUSER      = "SvfSoFileUtils.serverobject?proc=removeuser" ;
  public final static String URL_LISTUSER        = "SvfSoFileUtils.serverobject?proc=listuser" ;
  public final static String URL_ACCEPT_LANG     = "SvfSoFileUtils.serverobject?proc=acceptlang" ;

  //プレビュー印刷時に、プリンタ名を非表示にする
  public static final boolean _PREVIEW_PRINTER_HIDE = true;

  /**
   * Filled once from the "svfver" header read in setupAcceptLang, and shown on the root node by
   * setupProperties.
   */
  protected String fSvfVersion = "";	// SVFバージョン
  /**
   * Normalised browser language code set by setBrowserEncode, for example "ja" or "zh_CN", or ""
   * when the language is not one of the listed ones.
   */
  protected String fBrowserEncode = "";	// ブラウザのエンコード
  /**
   * "." followed by fBrowserEncode, or "" when no language is set; it is appended to property file
   * names, so "ja" turns "vfreport.properties" into "vfreport.properties.ja".
   */
  protected String fBrowserEncodeExtension = "";
  // フォント保存用
  public static String fBrowserEncodeSt = "";
  /**
   * Name of a component's font, recorded by getBrowserLanguage just before that method replaces
   * the font.
   */
  public static String fBrowserFontSave = "";
  // 韓国語のフォント
  static final byte fBatangChe[] = { (byte)0xeb, (byte)0xb0, (byte)0x94, (byte)0xed, (byte)0x83, (byte)0x95, (byte)0xec, (byte)0xb2, (byte)0xb4 };
  // 中国語繁体のフォント
  static final byte fMingLiU[] = { (byte)0xe7, (byte)0xb4, (byte)0xb0, (byte)0xe6, (byte)0x98, (byte)0x8e, (byte)0xe9, (byte)0xab, (byte)0x94 };
  protected String fVfReportDirectory = "";	//	set by properties only when initialize phase.
  /**
   * Charset used to decode the printers and defaults lists and every setting table;
   * setupProperties falls back to DEFAULT_ENCODING when the loaded properties report an empty
   * encoding.
   */
  protected String fVfReportEncoding = DEFAULT_ENCODING;
  /**
   * Directory derived from the current properties file name; new printer files and the fallback
   * save names of the printers and main properties files are placed here.
   */
  protected String fBaseDirectory = "";
  /**
   * Properties returned by the server-information request; only "File.separator" is read from
   * them.
   */
  protected SvfProperties fServerInformation;
  /**
   * Static, so a separator reported by the server applies to every manager instance and to static
   * callers.
   */
  public static String fFileSeparator = "/";
  public static char fFileSeparatorChar = '/';
  /**
   * Each pair keeps the raw lines of a file, in file order, beside its parsed properties; the
   * lines are what gets written back on save.
   */
  protected UrlVector fVfReportCommonPropertiesLines;
  protected UrlVector fVfReportPropertiesEncodeLines;
  protected SvfProperties fVfReportCommonProperties;
  protected SvfProperties fVfReportPropertiesEncode;
  /**
   * These two point at whichever pair was loaded last, either the common pair or the
   * browser-language pair.
   */
  protected UrlVector fVfReportPropertiesLines;
  protected SvfProperties fVfReportProperties;
  /**
   * Entries are KeyValue pairs of printer name to file name; setupDefaultPrinter moves the
   * "defaultprinter" entry out into fDefaultPrinter.
   */
  protected SvfVector fPrintersVector;
  protected String fDefaultPrinter = "";
  protected SvfVector fDefaultsVector;
  /**
   * Maps the source value of each loaded defaults file to its NodeProperty; setupDefaultsNodes
   * fills it and getLinesWithDefault looks printers up in it.
   */
  protected Properties fDefaultsIndex;
  /**
   * Gets one DefaultPDL, holding the description and the node, for every defaults node that
   * setupDefaultsNodes creates.
   */
  protected Vector fDefaultPDLVector = new Vector();

  protected SvfConfApplet fApplet;
  protected String fCodeBase;

  protected RootPanel fRootPanel;
  protected IndexTree fIndexTree;
  protected RootNode fIndexTreeRootNode;
  protected IndexTreeNode fIndexTreeEnvironsNode;
  protected PrintersNode fIndexTreePrintersNode;
  protected IndexTreeNode fIndexTreeDefaultsNode;
  protected UsersNode fIndexTreeUsersNode;
  protected IndexTreeNode fBarcodeNode;
  protected IndexTreeNode fLinkFieldNode;
  protected IndexTreeNode fEnvValueNode;
  protected IndexTreeNode fDebugNode;
  protected RightRootPanel fRightRootPanel;
  protected FunctionParent fFunctionParent;
  protected Color fTableColor;
  /**
   * Set when missing keys were filled from a defaults template during loading, so that the
   * filled-in values can be saved even before the user edits anything.
   */
  protected boolean fDirtyOnInit = false;
  /**
   * Global unsaved-changes flag; setDirty mirrors it onto the root panel's OK button.
   */
  protected boolean fDirty = false;
  protected ResourceBase fResourceBase;
  /**
   * File names queued by addRemoveFileName and deletePrinter; removeFiles empties the list at
   * commit time.
   */
  protected Vector fRemoveFileList;
  /**
   * Hidden defaults and hidden printers are kept here as both the list entries and the tree nodes.
   * The tree no longer shows them, but commitPrintersNode still writes out the hidden printer
   * entries.
   */
  protected Vector fHiddenPDLsVector = new Vector();
  protected Vector fHiddenPDLsNodes = new Vector();
  protected Vector fHiddenPRNsVector = new Vector();
  protected Vector fHiddenPRNsNodes = new Vector();
  protected boolean fUseLogin = false;
  /**
   * Marks that the applet is still in its initialisation phase; it is read through isNowInit.
   */
  protected boolean fInit = false;

  /**
   * @memo	コンストラクタ
   */
  public ManagerObject() {
    // Creates a manager with no applet; getCodeBase and the URL builders dereference fApplet, so
    // the server-facing methods need an applet.
    this( null ) ;
  }

  /**
   * @memo	コンストラクタ
   */
  public ManagerObject( SvfConfApplet ap ) {
    fApplet = ap ;
    // Resource anchor that getImageIcon uses to resolve icon paths through its class.
    fResourceBase = new ResourceBase();
    fRemoveFileList = new Vector();
  }

  public void setUseLogin( boolean f ) {
    fUseLogin = f;
  }

  public boolean getUseLogin() {
    return fUseLogin;
  }

  public void addRemoveFileName( String fn ) {
    // Null or empty names are skipped, so removeFiles never sends a request with an empty name.
    if ( !AppletUtils.isEmptyString( fn ) ) {
      fRemoveFileList.addElement( fn );
    }
  }

  public void setInitFlag() {
    setInitFlag( true );
  }

  public void setInitFlag( boolean f ) {
    fInit = f;
  }

  public boolean isNowInit() {
    return fInit;
  }

  public void setDirtyOnInit() {
    setDirtyOnInit( true );
  }

  public void setDirtyOnInit( boolean f ) {
    fDirtyOnInit = f;
  }

  public boolean isDirtyOnInit() {
    return fDirtyOnInit;
  }

  public void setDirty() {
    setDirty( true );
  }

  public void setDirty( boolean f ) {
    fDirty = f;

    // The instanceof test is false while fRootPanel is null, so the flag can be set before the
    // root panel exists; only the button update is skipped.
    if( fRootPanel instanceof RootPanel ) {
      RootPanel p = (RootPanel)fRootPanel;
      p.enableOkButton( f );
    }
  }

  public boolean isDirty() {
    return fDirty;
  }

  /**
   * ImageIconを取得
   */
  public ImageIcon getImageIcon( String s ) {
    ImageIcon r = null;

    // Class.getResource resolves a path without a leading "/" relative to the package of
    // ResourceBase, and an absolute path from the classpath root.
    r = new ImageIcon( fResourceBase.getClass().getResource( s ) );

    return r;
  }

  public void setVfReportDirectory( String s ) {
    fVfReportDirectory = s;
  }

  public String getVfReportDirectory() {
    return fVfReportDirectory;
  }

  public void setVfReportEncoding( String s ) {
    fVfReportEncoding = s;
  }

  public String getVfReportEncoding() {
    return fVfReportEncoding;
  }

  public void setTableColor( Color c ) {
    setTableColor( c, false ) ;
  }

  public void setTableColor( Color c, boolean commit ) {
    fTableColor = c ;

    if( commit ) {
      // Packs the colour as 24-bit RGB: red 0x12, green 0x34 and blue 0x56 give 0x123456, which is
      // stored as the decimal "1193046", and setupProperties reads that back with Color.decode.
      int col = c.getRed()<<16 | c.getGreen()<<8 | c.getBlue();
      // setVfReportProperties ensures the key exists in the browser-language properties and
      // returns them; the value is then stored there and flagged dirty so that commitEnvironsNode
      // saves it.
      setVfReportProperties( "Applet.TableColor" ).setProperty( "Applet.TableColor", Integer.toString( col ) );
      getVfReportProperties().setDirty();
      setDirty();
    }
  }

  public Color getTableColor() {
    return fTableColor ;
  }

  public FunctionParent getFunctionParent() {
    return fFunctionParent;
  }

  public void setFunctionParent( FunctionParent p ) {
    fFunctionParent = p;
  }

  public RightRootPanel getRightRootPanel() {
    return fRightRootPanel;
  }

  public void setRightRootPanel( RightRootPanel p ) {
    fRightRootPanel = p;
  }

  public void setIndexTreeRootNode( RootNode n ) {
    fIndexTreeRootNode = n;
  }

  public RootNode getIndexTreeRootNode() {
    return fIndexTreeRootNode;
  }

  public void setIndexTreeEnvironsNode( IndexTreeNode n ) {
    fIndexTreeEnvironsNode = n;
  }

  public IndexTreeNode getIndexTreeEnvironsNode() {
    return fIndexTreeEnvironsNode;
  }

  public void setIndexTreePrintersNode( PrintersNode n ) {
    fIndexTreePrintersNode = n;
  }

  public IndexTreeNode getIndexTreePrintersNode() {
    return fIndexTreePrintersNode;
  }

  public void setIndexTreeDefaultsNode( IndexTreeNode n ) {
    fIndexTreeDefaultsNode = n;
  }

  public IndexTreeNode getIndexTreeDefaultsNode() {
    return fIndexTreeDefaultsNode;
  }

  public void setIndexTreeUsersNode( UsersNode n ) {
    fIndexTreeUsersNode = n;
  }

  public IndexTreeNode getIndexTreeUsersNode() {
    return fIndexTreeUsersNode;
  }

  public void setBarcodeNode( IndexTreeNode n ) {
    fBarcodeNode = n;
  }

  public IndexTreeNode getBarcodeNode() {
    return fBarcodeNode;
  }

  public void setLinkFieldNode( IndexTreeNode n ) {
    fLinkFieldNode = n;
  }

  public IndexTreeNode getLinkFieldNode() {
    return fLinkFieldNode;
  }

  public void setEnvValueNode( IndexTreeNode n ) {
    fEnvValueNode = n;
  }

  public IndexTreeNode getEnvValueNode() {
    return fEnvValueNode;
  }

  public void setDebugNode( IndexTreeNode n ) {
    fDebugNode = n;
  }

  public IndexTreeNode getDebugNode() {
    return fDebugNode;
  }

  public IndexTree getIndexTree() {
    return fIndexTree ;
  }

  public void setIndexTree( IndexTree t ) {
    fIndexTree = t ;
  }

  public RootPanel getRootPanel() {
    return fRootPanel ;
  }

  public void setRootPanel( RootPanel p ) {
    fRootPanel = p ;
  }

  public SvfConfApplet getApplet() {
    return fApplet ;
  }

  public String getCodeBase() {
    // Computed on first use and cached; every URL builder in this class starts from this value.
    if ( AppletUtils.isEmptyString( fCodeBase ) ) {
      fCodeBase = fApplet.getCodeBase().toString();

      //DEBUGがtrueの場合は、動作をデバッグ用に強制変更
      String s = fApplet.getParameter( "debug", "" );
      // Only the exact text "true", in any case, switches to the fixed debug base.
      if ( (s != null) && (s.length() > 0) && s.equalsIgnoreCase("true") ) {
        fCodeBase = "http://localhost:44080/SvfConfApplet/" ;
      }

      //最後の"/"以降の文字列を切り取る
      int sep = fCodeBase.lastIndexOf( "/" );
      if ( sep > 0 ) {
        fCodeBase = fCodeBase.substring( 0, sep + 1 );
      }

      //最後の文字列が"/"でない場合は付け足す
      if ( !fCodeBase.endsWith( "/" ) ) {
        fCodeBase = fCodeBase + "/";
      }
    }

    return fCodeBase ;
  }

  public Vector getDefaultPDLVector() {
    return fDefaultPDLVector ;
  }

  /**
   * Returns true only if some vfreport properties object exists by the end. That object may also
   * have been set earlier by setVfreportCommonProperties, even when the browser-language file
   * fails to load here.
   */
  public boolean setupProperties() {
    boolean r = false ;

    // getServerInformation returns true in every case, so this branch always runs; it only updates
    // the file separator when the server answers.
    if ( getServerInformation() ) {
      if ( setVfreportProperties() ) {
        /**
         * tablecolor（テーブル色）
         */
        String s = getVfReportProperties( "Applet.TableColor" ).getProperty( "Applet.TableColor", "" ) ;
        if ( !s.equals( "" ) ) {
          fTableColor = Color.decode( s );
        }

        // The server reports the full path of the loaded file in the "filename" response key; its
        // directory becomes the base for every later printer and defaults URL.
        s = SimpleURLDecoder.decode( fVfReportProperties.getResponseKeyValue( "filename" ) );

        fVfReportDirectory = AppletUtils.extractFilePath( s );

        setVfReportEncoding( fVfReportProperties.getEncoding() );

        // An empty reported encoding falls back to ISO-8859-1, so the lists below always decode
        // with some charset.
        if ( fVfReportEncoding.equals( "" ) ) {
          setVfReportEncoding( DEFAULT_ENCODING ) ;
        }

        // The directory is encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset, and the file name is appended unencoded.
        String url = getCodeBase() + URL_READPROPERTIES
          + URLEncoder.encode( fVfReportDirectory ) + PRINTERS_PROPERTIES;

        fPrintersVector = AppletUtils.urlToSvfVector( url, fVfReportEncoding );

        url = getCodeBase() + URL_READPROPERTIES
          + URLEncoder.encode( fVfReportDirectory ) + DEFAULTS_PROPERTIES;

        fDefaultsVector = AppletUtils.urlToSvfVector( url, fVfReportEncoding );

        // Sorting happens before the nodes are built, so the printer and defaults tree children
        // are added in the comparator's order of the list entries.
        Collections.sort( fPrintersVector, new StringComparator() ) ;
        Collections.sort( fDefaultsVector, new StringComparator() ) ;

        // These fixed nodes build their editors only now, after the properties they display have
        // been loaded.
        fBarcodeNode.setupFunctionComponent() ;
        fLinkFieldNode.setupFunctionComponent() ;
        fEnvValueNode.setupFunctionComponent() ;
        fDebugNode.setupFunctionComponent() ;

        // Defaults must come first, because setupPrintersNodes merges each printer with the
        // template stored in fDefaultsIndex. Hidden defaults are removed only afterwards, so they
        // still act as templates.
        setupDefaultsNodes() ;
        setupPrintersNodes() ;
        hideDefaultsNodes() ;

        if ( fVfReportProperties instanceof SvfProperties ) {
          fBaseDirectory = AppletUtils.extractFilePath(
            SimpleURLDecoder.decode(
            fVfReportProperties.getResponseKeyValue( "filename" ) ) );
        }

        fRootPanel.setCurrentProperties(
          SimpleURLDecoder.decode( fVfReportProperties.getResponseKeyValue( "filename" ) ) );
      }

      // An empty browser code is treated as English when choosing the language combo entry.
      String lang = fBrowserEncode.equals("") ? "en" : fBrowserEncode;
      RootNode rn = ( RootNode ) getIndexTreeRootNode();

      rn.fSvfVersionLabel.setText( " SVF Ver  : " + getSvfVertion() );
      rn.fVersionLabel.setText( " Config Ver  : " + VersionInformation.getVersionString() );

      setInitCmbLang( lang ) ;

      if( fVfReportProperties != null ) {
        r = true ;
      }
    }

    return r ;
  }

  /**
   * Loads the common properties file from the applet's current directory and makes it the current
   * pair; any exception is printed and gives false.
   */
  protected boolean setVfreportCommonProperties() {

    boolean ret = false;
    try {
      fVfReportCommonPropertiesLines = AppletUtils.urlToUrlVector(
        getVfReportCommonPropertiesUrl(), true );
      fVfReportCommonProperties = AppletUtils.urlVectorToSvfProperties(
        fVfReportCommonPropertiesLines );
      fVfReportPropertiesLines = fVfReportCommonPropertiesLines;
      fVfReportProperties = fVfReportCommonProperties;
      ret = true;
    } catch ( Exception e ) {
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * Loads "vfreport.properties" plus the browser suffix. It becomes the current pair only when the
   * server reports jobresult "ok"; otherwise the previous current pair stays, although the Encode
   * fields still hold whatever was read.
   */
  protected boolean setVfreportProperties() {

    boolean lineFlag = false;
    boolean ret = false;
    try {
      //browserの言語設定ににより使うプロパティを変更
      if ( fBrowserEncode instanceof String ) {
        fVfReportPropertiesEncodeLines = AppletUtils.urlToUrlVector(
          getVfReportPropertiesEncodeUrl(), true );
        fVfReportPropertiesEncode = AppletUtils.urlVectorToSvfProperties(
          fVfReportPropertiesEncodeLines );
        if ( ( fVfReportPropertiesEncodeLines instanceof UrlVector )
          && fVfReportPropertiesEncodeLines.getJobResult().equalsIgnoreCase( "ok" ) ) {
          lineFlag = true;
          ret = true;
        }
        //設定ファイルが存在しない場合は中断（初期化フェーズで実行）
        if ( lineFlag ) {
          lineFlag = false;
          fVfReportPropertiesLines = fVfReportPropertiesEncodeLines;
          fVfReportProperties = fVfReportPropertiesEncode;
        }
      }
    } catch ( Exception e ) {
      e.printStackTrace();
    }

    return ret;
  }

  //初期セットアップ
  protected void setInitCmbLang( String lang ) {

    // Null or empty input keeps "Japanese"; any other unknown code falls to "English".
    boolean flag = false ;
    String name = "Japanese" ;
    if ( ( lang != null ) && ( lang.length() > 0 ) ) {
      if ( lang.startsWith("ja") ) {
        name = "Japanese";
      } else if ( lang.startsWith("zh_CN") ) {
        name = "Simplified Chinese";
      } else if ( lang.startsWith("zh_TW") ) {
        name = "Traditional Chinese";
      } else if ( lang.startsWith("zh") ) {
        name = "Simplified Chinese";
      } else if ( lang.startsWith("de") ) {
        name = "German";
      } else if ( lang.startsWith("fr") ) {
        name = "Western Europe";
      } else if ( lang.startsWith("th") ) {
        name = "Thai";
      } else if ( lang.startsWith("cs") ) {
        name = "Czech";
      } else if ( lang.startsWith("es") ) {
        name = "Spanish";
      } else if ( lang.startsWith("ko") ) {
        name = "Korean";
      } else if ( lang.startsWith("en") ) {
        name = "English";
      } else {
        name = "English";
      }
    }

    // First checks whether the chosen name is among the applet's language entries at all, ignoring
    // case.
    for ( int i = 0; i < fApplet.fLangData.length; i++) {
      if ( name.equalsIgnoreCase( fApplet.fLangData[i] ) ) {
        flag = true ;
        break ;
      }
    }

    // Fills the combo with every language entry and selects the matching one. Items are appended,
    // so each further call adds the whole list again.
    for ( int i = 0; i < fApplet.fLangData.length; i++) {
      fRightRootPanel.fCmbLang.addItem( fApplet.fLangData[i] ) ;
      if ( name.equalsIgnoreCase( fApplet.fLangData[i] ) ) {
        fRightRootPanel.fCmbLang.setSelectedItem( name ) ;
      }
    }
    // Without a matching language entry the tree and root panel are disabled and OK is turned off
    // before the message is shown.
    if ( !flag ) {
      // Browser Languageセットアップに失敗
      fIndexTree.disable() ;
      getRootPanel().disable() ;
      getRootPanel().enableOkButton( false ) ;
      String message = AppletUtils.getMessage( "ManagerObject.2" );
      messageBox( message + AppletUtils.getMessage( "ManagerObject.3" ), JOptionPane.INFORMATION_MESSAGE );
    }
  }

  protected boolean getServerInformation() {
    // Reads the server's properties; when a non-empty "File.separator" comes back, its first
    // character becomes the shared separator char.
    fServerInformation = AppletUtils.urlToSvfProperties( getServerInformationUrl() );
    if ( fServerInformation instanceof SvfProperties ) {
      String s = fServerInformation.getProperty( "File.separator", "" );
      if ( s.length() > 0 ) {
        fFileSeparator = s ;
        fFileSeparatorChar = fFileSeparator.charAt( 0 ) ;
      }
    }

    return true ;
  }

  /**
   * プリンタノードのセットアップ
   */
  protected void setupPrintersNodes() {
    // プロパティからデフォルトプリンタを設定
    setupDefaultPrinter();

    // setupDefaultPrinter runs first, so the "defaultprinter" entry is taken out of the list and
    // does not become a printer node.
    int n = fPrintersVector.size() ;
    // A one-element array lets getLinesWithDefault report back that it filled in missing keys for
    // this printer; it is reset for each entry.
    boolean[] dirty = new boolean[1] ;

    for ( int i = 0; i < n; i++ ) {
      //	setting lines for each PDL and each encoding
      dirty[0] = false ;

      Object o = fPrintersVector.elementAt(i);
      if (o instanceof KeyValue) {
        KeyValue kv = (KeyValue )o;
        String chkv = kv.getValue().trim();
        // Entries whose file name contains ".PREVIEW.properties" get no node but stay in the list,
        // so they are still written back on save.
        if ( !isPreview( chkv ) ) {

          // Reads the printer's own properties file by the name stored in the list, without adding
          // the browser suffix.
          SvfProperties print  = AppletUtils.urlToSvfProperties(getPdlPropertiesUrl( chkv ), false );
          if ( print instanceof SvfProperties ) {
            // Returns null when no defaults file has the same source as this printer, in which
            // case the printer gets no node.
            UrlVector lines = getLinesWithDefault( print, dirty ) ;

            if( lines instanceof UrlVector ) {
              SvfVector  pvec  = AppletUtils.urlVectorToSvfVector( lines, getVfReportEncoding() ) ;
              SvfProperties ui = null;

              String uis = pvec.getUITableName();

              // uitableがブラウザエンコードの拡張子のみの場合は対象外
              if( !uis.equalsIgnoreCase( fBrowserEncodeExtension ) && !AppletUtils.isEmptyString( uis ) ) {
                ui = AppletUtils.urlToSvfProperties( getUITableUrl( uis ), true );
                IndexTreeNode node = new FunctionNode( this, kv.getKey() );
                node.setNodeClass( IndexTreeNode.NODECLASS_PRINTERNODE );
                fIndexTreePrintersNode.add( node );
                NodeProperty np = new NodeProperty( lines, pvec, ui );
                node.setNodeProperty( np );
                node.setupFunctionComponent();

                // A hidden printer is added and set up first, then detached. It is kept in the
                // hidden lists so that commitPrintersNode can still write its entry.
                if ( node.hideUnderPrinters() ) {
                  fHiddenPRNsNodes.addElement( node );
                  fHiddenPRNsVector.addElement( o ) ;

                  fIndexTreePrintersNode.remove( node ) ;
                } else if( dirty[0] ) {
                  node.setDirty();
                }
              }
            }
          }
        }
      }
    }

    // Hidden entries are removed only after the loop, because removing them inside it would shift
    // the indexes the loop is walking.
    n = fHiddenPRNsVector.size() ;
    for ( int i = 0; i < n; i++ ) {
      fPrintersVector.removeElement( fHiddenPRNsVector.elementAt( i ) ) ;
    }
  }

  /**
   * Builds a printer's lines by walking the defaults template with the same source and filling in
   * the printer's own values. For example, template "pdl=A" becomes the printer's PDL. A template
   * "adjustx=0" whose key the printer lacks stays "adjustx=0" and is also set in the printer's
   * properties, marked dirty, with f[0] raised.
   */
  protected UrlVector getLinesWithDefault( SvfProperties prop , boolean[] f ) {
    UrlVector r =  null ;

    Object o = fDefaultsIndex.get( prop.getSource() ) ;
    if ( o instanceof NodeProperty ) {
      NodeProperty np = (NodeProperty ) o ;

      r = np.getSettingLines() ;
      if ( r instanceof UrlVector ) {
        // The key=value rewrites below are applied to the instance returned by newInstance, not to
        // the lines held in the defaults NodeProperty.
        r = r.newInstance() ;

        int n = r.size() ;
        for ( int i = 0; i < n; i++ ) {
          String s = ( String ) r.elementAt( i ) ;
          // Blank lines, "#" or ";" comments and lines without "=" are kept exactly as they are in
          // the template.
          if ( !s.equals( "" ) && !s.startsWith( "#" ) && !s.startsWith( ";" ) ) {
            int p = s.indexOf( "=" ) ;
            if ( p >= 0 ) {
              // The key is not trimmed, so "a = 1" yields the key "a " and the value lookup uses
              // that exact text.
              String key = s.substring( 0, p );
              String val;

              if ( key.equalsIgnoreCase( "encoding" ) ) {
                val = prop.getEncoding();
              } else if ( key.equalsIgnoreCase( "pdl" ) ) {
                val = prop.getPDL();
              } else if ( key.equalsIgnoreCase( "source" ) ) {
                val = prop.getSource();
              } else if ( key.equalsIgnoreCase( "uitable" ) ) {
                val = prop.getUITableName();
              } else if ( key.equalsIgnoreCase( "description" ) ) {
                val = prop.getDescription();
              } else {
                val = prop.getProperty( key ) ;
                if( !(val instanceof String) ) {
                  // 未設定のキーはデフォルト値で補い、初期化時dirty状態にする
                  val = s.substring( p + 1 );
                  prop.setProperty( key, val ) ;
                  prop.setDirty();
                  setDirtyOnInit();
                  f[0] = true ;
                }
              }

              s = key + "=" + val ;
              r.setElementAt( s, i ) ;
            }
          }
        }

        // The printer's response is attached, so its "filename" is what later saves write to.
        r.setResponse( prop.getResponse() ) ;
      }
    }
    return r ;
  }

  /**
   * for setupPrintersNodes()
   */
  protected void setupDefaultPrinter() {
    // Takes the first "defaultprinter" entry, matched ignoring case, and removes it. Returning
    // right after the removal avoids walking the shifted indexes; any later duplicate stays as an
    // ordinary entry.
    int n = fPrintersVector.size() ;
    for ( int i = 0; i < n; i++ ) {
      Object o = fPrintersVector.elementAt( i ) ;
      if ( o instanceof KeyValue ) {
        KeyValue kv = ( KeyValue ) o;
        if ( kv.getKey().equalsIgnoreCase( "defaultprinter" ) ) {
          fDefaultPrinter = kv.getValue() ;

          fPrintersVector.removeElementAt( i );
          return ;
        }
      }
    }
  }

  /**
   * デフォルトノードのセットアップ
   */
  protected void setupDefaultsNodes() {
    // Builds one node for every non-preview defaults entry whose file, named by the value plus the
    // browser suffix, the server reports as "ok". With value "vfreport.x.properties" and suffix
    // ".ja", the file read is "vfreport.x.properties.ja".
    int n = fDefaultsVector.size() ;
    // The index is recreated on every call, so only defaults loaded by the latest call can serve
    // as printer templates.
    fDefaultsIndex = new Properties();

    for ( int i = 0; i < n; i++ ) {
      Object o = fDefaultsVector.elementAt( i );
      if (o instanceof KeyValue) {
        KeyValue kv = (KeyValue )o;
        boolean lineFlag = false;
        if ( !isPreview( kv.getValue().trim() ) ) {
          UrlVector lines = AppletUtils.urlToUrlVector(
            getPdlPropertiesUrl( kv.getValue().trim() + fBrowserEncodeExtension ), false ) ;
          if ( lines instanceof UrlVector && lines.getJobResult().equalsIgnoreCase( "ok" ) ) {
            lineFlag = true;
          }

          if ( lineFlag ) {
            IndexTreeNode node = new FunctionNode( this, kv.getKey() );
            node.setNodeClass( IndexTreeNode.NODECLASS_DEFAULTNODE );
            fIndexTreeDefaultsNode.add( node );

            SvfVector  pvec  = AppletUtils.urlVectorToSvfVector( lines, getVfReportEncoding() ) ;

            if( pvec instanceof SvfVector ) {
              // A non-empty description in the file replaces the list key as the node title.
              String s = ((SvfVector)pvec).getDescription() ;
              if( !AppletUtils.isEmptyString( s ) ) {
                node.setTitle( s ) ;
              }
            }

            SvfProperties ui = null;
            String uis = pvec.getUITableName();

            // uitableがブラウザエンコードの拡張子のみの場合は対象外
            if ( !uis.equalsIgnoreCase( fBrowserEncodeExtension ) && !AppletUtils.isEmptyString( uis ) ) {
              ui = AppletUtils.urlToSvfProperties( getUITableUrl( uis ), true );
            }

            NodeProperty np = new NodeProperty( lines, pvec, ui );
            node.setNodeProperty( np );
            node.setupFunctionComponent();
            // Hidden defaults stay in the tree for now and are detached later by
            // hideDefaultsNodes, after setupPrintersNodes has used them as templates.
            if ( node.hideUnderPDLs() ) {
              fHiddenPDLsNodes.addElement( node );
              fHiddenPDLsVector.addElement( o ) ;
            }

            fDefaultPDLVector.addElement( new DefaultPDL( pvec.getDescription() , node ) ) ;
            // Keyed by the file's source value; a later file with the same source replaces the
            // earlier one as template.
            fDefaultsIndex.put( pvec.getSource(), np );
          }
        }
      }
    }

    // Called once, after every defaults node and DefaultPDL entry has been added.
    fIndexTreePrintersNode.setupPDLList() ;
  }

  /**
   * Detaches each hidden defaults node from its current parent and drops its entry from
   * fDefaultsVector. The hidden lists are not cleared, so a second call repeats the same removals.
   */
  protected void hideDefaultsNodes() {
    int n = fHiddenPDLsNodes.size() ;

    for ( int i = 0; i < n; i++ ) {
      Object o = fHiddenPDLsNodes.elementAt( i );
      if ( o instanceof MutableTreeNode ) {
        MutableTreeNode node = ( MutableTreeNode ) o ;

        o = node.getParent();
        if ( o instanceof MutableTreeNode ) {
          MutableTreeNode parent = ( MutableTreeNode ) o;

          parent.remove( node );
        }
      }
    }

    n = fHiddenPDLsVector.size();
    for ( int i = 0; i < n; i++ ) {
      fDefaultsVector.removeElement( fHiddenPDLsVector.elementAt( i ) );
    }
  }

  /**
   * Asks the server for the accepted language. Reading a header field makes URLConnection send the
   * request. The result is "" unless jobresult is "OK", and it can be null if "OK" comes without
   * an "acceptlang" header. The "svfver" header is stored whatever the jobresult.
   */
  public String setupAcceptLang( String l, String ul ) {
    String ret = "";
    String al = getAcceptLangUrl( l, ul );

    try {
      URL url = new URL( al );
      URLConnection uc = url.openConnection();
      uc.setDoOutput( true );

      String jr = uc.getHeaderField( "jobresult" );
      if ( jr instanceof String) {
        if ( jr.equalsIgnoreCase("OK") ) {
          ret = uc.getHeaderField( "acceptlang" );
        }
      }

      //SVFバージョンセットアップ
      setSvfVersion( uc.getHeaderField( "svfver" ) );
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret ;
  }

  public String getAcceptLangUrl(String lang, String usingLang) {
    String r = "";
    r += getCodeBase();
    r += URL_ACCEPT_LANG;
    r += "&";
    r += "lang=" + SimpleURLEncoder.encode( lang );
    r += "&";
    r += "using=" + SimpleURLEncoder.encode( usingLang );
    return r;
  }

  public void setupLoginPhase() {
    // The server's yes/no answer, as interpreted by AppletUtils.urlToBoolean, decides whether
    // login is required.
    fUseLogin = AppletUtils.urlToBoolean( getUseLoginUrl() ) ;
  }

  public String getUseLoginUrl() {
    String r = "";
    r += getCodeBase();
    r += URL_USELOGIN;
    return r;
  }

  /**
   * Both values are URL-encoded and passed as the "un" and "pw" query parameters.
   */
  public String getLoginUrl( String un, String pw ) {
    String r = "";
    r += getCodeBase();
    r += URL_LOGIN;
    r += "&";
    r += "un=" + SimpleURLEncoder.encode( un );
    r += "&";
    r += "pw=" + SimpleURLEncoder.encode( pw );
    return r;
  }

  public String getAddUserUrl( String un, String pw ) {
    String r = "";
    r += getCodeBase();
    r += URL_ADDUSER;
    r += "&";
    r += "un=" + SimpleURLEncoder.encode( un );
    r += "&";
    r += "pw=" + SimpleURLEncoder.encode( pw );
    return r;
  }

  public String getRemoveUserUrl( String un ) {
    String r = "";
    r += getCodeBase();
    r += URL_REMOVEUSER;
    r += "&";
    r += "un=" + SimpleURLEncoder.encode( un );
    return r;
  }

  public String getListUserUrl() {
    String r = "";
    r += getCodeBase();
    r += URL_LISTUSER;
    return r;
  }

  public String getServerInformationUrl() {
    String r = "" ;
    r += getCodeBase() ;
    r += URL_SERVERINFO ;
    return r ;
  }

  /** カレントディレクトリの "vfreport.common.properties" */
  public String getVfReportCommonPropertiesUrl() {
    String r = "" ;
    r += getCodeBase() ;
    r += URL_READPROPERTIES ;
    r += SimpleURLEncoder.encode( fApplet.getCurrentVfReportDirectory() ) ;
    r += COMMON_PROPERTIES ;
    return r ;
  }

  /**
   * Same as getVfReportPropertiesUrl plus the browser suffix, for example
   * ".../vfreport.properties.ja".
   */
  public String getVfReportPropertiesEncodeUrl() {
    String r = "" ;
    r += getCodeBase() ;
    r += URL_READPROPERTIES ;
    r += SimpleURLEncoder.encode( fApplet.getCurrentVfReportDirectory() ) ;
    r += MAIN_PROPERTIES;
    r += fBrowserEncodeExtension;
    return r ;
  }

  /** カレントディレクトリの "vfreport.properties" */
  public String getVfReportPropertiesUrl() {
    String r = "" ;
    r += getCodeBase() ;
    r += URL_READPROPERTIES ;
    r += SimpleURLEncoder.encode( fApplet.getCurrentVfReportDirectory() ) ;
    r += MAIN_PROPERTIES ;
    return r ;
  }

  /**
   * The directory goes through URLEncoder and the file name through SimpleURLEncoder;
   * getUITableUrl builds the same URL.
   */
  public String getPdlPropertiesUrl( String s ) {
    String r = getCodeBase()
      + URL_READPROPERTIES
      + URLEncoder.encode( fVfReportDirectory )
      + SimpleURLEncoder.encode( s ) ;
    return r ;
  }

  public String getUITableUrl( String s ) {
    String r = getCodeBase()
      + URL_READPROPERTIES
      + URLEncoder.encode( fVfReportDirectory )
      + SimpleURLEncoder.encode( s ) ;
    return r ;
  }

  public String getFontListUrl() {
    String r = getCodeBase()
      + URL_FONTLIST ;
    return r ;
  }

  public SvfProperties getVfReportProperties() {
  	return fVfReportProperties ;
  }

  /**
   * キーを含むカレントプロパティ（優先）か
   * 共通プロパティを取得する
   */
  public SvfProperties getVfReportProperties( String k ) {
    SvfProperties vfComm = fVfReportCommonProperties;
    SvfProperties vfEnc = fVfReportPropertiesEncode;

    SvfProperties retPrp = vfComm;
    if ( vfComm == null ) {
      retPrp = vfEnc;
    }

    try {
      if ( vfEnc.containsKey( k ) ) {
        retPrp = vfEnc;
      }
    }
    catch( Exception e ) {
    }

    return retPrp ;
  }

  /**
   * カレントプロパティの中にキーをセットする
   */
  public SvfProperties setVfReportProperties( String k ) {
    SvfProperties vfEnc = fVfReportPropertiesEncode;

    SvfProperties retPrp = vfEnc;

    try {
      if ( vfEnc.containsKey( k ) ) {
        retPrp = vfEnc;
      } else {
        vfEnc.setResponseKeyValue( k, "" );
      }
    }
    catch( Exception e ) {
    }

    return retPrp ;
  }

  /**
   * Beeps, then shows the text in a black label at FONTSIZE, with the applet as parent and t as
   * the JOptionPane message type.
   */
  public void messageBox( String s, int t ) {
    JLabel label = new JLabel( s ) ;

    AppletUtils.setSizedFont( label, FONTSIZE);
    label.setForeground( Color.black );

    Toolkit.getDefaultToolkit().beep() ;
    JOptionPane.showMessageDialog(
      fApplet,
      label ,
      SvfConfApplet.MSGBOXTITLE,
      t
    );
  }

  /**
   * The buttons are labelled in Japanese when the browser code starts with "ja", and in English
   * otherwise. The return value is the index of the pressed button: 0 for the first, 1 for the
   * second, or JOptionPane.CLOSED_OPTION when the dialog is closed.
   */
  public int questionBox( String s, int t ) {
    JLabel label = new JLabel( s ) ;
    String[][] option = {{"はい","いいえ"},{"Yes","No"}};
    int i = 1;
    if ( getBrowserEncode().startsWith( "ja" ) ) {
      i = 0;
    }

    AppletUtils.setSizedFont( label, FONTSIZE);
    label.setForeground( Color.black );

    Toolkit.getDefaultToolkit().beep() ;
    return JOptionPane.showOptionDialog(
      fApplet,
      label ,
      SvfConfApplet.MSGBOXTITLE,
      t,
      JOptionPane.QUESTION_MESSAGE,
      null,
      option[i],
      null
    );
  }

  /**
   * 調整値 adjustx=0, adjusty=0 でプリンタを追加する
   */
  public boolean addPrinter( String name, IndexTreeNode def ) {
    return addPrinter( name, def, (double)0,(double)0 );
  }

  /**
   * Creates a printer by cloning the lines, setting table and uitable of the defaults node def. It
   * returns false when the name clashes with an existing printer or the cloned lines or table are
   * null.
   */
  public boolean addPrinter( String name, IndexTreeNode def, double ax, double ay ) {
    boolean r = false ;

    if ( isUniquePrinterName( name ) ) {
      IndexTreeNode node = new FunctionNode( this, name );
      node.setNodeClass( IndexTreeNode.NODECLASS_PRINTERNODE );
      // The new node starts dirty, so the next commit writes its properties file.
      node.setDirty();

      UrlVector lines = def.getNodeProperty().getSettingLines().newInstance() ;
      if ( lines instanceof UrlVector ) {
        SvfVector pvec = def.getNodeProperty().getSettingTable().newInstance() ;
        if ( pvec instanceof SvfVector ) {
          /**
           * replace white-space to underscore
           */
          String fn = name.replace( ' ', '_' ).replace( '?', '_' ).replace( '*', '_' ) ;
          fn += "." + def.getNodeProperty().getSettingTable().getPDL() + ".properties" + fBrowserEncodeExtension ;

          fn = SVFFILENAMEPREFIX + fn;
          fn = AppletUtils.createFileName( fBaseDirectory, fn ) ;

          // The stored file name is where commitIndexTreeNode later saves this node's lines.
          pvec.setResponseKeyValue( "filename", SimpleURLEncoder.encode( fn ) ) ;
          setAdjustXY( pvec, ax, ay ) ;

          // The uitable is shared only if it is null; otherwise newInstance is called on it for
          // the new node.
          SvfProperties ui = def.getNodeProperty().getUITable();
          if ( ui instanceof SvfProperties ) {
            // def の uitable を複製
            ui = ui.newInstance() ;
          }

          NodeProperty np = new NodeProperty( lines, pvec, ui );
          node.setNodeProperty( np );
          node.setupFunctionComponent();

          // Marks the printers list itself as changed, so commitPrintersNode rewrites it with the
          // new entry.
          fIndexTreePrintersNode.setDirty() ;

          // 名前順の位置に挿入
          int ip = getNewPrinterNodePosition( node ) ;
          KeyValue kv = new KeyValue( name, AppletUtils.extractFileName( fn ) );
          fPrintersVector.insertElementAt( kv, ip );

          fIndexTreePrintersNode.insert( node, ip ) ;

          // When this is the only printer in the list, it becomes the default printer.
          if ( fPrintersVector.size() == 1 ) {
            fDefaultPrinter = name ;
          }

          fIndexTree.rebuildNode( fIndexTreePrintersNode ) ;

          r = true ;
        }
      }
    }

    return r ;
  }

  /**
   * Writes both offsets with FPCOUNT decimals. Existing adjustx and adjusty entries are updated in
   * place, matched ignoring case, and missing ones are appended at the end of the table.
   */
  protected void setAdjustXY( Vector v , double x, double y ) {
    int n = v.size() ;

    String sx = AppletUtils.formatDouble( x, FPCOUNT ) ;
    String sy = AppletUtils.formatDouble( y, FPCOUNT ) ;

    // adjustx, adjusty が無い場合は末尾に追加
    boolean bx = false, by = false ;
    for ( int i = 0; i < n; i++ ) {
      Object o = v.elementAt( i ) ;
      if ( o instanceof KeyValue ) {
        KeyValue kv = ( KeyValue ) o ;
        String k = kv.getKey().toLowerCase() ;

        if ( k.equalsIgnoreCase( "adjustx" ) ) {
          kv.setValue( sx );
          bx = true ;
        } else if ( k.equalsIgnoreCase( "adjusty" ) ) {
          kv.setValue( sy );
          by = true ;
        }
      }
    }

    if( !bx ) {
      v.addElement( new KeyValue( "adjustx", sx ) ) ;
    }

    if( !by ) {
      v.addElement( new KeyValue( "adjusty", sy ) ) ;
    }

  }

  /**
   * Returns the index of the first child whose title sorts after the new title, ignoring case, or
   * the child count to append. With children "Alpha" and "Gamma", a new "beta" gets index 1.
   */
  protected int getNewPrinterNodePosition( IndexTreeNode c ) {
    int r = fIndexTreePrintersNode.getChildCount() ;
    int n = r ;
    String cs = c.toString() ;

    for ( int i = 0; i < n; i++ ) {
      String s = fIndexTreePrintersNode.getChildAt( i ).toString() ;
      if( cs.compareToIgnoreCase( s ) < 0 ) {
        r = i;
        break ;
      }
    }

    return r;
  }

  /**
   * Queued files are removed first, whatever happens next. Because of &&, the environment
   * properties are saved only if the whole tree committed.
   */
  public boolean commitDirties() {
    boolean r = false ;

    removeFiles();

    if ( commitIndexTreeNode( fIndexTree.getRootNode() ) && commitEnvironsNode() ) {
      r = true ;
    }

    return r ;
  }

  /**
   * Sends one remove request per queued name, newest first, and drops each name from the list
   * after its request whether or not the server answered "OK".
   */
  protected void removeFiles() {
    String jr = "ng";
    int n = fRemoveFileList.size() ;
    // Walking backwards keeps the remaining indexes valid while removeElementAt shrinks the list.
    for ( int i = n - 1; i >= 0; i-- ) {
      String fn = ( String ) fRemoveFileList.elementAt( i ) ;

      try {
        URL url = new URL( getCodeBase() + URL_REMOVEFILE + SimpleURLEncoder.encode( fn ) );
        URLConnection uc = url.openConnection();

        jr = uc.getHeaderField( "jobresult" );
        if ( !(jr instanceof String) ) {
          //JobResult未記述時はngとして処理
          jr = "ng";
        }
      } catch ( Exception e ) {
        e.printStackTrace();
        jr = "ng";
      }

      fRemoveFileList.removeElementAt( i ) ;
    }
  }

  /**
   * Depth-first save of dirty nodes. The flag is cleared before saving and set again on failure,
   * so a failed node stays dirty for a retry. The environs subtree is left to commitEnvironsNode,
   * and the walk stops at the first child that fails.
   */
  protected boolean commitIndexTreeNode( IndexTreeNode p ) {
    boolean r = true ;
    boolean checkChildren = true ;

    // The children of the environs node are skipped here as well, because checkChildren is
    // cleared.
    if ( p.getNodeClass().equals( IndexTreeNode.NODECLASS_ENVIRONSNODE ) ) {
      //Environsノードの処理はcommitEnvironsにまかせる
      checkChildren = false ;
    } else if ( p instanceof PrintersNode ) {
      if ( p.isDirty() ) {
        p.setDirty( false ) ;

        if ( !commitPrintersNode() ) {
          p.setDirty() ;
          r = false ;
        }
      }
    } else if ( p.isDirty() ) {
      p.setDirty( false ) ;

      NodeProperty np = p.getNodeProperty() ;
      if ( np instanceof NodeProperty ) {
        // The node first commits its edits into its setting lines, and those lines are what gets
        // sent.
        np.commitSettingLines() ;

        UrlVector uv = np.getSettingLines() ;
        if ( uv instanceof UrlVector ) {
          SvfVector sv = np.getSettingTable() ;
          if ( sv instanceof SvfVector ) {
            String fn = "" ;

            fn = SimpleURLDecoder.decode( sv.getResponseKeyValue( "filename" ) ) ;

            // vfreport.properties は settingtable からは保存しない
            if( !AppletUtils.isEmptyString( fn ) && fn.toLowerCase().indexOf( MAIN_PROPERTIES ) < 0 ) {
              if ( !commitProperties( fn, uv, sv.getEncoding() ) ) {
                  p.setDirty() ;
                  r = false ;
              }
            }
          }
        }
      }
    }

    if ( r && checkChildren ) {
			int n = p.getChildCount();

			for ( int i = 0; i < n; i++ ) {
				IndexTreeNode c = (IndexTreeNode)p.getChildAt(i);
				if ( !commitIndexTreeNode(c) ) {
          r = false;
          return r;
				}
			}
    }

    return r;
  }

  /**
   * Joins every String element with "\n", converts the text to bytes in enc, and sends it as the
   * request body. It returns true only when the server's jobresult header is "OK". If conversion
   * gives null, the request is still made but without a body.
   */
  protected boolean commitProperties(String fn, UrlVector uv, String enc) {
    boolean r = false;
    String v = "";
    int n = uv.size();

    for ( int i = 0; i < n; i++ ) {
      Object o = uv.elementAt( i );
      if ( o instanceof String ) {
        String s = (String)o;
        v += s;
        v += "\n";
      }
    }

    try {
      byte[] content = ConvertEncodeData(v, enc);

      String us = "";
      us += getCodeBase();
      us += URL_SAVEPROPERTIES;
      us += SimpleURLEncoder.encode( fn );
      us += "&encoding=";
      us += enc;

      URL url = new URL(us);
      URLConnection uc = url.openConnection();
      // setDoOutput must be set before getOutputStream; the request is sent when the header is
      // read afterwards.
      uc.setDoOutput( true );

      if ( content != null ) {
        OutputStream os = uc.getOutputStream();
        os.write( content );
        os.close();
      }

      //JobResultに従いエラーハンドリング
      String jr = uc.getHeaderField( "jobresult" );
      if ( jr instanceof String ) {
        if( jr.equalsIgnoreCase( "OK" ) ) {
          r = true;
        }
      }
    } catch ( Exception e ) {
      e.printStackTrace();
    }

    return r;
  }

  /**
   * Rebuilds the printers list file: an "encoding=" line, then "defaultprinter=" when any visible
   * or hidden entry exists, then a blank line. Visible entries follow, then hidden ones, one
   * "name=file" per line.
   */
  protected boolean commitPrintersNode() {
    boolean r = false;
    String v = "";
    int n = fPrintersVector.size();
    int m = fHiddenPRNsVector.size();

    v += "encoding=" + fPrintersVector.getEncoding();
    v += "\n";

    //読み込んだPrintersに値があるか
    if ( ( n + m ) > 0 ) {
      v += "defaultprinter=" + fDefaultPrinter;
      v += "\n";
    }
    v += "\n";

    for ( int i = 0; i < n; i++ ) {
      Object o = fPrintersVector.elementAt(i);
      if ( o instanceof KeyValue ) {
        KeyValue kv = ( KeyValue ) o ;

        if ( !( kv.getKey().toLowerCase().startsWith( "encoding=" ) )
          && !( kv.getKey().toLowerCase().startsWith( "defaultprinter=" ) ) ) {
          v += kv.getKey() + "=" + kv.getValue() ;
          v += "\n";
        }
      }
    }

    for ( int i = 0; i < m; i++ ) {
      Object o = fHiddenPRNsVector.elementAt(i);
      if ( o instanceof KeyValue ) {
        KeyValue kv = ( KeyValue ) o ;

        if ( !( kv.getKey().toLowerCase().startsWith( "encoding=" ) )
          && !( kv.getKey().toLowerCase().startsWith( "defaultprinter=" ) ) ) {
          v += kv.getKey() + "=" + kv.getValue() ;
          v += "\n";
        }
      }
    }


    try {
      //vfvector Savetarget filename
      String fn = "";
      fn = SimpleURLDecoder.decode( fPrintersVector.getResponseKeyValue( "filename" ) ) ;
      // When the list carries no file name from the server, the file is saved as the printers
      // properties name in the base directory.
      if( AppletUtils.isEmptyString( fn ) ) {
        fn = AppletUtils.createFileName( fBaseDirectory, PRINTERS_PROPERTIES ) ;
      }

      byte[] content = ConvertEncodeData(v, fPrintersVector.getEncoding() );

      String us = "";
      us += getCodeBase();
      us += URL_SAVEPROPERTIES;
      us += SimpleURLEncoder.encode( fn );
      us += "&encoding=" + fPrintersVector.getEncoding();

      URL url = new URL( us );
      URLConnection uc = url.openConnection() ;
      uc.setDoOutput( true ) ;
      if ( content != null ) {
        OutputStream os = uc.getOutputStream() ;
        os.write( content ) ;
        os.close() ;
      }

      String jr = uc.getHeaderField( "jobresult" ) ;

      //JobResultがokの場合
      if ( ( jr instanceof String ) ) {
        if( jr.equalsIgnoreCase( "OK" ) ) {
          r = true ;
        }
      }
    } catch ( Exception e ) {
      e.printStackTrace();
    }

    return r;
  }

  /**
   * Runs only when the current properties are flagged dirty. It saves the browser-language pair
   * and, if that succeeds, clears the dirty flag of every direct child of the environs node.
   */
  protected boolean commitEnvironsNode() {
    boolean r = true;
    String v = "";
    if ( fVfReportProperties.isDirty() ) {
      r = false;
      r = commitEnvironsNodeDualProperties( fVfReportPropertiesEncode,
        fVfReportPropertiesEncodeLines, MAIN_PROPERTIES );
      if ( !r ) {
        // A failed save keeps the nodes dirty and OK enabled, as for a printer, so the user can retry.
        setDirty() ;
        return r ;
      }
      int n = fVfReportPropertiesLines.size();

      for ( int i = 0; i < n; i++ ) {
        v += (String)fVfReportPropertiesLines.elementAt( i );
        v += "\n";
      }

      try {
        // The flags are cleared only after the save returned true, so a failed save leaves them
        // set for another try.
        n = fIndexTreeEnvironsNode.getChildCount();

        for ( int i = 0; i < n; i++ ) {
          TreeNode tn = fIndexTreeEnvironsNode.getChildAt( i ) ;
          if ( tn instanceof IndexTreeNode ) {
            IndexTreeNode in = ( IndexTreeNode ) tn;
            in.setDirty( false ) ;
          }
        }
      } catch ( Exception e ) {
        e.printStackTrace();
      }
    }

    return r;
  }

  /**
   * Saves one properties file: fVRProp and fVfRPropLines are passed to
   * AppletUtils.svfPropertiesToUrlVector before the lines are joined with "\n". The file name
   * falls back to propName in the base directory, and only a jobresult of "OK" counts as success.
   */
  protected boolean commitEnvironsNodeDualProperties( SvfProperties fVRProp, UrlVector fVfRPropLines, String propName ) {
    boolean r = true;
    String v = "";
    r = false;

    AppletUtils.svfPropertiesToUrlVector( fVRProp, fVfRPropLines );

    int n = fVfRPropLines.size();
    for (int i = 0; i < n; i++)
    {
      v += (String)fVfRPropLines.elementAt( i );
      v += "\n";
    }

    try {
      String fn = "";
      fn = SimpleURLDecoder.decode(
        fVRProp.getResponseKeyValue( "filename" ) ) ;
      if ( AppletUtils.isEmptyString( fn ) ) {
        fn = AppletUtils.createFileName( fBaseDirectory, propName ) ;
      }

      byte[] content = ConvertEncodeData(v,
        fVRProp.getEncoding() );

      String us = "";
      us += getCodeBase();
      us += URL_SAVEPROPERTIES;
      us += SimpleURLEncoder.encode( fn );
      us += "&encoding=" + fVRProp.getEncoding();

      URL url = new URL( us );
      URLConnection uc = url.openConnection() ;
      uc.setDoOutput( true ) ;
      if (content != null) {
        OutputStream os = uc.getOutputStream() ;
        os.write( content ) ;
        os.close() ;
      }

      String jr = uc.getHeaderField("jobresult") ;
      //JobResultがokの場合
      if ((jr instanceof String) ) {
        if( jr.equalsIgnoreCase( "OK" ) ) {
          r = true ;
        }
      }

  } catch (Exception e) {
      e.printStackTrace();
    }

    return r;
  }

  /**
   * Removes the printer whose name matches exactly and whose file suffix equals the browser
   * suffix. For example, value "vfreport.A.P1.properties.ja" gives ".ja", which matches under
   * Japanese. The file is queued for deletion at commit, and the list entry and tree child are
   * removed.
   */
  public void deletePrinter( String s ) {
    boolean f = false;
    int n = fPrintersVector.size() ;
    String enc = getBrowserEncodeExtension();
    String pro_enc = "";

    for ( int i = 0; i < n; i++ ) {
      Object o = fPrintersVector.elementAt( i ) ;

      if ( o instanceof KeyValue ) {
        KeyValue kv = ( KeyValue ) o;
        int w;
        String x;

        // Takes the text from the last "." of the file name; ".properties" itself is not taken as
        // a language suffix, so pro_enc keeps its previous value then.
        if ( (w = kv.getValue().lastIndexOf('.') ) != -1 &&
          (x = kv.getValue().substring(w) ) != "" &&
          x.compareTo(".properties") != 0 ) {
          pro_enc = x;
        }

        if ( kv.getKey().equals( s ) && pro_enc.compareTo(enc)==0) {
          fRemoveFileList.addElement( fBaseDirectory + kv.getValue() );
          fPrintersVector.removeElementAt( i ) ;

          int j = fIndexTreePrintersNode.getChildCount() ;
          for ( int k = 0; k < j; k++ ) {
            if ( fIndexTreePrintersNode.getChildAt( k ).toString().equals( s ) ) {
              fIndexTreePrintersNode.remove( k ) ;
              fIndexTreePrintersNode.setDirty();
              break ;
            }
          }

          if ( s.equalsIgnoreCase( fDefaultPrinter ) ) {
            f = true ;
          }

          break ;
        }
      }
    }

    // If the deleted printer was the default, the first remaining entry becomes the default, or ""
    // when the list is empty.
    if ( f ) {
      fDefaultPrinter = "" ;
      n = fPrintersVector.size() ;

      if ( n > 0 ) {
        Object o = fPrintersVector.elementAt( 0 ) ;
        if ( o instanceof KeyValue ) {
          KeyValue kv = ( KeyValue ) o;

          fDefaultPrinter = kv.getKey() ;
        }
      }
    }

    fIndexTree.rebuildNode( fIndexTreePrintersNode ) ;
  }

  /**
   * Renames a printer and rewrites its file name around the first two dots. Value
   * "vfreport.Old.P1.properties.ja" with new title "New One" becomes
   * "vfreport.New_One.P1.properties.ja". Returns that name, the unchanged value when it has no
   * dot, or "" when the old title is not found.
   */
  public String setPrinterTreeTitle( String ot, String nt ) {
    String  r = "" ;

    int n = fPrintersVector.size() ;
    for ( int i = 0; i < n; i++ ) {
      Object o = fPrintersVector.elementAt( i ) ;
      if ( o instanceof KeyValue ) {
        KeyValue kv = ( KeyValue ) o;

        if ( kv.getKey().equals( ot ) ) {
          kv.setKey( nt ) ;

          r = kv.getValue() ;
          int p = r.indexOf( "." ) ;
          if ( p >= 0 ) {
            String f1 = r.substring( 0, p + 1 ) ;
            String f2 = r.substring( p + 1 ) ;
            p = f2.indexOf( "." ) ;
            if ( p >= 0 ) {
              f2 = f2.substring( p ) ;
            }

             /**
              * replace white-space to underscore
             */
            r = f1 + nt.replace( ' ', '_' ).replace( '?', '_' ).replace( '*', '_' ) + f2 ;

            kv.setValue( r ) ;
          }

          fIndexTreePrintersNode.setDirty();
          break ;
        }
      }
    }

    return r;
  }

  /**
   * Ignores case and treats spaces as underscores, so "My Printer" clashes with an existing
   * "my_printer" as well as with "MY PRINTER".
   */
  public boolean isUniquePrinterName( String s ) {
    boolean r = true ;
    int n = fPrintersVector.size() ;
    for ( int i = 0; i < n; i++ ) {
      Object o = fPrintersVector.elementAt( i ) ;
      if ( o instanceof KeyValue ) {
        KeyValue kv = ( KeyValue ) o;
        if ( kv.getKey().equalsIgnoreCase( s ) ) {
          r = false ;
          break;
        }

        /** to avoid 2 printernode with same value */
        String buf = kv.getKey().replace( ' ', '_' ) ;
        if ( buf.equalsIgnoreCase( s.replace( ' ', '_' ) ) ) {
          r = false ;
          break;
        }
      }
    }
    return r ;
  }

  public String getBaseDirectory() {
    return fBaseDirectory;
  }

  /**
   * Shows the node's own file name in the root panel. A node without a setting table or file name
   * falls back to the vfreport properties file name.
   */
  public void setCurrentProperties( IndexTreeNode n ) {
    boolean f = false ;
    NodeProperty np = n.getNodeProperty();

    if ( np instanceof NodeProperty ) {
      SvfVector vec = np.getSettingTable();
      if ( vec instanceof SvfVector ) {
        String s = "";

        s = SimpleURLDecoder.decode( vec.getResponseKeyValue( "filename" ) ) ;

        if ( !s.equals( "" ) ) {
          setCurrentProperties( s );

          f = true ;
        } else {
          SvfProperties sp = fVfReportProperties ;
          if ( sp instanceof SvfProperties ) {
            /********************************************************
             * ファイル名が空の場合は vfreport.properties のファイル名を設定
             *******************************************************/
            setCurrentProperties( SimpleURLDecoder.decode( sp.getResponseKeyValue( "filename" ) ) ) ;

            f = true ;
          }
        }
      }
    }

    if ( !f ) {
      setCurrentProperties( SimpleURLDecoder.decode( fVfReportProperties.getResponseKeyValue( "filename" ) ) ) ;
    }
  }

  public void setCurrentProperties( String s ) {
    if ( fRootPanel instanceof RootPanel ) {
      fRootPanel.setCurrentProperties( s );
    }
  }

  public String getCurrentProperties() {
    String r = "";

    if ( fRootPanel instanceof RootPanel ) {
      r = fRootPanel.getCurrentProperties();
    }
    return r;
  }

  /**
   * True only when every FunctionNode child of the printers node reports that it can commit; an
   * empty printers node gives true.
   */
  public boolean canCommitPrinters() {
    boolean r = true ;
    FunctionNode func = null ;
    int n = fIndexTreePrintersNode.getChildCount() ;
    for ( int i = 0; i < n; i++ ) {
      IndexTreeNode node = ( IndexTreeNode ) fIndexTreePrintersNode.getChildAt( i ) ;
      if ( node instanceof FunctionNode ) {
        func = ( FunctionNode ) node ;

        if ( !func.canCommit() ) {
          r = false;
          break;
        }
      }
    }

    return r ;
  }

  public void setDefaultPrinter( IndexTreeNode node ) {
    setDefaultPrinter( node.getTitle() ) ;
  }

  /**
   * Marking the printers node dirty makes the next commit rewrite the list with the new
   * "defaultprinter" line.
   */
  public void setDefaultPrinter( String s ) {
    fDefaultPrinter = s ;
    fIndexTreePrintersNode.setDirty() ;
    getIndexTree().rebuildNode( fIndexTreePrintersNode ) ;
  }

  public String getDefaultPrinter() {
    return fDefaultPrinter ;
  }

  /**
   * 入力中のフィールドでの値を保存するために、フォーカスをもう一回読み込む
   */
  public void stopEditing() {
    // Walks the whole tree so every node ends its edit and keeps the value typed into the field
    // that still has focus.
    stopEditing( fIndexTreeRootNode ) ;
  }

  protected void stopEditing( IndexTreeNode node ) {
    node.stopEditing() ;

    int c = node.getChildCount() ;
    for ( int i = 0; i < c; i++ ) {
      TreeNode t = node.getChildAt( i ) ;

      if ( t instanceof IndexTreeNode ) {
        IndexTreeNode it = ( IndexTreeNode ) t ;
        stopEditing( it ) ;
      }
    }
  }

  /**
   * Normalises a locale string: "zh_HK" becomes "zh_CN", "de_AT" becomes "de_DE" and "ja_JP"
   * becomes "ja". Unlisted codes such as "pt_BR" become "", which also clears the suffix.
   */
  protected void setBrowserEncode( String s ) {
    if ( s.startsWith( "zh_CN" ) ) {
      s = "zh_CN" ;
    } else if ( s.startsWith( "zh_TW" ) ) {
      s = "zh_TW" ;
    } else if ( s.startsWith( "zh" ) ) {
      s = "zh_CN" ;
    } else if ( s.startsWith( "ja" ) ) {
      s = "ja" ;
    } else if ( s.startsWith( "de" ) ) {
      s = "de_DE" ;
    } else if ( s.startsWith( "es" ) ) {
      s = "es_ES" ;
    } else if ( s.startsWith( "th" ) ) {
      s = "th_TH" ;
    } else if ( s.startsWith( "cs" ) ) {
      s = "cs_CZ" ;
    } else if ( s.startsWith( "fr" ) ) {
      s = "fr_FR" ;
    } else if ( s.startsWith( "ko" ) ) {
      s = "ko" ;
    } else if ( s.startsWith( "en" ) ) {
      s = "en" ;
    } else {
      s = "" ;
    }

    fBrowserEncode = s ;
    // The static copy is what getBrowserLanguage and chackBrowserFont read, since those methods
    // are static.
    fBrowserEncodeSt = s ;

    if ( fBrowserEncode.equals( "" ) ) {
      fBrowserEncodeExtension = "" ;
    } else {
      fBrowserEncodeExtension = "." + fBrowserEncode ;
    }
  }

  protected String getBrowserEncode() {
    return fBrowserEncode ;
  }

  protected String getBrowserEncodeExtension() {
    return fBrowserEncodeExtension;
  }

  public String getSvfVertion() {
    return fSvfVersion;
  }

  /**
   * The first non-empty version is kept; a later call leaves it as it is.
   */
  public void setSvfVersion( String s ) { 
    String v = fSvfVersion;
    // 未設定の場合のみ渡された値を採用する
    if ( ( fSvfVersion == null || fSvfVersion.length() == 0 ) && s != null && s.length() > 0 ) {
      v = s;
    }
    fSvfVersion = v;
    // The kept version is also pushed to SvfConfApplet on every call, including when the value did
    // not change.
    SvfConfApplet.setSvfVersionString( fSvfVersion );
  }

  /**
   * Case-sensitive substring test; "a.PREVIEW.properties.ja" counts as preview, while
   * "a.preview.properties" does not.
   */
  private boolean isPreview(String v) {

    boolean ret = false;
    if ( !AppletUtils.isEmptyString(v.trim()) ) {
      int idx = v.trim().indexOf(".PREVIEW.properties");
      if ( idx > -1 ) {
          ret = true;
      }
    }

    return ret;
  
  }

  /**
   * String.getBytes throws UnsupportedEncodingException for an unknown charset name. SJIS is then
   * retried as MS932 and GB2312 as MS936, and any other name yields null. Callers then send their
   * save request without a body.
   */
  public static byte[] ConvertEncodeData(String data, String enc)
  {

    byte[] bData = (byte[]) null;

      try {
          //指定されたエンコード形式でバイト配列へ変換。
          bData = data.getBytes(enc);
      } catch (SecurityException e) {
      	//指定されたエンコード形式未サポートの場合
          if (enc.equalsIgnoreCase("SJIS")) {
          	bData = ConvertEncodeData(data, "MS932");
          }
          else if(enc.equalsIgnoreCase("GB2312")){
          	bData = ConvertEncodeData(data, "MS936");
          }
          //指定なしの場合等
          else {
          	bData = (byte[]) null;
          }
      } catch (Exception e) {
          if (enc.equalsIgnoreCase("SJIS")) {
          	bData = ConvertEncodeData(data, "MS932");
          }
          else if(enc.equalsIgnoreCase("GB2312")){
          	bData = ConvertEncodeData(data, "MS936");
          }
          else {
          	//指定なしの場合等
          	bData = (byte[]) null;
          }

      }
      return bData;
  }

  // フォント取得
  public static String getBrowserLanguage( Component c ) {

    String enc = fBrowserEncodeSt;
    String compFont = c.getFont().getFontName();

    if(enc.startsWith("zh_CN")) {
    }
    else if(enc.startsWith("zh_TW")) {
      //TW用
       if ( chackBrowserFont( compFont ) ) {
      } else {
            fBrowserFontSave = compFont;
            String font1 = "MingLiU";
            c.setFont( new Font( font1, Font.PLAIN, FONTSIZE ) );
            String font2 = c.getFont().getFontName();

            // When the logical name differs, the family name's UTF-8 bytes are compared with
            // fMingLiU: equal length and every byte equal adopt the family name; any other result
            // keeps the old name.
            if ( font1.compareTo( font2 ) != 0 ) {

                //フォント名が一致しなかった場合、
                // ファミリ名からバイト配列を作成し、対象フォントのバイト配列と比較
                try {
                    byte[] bfontData = c.getFont().getFamily().getBytes("UTF-8");
                    int i = 0;

                    if ( fMingLiU.length == bfontData.length ) {
                        while ( ( i < fMingLiU.length ) && ( fMingLiU[i] == bfontData[i] ) ) {
                            i++;
                        }
                    }

                    //バイト配列が一致した場合
                    if ( i == fMingLiU.length ) {
                        compFont = c.getFont().getFamily();
                    }

                } catch (Exception e) {
                    // 何もしない
                }
            }
            else {
                compFont = font2;
            }
        }
    }
    else if(enc.startsWith("zh")) {
    }
    else if(enc.startsWith("ja")) {
    }
    else if(enc.startsWith("de")) {
    }
    else if(enc.startsWith("es")) {
    }
    else if(enc.startsWith("th")) {
    }
    else if(enc.startsWith("cs")) {

        if ( chackBrowserFont( compFont ) ) {

        } else {
            fBrowserFontSave = compFont;
            String font1 = "Courier New";
            c.setFont( new Font( font1, Font.PLAIN, FONTSIZE ) );
            String font2 = c.getFont().getFontName();

            // For cs and fr a mismatching font name is checked once more against the family name,
            // with a plain string comparison.
            if(font1.compareTo(font2) != 0){

                font2 = c.getFont().getFamily();
                if(font1.compareTo(font2) == 0) {
                    compFont = font2;
                }
            } else {
                    compFont = font2;
            }
        }
    }
    else if(enc.startsWith("fr")) {

        if(chackBrowserFont( compFont ) ) {
        }
        else {
            fBrowserFontSave = compFont;
            String font1 = "Courier New";
            c.setFont( new Font( font1, Font.PLAIN, FONTSIZE ) );
            String font2 = c.getFont().getFontName();
            if(font1.compareTo(font2) != 0){
                font2 = c.getFont().getFamily();
                if(font1.compareTo(font2) == 0) {
                    compFont = font2;
                }
            } else {
                compFont = font2;
            }
        }
    }
    else if(enc.startsWith("ko")) {
       //KO用
       if( chackBrowserFont( compFont ) ) {

      } else {
          fBrowserFontSave = compFont;
          String font1 = "BatangChe";
          c.setFont( new Font( font1, Font.PLAIN,  FONTSIZE ) );
          String font2 = c.getFont().getFontName();

          // Same byte-by-byte family check as the zh_TW branch, this time against fBatangChe.
          if ( font1.compareTo(font2) != 0 ) {
                //フォント名が一致しなかった場合、
                // ファミリ名からバイト配列を作成し、対象フォントのバイト配列と比較
                try {
                    byte[] bfontData = c.getFont().getFamily().getBytes("UTF-8");
                    int i = 0;

                    if ( fBatangChe.length == bfontData.length ) {
                        while ( (i < fBatangChe.length) && ( fBatangChe[i] == bfontData[i]) ) {
                            i++;
                      }
                  }

                  //バイト配列が一致した場合
                  if ( i == fBatangChe.length ) {
                      compFont = c.getFont().getFamily();
                  }
                } catch (Exception e) {
                    // 何もしない
                }
            }
            else {
                compFont = font2;
            }

        }
    }
    else if(enc.startsWith("en")) {
    }
    return compFont;
  }

  //対象フォント存在チェック
  protected static boolean chackBrowserFont( String font ) {

    String enc = fBrowserEncodeSt;
    boolean sts = true;

    if ( font.equals("")) {

        sts = false;
    }
    else if(enc.startsWith("zh_TW")) {
        //TW用
        //対象フォント存在チェック
        if ( font.compareTo("MingLiU") != 0 ) {
            //フォント名が一致しない場合、バイト配列を作成し、対象フォントのバイト配列と比較
            try {
                int i = 0;
                byte[] bfontData = font.getBytes("UTF-8");

                // A length mismatch leaves i at 0, so the name is rejected unless the table itself
                // is empty.
                if ( fMingLiU.length == bfontData.length ) {
                    while (( i < fMingLiU.length ) && ( fMingLiU[i] == bfontData[i] )) {
                        i++;
                    }
                }

                //バイト配列が一致しない場合
                if (   i != fMingLiU.length ) {
                    sts = false;
                }

             } catch (Exception e) {
                 sts = false;
             }
         }
    }
    else if(enc.startsWith("cs")) {

        //対象フォント存在チェック
        if(font.compareTo("Courier New") != 0){

            sts = false;
           }
    }
    else if(enc.startsWith("fr")) {

        //対象フォント存在チェック
        if(font.compareTo("Courier New") != 0){

            sts = false;
           }
    }
    else if(enc.startsWith("ko")) {
        //対象フォント存在チェック
        if ( font.compareTo("BatangChe") != 0 ) {

            //フォント名が一致しない場合、バイト配列を作成し、対象フォントのバイト配列と比較
            try {
                int i = 0;
                byte[] bfontData = font.getBytes("UTF-8");

                if ( fBatangChe.length == bfontData.length ) {
                    while (( i < fBatangChe.length ) && ( fBatangChe[i] == bfontData[i] )) {
                        i++;
                    }
                }

                //バイト配列が一致しない場合
                if (   i != fBatangChe.length ) {
                    sts = false;
                }

            } catch (Exception e) {
                sts = false;
            }
        }
    }
    else {
        sts = false;
    }

    return sts;
  }
}
