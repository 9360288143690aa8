/*
 * Swing dialog for browsing directories on the server and picking a file from them. Each listing
 * is fetched with an HTTP request to the manager's code base (proc=filelist, parentdir or
 * volumelist) and shown as "file:" or "directory:" entries with icons. The read-only
 * current-directory field is the shared state: navigation code writes it, then calls setListItem,
 * which sends it to the server. Callers construct the dialog, may call setEditable or
 * setRequiredFileName, then call doDialog, and afterwards read isOk and getResult or
 * getCurDirectory from the two text fields. In required mode the file name is fixed, and OK is
 * enabled only while the current listing contains that file.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FileChooseDialog extends JDialog
	implements ListSelectionListener
{
	/**
	 * Mutable and shared by every instance; it sets the font of the labels, fields, buttons and
	 * list cells, and the navigation button size (FONTSIZE+12, so 26 px square at 14).
	 */
	public static int FONTSIZE = 14;

	protected ManagerObject fManager;

	protected Dimension fScreenSize;
	protected JTextField fCurDirTextField;
	protected JTextField fFileTextField;
	protected DefaultListModel fListModel;
	protected JList fList;

	protected ImageIcon fDirImage;
	protected ImageIcon fFileImage;

	/**
	 * Becomes true only through OK, or a double-click on a file while OK is enabled; doDialog
	 * resets it and isOk reports it.
	 */
	protected boolean fResult;
	protected boolean fEditable;
	/**
	 * Once setRequiredFileName sets this, nothing clears it, so the file field is never again
	 * cleared or overwritten by listing or clicks.
	 */
	protected boolean fRequired;
	protected String fRequiredFileName;
	protected JButton fOkButton;

	public FileChooseDialog(ManagerObject mgr, Component p)
	{
		this(mgr, p, true);
	}

	public FileChooseDialog(ManagerObject mgr, Component p, boolean modal)
	{
		// The owner frame is found from p; the title given here is replaced by the setTitle call
		// at the end of initComponents.
		super(JOptionPane.getFrameForComponent(p), AppletUtils.getMessage("FileChooseDialog.1"), modal);

		fManager = mgr;

		// The cell renderer reads these two icons through its owner reference each time a cell is
		// drawn.
		fDirImage = fManager.getImageIcon("folder.jpg");
		fFileImage = fManager.getImageIcon("paper.jpg");
		fEditable = true;
		fRequired = false;
		fRequiredFileName = "";

		// Must run after fManager and fEditable are set, because it loads the button icons through
		// fManager and applies fEditable to the file field.
		initComponents();
	}

	protected void initComponents()
	{
		fScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

		getContentPane().setLayout(new BorderLayout());

		final JPanel northPanel = new JPanel(new BorderLayout());
		final JPanel centerPanel = new JPanel(new BorderLayout());
		final JPanel southPanel = new JPanel(new BorderLayout());
		final JPanel dirPanel = new JPanel(new BorderLayout());
		final JLabel dirLabel = new JLabel(AppletUtils.getMessage("FileChooseDialog.2"));
		dirLabel.setForeground(Color.black);
		AppletUtils.setSizedFont(dirLabel, FONTSIZE);
		fCurDirTextField = new JTextField(256);
		// Read-only, so the directory sent to the server changes only through the navigation code,
		// not through typing.
		fCurDirTextField.setEditable(false);
		AppletUtils.setSizedFont(fCurDirTextField, (FONTSIZE));
		fCurDirTextField.setOpaque(true);
		fCurDirTextField.setBackground(Color.white);
		fCurDirTextField.setForeground(Color.black);
		{
			JPanel dirFieldPanel = new JPanel(new BorderLayout());
			JPanel dirTopGap = new JPanel();
			JPanel dirBottomGap = new JPanel();
			// Empty panels with fixed preferred sizes serve as padding around the field inside the
			// BorderLayout.
			dirTopGap.setPreferredSize(new Dimension(16,4));
			dirBottomGap.setPreferredSize(new Dimension(16,4));
			dirFieldPanel.add(dirTopGap, BorderLayout.NORTH);
			dirFieldPanel.add(dirBottomGap, BorderLayout.SOUTH);
			dirFieldPanel.add(fCurDirTextField, BorderLayout.CENTER);
			dirPanel.add(dirLabel, BorderLayout.WEST);
			dirPanel.add(dirFieldPanel, BorderLayout.CENTER);
		}

		final JPanel navPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		{
			final JButton upButton = new JButton(fManager.getImageIcon("ImgUpDir.jpg"));
			upButton.setPreferredSize(new Dimension(FONTSIZE+12, FONTSIZE+12));
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					toParentDirectory();
				}
			});
			final JButton homeButton = new JButton(fManager.getImageIcon("ImgHome.jpg"));
			homeButton.setPreferredSize(new Dimension(FONTSIZE+12,FONTSIZE+12));
			homeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					toHomeDirectory();
				}
			});
			navPanel.add(upButton);
			navPanel.add(homeButton);
		}
		{
			final JPanel navTopGap = new JPanel();
			final JPanel navBottomGap = new JPanel();
			navTopGap.setPreferredSize(new Dimension(16,4));
			navBottomGap.setPreferredSize(new Dimension(16,4));
			northPanel.add(dirPanel, BorderLayout.CENTER);
			northPanel.add(navPanel, BorderLayout.EAST);
			northPanel.add(navTopGap, BorderLayout.NORTH);
			northPanel.add(navBottomGap, BorderLayout.SOUTH);
		}

		// The model holds the raw prefixed strings; the renderer hides the prefix and the mouse
		// listener branches on it.
		fListModel = new DefaultListModel<>();
		fList = new JList<String>(fListModel);
		// valueChanged is empty, so selection changes alone do nothing; entries are acted on in
		// MyMouseListener.
		fList.addListSelectionListener(this);
		fList.setCellRenderer(new MyCellRenderer(this));
		fList.addMouseListener(new MyMouseListener());
		// Single selection lets the mouse listener treat getSelectedValue as the one entry to act
		// on.
		fList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		{
			final JPanel listEastGap = new JPanel();
			final JPanel listWestGap = new JPanel();
			final JPanel listSouthGap = new JPanel();
			final JPanel listNorthGap = new JPanel();
			listEastGap.setPreferredSize(new Dimension(4,1));
			listWestGap.setPreferredSize(new Dimension(4,1));
			listSouthGap.setPreferredSize(new Dimension(1,4));
			listNorthGap.setPreferredSize(new Dimension(1,4));

			centerPanel.add(listEastGap, BorderLayout.EAST);
			centerPanel.add(listWestGap, BorderLayout.WEST);
			centerPanel.add(listSouthGap, BorderLayout.SOUTH);
			centerPanel.add(listNorthGap, BorderLayout.NORTH);
		}
		centerPanel.add(new JScrollPane(fList), BorderLayout.CENTER);

		final JPanel filePanel = new JPanel(new BorderLayout());
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		final JLabel fileLabel = new JLabel(AppletUtils.getMessage("FileChooseDialog.3"));
		fileLabel.setForeground(Color.black);
		AppletUtils.setSizedFont(fileLabel, FONTSIZE);
		fFileTextField = new JTextField(256);
		fFileTextField.setEditable(fEditable);
		AppletUtils.setSizedFont(fFileTextField, FONTSIZE);
		fFileTextField.setOpaque(true);
		fFileTextField.setBackground(Color.white);
		fFileTextField.setForeground(Color.black);
		{
			final JPanel fileFieldPanel = new JPanel(new BorderLayout());
			final JPanel fileTopGap = new JPanel();
			final JPanel fileBottomGap = new JPanel();
			fileTopGap.setPreferredSize(new Dimension(16,4));
			fileBottomGap.setPreferredSize(new Dimension(16,4));
			fileFieldPanel.add(fileTopGap, BorderLayout.NORTH);
			fileFieldPanel.add(fileBottomGap, BorderLayout.SOUTH);
			fileFieldPanel.add(fFileTextField, BorderLayout.CENTER);
			filePanel.add(fileLabel, BorderLayout.WEST);
			filePanel.add(fileFieldPanel, BorderLayout.CENTER);
		}

		fOkButton = new JButton(AppletUtils.getMessage("FileChooseDialog.4"));
		AppletUtils.setSizedFont(fOkButton, FONTSIZE);
		fOkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Marking success before dispose matters: dispose ends a modal show in doDialog,
				// and the caller then reads isOk.
				fResult = true;
				dispose();
			}
		});
		final JButton cancelButton = new JButton(AppletUtils.getMessage("FileChooseDialog.5"));
		AppletUtils.setSizedFont(cancelButton, FONTSIZE);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				fResult = false;
				dispose();
			}
		});
		{
			final JPanel buttonGapLeft = new JPanel();
			final JPanel buttonGapRight = new JPanel();
			buttonGapLeft.setPreferredSize(new Dimension(4,1));
			buttonGapRight.setPreferredSize(new Dimension(4,1));
			buttonPanel.add(buttonGapLeft);
			buttonPanel.add(fOkButton);
			buttonPanel.add(cancelButton);
			buttonPanel.add(buttonGapRight);
		}

		{
			final JPanel southTopGap = new JPanel();
			final JPanel southBottomGap = new JPanel();
			southTopGap.setPreferredSize(new Dimension(16,4));
			southBottomGap.setPreferredSize(new Dimension(16,4));
			southPanel.add(filePanel, BorderLayout.CENTER);
			southPanel.add(buttonPanel, BorderLayout.EAST);
			southPanel.add(southTopGap, BorderLayout.NORTH);
			southPanel.add(southBottomGap, BorderLayout.SOUTH);
		}

		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		// Fixed size, centred on the screen; on a 1920x1080 screen the location is (710, 375).
		setSize(500,330);
		setLocation((fScreenSize.width - getSize().width)/ 2,
				(fScreenSize.height - getSize().height)/ 2);
		setTitle(AppletUtils.getMessage("FileChooseDialog.6"));
	}

	protected void toParentDirectory()
	{
		boolean found = false;
		String dirName = fCurDirTextField.getText();

		// The one-argument URLEncoder.encode uses the platform default charset for the directory
		// path.
		String url = fManager.getCodeBase() +
			"SvfSoFileUtils.serverobject?proc=parentdir" +
			"&name=" + URLEncoder.encode(dirName);
		EncodedVector response
			= AppletUtils.urlToEncodedVector(url, fManager.getVfReportEncoding());

		// The instanceof test also rejects a null response; only a jobresult of "ok", in any case,
		// counts as success.
		if (response instanceof EncodedVector
		 && response.getResponseKeyValue("jobresult").equalsIgnoreCase("ok"))
		{
			// The first element is the parent path. Backslashes become '/' and then the local
			// separator, and a trailing one is added; with '/' as separator, "C:\data" becomes
			// "C:/data/".
			dirName = (String)response.elementAt(0);
			dirName = dirName.replace('\\', '/').replace('/', ManagerObject.fFileSeparatorChar);
			if (!dirName.endsWith(ManagerObject.fFileSeparator))
			{
				dirName = dirName + ManagerObject.fFileSeparator;
			}
			fCurDirTextField.setText(dirName);
			// setListItem reads the field just set, so the text must be updated first.
			setListItem();
			found = true;
		}
		// On any failure the directory field is emptied and the list shows the sorted volumes,
		// each as a "directory:" entry so a double-click enters it.
		if (!found)
		{
			fListModel.clear();
			fCurDirTextField.setText("");
			if (!fRequired)
			{
				fFileTextField.setText("");
			}

			url = fManager.getCodeBase() +
				"SvfSoFileUtils.serverobject?proc=volumelist";
			Vector volumes =
				AppletUtils.urlToEncodedVector(url, fManager.getVfReportEncoding());

			// Volume names are sorted bare, before volumeToDirectory adds the prefix.
			Collections.sort(volumes, new StringComparator());
			volumes = volumeToDirectory(volumes);

			final int count = volumes.size();
			for (int i=0 ; i<count ; i++)
			{
				fListModel.addElement(volumes.elementAt(i));
			}
		}
	}

	protected void toHomeDirectory()
	{
		fCurDirTextField.setText(fManager.getBaseDirectory());
		setListItem();
	}

	/**
	 * Turns bare volume names into list entries, e.g. "C:" becomes "directory:C:"; the renderer
	 * cuts at the first colon, so the entry displays as "C:".
	 */
	protected Vector volumeToDirectory(Vector v)
	{
		Vector result = new Vector();
		final int count = v.size();
		for (int i=0 ; i<count ; i++)
		{
			final String s = "directory:" + (String)v.elementAt(i);
			result.addElement(s);
		}
		return(result);
	}

	public void doDialog()
	{
		doDialog("");
	}

	/**
	 * d must be non-null. An empty d means the manager's base directory. fResult is reset first so
	 * an earlier OK does not carry over.
	 */
	public void doDialog(String d)
	{
		fResult = false;
		if (d.equals(""))
		{
			d = fManager.getBaseDirectory();
		}
		fCurDirTextField.setText(d);
		setListItem();

		// For a modal dialog this call blocks until OK, Cancel or an accepting double-click
		// disposes the dialog.
		show();
	}

	/**
	 * Joins the normalised directory and the file name, e.g. "/work" and "a.txt" give
	 * "/work/a.txt" with '/' as separator; when the directory is empty (volume list shown), only
	 * the file name is returned.
	 */
	public String getResult()
	{
		String r = fCurDirTextField.getText();
		r = r.replace('\\', '/').replace('/', ManagerObject.fFileSeparatorChar);
		if (!r.equals("") && !r.endsWith(ManagerObject.fFileSeparator))
		{
			r = r + ManagerObject.fFileSeparator;
		}
		r = r + fFileTextField.getText();
		return r;
	}

	/**
	 * Same normalisation as getResult without the file name; an empty directory stays empty, with
	 * no separator added.
	 */
	public String getCurDirectory()
	{
		String r = fCurDirTextField.getText();
		r = r.replace('\\', '/').replace('/', ManagerObject.fFileSeparatorChar);
		if (!r.equals("") && !r.endsWith(ManagerObject.fFileSeparator))
		{
			r = r + ManagerObject.fFileSeparator;
		}
		return r;
	}

	public void setEditable(boolean f)
	{
		fEditable = f;
		fFileTextField.setEditable(fEditable);
	}

	public boolean isEditable()
	{
		return(fEditable);
	}

	/**
	 * Fixes the file field, enters required mode and disables OK until toFilesVector finds the
	 * file in a listing; call it before doDialog so the first listing can re-enable OK.
	 */
	public void setRequiredFileName(String s)
	{
		fRequiredFileName = s;
		fFileTextField.setText(fRequiredFileName);
		fRequired = true;

		fOkButton.setEnabled(false);
	}

	protected void setListItem()
	{
		boolean found = false;
		// Clearing first ensures that entries from the previous directory never mix with the new
		// listing.
		fListModel.clear();
		if (!fRequired)
		{
			fFileTextField.setText("");
		}

		String url = fManager.getCodeBase() +
			"SvfSoFileUtils.serverobject?proc=filelist" +
			"&name=" + URLEncoder.encode(fCurDirTextField.getText());
		Vector items = new Vector();

		EncodedVector response =
			AppletUtils.urlToEncodedVector(url, fManager.getVfReportEncoding());

		if (response instanceof EncodedVector
		 && response.getResponseKeyValue("jobresult").equalsIgnoreCase("ok"))
		{
			// The server's elements are already prefixed entries; toFilesVector copies and sorts
			// them and updates OK in required mode.
			items = toFilesVector(response);
			found = true;
		}
		if (!found)
		{
			// The fallback empties the directory so getResult and getCurDirectory yield no stale
			// path while volumes are shown; OK is not changed on this path.
			fCurDirTextField.setText("");
			url = fManager.getCodeBase() +
				"SvfSoFileUtils.serverobject?proc=volumelist";
			items =
				AppletUtils.urlToEncodedVector(url, fManager.getVfReportEncoding());
			Collections.sort(items, new StringComparator());
			items = volumeToDirectory(items);
		}
		final int count = items.size();
		for (int i=0 ; i<count ; i++)
		{
			fListModel.addElement(items.elementAt(i));
		}
	}

	/**
	 * Copies the entries and compares each with "file:" plus the required name, ignoring case, so
	 * a required "a.xml" matches "file:A.XML". It then sorts them and, in required mode only,
	 * enables OK just when a match was found.
	 */
	protected Vector toFilesVector(Vector v)
	{
		Vector files = new Vector();
		boolean foundRequired = false;
		final int count = v.size();
		for (int i=0 ; i<count ; i++)
		{
			final String s = (String)v.elementAt(i);
			files.addElement(s);
			if (s.equalsIgnoreCase("file:" + fRequiredFileName))
			{
				foundRequired = true;
			}
		}

		Collections.sort(files, new StringComparator());
		if (fRequired)
		{
			fOkButton.setEnabled(foundRequired);
		}
		return(files);
	}

	public boolean isOk()
	{
		return(fResult);
	}

	public void valueChanged(ListSelectionEvent e)
	{
	}

	/**
	 * Static, so it reaches the dialog's icons through the owner passed to the constructor.
	 */
	static class MyCellRenderer
		extends JLabel
		implements ListCellRenderer
	{
		final FileChooseDialog owner;

		MyCellRenderer(FileChooseDialog dialog)
		{
			owner = dialog;
		}

		public Component getListCellRendererComponent(
			JList list, 
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			// entries look like "file:name" or "directory:name"
			final String s = (String)value;
			// The text after the first colon is shown; a value without a colon gives indexOf -1
			// and shows the whole string. Any entry not starting with "file:" gets the folder
			// icon.
			final int colon = s.indexOf(":");
			final String text = s.substring(colon+1);
			setText(text);
			if (s.toLowerCase().startsWith("file:"))
			{
				setIcon(owner.fFileImage);
			}
			else
			{
				setIcon(owner.fDirImage);
			}
			if (isSelected)
			{
				setOpaque(true);
				super.setBackground(list.getSelectionBackground());
				super.setForeground(list.getSelectionForeground());
			}
			else
			{
				// Unselected cells set both colours to null rather than to the list's own colours.
				super.setBackground(null);
				super.setForeground(null);
			}
			// The font is reapplied on every render because the one label is reused for all cells.
			AppletUtils.setSizedFont(this, FONTSIZE);
			return(this);
		}
	}

	/**
	 * Inner, not static, so it can reach the list, text fields, OK button and navigation methods
	 * of the dialog.
	 */
	class MyMouseListener implements MouseListener
	{
		public void mouseClicked(MouseEvent e)
		{
			String selected = (String)fList.getSelectedValue();
			// A click with no selection, or an empty one, is ignored.
			if (AppletUtils.isEmptyString(selected))
			{
				return;
			}
			int colon = selected.indexOf(":");

			// A double-click on a directory enters it, and a double-click on a file chooses it; a
			// single click on a file only copies its name, and a single click on a directory does
			// nothing.
			if (e.getClickCount() == 2)
			{
				if (selected.toLowerCase().startsWith("directory:"))
				{
					// getCurDirectory ends a non-empty directory with a separator, so the name is
					// appended directly.
					String s = getCurDirectory() +
						selected.substring(colon+1);
					// The name is normalised again and a separator is added. From the volume list
					// getCurDirectory is "", so with '/' as separator "C:" becomes "C:/"; inside
					// "/work/", "sub" becomes "/work/sub/".
					s = s.replace('\\','/').replace('/', ManagerObject.fFileSeparatorChar);
					if (!s.endsWith(ManagerObject.fFileSeparator))
					{
						s = s + ManagerObject.fFileSeparator;
					}
					fCurDirTextField.setText(s);
					setListItem();
				}
				else
				{
					// In required mode the file name field is left as set, even when another file
					// is double-clicked; the dialog is accepted only while OK is enabled.
					if (!fRequired)
					{
						fFileTextField.setText(selected.substring(colon+1));
					}
					if (fOkButton.isEnabled())
					{
						fResult = true;
						dispose();
					}
				}
			}
			else if (selected.toLowerCase().startsWith("file:"))
			{
				if (!fRequired)
				{
					fFileTextField.setText(selected.substring(colon+1));
				}
			}
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseDragged(MouseEvent e)
		{
		}

		public void mouseMoved(MouseEvent e)
		{
		}
	}

}
