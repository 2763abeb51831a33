/*
 * Central holder of app-wide constants: intent extra names, cache and shared-preference keys, file
 * and directory names, notification ids, request and message codes, analytics event names, and
 * small value sets such as sex codes, auto-buy flags and tag colors. Every public member is static
 * final. Keys that name stored data are matched by exact string, so changing a value leaves data
 * saved under the old string unreachable.
 */
package com.ralnelin.weconreader.been;

import com.ralnelin.weconreader.R;

/**
 * 常量 Constants
 */

public class C {

    public static final String WEB_RECOMMEND = "web_recommend";

    public static final String C_COLLECTION_FEATURE_FLOAT = "C_COLLECTION_FEATURE_FLOAT";

    /**
     * Umeng statistics extras
     */
    public static final String EXTRA_UMENG_BOOK_ID = "EXTRA_UMENG_BOOK_ID";
    /**
     * For intent extras the string value is the key, so sender and receiver must use the same
     * constant; renaming the field alone changes nothing at runtime.
     */
    public static final String EXTRA_UMENG_PAGE_URL = "EXTRA_UMENG_PAGE_URL";
    /**
     * in activity key where to store the book info
     */
    public static final String EXTRA_SER_BOOKINFO = "bookInfo";

    /**
     * in activity key where to store the book info for comments
     */
    public static final String EXTRA_SER_BOOKINFO_COMMENT = "bookInfo_comment";
    /**
     * in adapter where book collect of user
     */
    public static final String C_BOOK_COLLECTION_ = "book_collection_";
    /**
     * Both values end in an underscore, which stays in any key built by appending to them.
     */
    public static final String C_BOOK_VIP__ = "book_vip_";

    /**
     * cache keys
     */
    public static final String C_BOOK_CATEGORY_COUNT = "book_category_count";
    /**
     * Cache key strings; editing one makes entries cached under the old string invisible.
     */
    public static final String C_SEARCH_TAG_LIST = "search_tag_list";
    public static final String C_SEARCH_HISTORY = "search_history";

    /**
     * Const in sharedPreference
     */
    public static final String SP_STR_READ_FONT_NAME = "SP_STR_READ_FONT_NAME";
    /**
     * A display name rather than a key, kept next to SP_STR_READ_FONT_NAME; it is the only
     * non-ASCII value in this class.
     */
    public static final String READ_FONT_DEFAULT_NAME = "默认字体";

    /**
     * Preference keys are looked up by exact string; a changed value reads as absent and returns
     * whatever default the caller passes.
     */
    public static final String SP_INT_THEME = "SP_INT_THEME";

    public static final String SP_STR_UUID = "SP_STR_UUID";
    public static final String SP_BOOL_WELCOME_AD = "SP_BOOL_WELCOME_AD";
    public static final String SP_BOOL_COMMUNITY_NOTIFICATION = "SP_BOOL_COMMUNITY_NOTIFICATION";
    public static final String SP_BOOL_NEVER_OPEN_CHOICENESS = "SP_BOOL_NEVER_OPEN_CHOICENESS";
    /**
     * These three keys have lower-case values, and since keys are case-sensitive they never
     * collide with an upper-case spelling.
     */
    public static final String SP_COLLECTION_TIPS_LONG_CLICK_AND_HISTORY = "sp_collection_tips_long_click_and_history";
    public static final String SP_SEARCH_TIPS_WASH = "sp_search_tips_wash";
    public static final String SP_COLLECTION_TIPS_EGG = "sp_collection_tips_egg";

    /***************************************************************************
     * File and directory names
     **************************************************************************/

    public static final String FILE_BOOK_MENU_CONTENT_DIR_NAME = "bookcon";
    /**
     * Suffixes carry their leading dot, so a file name is formed by plain concatenation; for
     * example "12" plus FILE_SUFFIX_MENU_CONTENT gives "12.t".
     */
    public static final String FILE_BOOK_MENU_CONTENT_PAGE_NUM_DIR_NAME = "bookConPageNum";
    public static final String FILE_FONT_DIR_NAME = "font";
    public static final String FILE_SUFFIX_MENU_CONTENT = ".t";
    public static final String FILE_SUFFIX_PAGE_NUM = ".page";
    public static final String FILE_SUFFIX_TTF = ".ttf";
    public static final String FILE_SUFFIX_TEMP = ".temp";
    public static final String FILE_SUFFIX_APK = ".apk";

    public static final String EXTRA_BOOL_IS_BOOK_COLLECTION = "EXTRA_BOOL_IS_BOOK_COLLECTION";

    /**
     * The four ids are all different; on Android, posting a notification under an id that is
     * already shown replaces that notification, so a new id must not reuse one of these.
     */
    public static final int CHAPTER_DOWN_CUR_NOTIFY_ID = 100000;
    public static final int AUTHOR_REWARD_NOTIFY_ID = 171;
    public static final int AUTHOR_COMMENT_NOTIFY_ID = 231;
    public static final int BOOK_UPDATE_NOTIFY_ID = 1319;

    /**
     * param key
     */
    public static final String PARAM_BOOKID = "bookId";
    public static final String PARAM_SEX = "sex";
    public static final String PARAM_SEARCH = "searchTxt";

    /**
     * 书籍收藏性别
     */
    public static final int BOOK_COLLECT_SEX_UNKNOWN = 0;
    /**
     * Unknown is 0, and boy 1, girl 2 follow the same numbering as RANK_TYPE_*, SP_ATTR_* and
     * BookCategory.MALE/FEMALE.
     */
    public static final int BOOK_COLLECT_SEX_BOY = 1;
    public static final int BOOK_COLLECT_SEX_GIRL = 2;

    /**
     * Sharepreference key
     */
    public static final String SP_STR_COLLECTION_FEATURED_FLOAT_CHECK_TIME = "SP_STR_COLLECTION_FEATURED_FLOAT_CHECK_TIME";

    public static final int DEFAULT_MENU_ID = 1;

    /**
     * delay before a fragment requests its data
     */
    public static final int C_FRAGMENT_REQUEST_DATA_DELAYED = 300;

    /***************************************************************************
     * Web Service REQUEST_CODE
     **************************************************************************/
    public static final int REQUEST_BOOKREAD_ORDER = 20110;
    /**
     * The request codes 20110, 1004, 20113, 20114 and 20115 are all different, so the handler
     * receiving a result can tell which request it answers; a new code must avoid them.
     */
    public static final int REQUEST_BOOKREAD_LOGIN = 1004;
    /**
     * 申请包月后需要刷新续费界面
     */
    public static final int REQUEST_MONTHLY_RECHARGE = 20113;
    /**
     * 包月订阅 与 购买vip章节 单选 确认订阅和取消订阅对话框
     */
    public static final int WHAT_MONTHLY_CONFIRM = 32124;
    /**
     * 书籍分类列表
     */
    public static final int W_BOOK_CATEGORY_LIST = 32137;
    /**
     * 快捷订阅列表
     */
    public static final int W_QUICK_ORDER_LIST = 32138;
    /**
     * 删除快捷订阅内容
     */
    public static final int W_DEL_QUICK_ORDER_ITEM = 32140;
    /**
     * 微信问题提交成功
     */
    public static final int W_WECHAT_QUEST_SUCCESS = 32143;
    /**
     * 微信问题提交内容为空
     */
    public static final int W_WECHAT_QUEST_EMPTY = 32144;
    /**
     * 阅读页面返回书架
     */
    public static final int W_BOOK_READ_BACK = 32145;
    /**
     * 取消收藏该书
     */
    public static final int W_BOOK_NOT_COLLECT = 32147;
    /**
     * 清除缓存
     */
    public static final int W_CLEAR_CACHE = 32150;
    /**
     * 返回搜索列表
     */
    public static final int W_SEARCH_TAG_LIST = 32151;
    /**
     * Though declared last, 32135 falls inside the range of the other codes; the eleven codes from
     * 32124 to 32151 are all distinct and must stay so.
     */
    public static final int W_BOOK_READ_PERCENT = 32135;

    /**
     * 登录请求
     */
    public static final int R_LOGIN = 20114;
    /**
     * 充值请求
     */
    public static final int R_RECHARGE = 20115;

    /**
     * 排行榜性别类型
     */
    public static final int RANK_TYPE_MALE = 1;
    /**
     * Same 1 male, 2 female numbering as the collection sex codes above.
     */
    public static final int RANK_TYPE_FEMALE = 2;

    /***************************************************************************
     * 偏好性别属性
     **************************************************************************/
    public static final int SP_ATTR_MALE = 1;
    /**
     * SP_ATTR_* repeat the 1 and 2 codes, so a stored preference compares directly with the rank
     * and collection sex codes.
     */
    public static final int SP_ATTR_FEMALE = 2;

    /***************************************************************************
     * Const Umeng
     **************************************************************************/
    /**
     * 书架
     **/
    // 整本下载
    public static final String DOWNLOADING_CLICK = "DownLoadingClick";
    // 点击加书
    public static final String ADD_BOOK_CLICK = "AddBookClick";
    // 书架搜索
    public static final String BOOKSHELF_SEARCH_CLICK = "BookShelfSearchClick";

    /**
     * 热门推荐/排行榜
     **/
    // 点击搜索书籍
    public static final String SEARCH_CLICK = "SearchClick";
    // 官方推荐
    public static final String RECOMMEND_SEARCH_CLICK = "RecommendSearchClick";
    // 查看主题
    public static final String TOPIC_CLICK = "TopicClick";
    // 点击书籍
    public static final String BOOK_CLICK = "BookClick";
    // 每周推荐
    public static final String WEEK_OF_RECOMMEND_CLICK = "WeekOfRecommendClick";

    /**
     * 官方推荐
     **/
    // hot搜索
    public static final String HOT_SEARCH_CLICK = "HotSearchClick";
    // 点击推荐书籍
    public static final String LIKE_BOOK_CLICK = "LikeBookClick";

    /**
     * 书籍阅读类
     **/
    // 读取目录
    public static final String MENU_CLICK = "ReadDirectoryClick";
    // 点击加入收藏
    public static final String READ_ADD_BOOK_CLICK = "ReadAddBookClick";

    /**
     * 免费阅读类
     **/
    // 打开书籍详情
    public static final String FREE_DETAIL_READ_BOOK_CLICK = "FreeDetailReadBookClick";
    // 打开阅读
    public static final String FREE_READ_BOOK_CLICK = "FreeReadBookClick";

    /**
     * 书籍详情类
     **/
    // 关于书籍
    public static final String ABOUT_BOOK_CLICK = "AboutBookClick";
    // 评分书籍打开
    public static final String RATING_SCORE_IN_CLICK = "RatingScoreInClick";
    // 点击提交评论
    public static final String SUBMIT_CLICK = "SubmitClick";
    // 评论书籍打开
    public static final String BOOK_DETAIL_SKIP_CLICK = "BookDetailSkipClick";
    // 分享书籍
    public static final String BOOK_SHARE_CLICK = "BookShareClick";
    // 书籍详情目录
    public static final String DETAILDIRECTORY_CLICK = "DetailDirectoryClick";
    // 参与评分
    public static final String JOIN_SCORE_CLICK = "JoinScoreClick";

    /**
     * 登录类
     **/
    // QQ登录
    public static final String LOGINQQ_CLICK = "LoginQQClick";
    // 微信登录
    public static final String LOGINWECHAT_CLICK = "LoginWeChatClick";
    // 微博登录
    public static final String LOGINWEIBO_CLICK = "LoginWeiboClick";
    // 账户登录
    public static final String ACCOUNT_LOGIN_CLICK = "AccountLoginClick";
    // 找回密码
    public static final String FINDPWD_CLICK = "FindPwdClick";
    // 注册账号
    public static final String RESIGTER_CLICK = "ResigteClick";

    /**
     * 二级菜单
     **/
    // 性别
    public static final String SEX_CLICK = "SexClick";
    // 日夜模式
    public static final String DAYANDNIGHT_CLICK = "DayAndNightClick";

    /**
     * 计时器消息
     */
    public static final int WHAT_TIMER = 98765;

    /**
     * 当不自动购买时
     */
    public static final String CONSTANTS_NO_AUTO_BUY = "0";
    /**
     * 当自动购买时
     */
    public static final String CONSTANTS_AUTO_BUY = "1";
    /**
     * Each loading value equals the number in its name, and CLOSE is 0.
     */
    public static final int CONSTANTS_READ_LOADING_CLOSE = 0;
    public static final int CONSTANTS_READ_LOADING_ONE = 1;
    public static final int CONSTANTS_READ_LOADING_FIVE = 5;
    public static final int CONSTANTS_READ_LOADING_TEN = 10;

    /**
     * Four color resource ids; an index into this array must stay within 0 to 3, for example a
     * position taken modulo its length.
     */
    public static final int[] TAG_COLOR_RES_ARRAY = new int[]{R.color._FFCFA4, R.color._7289FF, R.color._FFDB8D, R.color._ffa7c2};

    // 一周的缓存小时数
    public static final int CACHE_HOUR_WEEK = 24 * 7;
    // 首页缓存小时数
    public static final int INDEX_CACHE_HOUR = 48;
    private static int reqTotalEvents = 1;
}
