/*
 * UTF-8 encoding for URL parameters; null, empty or failing input yields an empty string.
 */
package jp.co.cybelio.svfconfapplet;

import java.net.URLEncoder;

/**
 * URLパラメータ用のエンコードを行うクラスです(UTF-8)。
 */
public class SimpleURLEncoder {
    /**
     * 文字列をエンコードします。null または空文字の場合は空文字を返します。
     * @param s
     * @return
     */
    public static String encode(String s) {
        String r = "";
        if (!AppletUtils.isEmptyString(s)) {
            try {
                // Spaces become plus signs, e.g. "Lab 1" encodes to "Lab+1".
                r = URLEncoder.encode(s, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }
}
