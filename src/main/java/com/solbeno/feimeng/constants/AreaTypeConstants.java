package com.solbeno.feimeng.constants;

/**
 * Section titles of the bookstore homes. Each title is also sent as booksMallType to getMallInfo
 * when its "more" entry is opened, except FEMALE_TITLE, whose keys are FEMALE_TITLE_TYPE.
 */
public class AreaTypeConstants {

    /**
     * 精选: editor-in-chief-push, guess-what-you-like, blockbuster-recommended, The-current-main,
     * Hot-serial.
     */
    public static final String[] CHOICE_TITLE = {"主编力推", "猜你喜欢", "重磅推荐", "本期主打", "火热连载"};

    /**
     * 男生: hot, fantasy, XianXia, metropolis, lingyi.
     */
    public static final String[] MALE_TITLE = {"热门推荐", "玄幻", "仙侠", "都市", "灵异"};
    public static final String[] MALE_TITLE_TEXT = MALE_TITLE;

    /**
     * 女生: popular-boutique, ancient-romance, modern-romance, through-court, forensic-mystery.
     */
    public static final String[] FEMALE_TITLE = {"人气精品", "古代言情", "现代言情", "穿越宫廷", "刑侦悬疑"};
    public static final String[] FEMALE_TITLE_TYPE = FEMALE_TITLE;

    /**
     * 出版: voide-hot-push, goods_book, cb-goods-books, popularity-good-books.
     */
    public static final String[] PUBLISH_TITLE = {"影视热推", "主编好书", "出版好书", "人气好书"};
}
