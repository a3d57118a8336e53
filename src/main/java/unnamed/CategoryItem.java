/*
 * Holds one category's thumbnail URL, display name and numeric id.
 */
package unnamed;

public final class CategoryItem {
    public String thumbUrl;
    public String name;
    public int categoryId;
}
