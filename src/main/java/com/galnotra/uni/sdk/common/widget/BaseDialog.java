package com.galnotra.uni.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galnotra.sdk.common.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Dialog that runs its own onShow, onCancel, onDismiss and onKey before any listener set from
 * outside. show() acts only while the host Activity exists and is not finishing; dismiss() acts
 * while it exists.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {
    private final static String TAG = "BaseDialog";

    /**
     * Weak, so the dialog does not keep the host alive. getActivity() returns null once the
     * context is collected or when it is not an Activity.
     */
    protected WeakReference<Context> mContextRef;
    protected boolean bCallActivityBackOnCancel = false;
    protected boolean bFitsImmerseFlag = false;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);

    }

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected void init(Context context) {
        mContextRef = new WeakReference<>(context);
        // install the wrapping listeners so this dialog's own callbacks always run
        setOnCancelListener(null);
        setOnShowListener(null);
        setOnKeyListener(null);
        setOnDismissListener(null);
        // bFitsImmerseFlag is still false during construction, so this adds nothing here. Call it
        // after setFitsImmerseFlag(true) and before show().
        invalidateFitsImmerseFlagBeforeShow();
    }

    public void setCallActivityBackOnCancel(boolean bCallActivityBackOnCancel) {
        this.bCallActivityBackOnCancel = bCallActivityBackOnCancel;
    }

    /**
     * Make dialog fits the system's immersive state.
     * @see #invalidateFitsImmerseFlagBeforeShow()
     * @param bFitsImmerseFlag true-keeps the dialog fitting system; false, don't keeps.
     */
    public void setFitsImmerseFlag(boolean bFitsImmerseFlag) {
        this.bFitsImmerseFlag = bFitsImmerseFlag;
    }

    /**
     * Marks the window as not focusable before the dialog is shown;
     * the flag is cleared again in {@link #onShow(DialogInterface)}.
     */
    public void invalidateFitsImmerseFlagBeforeShow() {
        if (bFitsImmerseFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // keep dialog fits the immersive state.
            Window window = getWindow();
            if (window != null) {
                // Added before show; onShow clears it again after copying the host's system UI
                // flags.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // A null listener still installs this wrapper, so BaseDialog.this.onShow is never skipped
        // and always runs first.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BaseDialog.this.onShow(dialog);
                if (listener != null) {
                    listener.onShow(dialog);
                }

            }
        });
    }

    @Override
    public void setOnCancelListener(final OnCancelListener listener) {
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BaseDialog.this.onCancel(dialog);
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseDialog.this.onDismiss(dialog);
                if (listener != null) {
                    listener.onDismiss(dialog);
                }

            }
        });
    }

    @Override
    public void setOnKeyListener(final OnKeyListener onKeyListener) {
        super.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The result of this class's onKey is ignored. Only the outside listener decides
                // whether the key is consumed, and the key is not consumed when there is none.
                BaseDialog.this.onKey(dialog, keyCode, event);
                if (onKeyListener != null) {
                    return onKeyListener.onKey(dialog, keyCode, event);
                }

                return false;
            }
        });
    }

    @Override
    public void show() {
        // Repeated show() calls do nothing.
        if (isShowing()) {
            return;
        }

        Activity activity = getActivity();
        // Showing on a finishing or collected Activity makes the window manager throw, so the call
        // is skipped. Any other exception is logged instead of propagated.
        if (activity != null && !activity.isFinishing()) {
            try {
                super.show();

            } catch (Exception e) {
                LogUtils.w(TAG, "warning:", e);
            }
        }
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }

        Activity activity = getActivity();
        // Unlike show(), this also dismisses while the host is finishing, so its window is removed
        // before the host goes. Window manager exceptions are logged.
        if (activity != null) {
            try {
                super.dismiss();
            } catch (Exception e) {
                LogUtils.w(TAG, "warning:", e);
            }
        }
    }

    /**
     * Get host activity for this dialog
     */
    public Activity getActivity() {
        if (mContextRef == null) {
            return null;

        } else {
            Context context = mContextRef.get();

            if (context instanceof Activity) {
                return (Activity) context;
            }
        }

        return null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (bFitsImmerseFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // keep dialog fits the immersive state.
            Window window = getWindow();
            if (window != null) {
                // Gives the dialog window the host decor view's system UI visibility, so both
                // windows keep the same immersive flags.
                if (getActivity() != null) {
                    try {
                        // make dialog's window fits host activity's immersive state
                        window.getDecorView()
                                .setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Cleared only after the flags are copied, so the dialog can take input from then
                // on.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Activity activity = getActivity();
        // Cancelling by the back key or cancel() also runs the host's onBackPressed when enabled.
        if (bCallActivityBackOnCancel && activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
