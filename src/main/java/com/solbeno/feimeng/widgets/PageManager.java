/*
 * A RelativeLayout that switches between its own content children and overlay pages for loading,
 * empty, error and network-error states. Children added without one of the four state tags are
 * recorded as content by addView; the state pages are either default layouts inflated lazily on
 * first show or custom views installed through the setCustom methods, all tagged so addView keeps
 * them out of the content list. Each public show method goes through switchState, which records
 * the state, shows one page, hides the others and sets content VISIBLE or GONE, skipping ids
 * listed in layoutExclude.
 */
package com.solbeno.feimeng.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageManager extends RelativeLayout {

    /**
     * Tags that mark a child as a state page; addView compares child tags with these four strings
     * to keep pages out of contentViews.
     */
    private static final String TAG_EMPTY = "ProgressActivity.TAG_EMPTY";
    private static final String TAG_ERROR = "ProgressActivity.TAG_ERROR";
    private static final String TAG_LOADING = "ProgressActivity.TAG_LOADING";
    private static final String TAG_NET_ERROR = "ProgressActivity.TAG_NET_ERROR";

    /**
     * Each state has a custom and a default page. Once a custom page is set the default is removed
     * and never inflated again, so at most one of the pair is in the layout.
     */
    View custom_empty_view, empty_view;
    View custom_error_view, error_view;
    View custom_loading_view, loading_view;
    View custom_net_error_view, net_error_view;
    /**
     * Rebuilt for every page added; nothing reads it after the addView call that uses it.
     */
    RelativeLayout.LayoutParams layoutParams;

    private ImageView iv_loading;
    private AnimationDrawable animationDrawable;
    private TextView tv_retry_empty, tv_retry_error, tv_retry_net_error;

    /**
     * State names held in state and matched by switchState; they differ from the TAG strings,
     * which label views.
     */
    final String CONTENT = "type_content";
    final String LOADING = "type_loading";
    final String EMPTY = "type_empty";
    final String ERROR = "type_error";
    final String NET_ERROR = "type_net_error";

    LayoutInflater inflater;
    Context mContext;
    /**
     * Content children in the order they were added. Only setContentVisibility reads it, and
     * nothing removes views from it, even if they leave the layout.
     */
    List<View> contentViews = new ArrayList<View>();

    /**
     * Starts as CONTENT, matching a fresh layout in which no state page exists yet.
     */
    private String state = CONTENT;


    public PageManager(Context context) {
        this(context, null);
    }

    public PageManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The other ViewGroup addView overloads, including the one layout inflation uses, delegate to
     * this one, so XML children and state pages all pass through here. A child with no tag, or a
     * tag equal to none of the four TAG strings, is recorded as content; && binds tighter than ||,
     * so a null tag short-circuits before equals is called on it.
     */
    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() == null
                || !(child.getTag().equals(TAG_LOADING))
                && !(child.getTag().equals(TAG_EMPTY))
                && !(child.getTag().equals(TAG_ERROR))
                && !(child.getTag().equals(TAG_NET_ERROR))) {
            contentViews.add(child);
        }
    }

    /**
     * An empty exclude list means every content child becomes visible.
     */
    public void showContent() {
        switchState(CONTENT, null, Collections.EMPTY_LIST);
    }

    /**
     * Children whose ids are in layoutExclude keep their current visibility, e.g. a header listed
     * here stays as it was while the rest reappear.
     */
    public void showContent(List<Integer> layoutExclude) {
        switchState(CONTENT, null, layoutExclude);
    }

    public void showNetError(View.OnClickListener listener) {
        switchState(NET_ERROR, listener, Collections.EMPTY_LIST);
    }

    /**
     * Passes no listener, so taps on a default page created by this call do nothing even if a
     * later call supplies one.
     */
    public void showNetError() {
        showNetError(null);
    }

    public void showLoading() {
        switchState(LOADING, null, Collections.EMPTY_LIST);
    }

    public void showLoading(List<Integer> layoutExclude) {
        switchState(LOADING, null, layoutExclude);
    }

    public void showError(View.OnClickListener listener) {
        switchState(ERROR, listener, Collections.EMPTY_LIST);
    }

    public void showError(View.OnClickListener listener, List<Integer> layoutExclude) {
        switchState(ERROR, listener, layoutExclude);
    }

    /**
     * Shows the network-error page, not the empty page, so it behaves exactly as
     * showNetError(listener).
     */
    public void showNetEmpty(View.OnClickListener listener) {
        switchState(NET_ERROR, listener, Collections.EMPTY_LIST);
    }

    public void showEmpty(View.OnClickListener listener) {
        switchState(EMPTY, listener, Collections.EMPTY_LIST);
    }

    public void showEmpty() {
        showEmpty(null);
    }

    public void showEmpty(View.OnClickListener listener, List<Integer> layoutExclude) {
        switchState(EMPTY, listener, layoutExclude);
    }

    /**
     * Returns one of the five type_ strings, never a TAG string.
     */
    public String getState() {
        return state;
    }

    public boolean isContent() {
        return state.equals(CONTENT);
    }

    public boolean isLoading() {
        return state.equals(LOADING);
    }

    public boolean isNetError() {
        return state.equals(NET_ERROR);
    }

    public boolean isEmpty() {
        return state.equals(EMPTY);
    }

    public boolean isError() {
        return state.equals(ERROR);
    }

    /**
     * Records the state first, then hides every other page, shows the page for the state and sets
     * content visibility; CONTENT hides all four pages. The listener matters only for EMPTY, ERROR
     * and NET_ERROR, and LOADING and CONTENT ignore it.
     */
    private void switchState(String state, View.OnClickListener listener, List<Integer> layoutExclude) {
        this.state = state;
        switch (state) {
            case CONTENT:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                hideNetErrorView();
                setContentVisibility(true, layoutExclude);
                break;
            case LOADING:
                hideEmptyView();
                hideErrorView();
                showLoadingView();
                hideNetErrorView();
                setContentVisibility(false, layoutExclude);
                break;
            case EMPTY:
                hideLoadingView();
                hideErrorView();
                showEmptyView(listener);
                hideNetErrorView();
                setContentVisibility(false, layoutExclude);
                break;
            case ERROR:
                hideLoadingView();
                hideEmptyView();
                showErrorView(listener);
                hideNetErrorView();
                setContentVisibility(false, layoutExclude);
                break;
            case NET_ERROR:
                showNetErrorView(listener);
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                setContentVisibility(false, layoutExclude);
                break;
            default:
                break;
        }
    }

    /**
     * A custom page is shown and gets this call's listener. With no default page yet,
     * page_net_error is inflated, tagged, given the listener and added. Otherwise the existing
     * default page is only made visible, so it keeps the listener from its first show and later
     * listeners are ignored.
     */
    private void showNetErrorView(final View.OnClickListener listener) {
        if (custom_net_error_view != null) {
            custom_net_error_view.setVisibility(View.VISIBLE);
            custom_net_error_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        } else if (net_error_view == null) {
            net_error_view = inflater.inflate(R.layout.page_net_error, null);
            // The tag must be set before addView, or the override would record this page as
            // content.
            net_error_view.setTag(TAG_NET_ERROR);
            net_error_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });

            // MATCH_PARENT with CENTER_IN_PARENT covers the whole layout, and being added last it
            // draws above earlier children.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(net_error_view, layoutParams);
        } else {
            net_error_view.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingView() {
        if (custom_loading_view != null) {
            custom_loading_view.setVisibility(View.VISIBLE);
            // Here and on the default page below, an empty listener makes the page clickable, so
            // taps land on it instead of on views underneath such as excluded content.
            custom_loading_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (loading_view == null) {
            loading_view = inflater.inflate(R.layout.page_loading, null);
            loading_view.setTag(TAG_LOADING);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loading_view, layoutParams);
            loading_view.setVisibility(View.VISIBLE);
            loading_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            loading_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same three cases as showNetErrorView, using page_empty; the default page keeps the listener
     * from its first show.
     */
    private void showEmptyView(final View.OnClickListener listener) {
        if (custom_empty_view != null) {
            custom_empty_view.setVisibility(View.VISIBLE);
            custom_empty_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        } else if (empty_view == null) {
            empty_view = inflater.inflate(R.layout.page_empty, null);
            empty_view.setTag(TAG_EMPTY);
            empty_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });

            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(empty_view, layoutParams);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same three cases with page_error; the KLog calls only log which branch ran.
     */
    private void showErrorView(final View.OnClickListener listener) {
        if (custom_error_view != null) {
            KLog.e("showErroView custom");
            custom_error_view.setVisibility(View.VISIBLE);
            custom_error_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        } else if (error_view == null) {
            error_view = inflater.inflate(R.layout.page_error, null);
            error_view.setTag(TAG_ERROR);

            error_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });

            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(error_view, layoutParams);
            error_view.setVisibility(View.VISIBLE);
        } else {
            KLog.e("showErrorView not null");
            error_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getId is boxed to Integer for contains. Views without an id return View.NO_ID (-1), so they
     * are skipped only if -1 is listed.
     */
    private void setContentVisibility(boolean visible, List<Integer> layoutExclude) {
        for (View view : contentViews) {
            if (!layoutExclude.contains(view.getId())) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Picks the custom page when set, else the default; does nothing if neither exists yet, e.g.
     * before the first showLoading.
     */
    private void hideLoadingView() {
        if (custom_loading_view != null) {
            custom_loading_view.setVisibility(View.GONE);
        } else if (loading_view != null) {
            loading_view.setVisibility(View.GONE);
        }
    }

    private void hideEmptyView() {
        if (custom_empty_view != null) {
            custom_empty_view.setVisibility(View.GONE);
        } else if (empty_view != null) {
            empty_view.setVisibility(View.GONE);
        }
    }

    private void hideErrorView() {
        if (custom_error_view != null) {
            custom_error_view.setVisibility(View.GONE);
        } else if (error_view != null) {
            error_view.setVisibility(View.GONE);
        }
    }

    private void hideNetErrorView() {
        if (custom_net_error_view != null) {
            custom_net_error_view.setVisibility(View.GONE);
        } else if (net_error_view != null) {
            net_error_view.setVisibility(View.GONE);
        }
    }

    /**
     * Removes and nulls the default empty page so it is never inflated again, tags v before
     * addView so it is not recorded as content, and adds it hidden; if the state is already EMPTY
     * it stays hidden until showEmpty runs again.
     */
    public void setCustomEmptyView(View v) {
        if (empty_view != null) {
            removeView(empty_view);
            empty_view = null;
        }
        custom_empty_view = v;
        custom_empty_view.setTag(TAG_EMPTY);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(custom_empty_view, layoutParams);
        custom_empty_view.setVisibility(View.GONE);
    }

    /**
     * Same steps as setCustomEmptyView for the error page.
     */
    public void setCustomErrorView(View v) {
        if (error_view != null) {
            removeView(error_view);
            error_view = null;
        }
        custom_error_view = v;
        custom_error_view.setTag(TAG_ERROR);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(custom_error_view, layoutParams);
        custom_error_view.setVisibility(View.GONE);
    }

    /**
     * Same steps for the network-error page.
     */
    public void setCustomNetErrorView(View v) {
        if (net_error_view != null) {
            removeView(net_error_view);
            net_error_view = null;
        }
        custom_net_error_view = v;
        custom_net_error_view.setTag(TAG_NET_ERROR);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(custom_net_error_view, layoutParams);
        custom_net_error_view.setVisibility(View.GONE);
    }

    /**
     * Same steps for the loading page; the empty click listener is attached only when showLoading
     * shows it.
     */
    public void setCustomLoadingView(View v) {
        if (loading_view != null) {
            removeView(loading_view);
            loading_view = null;
        }
        custom_loading_view = v;
        custom_loading_view.setTag(TAG_LOADING);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(custom_loading_view, layoutParams);
        custom_loading_view.setVisibility(View.GONE);
    }

}
