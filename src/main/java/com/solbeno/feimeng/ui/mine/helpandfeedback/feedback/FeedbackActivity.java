/*
 * Collects a feedback message, an optional contact name and phone, and up to three images, then
 * posts them to the feedback API. Clicking an image slot's add area sets editImage and opens a
 * single-image picker. onActivityResult takes the chosen file and uploadFile sends it over OkHttp.
 * onUploadSuccess then stores the returned URL in the slot named by editImage and reveals the next
 * slot. editImage is the state that links a click to its later upload result, so it must be set
 * before choosePhoto runs. Submitting validates the text fields and sends them with the stored
 * URLs, encoded as a JSON map, in one request.
 */
package com.solbeno.feimeng.ui.mine.helpandfeedback.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.constants.UrlConstants;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.PhoneUtils;
import com.solbeno.feimeng.utils.UploadUtils;
import com.solbeno.feimeng.utils.image.GlideUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.TitleBar;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.et_question)
    EditText etQuestion;//反馈信息

    @BindView(R.id.et_name)
    EditText etName;//联系人姓名
    @BindView(R.id.et_phone)
    EditText etPhone;//联系电话
    @BindView(R.id.tv_submit)
    TextView tvSubmit;//提交
    @BindView(R.id.tv_label)
    TextView tvLabel;//输入字数


    @BindView(R.id.iv_second)
    ImageView ivSecond;
    @BindView(R.id.iv_third)
    ImageView ivThird;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.rl_add_second)
    RelativeLayout rlAddSecond;
    @BindView(R.id.rl_add_third)
    RelativeLayout rlAddThird;

    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    /**
     * Containers for slots two and three; onUploadSuccess makes each one visible once the slot
     * before it has an uploaded image.
     */
    @BindView(R.id.rl_photo_second)
    RelativeLayout rlPhotoSecond;
    @BindView(R.id.rl_photo_third)
    RelativeLayout rlPhotoThird;

    /**
     * Request code passed to the picker's forResult and matched in onActivityResult to recognise
     * the picker's result.
     */
    private final int GALLERY = 202;
    /**
     * Replaced by each picker result; only its first entry is read.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String path;
    /**
     * Server URLs of the uploaded images for slots one, two and three; each stays null until that
     * slot's upload succeeds.
     */
    private String mUrl, mUrlSecond, mUrlThird;//照片url
    /**
     * Slot (1 to 3) that onUploadSuccess fills; set by each add-area click and read only when the
     * upload finishes.
     */
    private int editImage = 1;//选择图片的座位

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_feedback;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Applied to each inserted chunk: newlines become spaces and then all spaces are dropped,
        // so pasting "a b\nc" inserts "abc". Text already in the field is not re-filtered.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().replaceAll("\n", " ").replaceAll(" ", "");
            }
        };
        etName.setFilters(new InputFilter[]{filter});
        // Filters run in array order, so the 200-character cap counts the text after spaces and
        // newlines are removed, which is also what the n/200 counter shows.
        etQuestion.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(200)});

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        // Posting defers showing the keyboard until the field's message queue runs it, after
        // initView has returned.
        etQuestion.post(new Runnable() {
            @Override
            public void run() {
                showKeyBoard(etQuestion);
            }
        });
        // throttleFirst keeps only the first click in each 500 ms window, so a double tap opens
        // one picker; bindUntilEvent disposes the stream on destroy. The other add areas and the
        // submit button use the same pattern.
        RxView.clicks(rlAdd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (iv.getVisibility() != View.GONE) {
                            iv.setVisibility(View.GONE);
                        }
                        if (rlAdd.getVisibility() != View.VISIBLE) {
                            rlAdd.setVisibility(View.VISIBLE);
                        }
                        // Must be set before the picker opens, because the later upload result is
                        // routed by this value.
                        editImage = 1;
                        choosePhoto();
                    }
                });
        RxView.clicks(rlAddSecond)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (ivSecond.getVisibility() != View.GONE) {
                            ivSecond.setVisibility(View.GONE);
                        }
                        if (rlAddSecond.getVisibility() != View.VISIBLE) {
                            rlAddSecond.setVisibility(View.VISIBLE);
                        }
                        editImage = 2;
                        choosePhoto();
                    }
                });
        RxView.clicks(rlAddThird)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (ivThird.getVisibility() != View.GONE) {
                            ivThird.setVisibility(View.GONE);
                        }
                        if (rlAddThird.getVisibility() != View.VISIBLE) {
                            rlAddThird.setVisibility(View.VISIBLE);
                        }
                        editImage = 3;
                        choosePhoto();
                    }
                });
        // textChanges emits the current text as soon as it subscribes, so the label reads "0/200"
        // at start and then follows every edit.
        RxTextView.textChanges(etQuestion)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CharSequence>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        int length = charSequence.toString().length();
                        tvLabel.setText("" + length + "/200");
                    }
                });
        RxView.clicks(tvSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        submit();
                    }
                });
    }

    /**
     * Validates the form before sending: there must be either text or a first-slot image, and a
     * phone number, if entered, must pass PhoneUtils.isValidPhone. Example: empty text with no
     * image shows a toast and sends nothing; text with phone "123" stops at the phone check.
     */
    private void submit() {
        String content = etQuestion.getText().toString().trim();
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mUrl)) {
            MToast.showText("请输入问题描述或者上传图片");
            return;
        }
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Phone is optional; only a non-empty value is checked.
        if (phone.length() > 0 && !PhoneUtils.isValidPhone(phone)) {
            MToast.showText("请输入正确手机号");
            return;
        }
        // Empty or null values are normalised to "" so the request never carries null for these
        // fields.
        if (TextUtils.isEmpty(mUrl))
            mUrl = "";
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        submit(content, phone, name, mUrl);
    }

    /*** 提交意见反馈 ***/
    private void submit(String content, String phone, String name, String url) {
        // Builds the request body: the logged-in user's uid, tel, content and name, plus file_path
        // holding the image URLs as JSON.
        showLoadingView("意见提交中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        map.put("tel", phone);
        map.put("content", content);
        map.put("name", name);

        // Only slots with an uploaded URL are included, keyed "0" to "2" by slot. Example: two
        // uploaded images give an object with keys "0" and "1"; with none, file_path is "{}".
        HashMap<String, String> img = new HashMap<>();
        if (!TextUtils.isEmpty(mUrlThird))
            img.put("2", mUrlThird);
        if (!TextUtils.isEmpty(mUrlSecond))
            img.put("1", mUrlSecond);
        if (!TextUtils.isEmpty(mUrl))
            img.put("0", mUrl);
        String imgs = JSON.toJSONString(img);
        map.put("file_path", imgs);
        // Both success and failure clear the loading view shown above; the subscription is dropped
        // if the activity is destroyed first.
        RetrofitManager.getSingleton().getApiService()
                .feedBack(map)
                .compose(BaseSchedulers.<BaseModel<String>> flowableCompose(1L))
                .compose(this.<BaseModel<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> data) {
                        onFeedbackSuccess();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onFeedbackFailure(e.message);
                    }
                });
    }

    /*** 意见反馈成功 ***/
    private void onFeedbackSuccess() {
        // The activity stays open after a successful submit; only the loading view and a toast
        // change.
        hideLoadingView();
        MToast.showText("反馈成功");
    }

    /*** 意见反馈失败 ***/
    private void onFeedbackFailure(String msg) {
        // Shows the message text carried by the ExceptionHandle throwable.
        hideLoadingView();
        MToast.showText(msg);
    }

    /**
     * 选择相册
     */
    private void choosePhoto() {
        // Opens the gallery for exactly one still image, with no camera button and no GIFs, and
        // with compression on and enableCrop(false). The result comes back to onActivityResult
        // under GALLERY.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll() ofImage() ofVideo() ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)
                .compress(true)// 是否压缩 true or false
                .minimumCompressSize(1024)// 小于1024kb的图片不压缩
                .glideOverride(200, 200)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(true)// 是否开启点击声音 true or false
                .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .cropWH(AdaptScreenUtils.pt2Px(160),AdaptScreenUtils.pt2Px(160))
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(GALLERY);//结果回调onActivityResult requestCode
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, leaving the slot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The picker is configured for exactly one image, so only the first entry is
                    // used.
                    LocalMedia media = selectList.get(0);
                    // Prefers the compressed file, then a cropped one, then the original; the
                    // original path is used whenever no compressed or cropped copy exists.
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else if (media.isCut()) {
                        path = media.getCutPath();
                    } else {
                        path = media.getPath();
                    }
                    // The catch covers failures while starting the upload; network and server
                    // errors arrive later through the OkHttp callback.
                    try {
                        uploadFile(new File(path));
                    } catch (Exception e) {
                        MToast.showTextCenter("发生异常，上传失败");
                    }
                    break;
            }
        }
    }

    /**
     * Sends the file to the base URL plus "uploadsFile" without blocking. A JSON body whose code
     * field is "200" yields the URL in its data field. Any other code, a network error, or an
     * unreadable or malformed body ends in onUploadFailure.
     */
    private void uploadFile(File file) {
        showLoadingView("上传中");
        UploadUtils.post(UrlConstants.getBaseUrl() + "uploadsFile", file)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        KLog.e("response", e.toString());
                        onUploadFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String res = response.body().string();
                            KLog.e("response", res);
                            JSONObject jsonObject = new JSONObject(res);
                            String code = jsonObject.getString("code");
                            if (code.equals("200")) {
                                final String url = jsonObject.getString("data");
                                onUploadSuccess(url);
                            } else {
                                onUploadFailure();
                            }
                        } catch (IOException | JSONException e) {
                            KLog.e("response", e.toString());
                            onUploadFailure();
                        }
                    }
                });
    }

    /**
     * Routes the URL by editImage. Slot 1 fills iv and reveals the second slot. Slot 2 fills
     * ivSecond and reveals the third. Slot 3 fills ivThird and reveals nothing further, which caps
     * the form at three images.
     */
    private void onUploadSuccess(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                KLog.e("url->" + url);
                switch (editImage) {
                    case 1:
                        mUrl = url;
                        GlideUtils.displayImage(mContext, iv, mUrl);
                        // Hiding the add area swaps it for the thumbnail; once the area is gone,
                        // its click handler can no longer reopen this slot.
                        rlAdd.setVisibility(View.GONE);
                        iv.setVisibility(View.VISIBLE);
                        //显示第二张图片的选择栏
                        rlPhotoSecond.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mUrlSecond = url;
                        GlideUtils.displayImage(mContext, ivSecond, mUrlSecond);
                        rlAddSecond.setVisibility(View.GONE);
                        rlPhotoSecond.setVisibility(View.VISIBLE);
                        ivSecond.setVisibility(View.VISIBLE);
                        //显示第三张图片的选择栏
                        rlPhotoThird.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mUrlThird = url;
                        GlideUtils.displayImage(mContext, ivThird, mUrlThird);
                        rlPhotoThird.setVisibility(View.VISIBLE);
                        rlAddThird.setVisibility(View.GONE);
                        ivThird.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Leaves the slot's URL and views unchanged, so the add area stays visible and can be tapped
     * again.
     */
    private void onUploadFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                MToast.showText("上传图片失败");
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the keyboard and the loading view before the base class tears the activity down.
        hideKeyboard();
        hideLoadingView();
        super.onDestroy();
    }

}
