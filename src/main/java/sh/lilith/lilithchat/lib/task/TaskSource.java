package sh.lilith.lilithchat.lib.task;

/**
 * The work of a Task: emits its one result through the emitter, from any thread.
 */
public interface TaskSource<T> {
    void run(Emitter<T> emitter);
}
