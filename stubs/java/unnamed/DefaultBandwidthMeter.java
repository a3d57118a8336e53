// Stand-in for a media player's default bandwidth meter (see BandwidthMeter).
package unnamed;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
