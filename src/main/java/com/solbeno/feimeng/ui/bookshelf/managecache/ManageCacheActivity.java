/*
 * Shows the download manager's queued cache tasks in a list and lets the user select and delete
 * them. initView wires the title bar, the bottom-bar buttons and the adapter, then loads the queue
 * through updateList. The right title button enters edit mode on its first tap and selects all on
 * later taps, and cancel leaves edit mode. Delete collects the checked tasks, asks for
 * confirmation and hands them to realDelete, which clears each one from the download queue, the
 * book repository and the disk cache before reloading the list. The activity's inEdit flag and
 * each task's own inEdit and checked flags together decide what the rows show.
 */
package com.solbeno.feimeng.ui.bookshelf.managecache;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.DownloadTask;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ManageCacheActivity extends BaseActivity {
    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * True from the first right-button tap until cancel is pressed; it decides whether the next
     * tap enters edit mode or selects all.
     */
    private boolean inEdit = false;
    private ManageCacheAdapter adapter;
    /**
     * Replaced by updateList with the download manager's queue list; edit, exitEdit and delete
     * read and write task flags on whatever list this holds.
     */
    private List<DownloadTask> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_shelf_manage_cache;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit();
                    }
                })
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEdit();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        // The adapter starts with the empty list, so rows appear only after updateList passes it
        // the queue.
        adapter = new ManageCacheAdapter(R.layout.item_book_shelf_manage_cache, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        updateList();
    }

    /**
     * Hiding the right title button on an empty queue means edit mode cannot be entered when there
     * is nothing to select.
     */
    private void updateList() {
        mList = DownloadManager.getInstance().getQueueTaskList();
        adapter.setNewData(mList);
        if(mList.size() > 0) {
            pageManager.showContent();
            titleBar.setRightVisible(true);
        } else {
            pageManager.showEmpty();
            titleBar.setRightVisible(false);
        }
    }

    /**
     * Entering edit mode clears every check so an earlier selection never carries over; a later
     * tap while already editing checks every task instead.
     */
    private void edit() {
        if(inEdit) {
            for(DownloadTask task : mList) {
                task.setChecked(true);
            }
            adapter.setNewData(mList);
        } else {
            inEdit = true;
            titleBar.setRightText("全选");
            for(DownloadTask task : mList) {
                task.setInEdit(true);
                task.setChecked(false);
            }
            adapter.setNewData(mList);
            showBottom();
        }
    }

    /**
     * Checked flags are left as they are here; they are cleared the next time edit mode is
     * entered.
     */
    private void exitEdit() {
        inEdit = false;
        titleBar.setRightText("编辑");
        for(DownloadTask task : mList) {
            task.setInEdit(false);
        }
        adapter.setNewData(mList);
        hideBottom();
    }

    /**
     * Built on the first delete that has a selection and reused after that, so its cancel listener
     * is attached only once.
     */
    private Dialog clearDialog;
    private void showBottom() {
        rlBottom.setVisibility(View.VISIBLE);
    }

    private void hideBottom() {
        rlBottom.setVisibility(View.GONE);
    }

    private void delete() {
        final List<DownloadTask> downloadTasks = new ArrayList<>();
        for(DownloadTask task : mList) {
            if(task.isChecked()) {
                downloadTasks.add(task);
            }
        }
        // With nothing checked the user gets a toast and no dialog is shown.
        if(downloadTasks.size() <= 0) {
            MToast.showText("请选择要删除的书籍");
            return;
        }

        if(clearDialog == null) {
            clearDialog = DialogUtils.getConfirmDialog(this,
                "确认要删除所选的书籍?");
            clearDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    clearDialog.dismiss();
                }
            });
        }
        // Rebound on every call so confirming deletes the current selection
        clearDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearDialog.dismiss();
                realDelete(downloadTasks);
            }
        });
        if(!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    private void realDelete(List<DownloadTask> list) {
        // Shown before the chain starts and hidden again in the subscriber at the end.
        showLoadingView("删除中");
        // For each task, in order: the download task is removed (on the main thread, where the
        // queue lives), then the database record, then the disk cache (both on io). The last two
        // are both keyed by the task's book id.
        Flowable.fromIterable(list).map(new Function<DownloadTask, DownloadTask>() {
            @Override
            public DownloadTask apply(DownloadTask task) throws Exception {
                // 删除 下载任务
                DownloadManager.getInstance().deleteTask(task);
                return task;
            }
        })
        .observeOn(Schedulers.io())
        .map(new Function<DownloadTask, Boolean>() {
            @Override
            public Boolean apply(DownloadTask task) throws Exception {
                // 删除数据库 缓存
                BookRepository.getInstance().deleteBook(task.getBid());
                // 删除硬盘 缓存
                CacheManager.getInstance().deleteBook(task.getBid());
                return true;
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                hideLoadingView();
                MToast.showText("删除成功");
                updateList();
            }
        });
    }

}
