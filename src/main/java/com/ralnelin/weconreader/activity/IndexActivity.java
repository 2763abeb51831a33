/*
 * Runs the app's main screen. Four fragments sit in a ViewPager that cannot be swiped and is
 * driven by a bottom TabLayout, whose custom tab views each carry an icon, a title and a hidden
 * red dot. onCreate builds the tabs, then startupChecks starts the version check on a background
 * thread, the favourites-update request, automatic login and the red-dot request; those given the
 * handler report back as Messages to handleMessage. The order of the fragments list defines tab
 * positions, and selectTab and isTabSelected map the TAB_ constants onto it. A back press the
 * bookshelf does not consume opens an exit dialog, with an ad when a cached one has not expired.
 */
package com.ralnelin.weconreader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixrenia.pluto.logic.LogicManager;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.PagerFragmentAdapter;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Featured;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.UpdateApp;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.ActivityStack;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.common.UpdateManager;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.fragment.FragmentBookShelf;
import com.ralnelin.weconreader.fragment.FragmentRecommend;
import com.ralnelin.weconreader.fragment.FragmentTopic;
import com.ralnelin.weconreader.fragment.FragmentUser;
import com.ralnelin.weconreader.logic.BookUpdateAlertTask;
import com.ralnelin.weconreader.logic.MyParam;
import com.ralnelin.weconreader.logic.UserLoginTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DateUtil;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.CommonDialog;
import com.ralnelin.weconreader.widget.ReaderViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页活动
 */
public class IndexActivity extends BaseActivity {

	/** 书架 */
	public static final int TAB_BOOKSHELF = 1001;
	/** 推荐 */
	public static final int TAB_RECOMMEND = 1002;
	/** 话题 */
	public static final int TAB_TOPIC = 1003;
	/** 我的 */
	public static final int TAB_USER = 1004;
	/**
	 * Message code for the version-check result; it must differ from the other what values
	 * handleMessage switches on, 1010 and R.id.w_RedPoint.
	 */
	private static final int MSG_APP_UPDATE = 1005;

	@BindView(R.id.tl_TabLayout)
	TabLayout tl_TabLayout;//底部选项卡
	@BindView(R.id.vp_index)
	ReaderViewPager viewPager;

	/**
	 * One field holds whichever dialog, update or exit, was created last; the click listeners read
	 * the field at click time instead of capturing it when they are created.
	 */
	private CommonDialog dialog;
	private FragmentBookShelf bookShelfFragment;// ***** 书架
	private FragmentRecommend recommendFragment;// ***** 推荐
	private FragmentTopic topicFragment;// ***** 话题
	private FragmentUser userFragment;// ***** 我的

	/**
	 * initTabs fills this in the fixed order bookshelf, recommend, topic, user. Index i here
	 * matches page i of the pager and entry i of tabTitles and tabIcons, so reordering one means
	 * reordering the others.
	 */
	private List<Fragment> fragments = new ArrayList<>();

	private int[] tabTitles = {
			R.string.index_bottom_tab_book_shelf,
			R.string.index_bottom_tab_book_recommend,
			R.string.index_bottom_tab_topic,
			R.string.index_bottom_tab_user
	};

	/** 底部选项卡图标 */
	private int[] tabIcons = {
			R.drawable.selector_index_bookshelf,
			R.drawable.selector_index_remmend,
			R.drawable.selector_index_topic,
			R.drawable.selector_index_mine
	};

	/**
	 * initTabs fills this once per fragment with that tab's red-dot view, keyed by the fragment
	 * instance.
	 */
	private Map<Fragment, View> tabPromptDots = new HashMap<>();//存储Fragment和红点对应关系

	/**
	 * checkAppUpdate fills these from the package manager and AppInfo, and both its background
	 * thread and the MSG_APP_UPDATE branch read them.
	 */
	private String versionName; //版本名称
	private int versionCode; //版本号
	private String appKey;
	private String channelCode = "0"; //渠道号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_index);
		// Binding must follow setContentView and come before initTabs, which dereferences
		// viewPager and tl_TabLayout.
		ButterKnife.bind(this);

		// initTabs must run before selectTab below, because selectTab does nothing while fragments
		// is empty.
		initTabs();
		startupChecks();

		//高级阅读，默认开启
		PreferenceHelper.putString(this, "USER_CONFIG", "ADVACNED_READ", "1");
		//第一次进入推荐页面
		if (PreferenceHelper.getBoolean(this, "SP_BOOL_NEVER_OPEN_CHOICENESS", true)) {
			PreferenceHelper.putBoolean(this, "SP_BOOL_NEVER_OPEN_CHOICENESS", false);
			selectTab(TAB_RECOMMEND);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each activity result is forwarded to UMShareAPI so that share flows started from this
		// screen can complete.
		UMShareAPI shareAPI = UMShareAPI.get(this);
		shareAPI.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 自动登录（仅在本地数据有用户的情况下才会自动登录）
	 */
	private void autoLogin() {
		Context context = this;
		User user = UserManager.getUser(context);//本地存储数据中查找对应账号
		Logger.log("user:" + user);

		// With no stored user nothing happens. Otherwise the stored name, password and encryptId
		// go to UserLoginTask together with this activity's handler.
		if (null != user) {
			new UserLoginTask(this, handler, user.userName, user.password, user.encryptId, true).execute();
		}
	}

	/**
	 * 检查用户的session是否失效
	 */
	private void checkSessionValid() {
		if (!UserManager.isLoggedIn(context)) {
			//Session过期
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//来自收藏更新通知——查看
		if (null != intent && intent.hasExtra("EXTRA_BOOL_IS_BOOK_COLLECTION")
				&& intent.getBooleanExtra("EXTRA_BOOL_IS_BOOK_COLLECTION", false)) {
			// This is reached when the favourites-update notification built in handleMessage is
			// tapped. Its SINGLE_TOP intent delivers the extra to this instance.
			selectTab(IndexActivity.TAB_BOOKSHELF);
		}
	}

	/**
	 * 更新收藏提醒
	 */
	private void checkBookCollectUpdate() {
		///用户是否打开了收藏更新通知
		boolean bookCollectUpdateNotification = PreferenceHelper.getBoolean(this, "IS_BOOK_COLLECT_UPDATE_NOTIFICATION", true);
		//检查收藏更新是否提醒
		if (UserManager.isLoggedIn(this) && bookCollectUpdateNotification) {
			// This runs only for a logged-in user whose notification setting, which defaults to
			// on, is enabled.
			String encryptId = UserManager.getEncryptId();
			String key = AppUtils.appendSuffix("last_exit_time");

			//初始化
			if (!PreferenceHelper.contains(this, key)) {
				// The first check seeds the key with the current time. The read below then finds a
				// stored value, and the first request asks about updates since that moment.
				PreferenceHelper.putString(this, key, "" + DateUtil.currentTime());
			}
			String lastExitTime = PreferenceHelper.getString(this, key, "" + DateUtil.currentTime());//最后一次退出时间

			//请求更新
			new BookUpdateAlertTask(getHandler(), encryptId, lastExitTime).execute();
		}
	}

	private void initTabs() {
		recommendFragment = new FragmentRecommend();
		bookShelfFragment = new FragmentBookShelf();
		topicFragment = new FragmentTopic();
		userFragment = new FragmentUser();

		fragments.add(bookShelfFragment);
		fragments.add(recommendFragment);
		fragments.add(topicFragment);
		fragments.add(userFragment);

		PagerFragmentAdapter pagerAdapter = new PagerFragmentAdapter(this, getSupportFragmentManager(), fragments, tabTitles);
		viewPager.setScrollable(false);//关闭ViewPager滑动效果
		viewPager.setAdapter(pagerAdapter);
		// setupWithViewPager creates one tab per adapter page for the loop below to decorate, and
		// keeps the selected tab in step with the pager.
		tl_TabLayout.setupWithViewPager(viewPager);

		//保留所有页面，切换时不重新创建
		viewPager.setOffscreenPageLimit(fragments.size());

		// A state list uses its first matching row. Selected or pressed tabs get primary_font. The
		// empty row matches anything, so it must stay last to give every other tab
		// common_secondary_font3.
		int tint1Color = ContextCompat.getColor(this, R.color.common_secondary_font3);
		int tint2Color = ContextCompat.getColor(this, R.color.primary_font);
		int[] iconColors = new int[]{tint2Color, tint2Color, tint1Color};
		int[][] states = new int[iconColors.length][];
		states[0] = new int[]{android.R.attr.state_selected};
		states[1] = new int[]{android.R.attr.state_pressed};
		states[2] = new int[]{};
		ColorStateList iconColorSelector = new ColorStateList(states, iconColors);
		TextView tabText;
		ImageView tabIcon;
		// Index i reads tabIcons, tabTitles and fragments, so each needs at least as many entries
		// as there are tabs.
		for (int i = 0; i < tl_TabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tl_TabLayout.getTabAt(i);
			@SuppressLint("InflateParams")
			View tabView = getLayoutInflater().inflate(R.layout.item_tab_layout, null);
			tabIcon = (ImageView) tabView.findViewById(R.id.iv_TabIcon);
			tabIcon.setImageResource(tabIcons[i]);

			tabText = (TextView) tabView.findViewById(R.id.tv_TabText);
			tabText.setTextColor(iconColorSelector);//由于下列按钮实际上是文本，所以设置文本颜色
			tabText.setText(tabTitles[i]);

			tabPromptDots.put(fragments.get(i), tabView.findViewById(R.id.iv_prompt_dot));//初始化每个Fragment的提示红点

			// Only the first view starts selected, so the bookshelf tab shows its selected colours
			// before any tab event.
			if (i == 0) {
				tabView.setSelected(true);
			}
			if (tab != null) {
				tab.setCustomView(tabView);
			}
		}

		//底部导航条的状态切换时的响应
		tl_TabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Switches the page without animation. When the switch lands on the user tab, its
				// dot is hidden and the current time is saved as USER_MESSAGE_TIME, which the
				// red-dot branch of handleMessage compares against.
				viewPager.setCurrentItem(tab.getPosition(), false);
				if (isTabSelected(TAB_USER)) {//“我的”界面去掉更新提示的红点
					//最后屏蔽红点
					setPromptDotVisible(userFragment, false);
					PreferenceHelper.putLong(IndexActivity.this, "USER_CONFIG", "USER_MESSAGE_TIME", DateUtil.currentTime());
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				if (isTabSelected(TAB_RECOMMEND)) {
				}

			}
		});
	}

	/**
	 * 设置Fragment的Tab状态是否显示红点
	 *
	 * @param fragment
	 * @param visible
	 */
	private void setPromptDotVisible(Fragment fragment, boolean visible) {
		// Call this only after initTabs has registered the fragment's dot view.
		tabPromptDots.get(fragment).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 检查App的版本更新
	 */
	private void checkAppUpdate() {
		// If the package lookup fails, versionName stays null and versionCode stays 0, so any
		// update with a positive version code is offered.
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		AppInfo appInfo = AppInfo.getInstance();
		appKey = appInfo.getAppKey();
		channelCode = appInfo.getChannelCode();

		// The update request runs on a new thread, and its result travels back as a Message
		// through the activity's handler.
		new Thread() {
			@Override
			public void run() {
				// If UpdateApp.get throws, the message is still sent, but with what 0 and obj
				// null, so neither MSG_APP_UPDATE nor 1010 handles it.
				Message message = new Message();
				try {
					UpdateApp app = UpdateApp.get(appKey, channelCode, versionName, versionCode, UserManager.getEncryptId());

					message.what = MSG_APP_UPDATE;
					message.obj = app;
				} catch (Exception e) {
					e.printStackTrace();
				}
				getHandler().sendMessage(message);
			}
		}.start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_APP_UPDATE:// *************** APP更新结果

				//含有更新信息 版本号 更新链接 更新每次是否强制
				final UpdateApp app = (UpdateApp) msg.obj;

				// An update is offered only when the server's version code is higher. An installed
				// 12 against a server 13 shows the dialog; 13 against 13 does nothing.
				if (app != null && versionCode < app.getVersionCode()) {
					ReaderApplication.debugMode = true;
					ReaderApplication.sessionToken = app.getDownloadUrl();
					ReaderApplication.deviceId = app.getUpdateLog();
					ReaderApplication.loginState = app.getVersionCode();

					// A dialog that is already showing is dismissed before the field is replaced.
					if (dialog != null) {
						dialog.dismiss();
					}

					// The UpdateManager singleton is attached to this screen and given the
					// download URL, update log and version code from the response. Its progress
					// dialog opens only from position 2 below.
					final UpdateManager updateManager = UpdateManager.getInstance();
					updateManager.attach(this, tl_TabLayout);
					updateManager.setDownloadInfo(ReaderApplication.sessionToken, ReaderApplication.deviceId, ReaderApplication.loginState, true);
					dialog = new CommonDialog(this, R.style.readerDialog, 3, getString(R.string.version_update),
							ReaderApplication.deviceId,
							new CommonDialog.DialogClickListener() {
								@Override
								public void onDialogClick(int position) {
									// Position 1 dismisses the dialog, and when getIs_coerce()
									// returns 1 it also finishes this activity and exits the app.
									// Position 2 dismisses it and opens the update progress
									// dialog.
									if (position == 1) {
										dialog.dismiss();
										if (app.getIs_coerce() == 1) {
											IndexActivity.super.onBackPressed();
											ActivityStack.getInstance().exitApp();
										}
									} else if (position == 2) {
										dialog.dismiss();
										updateManager.showProgressDialog();
									}
								}
							});
					dialog.show();

				}

				break;
			case 1010:// *********** 书籍收藏更新提醒
				if (msg.obj instanceof Result) {
					Result result = (Result) msg.obj;

					int updateSize;
					try {
						// content carries the update count as text. A non-numeric value counts as
						// 0 and posts nothing, while "3" posts a notification that mentions 3.
						updateSize = Integer.parseInt(result.content);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						updateSize = 0;
					}

					///检查是否有书籍收藏更新
					if (updateSize > 0) {
						String content = getString(R.string.app_Setting_Notification_BookCollectUpdate_Message, updateSize);
						// Tapping the notification reopens this activity with the bookshelf extra.
						// Because of SINGLE_TOP, an instance already on top receives it in
						// onNewIntent instead of a new one being created.
						Intent activityContent = new Intent(this, IndexActivity.class);
						activityContent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//防止创建两个相同的实例
						activityContent.putExtra("EXTRA_BOOL_IS_BOOK_COLLECTION", true);

						AppUtils.showNotification(this, content, 1319, activityContent);
					}
				}
				break;
			case R.id.w_RedPoint:
				//更新“我的”状态的提示红点
				if (msg.obj != null) {
					// obj is the server's latest message time as a Long. USER_MESSAGE_TIME
					// defaults to 0, so a user who never opened the user tab sees the dot for any
					// positive server time. After that, the saved time must be older than the
					// server's, for example 100 against 200, for the dot to come back.
					long serverMessageTime = (long) msg.obj;
					//获取本地信息的时间，如果小于服务器消息的，则显示红点
					long localMessageTime = PreferenceHelper.getLong(this, "USER_CONFIG", "USER_MESSAGE_TIME", 0L);//该消息的更新由用户点击“我的状态”决定最近一次更新的时间
					if (localMessageTime < serverMessageTime) {
						setPromptDotVisible(userFragment, true);
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		//书架未处理返回事件时，弹出退出提示
		if (!isTabSelected(TAB_BOOKSHELF) || !bookShelfFragment.onBackPressed()) {
			String title = getString(R.string.exit_tips_title);
			final String message = getString(R.string.exit_tips, getString(R.string.app_name));
			///如果有广告则显示

			boolean showAd = false;
			Featured featured = null;
			final Featured featuredInfo;
			// The ad comes from a cached JSON string. It shows only if parsing yields an object
			// whose endTime, in seconds, is not before now: endTime 500 shows at now 400 but not
			// at now 600.
			String json = CacheManager.getInstance().get("exit_featured");
			if (!StringUtils.isEmpty(json)) {
				Gson gson = new Gson();
				featured = gson.fromJson(json, Featured.class);
				if (featured != null) {
					Logger.log("10000", "现在时间" + System.currentTimeMillis() / 1000 + "得到的时间" + featured.endTime);
					showAd = Long.parseLong(featured.endTime) >= (System.currentTimeMillis() / 1000);
				}
			}

			if (featured == null || !showAd) {
				dialog = new CommonDialog(this, R.style.readerDialog, 3, title, message,
						new CommonDialog.DialogClickListener() {
							@Override
							public void onDialogClick(int position) {
								// Position 1 only dismisses. Position 2 dismisses, runs the
								// default back handling and exits the app through ActivityStack.
								if (position == 1) {
									dialog.dismiss();
								} else if (position == 2) {
									dialog.dismiss();
									IndexActivity.super.onBackPressed();
									ActivityStack.getInstance().exitApp();
								}
							}
						});
			} else {
				// featured is reassigned above, so the ad listener cannot capture it; this final
				// copy can be captured instead.
				featuredInfo = featured;
				// This has the same buttons as the plain dialog, plus featured.webfacelocal and a
				// listener for clicks on the ad.
				dialog = new CommonDialog(this, R.style.readerDialog, 13, title, message,
						new CommonDialog.DialogClickListener() {
					@Override
					public void onDialogClick(int position) {
						if (position == 1) {
							dialog.dismiss();
						} else if (position == 2) {
							dialog.dismiss();
							IndexActivity.super.onBackPressed();
							ActivityStack.getInstance().exitApp();
						}
					}
				}, featured.webfacelocal, new CommonDialog.AdClickListener() {
					@Override
					public void onAdClick() {
						// Opens the ad's url in the web view screen with a slide-in animation,
						// then closes the dialog.
						Intent intent = WebViewActivityAutoBundle.createIntentBuilder().url(featuredInfo.url).build(IndexActivity.this);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
						dialog.dismiss();
					}
				}
				);
			}
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//取消所有正在执行的任务
		ReaderApplication.getInstance().getTaskManager().cancelAll();
	}

	/**
	 * 一些启动检测
	 */
	private void startupChecks() {
		// checkBookCollectUpdate runs before autoLogin, so it sees only the login state that
		// exists when the screen opens.
		checkAppUpdate();//检查更新
		checkBookCollectUpdate();//检查收藏更新
		autoLogin();//检查是否要自动登陆
		checkSessionValid();//检查用户的session是否失效
		// Network-only request for the user tab's red dot. It expects a Long, is built from the
		// common API params plus the current encryptId, and reports through the handler.
		new LogicManager(handler, Long.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK).setParamClass(MyParam.RedPointParam.class)
				.setParams(ApiRequest.buildCommonParams()).setParam("encryptId", UserManager.getEncryptId()).execute();//“我的”红点
	}

	/**
	 * Marker annotation with no members. It documents that selectTab and isTabSelected take the
	 * TAB_ constants, but nothing checks the values.
	 */
	private @interface TabPosition {
	}

	/**
	 * 跳转到某个Tab上
	 *
	 * @param tabPosition
	 */
	public void selectTab(@TabPosition int tabPosition) {
		// Maps the constant to its index in fragments. An unknown constant, or a call before
		// initTabs fills the list, leaves -1 and changes nothing. Because the tab layout follows
		// the pager, the matching tab becomes selected too.
		int position = -1;
		if (!fragments.isEmpty()) {
			switch (tabPosition) {
				case TAB_BOOKSHELF:
					position = fragments.indexOf(bookShelfFragment);
					break;
				case TAB_RECOMMEND:
					position = fragments.indexOf(recommendFragment);
					break;
				case TAB_TOPIC:
					position = fragments.indexOf(topicFragment);
					break;
				case TAB_USER:
					position = fragments.indexOf(userFragment);
					break;
			}
		}

		if (position != -1 && viewPager != null) {
			viewPager.setCurrentItem(position, false);
		}
	}

	/**
	 * 检测用户是否在某个Tab上
	 *
	 * @param tabPosition
	 * @return
	 */
	public boolean isTabSelected(@TabPosition int tabPosition) {
		// Checks the class of the page now showing. It returns false when the pager is unbound,
		// the index is out of range or the constant is unknown.
		if (viewPager != null) {
			int currentItem = viewPager.getCurrentItem();
			if (currentItem < fragments.size()) {
				Fragment currentFragment = fragments.get(currentItem);
				switch (tabPosition) {
					case TAB_BOOKSHELF:
						return currentFragment instanceof FragmentBookShelf;
					case TAB_RECOMMEND:
						return currentFragment instanceof FragmentRecommend;
					case TAB_TOPIC:
						// TAB_TOPIC answers true only when the current page is FragmentTopic.
						boolean isTopic = currentFragment instanceof FragmentTopic;
						//话题单独判断
						return isTopic;
					case TAB_USER:
						return currentFragment instanceof FragmentUser;
				}
			}
		}
		return false;
	}

	/**
	 * 设置底部导航条状态
	 * @param visible
	 */
	public void setTabBarVisible(boolean visible) {
		if (visible) {
			ViewUtils.visible(tl_TabLayout);
		} else {
			ViewUtils.gone(tl_TabLayout);
		}
	}
}
