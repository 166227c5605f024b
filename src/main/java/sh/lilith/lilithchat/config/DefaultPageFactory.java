package sh.lilith.lilithchat.config;

import net.neevek.android.lib.paginize.InnerPage;
import net.neevek.android.lib.paginize.ViewWrapper;

import sh.lilith.lilithchat.profile2.ProfilePage;

/**
 * Every page this factory creates is the own-profile ProfilePage, whatever wrapper it is given.
 */
class DefaultPageFactory implements UiConfig.PageFactory {
    @Override
    public InnerPage createPage(ViewWrapper parent, boolean resumeStateFlag) {
        return new ProfilePage(parent, resumeStateFlag);
    }
}
