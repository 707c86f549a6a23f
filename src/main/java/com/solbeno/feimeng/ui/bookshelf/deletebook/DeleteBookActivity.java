/*
 * Lets the user check books from a shelf list passed in the intent and delete them in one server
 * request. initView reads the extras, wires the title bar and bottom buttons, then updateList
 * shows either a list adapter or a 3-column grid adapter; both are handed the same mList and
 * report each tap back so selectedCount follows the checks. delete() refuses when nothing is
 * checked, otherwise shows a confirm dialog that is built once and reused. Confirming runs
 * realDelete, which splits mList into checked ids and kept books and posts the ids. On success
 * onDeleteSuccess puts only the kept books in mList, posts ShelfUpdateEvent and resets the
 * selection.
 */
package com.solbeno.feimeng.ui.bookshelf.deletebook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.event.ShelfUpdateEvent;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for checking books on the shelf and deleting them in one request. It shows either a list
 * or a 3-column grid depending on the ARGS_IN_GRID extra.
 */
public class DeleteBookActivity extends BaseActivity {
    /**
     * Intent extra key for a boolean that picks the grid layout; if it is absent the list layout
     * is used.
     */
    public static final String ARGS_IN_GRID = "in_grid";
    /**
     * Intent extra key for the Serializable list of shelf books; initView calls size() on it at
     * once, so the extra must be present.
     */
    public static final String ARGS_LIST = "ARGS_LIST";
    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Both adapters are built with this same list reference, so onDeleteSuccess changes its
     * contents in place instead of assigning a new list.
     */
    private List<BookShelfBean> mList = new ArrayList<>();
    private boolean inGrid;
    private DeleteBookAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private DeleteBookShelfGridAdapter gridAdapter;
    /**
     * Running count of checked books, used by the delete button label and the guard in delete().
     * The adapters move it by one per tap; selectAll() and a delete that empties the list set it
     * outright.
     */
    private int selectedCount = 0;
    /**
     * Title-bar toggle: true after a tap that checked every book, false after one that unchecked
     * them all.
     */
    private boolean selectAll = false;
    /**
     * Created on the first delete that passes the count check and kept for reuse, so its button
     * listeners are attached only once.
     */
    private Dialog clearDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            inGrid = intent.getBooleanExtra(ARGS_IN_GRID, false);
            // Replaces the empty default list with the caller's list; the cast is unchecked.
            mList = (List<BookShelfBean>) intent.getSerializableExtra(ARGS_LIST);
            KLog.e("size" + mList.size());
        }
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before selectAll() reads it, so each tap switches between
                // checking all and unchecking all.
                selectAll = !selectAll;
                selectAll();
            }
        }).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        // Must run after mList is assigned, so the adapter gets the intent's list rather than the
        // empty default.
        updateList();
    }


    private void initAdapter() {
        // Built lazily; the listener adds one for a newly checked book and subtracts one for an
        // unchecked book, then refreshes the button label.
        adapter = new DeleteBookAdapter(R.layout.item_shelf_delete_book, mList);
        adapter.setOnItemCheckListener(new DeleteBookAdapter.OnItemCheckedListener() {
            @Override
            public void onChecked(boolean checked) {
                if (checked) selectedCount++;
                else selectedCount--;
                updateDeleteCountText();
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
    }

    private void initGridAdapter() {
        gridAdapter = new DeleteBookShelfGridAdapter(R.layout.item_delete_book_grid, mList);
        gridAdapter.setOnItemCheckListener(new DeleteBookAdapter.OnItemCheckedListener() {
            @Override
            public void onChecked(boolean checked) {
                if (checked) selectedCount++;
                else selectedCount--;
                updateDeleteCountText();
            }
        });
        // Span count 3 matches the position % 3 column alignment in the grid adapter.
        gridLayoutManager = new GridLayoutManager(this, 3);
    }

    /**
     * 更新显示列表布局、数据
     */
    private void updateList() {
        // With an empty list no adapter is created and the title bar's right button is not made
        // visible here.
        if (mList.size() > 0) {
            titleBar.setRightVisible(true);// 显示 全选 按钮
            tvDelete.setText("删除");// 更新底部按钮文字
            if (!inGrid) {// 列表
                recyclerView.setPadding(0, 0, 0, 0);
                if (adapter == null) {
                    initAdapter();
                }
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);
            } else {// 网格
                // The grid gets 30pt of padding on the left, top and right, converted to pixels;
                // the list branch clears it.
                recyclerView.setPadding(UIUtils.pt2px(30), UIUtils.pt2px(30), UIUtils.pt2px(30), 0);
                if (gridAdapter == null) {
                    initGridAdapter();
                }
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(gridAdapter);
            }
        } else {
            // 显示 暂无内容
            pageManager.showEmpty();
        }
    }

    private void delete() {
        // The count is read, not the beans, so it must stay in step with the check flags for this
        // guard to hold.
        if (selectedCount <= 0) {
            MToast.showText("请选择要删除的书籍");
        } else {
            if (clearDialog == null) {
                clearDialog = DialogUtils.getConfirmDialog(this, "确认要删除所选的书籍?");
                clearDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                clearDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                        realDelete();
                    }
                });
            }
            // Skips show() when a quick double tap reaches this while the dialog is already open.
            if (!clearDialog.isShowing()) {
                clearDialog.show();
            }
        }

    }

    /**
     * Walks mList once: checked books give their ids, unchecked books go into the list kept for
     * the success path.
     */
    private void realDelete() {
        showLoadingView("请求中...");
        int count = 0;
        StringBuffer sb = new StringBuffer();
        // 要保留的书
        final List<BookShelfBean> list = new ArrayList<>();
        for (BookShelfBean shelfBean : mList) {
            if (shelfBean.isChecked()) {
                count++;
                // Only the first id has no leading comma, so ids 12, 40 and 7 become "12,40,7".
                if (count == 1) {
                    sb.append(shelfBean.getId());
                } else {
                    sb.append(",");
                    sb.append(shelfBean.getId());
                }
            } else {
                list.add(shelfBean);
            }
        }
        Map<String, Object> params = new HashMap<>();
        // All selected ids go out together in the single "id" parameter.
        params.put("id", sb.toString());
        RetrofitManager.getSingleton().getApiService().bookrackDel(params)
                .compose(BaseSchedulers.<BaseModel<String>>flowableCompose())
                .compose(this.<BaseModel<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> data) {
                        onDeleteSuccess(list);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        onDeleteFailure(responseThrowable.message);
                        // mList and the check flags are not touched here, so the same selection
                        // stays in place for another try.
                        list.clear();
                    }
                });

    }


    private void onDeleteSuccess(List<BookShelfBean> list) {
        // Posted on the default EventBus for any subscriber that needs to reload the shelf.
        EventBus.getDefault().post(new ShelfUpdateEvent());
        hideLoadingView();
        MToast.showText("删除成功");
        mList.clear();
        // Keeps the kept books in the same list object the adapters hold.
        mList.addAll(list);
        if (mList.size() <= 0) {
            pageManager.showEmpty();// 没有书籍了，显示暂无内容
            titleBar.setRightVisible(false);// 没有书籍了，隐藏 “全选”
            // Set directly because selectAll(), which would reset the count, is not called in this
            // branch.
            selectedCount = 0;
            updateDeleteCountText();
        } else {
            // Forcing false makes selectAll() uncheck the remaining books, zero the count and set
            // the title button back to its select-all text.
            selectAll = false;
            selectAll();// 重置为“全选” 状态
        }
    }

    private void onDeleteFailure(String msg) {
        hideLoadingView();
        MToast.showText(msg);
    }

    /**
     * Sets every book's checked flag to match selectAll, sets the count to the list size or to 0,
     * updates the label, then gives mList back to the adapter so every row redraws.
     */
    private void selectAll() {
        if (selectAll) {
            titleBar.setRightText("取消全选");
            for (BookShelfBean book : mList) {
                book.setChecked(true);
            }
            selectedCount = mList.size();
        } else {
            titleBar.setRightText("全选");
            for (BookShelfBean book : mList) {
                book.setChecked(false);
            }
            selectedCount = 0;
        }
        updateDeleteCountText();
        // Only the adapter for the current mode exists; updateList builds it whenever the list was
        // non-empty.
        if (inGrid) {
            gridAdapter.setNewData(mList);
        } else {
            adapter.setNewData(mList);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_book_shelf_delete_book;
    }


    @Override
    protected void onDestroy() {
        // Dismisses an open confirm dialog before the window goes away, so Android does not report
        // a leaked window.
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
        super.onDestroy();
    }

    private void updateDeleteCountText() {
        // With three books checked the label is the delete text, four spaces, then "(3)".
        tvDelete.setText("删除" + "    " + "(" + selectedCount + ")");
    }
}
