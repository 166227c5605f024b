package com.galnotra.uni.sdk.model;

/**
 * <p>
 * 类说明: 对接配置<br>&nbsp;&nbsp;&nbsp;&nbsp;
 */
public class LoginConfig extends UIConfig {

    /**
     * Protected, so instances come from LoginConfig.Builder or a subclass.
     */
    protected LoginConfig() {
    }

    /**
     * 登录背景图资源名称，客户端登录窗口显示的背景资源图片
     */
    public String bgAssetFileName;

    /**
     * 设置登录背景资源名称标识位
     */
    public boolean hasSetBgAssetFileName = false;

    /**
     * 强制用户使用激活码。默认值为false
     */
    public boolean needActivationCode;

    /**
     * 设置激活码标识位，默认false
     */
    public boolean hasSetNeedActivationCode = false;

    /**
     * 强制登录类型
     */
    public LoginType loginType;

    /**
     * 登录类型
     */
    public enum LoginType {
        /**
         * 以QQ登录
         */
        TYPE_QQ,
        /**
         * 以微信登录
         */
        TYPE_WECHAT
    }

    public static class Builder extends UIConfig.Builder {

        /**
         * Replaces the base config with a LoginConfig, so the casts in the setters and in build()
         * always hold.
         */
        public Builder() {
            config = new LoginConfig();
        }

        /**
         * 设置是否为横屏，true为横屏, false为竖屏
         * @param isLandscape
         * @return Builder
         */
        public Builder setIsLandscape(boolean isLandscape) {
            // These overrides only narrow the return type, so a chain keeps access to the
            // login-only setters. The cast holds because the base setter returns this.
            return (Builder) super.setIsLandscape(isLandscape);
        }

        /**
         * 是否允许横屏逆向，默认false
         * @param allowReverse
         * @return Builder
         */
        public Builder setAllowReverse(boolean allowReverse) {
            return (Builder) super.setAllowReverse(allowReverse);
        }

        /**
         * 设置背景图片路径
         * @param bgFilePath
         * @return
         */
        public Builder setBackgroundImagePath(String bgFilePath) {
            return (Builder) super.setBackgroundImagePath(bgFilePath);
        }

        /**
         * 设置背景图片asset名称
         * @param bgAssetFileName
         * @return
         */
        public Builder setBackgroundImageAssetName(String bgAssetFileName) {
            ((LoginConfig) config).hasSetBgAssetFileName = true;
            ((LoginConfig) config).bgAssetFileName = bgAssetFileName;
            return this;
        }

        /**
         * 是否强制激活码
         * @param needActivationCode
         * @return
         */
        public Builder setNeedActivationCode(boolean needActivationCode) {
            ((LoginConfig) config).hasSetNeedActivationCode = true;
            ((LoginConfig) config).needActivationCode = needActivationCode;
            return this;
        }

        /**
         * 设置登录类型
         * @param loginType
         * @return
         */
        public Builder setLoginType(final LoginType loginType) {
            ((LoginConfig) config).loginType = loginType;
            return this;
        }

        @Override
        public LoginConfig build() {
            return (LoginConfig) config;
        }
    }

    /**
     * 应用设置
     * @param config
     */
    public void apply(final UIConfig config) {
        // Shared fields are copied first. Login-only fields are copied only when the source is a
        // LoginConfig, so a plain UIConfig or null leaves them as they were.
        super.apply(config);
        if (config instanceof LoginConfig) {
            this.hasSetBgAssetFileName = ((LoginConfig)config).hasSetBgAssetFileName;
            this.bgAssetFileName = ((LoginConfig) config).bgAssetFileName;

            this.hasSetNeedActivationCode = ((LoginConfig)config).hasSetNeedActivationCode;
            this.needActivationCode = ((LoginConfig) config).needActivationCode;

            this.loginType = ((LoginConfig) config).loginType;
        }
    }

    /**
     * 复制设置到构建者对象，用于更改设置
     * @param builder
     */
    public void copyToBuilder(UIConfig.Builder builder) {
        // Replays the background asset name and the activation code only when they were set
        // explicitly, and a login type that is set. Login fields are skipped unless the builder is
        // a LoginConfig.Builder.
        super.copyToBuilder(builder);
        if (builder instanceof LoginConfig.Builder) {
            if (hasSetBgAssetFileName) {
                ((LoginConfig.Builder) builder).setBackgroundImageAssetName(bgAssetFileName);
            }
            if (hasSetNeedActivationCode) {
                ((LoginConfig.Builder) builder).setNeedActivationCode(needActivationCode);
            }
            if (loginType != null) {
                ((LoginConfig.Builder) builder).setLoginType(loginType);
            }
        }
    }
}
