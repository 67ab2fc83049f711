package au.com.belvivex.revelation.opalview.widget.HeaderListView;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

/**
 * Keeps the header of the section at the top of the list in the HeaderListView's header container.
 */
public class BaseScrollListener implements AbsListView.OnScrollListener {
    private final HeaderListView headerListView;

    public BaseScrollListener(HeaderListView headerListView) {
        this.headerListView = headerListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        RelativeLayout container = headerListView.headerContainer;
        // setOnScrollListener reports once before HeaderListView has made the container.
        if (container == null) {
            return;
        }
        HeaderListAdapter adapter = headerListView.adapter;
        int section = adapter == null || totalItemCount == 0 ? -1 : adapter.locate(firstVisibleItem)[0];
        if (section == -1) {
            container.removeAllViews();
            return;
        }
        // The shown header is passed back as convertView, so it is refilled in place and only
        // replaced when the adapter returns another view.
        View current = container.getChildAt(0);
        View header = adapter.getSectionHeaderView(section, current, container);
        if (header != current) {
            container.removeAllViews();
            container.addView(header);
        }
    }
}
