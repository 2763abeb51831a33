/*
 * Binds each Comment into an item_comment_detail row: avatar, name, emoji content, source line,
 * title, reply count, top and boutique marks, a label icon, the support count with its selected
 * state, and up to five child replies. The avatar loader and its options are built once per
 * adapter in initImageOptions and reused by every bind. linkClickable, fixed at construction,
 * decides whether book titles in the content become links. Rows are recycled, so when one branch
 * changes a view's look, the other branch restores it.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.ralnelin.weconreader.util.CommentUtil;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.TextViewFixTouchConsume;

import java.util.List;
import java.util.Locale;

public class CommentDetailAdapter extends BaseQuickAdapter<Comment> {
    protected Context context;

    private ImageLoader imageLoader;
    private DisplayOptions avatarOptions;

    /**
     * Reply slots in display order. convert indexes positions 0 to 4, so this array needs at least
     * five ids, and at most five replies are shown.
     */
    private int[] commentTextViewIds = {R.id.tv_one_comment, R.id.tv_two_comment, R.id.tv_three_comment,
            R.id.tv_four_comment, R.id.tv_five_comment};
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    private boolean linkClickable;

    public CommentDetailAdapter(Context context, List<Comment> data) {
        super(R.layout.item_comment_detail, data);
        this.context = context;
        initImageOptions();
    }

    public CommentDetailAdapter(Context context, List<Comment> data, boolean linkClickable) {
        super(R.layout.item_comment_detail, data);
        this.context = context;
        this.linkClickable = linkClickable;
        initImageOptions();
    }

    /**
     * imageLoader预处理
     */
    private void initImageOptions() {
        // Both constructors call this. The user icon is decoded once and serves as both the
        // loading and the failed image, and avatars are requested as a 30dp square.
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

    @Override protected void convert(BaseViewHolder helper, final Comment item) {
        //用户头像
        ImageView ivUser = helper.getView(R.id.iv_user);
        imageLoader.display(ivUser, item.avatar, avatarOptions);
        //用户名
        helper.setText(R.id.tv_username, item.userName);

        //用户评论内容
        TextView tvCommentContent = helper.getView(R.id.tv_comment_content);
        // Set on every bind because the view may come from a recycled row.
        tvCommentContent.setMaxLines(4);
        //初始化emoji表情
        SpannableString spannableStringEmoji = CommentUtil.buildEmojiSpannable(context, item.content);
        // The flag never changes for an adapter, so all rows of one adapter take the same branch.
        if (linkClickable) {
            tvCommentContent.setMovementMethod(TextViewFixTouchConsume.ClickableLinkMovement.getInstance());
            tvCommentContent.setText(CommentUtil.linkBookTitles(spannableStringEmoji, context));
        } else {
            tvCommentContent.setText(spannableStringEmoji);
        }

        //评论时间
        TextView tvCommentTime = helper.getView(R.id.tv_comment_time);
        CommentUtil.bindCommentSource(context, tvCommentTime, item);
        //评论标题
        helper.setText(R.id.tv_comment_title, item.commentTitle);

        //回复数量
        helper.setText(R.id.tv_reply_comment_count, item.replyCount + "");

        //是否顶置或者是否为精华
        helper.setVisible(R.id.iv_ding_coment, item.setTop == 1);
        // Only the value 1 shows a mark; any other value hides it.
        helper.setVisible(R.id.iv_best_comment, item.boutique == 1);

        //标签
        ImageView ivLabel = helper.getView(R.id.iv_Label);
        // A switch on a String throws NullPointerException for null, so label must not be null.
        // Only the two labels below get an icon; the other cases clear the view so a recycled row
        // loses its old icon.
        switch (item.label) {
            case "评论":
                ivLabel.setImageDrawable(null);
                break;
            case "点评":
                ivLabel.setImageResource(R.drawable.comment_label_reviews);
                break;
            case "打赏":
                ivLabel.setImageResource(R.drawable.comment_label_reward);
                break;
            default:
                ivLabel.setImageDrawable(null);
        }

        //支持数
        final TextView tvUp = helper.getView(R.id.tv_CommentUP);
        int supportCount = item.supportCount;
        tvUp.setText(String.format(Locale.getDefault(), "%d", supportCount));

        //反对数
        if (item.opposeCount - supportCount > 5) {
            // Reached when opposes exceed supports by more than 5, and it replaces the content set
            // above. With 12 opposes and 6 supports the difference is 6 and the text is folded;
            // with 11 and 6 the difference is 5 and the text stays. The else branch restores
            // gravity, color and background for recycled rows.
            tvCommentContent.setText(R.string.commentDownTooMany);
            tvCommentContent.setGravity(Gravity.CENTER);
            tvCommentContent.setTextColor(ContextCompat.getColor(context, R.color._8f8f8f));
            tvCommentContent.setBackgroundColor(ContextCompat.getColor(context, R.color._f2f2f2));
        } else {
            tvCommentContent.setGravity(Gravity.START);
            tvCommentContent.setTextColor(ContextCompat.getColor(context, R.color._333333));
            tvCommentContent.setBackground(null);
        }

        //支持状态
        if (item.isSupport()) {
            // The selected icon and red text mark a comment the current user has supported.
            tvUp.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                    R.drawable.comment_up_select), null, null, null);
            tvUp.setTextColor(ContextCompat.getColor(context, R.color._ff5f5f));
        } else {
            tvUp.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.comment_up),
                    null, null, null);
            tvUp.setTextColor(ContextCompat.getColor(context, R.color._8d8d8d));
        }

        //用户评论回复信息
        LinearLayout llCommentReplyPanel = helper.getView(R.id.ll_CommentReplyPanel);
        // commentChild must not be null; an empty list hides the whole reply panel.
        if (item.commentChild.size() > 0) {
            ViewUtils.visible(llCommentReplyPanel);
            // All five slots are visited so that slots past the last reply are hidden instead of
            // keeping text from an earlier bind.
            for (int j = 0; j < 5; j++) {
                TextView textView = helper.getView(commentTextViewIds[j]);
                if (j < item.commentChild.size()) {
                    Comment comment = item.commentChild.get(j);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
                    // Treated as a reply to someone when the content starts with 回复 and holds an
                    // ASCII or full-width colon. For userName Amy and content 回复Bob:hi the slot
                    // reads Amy回复Bob:hi, with Amy and Bob: in the primary color. Other content
                    // reads name:text, with name: colored.
                    if (!comment.content.isEmpty() && comment.content.indexOf("回复") == 0 &&
                            (comment.content.contains(":") || comment.content.contains("："))) {
                        String[] split = splitReply(comment.content);

                        builder.append(createColorSpan(colorPrimary, comment.userName));
                        builder.append("回复");
                        builder.append(createColorSpan(colorPrimary, split[0]));
                        // A reply that ends at its colon has no text part, so only the target is
                        // appended.
                        if (split.length > 1) {
                            builder.append(CommentUtil.buildEmojiSpannable(context, split[1]));
                        }
                    } else {
                        SpannableString contentSpannable;
                        contentSpannable = CommentUtil.buildEmojiSpannable(context, comment
                                .content);
                        builder.append(createColorSpan(colorPrimary, comment.userName + ":"));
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

        //点击事件
        helper.setOnClickListener(R.id.tv_CommentUP, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.rl_rootView, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_reply_comment_count, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_comment_time, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_user, new OnItemChildClickListener());
    }

    /**
     * 提取回复的人名
     */
    private String[] splitReply(String reply) {
        // Drops the first two characters, the 回复 prefix the caller checked. It returns one
        // element, the target with its colon, when the first colon of either kind is the last
        // character. Otherwise it returns two: the target plus an ASCII colon, and the rest. The
        // ASCII colon wins when both kinds occur. The limit of 2 keeps later colons in the text,
        // so 回复Bob:a:b gives [Bob:, a:b].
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
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text appended after this
        // string in the builder. text must not be null because its length is read.
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
