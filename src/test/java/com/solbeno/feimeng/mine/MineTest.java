/*
 * Exercises the 我的 tab and the screens it opens under Robolectric, with real calls through the
 * app's ApiService. It covers the profile header, avatar upload, night mode, VIP purchase and
 * history, recent reading, messages, settings, help pages, feedback and the home banner's web
 * page. Tests that change server state first register their own number through freshUser and store
 * that session in LoginManager. They then drive the UI and confirm the results with blocking API
 * calls. Asynchronous results are awaited through waitFor conditions; settle also advances the
 * main looper clock, and pull starts a refresh only from the idle state.
 */
package com.solbeno.feimeng.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.ApiService;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.manager.AppNightManager;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.mine.purchasevip.PurchaseVipActivity;
import com.solbeno.feimeng.ui.mine.purchasevip.history.PurchaseHistoryActivity;
import com.solbeno.feimeng.wxapi.WXPayEntryActivity;
import com.solbeno.feimeng.event.WxPayEvent;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.mine.MineFragment;
import com.solbeno.feimeng.ui.mine.helpandfeedback.HelpFeedbackActivity;
import com.solbeno.feimeng.ui.mine.helpandfeedback.feedback.FeedbackActivity;
import com.solbeno.feimeng.ui.mine.message.MyMessageActivity;
import com.solbeno.feimeng.ui.mine.message.detail.MessageDetailActivity;
import com.solbeno.feimeng.ui.mine.more.MoreSettingActivity;
import com.solbeno.feimeng.ui.mine.more.aboutus.AboutUsActivity;
import com.solbeno.feimeng.ui.mine.recentread.RecentReadActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.utils.AppUtil;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.VipCard;
import org.greenrobot.eventbus.EventBus;
import cn.bingoogolapple.bgabanner.BGABanner;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.mockito.Mockito;
import com.solbeno.feimeng.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and the screens it opens, against the stand-in server. */
public class MineTest extends AppTestCase {

    /**
     * Set by mine() and bannerLinkOpensWebPage; helpers and tests read it after the tab is shown.
     */
    private MainActivity main;

    private static ApiService api() {
        return RetrofitManager.getSingleton().getApiService();
    }

    /** A new account of its own (so the seeded user's server state stays as seeded), logged in. */
    private static LoginBean freshUser(String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", "123456");
        // Uses the SMS code returned by the API directly, so registration needs no screen.
        map.put("code", api().registerSms(phone).blockingFirst().getData().getCode());
        api().registerUserInfo(map).blockingFirst();
        // The same map, extra code entry included, is sent to login. Its reply becomes the stored
        // session, so the screens see this account without the login flow.
        LoginBean bean = api().login(map).blockingFirst().getData();
        LoginManager.getInstance().setLoginInfo(bean);
        LoginManager.getInstance().saveLoginInfo();
        return bean;
    }

    /** MainActivity on its 我的 tab. */
    private MainActivity mine() {
        // Sets the delegate-dialog flag before MainActivity starts, as the account tests do.
        LoginManager.getInstance().setDelegateDialogShown(true);
        main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_mine));
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Overload for lookups inside a list row or an included card rather than the whole activity.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The user picks an image in the gallery the app asked for. */
    private static void pickImage(Activity from) throws Exception {
        // Takes the pending startActivityForResult request and checks that it asked for
        // GET_CONTENT.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // Writes a real 40 by 40 PNG to the cache dir, so the code that reads the picked image
        // gets a valid file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri to the requesting activity; idle then runs the
        // result handling.
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** waitFor with the main looper's clock running, so the refresh layout's animations happen. */
    private static void settle(String what, final Callable<Boolean> cond) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll moves the main looper's clock on by 100 ms, so timed work such as
                // animations progresses between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return cond.call();
            }
        });
    }

    /** Pull to refresh (or up to load more) once the layout is at rest. */
    private static boolean pull(final SmartRefreshLayout layout, boolean refresh) throws Exception {
        settle("the layout at rest", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layout.getState() == RefreshState.None;
            }
        });
        // Callers assert the returned boolean, so the pull is attempted only after the layout has
        // reached RefreshState.None.
        return refresh ? layout.autoRefresh() : layout.autoLoadMore();
    }

    private static void waitText(final Activity a, final int id, final String want) throws Exception {
        waitFor(want, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = a.findViewById(id);
                // The view may not exist yet, and the null check keeps the poll from throwing
                // before then.
                return v != null && want.equals(((TextView) v).getText().toString());
            }
        });
    }

    @Test
    public void profileShowsMaskedPhoneAndVipThenRefreshBringsServerStatus() throws Exception {
        freshUser("13912340020");
        // VIP flag and expiry are set only in the local session; the fresh account is not VIP on
        // the server, which the refresh later shows.
        LoginManager.getInstance().getLoginInfo().setVip("1");
        LoginManager.getInstance().getLoginInfo().setVip_expire_time("20991231");
        mine();
        // An account without a nickname shows its phone number with the first three and last four
        // digits kept and the middle four masked.
        assertEquals("139****0020", text(main, R.id.tv_nickname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_ad).getVisibility());
        // The stored compact expiry is displayed reformatted with dashes after the label.
        assertEquals("有效期至：2099-12-31", text(main, R.id.tv_valid_time));
        // The refresh layout belongs to the fragment's view, so it is reached through
        // MineFragment.getInstance().
        assertTrue(pull((SmartRefreshLayout) MineFragment.getInstance().getView().findViewById(R.id.smartRefresh), true));
        // After the refresh the server's non-VIP status replaces the local flags, hiding the ad
        // and the expiry.
        settle("status refreshed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.iv_ad).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.tv_valid_time).getVisibility());
        assertFalse(LoginManager.getInstance().isVip());
    }

    @Test
    public void avatarFromGalleryUploadedAndSaved() throws Exception {
        LoginBean user = freshUser("13912340021");
        mine();
        click(main.findViewById(R.id.iv_avatar));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The avatar tap opens a chooser dialog; rl_gallery leads to the GET_CONTENT request that
        // pickImage answers.
        click(dialog.findViewById(R.id.rl_gallery));
        pickImage(main);
        waitFor("new avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = LoginManager.getInstance().getLoginInfo().getHeadimgurl();
                // The stored avatar URL changes to an uploaded-file path only once the upload and
                // the profile update have finished.
                return url != null && url.contains("/files/upload-");
            }
        });
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        // userVipUpdateStatus returns the server's profile, whose avatar must equal the one saved
        // locally.
        assertEquals(LoginManager.getInstance().getLoginInfo().getHeadimgurl(),
                api().userVipUpdateStatus(map).blockingFirst().getData().getHeadimgurl());
    }

    @Test
    public void nightModeOverlaysAndIsKept() throws Exception {
        mine();
        click(main.findViewById(R.id.rl_night));
        assertTrue(((android.widget.CheckBox) main.findViewById(R.id.cb)).isChecked());
        assertTrue(AppNightManager.getInstance().isNight());
        // Turning night mode on ticks the box, sets the manager flag and adds a view tagged
        // night_view to the window's decor.
        assertNotNull(main.getWindow().getDecorView().findViewWithTag("night_view"));
        // Drops the in-memory managers, so the overlay on a newly started MainActivity proves the
        // setting was read back from storage.
        clearSingletons();
        MainActivity restarted = start(MainActivity.class);
        assertNotNull(restarted.getWindow().getDecorView().findViewWithTag("night_view"));
    }

    private PurchaseVipActivity openPurchase() throws Exception {
        mine();
        click(main.findViewById(R.id.rl_mine_wallet));
        final PurchaseVipActivity buy = next(main, PurchaseVipActivity.class);
        // The plan cards fill from the server asynchronously. The test waits for the first card's
        // title, then checks the fourth card's price.
        waitFor("plans", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "月卡会员".equals(text(buy.findViewById(R.id.vip_first), R.id.tv_title));
            }
        });
        assertEquals("售价：158.00", text(buy.findViewById(R.id.vip_forth), R.id.tv_price));
        return buy;
    }

    private static int orders(String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page", 0);
        // Counts the first page, page 0, of the user's order records on the server. getData
        // appears twice because the reply wraps a paged list.
        return api().payRecordFindMessage(map).blockingFirst().getData().getData().size();
    }

    @Test
    public void alipayOrderCreatedButUnpaidShowsNothing() throws Exception {
        final LoginBean user = freshUser("13912340022");
        PurchaseVipActivity buy = openPurchase();
        // With no payment option tapped, buy uses the default method, and the order shows up on
        // the server.
        click(buy.findViewById(R.id.tv_buy));
        waitFor("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders(user.getUid()) == 1;
            }
        });
        // The sleep and idle let any late callback run. The assertions then catch a toast, a shown
        // dialog or a VIP change arriving after the order, and none should.
        Thread.sleep(300);
        idle();
        assertNull(lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoginManager.getInstance().isVip());
    }

    @Test
    public void wechatPayFailsAndIsNeverVip() throws Exception {
        freshUser("13912340023");
        PurchaseVipActivity buy = openPurchase();
        // ll_wx selects the WX method before buying.
        click(buy.findViewById(R.id.ll_wx));
        click(buy.findViewById(R.id.tv_buy));
        waitFor("WeChat started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // The payment request arrives as an activity started on the application. The test takes
        // that intent and replays it into WXPayEntryActivity.
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        start(WXPayEntryActivity.class, wx);
        waitForToast("支付失败,请稍后尝试");
        // The failed payment must not grant VIP.
        assertFalse(LoginManager.getInstance().isVip());
    }

    @Test
    public void purchaseHistoryListsTheUnpaidOrder() throws Exception {
        LoginBean user = freshUser("13912340024");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("price", "48.00");
        map.put("name", "季卡会员");
        map.put("uid", user.getUid());
        // Creates an unpaid order for 季卡会员 at 48.00 through the API, so the history holds exactly
        // one row.
        api().aliPayUserVip(map).blockingFirst();
        PurchaseVipActivity buy = openPurchase();
        // rl_right in the purchase title bar opens the history.
        click(buy.findViewById(R.id.rl_right));
        final PurchaseHistoryActivity history = next(buy, PurchaseHistoryActivity.class);
        final RecyclerView rv = history.findViewById(R.id.recyclerView);
        waitFor("row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() == 1;
            }
        });
        View row = rv.getChildAt(0);
        assertEquals("季卡会员", text(row, R.id.tv_name));
        assertEquals("未支付", text(row, R.id.tv_status));
        assertEquals("支付方式：支付宝", text(row, R.id.tv_type));
    }

    private static String chapterRead(String uid, String bid, String cid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("bid", bid);
        map.put("chapterid", cid);
        api().userRecentlyReadCreate(map).blockingFirst();
        // Records a read of chapter cid in book bid, then returns the chapter name the server
        // reports for the newest entry, index 0. Callers compare it with the row's progress text
        // and the detail extra.
        return api().getUserBooksRecentlyReadList(uid).blockingFirst().getData().get(0).getChaptername();
    }

    private RecentReadActivity openRecent() throws Exception {
        mine();
        click(main.findViewById(R.id.rl_mine_recent_read));
        final RecentReadActivity recent = next(main, RecentReadActivity.class);
        waitFor("rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed: the page manager must show content and exactly the one
                // recorded book must be laid out.
                return ((PageManager) recent.findViewById(R.id.pm)).isContent()
                        && ((RecyclerView) recent.findViewById(R.id.recyclerView)).getChildCount() == 1;
            }
        });
        return recent;
    }

    @Test
    public void recentReadingAddsToShelfAndOpensBook() throws Exception {
        final LoginBean user = freshUser("13912340025");
        // Book 1001, chapter 100102, recorded just before the list opens, which is why the row's
        // time reads 刚刚.
        String chapter = chapterRead(user.getUid(), "1001", "100102");
        RecentReadActivity recent = openRecent();
        final View row = ((RecyclerView) recent.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("星砂纪元", text(row, R.id.tv_title));
        assertEquals("连载", text(row, R.id.tv_status));
        assertEquals("读到" + chapter, text(row, R.id.tv_read_progress));
        assertEquals("刚刚", text(row, R.id.tv_time));
        click(row.findViewById(R.id.tv_need_add));
        waitText(recent, R.id.tv_need_add, "已加书架");
        // Adding to the shelf relabels the button as 已加书架 and disables it against a second add.
        assertFalse(recent.findViewById(R.id.tv_need_add).isEnabled());
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        map.put("notpage", "true");
        // The shelf fetched with these parameters must start with the book just added.
        assertEquals("1001", api().bookrackInfoList(map).blockingFirst().getData().get(0).getBook_id());
        click(((RecyclerView) recent.findViewById(R.id.recyclerView)).getChildAt(0));
        Intent detail = shadowOf(recent).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("args_bid"));
        // Tapping the row opens BookDetailActivity with the book id and the chapter name to resume
        // from.
        assertEquals(chapter, detail.getStringExtra("args_chapter_name"));
    }

    @Test
    public void clearRecentReading() throws Exception {
        LoginBean user = freshUser("13912340026");
        chapterRead(user.getUid(), "1002", "100201");
        RecentReadActivity recent = openRecent();
        click(recent.findViewById(R.id.rl_right));
        // rl_right asks for confirmation, and the list is cleared only through tv_confirm.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitForToast("清空成功");
        assertTrue(((PageManager) recent.findViewById(R.id.pm)).isEmpty());
        assertEquals(View.GONE, recent.findViewById(R.id.rl_right).getVisibility());
        // After clearing, the page shows its empty state, hides the clear button, and the server's
        // list is empty too.
        assertTrue(api().getUserBooksRecentlyReadList(user.getUid()).blockingFirst().getData().isEmpty());
    }

    @Test
    public void messagesPagedWithDetailAndReadState() throws Exception {
        final LoginBean user = freshUser("13912340027");
        mine();
        click(main.findViewById(R.id.rl_mine_message));
        final MyMessageActivity list = next(main, MyMessageActivity.class);
        final RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds 10 messages. Also waiting for child views makes sure rows
                // are laid out before row 0 is read.
                return rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0;
            }
        });
        View first = rv.getChildAt(0);
        assertEquals("感谢反馈", text(first, R.id.tv_title));
        assertEquals("2024-06-17 18:00:00", text(first, R.id.tv_time));
        // iv_dot marks the message as unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_dot).getVisibility());
        assertTrue(pull((SmartRefreshLayout) list.findViewById(R.id.smartRefresh), false));
        settle("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Load-more appends the remaining two messages: 10 + 2 = 12.
                return rv.getAdapter().getItemCount() == 12;
            }
        });
        click(rv.getChildAt(0));
        MessageDetailActivity detail = next(list, MessageDetailActivity.class);
        assertEquals("感谢反馈", text(detail, R.id.tv_title2));
        assertEquals("您的意见我们已经收到。", text(detail, R.id.tv_content));
        settle("dot hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opening the detail marks the message read, and the list row's dot goes GONE.
                return rv.getChildAt(0).findViewById(R.id.iv_dot).getVisibility() == View.GONE;
            }
        });
        waitFor("read on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", user.getUid());
                map.put("page", 0);
                // The read state reaches the server asynchronously, so message 0's user_read flag
                // is polled until it becomes yes.
                return "yes".equals(api().userReadMessage(map).blockingFirst().getData().getData().get(0).getUser_read());
            }
        });
    }

    @Test
    public void settingsCacheAboutAndAgreements() throws Exception {
        mine();
        click(main.findViewById(R.id.rl_mine_setting));
        final MoreSettingActivity set = next(main, MoreSettingActivity.class);
        waitFor("cache size", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page manager switches to content once the cache size has been computed.
                return ((PageManager) set.findViewById(R.id.pm)).isContent();
            }
        });
        assertEquals(AppUtil.getVersionName(), text(set, R.id.tv_version));
        // The size text ends in a byte unit, whatever its scale.
        assertTrue(text(set, R.id.tv_cache).endsWith("B"));
        click(set.findViewById(R.id.rl_clear_cache));
        waitForToast("清除成功");
        click(set.findViewById(R.id.rl_user_delegate));
        Intent intent = shadowOf(set).getNextStartedActivity();
        // The agreement rows open the same text page, told apart by args_type: 1 for the user
        // agreement, 0 for privacy.
        assertEquals(1, intent.getIntExtra("args_type", -1));
        assertEquals("用户服务协议", intent.getStringExtra("args_title"));
        click(set.findViewById(R.id.rl_private_policy));
        intent = shadowOf(set).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("args_type", -1));
        assertEquals("隐私协议", intent.getStringExtra("args_title"));
        click(set.findViewById(R.id.rl_about_us));
        AboutUsActivity about = next(set, AboutUsActivity.class);
        // The intro text is loaded asynchronously, so the test waits for it before reading the
        // contact line.
        waitText(about, R.id.tv_intro, "一家专注于网络文学阅读的小团队。");
        assertEquals("kefu@example.com", text(about, R.id.tv_link_we));
    }

    @Test
    public void helpMenuOpensTextPagesAndFeedbackNeedsLogin() throws Exception {
        mine();
        click(main.findViewById(R.id.rl_mine_help));
        HelpFeedbackActivity help = next(main, HelpFeedbackActivity.class);
        click(help.findViewById(R.id.rl_feedback));
        assertEquals("您还没有登陆", lastToast());
        // While logged out, feedback only shows a toast and starts nothing.
        assertNull(shadowOf(help).getNextStartedActivity());
        int[] rows = {R.id.rl_use_instruction, R.id.rl_purchase_notify, R.id.rl_manage_bookshelf};
        String[] titles = {"使用说明", "充值注意事项", "管理书架"};
        for (int i = 0; i < rows.length; i++) {
            click(help.findViewById(rows[i]));
            Intent intent = shadowOf(help).getNextStartedActivity();
            assertEquals(DelegateActivity.class.getName(), intent.getComponent().getClassName());
            // The three help rows use args_type 2, 3 and 4 in row order, which is i + 2.
            assertEquals(i + 2, intent.getIntExtra("args_type", -1));
            assertEquals(titles[i], intent.getStringExtra("args_title"));
        }
        login();
        // The earlier tap on rl_feedback was under 500 ms ago, so the test waits past the throttle
        // before tapping it again, logged in.
        Thread.sleep(520);
        click(help.findViewById(R.id.rl_feedback));
        next(help, FeedbackActivity.class);
    }

    @Test
    public void textPagesOfEveryType() throws Exception {
        String[] titles = {"隐私协议", "用户服务协议", "使用说明", "充值注意事项", "管理书架", ""};
        String[] bodies = {"本应用仅为提供阅读服务收集必要信息", "使用本应用即表示您同意遵守本协议的各项条款",
                "加入书架后即可随时继续阅读", "会员权益在支付成功后生效", "可以切换展示方式、排序或删除书籍", "本周上架的新书已经放进精选页"};
        // Types 0 to 4 show fixed texts. Type 5 renders the HTML passed as args_content, and its
        // title is empty.
        for (int type = 0; type <= 5; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DelegateActivity.class)
                    .putExtra("args_type", type).putExtra("args_title", titles[type]);
            if (type == 5) {
                intent.putExtra("args_content", "<h3>新书上架</h3><p>本周上架的新书已经放进精选页，欢迎翻看。</p>");
            }
            final DelegateActivity page = start(DelegateActivity.class, intent);
            final String body = bodies[type];
            waitFor(body, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Uses contains rather than equals, since each body is only a fragment of its
                    // page, and type 5 also renders a heading.
                    return text(page, R.id.tv).contains(body);
                }
            });
            assertEquals(titles[type], text(page.findViewById(R.id.titleBar), R.id.tv_title));
        }
    }

    private FeedbackActivity openFeedback() {
        mine();
        click(main.findViewById(R.id.rl_mine_help));
        HelpFeedbackActivity help = next(main, HelpFeedbackActivity.class);
        click(help.findViewById(R.id.rl_feedback));
        return next(help, FeedbackActivity.class);
    }

    private static void upload(final FeedbackActivity fb, int add, final int shown) throws Exception {
        // Taps the given add slot, supplies an image, then waits until the shown view becomes
        // visible as proof the image was accepted.
        click(fb.findViewById(add));
        pickImage(fb);
        waitFor("preview", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fb.findViewById(shown).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void feedbackWithThreeImages() throws Exception {
        freshUser("13912340028");
        FeedbackActivity fb = openFeedback();
        ((EditText) fb.findViewById(R.id.et_question)).setText("书 很\n好");
        idle();
        assertEquals("书很好", text(fb, R.id.et_question));
        assertEquals("3/200", text(fb, R.id.tv_label));
        upload(fb, R.id.rl_add, R.id.rl_photo_second);
        // Once the first image is in, its add slot hides and the second slot takes over.
        assertEquals(View.GONE, fb.findViewById(R.id.rl_add).getVisibility());
        upload(fb, R.id.rl_add_second, R.id.rl_photo_third);
        // The third upload is confirmed by iv_third itself, since no further add slot appears.
        upload(fb, R.id.rl_add_third, R.id.iv_third);
        click(fb.findViewById(R.id.tv_submit));
        waitForToast("反馈成功");
        // The screen stays open after a successful submit.
        assertFalse(fb.isFinishing());
    }

    @Test
    public void feedbackRulesInCodeOrder() throws Exception {
        freshUser("13912340029");
        FeedbackActivity fb = openFeedback();
        click(fb.findViewById(R.id.tv_submit));
        // Empty text with no image fails first.
        assertEquals("请输入问题描述或者上传图片", lastToast());
        ((EditText) fb.findViewById(R.id.et_question)).setText("打不开");
        ((EditText) fb.findViewById(R.id.et_phone)).setText("12345");
        Thread.sleep(520);
        click(fb.findViewById(R.id.tv_submit));
        // Text is now present, so the five-digit phone fails the phone rule. The sleeps wait out
        // the submit throttle between taps.
        assertEquals("请输入正确手机号", lastToast());
        ((EditText) fb.findViewById(R.id.et_phone)).setText("13912340029");
        Thread.sleep(520);
        click(fb.findViewById(R.id.tv_submit));
        waitForToast("反馈成功");
    }

    @Test
    public void purchaseRulesAndErrorPaths() throws Exception {
        LoginBean user = freshUser("13912340030");
        PurchaseVipActivity buy = openPurchase();
        // The first card is chosen by default, and choosing the second deselects it.
        assertTrue(((VipCard) buy.findViewById(R.id.vip_first)).isChosen());
        click(buy.findViewById(R.id.vip_second).findViewById(R.id.rl_container));
        assertFalse(((VipCard) buy.findViewById(R.id.vip_first)).isChosen());
        assertEquals("确认充值", text(buy, R.id.tv_buy));
        click(buy.findViewById(R.id.ll_wx));
        click(buy.findViewById(R.id.tv_buy));
        waitFor("WeChat started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent as it polls, so it is not replayed
                // here.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null;
            }
        });
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        map.put("page", 0);
        // The order just placed is for the second card.
        assertEquals("季卡会员", api().payRecordFindMessage(map).blockingFirst().getData().getData().get(0).getPay_name());
        // WeChat answering cancelled shows nothing; answering paid is checked with the server, which says unpaid.
        EventBus.getDefault().post(new WxPayEvent("2"));
        // idle runs the handling on the main thread, and the cancel answer leaves no toast.
        idle();
        assertNull(lastToast());
        EventBus.getDefault().post(new WxPayEvent("0"));
        waitForToast("订单查询失败，如果问题请联系客服");
        assertFalse(LoginManager.getInstance().isVip());
        // An account the server does not know: both order calls are refused.
        LoginManager.getInstance().getLoginInfo().setUid("99999");
        Thread.sleep(520);
        click(buy.findViewById(R.id.tv_buy));
        waitForToast("用户不存在");
        click(buy.findViewById(R.id.ll_ali));
        Thread.sleep(520);
        click(buy.findViewById(R.id.tv_buy));
        // After switching to ll_ali the other order request fails with its own message.
        waitForToast("获取订单失败");
    }

    @Test
    public void bannerLinkOpensWebPage() throws Exception {
        LoginManager.getInstance().setDelegateDialogShown(true);
        main = start(MainActivity.class);
        final BGABanner banner = main.findViewById(R.id.bannerView).findViewById(R.id.banner);
        settle("banners", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for all three banners with item 0 current, then stops autoplay so item 0
                // is still the one clicked.
                return banner.getItemCount() == 3 && banner.getCurrentItem() == 0;
            }
        });
        banner.stopAutoPlay();
        click(banner.getItemView(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        String url = intent.getStringExtra("url_args");
        assertTrue(url.endsWith("/web/activity.html"));
        WebViewActivity web = start(WebViewActivity.class, intent);
        // The started WebViewActivity loads exactly the url_args link and shows the web view.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web).getVisibility());

        // A missing image leaves the page shown; a failed page keeps its retry screen after it finishes.
        WebView view = web.findViewById(R.id.web);
        PageManager pm = web.findViewById(R.id.pm);
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebResourceRequest image = Mockito.mock(WebResourceRequest.class);
        // A mocked request's isForMainFrame defaults to false, so these errors count as
        // subresource failures and the page stays as content.
        client.onPageStarted(view, url, null);
        client.onReceivedHttpError(view, image, null);
        client.onReceivedError(view, image, null);
        client.onPageFinished(view, url);
        assertTrue(pm.isContent());
        WebResourceRequest page = Mockito.mock(WebResourceRequest.class);
        Mockito.when(page.isForMainFrame()).thenReturn(true);
        client.onPageStarted(view, url, null);
        // With isForMainFrame true the same error marks the page itself as failed.
        client.onReceivedError(view, page, null);
        client.onPageFinished(view, url);
        assertTrue(pm.isError());
    }
}
