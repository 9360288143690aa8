/*
 * Holds a list of elements together with a URL, an encoding, a job result string that starts as
 * "ng", and a Properties map of response header fields. setResponse(URLConnection) merges a
 * connection's headers into the map, and setResponse(Properties) replaces the map's contents.
 * newInstance builds a copy whose map is a new Properties filled entry by entry, while its
 * elements are the same object references.
 */
package jp.co.cybelio.svfconfapplet;

import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * [<U>URL Vector</U>] このクラスはURLからのレスポンスを格納するクラスです。
 *
 **/

public class UrlVector extends Vector
{

    protected String fEncoding = "";
    protected String fUrl = "";
    protected Properties fResponse = new Properties();
    protected String fResult = "ng";

    /**
     * 同じ内容の新規オブジェクトを生成します。
     *
     * @return UrlVectorで使用される新規オブジェクト
     */
    public UrlVector newInstance()
    {
        UrlVector r = new UrlVector();
        r.setUrl(fUrl);
        r.setResponse(fResponse);
        r.setJobResult(fResult);
        r.setEncoding(fEncoding);
        for (int i = 0, n = size(); i < n; i++) {
            r.addElement(elementAt(i));
        }
        return r;
    }

    public void setJobResult(String s)
    {
        fResult = s;
    }

    public String getJobResult()
    {
        return fResult;
    }

    public void setUrl(String u)
    {
        fUrl = u;
    }

    public String getUrl()
    {
        return fUrl;
    }

    public void setEncoding(String s)
    {
        fEncoding = s;
    }

    public String getEncoding()
    {
        return fEncoding;
    }

    public void setResponse(URLConnection uc)
    {
        // Index 0 can give a null key, as for an HTTP status line, so a non-String key ends the
        // loop only after index 0; entries already in the map are kept, not cleared.
        for (int i = 0;; i++) {
            Object k = uc.getHeaderFieldKey(i);
            if (k instanceof String) {
                String v = uc.getHeaderField((String)k);
                // Properties rejects null values; any value that isEmptyString flags is stored as
                // an empty string instead.
                if (AppletUtils.isEmptyString(v))
                    v = "";
                fResponse.setProperty((String)k, v);
                continue;
            }
            if (i > 0)
                break;
        }
    }

    public void setResponse(Properties p)
    {
        fResponse.clear();
        for (Enumeration e = p.keys(); e.hasMoreElements();) {
            String k = (String)e.nextElement();
            String v = p.getProperty(k, "");
            fResponse.setProperty(k, v);
        }
    }

    public Properties getResponse()
    {
        return fResponse;
    }

    public String getResponseKeyValue(String k)
    {
        return fResponse.getProperty(k, "");
    }

    public void setResponseKeyValue(String k, String v)
    {
        fResponse.setProperty(k, v);
    }

}
