package jp.co.cybelio.svfconfapplet.resource;

/**
 * リソース(画像・メッセージ)読み込みの基準となるクラスです。
 * getClass().getResource() で同じパッケージのファイルを取得します。
 */
public class ResourceBase {
}
