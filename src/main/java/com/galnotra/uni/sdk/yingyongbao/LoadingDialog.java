/*
 * Shows a centered, wrap-content dialog on a transparent window background, with a text label and
 * an image whose drawable animation runs only while the dialog is visible. The dialog is its own
 * show and dismiss listener: onShow starts the drawable if it is Animatable and not running, and
 * onDismiss stops it. The text setters return this so calls can be chained before show().
 */
package com.galnotra.uni.sdk.yingyongbao;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private TextView mText;
    private ImageView mLoadingImage;
    public LoadingDialog(Context context) {
        super(context, R.style.Lilith_Uni_Common_Dialog);

        // init is called from the constructor, so an override in a subclass runs before that
        // subclass's field initializers.
        init(context);
    }

    protected void init(Context context) {
        setContentView(R.layout.lilith_uni_dialog_loading);

        mText = (TextView) findViewById(R.id.text);
        mLoadingImage = (ImageView) findViewById(R.id.loading);

        Window window = getWindow();
        if (null != window) {
            window.setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // A Dialog holds one listener of each kind, so a later setOnDismissListener or
        // setOnShowListener call replaces these and the animation is then no longer started or
        // stopped.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public LoadingDialog setText(CharSequence text) {
        mText.setText(text);
        return this;
    }

    public LoadingDialog setText(int resId) {
        mText.setText(resId);
        return this;
    }

    public LoadingDialog setTextVisibility(int visibility) {
        mText.setVisibility(visibility);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only Animatable drawables, such as an AnimationDrawable, are controlled; any other
        // drawable is left as it is.
        Drawable drawable = mLoadingImage.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning())
                animatable.stop();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Drawable drawable = mLoadingImage.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (!animatable.isRunning())
                animatable.start();
        }
    }
}
