/*
 * Receives a Task's result, on whichever thread its source emits from.
 */
package sh.lilith.lilithchat.lib.task;

public interface Emitter<T> {
    void emit(T value);
}
