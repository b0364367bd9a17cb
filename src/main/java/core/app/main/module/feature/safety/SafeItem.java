/*
 * An immutable row of the safety check; since every field is final, a changed result needs a new
 * item.
 */
package core.app.main.module.feature.safety;

/** One row of the safety check: what was checked, its state text, and whether it passed. */
public final class SafeItem {
    public final String title;
    public final String warning;
    public final boolean safe;

    public SafeItem(String title, String warning, boolean safe) {
        this.title = title;
        this.warning = warning;
        this.safe = safe;
    }
}
