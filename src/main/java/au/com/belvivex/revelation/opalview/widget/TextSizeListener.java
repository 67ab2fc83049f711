/*
 * Callback asked to move a text view from one text size to another.
 */
package au.com.belvivex.revelation.opalview.widget;

import android.widget.TextView;

public interface TextSizeListener {
    void adjustTextSize(TextView textView, float currentTextSize, float newSize);
}
