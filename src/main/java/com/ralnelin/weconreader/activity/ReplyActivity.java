/*
 * Screen for writing a reply to a comment. It reuses the write-comment layout with the top bar
 * hidden and prefills the reply name. On publish it sends the comment with the typed text through
 * AddChildCommentTask. The reply returns through handleMessage, which always dismisses the loading
 * dialog first. On success it records the post time shared with BookDetailActivity, sets RESULT_OK
 * and closes.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.logic.AddChildCommentTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.CommentUtil;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.CommonDialog;

/**
 * 回复
 */
public class ReplyActivity extends BaseActivity {

    @BindView(R.id.root_top)
    LinearLayout root_top;
    @BindView(R.id.ed_PublishContent)
    EditText ed_PublishContent;


    @BindView(R.id.vp_FacePanel)
    ViewPager vp_FacePanel;
    @BindView(R.id.ll_FacePanelDotList)
    LinearLayout ll_FacePanelDotList;

    private Comment comment;
    private CommonDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        ButterKnife.bind(this);

        // The intent must carry extras holding a Serializable "comment"; publish writes the typed
        // text into this same object before sending it.
        comment = (Comment) getIntent().getExtras().getSerializable("comment");

        String replyName = getIntent().getStringExtra("replyName");
        if (!StringUtils.isEmpty(replyName)) {
            ed_PublishContent.setText(replyName);
            // Places the cursor after the prefilled name so typing continues from there.
            ed_PublishContent.setSelection(replyName.length());
        }

        ViewUtils.gone(root_top);
        ed_PublishContent.setHint(R.string.reply_hint);

        // Non-dismissible so the user waits for the reply; handleMessage always dismisses it
        // first.
        loadingDialog = new CommonDialog(this, R.style.readerDialog,
                1, getString(R.string.reply_publishing));
        loadingDialog.setCancelable(false);
        CommentUtil.setupPublishInput(this, false, ed_PublishContent);
        CommentUtil.setupFacePager(this, ed_PublishContent, vp_FacePanel, ll_FacePanelDotList);
    }


    @OnClick({R.id.ll_Publish})
    public void publish() {
        if (UserManager.isLoggedIn(this)) {
            // The last post time is shared with BookDetailActivity, so the limit counts posts from
            // either screen.
            if (CommentUtil.checkCommentValid(this, BookDetailActivity.lastCommentTime, 5)) {
                loadingDialog.show();
                comment.content = ed_PublishContent.getText().toString();
                AddChildCommentTask task = new AddChildCommentTask(handler, comment);
                task.execute();
            }
        } else {
            // Logged-out users get a message and are sent to log in; nothing is sent.
            AppUtils.showMessageAndLogin(this, R.string.please_login_first);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the switch, so it closes for every message, including failures.
        loadingDialog.dismiss();
        switch (msg.what) {
            case 1901: // 添加子评论
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.comment_publish_success);
                        // Updating the shared time starts the wait that checkCommentValid checks
                        // on the next post.
                        BookDetailActivity.lastCommentTime = System.currentTimeMillis();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On failure the server's text from result.content is shown; a null reply
                        // shows the generic reply_failed text instead.
                        showToast(result.content);
                    }
                } else {
                    showToast(R.string.reply_failed);
                }
                break;
        }
    }
}
