package sh.lilith.lilithchat.config;

import net.neevek.android.lib.paginize.InnerPage;
import net.neevek.android.lib.paginize.ViewWrapper;

import sh.lilith.lilithchat.user.profile.inner.ProfileInnerPage;

/**
 * Every page this factory creates is a ProfileInnerPage, whatever wrapper it is given.
 */
class DefaultPageFactory implements UiConfig.PageFactory {
    @Override
    public InnerPage createPage(ViewWrapper parent, boolean resumeStateFlag) {
        return new ProfileInnerPage(parent, resumeStateFlag);
    }
}
