/*
 * Screen that only shows the activity_mine_purchase_notify layout through BaseActivity; initView
 * sets nothing up, so no data is loaded here.
 */
package com.solbeno.feimeng.ui.mine.helpandfeedback.purhasenotify;

import android.os.Bundle;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;

public class PurchaseNotifyActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_purchase_notify;
    }
}
