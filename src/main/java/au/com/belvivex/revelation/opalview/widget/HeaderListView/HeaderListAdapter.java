package au.com.belvivex.revelation.opalview.widget.HeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Sectioned adapter: each section is a header row followed by its rows. Flat list positions are
 * mapped to (section, row), where row -1 is the section's header.
 */
public abstract class HeaderListAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // numberOfSections is asked first, so implementations can take a snapshot there.
        int sections = numberOfSections();
        int count = 0;
        for (int section = 0; section < sections; section++) {
            count += numberOfRows(section) + 1;
        }
        return count;
    }

    /**
     * The section holding the position, or -1 past the end.
     */
    public int getSection(int position) {
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            int size = numberOfRows(section) + 1;
            if (position < size) {
                return section;
            }
            position -= size;
        }
        return -1;
    }

    /**
     * The row within its section, -1 for the section's header.
     */
    private int getRowInSection(int position) {
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            int size = numberOfRows(section) + 1;
            if (position < size) {
                return position - 1;
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public Object getItem(int position) {
        int row = getRowInSection(position);
        return row == -1 ? null : getRowItem(getSection(position), row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getRowInSection(position) == -1 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSection(position);
        int row = getRowInSection(position);
        return row == -1 ? getSectionHeaderView(section, convertView, parent)
                : getRowView(section, row, convertView, parent);
    }

    /**
     * Called by HeaderListView for item clicks. Rows have no click action.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
