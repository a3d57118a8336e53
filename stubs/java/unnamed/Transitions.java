// Stand-in for an image request library's transitions: a fade-in of the loaded image.
package unnamed;

public final class Transitions {

    public static final Transitions DEFAULT = new Transitions(300);

    final int durationMillis;

    private Transitions(final int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
