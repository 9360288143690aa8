/*
 * Builds the Swing settings panel for debug logging and copies each user change straight into
 * named report properties held by the manager. setupFunctionComponent picks a four-row or two-row
 * layout from the static flag fUseLogServer. It then loads the saved values with
 * initComponentStatus and applies the enable rules through debugOnOff. Radio-button and text-field
 * listeners write Debug.Debug, Debug.UseLogServer, Debug.LogDir and Debug.LogServer, then mark
 * this node, the property set and the manager as changed. The listener methods use fields that
 * only make2Panel or make4Panel assign, so setupFunctionComponent must run before any of them.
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Settings node whose editor component is the panel built here; fManager and fFunctionComponent
 * are inherited from IndexTreeNode.
 */
public class DebugFunction extends IndexTreeNode
{
  //
  // Class variables
  /** デフォルトフォントサイズ */
  static public int FONTSIZE = 10;

  //
  // Instance variables
  /** メイン GUI */
  protected JPanel fBasePanel;

  /** デバッグラベル */
  protected JLabel fDebugLabel;
  /** デバッグON ラジオボタン */
  protected JRadioButton fDebugOnRadioButton;
  /** デバッグOFF ラジオボタン */
  protected JRadioButton fDebugOffRadioButton;

  /** 出力先選択ラベル */
  protected JLabel fOutputKindLabel;
  /** 出力先ラジオボタン(Server) */
  protected JRadioButton fOutputRadioButton1;
  /** 出力先ラジオボタン(Dir) */
  protected JRadioButton fOutputRadioButton2;

  /** 出力サーバラベル */
  protected JLabel fOutputServerLabel;
  /** 出力サーバフィールド */
  protected JTextField fOutputServer;

  /** ログ出力先ディレクトリラベル */
  protected JLabel fOutputDirLabel;
  /** ログ出力先ディレクトリフィールド */
  protected JTextField fOutputDirField;
  /** ログ出力先ディレクトリ参照ボタン */
  protected JButton fDirButton;

  /** 出力先デフォルトディレクトリ */
  protected String fCurDirectory = "";
  /** DEBUG LOG を出力先 server にするかどうかのフラグ */
  static public boolean fUseLogServer = false;

  //
  // Constructor, Initializer
  //

  public DebugFunction()
  {
    // Each shorter constructor delegates down the chain, defaulting the manager to null and the
    // title to an empty string.
    this(null);
  }

  public DebugFunction(ManagerObject mgr)
  {
    this(mgr, "");
  }

  public DebugFunction(ManagerObject mgr, String t)
  {
    this(mgr, t, null);
  }

  public DebugFunction(ManagerObject mgr, String t, Object obj)
  {
    // The superclass always receives null as its third argument, whatever obj holds.
    super(mgr, t, null, true);
  }

  //
  // Local methods
  //

  /**
   *  Function 設定用コンポーネント生成.
   *
   */
  public void setupFunctionComponent()
  {
    // Choosing the layout at build time means a later change to fUseLogServer has no effect until
    // the component is built again.
    if( fUseLogServer == true )
    {
      fFunctionComponent = make4Panel();
    }
    else
    {
      fFunctionComponent = make2Panel();
    }
    // Order matters: loading sets radio selections and field text, debugOnOff then applies the
    // enable rules and writes Debug.Debug back, and setDirty(false) comes last so the writes
    // raised while loading do not leave this node marked changed.
    initComponentStatus();
    debugOnOff();
    setDirty(false);
  }

  /**
   * 2つに分かれた setting入力コンポーネントを作成.
   */
  private JPanel make2Panel()
  {
    JPanel base = new JPanel(new BorderLayout());
    // Kept so doDialog can use it as the parent of the directory chooser.
    fBasePanel = base;

    base.setBorder(BorderFactory.createEtchedBorder());

    // Two rows hold only the debug switch (p1) and the directory row (p3). The output-kind panel
    // p2 and serverPanel are built but never placed, so enableComponents and initComponentStatus
    // still find non-null components.
    JPanel upper = new JPanel(new GridLayout(2, 1));
    JPanel center = new JPanel(new BorderLayout());

    TitledBorder tb = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            AppletUtils.getMessage("DebugFunction.1"));
    tb.setTitleColor(Color.blue);
    tb.setTitleFont(AppletUtils.createSizedFont(
      tb.getTitleFont(), FONTSIZE));
    upper.setBorder(tb);

    // デバッグ ON/OFF
    JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // ラベル
    fDebugLabel = new JLabel(
      AppletUtils.getMessage("DebugFunction.2"));
    AppletUtils.setSizedFont(fDebugLabel, FONTSIZE);
    fDebugLabel.setForeground(Color.black);

    // ラジオボタン
    fDebugOnRadioButton = new JRadioButton("ON");
    fDebugOffRadioButton = new JRadioButton("OFF");

    AppletUtils.setSizedFont(fDebugOnRadioButton, FONTSIZE);
    AppletUtils.setSizedFont(fDebugOffRadioButton, FONTSIZE);

    // A ButtonGroup makes ON and OFF mutually exclusive, so the debug row's listeners see exactly
    // one of them selected after a click.
    ButtonGroup bg = new ButtonGroup();
    bg.add(fDebugOnRadioButton);
    bg.add(fDebugOffRadioButton);

    p1.add(fDebugLabel);
    p1.add(fDebugOnRadioButton);
    p1.add(fDebugOffRadioButton);

    fDebugOnRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // デバッグON/OFF変更
        debugOnOff();
      }
    });
    fDebugOffRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // デバッグON/OFF変更
        debugOnOff();
      }
    });

    // 出力表示系のプロパティ
    JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // ラジオボタン用パネル
    JPanel p21 = new JPanel(new GridLayout(1, 2));
    fOutputKindLabel =
      new JLabel(AppletUtils.getMessage("DebugFunction.4"));
    fOutputRadioButton1 =
      new JRadioButton(AppletUtils.getMessage("DebugFunction.5"));
    fOutputRadioButton2 =
      new JRadioButton(AppletUtils.getMessage("DebugFunction.6"));

    AppletUtils.setSizedFont(fOutputKindLabel, FONTSIZE);
    AppletUtils.setSizedFont(fOutputRadioButton1, FONTSIZE);
    AppletUtils.setSizedFont(fOutputRadioButton2, FONTSIZE);

    fOutputKindLabel.setForeground(Color.black);
    bg = new ButtonGroup();
    bg.add(fOutputRadioButton1);
    bg.add(fOutputRadioButton2);

    p21.add(fOutputRadioButton1);
    p21.add(fOutputRadioButton2);

    fOutputRadioButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        outputRadioButtonClicked();
      }
    });
    fOutputRadioButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        outputRadioButtonClicked();
      }
    });

    p2.add(fOutputKindLabel);
    p2.add(p21);

    // ログ出力サーバ (表示はしないが状態管理のため生成する)
    JPanel serverPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // Every insert, remove or attribute change to the server text calls serverChanged, so the
    // property follows each keystroke.
    fOutputServer = new JTextField(24);
    fOutputServer.getDocument().addDocumentListener(
      new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        serverChanged();
      }
      public void insertUpdate(DocumentEvent e)
      {
        serverChanged();
      }
      public void removeUpdate(DocumentEvent e)
      {
        serverChanged();
      }
    });
    fOutputServerLabel =
      new JLabel(AppletUtils.getMessage("DebugFunction.3"));
    AppletUtils.setSizedFont(fOutputServerLabel, FONTSIZE);
    fOutputServerLabel.setForeground(Color.black);

    serverPanel.add(fOutputServerLabel);
    serverPanel.add(fOutputServer);

    // ログ出力ディレクトリ

    JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    fOutputDirLabel =
      new JLabel(AppletUtils.getMessage("DebugFunction.7"));
    AppletUtils.setSizedFont(fOutputDirLabel, FONTSIZE);
    fOutputDirLabel.setForeground(Color.black);
    fOutputDirField = new JTextField(24);
    AppletUtils.setSizedFont(fOutputDirField, FONTSIZE);
    // The folder icon is fetched through the manager, so fManager must be set before the panel is
    // built.
    fDirButton = new JButton(fManager.getImageIcon("folderOpen.jpg"));
    // With FONTSIZE at 10 the button's preferred size is 22 by 22 pixels.
    fDirButton.setPreferredSize(
      new Dimension(FONTSIZE + 12, FONTSIZE + 12));
    fDirButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doDialog();
      }
    });

    // Any edit to the directory text, whether typed or set by doDialog, goes through
    // pathTextChanged and is stored at once.
    fOutputDirField.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        pathTextChanged();
      }
      public void insertUpdate(DocumentEvent e)
      {
        pathTextChanged();
      }
      public void removeUpdate(DocumentEvent e)
      {
        pathTextChanged();
      }
    });

    p3.add(fOutputDirLabel);
    p3.add(fOutputDirField);
    p3.add(fDirButton);

    // パネルを追加
    p1.setBorder(BorderFactory.createEtchedBorder());
    p2.setBorder(BorderFactory.createEtchedBorder());
    serverPanel.setBorder(BorderFactory.createEtchedBorder());
    p3.setBorder(BorderFactory.createEtchedBorder());

    upper.add(p1);
    upper.add(p3);

    // BorderLayout.NORTH stretches the width and uses only the preferred height, so the width of 1
    // does not matter; 24 * 4 = 96 pixels gives 48 per row for two rows.
    upper.setPreferredSize(new Dimension(1, 24 * 4));

    base.add(upper, BorderLayout.NORTH);
    base.add(center, BorderLayout.CENTER);

    return base;
  }

  /**
   * 4つに分かれた setting入力コンポーネントを作成.
   */
  private JPanel make4Panel()
  {
    JPanel base = new JPanel(new BorderLayout());
    fBasePanel = base;

    base.setBorder(BorderFactory.createEtchedBorder());

    // Four rows in order: debug switch, output kind, log server and log directory.
    JPanel upper = new JPanel(new GridLayout(4, 1));
    JPanel center = new JPanel(new BorderLayout());

    TitledBorder tb = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            AppletUtils.getMessage("DebugFunction.1"));
    tb.setTitleColor(Color.blue);
    tb.setTitleFont(AppletUtils.createSizedFont(
      tb.getTitleFont(), FONTSIZE));
    upper.setBorder(tb);

    // デバッグ ON/OFF
    JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // ラベル
    fDebugLabel = new JLabel(
      AppletUtils.getMessage("DebugFunction.2"));
    AppletUtils.setSizedFont(fDebugLabel, FONTSIZE);
    fDebugLabel.setForeground(Color.black);

    // ラジオボタン
    fDebugOnRadioButton = new JRadioButton("ON");
    fDebugOffRadioButton = new JRadioButton("OFF");

    AppletUtils.setSizedFont(fDebugOnRadioButton, FONTSIZE);
    AppletUtils.setSizedFont(fDebugOffRadioButton, FONTSIZE);

    ButtonGroup bg = new ButtonGroup();
    bg.add(fDebugOnRadioButton);
    bg.add(fDebugOffRadioButton);

    p1.add(fDebugLabel);
    p1.add(fDebugOnRadioButton);
    p1.add(fDebugOffRadioButton);

    fDebugOnRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // デバッグON/OFF変更
        debugOnOff();
      }
    });
    fDebugOffRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // デバッグON/OFF変更
        debugOnOff();
      }
    });

    // 出力表示系のプロパティ
    JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // ラジオボタン用パネル
    JPanel p21 = new JPanel(new GridLayout(1, 2));
    fOutputKindLabel =
      new JLabel(AppletUtils.getMessage("DebugFunction.4"));
    fOutputRadioButton1 =
      new JRadioButton(AppletUtils.getMessage("DebugFunction.5"));
    fOutputRadioButton2 =
      new JRadioButton(AppletUtils.getMessage("DebugFunction.6"));

    AppletUtils.setSizedFont(fOutputKindLabel, FONTSIZE);
    AppletUtils.setSizedFont(fOutputRadioButton1, FONTSIZE);
    AppletUtils.setSizedFont(fOutputRadioButton2, FONTSIZE);

    fOutputKindLabel.setForeground(Color.black);
    bg = new ButtonGroup();
    bg.add(fOutputRadioButton1);
    bg.add(fOutputRadioButton2);

    p21.add(fOutputRadioButton1);
    p21.add(fOutputRadioButton2);

    fOutputRadioButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        outputRadioButtonClicked();
      }
    });
    fOutputRadioButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        outputRadioButtonClicked();
      }
    });

    p2.add(fOutputKindLabel);
    p2.add(p21);

    // ログ出力サーバ
    JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    fOutputServer = new JTextField(24);
    fOutputServer.getDocument().addDocumentListener(
      new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        serverChanged();
      }
      public void insertUpdate(DocumentEvent e)
      {
        serverChanged();
      }
      public void removeUpdate(DocumentEvent e)
      {
        serverChanged();
      }
    });
    fOutputServerLabel =
      new JLabel(AppletUtils.getMessage("DebugFunction.3"));
    AppletUtils.setSizedFont(fOutputServerLabel, FONTSIZE);
    fOutputServerLabel.setForeground(Color.black);

    p3.add(fOutputServerLabel);
    p3.add(fOutputServer);

    // ログ出力ディレクトリ

    JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    fOutputDirLabel =
      new JLabel(AppletUtils.getMessage("DebugFunction.7"));
    AppletUtils.setSizedFont(fOutputDirLabel, FONTSIZE);
    fOutputDirLabel.setForeground(Color.black);
    fOutputDirField = new JTextField(24);
    AppletUtils.setSizedFont(fOutputDirField, FONTSIZE);
    fDirButton = new JButton(fManager.getImageIcon("folderOpen.jpg"));
    fDirButton.setPreferredSize(
      new Dimension(FONTSIZE + 12, FONTSIZE + 12));
    fDirButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doDialog();
      }
    });

    fOutputDirField.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        pathTextChanged();
      }
      public void insertUpdate(DocumentEvent e)
      {
        pathTextChanged();
      }
      public void removeUpdate(DocumentEvent e)
      {
        pathTextChanged();
      }
    });

    p4.add(fOutputDirLabel);
    p4.add(fOutputDirField);
    p4.add(fDirButton);

    // パネルを追加
    p1.setBorder(BorderFactory.createEtchedBorder());
    p2.setBorder(BorderFactory.createEtchedBorder());
    p3.setBorder(BorderFactory.createEtchedBorder());
    p4.setBorder(BorderFactory.createEtchedBorder());

    upper.add(p1);
    upper.add(p2);
    upper.add(p3);
    upper.add(p4);

    // 24 * 8 = 192 pixels, the same 48 per row as the two-row layout.
    upper.setPreferredSize(new Dimension(1, 24 * 8));

    base.add(upper, BorderLayout.NORTH);
    base.add(center, BorderLayout.CENTER);

    return base;
  }

  /**
   *   デバックのON OFFを変更.
   */
  protected void debugOnOff()
  {
    // Writes "ON" only when the ON button is selected; any other state, including neither button
    // selected, is stored as "OFF" and disables the output settings.
    String v = "OFF";
    if (fDebugOnRadioButton.isSelected())
    {
      enableComponents(true);
      v = "ON";
    }
    else
    {
      enableComponents(false);
    }
    // プロパティを設定
    fManager.setVfReportProperties("Debug.Debug").setProperty("Debug.Debug", v);
    // Runs after every debug click and once during setup, which is why setup clears the dirty flag
    // afterwards.
    setDirty();
  }

  /**
   * コンポーネント有効化/無効化.
   */
  protected void enableComponents(boolean f)
  {
    fOutputKindLabel.setEnabled(f);
    fOutputRadioButton1.setEnabled(f);
    fOutputRadioButton2.setEnabled(f);
    // When debug is on, exactly one destination row is enabled. Example: with the server button
    // selected, the server field is enabled and the directory field and button are disabled. If
    // the server button is not selected, the directory row is enabled instead.
    if (f)
    {
      if (fOutputRadioButton1.isSelected())
      {
        fOutputServerLabel.setEnabled(true);
        fOutputServer.setEnabled(true);
        fOutputDirLabel.setEnabled(false);
        fOutputDirField.setEnabled(false);
        fDirButton.setEnabled(false);
      }
      else
      {
        fOutputServerLabel.setEnabled(false);
        fOutputServer.setEnabled(false);
        fOutputDirLabel.setEnabled(true);
        fOutputDirField.setEnabled(true);
        fDirButton.setEnabled(true);
      }
    }
    else
    {
      // When debug is off, both destination rows are disabled whatever output choice is stored.
      fOutputServerLabel.setEnabled(f);
      fOutputServer.setEnabled(f);
      fOutputDirLabel.setEnabled(f);
      fOutputDirField.setEnabled(f);
      fDirButton.setEnabled(f);
    }
  }

  protected void outputRadioButtonClicked()
  {
    // "True" unless the directory button is selected; the button listeners run after a click has
    // settled the group, so one of the two is selected.
    String v = "True";
    if (fOutputRadioButton2.isSelected())
    {
      v = "False";
    }
    // プロパティを設定
    fManager.setVfReportProperties("Debug.UseLogServer").
      setProperty("Debug.UseLogServer", v);
    // The directory is rewritten here too, so Debug.LogDir holds the current field text whenever
    // the output kind changes.
    fManager.setVfReportProperties("Debug.LogDir").
      setProperty("Debug.LogDir", fOutputDirField.getText());
    // Reapplies the enable rules so the newly chosen destination row becomes editable, but only
    // while debug is on.
    enableComponents(fDebugOnRadioButton.isSelected());
    setDirty();
  }

  /**
   * Stores the whole field text on each change; an empty field is stored as an empty string.
   */
  protected void pathTextChanged()
  {
    // プロパティを設定
    fManager.setVfReportProperties("Debug.LogDir").
      setProperty("Debug.LogDir", fOutputDirField.getText());
    setDirty();
  }

  protected void serverChanged()
  {
    // プロパティを設定
    fManager.setVfReportProperties("Debug.LogServer").
      setProperty("Debug.LogServer", fOutputServer.getText());
    setDirty();
  }

  protected void initComponentStatus()
  {
    SvfProperties vfr = fManager.getVfReportProperties();
    // vfr is already declared as SvfProperties, so this test only fails when the manager returns
    // null, and then nothing is loaded.
    if (vfr instanceof SvfProperties)
    {
      vfr = fManager.getVfReportProperties("Debug.Debug");
      String v = vfr.getProperty("Debug.Debug", "");
      // Only "on", in any letter case, selects ON; a missing property (default "") or any other
      // value selects OFF.
      if (v.equalsIgnoreCase("on"))
      {
        fDebugOnRadioButton.setSelected(true);
      }
      else
      {
        fDebugOffRadioButton.setSelected(true);
      }

      vfr = fManager.getVfReportProperties("Debug.UseLogServer");
      v = vfr.getProperty("Debug.UseLogServer", "");
      // In the two-row layout the stored Debug.UseLogServer value is ignored and the directory
      // button is always selected. setSelected does not fire action listeners, so
      // Debug.UseLogServer is not written back here.
      if (fUseLogServer == true)
      {
        if (v.equalsIgnoreCase("true"))
        {
          fOutputRadioButton1.setSelected(true);
        }
        else
        {
          fOutputRadioButton2.setSelected(true);
        }
      }
      else
      {
        fOutputRadioButton2.setSelected(true);
      }

      // These enable calls are temporary: setup calls debugOnOff right after, which sets the final
      // enable state. Each setText fires the document listeners, which write the same value back
      // and mark the node changed.
      fOutputServer.setEnabled(true);
      vfr = fManager.getVfReportProperties("Debug.LogServer");
      fOutputServer.setText(vfr.getProperty("Debug.LogServer", ""));
      fOutputDirField.setEnabled(true);
      vfr = fManager.getVfReportProperties("Debug.LogDir");
      fOutputDirField.setText(vfr.getProperty("Debug.LogDir", ""));
      fDirButton.setEnabled(true);
    }
  }

  protected void doDialog()
  {
    // The dialog is created with fBasePanel as its parent, so a panel must already have been
    // built.
    DirChooseDialog dlg = new DirChooseDialog(fManager, fBasePanel, true);
    dlg.doDialog(fCurDirectory);
    // On cancel both the field and the remembered start directory stay unchanged. On OK, setText
    // triggers pathTextChanged, which stores the new Debug.LogDir.
    if (dlg.isOk())
    {
      // Remembered so the next dialog opens where the previous one ended; it starts as an empty
      // string.
      fCurDirectory = dlg.getCurDirectory();
      fOutputDirField.setText(dlg.getResult());
    }
  }

  /**
   * 変更有りをセット
   */
  public void setDirty()
  {
    // Marks the change at three levels (this node, the report property set and the manager), so
    // any of them reports unsaved edits.
    super.setDirty();
    // 設定ファイルを変更しておく
    fManager.getVfReportProperties().setDirty();
    fManager.setDirty();
  }

  /**
   * 編集終了.
   */
  public void stopEditing(){}
}
