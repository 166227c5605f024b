/*
 * Shows the signed-in user's profile (avatar, name, subtitle, up to four info rows, a background
 * and a hero image) and lets the user replace the avatar from the camera or the album.
 * refreshProfile fetches the profile JSON through UserApi.getProfile and stores it in profileJson,
 * and bindProfile copies it into the views. Those views live in an inner layout that switchLayout
 * re-inflates whenever the orientation changes, re-finding every view and rebinding from the
 * stored JSON. An avatar change runs from the option menu, through a presenter permission request
 * (1001 album, 1002 camera), to the picker or camera (request codes 1 and 2), then
 * onActivityResult, cropAndUploadAvatar and finally updateAvatar. The presenter is attached in
 * onShow and detached in onHide.
 */
package sh.lilith.lilithchat.profile2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.neevek.android.lib.paginize.ViewWrapper;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import org.json.JSONArray;
import org.json.JSONObject;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.account.AccountManager;
import sh.lilith.lilithchat.activities.ImagePickerActivity;
import sh.lilith.lilithchat.activities.ProfileContract;
import sh.lilith.lilithchat.common.network.ApiCallback;
import sh.lilith.lilithchat.common.network.ApiClient;
import sh.lilith.lilithchat.common.network.UserApi;
import sh.lilith.lilithchat.common.image.ImageCache;
import sh.lilith.lilithchat.common.diagnose.ToastHelper;
import sh.lilith.lilithchat.common.page.BasePage;
import sh.lilith.lilithchat.common.page.OptionMenuPage;
import sh.lilith.lilithchat.jni.LilithChatInternal;
import sh.lilith.lilithchat.lib.log.Logger;
import sh.lilith.lilithchat.lib.http.callback.ResultCallback;
import sh.lilith.lilithchat.lib.net.model.ImageSize;
import sh.lilith.lilithchat.lib.thread.ThreadPool;
import sh.lilith.lilithchat.lib.ui.CircleImageView;
import sh.lilith.lilithchat.lib.upload.ImageUploader;
import sh.lilith.lilithchat.lib.upload.UploadCallback;
import sh.lilith.lilithchat.lib.util.BitmapUtils;
import sh.lilith.lilithchat.lib.util.DensityUtil;
import sh.lilith.lilithchat.lib.util.FileUtils;
import sh.lilith.lilithchat.lib.util.ImageLoader;
import com.galnotra.uni.sdk.common.SDKFileProvider;
import sh.lilith.lilithchat.sdk.SdkStrings;

@InsertPageLayoutByName(
        parent = "lilithchat_sdk_layout_content_container",
        value = "lilithchat_sdk_page_profile"
)
public class ProfilePage extends BasePage implements ProfileContract {
    private static final String takePhotoOutputKey = ProfilePage.class.getName() + "_take_photo_ouput_path";
    /**
     * Outer container supplied by the page layout; switchLayout swaps the inner profile layout in
     * and out of it.
     */
    @InjectViewByName("lilithchat_sdk_profile_view")
    private ViewGroup profileView;
    /**
     * The inner layout currently attached to profileView; every view field below points into it
     * and is reassigned by findViews after each switch.
     */
    private ViewGroup innerPage;

    private ImageView backImage;
    private ImageView heroImage;
    private CircleImageView avatarView;
    private RelativeLayout avatarProgress;
    /**
     * True from the start of a crop until the upload fails or the setAvatar call answers;
     * bindProfile reads it so a freshly inflated layout still shows the spinner.
     */
    private boolean avatarUploading = false;

    private TextView usernameView;
    private TextView serverDescView;
    private ImageView infoIcon1;
    private ImageView infoIcon2;
    private ImageView infoIcon3;
    private ImageView infoIcon4;
    private TextView infoTitle1;
    private TextView infoTitle2;
    private TextView infoTitle3;
    private TextView infoTitle4;
    private TextView infoContent1;
    private TextView infoContent2;
    private TextView infoContent3;
    private TextView infoContent4;

    /**
     * Last successful profile response, kept so an orientation switch can rebind without a network
     * call.
     */
    private JSONObject profileJson;
    private JSONObject backgroundJson;
    private String playerUrl;
    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first switchLayout call
     * always inflates the inner page.
     */
    private int orientation;
    /**
     * Camera output path, kept across the camera activity; created lazily in takePhoto and cleared
     * in onActivityResult once consumed.
     */
    private String imagePath;

    private ProfileContract.Presenter presenter;
    /**
     * One-shot flag: opens the avatar menu after the first successful profile load, then is
     * cleared.
     */
    private boolean openMenuOnLoad;

    public ProfilePage(ViewWrapper pageView, boolean openMenuOnload) {
        super(pageView);

        // Runs before the presenter exists; with orientation still 0 this inflates the inner page
        // and finds views, while bindProfile returns early because profileJson is still null.
        switchLayout(getResources().getConfiguration().orientation);
        presenter = new Presenter(this);
        this.openMenuOnLoad = openMenuOnload;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Shows the loading view and allows a cached profile (forceUpdate false).
        refreshProfile(false, true);
        presenter.attach();
    }

    @Override
    public void onShown() {
        super.onShown();
        // The orientation may have changed while the page was hidden; switchLayout does nothing if
        // it is unchanged.
        switchLayout(getResources().getConfiguration().orientation);
    }

    @Override
    public void onHide() {
        super.onHide();
        presenter.detach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        switchLayout(newConfig.orientation);
    }

    @Override
    public boolean onRetry() {
        // Same path as onShow; returning true reports the retry as handled.
        refreshProfile(false, true);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> paths;
        String imagePath = null;

        // 2: camera capture, 1: image picker
        if (requestCode == 2) {
            // Releases the orientation lock set in takePhoto before the result code is checked, so
            // a cancelled capture also unlocks rotation.
            getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Takes the path and clears the field so the next takePhoto call creates a fresh file.
            imagePath = this.imagePath;
            this.imagePath = null;
        } else if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Only the first selected image is used; an empty list leaves imagePath null and
            // nothing happens.
            paths = data.getStringArrayListExtra("result_selected_images");
            if(paths.size() > 0) {
                imagePath = paths.get(0);
            }
        }

        // Any other request code also leaves imagePath null and ends here without action.
        if (imagePath != null) {
            Logger.d("selected image: %s", imagePath);
            final File src = new File(imagePath);
            if(!src.exists()) {
                ToastHelper.showToast(SdkStrings.getString(R.string.lilithchat_sdk_failed_to_send_message_file_not_existing));
                return;
            }
            cropAndUploadAvatar(src);
        }
    }

    public void takePhoto() {
        if (!FileUtils.isExternalStorageMounted()){
            ToastHelper.showToast(getString(R.string.lilithchat_sdk_sdcard_not_installed));
        }
        // Reuses an existing path, for example when a previous capture never returned a result.
        if (imagePath == null) {
            imagePath = FileUtils.newImageFilePath(getContext());
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = SDKFileProvider.getUriForFile(getContext(), imagePath);
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // Pins the activity to its current orientation while the camera runs; onActivityResult for
        // code 2 sets it back to sensor.
        if (DensityUtil.canHandleIntent(getContext(), intent)) {
            getContext().setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getContext().startActivityForResult(intent, 2);
        } else {
            ToastHelper.showToast(getString(R.string.lilithchat_sdk_not_supported_in_current_device));
        }
    }

    @Override
    public Activity getOwnerActivity() {
        return getContext();
    }

    @Override
    public String onShowRationalDialog(int requestCode, String []permissions) {
        // Maps the permission request codes to explanation text; any other code returns null.
        switch (requestCode) {
            case 1001: // album permission
                return getContext().getString(R.string.lilithchat_sdk_extension_menu_album_permission_explain);
            case 1002: // camera permission
                return getContext().getString(R.string.lilithchat_sdk_extension_menu_camera_permission_explain);
        }
        return null;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull int[] grantResults,
                                           final boolean rationalPermissionDenied, boolean permissionDenied) {
        // Codes 1002 (camera) and 1001 (album) match those sent from showAvatarOptionMenu; on
        // grant the matching action starts directly.
        switch (requestCode) {
            case 1002:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // The explanation snackbar appears only when rationalPermissionDenied is true;
                    // otherwise a denial returns silently.
                    if (!rationalPermissionDenied) {
                        return;
                    }
                    // Permissions are passed as null because onShowRationalDialog only looks at
                    // the request code.
                    String explainMessage = onShowRationalDialog(requestCode, null);
                    Snackbar snackbar = Snackbar.make(getView(), explainMessage, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.lilithchat_sdk_settings, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Settings are opened with code 1004 for the camera case,
                                    // while the album case below uses 1003.
                                    presenter.openAppSettings(1004);
                                }
                            })
                            .setActionTextColor(getResources().getColor(R.color.lilithchat_sdk_snackbar_action_color_orange));

                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.lilithchat_sdk_color_65));
                    snackbar.show();
                }
                break;
            case 1001:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Starts the picker with request code 1, which onActivityResult treats as the
                    // album result.
                    ImagePickerActivity.start(getContext(), 1, ImagePickerActivity.ImagePickerType.IMAGE_PICKER, 1);
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!rationalPermissionDenied) {
                        return;
                    }
                    String explainMessage = onShowRationalDialog(requestCode, null);
                    Snackbar snackbar = Snackbar.make(getView(), explainMessage, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.lilithchat_sdk_settings, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.openAppSettings(1003);
                                }
                            })
                            .setActionTextColor(getResources().getColor(R.color.lilithchat_sdk_snackbar_action_color_orange));

                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.lilithchat_sdk_color_65));
                    snackbar.show();
                }
                break;
        }
    }

    private void cropAndUploadAvatar(final File file) {
        // The spinner and flag are set before cropping so a rebind during the work keeps showing
        // progress.
        avatarProgress.setVisibility(View.VISIBLE);
        avatarUploading = true;

        // Crops into a new file using Rect(0, 0, 200, 200); if cropping fails the spinner is
        // hidden and nothing is uploaded, with no toast.
        final String croppedPath = FileUtils.newImageFilePath(LilithChatInternal.getContext());
        boolean success = BitmapUtils.cropImage(file.getAbsolutePath(), croppedPath,
                new Rect(0, 0, 200, 200));
        if (!success) {
            avatarUploading = false;
            avatarProgress.setVisibility(View.GONE);
            return;
        }

        final File outFile = new File(croppedPath);
        final ImageSize size = new ImageSize(200, 200);
        // Upload URL built from the current uid and a 200x200 size, matching the crop.
        final String url = ImageUploader.buildUploadUrl(AccountManager.getInstance().getCurrentAccount().uid, size);

        // The upload runs on the thread pool rather than the calling thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ImageUploader.upload(url, outFile, new UploadCallback() {
                    @Override
                    public void onUploadFinished(boolean success) {
                        if (!success) {
                            // On failure only the cropped file is removed, and only when its path
                            // ends with ".imgcap".
                            if (outFile != file && outFile.getPath().endsWith(".imgcap")) {
                                outFile.delete();
                            }
                            avatarUploading = false;
                            avatarProgress.setVisibility(View.GONE);
                            ToastHelper.showToast(getString(R.string.lilithchat_sdk_network_error));
                            return;
                        }
                        // Puts the decoded crop in the memory cache under avatarUrl + "!big"
                        // before the server is told of the new URL.
                        final String avatarUrl = ImageUploader.getImageUrl(url);
                        final Bitmap bitmap = BitmapUtils.decodeFile(outFile.getAbsolutePath(),
                                ProfilePage.this.getContext());
                        if (bitmap != null) {
                            ImageCache.getMemoryCache().put(avatarUrl + "!big",
                                    bitmap);
                        }
                        // Both the picked or captured source and the cropped copy are deleted
                        // after decoding when their paths end with ".imgcap".
                        if (file.getPath().endsWith(".imgcap")) {
                            file.delete();
                        }
                        if (outFile.getPath().endsWith(".imgcap")) {
                            outFile.delete();
                        }
                        updateAvatar(avatarUrl);
                    }
                });
            }
        });
    }

    private void updateAvatar(final String url) {
        final long userId = AccountManager.getInstance().getCurrentAccount().uid;
        // Hand-built JSON body; for uid 42 and url "u" it becomes {"uid": 42, "avatar_url": "u"}.
        String args = "{\"uid\": " + userId +
                      ", \"avatar_url\": \"" + url + "\"}";
        ApiClient.post("/whmp/user.setAvatar", args, new ApiCallback() {
            @Override
            public void onResult(JSONObject response, int errCode, String errString) {
                // The spinner is cleared whether or not the call succeeded.
                avatarUploading = false;
                avatarProgress.setVisibility(View.GONE);

                if (errCode != 0) {
                    ToastHelper.showToast(getString(R.string.lilithchat_sdk_network_error));
                    return;
                }
                // On success the account's avatar URL is updated and reloaded into the view, both
                // user caches for this uid are dropped, and the profile is fetched again with
                // forceUpdate true and no loading view.
                AccountManager.getInstance().getCurrentAccount().avatarUrl = url;
                ImageLoader.loadLarge(avatarView, AccountManager.getInstance().getCurrentAccount().avatarUrl,
                        R.drawable.lilithchat_sdk_user_default_avatar);
                UserApi.invalidateCache(UserApi.CACHE_USER_INFO, userId);
                UserApi.invalidateCache(UserApi.USER_PROFILE, userId);
                refreshProfile(true, false);
            }
        });
    }

    /**
     * forceUpdate is passed to UserApi.getProfile. checkNetwork only decides whether the
     * loading view is shown first.
     */
    private void refreshProfile(boolean forceUpdate, boolean checkNetwork) {
        // Only the loading view depends on checkNetwork; the fetch itself always runs.
        if (checkNetwork) {
            showLoadingView(false);
        }
        long userId = AccountManager.getInstance().getCurrentAccount().uid;
        // The current uid is passed twice, so the profile requested belongs to the viewer.
        UserApi.getProfile(userId, userId, forceUpdate, new ResultCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject data, boolean isCache, int tag, int errCode, String errMsg) {
                // errCode 0 means success; any other value shows the error view and leaves
                // profileJson unchanged.
                if (errCode == 0) {
                    showContentView(false);
                    profileJson = data;
                    bindProfile();
                    // The flag is cleared before showing the menu so later refreshes do not reopen
                    // it.
                    if (openMenuOnLoad) {
                        openMenuOnLoad = false;
                        showAvatarOptionMenu();
                    }
                } else {
                    showErrorView();
                }
            }
        });
    }

    private void bindProfile() {
        // Nothing can be bound before the first response arrives or before findViews has run.
        if (profileJson == null || avatarView == null) {
            return;
        }

        setAvatarClickListener();
        // 加载头像
        String avatarUrl = profileJson.optString("avatar_url");
        // optString returns "" for a missing key, so the startsWith("http") test decides; an empty
        // or non-http value keeps the current image.
        if (avatarUrl != null && avatarUrl.startsWith("http")) {
            ImageLoader.loadLarge(avatarView, avatarUrl,
                    R.drawable.lilithchat_sdk_user_default_avatar);
        }
        // Restores the spinner state on a newly inflated layout from the avatarUploading flag.
        if (avatarUploading) {
            avatarProgress.setVisibility(View.VISIBLE);
        } else {
            avatarProgress.setVisibility(View.GONE);
        }

        // 名字
        String username = profileJson.optString("name");
        // A missing name yields "" from optString and clears the text.
        if (username != null) {
            usernameView.setText(username);
        }

        // subtitle
        String subtitle = profileJson.optString("subtitle");
        if (subtitle != null) {
            serverDescView.setText(subtitle);
        }

        // Stored for loadBackgroundImage, which runs at the end of this method and picks a URL by
        // orientation.
        backgroundJson = profileJson.optJSONObject("background_image");
        playerUrl = profileJson.optString("player_url");

        // Only the first four entries are bound; for size 2 rows 1 and 2 are filled, and rows 3
        // and 4 keep whatever they already showed.
        JSONArray infoList = profileJson.optJSONArray("info_list");
        if (infoList != null) {
            int size = infoList.length();
            if (size > 0) {
                JSONObject jsonObject = infoList.optJSONObject(0);
                bindInfoItem(infoIcon1, infoTitle1, infoContent1, jsonObject);
            }
            if (size > 1) {
                JSONObject jsonObject = infoList.optJSONObject(1);
                bindInfoItem(infoIcon2, infoTitle2, infoContent2, jsonObject);
            }
            if (size > 2) {
                JSONObject jsonObject = infoList.optJSONObject(2);
                bindInfoItem(infoIcon3, infoTitle3, infoContent3, jsonObject);
            }
            if (size > 3) {
                JSONObject jsonObject = infoList.optJSONObject(3);
                bindInfoItem(infoIcon4, infoTitle4, infoContent4, jsonObject);
            }
        }

        // The background is loaded last, after backgroundJson and playerUrl have been set above.
        loadBackgroundImage(getResources().getConfiguration().orientation);
    }

    private void bindInfoItem(ImageView iconView, TextView titleView, TextView contentView, JSONObject jsonObject) {
        // A null entry, for example a non-object element in info_list, leaves that row untouched.
        if (jsonObject == null) {
            return;
        }

        String iconUrl = jsonObject.optString("img_url");
        if (iconUrl != null) {
            // -1 is passed as the placeholder argument, and an empty URL is still handed to the
            // loader.
            ImageLoader.load(iconView, iconUrl, -1);
        }
        String title = jsonObject.optString("title");
        if (title != null) {
            titleView.setText(title);
        }
        String content = jsonObject.optString("content");
        if (content != null) {
            contentView.setText(content);
        }
    }

    /**
     * Set on every bind because switchLayout replaces avatarView with a new view.
     */
    private void setAvatarClickListener() {
        if (avatarView == null) {
            return ;
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarOptionMenu();
            }
        });
    }

    /**
     * Position 0 is the camera entry and position 1 the album entry; each asks the presenter for
     * the matching permission, and the result comes back through onRequestPermissionsResult.
     */
    private void showAvatarOptionMenu() {
        new OptionMenuPage(getContext())
                .addOption(getString(R.string.lilithchat_sdk_chat_ex_menu_use_camera), false)
                .addOption(getString(R.string.lilithchat_sdk_chat_ex_menu_album), true)
                .setOnOptionMenuItemClickListener(new OptionMenuPage.OnOptionMenuItemClickListener() {
                    @Override
                    public void onOptionMenuItemClicked(int position) {
                        switch (position) {
                            case 0:
                                presenter.requestPermissions(1002,
                                        new String[]{
                                                Manifest.permission.CAMERA
                                        });
                                break;
                            case 1:
                                presenter.requestPermissions(1001,
                                        new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        });
                                break;
                        }
                    }
                }).show(null);
    }

    private void switchLayout(int newOrientation) {
        // A repeated orientation is a no-op, so onShown and onConfigurationChanged can call this
        // freely.
        if (orientation == newOrientation) {
            return;
        }

        // On the first call innerPage is still null.
        profileView.removeView(innerPage);
        int layout = R.layout.lilithchat_sdk_inner_page_profile;
        // Inflated without a parent; the layout params are supplied by addView instead.
        ViewGroup innerLayout = (ViewGroup) getContext().getLayoutInflater().inflate(layout, null);
        profileView.addView(innerLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        innerPage = innerLayout;

        // findViews must run before bindProfile, because bindProfile writes to the new views.
        findViews();
        bindProfile();
        // Recorded last, after the new layout is bound.
        orientation = newOrientation;
    }

    private void loadBackgroundImage(int orientation) {
        // Returns until both image views exist and a profile with a background object has been
        // bound.
        if (backImage == null || backgroundJson == null || heroImage == null) {
            return;
        }
        String landscapeUrl = backgroundJson.optString("landscape_url");
        String portraitUrl = backgroundJson.optString("portrait_url");
        // Only landscape and portrait pick a background URL; any other value leaves backImage as
        // it is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImageCache.getMemoryCache().display(backImage, landscapeUrl, false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ImageCache.getMemoryCache().display(backImage, portraitUrl, false);
        }

        // The hero image loads from playerUrl regardless of orientation.
        ImageCache.getMemoryCache().display(heroImage, playerUrl, false);
    }

    /**
     * Reassigns every view field from the current innerPage, so it must follow each re-inflation.
     */
    private void findViews() {
        backImage = innerPage.findViewById(R.id.lilithchat_sdk_profile_backimg);
        heroImage = innerPage.findViewById(R.id.lilithchat_sdk_profile_heroimg);
        avatarView = innerPage.findViewById(R.id.lilithchat_sdk_user_profile_avatar_img);
        avatarProgress = innerPage.findViewById(R.id.lilithchat_sdk_avatar_progress);

        usernameView = innerPage.findViewById(R.id.lilithchat_sdk_profile_username);
        serverDescView = innerPage.findViewById(R.id.lilithchat_sdk_profile_server_desc);

        infoIcon1 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_icon1);
        infoIcon2 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_icon2);
        infoIcon3 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_icon3);
        infoIcon4 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_icon4);

        infoTitle1 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_title1);
        infoTitle2 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_title2);
        infoTitle3 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_title3);
        infoTitle4 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_title4);

        infoContent1 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_content1);
        infoContent2 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_content2);
        infoContent3 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_content3);
        infoContent4 = innerPage.findViewById(R.id.lilithchat_sdk_profile_info_content4);
    }
}
