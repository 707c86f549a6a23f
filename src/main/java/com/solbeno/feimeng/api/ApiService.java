/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each abstract method into a request
 * on a path relative to the configured base URL. GET methods carry their arguments as query
 * parameters from @Query or @QueryMap, and methods marked @FormUrlEncoded and @POST send theirs as
 * a form body from @Field or @FieldMap. Every reply is parsed into the BaseModel envelope, whose
 * code and message BaseSubscriber checks, with the payload type as its generic argument. Most
 * methods return an RxJava Flowable, so no request is sent until it is subscribed. One chapter
 * call returns a Single and another a plain Call.
 */
package com.solbeno.feimeng.api;

import com.solbeno.feimeng.bean.AboutBean;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.BookBean;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.DelegateBean;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.solbeno.feimeng.bean.UpdateBean;
import com.solbeno.feimeng.bean.ValidCode;
import com.solbeno.feimeng.bean.VipCardBean;
import com.solbeno.feimeng.bean.area.AreaListBean;
import com.solbeno.feimeng.bean.category.CategoryBookListBean;
import com.solbeno.feimeng.bean.mark.MarkFirstBean;
import com.solbeno.feimeng.bean.message.MessageListBean;
import com.solbeno.feimeng.bean.pay.AliOrderBean;
import com.solbeno.feimeng.bean.pay.WxOrderBean;
import com.solbeno.feimeng.bean.purchase.PurchaseListBean;
import com.solbeno.feimeng.bean.read.BookContentBean;
import com.solbeno.feimeng.bean.search.SearchFirstBean;
import com.solbeno.feimeng.bean.search.SearchHotBean;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.bean.shelf.BookShelfFirstBean;
import com.solbeno.feimeng.bean.store.BookListBean;
import com.solbeno.feimeng.bean.store.FemaleBookDataFirstBean;
import com.solbeno.feimeng.bean.store.MaleBookDataFirstBean;
import com.solbeno.feimeng.bean.store.PublishBookDataFirstBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.bean.store.StoreBookDataFirstBean;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    //发送验证码
    @GET("registerSms")
    Flowable<BaseModel<ValidCode>> registerSms(@Query("phone") String phone);

    //获取隐私协议
    @GET("privacyAgreement")
    Flowable<BaseModel<DelegateBean>> getPrivacyAgreement();

    //获取用户协议
    @GET("userAgreement")
    Flowable<BaseModel<DelegateBean>> getUserAgreement();

    //获取充值说明
    @GET("topupMessage")
    Flowable<BaseModel<DelegateBean>> getPurchaseMessage();

    //获取使用说明
    @GET("useExplain")
    Flowable<BaseModel<DelegateBean>> getUseExplain();

    //获取管理我的书架
    @GET("manageMyBookshelves")
    Flowable<BaseModel<DelegateBean>> manageMyBookshelves();

    //app版本更新
    @GET("appVersionUpdate")
    Flowable<BaseModel<List<UpdateBean>>> appVersionUpdate();


    //注册账号
    @FormUrlEncoded
    @POST("registerUserInfo")
    Flowable<BaseModel<String>> registerUserInfo(@FieldMap Map<String, Object> params);

    //登录
    @FormUrlEncoded
    @POST("userLogin")
    Flowable<BaseModel<LoginBean>> login(@FieldMap Map<String, Object> params);
    //微信登录
    @FormUrlEncoded
    @POST("vxUserLogin")
    Flowable<BaseModel<LoginBean>> wxLogin(@Field("userData") String userData);
    //qq登录
    @FormUrlEncoded
    @POST("qqUserLogin")
    Flowable<BaseModel<LoginBean>> qqLogin(@Field("openid") String openid,@Field("userData") String userData);

    //忘记密码
    @GET("forgetPassword")
    Flowable<BaseModel<ValidCode>> forgetPassword(@Query("phone") String phone);

    //修改密码
    @FormUrlEncoded
    @POST("userInfoEditPassword")
    Flowable<BaseModel<String>> userInfoEditPassword(@Field("phone") String phone,@Field("password") String password,@Field("code") String code);

    //修改用户信息
    @FormUrlEncoded
    @POST("editUserMessage")
    Flowable<BaseModel<String>> editUserMessage(@FieldMap Map<String, Object> params);


    //获取banner接口
    @GET("firstBannerInfo")
    Flowable<BaseModel<List<BannerBean>>> getBanner(@Query("banner_type") String banner_type);

    //获取书架列表
    @GET("bookrackInfo")
    Flowable<BaseModel<BookShelfFirstBean>> bookrackInfo(@QueryMap Map<String, Object> params);
    //获取书架列表
    @GET("bookrackInfo")
    Flowable<BaseModel<List<BookShelfBean>>> bookrackInfoList(@QueryMap Map<String, Object> params);

    //删除书架上的书
    @FormUrlEncoded
    @POST("bookrackDel")
    Flowable<BaseModel<String>> bookrackDel(@FieldMap Map<String, Object> params);

    //添加书到书架上
    @FormUrlEncoded
    @POST("bookrackAdd")
    Flowable<BaseModel<String>> bookrackAdd(@FieldMap Map<String, Object> params);

    //用户阅读类型接口
    @FormUrlEncoded
    @POST("userReadingType")
    Flowable<BaseModel<Object>> userReadingType(@FieldMap Map<String, Object> params);

    //添加阅读日志接口
    @FormUrlEncoded
    @POST("booksAddReadingLog")
    Flowable<BaseModel<Object>> booksAddReadingLog(@FieldMap Map<String, Object> params);

    //向最近阅读添加书籍
    @FormUrlEncoded
    @POST("userRecentlyReadCreate")
    Flowable<BaseModel<Object>> userRecentlyReadCreate(@FieldMap Map<String, Object> params);

    //删除最近阅读
    @FormUrlEncoded
    @POST("userBooksRecentlyReadDel")
    Flowable<BaseModel<String>> userBooksRecentlyReadDel(@Field("uid") String uid);

    //获取最近阅读列表
    @GET("userBooksRecentlyReadList")
    Flowable<BaseModel<List<RecentReadBean>>> getUserBooksRecentlyReadList(@Query("uid")String uid);

    //获取书籍详情接口
    @GET("booksGetFirst")
    Flowable<BaseModel<BookBean>> getBookInfo(@QueryMap Map<String, Object> params);

    //按类型获取书籍列表
    @GET("booksTypeList")
    Flowable<BaseModel<BookListBean>> booksTypeList(@QueryMap Map<String, Object> params);

    //书籍排行接口
    @GET("booksRanking")
    Flowable<BaseModel<CategoryBookListBean>> booksRanking(@QueryMap Map<String, Object> params);

    //获取男生书城列表
    @GET("bookMallBoys")
    Flowable<BaseModel<MaleBookDataFirstBean>> bookMallBoys();

    //获取女生书城列表
    @GET("bookMallGirl")
    Flowable<BaseModel<FemaleBookDataFirstBean>> bookMallGirl();

    //获取出版书城列表
    @GET("bookMallPublish")
    Flowable<BaseModel<PublishBookDataFirstBean>> bookMallPublish();

    //获取书籍目录
    @GET("booksChapterList")
    Flowable<BaseModel<List<BookChapterDetailBean>>> getBooksChapterList(@Query("bid") String bid, @Query("notpage") String notpage);

    //获取书籍文章内容
    @GET("booksChapterInfo")
    Flowable<BaseModel<BookContentBean>> getBooksChapterInfo(@Query("bid") String bid, @Query("cid") String cid);
    /**
     * Sends the same booksChapterInfo request as getBooksChapterInfo, with the same bid and cid
     * query parameters and the same Flowable result; the two differ only in name.
     */
    @GET("booksChapterInfo")
    Flowable<BaseModel<BookContentBean>> getSingleBooksChapterInfo2(@Query("bid") String bid, @Query("cid") String cid);
    /**
     * Single form of the chapter request: it emits exactly one BaseModel or an error. It is not a
     * Reactive Streams Publisher or an Observable, so neither BaseSubscriber nor BaseObserver can
     * subscribe to it directly; convert it with toFlowable or toObservable first.
     */
    @GET("booksChapterInfo")
    Single<BaseModel<BookContentBean>> getSingleBooksChapterInfo(@Query("bid") String bid, @Query("cid") String cid);
    /**
     * Returns a plain Retrofit Call: execute() blocks the calling thread until the reply arrives,
     * so it must not run on the Android main thread, and enqueue() runs it asynchronously instead.
     * A Call can be executed only once, so a retry needs clone().
     */
    @GET("booksChapterInfo")
    Call<BaseModel<BookContentBean>> getBooksChapterInfoCall(@Query("bid") String bid, @Query("cid") String cid);//同步

    //精选推荐列表
    @GET("ChoicenessRecommendList")
    Flowable<BaseModel<StoreBookDataFirstBean>> getChoicenessRecommendList();


    //分类筛选书籍
    @GET("getClassBooksScreenMessage")
    Flowable<BaseModel<CategoryBookListBean>> getClassBooksScreenMessage(@QueryMap Map<String, Object> params);

    //获取精选完本书籍
    @GET("jxFirstOverBooks")
    Flowable<BaseModel<BookListBean>> getJxFirstOverBooks(@Query("page") long page);

    //获取新书列表
    @GET("getNewBooksList")
    Flowable<BaseModel<BookListBean>> getNewBooksList(@Query("page") long page);


    //相似推荐
    @GET("similarRecommendBooks")
    Flowable<BaseModel<List<StoreBookBean>>> similarRecommendBooks(@QueryMap Map<String, Object> params);

    //搜索热词列表
    @GET("hotSearch")
    Flowable<BaseModel<List<SearchHotBean>>> hotSearch();

    //点击搜索 (多个书籍列表)
    @GET("getSearchMessageInfo")
    Flowable<BaseModel<SearchFirstBean>> getSearchMessageInfo(@Query("where") String where,@Query("page") long page);


    //书籍纠错
    @FormUrlEncoded
    @POST("bookError")
    Flowable<BaseModel<Object>> bookError(@FieldMap Map<String, Object> params);

    //关于我们
    @GET("aboutCompany")
    Flowable<BaseModel<AboutBean>> getAboutInfo();

    //意见反馈
    @FormUrlEncoded
    @POST("feedBack")
    Flowable<BaseModel<String>> feedBack(@FieldMap Map<String, Object> params);


    //查询阅读消息列表
    @GET("userReadMessage")
    Flowable<BaseModel<MessageListBean>> userReadMessage(@QueryMap Map<String, Object> params);


    //加入书签
    @FormUrlEncoded
    @POST("addBookMark")
    Flowable<BaseModel<String>> addBookMark(@FieldMap Map<String, Object> params);

    //一级书签信息
    @GET("firstBookMarkInfo")
    Flowable<BaseModel<MarkFirstBean>> firstBookMarkInfo(@QueryMap Map<String, Object> params);

    //删除书签
    @FormUrlEncoded
    @POST("delBookMark")
    Flowable<BaseModel<String>> delBookMark(@FieldMap Map<String, Object> params);


    //地区选择
    @GET("getMallInfo")
    Flowable<BaseModel<AreaListBean>> getMallInfo(@QueryMap Map<String, Object> params);

    //会员套餐类型
    @GET("paySetMealType")
    Flowable<BaseModel<List<VipCardBean>>> paySetMealType();

    //微信支付
    @GET("vxNativePay")
    Flowable<BaseModel<Object>> vxNativePay(@QueryMap Map<String, Object> params);

    //查询微信支付信息
    @GET("vxPayInfoFind")
    Flowable<BaseModel<Object>> vxPayInfoFind(@QueryMap Map<String, Object> params);
    //支付宝支付
    @GET("aliPayUserVip")
    Flowable<BaseModel<AliOrderBean>> aliPayUserVip(@QueryMap Map<String, Object> params);
    //查询支付宝支付信息
    @GET("aliPayFindOrder")
    Flowable<BaseModel<Object>> aliPayFindOrder(@QueryMap Map<String, Object> params);

    //修改用户会员状态
    @FormUrlEncoded
    @POST("userVipUpdateStatus")
    Flowable<BaseModel<LoginBean>> userVipUpdateStatus(@FieldMap Map<String, Object> params);


    //获取微信支付订单信息
    @GET("wxPayMessageInfo")
    Flowable<BaseModel<WxOrderBean>> wxPayMessageInfo(@QueryMap Map<String, Object> params);

    //充值购买 查询多个消息列表
    @GET("payRecordFindMessage")
    Flowable<BaseModel<PurchaseListBean>> payRecordFindMessage(@QueryMap Map<String, Object> params);

    //消息列表
    @GET("messageList")
    Flowable<BaseModel<MessageListBean>> messageList(@QueryMap Map<String, Object> params);

    //修改消息阅读状态
    @FormUrlEncoded
    @POST("messageReadAdd")
    Flowable<BaseModel<Object>> messageReadAdd(@FieldMap Map<String, Object> params);


    //热搜书籍列表
    @GET("bookHotSearch")
    Flowable<BaseModel<List<StoreBookBean>>> bookHotSearch();




}
