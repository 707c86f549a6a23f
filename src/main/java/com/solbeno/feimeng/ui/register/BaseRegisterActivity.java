/*
 * Provides the shared phone-number form used both for registering and for resetting a password,
 * and leaves the SMS request, the final submit and the screen texts to subclasses. A code request
 * runs getCode, which validates the phone and remembers it before calling getValidCode. The
 * subclass reports back through onGetValidCodeSuccess or onGetValidCodeFailure; on success the
 * returned ValidCode is stored and a 60-second countdown starts on the code button. Submitting
 * runs register, which checks the form locally against that stored number and code and only then
 * calls handleLogic. Every error is shown both in tvLabel and as a toast.
 */
package com.solbeno.feimeng.ui.register;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.bean.ValidCode;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.TitleBar;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * T and E are passed straight to BaseActivity; nothing in this class uses them directly.
 */
public abstract class BaseRegisterActivity<T extends ZBasePresenter,E extends ZBaseModel> extends BaseActivity<T,E> {
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pass_first)
    EditText etPassFirst;
    @BindView(R.id.et_pass_second)
    EditText etPassSecond;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * 验证码
     */
    protected ValidCode mCode;

    /**
     * 记住上次验证码发送的号码
     */
    private String mLastPhone;

    /**
     * Sets the button and title texts from the subclass, offsets the title bar, and subscribes to
     * both button clicks. Each click stream goes through throttleFirst(500 ms), so only the first
     * tap in any half-second window reaches getCode or register. bindUntilEvent(DESTROY) ends both
     * subscriptions when the activity is destroyed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState) {
        tvRegister.setText(getSubmitText());

        titleBar.setTitleTextColorWhite()
                .setTitleText(getTitleString())
                .setLeftImageWhite()
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                });
        // Runs after the header has been laid out; on KitKat and later it sets the title bar's top
        // margin to the status bar height, shifting the bar down by that amount.
        rlHead.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusBarHeight = UIUtils.getStatusBarHeight();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
                    layoutParams.topMargin = statusBarHeight;
                    titleBar.setLayoutParams(layoutParams);
                }
            }
        });

        RxView.clicks(tvCode)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getCode();
                    }
                });
        RxView.clicks(tvRegister)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        register();
                    }
                });
        // Posted so that the keyboard is requested only once etPhone is attached and can take
        // focus.
        etPhone.post(new Runnable() {
            @Override
            public void run() {
                showKeyBoard(etPhone);
            }
        });
    }

    /**
     * Validates the trimmed phone and then starts a code request. The number is stored in
     * mLastPhone before the request, whatever its outcome, and register later requires the
     * submitted phone to equal it, so a code is only accepted for the number it was requested for.
     * The loading view shown here is hidden by the success or failure callback.
     */
    private void getCode() {
        final String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MToast.showText("请输入手机号码");
            return;
        }

        if (!isValidPhone(phone)) {
            MToast.showText("请输入正确的手机号");
            return;
        }
        hideLabel();

        showLoadingView();
        mLastPhone = phone;
        getValidCode(phone);
    }



    /**
     * 开启定时获取验证码
     */
    private void startCountDown() {
        // Emits 0 through 60, one per second, with the first emitted at once; the map turns each
        // tick into seconds left. The button therefore reads 60s, 59s … 0s over 61 ticks, and
        // completion after the last tick re-enables it.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long count) throws Exception {
                        return 60 - count;
                    }
                })
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {

                        // The button is disabled and greyed when the countdown is subscribed, so
                        // no new code can be requested until onComplete restores it. Every view
                        // access is null-checked because unbind() clears these fields.
                        if (tvCode != null) {
                            tvCode.setEnabled(false);
                            tvCode.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        KLog.e("onSubscribe");
                        // Requests enough items for all 61 ticks; without a request the subscriber
                        // would receive nothing.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Long secondsLeft) {
                        KLog.e("onNext" + secondsLeft);
                        if (tvCode != null) {
                            tvCode.setText(secondsLeft + "s");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        KLog.e("onComplete");
                        if (tvCode != null) {
                            tvCode.setText("获取验证码");
                            tvCode.setEnabled(true);
                            tvCode.setTextColor(Color.parseColor("#54b2ef"));
                        }
                    }
                });
    }

    /**
     * Sends the SMS code request for phone. getCode shows the loading view, and in this code only
     * onGetValidCodeSuccess or onGetValidCodeFailure hide it, so implementations need to end in
     * one of them.
     */
    abstract void getValidCode(String phone);

    /**
     * 验证手机号码是否正确
     */
    private boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits: a leading 1, a two-digit prefix from the listed ranges, then
        // eight more digits. For example, 13812345678 matches as 1, 38 and 12345678, while
        // 12012345678 fails because no allowed prefix starts with 2. The pattern is compiled again
        // on each call.
        Pattern pattern = Pattern.compile("^1(?:3\\d|4[4-9]|5[0-35-9]|6[67]|7[013-8]|8\\d|9\\d)\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * 注册 或者 重置密码
     */
    private void register() {

        // Checks run in a fixed order and stop at the first failure: length, match with the number
        // the code was sent to, phone format, non-empty code, code equal to the stored ValidCode,
        // password of 6 to 10 characters, and finally both password fields equal. Only when all of
        // them pass is the label hidden and handleLogic called.
        String phone = etPhone.getText().toString();
        // Only the lower bound is checked here; anything longer than 11 characters fails
        // isValidPhone below.
        if (phone.length() < 11) {
            showLabelText("请输入11位手机号码");
            MToast.showText("请输入11位手机号码");
            return;
        }

        // A mismatch is reported as a wrong code because the stored code belongs to mLastPhone. It
        // also fails when no code has been requested yet, since mLastPhone is then null.
        if (!TextUtils.equals(phone,mLastPhone)) {
            showLabelText("验证码不正确");
            MToast.showText("验证码不正确");
            return;
        }

        if (!isValidPhone(phone)) {
            showLabelText("请输入正确的手机号");
            MToast.showText("请输入正确的手机号");
            return;
        }

        final String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showLabelText("请输入验证码");
            MToast.showText("请输入验证码");
            return;
        }

        // mCode is null until a code request succeeds, so a submit made before that is rejected
        // here. The typed code is compared with the code held locally from the response.
        if (mCode == null || !TextUtils.equals(code,mCode.getCode())) {
            showLabelText("验证码不正确");
            MToast.showText("验证码不正确");
            return;
        }

        String password = etPassFirst.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showLabelText("请输入密码");
            MToast.showText("请输入密码");
            return;
        }

        // For example, a 5-character password stops here, a 10-character one passes, and an
        // 11-character one stops at the next check.
        if (password.length() < 6) {
            showLabelText("密码至少6位");
            MToast.showText("密码至少6位");
            return;
        }
        if (password.length() > 10) {
            showLabelText("密码最多10位");
            MToast.showText("密码最多10位");
            return;
        }
        String passwordSecond = etPassSecond.getText().toString();
        if (!TextUtils.equals(password,passwordSecond)) {
            showLabelText("两次密码不一致");
            MToast.showText("两次密码不一致");
            return;
        }
        hideLabel();
        handleLogic(code,phone,password);
    }
    /**
     * INVISIBLE rather than GONE keeps the label's space, so showing or hiding a message does not
     * shift the form.
     */
    private void hideLabel() {
        if (tvLabel.getVisibility() != View.INVISIBLE) {
            tvLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also called by subclasses to show failure messages from the server.
     */
    protected void showLabelText(String msg) {
        tvLabel.setText(msg);
        if (tvLabel.getVisibility() != View.VISIBLE) {
            tvLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 不同的业务进行不同的逻辑处理
     * @param code 验证码
     * @param phone 手机号码
     * @param password 密码
     */
    protected abstract void handleLogic(String code, String phone, String password);

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * 获取验证码成功
     * @param code 验证码
     */
    protected void onGetValidCodeSuccess(ValidCode code) {
        // The code is stored before the countdown starts, so register can compare against it as
        // soon as it arrives.
        hideLoadingView();
        MToast.showText("验证码发送成功");
        this.mCode = code;
        startCountDown();
    }

    /**
     * 获取验证码失败
     * @param msg 提示信息
     */
    protected void onGetValidCodeFailure(String msg) {
        // Leaves mCode and the code button unchanged, so the user can request again straight away.
        hideLoadingView();
        showLabelText(msg);
        MToast.showText(msg);
    }

    protected abstract String getSubmitText();
    protected abstract String getTitleString();



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard that was opened for etPhone.
        hideKeyboard();
    }
}
