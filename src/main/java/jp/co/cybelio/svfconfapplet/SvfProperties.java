/*
 * Holds settings as inherited Properties entries together with facts about how they were fetched:
 * encoding, PDL, URL, source text, UI table name, description, job result, a dirty flag and a
 * separate map of response headers. Headers are merged in from a URLConnection or replaced from
 * another Properties, and newInstance builds a copy that has its own header map.
 */
package jp.co.cybelio.svfconfapplet;

import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 設定値と、その取得時のレスポンス情報を保持するクラス<BR>
 */
public class SvfProperties extends Properties {
	protected String fEncoding;
	protected String fPDL;
	protected Properties fResponse;
	protected String fUrl;
	protected String fSource;
	protected String fUITableName;
	protected String fDescription;
	protected boolean fDirty;
	protected String fResult;

	public SvfProperties() {
		super();

		fEncoding = ManagerObject.DEFAULT_ENCODING;
		fPDL = "";
		fResponse = new Properties();
		fUrl = "";
		fSource = "";
		fUITableName = "";
		fDescription = "";
		fDirty = false;
		// The job result reads "ng" until setJobResult is called.
		fResult = "ng";
	}

	/**
	 * 属性と全キーを写した新しいインスタンスを返す（ソースは写さない）<BR>
	 */
	public SvfProperties newInstance() {
		SvfProperties r = new SvfProperties();

		r.setEncoding(fEncoding);
		r.setPDL(fPDL);
		r.setUITableName(fUITableName);
		r.setUrl(fUrl);
		r.setDescription(fDescription);
		// Goes through setResponse(Properties), so the copy gets its own header map; the dirty
		// flag is not copied and starts false in the copy.
		r.setResponse(fResponse);
		r.setJobResult(fResult);

		Enumeration se = this.keys();
		while (se.hasMoreElements()) {
			Object k = se.nextElement();
			Object v = this.get(k);
			// Entries are put by reference, so mutable values end up shared by both objects.
			r.put(k, v);
		}

		return r;
	}

	public void setJobResult(final String value) {
		fResult = value;
	}

	public String getJobResult() {
		return fResult;
	}

	public void setEncoding(final String value) {
		fEncoding = value;
	}

	public String getEncoding() {
		return fEncoding;
	}

	public void setPDL(final String value) {
		fPDL = value;
	}

	public String getPDL() {
		return fPDL;
	}

	public void setUrl(final String value) {
		fUrl = value;
	}

	public String getUrl() {
		return fUrl;
	}

	public void setSource(final String value) {
		fSource = value;
	}

	public String getSource() {
		return fSource;
	}

	public void setUITableName(final String value) {
		fUITableName = value;
	}

	public String getUITableName() {
		return fUITableName;
	}

	public void setDescription(final String value) {
		fDescription = value;
	}

	public String getDescription() {
		return fDescription;
	}

	/**
	 * 接続のレスポンスヘッダを取り込む（0番目のキーが無くても続行）<BR>
	 */
	public void setResponse(final URLConnection uc) {
		// Adds to the map without clearing it and ends at the first null key after index 0; for a
		// header sent more than once, getHeaderField gives only the last value.
		for (int i = 0;; i++) {
			String k = uc.getHeaderFieldKey(i);
			if (k instanceof String == false) {
				if (i > 0)
					break;
				continue;
			}

			String v = uc.getHeaderField(k);
			if (AppletUtils.isEmptyString(v))
				v = "";

			fResponse.setProperty(k, v);
		}
	}

	public void setResponse(final Properties p) {
		// Because the map is cleared before copying, keys must be Strings for the cast below, and
		// passing this object's own getResponse() would leave it empty.
		fResponse.clear();

		Enumeration e = p.keys();
		while (e.hasMoreElements()) {
			String k = (String) e.nextElement();
			String v = p.getProperty(k, "");
			fResponse.setProperty(k, v);
		}
	}

	public Properties getResponse() {
		// Live map, so a caller's changes show up in this object.
		return fResponse;
	}

	public String getResponseKeyValue(final String key) {
		return fResponse.getProperty(key, "");
	}

	public void setResponseKeyValue(final String key, final String value) {
		String k = key;
		String v = value;

		fResponse.setProperty(k, v);
	}

	public void setDirty() {
		this.setDirty(true);
	}

	public void setDirty(final boolean flg) {
		fDirty = flg;
	}

	public boolean isDirty() {
		return fDirty;
	}
}
