/*
 * Binds each Comment into an item_community_detail row for a community post. The row shows the
 * avatar with a VIP border, the reading level, content with emoji and GIFs and linked book titles,
 * an optional title, best and hot marks, the support count, up to five child replies, a summary
 * row when there are more than five replies, and a topic line. The avatar loader and options are
 * built once in initImageOptions and shared by all binds. The type field, chosen at construction,
 * decides the topic line. On recycled rows, each branch that changes a view's look has a sibling
 * that restores it.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.CommentUtil;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.TextViewFixTouchConsume;

import java.util.List;
import java.util.Locale;

public class CommunityDetailAdapter extends BaseQuickAdapter<Comment> {
    /**
     * Row modes read by convert: TYPE_TOPIC shows the post's topic name and TYPE_NORMAL hides it.
     */
    public static final int TYPE_TOPIC = 0x1112;
    public static final int TYPE_NORMAL = 0x1113;

    protected Context context;

    private ImageLoader imageLoader;
    private DisplayOptions avatarOptions;

    /**
     * Reply slots in display order; the loop in convert reads indexes 0 to 4, so at most five
     * replies appear.
     */
    private int[] commentTextViewIds = {R.id.tv_one_comment, R.id.tv_two_comment, R.id.tv_three_comment,
            R.id.tv_four_comment, R.id.tv_five_comment};

    /**
     * Used when the two-argument constructor leaves type unset.
     */
    private int type = TYPE_NORMAL;

    public CommunityDetailAdapter(Context context, List<Comment> data) {
        super(R.layout.item_community_detail, data);
        this.context = context;
        initImageOptions();
    }

    public CommunityDetailAdapter(Context context, List<Comment> data, int type) {
        super(R.layout.item_community_detail, data);
        this.context = context;
        this.type = type;
        initImageOptions();
    }

    /**
     * imageLoader预处理
     */
    private void initImageOptions() {
        // Called by both constructors. One decoded user icon serves as both the loading and the
        // failed image, and avatars are requested as a 30dp square.
        imageLoader = ImageLoader.getInstance(context);
        avatarOptions = new DisplayOptions();
        avatarOptions.setAnimation((Animation) null);
        avatarOptions.setAnimationType(1);
        avatarOptions.setLoadingBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.user_icon_normal));
        avatarOptions.setLoadFailBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.user_icon_normal));
        int avatarSize = DisplayUtils.dpToPx(context, 30.0F);
        avatarOptions.setBitmapWidth(avatarSize);
        avatarOptions.setBitmapHeight(avatarSize);
    }

    @Override protected void convert(BaseViewHolder helper, final Comment comment) {
        ImageView ivUser = helper.getView(R.id.iv_user);
        imageLoader.display(ivUser, comment.avatar, avatarOptions);

        // The raw vipLevel is converted to a level first, and that level picks the border badge.
        // Below, levelFormat is filled with commonLevel through String.format in the default
        // locale.
        int memberLevel = AppUtils.toVipLevel(comment.vipLevel);
        ImageView iv_MemberBorder = helper.getView(R.id.iv_MemberBorder);
        AppUtils.setVipBadge(memberLevel, iv_MemberBorder);

        //用户阅读等级
        helper.setText(R.id.tv_UserLevel, String.format(context.getString(R.string.levelFormat), comment.commonLevel));

        //用户名
        helper.setText(R.id.tv_username, comment.userName);

        //用户评论内容
        TextView tvCommentContent = helper.getView(R.id.tv_comment_content);
        // Reapplied each bind because the view may be recycled.
        tvCommentContent.setMaxLines(4);
        //初始化emoji表情
        SpannableString spannableStringEmoji = CommentUtil.buildEmojiSpannableWithGif(context, comment
                .content, tvCommentContent);
        // Here content always gets the link movement method and linked book titles; there is no
        // flag to turn them off.
        tvCommentContent.setMovementMethod(TextViewFixTouchConsume.ClickableLinkMovement.getInstance());
        tvCommentContent.setText(CommentUtil.linkBookTitles(spannableStringEmoji, context));

        //评论时间
        TextView tvCommentTime = helper.getView(R.id.tv_comment_time);
        CommentUtil.bindCommentSource(context, tvCommentTime, comment);

        //评论标题
        TextView tvCommentTitle = helper.getView(R.id.tv_comment_title);
        // A title that is null, empty or exactly one space hides the view; two spaces would still
        // show.
        if (!TextUtils.isEmpty(comment.commentTitle) && !comment.commentTitle.equals(" ")) {
            ViewUtils.visible(tvCommentTitle);
            tvCommentTitle.setMovementMethod(TextViewFixTouchConsume.ClickableLinkMovement.getInstance());
            tvCommentTitle.setText(CommentUtil.linkBookTitles(CommentUtil.buildEmojiSpannable(context, comment
                    .commentTitle), context));
        } else {
            ViewUtils.gone(tvCommentTitle);
        }

        //回复数量
        helper.setText(R.id.tv_reply_comment_count, comment.replyCount + "");


        //是否为精华
        helper.setVisible(R.id.iv_Best, comment.boutique == 1);
        //是否为热门
        helper.setVisible(R.id.iv_Hot, (comment.replyCount + comment.supportCount) > 20);

        //支持数
        final TextView tvUp = helper.getView(R.id.tv_CommentUP);
        // supportCount also drives the hot mark above. 15 replies and 6 supports sum to 21 and
        // show it; a sum of exactly 20 hides it.
        int supportCount = comment.supportCount;
        tvUp.setText(String.format(Locale.getDefault(), "%d", supportCount));

        //反对数
        if (comment.opposeCount - supportCount > 5) {
            // Reached when opposes exceed supports by more than 5, and it replaces the content set
            // above. 12 against 6 folds the text, 11 against 6 keeps it. The else branch undoes
            // the folded look for recycled rows.
            tvCommentContent.setText(R.string.commentDownTooMany);
            tvCommentContent.setGravity(Gravity.CENTER);
            tvCommentContent.setTextColor(ContextCompat.getColor(context, R.color._8f8f8f));
            tvCommentContent.setBackgroundColor(ContextCompat.getColor(context, R.color._f2f2f2));
        } else {
            tvCommentContent.setGravity(Gravity.START);
            tvCommentContent.setTextColor(ContextCompat.getColor(context, R.color._333333));
            tvCommentContent.setBackground(null);
        }

        //用户评论回复信息
        LinearLayout llCommentReplyPanel = helper.getView(R.id.ll_CommentReplyPanel);
        // commentChild must not be null; an empty list hides the reply panel.
        if (comment.commentChild.size() > 0) {
            ViewUtils.visible(llCommentReplyPanel);
            // Every slot is visited so slots past the last reply are hidden rather than keeping
            // old text.
            for (int j = 0; j < 5; j++) {
                TextView textView = helper.getView(commentTextViewIds[j]);
                if (j < comment.commentChild.size()) {
                    Comment child = comment.commentChild.get(j);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
                    // A reply to someone starts with 回复 and holds an ASCII or full-width colon.
                    // User Amy with 回复Bob:hi renders Amy回复Bob:hi, with Amy and Bob: colored. Any
                    // other content renders name:text with name: colored.
                    if (!child.content.isEmpty() && child.content.indexOf("回复") == 0 &&
                            (child.content.contains(":") || child.content.contains("："))) {
                        String[] split = splitReply(child.content);

                        builder.append(createColorSpan(colorPrimary, child.userName));
                        builder.append("回复");
                        builder.append(createColorSpan(colorPrimary, split[0]));
                        // A reply ending at its colon has no text part to append.
                        if (split.length > 1) {
                            builder.append(CommentUtil.buildEmojiSpannable(context, split[1]));
                        }
                    } else {
                        SpannableString contentSpannable;
                        contentSpannable = CommentUtil.buildEmojiSpannable(context, child
                                .content);
                        builder.append(createColorSpan(colorPrimary, child.userName + ":"));
                        builder.append(contentSpannable);
                    }
                    ViewUtils.visible(textView);
                    textView.setText(builder);
                } else {
                    ViewUtils.gone(textView);
                }
            }
        } else {
            ViewUtils.gone(llCommentReplyPanel);
        }

        //用户评论回复数
        LinearLayout llCommentReplyCount = helper.getView(R.id.ll_CommentReplyCount);
        // Shown only when replyCount is above five: 6 shows the summary through allCommentCount, 5
        // hides it.
        if (comment.replyCount > 5) {
            ViewUtils.visible(llCommentReplyCount);
            helper.setText(R.id.tv_CommentReplyCount, String.format(context.getString(R.string
                    .allCommentCount), comment.replyCount));
        } else {
            ViewUtils.gone(llCommentReplyCount);
        }

        //帖子状态
        ImageView ivState = helper.getView(R.id.ivState);
        TextView topicView = helper.getView(R.id.topicName);
        // Reset to the more icon on every bind.
        ivState.setImageResource(R.drawable.icon_community_more);
        // A type other than the two constants leaves the topic line as the recycled view had it.
        switch (type) {
            case TYPE_TOPIC:
                ViewUtils.visible(topicView);
                topicView.setText(String.format(context.getString(R.string.topic_name), comment.getTopicName()));
                break;
            case TYPE_NORMAL:
                ViewUtils.gone(topicView);
                break;
            default:
                break;
        }

        //点击事件
        helper.setOnClickListener(R.id.tv_CommentUP, new OnItemChildClickListener());
        // Each tap goes to the base adapter's item-child click handling with the view's id.
        helper.setOnClickListener(R.id.rl_rootView, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_comment_time, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_user, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_more, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.topicName, new OnItemChildClickListener());
    }

    /**
     * 提取回复的人名
     */
    private String[] splitReply(String reply) {
        // Removes the two-character 回复 prefix. If the first colon of either kind is the last
        // character, the result is one element, the target with its colon. Otherwise it splits
        // once, preferring the ASCII colon, so 回复Bob：a:b gives [Bob：a:, b]. The first element
        // always ends in an ASCII colon.
        String[] split;

        String name = reply.substring(2, reply.length());
        if (name.length() - 1 == name.indexOf(":") || name.length() - 1 == name.indexOf("：")) {
            split = new String[]{name};
        } else {
            split = new String[2];
            String[] split1;
            if (name.contains(":")) {
                split1 = name.split(":", 2);
            } else {
                split1 = name.split("：", 2);
            }
            split[0] = split1[0] + ":";
            split[1] = split1[1];
        }

        return split;
    }

    /**
     * 创建整段着色的字符串
     *
     * @param color 颜色
     * @param text   字符
     * @return 着色结果
     */
    private SpannableString createColorSpan(int color, String text) {
        // The exclusive flags stop the color from covering text appended right after it in the
        // builder; text must not be null.
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
