/*
 * Holds screen-orientation and background-image settings, each paired with a has-set flag that
 * marks whether a Builder setter wrote it. Builder setters raise the flag along with the value.
 * apply copies every value and flag from another config. copyToBuilder replays only flagged values
 * into a Builder, so unset settings keep that Builder's defaults. Subclasses such as LoginConfig
 * extend both methods after calling these.
 */
package com.galnotra.uni.sdk.model;

public class UIConfig {

    protected UIConfig() {
    }

    /**
     * 是否为横屏
     */
    public boolean isLandscape;

    /**
     * 设置横屏标识位
     */
    public boolean hasSetIsLandscape = false;

    /**
     * 设置横屏逆向标识位
     */
    public boolean hasSetAllowReverse = false;

    /**
     * 是否允许横屏逆向
     */
    public boolean allowReverse = false;

    /**
     * 背景图片文件绝对路径
     */
    public String bgFilePath;

    /**
     * 背景文件路径标识位
     */
    public boolean hasSetBgFilePath = false;

    public static class Builder {
        /**
         * Protected so a subclass Builder can swap in its own config type in its constructor, as
         * LoginConfig.Builder does; build() returns this same object.
         */
        protected UIConfig config;

        public Builder() {
            config = new UIConfig();
        }

        /**
         * 设置是否为横屏，true为横屏, false为竖屏
         * @param isLandscape
         * @return Builder
         */
        public Builder setIsLandscape(boolean isLandscape) {
            this.config.hasSetIsLandscape = true;
            this.config.isLandscape = isLandscape;
            return this;
        }

        /**
         * 是否允许横屏逆向，默认false
         * @param allowReverse
         * @return Builder
         */
        public Builder setAllowReverse(boolean allowReverse) {
            this.config.hasSetAllowReverse = true;
            this.config.allowReverse = allowReverse;
            return this;
        }

        /**
         * 设置背景图片路径
         * @param bgFilePath
         * @return
         */
        public Builder setBackgroundImagePath(String bgFilePath) {
            this.config.hasSetBgFilePath = true;
            this.config.bgFilePath = bgFilePath;
            return this;
        }

        public UIConfig build() {
            return this.config;
        }
    }

    /**
     * 应用设置
     * @param config
     */
    public void apply( final UIConfig config) {
        // A null config changes nothing. Otherwise each value is copied together with its flag, so
        // a field left unset in the source overwrites the target with the source's default.
        if (null != config) {
            this.hasSetIsLandscape = config.hasSetIsLandscape;
            this.isLandscape = config.isLandscape;

            this.hasSetAllowReverse = config.hasSetAllowReverse;
            this.allowReverse = config.allowReverse;

            this.hasSetBgFilePath = config.hasSetBgFilePath;
            this.bgFilePath = config.bgFilePath;
        }
    }

    /**
     * 复制设置到构建者对象，用于更改设置
     * @param builder
     */
    public void copyToBuilder(UIConfig.Builder builder) {
        if (null != builder) {
            if (hasSetIsLandscape) {
                builder.setIsLandscape(isLandscape);
            }
            if (hasSetAllowReverse) {
                builder.setAllowReverse(allowReverse);
            }
            if (hasSetBgFilePath) {
                builder.setBackgroundImagePath(bgFilePath);
            }
        }
    }
}
