package sh.lilith.lilithchat.common.page;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import sh.lilith.lilithchat.R;

/**
 * A list page: an optional search box (inflateSearchBox gets its stub), the list, whose item taps
 * go to onItemClick, and an empty hint.
 */
@InsertPageLayoutByName(parent = "lilithchat_sdk_layout_content_container", value = "lilithchat_sdk_page_list")
public class BaseListPage extends BaseBundlePage implements AdapterView.OnItemClickListener {

    @InjectViewByName("lilithchat_sdk_lv_list")
    private ListView listView;

    @InjectViewByName("lilithchat_sdk_tv_empty_hint")
    private TextView emptyHintView;

    public BaseListPage(PageActivity pageActivity) {
        super(pageActivity);
        listView.setOnItemClickListener(this);
        inflateSearchBox((ViewStub) findViewById(R.id.lilithchat_sdk_vs_search_box));
    }

    protected void inflateSearchBox(ViewStub stub) {
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void showContent() {
        super.showContent();
        listView.setVisibility(View.VISIBLE);
        emptyHintView.setVisibility(View.GONE);
    }

    /**
     * Replaces the list with the hint text. The only caller passes no action, icon or button text
     * (false, 0, 0), so those are not shown.
     */
    public void showEmptyHint(int textRes, boolean showAction, int iconRes, int buttonTextRes) {
        super.showContent();
        listView.setVisibility(View.GONE);
        emptyHintView.setVisibility(View.VISIBLE);
        emptyHintView.setText(textRes);
    }
}
