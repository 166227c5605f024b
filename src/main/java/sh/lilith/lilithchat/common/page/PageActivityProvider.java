/*
 * Lets a caller reach the hosting PageActivity through any object that implements this interface.
 */
package sh.lilith.lilithchat.common.page;

import net.neevek.android.lib.paginize.PageActivity;

public interface PageActivityProvider {
    PageActivity getPageActivity();
}
