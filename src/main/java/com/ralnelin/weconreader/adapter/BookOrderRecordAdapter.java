/*
 * Binds purchased-book records (BookInfo) to item_book_order_record rows, showing the cover image,
 * the name, two formatted counts and a state badge. The constructor sets the ImageLoader's loading
 * and failure images before any row is bound.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.BookInfo;

import java.util.List;

public class BookOrderRecordAdapter extends BaseQuickAdapter<BookInfo> {
	private Context context;
	private ImageLoader imageLoader;

	public BookOrderRecordAdapter(Context context, List<BookInfo> data) {
		super(R.layout.item_book_order_record, data);
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		imageLoader.setLoadingImage(R.drawable.book_default);
		imageLoader.setLoadFailImage(R.drawable.book_default);
	}

	@Override
	protected void convert(BaseViewHolder helper, BookInfo item) {
		imageLoader.display((ImageView) helper.getView(R.id.iv_BookImage), item.webface);
		// setText returns the holder, so the calls chain; update_vip and buy_vip are format
		// strings filled with vipMenuCount and orderMenuCount.
		helper.setText(R.id.tv_BookName, item.bookName).setText(R.id.tv_UpdateVip,
				String.format(context.getString(R.string.update_vip), item.vipMenuCount))
				.setText(R.id.tv_BuyVip, String.format(context.getString(R.string.buy_vip), item.orderMenuCount));

		TextView tv_BookState = helper.getView(R.id.tv_BookState);
		// Status 2 gets the end label and gray background whatever isNewUpdate holds; otherwise
		// isNewUpdate 0 or 1 picks the label and background, and any other value leaves the badge
		// as it was last bound.
		if (item.status == 2) {
			tv_BookState.setText(R.string.book_end);
			tv_BookState.setBackgroundResource(R.drawable.shape_bg_gray);
		} else {
			if (item.isNewUpdate == 0) {
				tv_BookState.setText(R.string.book_no_update);
				tv_BookState.setBackgroundResource(R.drawable.shape_bg_gray);
			} else if (item.isNewUpdate == 1) {
				tv_BookState.setText(R.string.book_update);
				tv_BookState.setBackgroundResource(R.drawable.shape_btn_select);
			}
		}
	}

}
