/*
 * A mutable step record: the name is fixed at creation, and done starts false until the step is
 * marked.
 */
package core.app.main.module.feature.item;

/** One step of an optimization run: its name, and whether it is done. */
public final class OptItem {
    public final String name;
    public boolean done;

    public OptItem(String name) {
        this.name = name;
    }
}
