/*
 * Holds one process-wide set of UI hooks: a page factory, page tab actions, game settings and
 * toolbar styling, each an interface declared here. A lazily created singleton fills every hook
 * with its Default implementation in the private constructor. Callers reach the hooks through
 * getInstance and the getters.
 */
package sh.lilith.lilithchat.config;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.neevek.android.lib.paginize.InnerPage;
import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.ViewWrapper;

public final class UiConfig {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UiConfig instance;

    private PageFactory pageFactory;
    private PageTabActions pageTabActions;
    private GameConfig gameConfig;
    private ToolbarUi toolbarUi;
    /**
     * The hook fields are assigned only here, so each getter returns the same default object for
     * the life of the instance.
     */
    private UiConfig() {
        pageFactory = new DefaultPageFactory();
        pageTabActions = new DefaultPageTabActions();
        gameConfig = new DefaultGameConfig();
        toolbarUi = new DefaultToolbarUi();
    }

    public static UiConfig getInstance() {
        // The first null check skips locking once the instance exists. The second, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (UiConfig.class) {
                if (instance == null) {
                    instance = new UiConfig();
                }
            }
        }
        return instance;
    }

    public PageFactory getPageFactory() {
        return pageFactory;
    }

    public PageTabActions getPageTabActions() {
        return pageTabActions;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public ToolbarUi getToolbarUi() {
        return toolbarUi;
    }

    public interface PageFactory {
        InnerPage createPage(ViewWrapper wrapper, boolean resumeStateFlag);
    }

    /**
     * Each action gets the activity to show pages on, the view involved and an extras bundle. The
     * defaults read the uid from the view tag or from the bundle.
     */
    public interface PageTabActions {
        void openProfileFromTag(PageActivity pageActivity, View v, Bundle extras);
        void openTargetFromMessage(PageActivity pageActivity, View v, Bundle extras);
        void openUserOrChat(PageActivity pageActivity, View v, Bundle extras);
        void openProfileOnTap(PageActivity pageActivity, View v, Bundle extras);
    }

    public interface GameConfig {
        String getPathPrefix();
        int getMaxImageWidth();
    }

    public interface ToolbarUi {
        void setTitle(Toolbar toolbar, CharSequence title);
        void setTitle(Toolbar toolbar, @StringRes int titleResId);
        void setTitleClickable(Toolbar toolbar, boolean clickable, View.OnClickListener listener);
        void setCloseButton(Toolbar toolbar, boolean show, View.OnClickListener listener);
        void setBadge(Toolbar toolbar, int badgeNumber);
        void setTabBarIcon(Context context, View view, @DrawableRes int iconResId, @StringRes int titleResId);
    }
}
