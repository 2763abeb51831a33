/*
 * Lists ranked books with cover, name, author and description, plus an optional count column
 * chosen by countType at construction. Covers are requested from the shared ImageLoader at the
 * rankListWebFace sizes read once in the constructor. Rows reuse their ViewHolder through the view
 * tag.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.List;

public class BookRankAdapter extends BaseAdapter {

    /**
     * Values for countType: hide the count column, or fill it with pageView or uniqueVisitor.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PAGE_VIEW = 1;
    public static final int TYPE_UNIQUE_VISITOR = 2;

    private Context context;
    private List<BookInfo> books;
    private ImageLoader imageLoader;

    /**
     * Passed to every display call so covers are loaded at the list's face size.
     */
    private final int faceWidth, faceHeight;

    @CountType
    private int countType;

    public BookRankAdapter(Context context, List<BookInfo> books, @CountType int countType) {
        this.context = context;
        this.books = books;
        this.countType = countType;

        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        imageLoader.setLoadingImage(R.drawable.book_default);

        faceWidth = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceW);
        faceHeight = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceH);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookInfo bookInfo = books.get(position);

        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_rank_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        imageLoader.display(viewHolder.iv_BookImage, bookInfo.webface, faceWidth, faceHeight);
        viewHolder.tv_BookName.setText(bookInfo.bookName);
        viewHolder.tv_BookAuthor.setText(bookInfo.author);
        viewHolder.tv_BookIntroduce.setText(bookInfo.detail);

        // Any countType other than these three leaves tv_Count as the recycled row left it.
        switch (countType) {
            case TYPE_NONE:
                ViewUtils.gone(viewHolder.tv_Count);
                break;
            case TYPE_PAGE_VIEW:
                ViewUtils.visible(viewHolder.tv_Count);
                // Appending "" turns the number into a String, so setText treats it as text rather
                // than as a string resource id.
                viewHolder.tv_Count.setText(bookInfo.pageView + "");
                break;
            case TYPE_UNIQUE_VISITOR:
                ViewUtils.visible(viewHolder.tv_Count);
                viewHolder.tv_Count.setText(bookInfo.uniqueVisitor + "");
                break;
        }
        return convertView;
    }

    /**
     * A marker annotation with no members, placed on the countType parameter and field; nothing in
     * it limits the values.
     */
    public @interface CountType {
    }

    class ViewHolder {

        @BindView(R.id.iv_BookImage)
        ImageView iv_BookImage;
        @BindView(R.id.tv_BookName)
        TextView tv_BookName;
        @BindView(R.id.tv_BookAuthor)
        TextView tv_BookAuthor;
        @BindView(R.id.tv_BookIntroduce)
        TextView tv_BookIntroduce;
        @BindView(R.id.tv_Count)
        TextView tv_Count;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
