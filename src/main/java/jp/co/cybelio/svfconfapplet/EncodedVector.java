/*
 * A Vector that holds the decoded items of a server reply together with that reply's header
 * fields, the request URL and the text encoding. DirChooseDialog checks the header value jobresult
 * through getResponseKeyValue before it uses the items.
 */
package jp.co.cybelio.svfconfapplet;

import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class EncodedVector extends Vector {

  protected String fEncoding = ManagerObject.DEFAULT_ENCODING;
  protected Properties fResponse = new Properties();
  protected String fUrl = "";
  /**
   * Kept apart from the jobresult header; it starts as "ng" until setJobResult is called.
   */
  protected String fResult = "ng";

  public EncodedVector() {
  }

  public void setEncoding(String encoding) {
    fEncoding = encoding;
  }

  public String getEncoding() {
    return fEncoding;
  }

  public void setJobResult(String value) {
    fResult = value;
  }

  public String getJobResult() {
    return fResult;
  }

  public void setUrl(String urlStr) {
    fUrl = urlStr;
  }

  public String getUrl() {
    return fUrl;
  }

  /**
   * Copies every header of the connection into fResponse, replacing the previous set; a null or
   * empty value is stored as "".
   */
  public void setResponse(URLConnection urlCon) {
    fResponse.clear();
    for (int i = 0; true; i++) {
      String xKey = urlCon.getHeaderFieldKey(i);
      if (xKey instanceof String) {
        String xValue = urlCon.getHeaderField(xKey);
        xValue = AppletUtils.isEmptyString(xValue) ? "" : xValue;
        fResponse.setProperty(xKey, xValue);
      } else {
        // a missing key at index 0 may be the status line; stop at later gaps
        if (i > 0) break;
      }
    }
  }

  /**
   * A null argument leaves the set empty, so every later lookup gives "".
   */
  public void setResponse(Properties response) {
    fResponse.clear();
    if (response == null) return;
    Enumeration xEnum = response.propertyNames();
    while (xEnum.hasMoreElements()) {
      String xKey = (String)xEnum.nextElement();
      String xValue = response.getProperty(xKey, "");
      fResponse.setProperty(xKey, xValue);
    }
  }

  /**
   * Never returns null, so callers can call equalsIgnoreCase on the result directly; the key must
   * match exactly, because Properties keys are case-sensitive.
   */
  public String getResponseKeyValue(String key) {
    return fResponse.getProperty(key, "");
  }

  public void setResponseKeyValue(String key, String value) {
    fResponse.setProperty(key, value);
  }
}
