/*
 * Shows books on offer with cover, name, author, description, an offer icon and a countdown label.
 * getView fills recycled rows through ViewHolder and converts startTime and endTime from seconds
 * to milliseconds for bindCountdown. bindCountdown picks one of three texts from the current
 * clock, using formatDuration for time left.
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
import com.ralnelin.weconreader.been.DiffDate;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.DateUtil;

import java.util.Date;
import java.util.List;

public class BookDiscountListAdapter extends BaseAdapter {
    public static final int TYPE_DISCOUNT = 0;
    public static final int TYPE_FREE = 1;
    public static final int TYPE_ALL = 2;

    private Context context;
    private List<BookInfo> books;
    private ImageLoader imageLoader;

    /**
     * Indexed by discountType - 1: type 1 shows book_discount, 2 book_free, 3 book_all.
     */
    private int[] discountIcons = {R.drawable.book_discount, R.drawable.book_free, R.drawable.book_all};

    public BookDiscountListAdapter(Context context, List<BookInfo> books) {
        this.context = context;
        this.books = books;

        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        imageLoader.setLoadingImage(R.drawable.book_default);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_discount_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        imageLoader.display(viewHolder.iv_BookImage, bookInfo.webface);
        viewHolder.tv_BookName.setText(bookInfo.bookName);
        viewHolder.tv_BookAuthor.setText(bookInfo.author);
        viewHolder.tv_BookIntroduce.setText(bookInfo.detail);

        bindCountdown(viewHolder.tv_Count, bookInfo.startTime * 1000L, bookInfo.endTime * 1000L);
        // Types outside 1 to 3 skip this, so the row keeps whatever icon its recycled view already
        // had.
        if (bookInfo.discountType - 1 < discountIcons.length && bookInfo.discountType - 1 >= 0) {
            viewHolder.iv_DiscountType.setImageResource(discountIcons[bookInfo.discountType - 1]);
        }
        return convertView;
    }

    /**
     * A text is chosen only when endTime is after startTime. Past the end it shows the complete
     * string. Before the start it shows the formatted start date and the start string. In between
     * it shows the time left, the end string, and selects the view. Otherwise the label is emptied
     * and its selected state left unchanged.
     */
    public void bindCountdown(TextView countdownTv, long startTime, long endTime) {
        long now = System.currentTimeMillis();
        String desc = "";
        if (endTime > startTime) {
            if (now > endTime) {// 已结束
                desc = context.getString(R.string.complete);
                countdownTv.setSelected(false);
            } else if (now < startTime) {// 未开始
                desc = DateUtil.formatDate(new Date(startTime)) + "　" + context.getString(R.string.start);
                countdownTv.setSelected(false);
            } else {// 进行中
                desc = formatDuration(endTime - now) + context.getString(R.string.end);
                countdownTv.setSelected(true);
            }
        }
        countdownTv.setText(desc);
    }

    /**
     * Joins the day, hour and minute counts from DiffDate, skipping each that is zero; e.g. 1 day,
     * 0 hours, 5 minutes gives "1天5分钟", and all three zero gives an empty string.
     */
    public String formatDuration(long millisecond) {
        DiffDate diffDate = new DiffDate(millisecond);
        long day = diffDate.getDay();
        long hour = diffDate.getHour();
        long min = diffDate.getMin();
        return new StringBuilder()
                .append(day > 0 ? (day + "天") : "")
                .append(hour > 0 ? (hour + "小时") : "")
                .append(min > 0 ? (min + "分钟") : "").toString();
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
        @BindView(R.id.iv_DiscountType)
        ImageView iv_DiscountType;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
