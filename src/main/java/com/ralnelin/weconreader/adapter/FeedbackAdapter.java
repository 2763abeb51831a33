/*
 * Binds each Feedback into a chat-style row, choosing a left or right layout by item type, and
 * renders its HTML content as styled text. parseHtml turns the markup into spans and swaps every
 * link span for one made by createLinkSpan. That span's click opens the address in WebViewActivity
 * through its generated intent builder instead of the default browser intent. convert installs
 * LinkMovementMethod on the message view so those spans receive taps.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.WebViewActivityAutoBundle;
import com.ralnelin.weconreader.been.Feedback;
import com.ralnelin.weconreader.util.Logger;

import java.util.List;

/**
 * FeedbackAdapter
 */
public class FeedbackAdapter extends BaseMultiItemQuickAdapter<Feedback> {

    private Context context;

    public FeedbackAdapter(Context context, List<Feedback> data) {
        super(data);

        Logger.log("PropStoreRecycleAdapter");
        // Type 2 rows use the left layout and type 1 rows the right; the base adapter matches each
        // Feedback's item type against these registrations.
        addItemType(2, R.layout.item_feedback_left);
        addItemType(1, R.layout.item_feedback_right);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Feedback feedback) {
        holder.setText(R.id.tv_Message, parseHtml(feedback.content));
        TextView tvMessage = holder.getView(R.id.tv_Message);
        // Without LinkMovementMethod the TextView would not route touches to the URL spans, so
        // links would be drawn but would not respond.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Replaces the HTML links with spans that open the URL in the in-app web view
    private SpannableStringBuilder parseHtml(String htmlText) {
        SpannableStringBuilder feedbackBuilder = null;

        if(!TextUtils.isEmpty(htmlText)) {
            try {
                Spanned spanned = Html.fromHtml(htmlText);
                URLSpan[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);

                // The builder copies the text of spanned, so offsets read from spanned stay valid
                // for it; each original link span is removed and its replacement covers the same
                // start and end.
                feedbackBuilder = new SpannableStringBuilder(spanned);
                for (URLSpan urlSpan : urls) {
                    feedbackBuilder.removeSpan(urlSpan);
                    feedbackBuilder.setSpan(createLinkSpan(urlSpan.getURL()),
                            spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If parsing fails, the raw markup is shown as plain text.
                feedbackBuilder = new SpannableStringBuilder(htmlText);
            }
        }

        // Null or empty content yields an empty builder rather than null.
        if(feedbackBuilder == null) {
            feedbackBuilder = new SpannableStringBuilder("");
        }

        return feedbackBuilder;
    }

    private URLSpan createLinkSpan(String url) {
        // Overriding onClick replaces the default URLSpan behaviour; getURL() returns the url
        // passed to this constructor.
        return new URLSpan(url) {
            @Override
            public void onClick(View widget) {
                context.startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(getURL()).build(context));
            }
        };
    }

}
