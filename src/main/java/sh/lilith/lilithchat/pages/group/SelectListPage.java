/*
 * Base page for picking users from a list. Subclasses add rows with addRow and call rowsChanged
 * once they are done. Item taps toggle a uid in the selected set, and every toggle re-checks the
 * confirm button against minCount. The confirm button collects the ticked uids in row order, hides
 * the page and only then calls onConfirm.
 */
package sh.lilith.lilithchat.pages.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.neevek.android.lib.paginize.PageActivity;
import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.common.page.BaseBundlePage;
import sh.lilith.lilithchat.lib.util.ImageLoader;

/**
 * A list of users to tick. A tap toggles a row; confirm is enabled from minCount ticked users and
 * closes the page with the ticked uids, in list order.
 */
@InsertPageLayoutByName(parent = "lilithchat_sdk_layout_content_container",
                        value = "lilithchat_sdk_page_select_list")
abstract class SelectListPage extends BaseBundlePage implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    @InjectViewByName("lilithchat_sdk_lv_select_list")
    private ListView listView;

    @InjectViewByName(value = "lilithchat_sdk_btn_confirm", listenerTypes = {View.OnClickListener.class})
    private Button confirmButton;

    /** Parallel lists: uid, nickname and avatar URL of each row. */
    protected final List<Long> uids = new ArrayList<>();
    /**
     * Kept the same length as uids by addRow, since getView reads all three at one position.
     */
    protected final List<String> names = new ArrayList<>();
    protected final List<String> avatars = new ArrayList<>();
    /**
     * Uids, not positions, so a tick stays with its user across redraws.
     */
    private final Set<Long> selected = new LinkedHashSet<>();
    /**
     * Confirm is enabled once at least this many uids are ticked.
     */
    private final int minCount;
    private final BaseAdapter adapter = new SelectAdapter();

    /**
     * The injected views are used here, so they must already be bound when this constructor body
     * runs.
     */
    SelectListPage(PageActivity pageActivity, int minCount) {
        super(pageActivity);
        this.minCount = minCount;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Starts disabled, because nothing is ticked yet.
        confirmButton.setEnabled(false);
    }

    protected void addRow(long uid, String name, String avatarUrl) {
        uids.add(uid);
        names.add(name);
        avatars.add(avatarUrl);
    }

    /**
     * With minCount 2, one tick leaves confirm disabled and a second tick enables it.
     */
    protected void rowsChanged() {
        confirmButton.setEnabled(selected.size() >= minCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Long uid = uids.get(position);
        // remove returns false when the uid was not ticked, so one call both tests and unticks,
        // and add then ticks.
        if (!selected.remove(uid)) {
            selected.add(uid);
        }
        rowsChanged();
    }

    @Override
    public void onClick(View v) {
        // Walking uids rather than selected yields row order. Ticking rows 3 then 1 gives [row 1,
        // row 3].
        List<Long> picked = new ArrayList<>();
        for (Long uid : uids) {
            if (selected.contains(uid)) {
                picked.add(uid);
            }
        }
        // The page is hidden before onConfirm, so the subclass listener runs with the page already
        // closed.
        hide(true);
        onConfirm(picked);
    }

    protected abstract void onConfirm(List<Long> pickedUids);

    private class SelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return uids.size();
        }

        @Override
        public Object getItem(int position) {
            return uids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The uid doubles as the row id.
            return uids.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. All three fields are set below, so a recycled row never
            // shows the previous user's data.
            if (convertView == null) {
                convertView = getContext().getLayoutInflater().inflate(R.layout.lilithchat_sdk_select_list_item,
                        parent, false);
            }
            ImageLoader.load((ImageView) convertView.findViewById(R.id.lilithchat_sdk_iv_avatar), avatars.get(position),
                    R.drawable.lilithchat_sdk_user_default_avatar);
            ((TextView) convertView.findViewById(R.id.lilithchat_sdk_tv_nickname)).setText(names.get(position));
            ((CheckBox) convertView.findViewById(R.id.lilithchat_sdk_cb_selected))
                    .setChecked(selected.contains(uids.get(position)));
            return convertView;
        }
    }
}
