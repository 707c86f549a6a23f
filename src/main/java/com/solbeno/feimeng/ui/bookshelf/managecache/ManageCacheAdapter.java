/*
 * Binds each download task to a row that shows its cover, title, progress and a status text and
 * icon. The row's icon pauses or resumes the task, and in edit mode a check box toggles the task's
 * checked flag instead. convert registers a progress listener on the task so every download event
 * rebinds that row, then sets up the check box and the status views. updateStatus writes through
 * the tvStatus and ivStatus fields, which convert fills from the row being bound just before
 * calling it, so the two methods share this per-bind state.
 */
package com.solbeno.feimeng.ui.bookshelf.managecache;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.DownloadTask;
import com.solbeno.feimeng.utils.image.ImageUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.socks.library.KLog;

import java.util.List;

public class ManageCacheAdapter extends BaseQuickAdapter<DownloadTask, CommonViewHolder> {
    /**
     * Point at the views of the row currently being bound and hold meaning only during convert.
     */
    private TextView tvStatus;
    private ImageView ivStatus;

    public ManageCacheAdapter(int layoutResId, @Nullable List<DownloadTask> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final CommonViewHolder helper, final DownloadTask item) {
        // The listener is replaced on every bind, so a task reports only to the callbacks from its
        // latest bind. Each callback rebinds the task's own row (status, icon and progress).
        item.setOnProgressListener(new DownloadTask.OnProgressListener() {
            @Override
            public void onProgress(int index, int total) {
                KLog.e("onProgress");
                notifyItemChanged(getData().indexOf(item));
            }

            @Override
            public void onFinish(int index, int total) {
                KLog.e("onFinish");
                notifyItemChanged(getData().indexOf(item));
            }

            @Override
            public void onStart(int index, int total) {
                KLog.e("onStart");
                notifyItemChanged(getData().indexOf(item));
            }

            @Override
            public void onPause() {
                KLog.e("onPause");
                notifyItemChanged(getData().indexOf(item));
            }

            @Override
            public void onPending() {
                KLog.e("onPending");
                notifyItemChanged(getData().indexOf(item));
            }
        });

        KLog.e("bid->" + item.getBid());

        // Captured so the click below can swap the icon directly without rebinding the row.
        final ImageView ivCheck = helper.getView(R.id.iv_check);

        RelativeLayout rl_check = helper.getView(R.id.rl_check);
        rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag and this icon change here; the activity reads the flag when it
                // collects tasks to delete.
                item.setChecked(!item.isChecked());
                ivCheck.setImageResource(item.isChecked() ? R.drawable.ic_book_shelf_manage_cache_selected : R.drawable.ic_book_shelf_manage_cache_unselected);
            }
        });

        // Edit mode swaps the status icon for the check box; updateStatus below then sets the
        // icon's visibility again, so its rules decide the final state.
        if(item.isInEdit()) {
            helper.getView(R.id.rl_check).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_status).setVisibility(View.GONE);
            ivCheck.setImageResource(item.isChecked() ? R.drawable.ic_book_shelf_manage_cache_selected : R.drawable.ic_book_shelf_manage_cache_unselected);
        } else {
            helper.getView(R.id.rl_check).setVisibility(View.GONE);
            helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);
        }

        ivStatus = helper.getView(R.id.iv_status);
        ProgressBar pb = helper.getView(R.id.pb);
        // Max and progress come from the task's download cache: with a total of 200 and an index
        // of 50, the bar is a quarter full.
        pb.setMax(item.getDownloadCache().getTotal());
        pb.setProgress(item.getDownloadCache().getIndex());
        tvStatus = helper.getView(R.id.tv_status);
        updateStatus(item);

        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading and pending tasks are paused and paused tasks resumed. A false result
                // from resumeTask means the task was not resumed, and a toast tells the user about
                // the concurrent-download limit.
                switch (item.getState()) {
                    case LOADING:
                    case PENDING:
                        DownloadManager.getInstance().pauseTask(item);
                        break;
                    case PAUSE:
                        if(!DownloadManager.getInstance().resumeTask(item)) {
                            MToast.showText("最多同时下载3个任务");
                        }
                        break;
                }
            }
        });

        // Cover and title come from the task's download cache record.
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageUtils.getInstance().displayImage(ivCover, item.getDownloadCache().getPic());
        ivCover.setBackground(null);
        helper.setText(R.id.tv_title, item.getDownloadCache().getName());
    }

    /**
     * Idle and finished tasks hide the status button, so only pending, loading and paused tasks
     * can be toggled; in edit mode the checkbox takes its place. The finished case leaves the icon
     * image unchanged.
     */
    private void updateStatus(DownloadTask task) {
        switch (task.getState()) {
            case IDLE:
                tvStatus.setText("等待加入队列");
                ivStatus.setImageResource(R.drawable.ic_book_shelf_manage_cache_pause);
                ivStatus.setVisibility(View.GONE);
                break;
            case PENDING:
                tvStatus.setText("等待缓存");
                ivStatus.setImageResource(R.drawable.ic_book_shelf_manage_cache_pause);
                ivStatus.setVisibility(task.isInEdit() ? View.GONE : View.VISIBLE);
                break;
            case LOADING:
                tvStatus.setText("缓存中");
                ivStatus.setImageResource(R.drawable.ic_book_shelf_manage_cache_pause);
                ivStatus.setVisibility(task.isInEdit() ? View.GONE : View.VISIBLE);
                break;
            case PAUSE:
                tvStatus.setText("已暂停");
                ivStatus.setImageResource(R.drawable.ic_book_shelf_manage_cache_download);
                ivStatus.setVisibility(task.isInEdit() ? View.GONE : View.VISIBLE);
                break;
            case FINISHED:
                tvStatus.setText("缓存已完成");
                ivStatus.setVisibility(View.GONE);
                break;
        }
    }
}
