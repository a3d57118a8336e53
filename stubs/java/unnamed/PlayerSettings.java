// Stand-in for a media player's settings builder, which the players create and never read.
package unnamed;

public final class PlayerSettings {

    private PlayerSettings() {
    }

    public static final class PlayerSettingsBuilder {
    }
}
