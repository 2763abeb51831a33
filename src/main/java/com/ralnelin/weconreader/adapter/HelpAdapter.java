/*
 * Binds Help entries to rows with a title and a "new" marker icon. The marker is hidden unless the
 * entry's isMessage is exactly "1". For such entries its visibility follows the boolean stored in
 * preferences under the key that AppUtils.appendSuffix builds from USER_FEEDBACK_UNREAD_BOOL_.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Help;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.List;

/**
 * HelpAdapter
 */
public class HelpAdapter extends BaseQuickAdapter<Help> {

    private Context context;

    public HelpAdapter(Context context, List<Help> list) {
        super(R.layout.item_user_help, list);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Help item) {
        helper.setText(R.id.tv_Title, item.title);
        View ivHelpNew = helper.getView(R.id.iv_Help_new);

        // Null, empty or any value other than "1" hides the marker.
        if(TextUtils.isEmpty(item.isMessage) || !item.isMessage.equals("1")) {
            ViewUtils.gone(ivHelpNew);
        } else {
            boolean isRead = PreferenceHelper.getBoolean(context, AppUtils.appendSuffix("USER_FEEDBACK_UNREAD_BOOL_"), false);
            // A stored true shows the marker; false or a missing key (default false) hides it.
            ivHelpNew.setVisibility(isRead ? View.VISIBLE : View.GONE);
        }
    }
}
