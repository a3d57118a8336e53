// Stand-in for a media player's transfer listener. The stand-in reports no transfers to it.
package unnamed;

public interface TransferListener {
}
