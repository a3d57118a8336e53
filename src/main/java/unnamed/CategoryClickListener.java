/*
 * MainActivity sets one on VideoCatAdapter to learn a tapped category's position.
 */
package unnamed;

public interface CategoryClickListener {
    void onItemClick(int i);
}
