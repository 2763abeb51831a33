/*
 * Notifies a logged-in author about new comments and rewards on their books. onHandleIntent checks
 * the user, then runs sendAlerts for each alert type enabled in preferences. sendAlerts gets a
 * Result from fetchAlerts and parses its content as a JSON array. Each entry becomes a
 * single-person or plural message that postNotification turns into a notification. The endpoint
 * url is passed down the whole chain and picks the notification's intent.
 */
package com.ralnelin.weconreader.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DateUtil;
import com.ralnelin.weconreader.util.Logger;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuthorService extends IntentService {
    public static final String AUTHOR_SERVICE_ACTION = "com.ralnelin.reader.service.AuthorIntentService";

    public AuthorService() {
        super("AuthorIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log("开始跑作者服务");
        // Both the login flag and a non-null user are required; the two logs before the check show
        // which part failed on a skipped run.
        boolean userExist = UserManager.isLoggedIn(this);
        User currentUser = UserManager.getUser(this);
        Logger.log(String.format("userExist:%b|currentUser != null:%b",userExist,currentUser != null));
        Logger.log("currentUser.userIsAuthor():"+(currentUser==null?"null":currentUser.userIsAuthor()));
        if (userExist && currentUser != null && currentUser.userIsAuthor() ) { //判断已经登录，且是作者
            // Both preference keys pass through AppUtils.appendSuffix and default to true, so
            // alerts stay on until the setting is saved as false.
            String containsParam1 = AppUtils.appendSuffix("IS_AUTHOR_COMMENT_NOTIFICATION_BOOL");
            String containsParam2 = AppUtils.appendSuffix("IS_AUTHOR_REWARD_NOTIFICATION_BOOL");
            boolean isAuthorComment = PreferenceHelper.getBoolean(this, containsParam1, true);
            boolean isAuthorReward = PreferenceHelper.getBoolean(this, containsParam2, true);
            Logger.log("isAuthorComment:"+isAuthorComment+"|isAuthorReward:"+isAuthorReward);
            // The two checks are independent: with both enabled, comment alerts are requested and
            // posted before reward alerts, each in its own request.
            if (isAuthorComment){
                sendAlerts("Comment/commentAlert");
            }
            if (isAuthorReward){
                sendAlerts("BookReward/bookRewardAlert");
            }
        }
    }

    /**
     * A null Result shows nothing, and the content "no_author" is skipped rather than parsed as
     * JSON.
     */
    private void sendAlerts(String url) {
        Result mResult = fetchAlerts(url);
        if (null != mResult) {
            switch (mResult.content) {
                case "no_author":
                    break;
                default:
                    // The outer catch handles content that is not a JSON array. The inner one
                    // skips a single malformed entry, or one whose book_info Gson cannot map, and
                    // keeps the rest.
                    try {
                        JSONArray json = new JSONArray(mResult.content);
                        for (int i = 0; i < json.length(); i++) {
                            try {
                                JSONObject jsonObj = (JSONObject) json.get(i);
                                String people = jsonObj.getString("people");
                                // "0" skips the entry, "1" selects the single-person message, and
                                // any other value selects the plural message.
                                if (people.equals("0")) {
                                    continue;
                                }
                                String money;
                                if (jsonObj.has("money")) {//金额
                                    money = jsonObj.getString("money");
                                } else {
                                    money = "";
                                }
                                String nickName = jsonObj.getString("nick_name");
                                // With no nickname, the people value is shown in its place, e.g.
                                // "3" in a plural message.
                                if (TextUtils.isEmpty(nickName)) {
                                    nickName = people;
                                }
                                String bookstr = jsonObj.getString("book_info");//小说的信息
                                BookInfo bookInfo = new Gson().fromJson(bookstr, BookInfo.class);
                                Logger.log(String.format("%s|%s|%s|%s",people , money, nickName, bookInfo));
                                boolean isSomeone = people.equals("1");
                                // Whether money is present decides reward or comment text, not the
                                // endpoint; the url still picks the intent in postNotification.
                                if (jsonObj.has("money")) { //打赏
                                    showRewardNotification(url, isSomeone, nickName, money, bookInfo);
                                } else {//评论
                                    showCommentNotification(url, isSomeone, nickName, bookInfo);
                                }
                            } catch (JSONException | JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    private void showRewardNotification(String url, boolean isSomeone, String nickName, String money, BookInfo bookInfo) {
        String message = getString(isSomeone ?
                R.string.app_Setting_Notification_Reward_Single_Message :
                R.string.app_Setting_Notification_Reward_More_Message, nickName, bookInfo.bookName, money);
        postNotification(url, message, bookInfo);
    }

    private void showCommentNotification(String url, boolean isSomeone, String nickName, BookInfo bookInfo) {
        String message = getString(isSomeone ?
                R.string.app_Setting_Notification_Comment_Single_Message :
                R.string.app_Setting_Notification_Comment_More_Message, nickName, bookInfo.bookName);
        postNotification(url, message, bookInfo);
    }

    /**
     * url must exactly match one of the two endpoint strings, or no notification is posted.
     * Comment alerts also pass bookInfo_comment = 1 to BookDetailActivity.
     */
    private void postNotification(String url, String message, BookInfo bookInfo) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//目标Activity已在栈顶时复用该实例
        switch (url) {
            case "Comment/commentAlert":
                intent.setClass(this, BookDetailActivity.class);
                intent.putExtra("bookInfo", bookInfo);
                intent.putExtra("bookInfo_comment",1);
                // The different offsets on bookId give comment and reward notifications for the
                // same book different IDs.
                AppUtils.showNotification(this, message, bookInfo.bookId + 231, intent);
                break;
            case "BookReward/bookRewardAlert":
                intent.setClass(this, BookDetailActivity.class);
                intent.putExtra("bookInfo", bookInfo);
                AppUtils.showNotification(this, message, bookInfo.bookId + 171, intent);
                break;
            default:
                break;
        }
    }

    /**
     * Requests alerts since three minutes before now, sending the user's encryptId with the
     * default parameters. At 12:03:00, last_time is the millisecond value of 12:00:00.
     */
    private Result fetchAlerts(String url) {
        String encryptId = UserManager.getEncryptId();
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -3);
        String lastTime = "" + DateUtil.toMillis(now.getTime());
        Map<String, Object> params = ApiRequest.buildDefaultParams();
        params.put("last_time", lastTime);
        params.put("encryptId", encryptId);
        Logger.log("lastTime:" + lastTime + "|date:"+DateUtil.formatDate(DateUtil.toDate(Long.parseLong(lastTime))));
        return ApiRequest.requestSuccessResult(url, params);
    }
}
