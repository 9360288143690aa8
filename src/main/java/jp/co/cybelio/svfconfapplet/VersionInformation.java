/*
 * Joins the version and revision into "8.0.00" through getVersionString, and main prints that
 * string to standard output.
 */
package jp.co.cybelio.svfconfapplet;

public class VersionInformation
{

    public static final String fVersion = "8.0";
    public static final String fRevision = ".00";

    public VersionInformation()
    {
    }

    public static void main(String arg[])
    {
        System.out.println("SvfConfApplet Version " + getVersionString());
    }

    public static String getVersionString()
    {
        return fVersion + fRevision;
    }

}
