/*
 * One row of a settings table: a key name, title, data value and comment, plus an editor type, a
 * comma-separated attribute string and a "|"-separated list of choices. The attribute string is
 * split once when set, and the readonly, hidden and required checks scan the resulting list. The
 * choice string is parsed into an ordered title list for combo boxes and two maps that convert
 * stored values to shown titles and back.
 */
package jp.co.cybelio.svfconfapplet;

import java.util.Properties;
import java.util.Vector;

/**
 * 設定テーブルの1行分の情報を保持するクラス<BR>
 */
public class SvfTableLine {
	protected ManagerObject fManager;

	protected String fKeyName;
	protected String fTitle;
	protected String fData;
	protected String fComment;

	protected String fRenderer;
	protected String fEditor;
	protected String fEditAttribute;
	public static final String SEPARATOR = ",";
	protected Vector fEditAttributeVec;

	protected String fItems;
	protected Vector fItemsVector;
	//for renderer
	protected Properties fValueToTitle;
	//for editor
	protected Properties fTitleToValue;

	public SvfTableLine(final ManagerObject mgr) {
		fManager = mgr;

		fKeyName = "";
		fTitle = "";
		fData = "";
		fComment = "";

		fRenderer = "";
		fEditor = "";
		// The text starts as "normal", but the parsed list stays empty until setEditAttibute runs,
		// so a fresh line is editable, not hidden and not required.
		fEditAttribute = "normal";
		fEditAttributeVec = new Vector();

		fItems = "";
		fItemsVector = new Vector();
		fValueToTitle = new Properties();
		fTitleToValue = new Properties();
	}

	public void setKeyName(final String value) {
		fKeyName = value;
	}

	public String getKeyName() {
		return fKeyName;
	}

	public void setTitle(final String value) {
		fTitle = value;
	}

	public String getTitle() {
		String r = fTitle;
		// タイトルが設定されていない場合は、KeyNameを設定
		if (AppletUtils.isEmptyString(r))
			r = fKeyName;

		return r;
	}

	public void setData(final String value) {
		fData = value;
	}

	public String getData() {
		return fData;
	}

	public void setComment(final String value) {
		fComment = value;
	}

	public String getComment() {
		return fComment;
	}

	public void setRenderer(final String value) {
		fRenderer = value;
	}

	public String getRenderer() {
		return fRenderer;
	}

	public void setEditor(final String value) {
		fEditor = value;
	}

	public String getEditor() {
		return fEditor;
	}

	/**
	 * カンマ区切りの編集属性を設定する<BR>
	 */
	public void setEditAttibute(final String value) {
		fEditAttribute = value;

		// Parsed here so that the flag checks below only have to scan the list.
		fEditAttributeVec = AppletUtils.stringToVector(fEditAttribute,
				SvfTableLine.SEPARATOR);
	}

	public String getEditAttribute() {
		return fEditAttribute;
	}

	public boolean isEditable() {
		boolean r = true;

		int n = fEditAttributeVec.size();
		for (int i = 0; i < n; i++) {
			String s = (String) fEditAttributeVec.elementAt(i);
			if (s.equalsIgnoreCase("readonly")) {
				r = false;
				break;
			}
		}

		return r;
	}

	public boolean isHidden() {
		return this.isHidden("");
	}

	/**
	 * "hidden" または "hidden.&lt;cn&gt;" 属性があれば真<BR>
	 */
	public boolean isHidden(final String cn) {
		boolean r = false;

		int n = fEditAttributeVec.size();
		for (int i = 0; i < n; i++) {
			String s = (String) fEditAttributeVec.elementAt(i);

			// Matching ignores case; with attributes "readonly,hidden.user", isHidden("user") is
			// true while isHidden() is false, because it looks for "hidden." exactly.
			if (s.equalsIgnoreCase("hidden")) {
				r = true;
				break;
			} else if (s.equalsIgnoreCase("hidden." + cn)) {
				r = true;
				break;
			}
		}

		return r;
	}

	public boolean isRequired() {
		return isRequired("");
	}

	/**
	 * "required" または "required.&lt;cn&gt;" 属性があれば真<BR>
	 */
	public boolean isRequired(final String cn) {
		boolean r = false;

		int n = fEditAttributeVec.size();
		for (int i = 0; i < n; i++) {
			String s = (String) fEditAttributeVec.elementAt(i);

			if (s.equalsIgnoreCase("required")) {
				r = true;
				break;
			} else if (s.equalsIgnoreCase("required." + cn)) {
				r = true;
				break;
			}
		}

		return r;
	}

	/**
	 * "値=タイトル" を "|" で区切った選択肢を設定する（タイトル省略時は値を使う）<BR>
	 */
	public void setItems(final String value) {
		fValueToTitle.clear();
		fTitleToValue.clear();
		fItemsVector.removeAllElements();

		fItems = value;

		Vector vec = AppletUtils.stringToVector(fItems, "|");

		int n = vec.size();
		for (int i = 0; i < n; i++) {
			String d = (String) vec.elementAt(i);
			// Splits at the first "=", so "a=b=c" gives value "a" and title "b=c", and "3=" gives
			// title "3".
			int p = d.indexOf("=");

			String v, t;
			if (p >= 0) {
				v = d.substring(0, p);
				t = d.substring(p + 1);
				if (t.equals(""))
					t = v;
			} else {
				v = d;
				t = d;
			}

			// "0=Off|1=On|2" gives titles Off, On and 2. With duplicate titles the later value
			// wins in the title map, while the vector keeps both entries.
			fValueToTitle.setProperty(v, t);
			fTitleToValue.setProperty(t, v);
			fItemsVector.addElement(t);
		}
	}

	public String getItems() {
		return fItems;
	}

	public void setItemsVector(final Vector v) {
		// Replaces only the list; the lookup maps still come from the last setItems call.
		fItemsVector = v;
	}

	public Vector getItemsVector() {
		return fItemsVector;
	}

	public String valueToTitle(final String value) {
		// Input that is not in the map is returned unchanged.
		return fValueToTitle.getProperty(value, value);
	}

	public String titleToValue(final String title) {
		return fTitleToValue.getProperty(title, title);
	}

}
