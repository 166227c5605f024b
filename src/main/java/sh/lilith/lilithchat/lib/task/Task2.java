package sh.lilith.lilithchat.lib.task;

/**
 * The work of a Task: emits its one result through the emitter, from any thread.
 */
public interface Task2<T> {
    void run(Emitter<T> emitter);
}
