package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Help;
import com.ralnelin.weconreader.common.PreferenceHelper2;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.List;

/**
 * HelpAdapter
 */
public class HelpAdapter extends c_2<Help> {

    private Context context;

    public HelpAdapter(Context context, List<Help> list) {
        super(R.layout.item_user_help, list);

        this.context = context;
    }

    @Override
    protected void a(e helper, Help item) {
        helper.a(R.id.tv_Title, item.title);
        View ivHelpNew = helper.d(R.id.iv_Help_new);

        if(TextUtils.isEmpty(item.isMessage) || !item.isMessage.equals("1")) {
            ViewUtils.gone(ivHelpNew);
        } else {
            boolean isRead = PreferenceHelper2.getBoolean(context, AppUtils.getUserKey("USER_FEEDBACK_UNREAD_BOOL_"), false);
            ivHelpNew.setVisibility(isRead ? View.VISIBLE : View.GONE);
        }
    }
}
