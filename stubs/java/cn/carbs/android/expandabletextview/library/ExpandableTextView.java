// Stand-in for ExpandableTextView (not served): a TextView shown shrunk to a few lines, a tap toggles.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private static final int SHRINK_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
        applyState();
    }

    /**
     * expandState 0 shows the text shrunk, anything else expanded. The width is measured by the
     * TextView itself, so futureTextViewWidth is not needed.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        expanded = expandState != 0;
        setText(text);
        applyState();
    }

    private void applyState() {
        setMaxLines(expanded ? Integer.MAX_VALUE : SHRINK_LINES);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
