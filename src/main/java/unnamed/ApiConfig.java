/*
 * Mutable static settings read by every screen; the tests overwrite host before each run.
 */
package unnamed;

public final class ApiConfig {
    /**
     * Follows "http://hiks" in every server address, so it holds the rest of the authority, for
     * example "@localhost:8080".
     */
    public static String host = "";
    public static String suffix = ".mp4";
}
