/*
 * Builds a list screen in code: a list view wrapped in a pull-to-refresh layout, a top-aligned
 * header container drawn over it, and a hidden scroll handle on the right edge. Scrolling near the
 * end asks the LoadMoreListener for the next page, and item clicks go to the adapter given to
 * setAdapter. Any touch on the refresh layout empties the header container. Callers must call
 * setListener before the list can reach its end, because the load-more callback uses that listener
 * directly.
 */
package au.com.belvivex.revelation.opalview.widget.HeaderListView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import au.com.belvivex.revelation.opalview.R;

public class HeaderListView extends RelativeLayout {
    HeaderAwareListView listView;
    HeaderListAdapter adapter;
    RelativeLayout headerContainer;
    View placeholderView;
    FrameLayout scrollHandleContainer;
    private SwipeRefreshLayout swipeRefresh;
    private Context context;
    LoadMoreListener listener;

    public HeaderListView(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Convenience method for converting a number of density independent pixels (dp) to the
     * corresponding value in physical pixels.
     *
     * @param dp the value in dp to convert to px
     * @return the value in px
     */
    private float dpToPx(float dp) {
        // Scales by screen density; at density 2.0, 2 dp gives 4 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private void addHeaderContainer() {
        headerContainer = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        headerContainer.setLayoutParams(layoutParams);
        headerContainer.setGravity(Gravity.BOTTOM);
        // Added after the refresh layout, so it draws on top of the list.
        addView(headerContainer);
    }

    private void setupScrollHandle(Context context) {
        Drawable drawable = getResources().getDrawable(R.drawable.scrollbar_handle_holo_light);
        scrollHandleContainer = new FrameLayout(getContext());

        LayoutParams layoutParams = new LayoutParams(
                drawable.getIntrinsicWidth(),
                LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        // The cast drops the fraction: 2 dp at density 1.75 is 3.5 px, stored as 3.
        layoutParams.rightMargin = (int) dpToPx(2);
        scrollHandleContainer.setLayoutParams(layoutParams);

        ImageView img = new ImageView(context);
        img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        img.setImageDrawable(drawable);
        img.setScaleType(ImageView.ScaleType.CENTER);
        scrollHandleContainer.addView(img);
        // Starts hidden and is added last, so when shown it sits above both the list and the
        // header.
        scrollHandleContainer.setVisibility(View.INVISIBLE);
        addView(scrollHandleContainer);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Order matters: the list must exist before the refresh layout wraps it, and each later
        // addView stacks its view above the earlier ones.
        setupListView(attrs);


        setupSwipeRefresh();

        addHeaderContainer();

        setupScrollHandle(context);

    }

    private void setupListView(AttributeSet attrs) {
        // create ListView
        listView = new HeaderAwareListView(this, getContext(), attrs);
        listView.setId(0);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        listView.setLayoutParams(layoutParams);
        // Page numbers come from EndlessScrollListener, and the item total it passes is dropped.
        // The return value tells that listener whether a load is now pending.
        listView.setOnScrollListener(new EndlessScrollListener(this) {
            @Override
            public boolean onLoadMore(int page, int totalItemCount) {
                return listener.onLoadMore(page);
            }
        });
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before an adapter is set are ignored.
                if (adapter != null)
                    adapter.onItemClick(parent, view, position, id);
            }
        });
    }

    private void setupSwipeRefresh() {
        // wrap ListView into SwipeRefreshLayout
        swipeRefresh = new SwipeRefreshLayout(getContext());
        // The list becomes the refresh layout's child, so it is not added to this layout directly.
        swipeRefresh.addView(listView);
        swipeRefresh.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                headerContainer.removeAllViews();
                // Returning false leaves the event unconsumed, so normal touch handling still
                // runs.
                return false;
            }
        });
        addView(swipeRefresh);
    }

    public ListView getListView() {
        return listView;
    }

    public int getListY() {
        View view = listView.getChildAt(0);
        // Gives the top pixel offset of the first visible row, or 0 when the list shows no rows.
        return view != null ? view.getTop() : 0;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    public void setAdapter(HeaderListAdapter adapter) {
        this.adapter = adapter;
        // Kept here as well so item clicks can be forwarded to it.
        listView.setAdapter(adapter);

    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }
}
