/*
 * Shows book covers as a swipeable banner with one dot per page, and advances the page
 * automatically. The caller passes books to setImageUrls and then calls loadImages. loadImages
 * resets the view lists, runs a task whose completion calls populateViews on the UI thread, and
 * starts a single scheduler. populateViews inflates the pager, builds one ImageView and one dot
 * per book, and makes each image open BookDetailActivity. Every 4 seconds the scheduler thread
 * advances currentPage under a lock on viewPager and posts to pageHandler, which sets the pager
 * page on the UI thread. PageChangeListener keeps the dots in step and wraps drags past either
 * end; release stops the timer and detaches the image drawables.
 */
package com.ralnelin.weconreader.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ixrenia.pluto.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideshowView extends FrameLayout {

	/**
	 * Used to inflate views and start the detail screen, and cast to Activity for the transition
	 * animation, so it must be an Activity.
	 */
	private Context context;
	// 配置
	private static final boolean enabled = true;
	/**
	 * Written by both the scheduler thread and the UI thread; every write happens inside
	 * synchronized (viewPager).
	 */
	private int currentPage = 0;
	private List<ImageView> imageViews;// 滑动的图片集合
	private List<View> dotViews;// 小圆点集合
	private ViewPager viewPager;
	private List<BookInfo> bookInfos;// 轮播的书籍信息集合
	/**
	 * Null until startAutoScroll; created only once for the life of the view.
	 */
	private ScheduledExecutorService scheduler;
	private ImageLoader imageLoader;
	private android.view.View.OnClickListener clickListener;

	public SlideshowView(Context context) {
		this(context, null);
	}

	public SlideshowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public SlideshowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor preview the image loader is not set up.
		if (!isInEditMode()) {
			this.context = context;

			
			imageLoader = ImageLoader.getInstance(context);
			// The same drawable serves as both the loading image and the failure image.
			imageLoader.setLoadingImage(R.drawable.icon_community_list);
			imageLoader.setLoadFailImage(R.drawable.icon_community_list);
		}
	}

	private void initLists() {
		// New lists on every loadImages call, so the pager adapter and dots index only the current
		// books.
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<View>();
	}

	/**
	 * @category 填充视图
	 */
	private void populateViews() {
		// With no books nothing is inflated and viewPager stays null, so AutoScrollTask returns
		// early on every tick.
		if (bookInfos == null || bookInfos.size() == 0)
			return;

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.layout_slideshow, this, true);// 将滑动界面填充过来

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// Clears the dots so that only one dot per current book remains.
		linearLayout.removeAllViews();
		// 每本书对应一张图片和一个小圆点
		for (int i = 0; i < bookInfos.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 图片的显示模式
			LogUtil.debug("10000", "得到的图片为：" + bookInfos.get(i).webface);

			// 通过loader加载图片
			imageLoader.display(imageView, bookInfos.get(i).img);

			// 适配实例化
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageViews.add(imageView);

			// 加入小圆点显示
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Raw pixels, 8 on each side of every dot.
			params.leftMargin = 8;
			params.rightMargin = 8;
			linearLayout.addView(dotView, params);
			dotViews.add(dotView);
		}

		// 实例化小圆点样式
		for (int i = 0; i < dotViews.size(); i++) {
			// Marks the first dot as selected to match the pager starting on page 0.
			if (i == 0) {
				// 默认选择第一个
				dotViews.get(0).setBackgroundResource(R.drawable.shape_oval_dot_select);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.shape_oval_dot_nor);
			}
		}

		// 实例化图片View的点击事件
		for (int i = 0; i < imageViews.size(); i++) {
			// The book is stored on the view so that the click handler can read it back from the
			// tapped view.
			imageViews.get(i).setTag(bookInfos.get(i));
			imageViews.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					BookInfo bookInfo = (BookInfo)arg0.getTag();
					
					Intent intent = new Intent();
					// The book is passed under the key "bookInfo"; putExtra accepts it only if
					// BookInfo is Serializable or Parcelable.
					intent.putExtra("bookInfo", bookInfo);
					intent.setClass(context, BookDetailActivity.class);
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
				}
			});
		}

		// 实例化图片滑动容器
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new SlideAdapter());
		// Set after the adapter so that page changes from both swipes and the timer update the
		// dots.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	public void setImageUrls(List<BookInfo> bookInfos) {
		// Only stores the list; loadImages must be called afterwards to build the views.
		this.bookInfos = bookInfos;
	}

	public void setOnGolistener(android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * @category 停止滑动
	 */
	private void stopTimer() {
		// shutdown stops further runs but leaves scheduler non-null, so a later startAutoScroll
		// will not create a new one.
		scheduler.shutdown();
	}

	/**
	 * @category 开始滑动
	 */
	public void startAutoScroll() {
		// The null check keeps a single timer, even if loadImages is called more than once.
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
			// First tick after 4 seconds, then every 4 seconds, on a background thread; that is
			// why AutoScrollTask posts to pageHandler rather than touching the pager itself.
			scheduler.scheduleAtFixedRate(new AutoScrollTask(), 4, 4, TimeUnit.SECONDS);
		}
	}

	/**
	 * @function 幻灯片滑动切换类
	 * @说明 作点展示工作
	 */
	private class SlideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per image built in populateViews.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}

		/**
		 * instantiateItem Object类的强制类型转换由于instantiateItem返回值是Object 发现Object a=instantiateItem(container, i);
		 * 这个语句是在PagerAdapter的子类中复写的 当你用instantiateItem(container, i);方法时 要把他的返回值显示转换一下 例如 TextView tv=(TextView)
		 * instantiateItem(container, 0);
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the prebuilt view for this position, so each book always has the same
			// ImageView.
			ImageView imageView = imageViews.get(position);
			imageView.setBackgroundResource(R.color.white);// 白色背景

			container.addView(imageView);
			return imageView;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * @function 滑动切换类
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Set when the pager settles (state 2) and cleared when a new drag starts (state 1); the
		 * idle case reads it.
		 */
		boolean scrolling = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			// 0, 1 and 2 are ViewPager's idle, dragging and settling scroll states.
			switch (state) {
			case 0:
				if (!scrolling) {
					// Runs only when the drag ended without settling, i.e. past the first or last
					// page, so the wrap branches below can run.
					if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !scrolling) {
						// For example, with 3 pages, dragging left on page 2 goes idle without
						// settling, so the pager jumps back to page 0.
						viewPager.setCurrentItem(0);
					} else if (viewPager.getCurrentItem() == 0 && !scrolling) {
						// The mirror case: dragging right on page 0 goes idle without settling and
						// lands on the last page.
						viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
					}
				}
				break;
			case 1:
				scrolling = false;
				break;
			case 2:
				scrolling = true;
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Same lock as AutoScrollTask, so after a swipe the next timer tick continues from the
			// page the user chose.
			synchronized (viewPager) {
				currentPage = index;
			}
			// Exactly one dot is selected. For example, with index 1 and 3 dots, dot 1 is selected
			// and dots 0 and 2 are normal.
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == index) {
					dotViews.get(index).setBackgroundResource(R.drawable.shape_oval_dot_select);
				} else {
					dotViews.get(i).setBackgroundResource(R.drawable.shape_oval_dot_nor);
				}
			}
		}
	}

	/**
	 * @function 滑动图片资源内部类
	 */
	private class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			// Runs on the scheduler thread. It skips ticks until populateViews has created the
			// pager, which happens after the async load finishes.
			if (viewPager == null || imageViews.size() == 0)
				return;
			synchronized (viewPager) {
				// Wraps to the first page after the last; e.g. with 3 images the order is 1, 2, 0.
				// An empty list is skipped above, so this never divides by zero.
				currentPage = (currentPage + 1) % imageViews.size();
				// Only a message is sent from this thread; the page change itself happens in
				// pageHandler.
				pageHandler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * 执行图片切换任务
	 */
	private Handler pageHandler = new Handler() {// 接收子线程消息的Handler
		// The Handler is built with the no-argument constructor when the view is created, so it
		// handles messages on the creating thread's looper, normally the UI thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentPage);// 切换当前显示的图片
		}
	};

	/**
	 * @category 加载图片的异步
	 * @note 执行异步任务
	 */
	class LoadImagesTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... urls) {
			return doLoad(urls);
		}

		@Override
		protected void onPostExecute(Object isLoaded) {
			// onPostExecute runs on the UI thread, so populateViews can safely create and attach
			// views here.
			onLoaded((Boolean) isLoaded);
		}

		protected Boolean doLoad(String... urls) {
			try {
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		protected void onLoaded(Boolean isLoaded) {
			super.onPostExecute(isLoaded);
			if (isLoaded) {
				// The views are built only when the load reports success.
				populateViews();
			}
		}
	}

	/**
	 * @category 加载图片
	 */
	public void loadImages() {
		// Must come before the task, because populateViews adds to these lists.
		initLists();
		new LoadImagesTask().execute("");
		// Starts right away, before the async task has built the pager; AutoScrollTask's null
		// check covers that gap.
		startAutoScroll();// 自动滑动
	}

	/**
	 * @category 清除图片
	 * @note 用于清除图片资源
	 */
	private void clearDrawables() {
		// Clear the last images views as they consume too much
		// heap memory
		for (int i = 0; i < bookInfos.size(); i++) {
			// Indexes imageViews by the book count, which relies on populateViews having built one
			// view per book.
			Drawable drawable = imageViews.get(i).getDrawable();
			if (drawable != null) {
				// Clearing the callback unlinks the drawable from its view, so the drawable no
				// longer calls back into that view.
				drawable.setCallback(null);
			}
		}
	}

	public void release() {
		// Stops the timer before touching the drawables, so no further page changes are queued.
		stopTimer();// 停止滑动
		clearDrawables();
	}

}
