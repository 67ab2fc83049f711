package au.com.belvivex.revelation.opalview.widget.HeaderListView;

/**
 * Asked by HeaderListView for the next page when the list nears its end. Returns true while more
 * data is being loaded.
 */
public interface LoadMoreListener {
    boolean onLoadMore(int page);
}
