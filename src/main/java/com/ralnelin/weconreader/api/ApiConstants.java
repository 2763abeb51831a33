/*
 * Holds the shared string and number constants that the request layer uses to address the reading
 * service. These are relative endpoint paths in "Controller/action" form, bare parameter names,
 * paging defaults and the base server addresses. Every member is final except the two base
 * addresses, which are static state that setBaseUrl replaces at run time, so code that reads them
 * after that call sees the new server. Request interfaces such as BookEndRecommendApi name their
 * endpoint and parameters through these constants in annotations, so changing a value here changes
 * the path or key that every such caller uses.
 */
package com.ralnelin.weconreader.api;

/**
 * All members are static and read as ApiConstants.NAME; the class holds no instance state of its
 * own.
 */
public class ApiConstants {
    /**
     * Endpoint paths carry no leading slash and no host, and the default base addresses end in
     * "/", so a path placed after a base forms a full address with exactly one separator between
     * them.
     */
    public static final String BOOK_DIRECTORY = "Book/directory";
    public static final String SEARCH_LIST = "Search/searchlist";
    public static final String VERSION_NEW = "Version/getNewVersion";

    // 用户相关接口
    public static final String USER_LOGIN = "User/login";
    /**
     * The user actions differ only after the "User/" prefix, so a typo in the action part points a
     * request at a different or nonexistent endpoint without any compile-time error.
     */
    public static final String USER_REGISTER = "User/register";
    public static final String USER_QQ_LOGIN = "User/qqLogin";
    public static final String USER_SEND_CODE = "User/sendCode";
    public static final String USER_BIND_MOBILE = "User/bindMobile";
    public static final String USER_FIND_PASSWORD = "User/findPassWord";
    public static final String USER_ADD_MSG = "User/add_msg";
    public static final String USER_EDIT_NICK_NAME = "User/editNickName";
    public static final String USER_EDIT_FACE_IMG = "User/editFaceImg";
    public static final String USER_EDIT_MOBILE = "User/editMobile";
    public static final String USER_PROMPT = "User/getPrompt";
    public static final String USER_CHECK_LOGIN_REPEAT = "User/checkLoginRepeat";

    /**
     * Unlike the relative paths, this entry is a complete address with its own scheme, host and
     * query string. setBaseUrl does not change it, and placing it after a base address would
     * repeat the scheme and host.
     */
    public static final String APK_DOMAIN_LIST = "http://m.reader.example?m=ApkDomain&a=getList";// 获取特殊变量对应的新域名信息
    public static final String BOOK_DETAIL = "Book/detail";// 获取图书详情信息接口
    public static final String BOOK_DETAIL_SHARE = "Book/detailShare"; // 订阅详情分享接口
    public static final String COMMENT_INFO = "Comment/commentInfo";
    public static final String COMMENT_SET_USER_HANDLE = "Comment/setUserHandle";
    public static final String USER_NEW_CONSUME = "User/newConsume"; // 金币消费记录
    public static final String USER_NEW_RECHARGE = "User/newRecharge"; // 金币充值记录

    public static final String RANK = "Rank/getRank";
    public static final String SEARCH_INDEX = "Search/index";// 搜索默认条目
    public static final String BOOK_TAGS_LIST = "Book/tagsList";
    /**
     * UID is a bare key with no slash, not an endpoint path. Keys like this are mixed in among the
     * paths, so what a constant is has to be judged from its value rather than from where it sits
     * in the class.
     */
    public static final String UID = "uid";
    public static final String FANS_LIST = "Fans/getFansList";
    public static final String BOOK_ADD_TICKET = "Book/addTicket"; // 添加本月月票
    public static final String BOOK_TICKET = "Book/getBookTicket"; // 本月月票信息获取
    public static final String RANK_BOOK_LIST = "Rank/bookList";
    public static final String BOOK_REWARD_SHOW = "BookReward/showReward"; // 用户打赏获取打赏排行榜
    public static final String BOOK_COLLECT_RECOMMEND = "BookCollect/collectRecommend";// 收藏页推荐接口
    public static final String INDEX_NEW_WELCOME_RECOMMEND = "Index/newWelcomeRecommend";// 欢迎页推荐接口
    public static final String BOOK_ORDER_ADD_DIFFERENT = "BookOrder/addDifferentOrder";// 购买权益数据封装提交接口
    public static final String BOOK_COLLECT_EGG = "BookCollect/bookCollectEgg";// 订阅蛋卡牌接口
    public static final String BOOK_ORDER_LIST = "BookOrder/bookOrderList";// 图书订阅列表
    public static final String USER_MSG_LIST = "User/msg_list";
    public static final String USER_DELETE_MSG = "User/del_msg";
    public static final String BOOK_REWARD_LAST_INFO = "BookReward/lastRewardInfo";// 打赏配置页打赏榜单前3数据
    public static final String INDEX_NEW = "Index/newIndex";
    public static final String BOOK_DISCOUNT_LIST = "Book/bookDiscountList";
    public static final String BOOK_RANDOM = "Book/getBookRand";
    public static final String BOOK_HISTORY_ADD = "BookHistory/addBookHistory";

    //---------------------------------- 商品相关----------------------------------------
    public static final String COMMODITY_LIST = "Commodity/commodityList"; // 商品列表
    public static final String COMMODITY_BUY = "Commodity/buyCommodity"; // 商品购买
    public static final String COMMODITY_USER_LIST = "Commodity/userCommodityList"; // 商品仓库列表
    public static final String COMMODITY_USE = "Commodity/useCommodity"; // 使用或销毁商品
    public static final String COMMODITY_USER_INFO = "Commodity/getUserCommodityInfo"; // 用户可用商品数量
    public static final String COMMODITY_USER_INTEGRAL_DAY = "Commodity/userIntegralDay"; // 用户积分翻倍日期列表
    /**
     * Listed under the goods heading, but its path is under "User/", not "Commodity/".
     */
    public static final String USER_VIP_SHOW_PAGE = "User/vipShowPage"; // 用户VIP展示页
    //---------------------------------- 签到相关----------------------------------------
    public static final String USER_SIGN_ADD = "UserSign/addSign";  // 签到
    public static final String USER_SIGN_CHECK_STATUS = "UserSign/checkSignStatus";  // 检查签到状态

    public static final String BOOK_TYPE_COUNT = "Book/typeCount"; // 大家都在追
    public static final String BOOK_GUESS_LIKE = "Book/guesslike"; // 猜你喜欢接口
    public static final String BOOK_COLLECT_ADD = "BookCollect/addbookcollect"; // 新增订阅接口
    public static final String BOOK_COLLECT_LIST = "BookCollect/bookcollectlist"; // 订阅列表接口
    public static final String BOOK_COLLECT_DELETE = "BookCollect/delbookcollect"; // 删除订阅列表接口
    public static final String BOOK_COLLECT_UPDATE_ALERT = "BookCollect/bookUpdateAlert"; // 获取是否弹出最近最多人看的框
    public static final String BOOK_REWARD_ALERT = "BookReward/bookRewardAlert"; // 获取是否弹出最近最多打赏的框接口
    public static final String COMMENT_ALERT = "Comment/commentAlert"; // 获取是否弹出短评框接口
    public static final String BOOK_LIST_BY_TYPE = "Book/getBookListByType";// 按类型获取图书列表接口
    public static final String BOOK_CONTENT = "Book/content";
    public static final String BOOK_CONTENT_RECOMMEND = "Book/contentRecommend";// 获取漫文图书阅读页推荐内容
    public static final String BOOK_DOWNLOAD_CONTENT = "Book/downloadContent";// 获取漫文图书离线下载内容
    public static final String BOOK_ORDER_MONEY = "BookOrder/getOrderMoney";// 获取图书订阅所需金币
    public static final String BOOK_ORDER_NEW_ADD = "BookOrder/newAddOrder";// 以卷为单位分批次订阅，用户设置快捷列表使用
    public static final String BOOK_ORDER_ADD_PAY_MONTHLY = "BookOrder/addPayMonthly";// 月度卡专用订阅
    public static final String BOOK_ORDER_QUICK_LIST = "BookOrder/getBookQuickList";// 用户快捷订阅列表
    public static final String BOOK_ORDER_DELETE_QUICK = "BookOrder/delUserBookQuick";// 删除用户订阅快捷设置列表中的图书
    public static final String BOOK_ORDER_BATCH_MONEY = "BookOrder/getBatchOrderMoney";// 获取用户快捷订阅列表批量购物车图书金额
    public static final String RECHARGE_INDEX = "Recharge/newIndex";//金币、点卷充值记录接口
    public static final String RECHARGE_ORDER_WAIT = "Recharge/newOrderWait";// 充值检查接口
    public static final String COMMENT_LIST = "Comment/commentList"; // 获取图书短评列表接口 图书id使用encryptId传给服务端
    public static final String COMMENT_ADD_CHILD = "Comment/addChildComment";// 添加短评的回复评论
    public static final String COMMENT_ADD = "Comment/addComment";//添加图书短评接口
    public static final String COMMENT_ADD_LONG = "Comment/addLongComment";//添加图书长评接口
    public static final String COMMENT_MENU_LIST = "Comment/menuCommentList";//获取章节评论列表接口
    public static final String BOOK_REWARD_ADD = "BookReward/addReward";//添加打赏

    /**
     * Another bare key, like UID and PID, rather than a path.
     */
    public static final String MID = "mid";
    public static final String INDEX_WEB_JX = "Index/webIndex_jx";
    public static final String SPECIAL_WEEK_INDEX = "Special/weekIndex";
    public static final String INDEX_WEB_ATTR = "Index/webIndex_attr";
    public static final String INDEX_WEB_FREE = "Index/webIndex_free";
    public static final String TOPIC_NOTICE = "Topic/notice";
    public static final String INDEX = "Index/index";
    public static final String INDEX_BANNER = "Index/banner";
    public static final String TOPIC_COLLECT_LIST = "Topic/collectList";
    // 作者作品相关接口
    public static final String AUTHOR_BOOK_AUTHOR_ADD = "AuthorBook/authorAdd"; // 填写作家信息接口
    public static final String AUTHOR_BOOK_TYPE_LIST = "AuthorBook/typeList";//新增书籍类型列表
    public static final String AUTHOR_BOOK_TAGS_LIST = "AuthorBook/tagsList";//新增书籍标签列表
    public static final String AUTHOR_BOOK_JOIN_INFO = "AuthorBook/joinInfo";//作家折作品详情接口
    public static final String AUTHOR_BOOK_ADD = "AuthorBook/addBook";//添加作品接口
    public static final String AUTHOR_BOOK_LIST_NOTICE = "AuthorBook/bookListNotice";//作者作品页标题接口
    public static final String AUTHOR_BOOK_LIST_BANNER = "AuthorBook/bookListBanner";//作者作品页banner接口
    public static final String AUTHOR_BOOK_INFO = "AuthorBook/bookInfo"; // 获取作品信息
    public static final String AUTHOR_BOOK_EDIT_MENU_DRAFT = "AuthorBook/editMenudraft";//目录列表编辑目录草稿接口
    public static final String AUTHOR_BOOK_EDIT_MENU = "AuthorBook/editMenu";//目录列表编辑目录接口
    public static final String AUTHOR_BOOK_ADD_MENU = "AuthorBook/addMenu";//目录列表添加目录接口
    public static final String AUTHOR_BOOK_ADD_MENU_DRAFT = "AuthorBook/addMenudraft";//目录列表新增目录草稿接口
    public static final String AUTHOR_BOOK_MENU_DRAFT_LIST = "AuthorBook/menuDraftList";//作者目录草稿列表接口
    public static final String AUTHOR_BOOK_MENU_LIST = "AuthorBook/menuList";//作者目录发布列表接口
    public static final String AUTHOR_BOOK_MENU_DRAFT_ALL = "AuthorBook/menuDraftAll";//目录列表草稿提交发布接口
    public static final String AUTHOR_BOOK_MENU_CONTENT = "AuthorBook/menuContent";//作者添加目录时使用
    public static final String AUTHOR_BOOK_DELETE_MENU_DRAFT = "AuthorBook/delMenuDraft";//目录列表删除目录接口
    public static final String AUTHOR_BOOK_APPLY_CONTRACT = "AuthorBook/applyContract";//作者申请合同接口
    //（TradeDownload）交单管理
    public static final String TRADE_DOWNLOAD_APP_LIST = "TradeDownload/appList";//应用列表绑定关系合并接口 包括app的游戏信息、app的 渠道信息、app的 标签信息
    public static final String TRADE_DOWNLOAD_MARK = "TradeDownload/downloadMark";//添加来源渠道唯一标识
    public static final String TRADE_DOWNLOAD_GIVE_MONEY = "TradeDownload/giveMoney";//领取随机红包接口

    //个人中心帮助首页接口
    public static final String USER_NEW_HELP_INDEX = "User/newhelpIndex"; // 个人中心帮助首页接口
    public static final String USER_EDIT_SEX = "User/editSex"; // 编辑用户性别
    public static final String USER_EDIT_BIRTHDAY = "User/editBirthday"; // 编辑用户生日
    public static final String RANK_BOOK_RANK_LIST = "Rank/bookRankList";
    public static final String BOOK_COLLECT_LEFT_RECOMMEND = "BookCollect/collectLeftRecommend"; // 题材推荐 列表页

    /**
     * The id is fixed inside the path as a query string, so each of these two entries reaches
     * exactly one help page; any other page needs its own constant or the id supplied another way.
     */
    public static final String USER_HELP_DETAIL_114 = "User/helpDetail?id=114"; // 帮助详情页 通过id
    public static final String USER_HELP_DETAIL_156 = "User/helpDetail?id=156"; // 帮助详情页 通过id

    public static final String ACTIVITY_CALENDAR_2016_INDEX = "Activity/calendar2016_index"; // 春节小黄人活动页面
    public static final String TRADE_DOWNLOAD_CHANNEL_GIFT_INDEX = "TradeDownload/channelGiftIndex"; // app渠道礼包活动
    public static final String INDEX_OUT_RECOMMEND = "Index/outRecommend";// 外推卡片活动页
    public static final String COMMENT_USER_LIST = "Comment/getUserCommentList";// 获取用户书评列表
    public static final String USER_INFO = "User/getUserInfo";// 获取用户信息
    public static final String TOPIC_COMMENT_DETAIL = "Topic/commentDetail";  // 获取专题书评详情
    public static final String TOPIC_COMMENT_LIST = "Topic/commentList";  // 获取专题书评列表
    public static final String MONTHLY_INDEX = "Monthly/index";  // 获取月度卡首页信息
    public static final String USER_GOLD = "User/getUserGold";  // 获取用户金币信息
    public static final String WECHAT_CARD_CHECK = "WechatCard/checkCard";// 微信卡券验证
    public static final String USER_VISITOR_LOGIN = "User/visitorLogin";  // 游客登录
    public static final String USER_VISITOR_BIND = "User/visitorBind";  // 游客绑定
    public static final String TOPIC_COMMENT_ALERT = "Topic/commentAlert";  // 是否需要显示专题书评弹窗
    public static final String BOOK_END_RECOMMEND = "Book/bookEndRecommend";  // 图书读完推荐
    //---------------------------------- 签到相关----------------------------------------
    public static final String USER_SIGN_LIST = "UserSign/signList";  // 签到记录列表
    public static final String USER_SIGN_BACK = "UserSign/signBack";  // 补签

    //-------------------作家相关接口部分--------------------------------
    public static final String PID = "pid";
    public static final String AUTHOR_BOOK_EDIT = "AuthorBook/editBook";//编辑作品接口
    public static final String AUTHOR_BOOK_MESSAGE_LIST = "AuthorBook/messageList";//评论消息接口
    public static final String AUTHOR_BOOK_PAY = "AuthorBook/getBookPay";
    public static final String AUTHOR_BOOK_CHECK_NAME = "AuthorBook/checkBookName";

    //------------------专题广场相关接口部分--------------------------------
    public static final String TOPIC_SQUARE_COMMENT = "Topic/square_comment";//专题书评列表接口
    public static final String TOPIC_SQUARE_TOP_COMMENT = "Topic/square_topComment";//专题广场顶部5条书评接口
    public static final String TOPIC_SQUARE_NOTICE = "Topic/square_notice";//专题列表接口顶部行情提醒

    //------------------我的消息相关接口部分--------------------------------
    public static final String NOTICE_SYSTEM_LIST = "Notice/systemNoticeList";//系统通知列表
    public static final String NOTICE_MESSAGE_LIST = "Notice/messageList";//评论消息列表
    public static final String NOTICE_COMMENT_REPLY_LIST = "Notice/commentReplyList";//评论回复列表
    public static final String TOPIC_LIST = "Topic/topicList";//我的专题
    public static final String USER_RED_POINT = "User/redpoint";//个人中心消息提醒

    //------------------专题相关接口部分--------------------------------
    public static final String SPECIAL_INDEX = "Special/index";
    public static final String BOOK_SET_SCORE = "Book/setBookScore";//图书打分接口
    public static final String BOOK_AUTHOR_LIST = "Book/authorBookList";//作者,出版商其他作品接口

    /**
     * From here to the server addresses the strings are bare names with no slash, apart from the
     * two page defaults, which are ints. BOOK_ID, for one, is the query parameter name that
     * BookEndRecommendApi uses for its book id.
     */
    public static final String IMEI = "imei";
    public static final String M_VER = "m_ver";//版本号
    public static final String S_VER = "s_ver";//系统版本号
    public static final String IMEI_TIME = "imeiTime";//进入程序的时间戳
    public static final String PASS = "pass";//密码
    public static final String SITE_KEY = "ivikan";
    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_CODE = "versionCode";
    public static final String TIMESTAMP = "timestamp";
    /**
     * The short keys "pn" and "ps" pair with the int defaults DEFAULT_PAGE_INDEX and
     * DEFAULT_PAGE_SIZE below.
     */
    public static final String PAGE_NUMBER = "pn";
    public static final String PAGE_SIZE = "ps"; //请求默认设置为10条
    //本地分页设置（默认pn从1开始，返回页码，返回条目）
    public static final int DEFAULT_PAGE_INDEX = 1;
    /**
     * Matches the default of 10 stated for "ps" above; changing it changes how many items each
     * page step covers in the arithmetic above.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    public static final String STATUS = "status";
    //类型id，获取列表使用的参数
    public static final String TYPE_ID = "type_id";
    //图书加密id
    public static final String ENCRYPT_ID = "encryptId";
    /**
     * ID, BOOK_ID and ENCRYPT_ID are three distinct keys ("id", "bookId", "encryptId"). The
     * existing note on COMMENT_LIST says that endpoint takes the book as an encrypted id, so the
     * three are not interchangeable.
     */
    public static final String ID = "id";
    public static final String BOOK_ID = "bookId";
    //目录ID
    public static final String MENU_ID = "menuId";
    public static final String LAST_EXIT_TIME = "lastExitTime";
    /**
     * The key is the uppercase "UUID", unlike the camel-case keys around it, so it has to be
     * matched exactly.
     */
    public static final String UUID = "UUID";

    //主站域名
    public static final String BASE_URL_M = "http://m.reader.example";
    //apk接口前缀
    public static String APK_BASE_URL = "http://bookapk.reader.example/";
    /**
     * The scheme-less copy begins with "//" and stays in step with APK_BASE_URL only through
     * setBaseUrl. Both fields are public and non-final, so assigning APK_BASE_URL directly leaves
     * this one pointing at the old host.
     */
    public static String APK_BASE_URL_SCHEMELESS = "//bookapk.reader.example/";

    /**
     * Points every request and web page at another server, e.g. "http://127.0.0.1:8080/".
     */
    public static void setBaseUrl(String baseUrl) {
        // Replaces both base addresses together. The relative paths and keys above are unchanged,
        // and the absolute APK_DOMAIN_LIST and BASE_URL_M are not touched. The argument should end
        // in "/", like the default, so that paths placed after it keep their separator.
        APK_BASE_URL = baseUrl;
        APK_BASE_URL_SCHEMELESS = baseUrl.substring(baseUrl.indexOf("//"));
    }
}
