/*
 * Builds a titled message dialog from one layout, with a quit icon, content text, an extra content
 * area and two buttons, and fixes its size and gravity in the constructor. The super constructor
 * runs BaseDialog's setup first, so BaseDialog's show, cancel and key handling apply here too; the
 * three-argument init then inflates the view, looks up the child views and attaches click
 * handlers. Those handlers call whichever OnClickListener is stored at click time, so the
 * chainable setters can be used in any order, before or after show(). No click closes the dialog
 * by itself; the listener decides.
 */
package com.galnotra.uni.sdk.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotra.uni.sdk.R;

public class CommonDialog extends BaseDialog {
    /**
     * Values passed as which to OnClickListener: the quit icon sends 0, the left button 1 and the
     * right button 2.
     */
    public static final int WHICH_QUIT = 0;
    public static final int WHICH_LEFT_BTN = 1;
    public static final int WHICH_RIGHT_BTN = 2;
    public static final int WHICH_CANCEL = 3;

    private View mTitleLayout;
    private TextView mTitleText;
    private ImageView mQuitButton;
    private TextView mContentText;
    private Button mLeftBtn;
    private Button mRightBtn;
    /**
     * Caller-chosen tag returned by getId(); 0 until setId is called.
     */
    private int mId;
    private ViewGroup mContentWrapper;
    private OnClickListener mQuitClickListener;
    private OnClickListener mLeftClickListener;
    private OnClickListener mRightClickListener;

    /**
     * Receives the dialog and one of the WHICH_ values, so one listener can serve several buttons.
     */
    public interface OnClickListener {
        void onClick(CommonDialog dialog, int which);
    }


    public CommonDialog(Context context) {
        this(context, R.dimen.lilith_uni_sdk_common_dialog_width, R.dimen.lilith_uni_sdk_common_dialog_height);
    }

    public CommonDialog(Context context, @DimenRes int widthRes, @DimenRes int heightRes) {
        super(context, R.style.Lilith_Uni_SDK_Common_Dialog);

        init(context, widthRes, heightRes);
    }

    /**
     * An overload separate from BaseDialog.init(Context), which the super constructor has already
     * run; with a null context nothing is inflated and every view field stays null.
     */
    protected void init(Context context, @DimenRes int widthRes, @DimenRes int heightRes) {
        if (context == null) {
            return;
        }

        // A resource ID of 0 or less means no dimension was given, so WRAP_CONTENT is used; a
        // positive ID is read in pixels, for example a 300dp dimension gives 600 at density 2.
        int width = (widthRes > 0 ? context.getResources().getDimensionPixelSize(widthRes) : ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = (heightRes > 0 ? context.getResources().getDimensionPixelSize(heightRes) : ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflating with no parent normally leaves the root without layout params, so the else
        // branch with the dimension sizes usually applies.
        View view = LayoutInflater.from(context).inflate(R.layout.lilith_uni_sdk_common_dialog, null);
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params != null) {
            setContentView(view, params);

        } else {
            setContentView(view, new ViewGroup.LayoutParams(width, height));
        }

        // 返回键可以取消对话框的显示
        setCancelable(true);
        // 点击对话框外部区域不取消对话框的显示
        setCanceledOnTouchOutside(false);

        mTitleLayout = this.findViewById(R.id.title_layout);
        mTitleText = (TextView) this.findViewById(R.id.title);
        mQuitButton = (ImageView) this.findViewById(R.id.btn_title_right);
        mContentText = (TextView) this.findViewById(R.id.content);
        mLeftBtn = (Button) this.findViewById(R.id.btn_left);
        mRightBtn = (Button) this.findViewById(R.id.btn_right);
        mContentWrapper = (ViewGroup) this.findViewById(R.id.content_wrapper);

        Window window = getWindow();
        if (window != null) {
            // The window wraps the content view, so its size comes from the layout params set
            // above, and it is centered on screen.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        // Each handler reads its listener field when clicked, so a listener set after init still
        // takes effect and a null one makes the click do nothing.
        mQuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuitClickListener != null) {
                    mQuitClickListener.onClick(CommonDialog.this, WHICH_QUIT);
                }
            }
        });

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick(CommonDialog.this, WHICH_LEFT_BTN);
                }
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightClickListener != null) {
                    mRightClickListener.onClick(CommonDialog.this, WHICH_RIGHT_BTN);
                }
            }
        });
    }

    public int getId() {
        return mId;
    }

    public CommonDialog setId(int id) {
        this.mId = id;
        return this;
    }

    /**
     * Goes through BaseDialog's setOnCancelListener, so BaseDialog.onCancel and its optional back
     * press on the host run before this listener; a later call replaces the earlier listener.
     */
    public CommonDialog setDialogOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    public CommonDialog setQuitButtonVisibility(int visibility) {
        mQuitButton.setVisibility(visibility);
        return this;
    }

    public CommonDialog setDialogTitle(CharSequence title) {
        // A null or empty title keeps whatever text is already shown.
        if (!TextUtils.isEmpty(title)) {
            mTitleText.setText(title);
        }
        return this;

    }

    public CommonDialog setDialogTitle(int resId) {
        return setDialogTitle(getContext().getString(resId));
    }

    public CommonDialog setDialogTitleVisibility(int visibility) {
        mTitleLayout.setVisibility(visibility);
        return this;
    }

    public CommonDialog setContent(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            mContentText.setText(content);
        }
        return this;
    }

    public CommonDialog setContent(int resId) {
        return setContent(getContext().getString(resId));
    }

    /**
     * Adds the view after any views already in the wrapper; nothing is added unless both arguments
     * are non-null.
     */
    public CommonDialog addContent(View view, ViewGroup.LayoutParams layoutParams) {
        if (view != null && layoutParams != null) {
            mContentWrapper.addView(view, layoutParams);
        }
        return this;
    }

    public CommonDialog setQuitClickListener(OnClickListener onClickListener) {
        this.mQuitClickListener = onClickListener;
        return this;
    }

    /**
     * The listener is stored even when the text is empty, and passing null clears it.
     */
    public CommonDialog setLeftButton(CharSequence btnText, OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(btnText)) {
            mLeftBtn.setText(btnText);
        }
        this.mLeftClickListener = onClickListener;

        return this;
    }

    public CommonDialog setLeftButton(int resId, OnClickListener onClickListener) {
        return setLeftButton(getContext().getString(resId), onClickListener);
    }

    public CommonDialog setLeftButtonVisibility(int visibility) {
        mLeftBtn.setVisibility(visibility);
        return this;
    }

    public CommonDialog setRightButton(CharSequence btnText, OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(btnText)) {
            mRightBtn.setText(btnText);
        }

        this.mRightClickListener = onClickListener;
        return this;
    }

    public CommonDialog setRightButton(int resId, OnClickListener onClickListener) {
        return setRightButton(getContext().getString(resId), onClickListener);
    }

    public CommonDialog setRightButtonVisibility(int visibility) {
        mRightBtn.setVisibility(visibility);
        return this;
    }

    public CommonDialog setButtonWeights(float leftBtnWeight, float rightBtnWeight) {
        // Both weights must be positive or neither is changed; for example, 1 and 2 give the right
        // button twice the left button's share of the leftover width. The casts rely on the
        // buttons' parent being a LinearLayout.
        if (leftBtnWeight > 0f && rightBtnWeight > 0f) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLeftBtn.getLayoutParams();
            layoutParams.weight = leftBtnWeight;
            mLeftBtn.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) mRightBtn.getLayoutParams();
            layoutParams.weight = rightBtnWeight;
            mRightBtn.setLayoutParams(layoutParams);
        }

        return this;
    }

    /**
     * Finishes the host at most once: an Activity that is already finishing is left alone, and a
     * null host fails the instanceof check and is skipped.
     */
    protected void finishActivity() {
        // getContext() is the dialog's theme wrapper, so the host comes from BaseDialog.
        Context context = getActivity();

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
