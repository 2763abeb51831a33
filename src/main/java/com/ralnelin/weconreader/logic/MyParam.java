/*
 * Groups the request constants of the logic layer, one nested class per server call. Each class
 * pairs a WHAT code with a URL, and some add a cache key. LoginParam and ServerUrlParam carry full
 * addresses built from DOMAIN. All other entries use short relative paths such as
 * Book/authorBookList. Most WHAT codes come from R.id, but four are plain numbers.
 */
package com.ralnelin.weconreader.logic;

import com.ralnelin.weconreader.R;
import com.ixrenia.pluto.logic.LogicParam;

/**
 *
 * LogicParam参数集合
 */
public class MyParam extends LogicParam {

    /**
     * Only LoginParam and ServerUrlParam prepend this base; every other URL constant is a relative
     * path with no host.
     */
    public final static String DOMAIN = "http://reader-api.example/";

    //******************************************************************************************************
    //                                               通用
    //******************************************************************************************************
    /**
     * 登录/注册
     */
    public final class LoginParam {
        /**
         * LoginParam, ServerUrlParam, CommunityNoticeParam and UserAttentionParam use the literals
         * 10000 to 10003 instead of R.id values, so any new literal WHAT must avoid these four
         * numbers.
         */
        public final static int WHAT = 10000;
        /**
         * Ends in .action, unlike the relative paths in the rest of this class.
         */
        public final static String URL = DOMAIN + "charmword/loginUser.action";
        /**
         * 用户基本信息 缓存KEY
         */
        public final static String CACHEKEY = "user_info";
    }

    public final class ServerUrlParam {
        public final static int WHAT = 10001;
        /**
         * The cache keys user_info and server_url keep the login data and the server addresses in
         * separate cache entries.
         */
        public final static String URL = DOMAIN + "ApiBus/getURLCommon.action";
        /**
         * 服务器地址接口
         */
        public final static String CACHEKEY = "server_url";
    }

    //******************************************************************************************************
    //                                               Book
    //******************************************************************************************************

    /**
     * 书库页 专属书城URL
     */
    public final class AuthorHomeBannerParam {
        /**
         * R.id values are generated resource ids, unique among themselves, so these WHAT codes
         * need no manual numbering.
         */
        public final static int WHAT = R.id.w_AuthorHomeBanner;
        public final static String URL = "AuthorBook/bookListBanner";
    }

    public final class AuthorHomeNoticeParam {
        /**
         * Unlike AuthorWorksTagParam and AuthorWorksCategoryParam, neither author home entry
         * defines a cache key.
         */
        public final static int WHAT = R.id.w_AuthorHomeNotice;
        public final static String URL = "AuthorBook/bookListNotice";
    }

    /**
     * 书库页 作者发布书本列表
     */
    public final class AuthorBookListParam {
        public final static int WHAT = R.id.w_AuthorBookList;
        public final static String URL = "Book/authorBookList";
    }

    /**
     * 作者专区 上传
     */
    public final class AuthorAddBookParam {
        public final static int WHAT = R.id.w_AuthorAddBook;
        public final static String URL = "AuthorBook/addBook";
    }
    /**
     * 作家专区 加入
     */
    public final class AuthorWorksJoinParam {
        public final static int WHAT = R.id.w_AuthorWorksJoin;
        public final static String URL = "AuthorBook/joinInfo";
    }

    /**
     * 作家专区 标签
     */
    public final class AuthorWorksTagParam {
        public final static int WHAT = R.id.w_AuthorWorksTag;
        public final static String URL = "AuthorBook/tagsList";
        /**
         * Spelled CACHE_KEY here but CACHEKEY in LoginParam and ServerUrlParam, so code reading a
         * key by name must use the spelling of that class.
         */
        public final static String CACHE_KEY = "AuthorWorksTag";
    }

    /**
     * 作家专区 分类
     */
    public final class AuthorWorksCategoryParam {
        public final static int WHAT = R.id.w_AuthorWorksCategory;
        public final static String URL = "AuthorBook/typeList";
        public final static String CACHE_KEY = "AuthorWorksCategory";
    }

    /**
     * 作家申请
     */
    public final class AuthorAddParam {
        public final static int WHAT = R.id.w_AuthorAdd;
        public final static String URL = "AuthorBook/authorAdd";
    }

    //******************************************************************************************************
    //                                               Community
    //******************************************************************************************************

    /**
     * 关注
     */
    public final class UserAttentionParam {
        /**
         * The literal 10003 is fixed and not tied to where the class sits; CommunityNoticeParam,
         * listed after it, has the smaller code 10002.
         */
        public final static int WHAT = 10003;
        public final static String URL = "Topic/collectList";
    }

    /**
     * 精选
     */
    public final class CommunityNoticeParam {
        public final static int WHAT = 10002;
        public final static String URL = "Topic/notice";
    }

    /**
     * 书末推荐
     */
    public final class BookEndRecommendParam {
        public final static int WHAT = R.id.w_BookEndRecommend;
        public final static String URL = "Book/bookEndRecommend";
    }

    /**
     * special
     */
    public final class SpecialIndexParam {
        public final static int WHAT = R.id.w_special_index;
        public final static String URL = "Special/index";
        /**
         * The only cache key in the Community group.
         */
        public final static String CACHE_KEY = "special_index";
    }


    /**
     * 推荐页面
     */
    public final class RecommendParam {
        public final static int WHAT = R.id.w_Recommend;
        public final static String URL = "Index/index";
    }

    /**
     * 推荐页面的banner
     */
    public final class RecommendBannerParam {
        public final static int WHAT = R.id.w_RecommendBanner;
        /**
         * Separate from RecommendParam, so the recommend page's list and its banner arrive as two
         * replies with different WHAT codes.
         */
        public final static String URL = "Index/banner";
    }


    /**
     * 主分类的评分  和 推荐页面的评分
     */
    public final class ScoreMarkParam {
        public final static int WHAT = R.id.w_score_mark;
        public final static String URL = "Book/setBookScore";
    }

    //******************************************************************************************************
    //                                               MINE-MESSAGE
    //******************************************************************************************************

    /**
     * 广场讨论提醒
     */
    public final class SquareNoticeParam {
        public final static int WHAT = R.id.w_SquareNotice;
        /**
         * The square notice, pinned-comment and latest-comment entries are three separate Topic
         * calls, each with its own WHAT code.
         */
        public final static String URL = "Topic/square_notice";
    }

    /**
     * 广场置顶评论
     */
    public final class SquareTopCommentParam {
        public final static int WHAT = R.id.w_SquareTopComment;
        public final static String URL = "Topic/square_topComment";
    }

    /**
     * 广场最新评论
     */
    public final class SquareCommentParam {
        public final static int WHAT = R.id.w_SquareComment;
        public final static String URL = "Topic/square_comment";
    }

    /**
     * 系统消息
     */
    public final class SystemMessageNoticeParam {
        public final static int WHAT = R.id.w_SystemMessageNotice;
        public final static String URL = "Notice/systemNoticeList";
    }

    /**
     * 消息提醒
     */
    public final class MessageNoticeParam {
        public final static int WHAT = R.id.w_MessageNotice;
        public final static String URL = "Notice/messageList";
    }

    /**
     * 评论回复消息
     */
    public final class CommentReplyNoticeParam {
        public final static int WHAT = R.id.w_CommentReplyNotice;
        public final static String URL = "Notice/commentReplyList";
    }

    /**
     * 读书圈小红点
     */
    public final class TopicListParam {
        public final static int WHAT = R.id.w_TopicList;
        public final static String URL = "Topic/topicList";
    }
    /**
     * 我的小红点
     */
    public final class RedPointParam {
        public final static int WHAT = R.id.w_RedPoint;
        public final static String URL = "User/redpoint";
    }

    //******************************************************************************************************
    //                                               AuthorCenter
    //******************************************************************************************************

    /**
     * 访问作者详情
     */
    public final class AuthorWorksDetailParam {
        public final static int WHAT = R.id.w_AuthorWorksDetail;
        public final static String URL = "AuthorBook/bookInfo";
    }
    /**
     * 编辑草稿
     */
    public final class AuthorWriteUpdateDraftMenuParam {
        /**
         * Shares the editMenudraft endpoint with AuthorWriteExitUpdateDraftMenuParam below.
         */
        public final static int WHAT = R.id.w_AuthorWriteUpdateDraftMenu;
        public final static String URL = "AuthorBook/editMenudraft";
    }
     /**
     * 编辑草稿并退出编辑
     */
    public final class AuthorWriteExitUpdateDraftMenuParam {
        public final static int WHAT = R.id.w_AuthorWriteExitUpdateDraftMenu;
        /**
         * Same URL as AuthorWriteUpdateDraftMenuParam; only the WHAT differs, which lets the reply
         * handler tell save-and-exit apart from a plain draft save.
         */
        public final static String URL = "AuthorBook/editMenudraft";
    }
    /**
     * 作者编辑目录
     */
    public final class AuthorWriteUpdateMenuParam
    {
        public final static int WHAT = R.id.w_AuthorWriteUpdateMenu;
        /**
         * Uses editMenu, without the draft suffix that the two entries above use.
         */
        public final static String URL = "AuthorBook/editMenu";

    }
    /**
     * 作者写作发布新的草稿
     */
    public final class AuthorWritePublishDraftMenuParam
    {
        public final static int WHAT = R.id.w_AuthorWritePublishDraftMenu;
        public final static String URL = "AuthorBook/addMenu";
    }

    /**
     * 作者写作建立新的草稿
     */
    public final class AuthorWriteCreateDraftMenuParam
    {
        /**
         * The publish and create-draft pair follows the same pattern as the edit pair: addMenu
         * versus addMenudraft, each with its own WHAT code.
         */
        public final static int WHAT = R.id.w_AuthorWriteCreateDraftMenu;
        public final static String URL = "AuthorBook/addMenudraft";
    }
    /**
     * 访问目录草稿
     */
    public final class AuthorDraftMenuListParam {
        public final static int WHAT = R.id.w_AuthorDraftMenuList;
        public final static String URL = "AuthorBook/menuDraftList";
    }
    /**
     * 访问目录
     */
    public final class AuthorMenuListParam {
        public final static int WHAT = R.id.w_AuthorMenuList;
        public final static String URL = "AuthorBook/menuList";
    }


    /**
     * 访问所有章节草稿
     */
    public final class AuthorDraftMenuAllListParam {
        /**
         * menuDraftList, menuList and menuDraftAll are three separate list calls with distinct
         * WHAT codes, so their replies stay distinguishable.
         */
        public final static int WHAT = R.id.w_AuthorDraftMenuAllList;
        public final static String URL = "AuthorBook/menuDraftAll";
    }

    /**
     * 访问章节草稿内容
     */
    public final class AuthorMenuContentParam {
        public final static int WHAT = R.id.w_AuthorMenuContent;
        public final static String URL = "AuthorBook/menuContent";
    }

    /**
     * 删除章节草稿内容
     */
    public final class AuthorDelMenuDraftParam {
        public final static int WHAT = R.id.w_AuthorDelMenuDraft;
        public final static String URL = "AuthorBook/delMenuDraft";
    }

    /**
     * 申请签约
     */
    public final class AuthorApplySignParam {
        public final static int WHAT = R.id.w_AuthorApplySign;
        public final static String URL = "AuthorBook/applyContract";
    }
    /**
     * 消息列表
     */
    public final class AuthorMsgListParam {
        public final static int WHAT = R.id.w_AuthorMsgList;
        public final static String URL = "AuthorBook/messageList";
    }

    /**
     * 收益列表
     */
    public final class AuthorMoneyListParam {
        public final static int WHAT = R.id.w_AuthorMoneyList;
        public final static String URL = "AuthorBook/getBookPay";
    }

    /**
     * 检测作品名字是否重复
     */
    public final class AuthorWorksNameCheckParam {
        public final static int WHAT = R.id.w_AuthorWorksNameCheck;
        /**
         * Name checking has its own WHAT, so its reply is handled apart from the upload reply of
         * AuthorAddBookParam.
         */
        public final static String URL = "AuthorBook/checkBookName";
    }
}
