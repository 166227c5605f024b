package sh.lilith.component.base;

/**
 * Marks a listener that a component reports to.
 */
public interface ComponentListener {
}
