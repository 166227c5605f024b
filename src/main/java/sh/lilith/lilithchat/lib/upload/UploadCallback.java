package sh.lilith.lilithchat.lib.upload;

/**
 * Called once on the main thread when an upload has finished.
 */
public interface UploadCallback {
    void onUploadFinished(boolean success);
}
