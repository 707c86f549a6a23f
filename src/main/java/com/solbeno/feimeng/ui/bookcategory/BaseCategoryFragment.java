/*
 * Base fragment for a filterable, paged list of category books. Subclasses supply a category id,
 * five category tab labels, a highlight color and whether the category row is hidden. Three tab
 * groups (category, word count, status) record their selected tab in each TextView's enabled flag,
 * and the set*Selected methods keep one tab per group enabled and colored. A tap on an unselected
 * tab switches the selection, resets the list and calls loadData(). loadData() turns the enabled
 * flags into a request map and sends it through RetrofitManager. Results go to the base list
 * fragment's success or failure handlers, and tapping a book opens its detail screen.
 */
package com.solbeno.feimeng.ui.bookcategory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseLazyListFragment;
import com.solbeno.feimeng.bean.category.CategoryBookBean;
import com.solbeno.feimeng.bean.category.CategoryBookListBean;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public abstract class BaseCategoryFragment extends BaseLazyListFragment {
    /**
     * Text color for every unselected tab. The selected tab uses the subclass's selectedColor().
     */
    private static final int unSelectedColor = Color.parseColor("#333333");
    /**
     * Category tabs. Here "enabled" means "selected", not "tappable". Taps are caught on the
     * surrounding RelativeLayouts, so a disabled TextView still reacts.
     */
    @BindView(R.id.tv_category_first)
    TextView tvCategoryFirst;
    @BindView(R.id.tv_category_second)
    TextView tvCategorySecond;
    @BindView(R.id.tv_category_third)
    TextView tvCategoryThird;
    @BindView(R.id.tv_category_forth)
    TextView tvCategoryForth;
    @BindView(R.id.tv_category_fifth)
    TextView tvCategoryFifth;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    /**
     * Four word-count tabs. The first one means no word-count filter.
     */
    @BindView(R.id.tv_number_first)
    TextView tvNumberFirst;
    @BindView(R.id.tv_number_second)
    TextView tvNumberSecond;
    @BindView(R.id.tv_number_third)
    TextView tvNumberThird;
    @BindView(R.id.tv_number_forth)
    TextView tvNumberForth;
    @BindView(R.id.rl_category_first)
    RelativeLayout rlCategoryFirst;
    @BindView(R.id.rl_category_second)
    RelativeLayout rlCategorySecond;
    @BindView(R.id.rl_category_third)
    RelativeLayout rlCategoryThird;
    @BindView(R.id.rl_category_forth)
    RelativeLayout rlCategoryForth;
    @BindView(R.id.rl_category_fifth)
    RelativeLayout rlCategoryFifth;
    @BindView(R.id.rl_number_first)
    RelativeLayout rlNumberFirst;
    @BindView(R.id.rl_number_second)
    RelativeLayout rlNumberSecond;
    @BindView(R.id.rl_number_third)
    RelativeLayout rlNumberThird;
    @BindView(R.id.rl_number_forth)
    RelativeLayout rlNumberForth;
    @BindView(R.id.rl_status_first)
    RelativeLayout rlStatusFirst;
    @BindView(R.id.rl_status_second)
    RelativeLayout rlStatusSecond;
    @BindView(R.id.rl_status_third)
    RelativeLayout rlStatusThird;
    /**
     * Three status tabs. The first one means no status filter.
     */
    @BindView(R.id.tv_status_first)
    TextView tvStatusFirst;
    @BindView(R.id.tv_status_second)
    TextView tvStatusSecond;
    @BindView(R.id.tv_status_third)
    TextView tvStatusThird;

    /**
     * Holds the latest page response. Its current_page and last_page feed the inherited paging
     * fields.
     */
    private CategoryBookListBean mBean;

    /**
     * Sent as "attr" in every request.
     */
    protected abstract int getCategory();

    /**
     * Must hold at least five labels, since initView2 reads indexes 0 to 4. A selected tab's label
     * text, not its index, is sent as "type".
     */
    protected abstract List<String> getCategoryList();

    /**
     * When true, the whole category row is set to GONE.
     */
    protected abstract boolean hideCategory();

    protected abstract int selectedColor();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_category_male;
    }

    @Override
    public void requestData() {
        loadData();
    }

    @Override
    public void initView2() {
        // Labels go in first, then each group's first tab is selected (no filter), then click
        // handlers are attached. With these defaults a request carries only "attr" and "page".
        llCategory.setVisibility(hideCategory() ? View.GONE : View.VISIBLE);
        tvCategoryFirst.setText(getCategoryList().get(0));
        tvCategorySecond.setText(getCategoryList().get(1));
        tvCategoryThird.setText(getCategoryList().get(2));
        tvCategoryForth.setText(getCategoryList().get(3));
        tvCategoryFifth.setText(getCategoryList().get(4));
        setFirstCategorySelected();
        setFirstNumberSelected();
        setFirstStatusSelected();
        initClickListener();
    }

    @Override
    public void initAdapter() {
        // The adapter shares mList with the base class, so a click position indexes mList
        // directly. The item is cast to CategoryBookBean and its id is passed as "args_bid".
        adapter = new BookCategoryAdapter(R.layout.item_book_finish, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("args_bid", ((CategoryBookBean) mList.get(position)).getId());
                pushActivity(intent);
            }
        });
    }

    /*网络请求*/
    private Subscription subscription;

    private void loadData(HashMap<String, Object> map) {
        // Cancels the previous request first. Without this, a slow response for an old filter
        // could arrive after the new one and overwrite the list.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        // The response is delivered through BaseSchedulers.flowableCompose() and is bound to the
        // DESTROY event, so it is dropped if the fragment is destroyed first.
        RetrofitManager.getSingleton()
                .getApiService()
                .getClassBooksScreenMessage(map)
                .compose(BaseSchedulers.flowableCompose())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<CategoryBookListBean>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Records the live Subscription so the next loadData(map) call can cancel
                        // it.
                        subscription = s;
                    }

                    @Override
                    public void onSuccess(BaseModel<CategoryBookListBean> bean) {
                        onGetDataSuccess(bean.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        onGetDataFailure(responseThrowable.message);
                    }
                });
    }

    /*当网络请求失败时调用该方法*/
    public void onGetDataFailure(String msg) {
        // Passes the error message to the base list's failure handling.
        super.onGetListFailure2(msg);
    }

    /*当网络请求成功时调用该方法*/
    private void onGetDataSuccess(CategoryBookListBean bean) {
        KLog.e("onGetDataSuccess" + getClass().getSimpleName());
        // Paging values are copied before the list data is handed over. For example, current_page
        // 2 and last_page 5 set currentPage 2 and totalPage 5 for the base class to use.
        mBean = bean;
        currentPage = mBean.getCurrent_page();
        totalPage = mBean.getLast_page();
        super.onGetListSuccess2(bean.getData());
    }

    private void getData(boolean shouldReset) {
        // Every filter tap calls this with true: the base reset() runs and a loading state shows
        // before the request. With false it only requests.
        if (shouldReset) {
            reset();
            pageManager.showLoading();
        }
        loadData();
    }

    /**
     * 按当前选中的筛选条件加载分类书籍
     */
    private void loadData() {
        // Builds the request from the tab states. Example: third category, third word-count and
        // second status selected give attr, page, type set to the third label, font_number "2" and
        // status 0.
        HashMap<String, Object> map = new HashMap<>();
        map.put("attr", getCategory());
        map.put("page", requestPage);
        /*根据字数筛选*/
        if (tvNumberSecond.isEnabled()) {
            map.put("font_number", "1");
        } else if (tvNumberThird.isEnabled()) {
            map.put("font_number", "2");
        } else if (tvNumberForth.isEnabled()) {
            map.put("font_number", "3");
        }
        /*根据分类筛选*/
        if (tvCategoryFirst.getVisibility() != View.VISIBLE
                || !tvCategoryFirst.isEnabled()) {
            if (tvCategorySecond.getVisibility() == View.VISIBLE
                    && tvCategorySecond.isEnabled()) {
                map.put("type", tvCategorySecond.getText());
            } else if (tvCategoryThird.getVisibility() == View.VISIBLE
                    && tvCategoryThird.isEnabled()) {
                map.put("type", tvCategoryThird.getText());
            } else if (tvCategoryForth.getVisibility() == View.VISIBLE
                    && tvCategoryForth.isEnabled()) {
                map.put("type", tvCategoryForth.getText());
            } else if (tvCategoryFifth.getVisibility() == View.VISIBLE
                    && tvCategoryFifth.isEnabled()) {
                map.put("type", tvCategoryFifth.getText());
            }
        }
        /*根据字数筛选*/
        if (!tvNumberFirst.isEnabled()) {
            if (tvNumberSecond.isEnabled()) {
                map.put("font_number", "1");
            } else if (tvNumberThird.isEnabled()) {
                map.put("font_number", "2");
            } else if (tvNumberForth.isEnabled()) {
                map.put("font_number", "3");
            }
        }
        /*根据状态筛选*/
        if (!tvStatusFirst.isEnabled()) {
            if (tvStatusSecond.isEnabled()) {
                map.put("status", 0);
            } else if (tvStatusThird.isEnabled()) {
                map.put("status", 1);
            }
        }
        // Hands the finished map to the overload that cancels any pending request and subscribes.
        loadData(map);
    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        /*first category*/
        RxView.clicks(rlCategoryFirst)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        // The check comes before changing the selection, because after
                        // setFirstCategorySelected the tab is enabled and the test would always
                        // fail.
                        if (!tvCategoryFirst.isEnabled()) {
                            setFirstCategorySelected();
                            getData(true);
                        }
                    }
                });
        /*second category*/
        RxView.clicks(rlCategorySecond)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvCategorySecond.isEnabled()) {
                            setSecondCategorySelected();
                            getData(true);
                        }
                    }
                });
        /*third category*/
        RxView.clicks(rlCategoryThird)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvCategoryThird.isEnabled()) {
                            setThirdCategorySelected();
                            getData(true);
                        }
                    }
                });
        /*forth category*/
        RxView.clicks(rlCategoryForth)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvCategoryForth.isEnabled()) {
                            setForthCategorySelected();
                            getData(true);
                        }
                    }
                });
        /*fifth category*/
        RxView.clicks(rlCategoryFifth)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvCategoryFifth.isEnabled()) {
                            setFifthCategorySelected();
                            getData(true);
                        }
                    }
                });
        /*first number*/
        RxView.clicks(rlNumberFirst)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        // Choosing the first word-count tab clears the word-count filter from the
                        // next request.
                        if (!tvNumberFirst.isEnabled()) {
                            setFirstNumberSelected();
                            getData(true);
                        }
                    }
                });
        /*second number*/
        RxView.clicks(rlNumberSecond)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvNumberSecond.isEnabled()) {
                            setSecondNumberSelected();
                            getData(true);
                        }
                    }
                });
        /*third number*/
        RxView.clicks(rlNumberThird)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvNumberThird.isEnabled()) {
                            setThirdNumberSelected();
                            getData(true);
                        }
                    }
                });
        /*forth number*/
        RxView.clicks(rlNumberForth)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvNumberForth.isEnabled()) {
                            setForthNumberSelected();
                            getData(true);
                        }
                    }
                });
        /*first status*/
        RxView.clicks(rlStatusFirst)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        // Choosing the first status tab clears the status filter from the next
                        // request.
                        if (!tvStatusFirst.isEnabled()) {
                            setFirstStatusSelected();
                            getData(true);
                        }
                    }
                });
        /*second status*/
        RxView.clicks(rlStatusSecond)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvStatusSecond.isEnabled()) {
                            setSecondStatusSelected();
                            getData(true);
                        }
                    }
                });
        /*third status*/
        RxView.clicks(rlStatusThird)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object n) throws Exception {
                        if (!tvStatusThird.isEnabled()) {
                            setThirdStatusSelected();
                            getData(true);
                        }
                    }
                });
    }

    /**
     * Each category setter enables exactly one of the five tabs and recolors all five. loadData
     * reads only these enabled flags, so if two tabs were left enabled, the one checked earliest
     * in its if-chain would win.
     */
    private void setFirstCategorySelected() {
        tvCategoryFirst.setEnabled(true);
        tvCategorySecond.setEnabled(false);
        tvCategoryThird.setEnabled(false);
        tvCategoryForth.setEnabled(false);
        tvCategoryFifth.setEnabled(false);
        /*字体颜色*/
        tvCategoryFirst.setTextColor(selectedColor());
        tvCategorySecond.setTextColor(unSelectedColor);
        tvCategoryThird.setTextColor(unSelectedColor);
        tvCategoryForth.setTextColor(unSelectedColor);
        tvCategoryFifth.setTextColor(unSelectedColor);
    }

    private void setSecondCategorySelected() {
        tvCategoryFirst.setEnabled(false);
        tvCategorySecond.setEnabled(true);
        tvCategoryThird.setEnabled(false);
        tvCategoryForth.setEnabled(false);
        tvCategoryFifth.setEnabled(false);
        /*字体颜色*/
        tvCategoryFirst.setTextColor(unSelectedColor);
        tvCategorySecond.setTextColor(selectedColor());
        tvCategoryThird.setTextColor(unSelectedColor);
        tvCategoryForth.setTextColor(unSelectedColor);
        tvCategoryFifth.setTextColor(unSelectedColor);
    }

    private void setThirdCategorySelected() {
        tvCategoryFirst.setEnabled(false);
        tvCategorySecond.setEnabled(false);
        tvCategoryThird.setEnabled(true);
        tvCategoryForth.setEnabled(false);
        tvCategoryFifth.setEnabled(false);
        /*字体颜色*/
        tvCategoryFirst.setTextColor(unSelectedColor);
        tvCategorySecond.setTextColor(unSelectedColor);
        tvCategoryThird.setTextColor(selectedColor());
        tvCategoryForth.setTextColor(unSelectedColor);
        tvCategoryFifth.setTextColor(unSelectedColor);
    }

    private void setForthCategorySelected() {
        tvCategoryFirst.setEnabled(false);
        tvCategorySecond.setEnabled(false);
        tvCategoryThird.setEnabled(false);
        tvCategoryForth.setEnabled(true);
        tvCategoryFifth.setEnabled(false);
        /*字体颜色*/
        tvCategoryFirst.setTextColor(unSelectedColor);
        tvCategorySecond.setTextColor(unSelectedColor);
        tvCategoryThird.setTextColor(unSelectedColor);
        tvCategoryForth.setTextColor(selectedColor());
        tvCategoryFifth.setTextColor(unSelectedColor);
    }

    private void setFifthCategorySelected() {
        tvCategoryFirst.setEnabled(false);
        tvCategorySecond.setEnabled(false);
        tvCategoryThird.setEnabled(false);
        tvCategoryForth.setEnabled(false);
        tvCategoryFifth.setEnabled(true);
        /*字体颜色*/
        tvCategoryFirst.setTextColor(unSelectedColor);
        tvCategorySecond.setTextColor(unSelectedColor);
        tvCategoryThird.setTextColor(unSelectedColor);
        tvCategoryForth.setTextColor(unSelectedColor);
        tvCategoryFifth.setTextColor(selectedColor());
    }

    /**
     * Word-count group: one of four tabs is enabled and highlighted. The first tab enabled means
     * "any length".
     */
    private void setFirstNumberSelected() {
        tvNumberFirst.setEnabled(true);
        tvNumberSecond.setEnabled(false);
        tvNumberThird.setEnabled(false);
        tvNumberForth.setEnabled(false);
        /*字体颜色*/
        tvNumberFirst.setTextColor(selectedColor());
        tvNumberSecond.setTextColor(unSelectedColor);
        tvNumberThird.setTextColor(unSelectedColor);
        tvNumberForth.setTextColor(unSelectedColor);
    }

    private void setSecondNumberSelected() {
        tvNumberFirst.setEnabled(false);
        tvNumberSecond.setEnabled(true);
        tvNumberThird.setEnabled(false);
        tvNumberForth.setEnabled(false);
        /*字体颜色*/
        tvNumberFirst.setTextColor(unSelectedColor);
        tvNumberSecond.setTextColor(selectedColor());
        tvNumberThird.setTextColor(unSelectedColor);
        tvNumberForth.setTextColor(unSelectedColor);
    }

    private void setThirdNumberSelected() {
        tvNumberFirst.setEnabled(false);
        tvNumberSecond.setEnabled(false);
        tvNumberThird.setEnabled(true);
        tvNumberForth.setEnabled(false);
        /*字体颜色*/
        tvNumberFirst.setTextColor(unSelectedColor);
        tvNumberSecond.setTextColor(unSelectedColor);
        tvNumberThird.setTextColor(selectedColor());
        tvNumberForth.setTextColor(unSelectedColor);
    }

    private void setForthNumberSelected() {
        tvNumberFirst.setEnabled(false);
        tvNumberSecond.setEnabled(false);
        tvNumberThird.setEnabled(false);
        tvNumberForth.setEnabled(true);
        /*字体颜色*/
        tvNumberFirst.setTextColor(unSelectedColor);
        tvNumberSecond.setTextColor(unSelectedColor);
        tvNumberThird.setTextColor(unSelectedColor);
        tvNumberForth.setTextColor(selectedColor());
    }

    /**
     * Status group: one of three tabs is enabled and highlighted. The first tab enabled means "any
     * status".
     */
    private void setFirstStatusSelected() {
        tvStatusFirst.setEnabled(true);
        tvStatusSecond.setEnabled(false);
        tvStatusThird.setEnabled(false);
        /*字体颜色*/
        tvStatusFirst.setTextColor(selectedColor());
        tvStatusSecond.setTextColor(unSelectedColor);
        tvStatusThird.setTextColor(unSelectedColor);
    }

    private void setSecondStatusSelected() {
        tvStatusFirst.setEnabled(false);
        tvStatusSecond.setEnabled(true);
        tvStatusThird.setEnabled(false);
        /*字体颜色*/
        tvStatusFirst.setTextColor(unSelectedColor);
        tvStatusSecond.setTextColor(selectedColor());
        tvStatusThird.setTextColor(unSelectedColor);
    }

    private void setThirdStatusSelected() {
        tvStatusFirst.setEnabled(false);
        tvStatusSecond.setEnabled(false);
        tvStatusThird.setEnabled(true);
        /*字体颜色*/
        tvStatusFirst.setTextColor(unSelectedColor);
        tvStatusSecond.setTextColor(unSelectedColor);
        tvStatusThird.setTextColor(selectedColor());
    }
}
