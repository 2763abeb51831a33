/*
 * Backs a grid of collected books, each cell showing a cover, a title, a badge and a deleted-state
 * overlay, plus an optional trailing add-book cell. The constructor sets the shared ImageLoader
 * placeholders and decides once whether cards need narrower side margins to fit three across.
 * getView reuses holders through the view tag and applies that margin only to newly inflated
 * cells. setEditMode and setShowAddItem change what later getView calls draw.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.List;

public class BookCollectionGridAdapter extends BaseAdapter {
    private Context context;
    private List<BookInfo> books;
    private boolean needSideMargin = false;
    private int sideMargin = 0;
    private boolean editMode;//是否显示编辑模式
    private ImageLoader imageLoader;
    private boolean showAddItem;//是否在末尾显示添加按钮

    public BookCollectionGridAdapter(Context context, List<BookInfo> books, boolean showAddItem) {
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        this.context = context;
        this.books = books;
        this.showAddItem = showAddItem;
        computeMargin(context);
    }

    @Override
    public int getCount() {
        // The extra position, equal to books.size(), is the add cell.
        return showAddItem ? books.size() + 1 : books.size() ;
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
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_list, parent, false);

            holder = new ViewHolder(convertView);
            // Margins are set only on first inflation; recycled cells keep theirs.
            if (needSideMargin) {
                ViewGroup.MarginLayoutParams lp = ViewUtils.getMarginLayoutParams(holder.ll_BookCollection);
                if (lp != null) {
                    lp.leftMargin = sideMargin;
                    lp.rightMargin = sideMargin;
                    ViewUtils.applyLayoutParams(holder.ll_BookCollection, lp);
                }
            }
            convertView.setTag(holder);
        }
        //最后一项为添加书籍图标
        if (showAddItem && position == books.size()) {
            if (editMode) {//编辑模式 显示最后一本添加图标
                ViewUtils.visible(convertView);
                // Badge and overlay are hidden because a recycled book cell may have shown them.
                ViewUtils.gone(holder.iv_BookCollectionState);
                ViewUtils.gone(holder.cover_layer_root);
                holder.bookIv.setImageResource(R.drawable.icon_add_book);
                holder.bookNameTv.setText("");
            } else {//其它模式不显示最后一个item
                ViewUtils.gone(convertView);
            }
        } else {
            ViewUtils.visible(convertView);
            BookInfo item = books.get(position);
            holder.bookNameTv.setText(item.bookName);
            imageLoader.display(holder.bookIv,item.webface);

            if(item.isDelete){
                ViewUtils.visible(holder.cover_layer_root);
            }else{
                ViewUtils.gone(holder.cover_layer_root);
            }

            //----设置封面标识 更新 优惠---
            ViewUtils.visible(holder.iv_BookCollectionState);
            // Cleared on every book cell so a badge from the view's previous position never
            // carries over.
            holder.iv_BookCollectionState.setImageDrawable(null);
            // Types 1 and 3 show the discount badge and 2 the free badge; 0 and 4 show none. Any
            // other value is only logged and leaves the badge empty.
            switch (item.discountType){
                case 0: break;
                case 1: holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_discount);
                    break;
                case 2: holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_free);
                    break;
                case 3: holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_discount);
                    break;
                case 4: break;
                default:Logger.log("switch default item.bookName:%s,item.discountType:%s",item.bookName,item.discountType);
            }
            // The update badge replaces any discount badge when isNewUpdate is 1 and the book id
            // is absent from the application's selectedIds.
            if(item.isNewUpdate==1 && !isBookRead(item)){
                //显示更新标识
                holder.iv_BookCollectionState.setImageResource(R.drawable.book_collection_update);
            }
        }
        return convertView;
    }

    /**
     * Checks every entry of selectedIds without stopping early; true if any equals bookId, false
     * when the collection is empty.
     */
    private boolean isBookRead(BookInfo item){
        boolean isRead = false;
        for (Integer selectedId : ReaderApplication.getInstance().selectedIds) {
            isRead = item.bookId == selectedId ? true : isRead;
        }
        return isRead;
    }

    /**
     * Three cards, each face width plus twice the elevation plus twice SpaceSize, are compared
     * with the screen width, shrinking the combined margin one pixel at a time. E.g. face 280,
     * elevation 4, SpaceSize 10, screen 900: (280+8+20)*3=924, and the loop ends at doubleMargin
     * 12, total 900, sideMargin 6. If the margin reaches 0 first, sideMargin is 0. If it fits at
     * once, needSideMargin stays false.
     */
    private void computeMargin(Context context) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int faceWidth = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_face_width);
        int doubleElevation = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_card_view_elevation) * 2;
        int doubleMargin = context.getResources().getDimensionPixelSize(R.dimen.SpaceSize) * 2;
        int totalWidth = (faceWidth + doubleElevation + doubleMargin) * 3;
        while (totalWidth > screenWidth) {
            needSideMargin = true;
            doubleMargin--;
            if (doubleMargin <= 0) {
                sideMargin = 0;
                break;
            }
            sideMargin = doubleMargin / 2;
            totalWidth = (faceWidth + doubleElevation + doubleMargin) * 3;
        }
    }

    /**
     * 是否显示编辑状态
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 是否在末尾显示添加item
     */
    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }

    class ViewHolder {
        @BindView(R.id.iv_book_collection)
        ImageView bookIv;
        @BindView(R.id.tv_book_name)
        TextView bookNameTv;
        @BindView(R.id.ll_book_collection)
        LinearLayout ll_BookCollection;
        @BindView(R.id.cover_layer_root)
        RelativeLayout cover_layer_root;
        @BindView(R.id.iv_BookCollectionState) ImageView iv_BookCollectionState;//封面标识（优惠、限免、更新）

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
