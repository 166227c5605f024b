/*
 * Receives a Task's result; Task ignores the value map returns.
 */
package sh.lilith.lilithchat.lib.task;

public interface ResultMapper<T> {
    T map(T value);
}
