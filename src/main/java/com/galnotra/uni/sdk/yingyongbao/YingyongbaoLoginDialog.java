/*
 * Inflates a login panel and adds it directly onto the given activity's window content, where it
 * stays hidden until onShow and is detached by onDismiss. Both buttons pass clicks through
 * SingleClickListener into onClick. onClick builds a login request from a copy of the
 * constructor's LoginConfig, sets the login type for the button pressed, and hands it to UniSDK.
 * The activity is held weakly, so clicks after it is collected start nothing.
 */
package com.galnotra.uni.sdk.yingyongbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galnotra.uni.sdk.UniSDK;
import com.galnotra.uni.sdk.model.LoginConfig;

import java.lang.ref.WeakReference;

public class YingyongbaoLoginDialog implements View.OnClickListener {
    /**
     * Weak so this panel does not keep the activity alive; getActivity reads it back and may yield
     * null.
     */
    private WeakReference<Activity> mContextRef;
    private View mView;
    private Button mWechatLoginBtn;
    private Button mQQLoginBtn;
    /**
     * Base settings copied into every login request; may be null, in which case only the login
     * type is set.
     */
    private LoginConfig mLoginConfig;

    private Dialog mDialog;

    private boolean isShowing = false;

    private LoadingDialog mLoadingDialog;

    public YingyongbaoLoginDialog(Activity context, LoginConfig loginConfig) {
        mContextRef = new WeakReference<>(context);
        mLoginConfig = loginConfig;
        init(context);
    }

    private void init(Activity context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(R.layout.lilith_uni_yingyongbao_layout, null);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        context.getWindow().addContentView(mView, params);

        // Added hidden, so onShow only has to flip visibility on a view already in place.
        mView.setVisibility(View.GONE);

        mWechatLoginBtn = (Button) mView.findViewById(R.id.wechat_login_btn);
        mQQLoginBtn = (Button) mView.findViewById(R.id.qq_login_btn);

        mWechatLoginBtn.setOnClickListener(new SingleClickListener(this));
        mQQLoginBtn.setOnClickListener(new SingleClickListener(this));
    }


    private Activity getActivity() {
        if (mContextRef == null) {
            return null;
        }
        Context context = mContextRef.get();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        // Buttons are told apart by identity, so a click from any other view starts no login.
        if (view == mWechatLoginBtn) {

            LoginConfig.Builder builder = new LoginConfig.Builder();
            if (mLoginConfig != null) {
                // Copying into a fresh builder leaves mLoginConfig unchanged, so each click builds
                // a new config and the two buttons differ only in login type.
                mLoginConfig.copyToBuilder(builder);
            }

            LoginConfig loginConfig = builder
                    .setLoginType(LoginConfig.LoginType.TYPE_WECHAT)
                    .build();

            UniSDK.getInstance().startLogin(context, loginConfig);
        } else if (view == mQQLoginBtn) {

            LoginConfig.Builder builder = new LoginConfig.Builder();
            if (mLoginConfig != null) {
                mLoginConfig.copyToBuilder(builder);
            }

            LoginConfig loginConfig = builder
                    .setLoginType(LoginConfig.LoginType.TYPE_QQ)
                    .build();

            UniSDK.getInstance().startLogin(context, loginConfig);
        }
    }

    public void onShow() {
        isShowing = true;
        mView.setVisibility(View.VISIBLE);

    }

    public void onDismiss() {
        isShowing = false;
        ViewGroup parent = (ViewGroup) mView.getParent();
        // Detaches the view from the window content; it expects the view still attached, since
        // getParent returns null once it is removed.
        parent.removeView(mView);
    }

    public boolean isShowing() {
        return isShowing;
    }


    private void showLoadingDialog() {
        // A loading dialog that is still showing is dismissed before being replaced, so only the
        // newest one is tracked in mLoadingDialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setText(R.string.lilith_uni_yingyongbao_loading);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
