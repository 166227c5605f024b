/*
 * Tests changing the signed-in user's avatar on ProfileHostPage, from the album or the camera, and
 * also the camera permission flow. openOwnProfile reaches the page through the start page's title
 * and waits for the name Me. chooseOption taps the avatar and then one option. The picture comes
 * back through receiveResult, and assertAvatarShown checks both the image uploaded to the
 * ChatServer and the one shown. The permission test answers the permission fragment by hand to see
 * when a settings link appears.
 */
package sh.lilith.lilithchat.profile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sh.lilith.lilithchat.ProfileTestSupport.picture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotra.uni.sdk.common.FileProviderRoots;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.image.ImageCache;
import sh.lilith.lilithchat.pages.ChatPageTest;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.activities.ImagePickerActivity;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.common.page.BaseBundlePage;

public class ProfilePageTest extends ChatPageTest {
    /**
     * Set by openOwnProfile; the other helpers read the avatar and progress views from it.
     */
    private ProfileHostPage host;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Runs after ChatPageTest's startServer, since JUnit runs a superclass's @Before methods
        // first.
        FileProviderRoots.forget();
    }

    /** Signs in as uid 1 and opens the own profile from the start page's title. */
    private void openOwnProfile() {
        // USER_PROFILE is not among the keys the base class clears, so it is invalidated here
        // before the SDK opens.
        UserApi.invalidateCache(UserApi.USER_PROFILE);
        open();
        // Waits until ImageCache has a memory cache before opening the profile.
        await(() -> ImageCache.getMemoryCache() != null);
        ((BaseBundlePage) activity.getPageManager().getTopPage()).getToolbar()
                .findViewById(R.id.lilithchat_sdk_title_linearlayout).performClick();
        // The title click must leave ProfileHostPage on top, or the cast fails.
        host = (ProfileHostPage) activity.getPageManager().getTopPage();
        await(() -> "Me".contentEquals(((TextView) host.findViewById(R.id.lilithchat_sdk_profile_username)).getText()));
    }

    /** Taps the avatar and the option at index (0 camera, 2 album: a divider lies between). */
    private void chooseOption(int index) {
        host.findViewById(R.id.lilithchat_sdk_user_profile_avatar_img).performClick();
        ((ViewGroup) activity.getPageManager().getTopPage().findViewById(R.id.lilithchat_sdk_ll_options))
                .getChildAt(index).performClick();
    }

    private void pickFromAlbum() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Two pictures get set modification times, and a.png, 400 by 300 and the newer of the two,
        // is expected at the grid's first position.
        picture(new File(dcim, "Camera/a.png"), 400, 300).setLastModified(2000000);
        picture(new File(dcim, "b.png"), 50, 50).setLastModified(1000000);
        // Album access needs the storage permission granted before the option is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseOption(2);
        // Request code 1 marks the album pick.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        // The picker is built from the captured intent and driven directly, since Robolectric
        // records started activities without launching them.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // The picker's first content child holds the grid at index 0 and the confirm view at index
        // 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1); // past maxCount 1: ignored
        root.getChildAt(1).performClick();
        // The result lists a.png alone, since the second click was past the limit.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(new File(dcim, "Camera/a.png").getPath(),
                String.join(",", result.getStringArrayListExtra("result_selected_images")));
        // Hands the picker's result back to the chat activity as the answer to request 1.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
    }

    private String uploadedAvatar() {
        String url = AccountManager.getInstance().getCurrentAccount().avatarUrl;
        // Strips the server address plus /image/ (7 characters) to get the image key. Returns null
        // while the avatar URL points elsewhere.
        return url.startsWith(server.address() + "/image/") ? url.substring(server.address().length() + 7) : null;
    }

    private void assertAvatarShown() {
        // The upload is awaited through the account's avatar URL. The stored image must be 200 by
        // 200 whatever the source size (400 by 300 from the album, 300 by 400 from the camera),
        // and so must the bitmap shown.
        await(() -> uploadedAvatar() != null);
        byte[] uploaded = server.image(uploadedAvatar());
        Bitmap bitmap = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        ImageView avatar = (ImageView) host.findViewById(R.id.lilithchat_sdk_user_profile_avatar_img);
        assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, host.findViewById(R.id.lilithchat_sdk_avatar_progress).getVisibility());
    }

    private void registerCamera() {
        // A resolvable camera activity, the camera permission and mounted storage are all set up
        // so the camera option can start a capture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void changesTheOwnAvatarWithAPictureFromTheAlbum() throws Exception {
        openOwnProfile();
        pickFromAlbum();
        assertAvatarShown();
    }

    @Test
    public void aCameraPictureIsCroppedUploadedAndItsTemporaryFilesDeleted() throws Exception {
        openOwnProfile();
        registerCamera();
        chooseOption(0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 2 marks the capture.
        assertEquals(2, capture.requestCode);
        File images = new File(activity.getExternalFilesDir(null), "images");
        // The capture file already exists under images once the camera is started, and writing a
        // 300 by 400 picture into it plays the camera's part.
        picture(images.listFiles()[0], 300, 400);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertAvatarShown();
        // The images folder is empty after the upload, so the temporary files were deleted.
        assertEquals(0, images.listFiles().length);
    }

    @Test
    public void withoutStorageTheCameraSaysSoAndStillStartsAndItsCancelReleasesTheOrientation() {
        openOwnProfile();
        registerCamera();
        // Unmounting storage after registerCamera brings the no-SD-card toast, yet a capture with
        // request code 2 still starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        chooseOption(0);
        assertEquals("No SD card is available.", lastToast());
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, capture.requestCode);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the capture must hand the orientation back to the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void aRefusalIsExplainedAndOnlyAFinalOneOffersTheSettingsScreen() {
        openOwnProfile();
        // Denying the permission while a rationale is due makes the SDK first show an explaining
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        chooseOption(0);
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lilithchat_sdk_extension_menu_camera_permission_explain),
                shadowOf(explanation).getMessage().toString());
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button leads to a fragment found by tag. Its result callback is
        // called directly with request code 1002 and a denial.
        Fragment requester = activity.getFragmentManager().findFragmentByTag("lilithchat_sdk_permission_fragment");
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        requester.onRequestPermissionsResult(1002, camera, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // While a rationale is still due, a denial shows no snackbar action.
        assertNull(activity.findViewById(android.support.design.R.id.snackbar_action));

        // Refused for good: the system no longer asks, so only the settings screen can grant it.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        requester.onRequestPermissionsResult(1002, camera, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar's action opens the app's details settings screen with request code 1004.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1004, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
    }
}
