package jp.co.cybelio.svfconfapplet;

/**
 * PDLリストに表示すべきものをカプセル化したクラスです
 *
 */
public class DefaultPDL
{
  /** リストに表示する文字列をカプセル化したもの */
  protected String fDescription;
  /** PdlListで選択された時に選択されるべきノード */
  protected IndexTreeNode fNode;

  public DefaultPDL()
  {
    // Empty description with no node to select.
    this("", null);
  }

  /**
   *  説明文字列と，それに対するNodeオブジェクトを保持する DefaultPDL オブジェクトを作成.
   *
   * @param desc 説明文字列
   * @param node desc が選ばれたときに選択される ノード
   */
  public DefaultPDL(String desc, IndexTreeNode node)
  {
    fDescription = desc;
    fNode = node;
  }

  /**
   * toString メソッド.
   *
   * @return 説明文字列
   */
  public String toString()
  {
    return fDescription;
  }
}
