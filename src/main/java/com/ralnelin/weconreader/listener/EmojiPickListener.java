/*
 * Inserts a tapped emoji into a comment EditText at the cursor, as a text tag covered by an image
 * span. CommentUtil turns the grid item string into an index and then a tag. The same string names
 * the drawable to show.
 */
package com.ralnelin.weconreader.listener;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.CommentUtil;
import com.ralnelin.weconreader.widget.VerticalCenterImageSpan;

/**
 * 点击表情 加入到评论框中
 */
public class EmojiPickListener implements AdapterView.OnItemClickListener {
    private Context context;
    private EditText editText;

    public EmojiPickListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from other AdapterViews are ignored, since the item is read through the
        // GridView's adapter.
        if (parent instanceof GridView) {
            String emojiStr = (String) ((GridView) parent).getAdapter().getItem(position);
            int index = CommentUtil.parseEmojiIndex(emojiStr);
            // -1 means the string is not a recognised emoji, and a resource id of 0 below means no
            // drawable has that name; in both cases nothing is inserted.
            if (index != -1) {
                String emojiTag = CommentUtil.toEmojiTag(index);

                int emojiResId = AppUtils.getStaticIntField(context, R.drawable.class, emojiStr);
                if (emojiResId != 0) {
                    VerticalCenterImageSpan verticalCenterImageSpan = new VerticalCenterImageSpan(context, emojiResId);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(emojiTag);
                    // The span covers the whole tag, so the field shows a picture while its text
                    // holds the tag.
                    spannableStringBuilder.setSpan(verticalCenterImageSpan, 0, emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.getText().insert(editText.getSelectionStart(), spannableStringBuilder);
                }
            }
        }
    }
}
