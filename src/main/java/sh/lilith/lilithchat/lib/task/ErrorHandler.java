package sh.lilith.lilithchat.lib.task;

public interface ErrorHandler {
    /** Called once when a task fails; errcode is what its run threw. */
    Object onError(Object errcode);
}
