// Stand-in for a media player's bandwidth meter. The stand-in plays one track and measures nothing.
package unnamed;

public interface BandwidthMeter {
}
