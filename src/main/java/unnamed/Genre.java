/*
 * Holds one genre from the home answer as a name and a label.
 */
package unnamed;

public final class Genre {
    public final String name, label;

    public Genre(String name, String label) {
        this.name = name;
        this.label = label;
    }
}
