package sh.lilith.lilithchat.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * A profile view that asks for runtime permissions through its Presenter.
 */
public interface ProfileContract {
    Activity getOwnerActivity();

    /** The explanation shown before a permission is asked again, or null for none. */
    String onShowRationalDialog(int requestCode, String[] permissions);

    /**
     * rationalPermissionDenied: denied and the system will not ask again, so only the app
     * settings screen can grant it; permissionDenied: denied.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                    boolean rationalPermissionDenied, boolean permissionDenied);

    /**
     * Asks the owner activity for permissions and hands the answers to the view. While attached,
     * a headless fragment in the owner activity receives the system's permission results.
     */
    class Presenter {
        private static final String FRAGMENT_TAG = "lilithchat_sdk_permission_fragment";
        private final ProfileContract view;
        private PermissionFragment fragment;

        public Presenter(ProfileContract view) {
            this.view = view;
        }

        public void attach() {
            FragmentManager manager = view.getOwnerActivity().getFragmentManager();
            fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionFragment();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            fragment.presenter = this;
        }

        public void detach() {
            if (fragment != null) {
                fragment.presenter = null;
                FragmentManager manager = fragment.getFragmentManager();
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                manager.executePendingTransactions();
                fragment = null;
            }
        }

        /**
         * Granted permissions are answered at once. Otherwise the system is asked, after the
         * view's explanation when the system says one is due.
         */
        public void requestPermissions(final int requestCode, final String[] permissions) {
            Activity activity = view.getOwnerActivity();
            int[] results = new int[permissions.length];
            boolean granted = true;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                results[i] = activity.checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid());
                granted &= results[i] == PackageManager.PERMISSION_GRANTED;
                rationale |= Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
            if (granted || Build.VERSION.SDK_INT < 23) {
                view.onRequestPermissionsResult(requestCode, permissions, results, false, !granted);
                return;
            }
            if (fragment == null) {
                return;
            }
            String explanation = rationale ? view.onShowRationalDialog(requestCode, permissions) : null;
            if (explanation == null) {
                fragment.requestPermissions(permissions, requestCode);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(explanation)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fragment != null) {
                                fragment.requestPermissions(permissions, requestCode);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        /** Opens the app's details screen in the system settings. */
        public void openAppSettings(int requestCode) {
            Activity activity = view.getOwnerActivity();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }

        void onResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean denied = grantResults.length == 0;
            boolean permanently = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    permanently |= !view.getOwnerActivity().shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            view.onRequestPermissionsResult(requestCode, permissions, grantResults, permanently, denied);
        }
    }

    /** Receives the system's permission answers for the attached Presenter. */
    class PermissionFragment extends Fragment {
        Presenter presenter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (presenter != null) {
                presenter.onResult(requestCode, permissions, grantResults);
            }
        }
    }
}
