/*
 * Orders objects by their toString text ignoring case; a null element throws NullPointerException.
 */
package jp.co.cybelio.svfconfapplet;

import java.util.Comparator;

/**
 * toString() の文字列を大文字小文字を区別せずに比較するクラスです。
 */
public class StringComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return o1.toString().compareToIgnoreCase(o2.toString());
    }
}
