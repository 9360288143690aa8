/*
 * A list of KeyValue entries that carries fetch details: encoding, PDL, URL, source text, UI table
 * name, description, job result and a map of response headers. newInstance produces a copy that
 * includes the source text and, for each entry, the result of that entry's own newInstance.
 */
package jp.co.cybelio.svfconfapplet;

import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * KeyValueの並びと、その取得時のレスポンス情報を保持するクラス<BR>
 */
public class SvfVector extends Vector {
	protected String fEncoding;
	protected String fPDL;
	protected Properties fResponse;
	protected String fUrl;
	protected String fSource;
	protected String fUITableName;
	protected String fDescription;
	protected String fResult;

	public SvfVector() {
		super();

		fEncoding = ManagerObject.DEFAULT_ENCODING;
		fPDL = "";
		fResponse = new Properties();
		fUrl = "";
		fSource = "";
		fUITableName = "";
		fDescription = "";
		// The job result reads "ng" until setJobResult is called.
		fResult = "ng";
	}

	/**
	 * 属性とKeyValue要素の複製を持つ新しいインスタンスを返す<BR>
	 */
	public SvfVector newInstance() {
		SvfVector r = new SvfVector();

		r.setEncoding(fEncoding);
		r.setPDL(fPDL);
		r.setUITableName(fUITableName);
		r.setUrl(fUrl);
		r.setSource(fSource);
		r.setDescription(fDescription);
		r.setResponse(fResponse);
		r.setJobResult(fResult);

		int n = this.size();
		for (int i = 0; i < n; i++) {
			Object o = this.elementAt(i);
			// Elements that are not KeyValue are left out of the copy.
			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				// The copy receives what newInstance returns, not the original entry object.
				kv = kv.newInstance();
				r.addElement(kv);
			}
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
		// Merges into the existing map without clearing it and ends at the first null key after
		// index 0; for a repeated header, only the last value from getHeaderField is kept.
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
		// Cleared before copying, so keys must be Strings, and passing this object's own
		// getResponse() would leave it empty.
		fResponse.clear();

		Enumeration e = p.keys();
		while (e.hasMoreElements()) {
			String k = (String) e.nextElement();
			String v = p.getProperty(k, "");
			fResponse.setProperty(k, v);
		}
	}

	public Properties getResponse() {
		// Live map; a caller's changes affect this object.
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
}
