/*
 * A ListView subclass that adds no behaviour; its constructor passes only the context and the
 * attributes on to ListView.
 */
package au.com.belvivex.revelation.opalview.widget.HeaderListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a HeaderListView.
 */
public class HeaderAwareListView extends ListView {

    public HeaderAwareListView(HeaderListView headerListView, Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
