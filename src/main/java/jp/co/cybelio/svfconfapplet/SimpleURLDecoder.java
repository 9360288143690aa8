/*
 * UTF-8 URL decoding that returns an empty string for null, empty or undecodable input instead of
 * throwing.
 */
package jp.co.cybelio.svfconfapplet;

import java.net.URLDecoder;

/**
 * SimpleURLEncoder でエンコードされた文字列をデコードするクラスです(UTF-8)。
 */
public class SimpleURLDecoder {
    /**
     * 文字列をデコードします。null または空文字の場合は空文字を返します。
     * @param s
     * @return
     */
    public static String decode(String s) {
        String r = "";
        if (!AppletUtils.isEmptyString(s)) {
            try {
                r = URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                // On a malformed escape the trace is printed and r stays empty.
                e.printStackTrace();
            }
        }
        return r;
    }
}
