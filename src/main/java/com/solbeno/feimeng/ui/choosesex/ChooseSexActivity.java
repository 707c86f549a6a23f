/*
 * Lets the user pick a reading type and sends it to the server before the main screen opens. Each
 * of the four bound views calls chooseSex with a fixed code: "1" for the male views and "2" for
 * the female views. The saved login info is updated only after the request succeeds, and only then
 * does the screen move on. The back button is ignored, so a successful choice is the only way to
 * leave the screen.
 */
package com.solbeno.feimeng.ui.choosesex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.utils.toast.MToast;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class ChooseSexActivity extends BaseActivity {

    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.iv_male)
    ImageView ivMale;
    @BindView(R.id.iv_female)
    ImageView ivFemale;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_sex;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The text and the image on each side share a code, so a tap on either one sends the same
        // request.
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex("2");
            }
        });
        ivFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex("2");
            }
        });
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex("1");
            }
        });
        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex("1");
            }
        });
    }

    /**
     * Shows the loading view, posts the current uid with the chosen code, and hides the loading
     * view on both success and failure.
     */
    private void chooseSex(String type) {
        showLoadingView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        map.put("reading_type", type);
        // The bindUntilEvent transformer disposes the subscription when the activity is destroyed,
        // so no callback reaches a destroyed screen.
        RetrofitManager.getSingleton().getApiService().userReadingType(map)
                .compose(BaseSchedulers.flowableCompose(100L))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(BaseModel<Object> objectBaseModel) {
                        hideLoadingView();
                        // The choice is stored locally only after the server accepts it, so a
                        // failed request leaves the saved login info unchanged.
                        LoginManager.getInstance().getLoginInfo().setReading_type(type);
                        LoginManager.getInstance().saveLoginInfo();
                        goMain();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        hideLoadingView();
                        // On failure the user stays on this screen with an error message and can
                        // tap again.
                        MToast.showText(t.message);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onDestroy() {
        // Hides the loading view first, in case a request is still pending when the activity is
        // destroyed.
        hideLoadingView();
        super.onDestroy();
    }

    private void goMain() {
        pushActivity(new Intent(mContext, MainActivity.class));
        // Finishing here keeps this screen off the back stack, so going back from the main screen
        // does not return to it.
        finish();
    }
}
