/*
 * Supports the comment screens: formatting a comment's time and source line, applying vote replies
 * to a comment list, turning "[em_N]" tags into drawable spans or HTML image tags, building paged
 * emoji pickers, and wiring and validating the publish input. For votes, onCommentVoteClick marks
 * the comment and starts a CommentHandleTask with the caller's handler. handleVoteForRecycler and
 * handleVoteForAdapter consume messages with what 1003 that carry a Result and a position, then
 * update counts and refresh the view. The emoji helpers share one tag pattern and the
 * index-to-resource-name mapping, so tags, drawable names and the parser must agree.
 */
package com.ralnelin.weconreader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BaseActivity;
import com.ralnelin.weconreader.activity.SearchResultActivityAutoBundle;
import com.ralnelin.weconreader.adapter.CommentFaceGridAdapter;
import com.ralnelin.weconreader.adapter.ViewListPagerAdapter;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.listener.EmojiPickListener;
import com.ralnelin.weconreader.logic.CommentHandleTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.constant.VoteAction;
import com.ralnelin.weconreader.widget.VerticalCenterImageSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentUtil {

    /**
     * Reply codes compared against Result.content in the vote handlers. The ZAN codes raise
     * supportCount and the CAI codes raise opposeCount. The REPEAT codes change no counts and only
     * show a toast.
     */
    public static final String SUCCESS_ZAN = "successZan";
    public static final String SUCCESS_CAI = "successCai";
    public static final String REPEAT_ZAN = "repeatZan";
    public static final String REPEAT_CAI = "repeatCai";
    public static final String CHANGE_ZAN = "changeZan";
    public static final String CHANGE_CAI = "changeCai";

    /**
     * Shows the friendly time plus the source label as text and keeps the raw commentTime in the
     * tag, which the time view's click handler swaps with the text.
     */
    public static void bindCommentSource(Context context, TextView textView, Comment c) {
        String fromText = getCommentSourceText(context, c.channel);
        String commentTime = DateUtil.formatFriendlyTime(c.commentTime);
        textView.setText(commentTime + fromText);
        textView.setTag(c.commentTime);
    }

    /**
     * Channels 1 and 3 both map to the mobile label and 2 maps to WAP; any other value, including
     * 0 or a negative, keeps the PC default.
     */
    private static String getCommentSourceText(Context context, int channel) {
        String text = context.getString(R.string.commentFromPC);
        switch (channel) {
            case 1:
                text = context.getString(R.string.commentFromMobile);
                break;
            case 2:
                text = context.getString(R.string.commentFromWAP);
                break;
            case 3:
                text = context.getString(R.string.commentFromMobile);
                break;
        }
        return text;
    }

    /**
     * Ignores the message unless the context is a BaseActivity and what is 1003. A null Result
     * means the request failed, and only a toast is shown. Otherwise the comment at the bundled
     * position is updated according to the reply code, and only that row is redrawn; the REPEAT
     * codes skip the redraw. The position must be valid in commentList, because get is called
     * before the code is examined.
     */
    public static void handleVoteForRecycler(Context context, Message msg, List<Comment> commentList, RecyclerView.Adapter adapter) {
        if (context instanceof BaseActivity && msg.what == 1003) {
            BaseActivity baseActivity = (BaseActivity) context;
            Result result = (Result) msg.getData().getSerializable("KEY_MESSAGE_BUNDLE_RESULT");
            int position = msg.getData().getInt("KEY_MESSAGE_BUNDLE_POSITION");
            if(result != null) {
                String resultCode = result.content;
                Comment comment = commentList.get(position);
                switch (resultCode) {
                    case REPEAT_ZAN:
                        baseActivity.showToast(context.getString(R.string.commentRepeatUP));
                        break;
                    case REPEAT_CAI:
                        baseActivity.showToast(context.getString(R.string.commentRepeatDown));
                        break;
                    case SUCCESS_ZAN:
                        comment.supportCount++;
                        comment.setSupport(true);
                        break;
                    case SUCCESS_CAI:
                        comment.opposeCount++;
                        comment.setOppose(true);
                        break;
                    // Switching sides moves one vote, so support 5 / oppose 3 becomes 6 / 2. Both
                    // flags flip, so only one side stays marked.
                    case CHANGE_ZAN:
                        comment.supportCount++;
                        comment.opposeCount--;
                        comment.setSupport(true);
                        comment.setOppose(false);
                        break;
                    case CHANGE_CAI:
                        comment.opposeCount++;
                        comment.supportCount--;
                        comment.setOppose(true);
                        comment.setSupport(false);
                        break;
                }
                // Any code other than the two REPEAT codes, including an unrecognized one, writes
                // the comment back and notifies the adapter.
                if (!resultCode.equals(REPEAT_ZAN) && !resultCode.equals(REPEAT_CAI)) {
                    commentList.set(position, comment);
                    adapter.notifyItemChanged(position);
                }
            }else{
                baseActivity.showToast(context.getString(R.string.network_request_failed));
            }
        }
    }

    /**
     * Same handling as handleVoteForRecycler, but a plain BaseAdapter has no per-row notify, so
     * the whole list is refreshed with notifyDataSetChanged.
     */
    public static void handleVoteForAdapter(Context context, Message msg, List<Comment> commentList, BaseAdapter adapter) {
        if (context instanceof BaseActivity && msg.what == 1003) {
            BaseActivity baseActivity = (BaseActivity) context;
            Result result = (Result) msg.getData().getSerializable("KEY_MESSAGE_BUNDLE_RESULT");
            int position = msg.getData().getInt("KEY_MESSAGE_BUNDLE_POSITION");
            if(result != null) {
                String resultCode = result.content;
                Comment comment = commentList.get(position);
                switch (resultCode) {
                    case REPEAT_ZAN:
                        baseActivity.showToast(context.getString(R.string.commentRepeatUP));
                        break;
                    case REPEAT_CAI:
                        baseActivity.showToast(context.getString(R.string.commentRepeatDown));
                        break;
                    case SUCCESS_ZAN:
                        comment.supportCount++;
                        comment.setSupport(true);
                        break;
                    case SUCCESS_CAI:
                        comment.opposeCount++;
                        comment.setOppose(true);
                        break;
                    case CHANGE_ZAN:
                        comment.supportCount++;
                        comment.opposeCount--;
                        comment.setSupport(true);
                        comment.setOppose(false);
                        break;
                    case CHANGE_CAI:
                        comment.opposeCount++;
                        comment.supportCount--;
                        comment.setOppose(true);
                        comment.setSupport(false);
                        break;
                }
                if (!resultCode.equals(REPEAT_ZAN) && !resultCode.equals(REPEAT_CAI)) {
                    commentList.set(position, comment);
                    adapter.notifyDataSetChanged();
                }
            }else{
                baseActivity.showToast(context.getString(R.string.network_request_failed));
            }
        }
    }

    /**
     * 添加评论点赞的点击事件
     *
     * @param context
     * @param v                  被点击的控件
     */
    public static void onCommentVoteClick(Context context, Handler handler,
                                          com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, Comment comment, int position) {
        // The time view needs no login and just toggles between time and source. For every other
        // id, a logged-out user gets the login prompt. When the user is logged in, only
        // tv_CommentUP has an action, and any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_comment_time:
                //交换评论发布时间和评论来源的Tag和Text
                ViewUtils.textTagSwapByTv(v);
                break;
            default:
                if(UserManager.isLoggedIn(context)) {
                    switch (v.getId()) {
                        case R.id.tv_CommentUP:
                            // The support flag is set and the row is redrawn before the request
                            // runs, so the view shows the vote at once. supportCount changes only
                            // when a handleVote method applies the reply.
                            comment.setSupport(true);
                            adapter.notifyItemChanged(position);
                            new CommentHandleTask(handler, comment, VoteAction.UP, position).execute(new String[0]);
                            break;
                    }
                }else{
                    AppUtils.promptLogin(context);
                }
        }

    }


    /**
     * 将输入的文本翻译成带有图标的表情文本
     *
     * @param context
     * @param text
     * @return 翻译后的文本
     */
    public static SpannableString buildEmojiSpannable(Context context, String text) {
        // Scans for tags made of "[em_", one to three digits and "]". Each tag maps to a drawable
        // named by toEmojiResourceName, e.g. "[em_12]" to "_em_12", which is looked up
        // reflectively in R.drawable. A result of 0 means no such drawable, and the tag then stays
        // as plain characters. Each span covers exactly the tag's characters, so the underlying
        // string is unchanged.
        SpannableString spannableString = new SpannableString(text);
        Pattern emojiPattern = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String tag = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            try {
                int index = parseEmojiIndex(tag);
                String resName = toEmojiResourceName(index);
                int resId = AppUtils.getStaticIntField(context, R.drawable.class, resName);
                if (resId != 0) {
                    spannableString.setSpan(new VerticalCenterImageSpan(context, resId), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * 将输入的文本翻译成带有图标的表情文本
     *
     * @param context
     * @param text
     * @return 翻译后的文本
     */
    public static SpannableString buildEmojiSpannableWithGif(Context context, String text, final TextView textView) {
        // Same tag lookup as buildEmojiSpannable, but GIF drawables become animated spans. The
        // textView is captured so that each frame change can trigger a redraw.
        SpannableString spannableString = new SpannableString(text);
        Pattern emojiPattern = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String tag = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            try {
                int index = parseEmojiIndex(tag);
                String resName = toEmojiResourceName(index);
                int resId = AppUtils.getStaticIntField(context, R.drawable.class, resName);
                if (resId != 0) {
                    BitmapFactory.Options opt2 = new BitmapFactory.Options();
                    //只解码图片尺寸和类型，不加载像素
                    opt2.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(context.getResources(), resId, opt2);
                    String mime = opt2.outMimeType;
                    // Only GIF resources are reopened as a raw stream and animated; every other
                    // type gets the same static span as buildEmojiSpannable.
                    if (mime.equals("image/gif")) {
                        GifImageSpan gifSpan =
                                new GifImageSpan(
                                        new GifAnimationDrawable(context.getResources().openRawResource(resId),
                                                new GifAnimationDrawable.FrameListener() {
                                            @Override
                                            public void onFrameChanged() {
                                                // Invalidates the hosting TextView on each frame so
                                                // the animated span is redrawn; postInvalidate can
                                                // be called from any thread.
                                                textView.postInvalidate();
                                            }
                                        },context));
                        spannableString.setSpan(new WeakReference<GifImageSpan>(gifSpan).get(), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new VerticalCenterImageSpan(context, resId), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * 根据表情图片的索引号生成标签
     *
     * @param index
     * @return
     */
    public static String toEmojiTag(int index) {
        // Text form for an index, e.g. 7 gives "[em_7]"; parseEmojiIndex reverses it, and
        // toEmojiResourceName gives the drawable name for the same index.
        return "[em_" + index + "]";
    }

    /**
     * Resource names start with an underscore, e.g. 7 gives "_em_7". buildEmojiSpannable and
     * emojiToHtml depend on this exact form.
     */
    public static String toEmojiResourceName(int index) {
        return "_em_" + index;
    }

    /**
     * Accepts either the drawable-name form or the tag form by stripping both prefixes and the
     * closing bracket, so "_em_7" and "[em_7]" both yield 7. If what remains is not an integer, it
     * prints the stack trace and returns -1.
     */
    public static int parseEmojiIndex(String emojiTag) {
        emojiTag = emojiTag.replace("_em_", "").replace("[em_", "").replace("]", "");
        int index = -1;
        try {
            index = Integer.parseInt(emojiTag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Integer ceiling division for non-negative a and positive b. For example, 75 faces at 18 per
     * page is 4 remainder 3, so 5 pages. A b of 0 throws ArithmeticException.
     */
    public static int divideRoundUp(int a, int b) {
        int result = a / b;
        if (a % b != 0) {
            result++;
        }
        return result;
    }

    /**
     * Makes a 7dp square dot with 2dp margins on every side, converted to pixels for the screen
     * density, e.g. 21px and 6px at density 3.0. Its selector background follows the selected
     * state that updateDotSelection sets.
     */
    public static TextView createPageDot(Context context) {
        TextView dot = new TextView(context);
        int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        int dotMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
        lp.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
        dot.setLayoutParams(lp);
        dot.setBackgroundResource(R.drawable.selector_face_dot);
        return dot;
    }

    /**
     * Fills one pager with pages of 18 faces starting at index offset 0 and adds one dot per page.
     * Each page's grid inserts the picked face into editText. Dots are appended to whatever
     * ll_FacePanelDotList already holds.
     */
    public static void setupFacePager(Context context, final EditText editText,
                                      ViewPager vp_FacePanel, LinearLayout ll_FacePanelDotList) {
        int pageSize = 18;
        int faceCount = 75;
        // 75 faces at 18 per page gives 5 pages, and the last page holds 3 faces.
        int pageCount = divideRoundUp(faceCount, pageSize);
        List<View> viewPagerItems = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final List<View> dots = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            View fragment = layoutInflater.inflate(R.layout.item_face_view_pager, null);
            GridView gv_Faces = (GridView) fragment.findViewById(R.id.gv_Faces);
            gv_Faces.setOnItemClickListener(new EmojiPickListener(context, editText));
            gv_Faces.setAdapter(new CommentFaceGridAdapter(context, i, pageSize, faceCount, 0));
            viewPagerItems.add(fragment);
            TextView dot = createPageDot(context);
            ll_FacePanelDotList.addView(dot);
            dots.add(dot);
        }
        // The page listener keeps exactly one dot selected. setOnPageChangeListener replaces any
        // listener set earlier on this pager.
        vp_FacePanel.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDotSelection(dots, position);
            }
        });

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewPagerItems);
        vp_FacePanel.setAdapter(adapter);
        // The first dot is selected directly rather than through the page listener.
        if (adapter.getCount() > 0) {
            updateDotSelection(dots, 0);
            vp_FacePanel.setCurrentItem(0);
        }

    }


    /**
     * Marks only the dot at position as selected and clears all the others; a position outside the
     * list clears them all.
     */
    private static void updateDotSelection(List<View> dots, int position) {
        for (int j = 0; j < dots.size(); j++) {
            View view = dots.get(j);
            view.setSelected(j == position);
        }
    }

    /**
     * Wires the comment screen's bottom bar. The switch icon toggles the rl_images panel through
     * InputPanelBuilder, with lv_Comments as the content view. Touches on the list close the
     * keyboard and the face panel. The publish button's pressed state follows whether the box has
     * text. Views are found by id, so the activity layout must contain all of them.
     */
    public static void setupCommentInput(final Activity activity, ListView lv_Comments) {

        final ImageView iv_InputSwitch = (ImageView) ViewUtils.findView(activity, R.id.iv_InputSwitch);
        final EditText ed_PublishContent = getPublishEditText(activity);
        final RelativeLayout rl_send_images = (RelativeLayout) ViewUtils.findView(activity, R.id.rl_images);
        final LinearLayout ll_Publish = (LinearLayout) ViewUtils.findView(activity, R.id.ll_Publish);

        Map<View, View> quickSwitchMap = new HashMap<>();
        quickSwitchMap.put(iv_InputSwitch, rl_send_images);
        InputPanelBuilder.create(activity).setContentView(lv_Comments).setEditText(ed_PublishContent).setEmotionViews(quickSwitchMap).setupInputMode();
        lv_Comments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFacePanel(activity);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });
        ed_PublishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pressed state is a visual cue for non-empty input; deleting the last
                // character sets it back to false.
                if (s.length() > 0) {
                    ll_Publish.setPressed(true);
                } else {
                    ll_Publish.setPressed(false);
                }
            }
        });
    }

    /**
     * Same input wiring as setupCommentInput, but without a list to bind; isShowEmoji is not
     * used by the input panel.
     */
    public static void setupPublishInput(final Activity activity, boolean isShowEmoji, final EditText ed_PublishContent) {
        final ImageView iv_InputSwitch = (ImageView) ViewUtils.findView(activity, R.id.iv_InputSwitch);
        final LinearLayout ll_Publish = (LinearLayout) ViewUtils.findView(activity, R.id.ll_Publish);
        RelativeLayout rl_send_images = (RelativeLayout) ViewUtils.findView(activity, R.id.rl_images);

        Map<View, View> quickSwitchMap = new HashMap<>();
        quickSwitchMap.put(iv_InputSwitch, rl_send_images);
        InputPanelBuilder.create(activity).setEditText(ed_PublishContent).setEmotionViews(quickSwitchMap).setupInputMode();
        ed_PublishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pressed-state cue as setupCommentInput, but driven by the caller's EditText
                // rather than one found by id.
                if (s.length() > 0) {
                    ll_Publish.setPressed(true);
                } else {
                    ll_Publish.setPressed(false);
                }
            }
        });
    }

    /**
     * checkCommentValid and setupCommentInput both use this lookup, so they read the same box.
     */
    public static EditText getPublishEditText(Activity activity) {
        return (EditText) ViewUtils.findView(activity, R.id.ed_PublishContent);
    }

    /**
     * 检查评论时间和内容是否符合要求
     *
     * @param activity
     * @param lastCommentTime 上一条评论时间
     * @param minWords        规定最小字数
     * @return
     */
    public static boolean checkCommentValid(BaseActivity activity, long lastCommentTime, int minWords) {
        // A post within 10000 ms of the previous one is refused, boundary included: exactly 10000
        // ms later is still blocked, while 10001 ms passes. A lastCommentTime of 0 always passes
        // this check. Length is counted in chars with emoji tags included, so "[em_5]" on its own
        // counts as 6.
        long interval = System.currentTimeMillis() - lastCommentTime;
        //评论时间间隔10s内不允许评论
        if (interval <= 10 * 1000) {
            Toast.makeText(activity, R.string.comment_time, Toast.LENGTH_SHORT).show();
            return false;
        }
        //获取评论的文字
        String pushEdTopic = getPublishEditText(activity).getText().toString();
        if (StringUtils.isEmpty(pushEdTopic) || pushEdTopic.length() < minWords) {
            Toast.makeText(activity, activity.getString(R.string.comment_content_tip, minWords), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 检查帖子时间和内容是否符合要求
     *
     * @param activity
     * @param lastCommentTime 上一条评论时间
     * @param minWords        规定最小字数
     * @return
     */
    public static boolean checkTopicValid(BaseActivity activity, long lastCommentTime, int minWords, String content) {
        // Refuses a post within 10 s of lastCommentTime, then rejects content made only of emoji
        // tags, then requires minWords characters outside tags. For example, "[em_1][em_2]" has 12
        // chars, all in tags, and gets the face-only hint. "hi[em_3]" counts 8 - 6 = 2 characters.
        long interval = System.currentTimeMillis() - lastCommentTime;
        //评论时间间隔10s内不允许评论
        if (interval <= 10 * 1000) {
            Toast.makeText(activity, R.string.comment_time, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The non-empty test keeps an empty string, whose lengths are both 0, out of the face-only
        // branch so it reaches the length message instead.
        if (countEmojiLength(content) == content.length() && !StringUtils.isEmpty(content)) {
            Toast.makeText(activity, activity.getString(R.string.topic_content_face_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        //获取评论的文字
        if (StringUtils.isEmpty(content) || content.length() - countEmojiLength(content) < minWords) {
            Toast.makeText(activity, activity.getString(R.string.comment_content_tip, minWords), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sums the lengths of all tag matches, e.g. "a[em_12]b[em_3]" gives 7 + 6 = 13.
     */
    public static int countEmojiLength(String text) {
        Pattern emojiPattern = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = emojiPattern.matcher(text);
        int length = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            length += (end - start);
        }
        return length;
    }

    /**
     * Returns true as soon as one tag is found. No drawable lookup is done, so tags with no
     * matching image still count.
     */
    public static boolean containsEmoji(String text) {
        Pattern emojiPattern = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = emojiPattern.matcher(text);
        return matcher.find();
    }

    /**
     * Always hides the keyboard. The switch's selected state marks the face panel as open, so
     * rl_images is collapsed and the switch deselected only when it was selected.
     */
    public static void hideFacePanel(Activity baseActivity) {
        ImageView iv_FaceSwitch = (ImageView) ViewUtils.findView(baseActivity, R.id.iv_InputSwitch);
        RelativeLayout rl_FacePanelContainer = (RelativeLayout) ViewUtils.findView(baseActivity, R.id.rl_images);
        //隐藏软键盘，隐藏表情面板
        ViewUtils.hideSoftInput(baseActivity);
        if (iv_FaceSwitch.isSelected()) {
            iv_FaceSwitch.setSelected(false);
            ViewUtils.gone(rl_FacePanelContainer);
        }
    }

    /**
     * Wraps each title in 《》 with a clickable span that opens search for the text between the
     * brackets. The pattern is non-greedy, so "《A》和《B》" gives two links rather than one covering
     * both. The builder copies the spans already in text, so new spans are added alongside them.
     */
    public static SpannableStringBuilder linkBookTitles(final SpannableString text, final Context context) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        Pattern p = Pattern.compile("《.*?》");
        Matcher matcher = p.matcher(text);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            final ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Drops the two bracket characters, so "《》" yields an empty keyword.
                    String keyword = text.toString().substring(start + 1, end - 1);
                    Intent i = SearchResultActivityAutoBundle.createIntentBuilder(keyword).build(context);
                    context.startActivity(i);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the color is set and super is not called, so the link shows the
                    // book-name color without the default link color and underline.
                    ds.setColor(ContextCompat.getColor(context, R.color.bookname_mark));
                }
            };
            ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public static String emojiToHtml(String html) {
        Pattern emojiPattern = Pattern.compile("\\[em_\\d{1,3}\\]");
        Matcher matcher = emojiPattern.matcher(html);
        while (matcher.find()) {
            String newTag = "<img width='27' height='27' src=" + "file:///android_res/drawable/" + toEmojiResourceName(parseEmojiIndex(matcher.group())) + "/>";
            html = html.replace(matcher.group(), newTag);
        }
        return html;
    }

    /**
     * 构建分组的表情面板，每组一个子面板
     */
    public static void setupFacePanels(final Context context, final ViewPager vp_FacePanel, final View[] ll_InnerDotList, final EditText editText) {
        // Builds one inner pager per group, each with its own dots, and places all the groups in
        // vp_FacePanel. ll_InnerDotList holds one button per group and is kept in step with the
        // outer page on both swipe and click. It needs at least four views, because the page index
        // and the tag are used directly as array indexes.
        int[] face_counts = new int[]{75, 18, 18, 18};
        //每组图标的起始位移。75个默认图标之后的每组有18个
        int[] face_offset = new int[]{0, 200, 300, 400};
        int pageSize = 18;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        List<View> panels = new ArrayList<>();

        //设置子面板关联
        for (int i = 0; i < face_counts.length; i++) {
            // The default group of 75 at 18 per page gives 5 pages; each 18-face group fills
            // exactly 1 page.
            int pageCount = divideRoundUp(face_counts[i], pageSize);
            List<View> viewPagerItems = new ArrayList<>();
            final List<View> dots = new ArrayList<>();

            //生成子面板
            View panel;
            panel = layoutInflater.inflate(R.layout.include_face_panel, null);
            ViewPager vp_InnerIndicator = (ViewPager) panel.findViewById(R.id.vp_FacePanel);
            LinearLayout ll_FacePanelDotList = (LinearLayout) panel.findViewById(R.id.ll_FacePanelDotList);

            for (int j = 0; j < pageCount; j++) {
                View fragment = layoutInflater.inflate(R.layout.item_face_view_pager, null);
                GridView gv_Faces = (GridView) fragment.findViewById(R.id.gv_Faces);
                gv_Faces.setOnItemClickListener(new EmojiPickListener(context, editText));
                // j is the page within the group, and face_offset[i] is the group's starting
                // index, so the second group's faces start at 200.
                gv_Faces.setAdapter(new CommentFaceGridAdapter(context, j, pageSize, face_counts[i], face_offset[i]));
                viewPagerItems.add(fragment);
                TextView dot = createPageDot(context);
                ll_FacePanelDotList.addView(dot);
                dots.add(dot);
            }
            ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(viewPagerItems);
            vp_InnerIndicator.setAdapter(pagerAdapter);

            // Each inner pager gets its own listener and dot list, captured per loop pass, so each
            // group keeps its own dot state.
            vp_InnerIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateDotSelection(dots, position);
                }
            });
            if (pagerAdapter.getCount() > 0) {
                updateDotSelection(dots, 0);
                vp_InnerIndicator.setCurrentItem(0);
            }

            panels.add(panel);

        }

        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(panels);
        vp_FacePanel.setAdapter(pagerAdapter);

        //切换分组页面时更新分组按钮背景
        vp_FacePanel.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets every group button to the unselected color, then highlights the one at
                // the new page index.
                for (View view :
                        ll_InnerDotList) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font4));
                }
                ll_InnerDotList[position].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font3));
            }
        });

        // Group indexes are stored as tags here, and the click listeners below read them back to
        // pick the page.
        if (pagerAdapter.getCount() > 0) {
            vp_FacePanel.setCurrentItem(0);
            for (int i = 0; i < ll_InnerDotList.length; i++) {
                ll_InnerDotList[i].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font4));
                ll_InnerDotList[i].setTag(i);
            }
            ll_InnerDotList[0].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font3));
        }

        //为分组按钮设置点击监听
        for (final View v :
                ll_InnerDotList) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View view :
                            ll_InnerDotList) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font4));
                    }
                    // When the page actually changes, setCurrentItem also fires onPageSelected,
                    // which repeats the same coloring.
                    ll_InnerDotList[(int) v.getTag()].setBackgroundColor(context.getResources().getColor(R.color.common_secondary_font3));
                    vp_FacePanel.setCurrentItem((int) v.getTag());
                }
            });
        }
    }

}
