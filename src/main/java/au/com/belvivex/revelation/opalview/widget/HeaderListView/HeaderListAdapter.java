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
     * {section, row} of a position: row -1 is the section's header, section -1 is past the end.
     */
    public int[] locate(int position) {
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            int size = numberOfRows(section) + 1;
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        return new int[]{-1, -1};
    }

    @Override
    public Object getItem(int position) {
        return locate(position);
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
        return locate(position)[1] == -1 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] == -1 ? getSectionHeaderView(at[0], convertView, parent)
                : getRowView(at[0], at[1], convertView, parent);
    }

    /**
     * Called by HeaderListView for item clicks. Rows have no click action.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
