package jp.co.cybelio.svfconfapplet;

/**
 * キーの文字列とバリューの文字列を保持する。
 */
public class KeyValue {
    /** キーの文字列。*/
    protected String fKey;

    /** バリューの文字列。*/
    protected String fValue;

    /**
     * コンストラクタ。
     */
    public KeyValue() {
        // The default key and value are empty strings, not null, so getKey and toString never see
        // null for a default instance.
        this("", "");
    }

    /**
     * コンストラクタ。
     * @param key キーの文字列。
     * @param value バリューの文字列。
     */
    public KeyValue(String key, String value) {
        fKey = key;
        fValue = value;
    }

    /**
     * このインスタンスと同じキーとバリューを持つインスタンスを生成し返す。
     * @return 複製したインスタンス。
     */
    public KeyValue newInstance() {
        // Only the references are copied; Strings are immutable, so changing the copy's key or
        // value does not affect this instance.
        return new KeyValue(fKey, fValue);
    }

    /**
     * キーの文字列を設定。
     * @param key
     */
    public void setKey(String key) {
        fKey = key;
    }

    /**
     * キーの文字列を返す。
     * @return キーの文字列。
     */
    public String getKey() {
        return fKey;
    }

    /**
     * バリューの文字列を設定。
     * @param value
     */
    public void setValue(String value) {
        fValue = value;
    }

    /**
     * バリューの文字列を返す。
     * @return バリューの文字列。
     */
    public String getValue() {
        return fValue;
    }

    /**
     * "キー=バリュー" 形式の文字列を作って返す。
     * @return "キー=バリュー" 形式の文字列。
     */
    public String toString() {
        // Concatenation turns a null key or a null value into "null", so this never throws.
        return fKey + "=" + fValue;
    }
}
