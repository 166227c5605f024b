/*
 * Exposes the ActiveAndroid content provider under this SDK's own authority and database
 * configuration. The authority is read from the provider's registration in the package manifest,
 * and a fixed suffix is added to the superclass authority when it cannot be read.
 */
package sh.lilith.lilithchat.common.db;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;

public class SDKActiveAndroidContentProvider extends ContentProvider {

    @Override
    protected String getAuthority() {
        Context context = getContext();
        if (context != null) {
            ComponentName componentName = new ComponentName(context, SDKActiveAndroidContentProvider.class.getName());
            try {
                // Reads the authority that the manifest declares for this provider's component.
                ProviderInfo providerInfo = context.getPackageManager().getProviderInfo(componentName, 1073741824);
                return providerInfo.authority;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no context or the component is not registered.
        return super.getAuthority() + ".lilith.chat.activeandroid";
    }

    @Override
    protected Configuration getConfiguration() {
        // The database setup comes from ChatDbConfiguration rather than ActiveAndroid's default
        // configuration.
        return ChatDbConfiguration.builder(getContext()).create();
    }
}
