package jp.co.cybelio.svfconfapplet;

import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal ルック＆フィール用のテーマです。
 */
public class SvfMetalTheme extends DefaultMetalTheme {
}
