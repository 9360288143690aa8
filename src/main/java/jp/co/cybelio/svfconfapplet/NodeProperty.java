/*
 * Bundles three pieces of data for one tree node: the raw setting lines, the parsed setting table
 * and a UI property table. commitSettingLines writes the table back into the lines, and
 * getTableKeyValue looks up values in the table.
 */
package jp.co.cybelio.svfconfapplet;

// This is tree-node's property.
public class NodeProperty {
  protected UrlVector fSettingLines;
  protected SvfVector fSettingTable;
  protected SvfProperties fUITable;
      
  /**
   * Leaves all three parts null, so the table-based methods need a setting table set before use.
   */
  public NodeProperty() {
    this(null, null, null);
  }
  public NodeProperty(UrlVector lines, SvfVector setting, SvfProperties ui) {
    fSettingLines = lines;
    fSettingTable = setting;
    fUITable      = ui;
  }
  public void setSettingLines(UrlVector v) {
    fSettingLines = v;
  }
  public UrlVector getSettingLines() {
    return fSettingLines;
  }
  public void setSettingTable(SvfVector v) {
    fSettingTable = v;
  }
  public SvfVector getSettingTable() {
    return fSettingTable;
  }
  public void setUITable(SvfProperties v) {
    fUITable = v;
  }
  public SvfProperties getUITable() {
    return fUITable;
  }
  /**
   * Copies in one direction only, from fSettingTable into fSettingLines; edits made to the lines
   * are not read back into the table.
   */
  public void commitSettingLines() {
    AppletUtils.svfVectorToUrlVector(fSettingTable, fSettingLines);
  }
  public String getTableKeyValue(String k) {
    return this.getTableKeyValue(k, "");
  }
  /**
   * Scans the table in order and returns the value of the first KeyValue whose key matches
   * ignoring case, skipping entries of any other type. For example, a lookup of "adjustx" finds a
   * key "AdjustX"; if nothing matches, def is returned.
   */
  public String getTableKeyValue(String k, String def) {
    String r = def;
    int n = fSettingTable.size();
    for (int i=0; i<n; i++) {
      Object o = fSettingTable.elementAt(i);
      if (o instanceof KeyValue) {
        KeyValue v = (KeyValue)o;
        if (v.getKey().equalsIgnoreCase(k)) {
          r = v.getValue();
          break;
        }
      }
    }            
    return r;
  }
};
