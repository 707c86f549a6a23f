/*
 * Shows up to four VIP plans fetched from the server, lets the user pick one and pay with Alipay
 * or WeChat, then confirms the order with the server and refreshes the stored login info. initView
 * calls initListener, which wires single selection across the cards and the payment toggle, and
 * then loadData, which fills the cards. buy stores the chosen plan in vipCardBean and calls
 * getAliOrder or getWxOrder depending on payByAli. The Alipay result comes back through mHandler
 * and goes to queryOrderSuccess. The WeChat result arrives as a WxPayEvent through EventBus and
 * goes to queryWxOrderResult, and both paths end in updateLoginInfo. The fields payByAli,
 * vipCardBean, mBean and wxBean carry state between these steps.
 */
package com.solbeno.feimeng.ui.mine.purchasevip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.bean.VipCardBean;
import com.solbeno.feimeng.bean.pay.AliOrderBean;
import com.solbeno.feimeng.bean.pay.AliPayResult;
import com.solbeno.feimeng.bean.pay.WxOrderBean;
import com.solbeno.feimeng.event.PurchaseEvent;
import com.solbeno.feimeng.event.WxPayEvent;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.mine.purchasevip.history.PurchaseHistoryActivity;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.ZXingUtil;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.solbeno.feimeng.widgets.VipCard;
import com.socks.library.KLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买VIP
 */
public class PurchaseVipActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.pm)
    PageManager pm;
    @BindView(R.id.vip_first)
    VipCard vipCardFirst;
    @BindView(R.id.vip_second)
    VipCard vipCardSecond;
    @BindView(R.id.vip_third)
    VipCard vipCardThird;
    @BindView(R.id.vip_forth)
    VipCard vipCardForth;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_ali)
    LinearLayout llAli;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    /**
     * Current payment method, where true means Alipay; initListener calls selectAli, so Alipay is
     * the default, and the click handlers switch it.
     */
    private boolean payByAli = true;
    /**
     * QR dialog built once by showVxDialog and then reused; vxIv and vxTv are its image view and
     * close text.
     */
    private Dialog vxDialog;
    private ImageView vxIv;
    private TextView vxTv;
    /**
     * Success dialog built once by showWxSuccessDialog; wxSuccessTv is the text that dismisses it.
     */
    private Dialog wxSuccessDialog;
    private TextView wxSuccessTv;

    /**
     * Created during construction on the main thread, so handleMessage runs there; it receives the
     * Alipay result that the pay thread in onGetAliOrderSuccess posts. onDestroy clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:{
                    // msg.obj is the Map returned by PayTask.payV2; AliPayResult reads the result
                    // text and status code from it.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    KLog.e("ali resultInfo" + resultInfo);
                    KLog.e("ali resultStatus" + resultStatus);
                    // Any other status goes no further: no order query is made and no message is
                    // shown.
                    if (TextUtils.equals(resultStatus, "9000")){
                        //支付成功
                        queryOrderSuccess();
                    }
                    break;
                }
                default:
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        }).setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPurchaseHistory();
            }
        });
        // Posted so it runs after layout, when tvLabel has a measured height; before the first
        // measure pass getMeasuredHeight returns 0. The info block's top margin is set to half the
        // label height, e.g. a 60px label gives a 30px margin.
        llInfo.post(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = tvLabel.getMeasuredHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llInfo.getLayoutParams();
                layoutParams.topMargin = measuredHeight / 2;
                llInfo.setLayoutParams(layoutParams);
            }
        });
        // initListener also selects Alipay as the starting payment method.
        initListener();
        loadData();
    }

    /**
     * Shows the loading page, then requests the plan list. On failure it shows an error page whose
     * click runs loadData again, plus the server's message.
     */
    private void loadData() {
        pm.showLoading();
        RetrofitManager.getSingleton()
                .getApiService()
                .paySetMealType()
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<VipCardBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<VipCardBean>> baseModel) {
                        // Sorts ascending by getNo so the card order follows the plan numbers;
                        // e.g. plans numbered 3, 1, 2 fill cards one to three as 1, 2, 3.
                        Collections.sort(baseModel.getData(), new Comparator<VipCardBean>() {
                            @Override
                            public int compare(VipCardBean o1, VipCardBean o2) {
                                return o1.getNo() - o2.getNo();
                            }
                        });
                        // The sorted list is kept in mList.
                        mList = baseModel.getData();
                        // Each card is shown only when the list reaches its index; with two plans,
                        // cards three and four are hidden. Only the first card is preselected, and
                        // plans past the fourth are not displayed. An empty list hides all four
                        // cards.
                        if (baseModel.getData().size() >= 1) {
                            vipCardFirst.setVisibility(View.VISIBLE);
                            vipCardFirst.setChosen(true);
                            vipCardFirst.setData(baseModel.getData().get(0));
                        } else {
                            vipCardFirst.setVisibility(View.GONE);
                        }
                        if (baseModel.getData().size() >= 2) {
                            vipCardSecond.setVisibility(View.VISIBLE);
                            vipCardSecond.setData(baseModel.getData().get(1));
                        } else {
                            vipCardSecond.setVisibility(View.GONE);
                        }
                        if (baseModel.getData().size() >= 3) {
                            vipCardThird.setVisibility(View.VISIBLE);
                            vipCardThird.setData(baseModel.getData().get(2));
                        } else {
                            vipCardThird.setVisibility(View.GONE);
                        }
                        if (baseModel.getData().size() >= 4) {
                            vipCardForth.setVisibility(View.VISIBLE);
                            vipCardForth.setData(baseModel.getData().get(3));
                        } else {
                            vipCardForth.setVisibility(View.GONE);
                        }
                        pm.showContent();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        pm.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                        MToast.showText(e.message);
                    }
                });
    }

    /**
     * Opens the purchase history screen; it is wired to the title bar's right button.
     */
    private void goPurchaseHistory() {
        pushActivity(new Intent(mContext,PurchaseHistoryActivity.class));
    }

    /**
     * Each card's select listener unchosen the other three, so at most one card is chosen at a
     * time. buy relies on this when it takes the first chosen card.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        vipCardFirst.setOnSelectedListener(new VipCard.OnSelectedListener() {
            @Override
            public void onSelected() {
                // Whichever card is picked, the buy button shows the same label.
                tvBuy.setText("确认充值");
                setChosenUnSelected(vipCardSecond);
                setChosenUnSelected(vipCardThird);
                setChosenUnSelected(vipCardForth);
            }
        });
        vipCardSecond.setOnSelectedListener(new VipCard.OnSelectedListener() {
            @Override
            public void onSelected() {
                tvBuy.setText("确认充值");
                setChosenUnSelected(vipCardFirst);
                setChosenUnSelected(vipCardThird);
                setChosenUnSelected(vipCardForth);
            }
        });
        vipCardThird.setOnSelectedListener(new VipCard.OnSelectedListener() {
            @Override
            public void onSelected() {
                tvBuy.setText("确认充值");
                setChosenUnSelected(vipCardSecond);
                setChosenUnSelected(vipCardFirst);
                setChosenUnSelected(vipCardForth);
            }
        });
        vipCardForth.setOnSelectedListener(new VipCard.OnSelectedListener() {
            @Override
            public void onSelected() {
                tvBuy.setText("确认充值");
                setChosenUnSelected(vipCardSecond);
                setChosenUnSelected(vipCardThird);
                setChosenUnSelected(vipCardFirst);
            }
        });
        // throttleFirst keeps only the first click in each 500 ms window, and the subscription
        // ends at DESTROY. Tapping the method that is already active returns early.
        RxView.clicks(llAli).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (payByAli)
                            return;
                        selectAli();
                    }
                });
        RxView.clicks(llWx).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!payByAli)
                            return;
                        selectWx();
                    }
                });
        // The same throttle on the buy button means a quick double tap sends only one order
        // request.
        RxView.clicks(tvBuy).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        buy();
                    }
                });
        selectAli();
    }

    /**
     * Marks Alipay active and swaps the two backgrounds; selectWx does the reverse.
     */
    private void selectAli() {
        payByAli = true;
        llAli.setBackgroundResource(R.drawable.shape_vip_pay_selected);
        llWx.setBackgroundResource(R.drawable.shape_vip_unselected);
    }

    /**
     * Plan used by getAliOrder and getWxOrder to build the order parameters; buy sets it from the
     * chosen card, and it keeps its value between calls.
     */
    private VipCardBean vipCardBean;

    /**
     * Checks the cards from first to fourth and takes the bean of the first one that is chosen.
     */
    private void buy() {
        if (vipCardFirst.isChosen()) {
            vipCardBean = vipCardFirst.getBean();
        } else if (vipCardSecond.isChosen()) {
            vipCardBean = vipCardSecond.getBean();
        } else if (vipCardThird.isChosen()) {
            vipCardBean = vipCardThird.getBean();
        } else if (vipCardForth.isChosen()) {
            vipCardBean = vipCardForth.getBean();
        }
        // Stops with a prompt while no plan bean has been set.
        if (vipCardBean == null) {
            MToast.showText("请选择要购买的卡");
            return;
        }
        if (payByAli)
            getAliOrder();
        else
            getWxOrder();
    }

    /**
     * Order returned for WeChat. onGetWxOrderSuccess builds the PayReq from its pay data, and
     * wxPaySuccess reads its trade number, so it must be set before a WxPayEvent is handled.
     */
    private WxOrderBean wxBean;

    /**
     * Sends the plan number, price, name and the user id; getAliOrder sends the same four keys. On
     * success it stores the order and launches WeChat. On failure it hides the loading view and
     * shows the server message.
     */
    private void getWxOrder() {
        showLoadingView("获取订单中...");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", vipCardBean.getNo());
        hashMap.put("price", vipCardBean.getPay_price());
        hashMap.put("name", vipCardBean.getPay_name());
        // The login info is dereferenced here, so a user must be logged in; the uid ties the order
        // to that account.
        hashMap.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton()
                .getApiService()
                .wxPayMessageInfo(hashMap)
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<WxOrderBean>>() {
                    @Override
                    public void onSuccess(BaseModel<WxOrderBean> baseModel) {
                        hideLoadingView();
                        wxBean = baseModel.getData();
                        onGetWxOrderSuccess();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        hideLoadingView();
                        MToast.showText(e.message);
                    }
                });
    }

    private PayReq req;

    /**
     * Copies the prepay fields from the server's pay data into a PayReq; the package value is
     * fixed to Sign=WXPay.
     */
    private void onGetWxOrderSuccess() {
        req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = wxBean.getPay_data().getPartnerid();
        req.prepayId = wxBean.getPay_data().getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxBean.getPay_data().getNoncestr();
        req.timeStamp = wxBean.getPay_data().getTimestamp();
        req.sign = wxBean.getPay_data().getSign();
        KLog.e("wxBean->" + wxBean.getPay_data().toString());
        // Without WeChat installed it shows a prompt and sends nothing. The request is sent only
        // when openWXApp returns true; otherwise a hint asks the user to open WeChat by hand.
        if (!api.isWXAppInstalled()){
            MToast.showText("请安装微信后重试");
            return;
        }
        if (api.openWXApp()){
            api.sendReq(req);
        }else {
            MToast.showText("无法调起微信支付，请手动打开微信后重新支付");
        }
    }

    /**
     * Handles WeChat results posted through EventBus and delivered on the main thread: type 0 is
     * success, 1 is failure, 2 is cancel, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayEvent event) {
        KLog.e("收到消息");
        KLog.e(event.getType());
        switch (event.getType()) {
            case "0":
                wxPaySuccess();
                break;
            case "1":
                wxPayFailure();
                break;
            case "2":
                wxPayCancel();
                break;
        }
    }

    /**
     * Uses the trade number of the order kept in wxBean to ask the server for the final result.
     */
    private void wxPaySuccess() {
        queryWxOrderResult(wxBean.getOut_trade_no());
    }

    /**
     * 支付成功 查询订单结果
     */
    private void queryWxOrderResult(String order_number) {
        // Both outcomes of the query lead to updateLoginInfo, which refreshes the user data and
        // chooses the toast from the flag. The loading view stays up until that call hides it.
        showLoadingView("查询订单结果中...");
        HashMap<String, Object> hashmap = new HashMap<>();
        hashmap.put("order_number", order_number);
        RetrofitManager.getSingleton()
                .getApiService()
                .vxPayInfoFind(hashmap)
                .compose(BaseSchedulers.<BaseModel<Object>>flowableCompose(4000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(BaseModel<Object> baseModel) {
                        updateLoginInfo(true);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        updateLoginInfo(false);
                    }
                });
    }


    /**
     * Like updateLoginInfo, this refreshes the login info from the VIP status endpoint and saves
     * it, with RetryWithDelay applied. It does not touch the loading view, shows no message, and
     * ignores failures.
     */
    private void updateWxLoginInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton()
                .getApiService()
                .userVipUpdateStatus(map)
                .compose(BaseSchedulers.<BaseModel<LoginBean>>flowableCompose(1))
                .retryWhen(new RetryWithDelay(-1, 1000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseModel<LoginBean> baseModel) {
                        LoginManager.getInstance().setLoginInfo(baseModel.getData());
                        LoginManager.getInstance().saveLoginInfo();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    /**
     * A reported failure only shows a toast; the order is not queried.
     */
    private void wxPayFailure() {
        MToast.showText("支付失败,请稍后尝试");
    }

    /**
     * A cancel shows nothing and leaves the screen as it is.
     */
    private void wxPayCancel() {
    }


    /**
     * Same parameters as getWxOrder but a different endpoint. The loading view is hidden by
     * onGetAliOrderSuccess or by onGetAliOrderFailure.
     */
    private void getAliOrder() {
        showLoadingView("获取订单中...");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", vipCardBean.getNo());
        hashMap.put("price", vipCardBean.getPay_price());
        hashMap.put("name", vipCardBean.getPay_name());
        hashMap.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton()
                .getApiService()
                .aliPayUserVip(hashMap)
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<AliOrderBean>>() {
                    @Override
                    public void onSuccess(BaseModel<AliOrderBean> baseModel) {
                        onGetAliOrderSuccess(baseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onGetAliOrderFailure(e.message);
                    }
                });
    }

    /**
     * Message code that mHandler uses to recognise the PayTask result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Latest Alipay order; the pay thread reads its order string and queryOrderSuccess reads its
     * trade number.
     */
    private AliOrderBean mBean;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * goes back to the main thread through mHandler as an SDK_PAY_FLAG message. The order is
     * stored in the field first because the runnable reads it through
     * PurchaseVipActivity.this.mBean.
     */
    private void onGetAliOrderSuccess(AliOrderBean mBean) {
        this.mBean = mBean;
        hideLoadingView();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PurchaseVipActivity.this);
                Map<String, String> result = alipay.payV2(PurchaseVipActivity.this.mBean.getAlipay(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付成功 需要主动查询订单是否成功
     */
    private void queryOrderSuccess() {
        // Queries the server with mBean's trade number, using flowableCompose(200) and
        // resubscribing through RetryWithDelay on errors. Either final outcome goes to
        // updateLoginInfo, which also hides the loading view.
        showLoadingView("查询订单结果中...");
        HashMap<String, Object> hashmap = new HashMap<>();
        hashmap.put("out_trade_no", mBean.getOut_trade_no());
        RetrofitManager.getSingleton()
                .getApiService()
                .aliPayFindOrder(hashmap)
                .compose(BaseSchedulers.<BaseModel<Object>>flowableCompose(200))
                .retryWhen(new RetryWithDelay(-1, 1000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(BaseModel<Object> baseModel) {
                        updateLoginInfo(true);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        updateLoginInfo(false);
                    }
                });
    }


    /**
     * Fetches the user info again so the stored VIP status is current, then saves it; paysuccess
     * only picks the toast text. The request is retried through RetryWithDelay. If it still fails,
     * the saved login info stays as it was.
     */
    private void updateLoginInfo(final boolean paysuccess) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        RetrofitManager.getSingleton()
                .getApiService()
                .userVipUpdateStatus(map)
                .compose(BaseSchedulers.<BaseModel<LoginBean>>flowableCompose(1))
                .retryWhen(new RetryWithDelay(-1, 1000))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseModel<LoginBean> baseModel) {
                        LoginManager.getInstance().setLoginInfo(baseModel.getData());
                        LoginManager.getInstance().saveLoginInfo();
                        // The loading view from the order query is hidden only here or in onFail,
                        // after the refresh has finished.
                        hideLoadingView();
                        if (paysuccess) {
                            MToast.showText("支付成功");
                        }else {
                            MToast.showText("订单查询失败，如果问题请联系客服");
                        }
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        hideLoadingView();
                        if (paysuccess) {
                            MToast.showText("支付成功");
                            // Of the four branches, only this one, a successful payment whose
                            // refresh failed, posts a PurchaseEvent to other EventBus subscribers.
                            EventBus.getDefault().post(new PurchaseEvent());
                        }else {
                            MToast.showText("订单查询失败，如果问题请联系客服");
                        }
                    }
                });
    }

    /**
     * Shows a fixed failure text rather than the message it receives.
     */
    private void onGetAliOrderFailure(String message) {
        hideLoadingView();
        MToast.showText("获取订单失败");
    }

    /**
     * Marks WeChat active and swaps the backgrounds, the reverse of selectAli.
     */
    private void selectWx() {
        payByAli = false;
        llWx.setBackgroundResource(R.drawable.shape_vip_pay_selected);
        llAli.setBackgroundResource(R.drawable.shape_vip_unselected);
    }

    /**
     * Sorted plan list from the last successful loadData.
     */
    private List<VipCardBean> mList;

    /**
     * Clears the card only when it is chosen, so cards that are already clear are left alone.
     */
    private void setChosenUnSelected(VipCard vipCard) {
        if (vipCard.isChosen()) {
            vipCard.setChosen(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_vip;
    }

    /**
     * Builds a square QR bitmap for the url, 200pt converted to pixels, on the io scheduler. Then,
     * on the main thread, it hides the loading view and shows the bitmap in the QR dialog.
     */
    @SuppressLint("CheckResult")
    private void showQr(final String url) {
        Flowable.just(1)
                .map(new Function<Integer, Bitmap>() {
                    @Override
                    public Bitmap apply(Integer integer) throws Exception {
                        return ZXingUtil.createQRImage(url, AdaptScreenUtils.pt2Px(200), AdaptScreenUtils.pt2Px(200));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        hideLoadingView();
                        showVxDialog(bitmap);
                    }
                });
    }

    /**
     * The dialog is built on first use and then reused. The back key closes it but an outside
     * touch does not, and tapping its text dismisses it.
     */
    private void showWxSuccessDialog() {
        if (wxSuccessDialog == null) {
            wxSuccessDialog = DialogUtils.getQrSuccessDialog(this);
            wxSuccessTv = (TextView) wxSuccessDialog.findViewById(R.id.tv);
            wxSuccessDialog.setCancelable(true);
            wxSuccessDialog.setCanceledOnTouchOutside(false);
            wxSuccessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxSuccessDialog.dismiss();
                }
            });
        }
        // Showing only when hidden avoids calling show on a dialog that is already open.
        if (!wxSuccessDialog.isShowing()) {
            wxSuccessDialog.show();
        }
    }

    /**
     * The dialog is built once, but the dismiss listener is replaced on every call so that it
     * refers to the bitmap shown now.
     */
    private void showVxDialog(final Bitmap bitmap) {
        if (vxDialog == null) {
            vxDialog = DialogUtils.getQrDialog(this);
            vxTv = (TextView) vxDialog.findViewById(R.id.tv);
            vxIv = (ImageView) vxDialog.findViewById(R.id.iv);
            vxDialog.setCancelable(true);
            vxDialog.setCanceledOnTouchOutside(false);
            vxTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vxDialog.dismiss();
                }
            });
        }
        vxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Frees the bitmap's pixels once the dialog closes; the isRecycled check skips
                // bitmaps that are already recycled.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
        vxIv.setImageBitmap(bitmap);
        if (!vxDialog.isShowing()) {
            vxDialog.show();
        }
    }


    /**
     * Called from onDestroy so the QR dialog does not stay attached to a window that is being
     * destroyed.
     */
    private void hideWxDialog() {
        if (vxDialog != null && vxDialog.isShowing()) {
            vxDialog.dismiss();
        }
    }

    /**
     * Called from onDestroy for the same reason, for the success dialog.
     */
    private void hideWxSuccessDialog() {
        if (wxSuccessDialog != null && wxSuccessDialog.isShowing()) {
            wxSuccessDialog.dismiss();
        }
    }

    /**
     * Created at field initialisation with the activity as context; onCreate registers the app id
     * before any payment request is sent.
     */
    private IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so WxPayEvent is delivered only while
        // this activity exists.
        EventBus.getDefault().register(this);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onDestroy() {
        // Removes any queued pay-result messages so that none is handled once the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        hideWxDialog();
        hideWxSuccessDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
