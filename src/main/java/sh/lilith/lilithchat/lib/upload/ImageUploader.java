package sh.lilith.lilithchat.lib.upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.config.UiConfig;
import sh.lilith.lilithchat.lib.http.HttpClient;
import sh.lilith.lilithchat.lib.net.model.ImageSize;
import sh.lilith.lilithchat.lib.thread.ThreadPool;

/**
 * Uploads images to the chat server's image store: a file is PUT to an upload URL under
 * /upload/, and the server then serves it under the same path below /image/.
 */
public class ImageUploader {
    private static final String UPLOAD = "/upload/";
    private static final String IMAGE = "/image/";

    /** A new upload URL for an avatar of uid with the given size, under the game's path prefix. */
    public static String buildUploadUrl(long uid, ImageSize size) {
        return ApiClient.getServerAddress() + UPLOAD + UiConfig.getInstance().getGameConfig().getPathPrefix()
                + "avatar/" + uid + "_" + size.width + "x" + size.height + "_" + System.currentTimeMillis() + ".jpg";
    }

    /** The public URL the server shows the image of uploadUrl under. */
    public static String getImageUrl(String uploadUrl) {
        int at = uploadUrl.indexOf(UPLOAD);
        return uploadUrl.substring(0, at) + IMAGE + uploadUrl.substring(at + UPLOAD.length());
    }

    /** Blocks while uploading, so it runs on a worker thread; the callback runs on the main thread. */
    public static void upload(String url, File file, final UploadCallback callback) {
        boolean ok;
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), file)).build();
        try (Response response = HttpClient.getInstance().newCall(request).execute()) {
            ok = response.isSuccessful();
        } catch (Exception e) {
            ok = false;
        }
        final boolean success = ok;
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFinished(success);
            }
        });
    }
}
