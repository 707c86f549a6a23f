/*
 * Shows the account page: login state, VIP expiry, nickname or masked phone, avatar, and rows that
 * open other screens, toggle night mode or log out. All account state is read from the
 * LoginManager singleton, and updateUI redraws from it on resume, on LoginEvent, after a
 * successful refresh and after logout. Pull-to-refresh is enabled only while logged in; it fetches
 * the VIP status for the stored uid, saves the returned user and redraws, and a PurchaseEvent
 * defers that refresh to the next onResume. Every click is throttled and bound to the fragment's
 * destruction, and the avatar chooser launches the camera or gallery picker under request codes
 * TAKE_PHOTO and GALLERY. getInstance reuses one static instance until onDestroy clears it, and
 * EventBus registration spans onCreate to onDestroy.
 */
package com.solbeno.feimeng.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.event.AvatarEvent;
import com.solbeno.feimeng.event.LoginEvent;
import com.solbeno.feimeng.event.PurchaseEvent;
import com.solbeno.feimeng.manager.AppNightManager;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.login.LoginActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.mine.helpandfeedback.HelpFeedbackActivity;
import com.solbeno.feimeng.ui.mine.message.MyMessageActivity;
import com.solbeno.feimeng.ui.mine.more.MoreSettingActivity;
import com.solbeno.feimeng.ui.mine.purchasevip.PurchaseVipActivity;
import com.solbeno.feimeng.ui.mine.recentread.RecentReadActivity;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.PermissionDialogUtil;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.image.GlideImage;
import com.solbeno.feimeng.utils.toast.MToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends ZBaseFragment {

    /**
     * ButterKnife fills these fields from the inflated layout by id, so each id here must exist in
     * that layout.
     */
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.ll_not_login)
    LinearLayout llNotLogin;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_valid_time)
    TextView tvValidTime;
    @BindView(R.id.rl_mine_wallet)
    RelativeLayout rlWallet;
    @BindView(R.id.rl_mine_recent_read)
    RelativeLayout rlRecentRead;
    @BindView(R.id.rl_mine_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rl_mine_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.rl_mine_help)
    RelativeLayout rlHelpFeedback;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.rl_night)
    RelativeLayout rlNight;
    @BindView(R.id.rl_exit)
    RelativeLayout rlExitLogin;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Local copy of the night setting, read from AppNightManager in initView and flipped on each
     * night-row click; the checkbox only mirrors it.
     */
    private boolean isNightMode = false;

    /**
     * Passed to requestPermission before the camera picker is opened.
     */
    public static final String[] cameraPerm = new String[]{
            Manifest.permission.CAMERA
    };


    private static MineFragment fragment;

    /**
     * Created on the first call. Every later call returns that same instance until it is
     * destroyed.
     */
    public static MineFragment getInstance() {
        if (fragment == null) {
            fragment = new MineFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the three event handlers below receive
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * MAIN thread mode delivers on the UI thread, which the view updates require; any login
     * change, including the one this fragment posts on logout, redraws the whole account area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AvatarEvent event) {
        updateAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        // Only marks the flag; the VIP refresh itself runs on the next onResume.
        needRefreshWhenResume = true;
    }

    @Override
    protected void initView() {
        // Only pull-down is used; the callback runs refresh(), which ends with finishRefresh on
        // both success and failure so the indicator always stops.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // The checkbox starts from the stored setting so it matches the current theme.
        isNightMode = AppNightManager.getInstance().isNight();
        cb.setChecked(isNightMode);
        // Posting defers the margin change until rlHead is attached; its layout params are cast to
        // MarginLayoutParams, so the parent must supply that type. Below KITKAT no margin is
        // added.
        rlHead.post(new Runnable() {
            @Override
            public void run() {
                // push the header below the status bar
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                   int top = UIUtils.getStatusBarHeight();
                   ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlHead.getLayoutParams();
                   layoutParams.topMargin = top;
                   rlHead.setLayoutParams(layoutParams);
                }
            }
        });
        // Listeners are wired before the first updateUI, which then sets visibility for the
        // current login state.
        initClickListener();
        updateUI();
    }

    /**
     * Sends the logged-in uid to the VIP status endpoint; it is reached only through the refresh
     * gesture or autoRefresh, both of which are enabled only while logged in, so getLoginInfo is
     * expected to be non-null.
     */
    private void refresh() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton().getApiService().userVipUpdateStatus(params)
                .compose(BaseSchedulers.<BaseModel<LoginBean>>flowableCompose())
                .compose(this.<BaseModel<LoginBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseModel<LoginBean> loginBeanBaseModel) {
                        // The server's user object replaces the stored login info and is persisted
                        // before updateUI reads it back.
                        LoginManager.getInstance().setLoginInfo(loginBeanBaseModel.getData());
                        LoginManager.getInstance().saveLoginInfo();
                        // The server message is shown only when the returned vip field equals "2";
                        // other values update without a toast.
                        if(TextUtils.equals("2", loginBeanBaseModel.getData().getVip())){
                            MToast.showText(loginBeanBaseModel.getMessage());
                        }
                        smartRefreshLayout.finishRefresh(true);
                        updateUI();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // On failure the stored info is left unchanged and the refresh indicator
                        // ends in its failed state.
                        smartRefreshLayout.finishRefresh(false);
                        MToast.showText(responseThrowable.message);
                    }
                });
    }

    @Override
    protected void dispatchLogicToChild() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed on the first resume after a purchase event. If logged in,
        // autoRefresh triggers the listener set in initView and updateUI follows once the request
        // succeeds; if logged out, nothing is redrawn on this resume.
        if(needRefreshWhenResume){
            needRefreshWhenResume = false;
            if(LoginManager.getInstance().isLogin()){
                smartRefreshLayout.autoRefresh();
            }
        }else {
            // Without a pending purchase, each resume redraws from LoginManager so any change to
            // the stored login info since the last redraw appears.
            updateUI();
        }
    }

    private boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    private boolean isVip() {
        // Login is checked first, so the VIP flag is consulted only when a user is logged in.
        return LoginManager.getInstance().isLogin() && LoginManager.getInstance().isVip();
    }

    private void updateUI() {
        // Pull-to-refresh is on only while logged in, because refresh needs a uid.
        if(isLogin()){
            smartRefreshLayout.setEnableRefresh(true);
        }else {
            smartRefreshLayout.setEnableRefresh(false);
        }
        if (isLogin()) {
            if (isVip()) {
                ivAd.setVisibility(View.VISIBLE);
                tvValidTime.setVisibility(View.VISIBLE);
                // The expiry string goes through getFormatExpire, so a VIP user's expire time must
                // have at least eight characters.
                tvValidTime.setText("有效期至：" + getFormatExpire(LoginManager.getInstance().getLoginInfo().getVip_expire_time()));
            } else {
                ivAd.setVisibility(View.GONE);
                tvValidTime.setVisibility(View.GONE);
            }
            String nickname = LoginManager.getInstance().getLoginInfo().getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                tvNickname.setText(nickname);
            } else {
                String phone = LoginManager.getInstance().getLoginInfo().getUser_phone();
                tvNickname.setText(getFormatPhone(phone));
            }
            UIUtils.setVisible(llLogin, true);
            UIUtils.setVisible(llNotLogin, false);
        } else {
            tvLogin.setText("点击登陆");
            UIUtils.setVisible(llLogin, false);
            UIUtils.setVisible(llNotLogin, true);
        }
        // The logout row follows login state, and the avatar is redrawn last so every path ends
        // with it matching that state.
        UIUtils.setVisible(rlExitLogin, isLogin());
        updateAvatar();
    }

    // yyyyMMdd... -> yyyy-MM-dd
    private String getFormatExpire(String data) {
        // Takes characters 0-3, 4-5 and 6-7 and joins them with hyphens, so 12345678 becomes
        // 1234-56-78; anything after the eighth character is dropped, and shorter input throws
        // StringIndexOutOfBoundsException.
        StringBuilder builder = new StringBuilder();
        builder.append(data.substring(0, 4)).append("-")
                .append(data.substring(4, 6)).append("-")
                .append(data.substring(6, 8));
        return builder.toString();
    }

    private void updateAvatar() {
        // Logged-out users see the default drawable unrounded; logged-in users get a rounded image
        // from the head image URL, or the rounded app logo when that URL is empty.
        if (!isLogin()) {
            GlideImage.getInstance().displayImage(ivAvatar, R.drawable.avatar_default);
        } else {
            String avatar = LoginManager.getInstance().getLoginInfo().getHeadimgurl();
            if (!TextUtils.isEmpty(avatar)) {
                GlideImage.getInstance().displayRound(ivAvatar, avatar);
            } else {
                GlideImage.getInstance().displayRound(ivAvatar, R.drawable.logo);
            }
        }
    }

    // masks the middle four digits of an 11-digit phone number
    private String getFormatPhone(String phone) {
        StringBuilder sb = new StringBuilder();
        // Keeps indexes 0-2 and 7-10 with four asterisks between, so 12345678901 becomes
        // 123****8901; input needs at least 11 characters and anything past the eleventh is
        // dropped.
        sb.append(phone, 0, 3).append("****").append(phone, 7, 11);
        return sb.toString();
    }

    /**
     * Each of the nine clickable views uses the same chain: throttleFirst passes only the first
     * click in any 500 ms window, so a double tap opens one screen, and bindUntilEvent(DESTROY)
     * disposes the subscription when the fragment is destroyed.
     */
    @SuppressLint("CheckResult")
    private void initClickListener() {
        //点击头像
        RxView.clicks(ivAvatar)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Logged out, the avatar opens login; logged in, it opens the photo
                        // chooser dialog.
                        if (!LoginManager.getInstance().isLogin()) {
                            pushActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            //更换头像
                            showChooseAvatarDialog();
                        }
                    }
                });
        //整个头部区域
        RxView.clicks(rlHead)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The header row only acts when logged out; while logged in its clicks do
                        // nothing.
                        if (!LoginManager.getInstance().isLogin()) {
                            pushActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });
        //钱包
        RxView.clicks(rlWallet)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The wallet, recent-reading and message rows refuse with a toast when
                        // logged out, while settings and help open regardless.
                        if (!isLogin()) {
                            MToast.showText("您还没有登陆");
                            return;
                        }
                        buyVip();
                    }
                });

        //最近阅读
        RxView.clicks(rlRecentRead)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!isLogin()) {
                            MToast.showText("您还没有登陆");
                            return;
                        }
                        pushActivity(new Intent(mContext, RecentReadActivity.class));
                    }
                });

        //消息
        RxView.clicks(rlMessage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!isLogin()) {
                            MToast.showText("您还没有登陆");
                            return;
                        }
                        pushActivity(new Intent(mContext, MyMessageActivity.class));
                    }
                });

        //设置
        RxView.clicks(rlSetting)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        pushActivity(new Intent(mContext, MoreSettingActivity.class));
                    }
                });
        //帮助与反馈
        RxView.clicks(rlHelpFeedback)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        pushActivity(new Intent(mContext, HelpFeedbackActivity.class));
                    }
                });
        //夜间模式
        RxView.clicks(rlNight)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The flag is flipped, saved, then passed to the host, which is cast to
                        // MainActivity and so must be one; the checkbox is set last to mirror the
                        // new value.
                        isNightMode = !isNightMode;
                        AppNightManager.getInstance().setNight(isNightMode);
                        ((MainActivity)getActivity()).changeToNight(isNightMode);
                        cb.setChecked(isNightMode);
                    }
                });


        //退出登陆
        RxView.clicks(rlExitLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only shows a confirmation; the logout itself runs from the dialog's
                        // right button.
                        exitLogin();
                    }
                });
    }

    private void buyVip() {
        pushActivity(new Intent(mContext, PurchaseVipActivity.class));
    }

    private void exitLogin() {
        // Built once and reused, so its listener always acts on the same exitDialog field.
        if (exitDialog == null) {
            exitDialog = PermissionDialogUtil.getInfoUserOpenPermsDialog(mContext,
                    "确定退出当前账号?", "确定", new PermissionDialogUtil.OnPermsClickListener() {
                        @Override
                        public void onLeftClicked() {
                            exitDialog.dismiss();
                        }

                        @Override
                        public void onRightClicked() {
                            exitDialog.dismiss();
                            // Logout stores null as the login info and persists it, redraws, then
                            // posts LoginEvent(false); this fragment is registered too, so it
                            // receives that event and redraws once more alongside any other
                            // subscribers.
                            LoginManager.getInstance().setLoginInfo(null);
                            LoginManager.getInstance().saveLoginInfo();
                            updateUI();
                            EventBus.getDefault().post(new LoginEvent(false));
                        }
                    });
        }
        // The isShowing check keeps repeated clicks from showing the dialog twice.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void showChooseAvatarDialog() {
        // Built on first use with its three option listeners; each listener dismisses first so the
        // chooser is gone before a picker opens.
        if (avatarDialog == null) {
            avatarDialog = DialogUtils.getChoosePhotoDialog(getActivity());

            avatarDialog.findViewById(R.id.rl_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarDialog.dismiss();
                    gallery();
                }
            });

            avatarDialog.findViewById(R.id.rl_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarDialog.dismiss();
                    takePhoto();
                }
            });

            avatarDialog.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarDialog.dismiss();
                }
            });
        }

        if (!avatarDialog.isShowing()) {
            avatarDialog.show();
        }
    }

    private void takePhoto() {
        // The camera picker is opened only from onOk of the permission request; any exception
        // while launching it is logged and otherwise dropped.
        requestPermission(cameraPerm, new OnPermissionListener() {
            @Override
            public void onOk() {
                KLog.e("takePhoto");
                try {
                    // Launched from the host activity with request code TAKE_PHOTO and compression
                    // turned on.
                    PictureSelector.create(getActivity())
                            .openCamera(PictureMimeType.ofImage())
                            .compress(true)
                            .minimumCompressSize(1024)
                            .selectionMedia(null)
                            .forResult(TAKE_PHOTO);

                }catch (Exception e){
                    KLog.e("takePhoto Exception->" + e.toString());
                }
            }
        });
    }

    private void gallery() {
        // Opens the image gallery in single mode with both minimum and maximum selection set to
        // one, compression on and cropping disabled, returning under request code GALLERY.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .minimumCompressSize(200)
                .glideOverride(200, 200)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(true)
                .selectionMedia(null)
                .previewEggs(true)
                .cropCompressQuality(90)
                .cropWH(300, 300)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(GALLERY);
    }

    /**
     * Request codes that tell camera results from gallery results, so the two values must differ.
     */
    public static final int TAKE_PHOTO = 201;
    public static final int GALLERY = 202;

    /**
     * Created lazily by their show methods and reused afterwards; onDestroy dismisses any that is
     * still showing.
     */
    private Dialog avatarDialog;
    private Dialog exitDialog;

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the fragment's window.
        if(avatarDialog != null && avatarDialog.isShowing()){
            avatarDialog.dismiss();
        }
        if(exitDialog != null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
        // Pairs with the registration in onCreate, so no events reach this instance after
        // destruction.
        EventBus.getDefault().unregister(this);
        // Dropped with its host, so the next getInstance builds a fresh fragment.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

}
