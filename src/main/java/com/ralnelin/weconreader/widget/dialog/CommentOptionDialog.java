/*
 * Shows a titled list of two comment actions, reply and share, and reports the tapped one together
 * with the comment the dialog was created for. newInstance stores the listener, comment and list
 * position directly on the instance. The dialog is built from its own AlertDialog.Builder, so the
 * base class's button styling is not attached. onResume swaps the list's item-click handler for
 * onItemClick, which dismisses the dialog and maps the row index to ITEM_REPLY or ITEM_SHARE.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Comment;

/**
 * @description: 评论操作 dialog
 */
public class CommentOptionDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Action ids passed to CommentActionListener; they follow the row order of the list built in
     * onCreateDialog.
     */
    public static final int ITEM_REPLY = 0 ;
    public static final int ITEM_SHARE = 1 ;
    /**点击的评论对象**/
    private Comment comment;
    /**评论在列表中所在的位置**/
    private int position;

    private CommentActionListener listener;

    public interface CommentActionListener {
         void onAction(Comment comment, int actionId);
    }

    /**
     * Values are kept in fields rather than fragment arguments, so they exist only on this
     * instance.
     */
    public static CommentOptionDialog newInstance(Comment comment, int position,CommentActionListener listener) {
        CommentOptionDialog fragment = new CommentOptionDialog();
        fragment.setListener(listener);
        fragment.setComment(comment);
        fragment.setPosition(position);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.selectTip);
        builder.setItems(new String[]{getString(R.string.comment_detail_reply),
                getString(R.string.bookD_Share)}, this);

        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the dialog exists, when its list view can be reached; replacing the
        // item-click listener routes row taps to onItemClick instead of the builder's onClick.
        if (dialog != null && dialog.getListView() != null) {
            dialog.getListView().setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses only when shown as a dialog; dismissal is requested before the listener runs.
        if (getShowsDialog()) {
            dismiss();
        }
        switch (position) {
            case 0: //回复
                listener.onAction(getComment(),ITEM_REPLY);
                break;
            case 1: //分享
                listener.onAction(getComment(),ITEM_SHARE);
                break;
            default:
                break;
        }
    }

    public CommentActionListener getListener() {
        return listener;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


}
