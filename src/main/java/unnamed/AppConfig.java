/*
 * Holds mutable static settings for the whole app; folderPath is computed once, when the class
 * initializes, from defaultFolderName plus a slash.
 */
package unnamed;

public final class AppConfig {
    public static String appCode = "104";
    public static String apiKey = "";
    public static String defaultFolderName = "TiktokVideo";
    public static String folderPath = defaultFolderName + "/";
    public static String downloadPrefix = "";
    public static int launchCount = 0;
}
