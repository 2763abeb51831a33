/*
 * Shows the font catalogue, lets a logged-in user buy and download fonts, and saves the applied
 * font's name in preferences. Loading is a chain of handler messages: the catalogue task fills
 * fontList, the owned-commodity task copies ownership ids into it, and the user-commodity task
 * returns a download URL that is handed to DownloadFontService. Each ReadFont carries a fontStatus
 * that decides what a tap does: 0 fetches a URL, 1 applies the font, 3 buys it, and 2 marks the
 * applied one. Progress broadcasts from the service update rows in place and, when a download
 * completes, apply the font by replaying a tap.
 */
package com.ralnelin.weconreader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.C;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.adapter.FontDownloadAdapter;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.setting.ReadFont;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.BuyCommodityTask;
import com.ralnelin.weconreader.logic.CommodityListTask;
import com.ralnelin.weconreader.logic.MyCommodityListTask;
import com.ralnelin.weconreader.logic.UserCommodityTask;
import com.ralnelin.weconreader.service.DownloadFontService;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DividerItemDecoration;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FontSettingActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.swl_Refresh)
    public SwipeRefreshLayout swlRefresh;
    @BindView(R.id.tv_ErrorMsg)
    public TextView tvErrorMsg;
    @BindView(R.id.rl_Error)
    public RelativeLayout rlError;
    @BindView(R.id.commonToolbar)
    View commonTbLl;

    /**
     * Cleared and refilled in place on every catalogue reply rather than replaced, and handed to
     * the adapter once in setupAdapter.
     */
    private List<ReadFont> fontList = new ArrayList<>();
    /**
     * Recreated by addDefaultFont on every catalogue reply; restoreSelectedFont marks it applied
     * when no saved name matches a row.
     */
    private ReadFont defaultFont;
    private FontDownloadAdapter adapter;
    /**
     * Font the user last tapped to buy or download; its id, copied in from the owned-commodity
     * list, is what fetchSelectedFontUrl sends, and its downloadURL is set from that reply.
     */
    private ReadFont selectedFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        initToolbar();
        loadFonts();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ReadFont readFont = fontList.get(position);//点击的/正在下载的字体
        Logger.log("readFont:%s",readFont);
        // Status picks the action: 0 means owned but not on disk, so the download URL is fetched;
        // 1 applies a downloaded font; 3 starts a purchase. Status 2 and any other value only
        // refresh the list. Buying and downloading need a login; otherwise the login screen opens
        // for a result that reloads the catalogue.
        switch (readFont.fontStatus) {
            case 0:
                if (UserManager.isLoggedIn(this)) {
                    setSelectedFont(position, readFont);
                    fetchSelectedFontUrl();
                } else {
                    AppUtils.promptLoginForResult(this, C.R_LOGIN);
                }
                break;
            case 1:
                File savedFile = new File(AppUtils.getFontDir(this), AppUtils.getFontFileName(readFont));
                // A font marked downloaded whose file is gone, and which is not the built-in
                // default, is downgraded to 3 and the tap is replayed down the purchase path; the
                // recursion stops there because the status 3 branch never recurses.
                if (!FileUtils.fileExists(savedFile.getAbsolutePath()) && !readFont.isDefaultFont()) {
                    readFont.fontStatus = 3;
                    onItemChildClick(adapter, view, position);
                    break;
                }
                readFont.fontStatus = 2;
                // The applied font is stored by name, which restoreSelectedFont matches against
                // commodityName on the next load.
                PreferenceHelper.putString(this, "SP_STR_READ_FONT_NAME",  readFont.commodityName);
                // Tells the calling screen that the reading font changed.
                setResult(RESULT_OK);
                // Demotes every other applied row to 1, so at most one row has status 2.
                for (int i = 0; i < fontList.size(); i++) {
                    ReadFont readFont1 = fontList.get(i);
                    if (position != i && readFont1.fontStatus == 2) {
                        readFont1.fontStatus = 1;
                    }
                }
                break;
            case 3:
                if (UserManager.isLoggedIn(this)) {
                    // Remembering the font lets the purchase reply chain (owned list, then
                    // download URL) know which font to download.
                    setSelectedFont(position, readFont);
                    //先购买
                    new BuyCommodityTask(handler, readFont.commodityId).execute();
                } else {
                    AppUtils.promptLoginForResult(this, C.R_LOGIN);
                }
                break;
        }
        // Notifies through the adapter argument, which the progress receiver passes as the
        // activity's own adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * The receiver is registered on every resume and unregistered on every pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnelin.reader.service.BROADCAST_FONT_PROGRESS");
        registerReceiver(fontProgressReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(fontProgressReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case C.R_LOGIN:
                if (resultCode == RESULT_OK) {
                    // A successful login reruns the whole chain, so ownership ids and statuses
                    // match the new user.
                    loadFonts();
                }
                break;
        }
    }

    private void initToolbar() {
        ToolbarHelper.with(this, commonTbLl)
                .setTitle(R.string.appSetting_ReadFont)
                .build();
        // The error layout is detached so setupAdapter can install it as the adapter's empty view;
        // a view cannot be added to a second parent while it still has one.
        llRoot.removeView(rlError);
        tvErrorMsg.setText(R.string.click_refresh);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * 初始化 或者 刷新Adapter
     */
    public void setupAdapter() {
        // The adapter is built once, on the first catalogue reply; later calls only notify it,
        // because fontList is refilled in place.
        if (adapter == null) {
            adapter = new FontDownloadAdapter(this, fontList);
            adapter.setEmptyView(rlError);
            adapter.openLoadAnimation();
            adapter.setOnRecyclerViewItemChildClickListener(this);
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(adapter);
            // With no item animator, the notifyItemChanged call made for each progress broadcast
            // redraws the row without running a change animation.
            rvContent.setItemAnimator(null);
            rvContent.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示下拉加载动画
     *
     * @param refreshing 是否显示
     */
    public void setRefreshing(boolean refreshing) {
        if (null != swlRefresh) {
            swlRefresh.setRefreshing(refreshing);
            // The layout is enabled only while refreshing, so the pull gesture is off once loading
            // ends and reloads come from the login result instead.
            swlRefresh.setEnabled(refreshing);
        }
    }

    //***********************   Load Fonts   ***********************
    //Step1:loadFonts
    //Step2:loadUserCommodities
    //Step3:fetchSelectedFontUrl
    //****************************************************************

    private void loadFonts() {
        setRefreshing(true);
        //load font list
        new CommodityListTask<ReadFont>(handler, "2", 1, 100) {
        }.execute();
    }

    /**
     * load login user font list
     */
    private void loadUserCommodities() {
        // Without a login nothing is requested, so fonts keep whatever status the catalogue and
        // the local file scan gave them.
        if (UserManager.isLoggedIn(this)) {
            new MyCommodityListTask<ReadFont>(handler, "2", 1, 100) {
            }.execute();
        }
    }

    private void fetchSelectedFontUrl() {
        // A font with no id yet is skipped; the id is filled in when the owned-commodity list
        // comes back.
        if (selectedFont!=null && !TextUtils.isEmpty(selectedFont.id)){
            new UserCommodityTask(handler, selectedFont.id).execute();

        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.w_CommodityBuy:
                if (msg.obj == null) {
                    showToast(R.string.http_exception_error);
                    return;
                }
                Result result = (Result) msg.obj;
                // This exact server message gets no toast but is otherwise handled like success:
                // the owned list is reloaded, which fills in the font's id and leads on to
                // fetchSelectedFontUrl.
                if (result.errorMsg.equals("此商品不能重复购买")) {
                    loadUserCommodities();
                } else if (result.success) {
                    showToast(result.content);
                    loadUserCommodities();
                } else {
                    showToast(result.errorMsg);
                }
                break;
            case R.id.w_GetCommodityListNet:
            case R.id.w_GetCommodityListCache:
                // Cache and network replies may both arrive; each replaces fontList only when it
                // carries a payload, while the steps below run either way.
                setRefreshing(false);
                if (AppUtils.hasListPayload(msg)) {
                    fontList.clear();
                    fontList.addAll(AppUtils.getListPayload(msg));
                    loadUserCommodities();
                }
                // Order matters: local files set statuses first, downloading entries then replace
                // rows with the service's cached objects, the default row goes in at index 0, and
                // only then is the saved choice matched, so the default font can be selected by
                // name.
                scanLocalFontFiles();
                mergeDownloadingFonts();
                addDefaultFont();
                //恢复所选中的字体
                restoreSelectedFont();
                setupAdapter();
                break;
            case R.id.w_GetMyCommodityListNet:
                if (AppUtils.hasListPayload(msg)) {
                    List<ReadFont> resultList = AppUtils.getListPayload(msg);
                    for (int i = 0; i < fontList.size(); i++) {
                        ReadFont font = fontList.get(i);
                        for (int j = 0; j < resultList.size(); j++) {
                            ReadFont readFont = resultList.get(j);
                            // Each catalogue font the user owns gets its ownership id; an owned
                            // font that is neither downloaded (1) nor applied (2) becomes 0, so a
                            // tap downloads it. Example: an owned font at status 3 becomes 0,
                            // while one at 1 stays 1.
                            if (font.commodityId == readFont.commodityId) {
                                font.id = readFont.id;
                                if (font.fontStatus != 1 && font.fontStatus != 2) {//没下载 没适用
                                    font.fontStatus = 0;
                                }
                            }
                        }
                    }
                    // Continues a purchase: if the selected font now has an id, its download URL
                    // is requested.
                    fetchSelectedFontUrl();
                    setupAdapter();
                }
                break;
            case R.id.w_GetUserCommodityInfo:
                if (msg.obj == null) {
                    showToast(R.string.http_exception_error);
                    return;
                }
                if (msg.obj instanceof Result) {
                    Result result1 = (Result) msg.obj;
                    if (result1.success) {
                        try {
                            // The reply content is parsed as a JSON object; without a download_url
                            // key nothing happens, and a parse error is only printed.
                            JSONObject jsonObject = new JSONObject(result1.content);
                            if (jsonObject.has("download_url")){
                                selectedFont.downloadURL =jsonObject.getString("download_url");
                                showToast(getString(R.string.downloading,selectedFont.commodityName));
                                // The service reports progress through the broadcast handled by
                                // fontProgressReceiver.
                                DownloadFontService.start(this,selectedFont);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        showToast(result1.errorMsg);
                    }
                }
                break;
        }
    }

    /**
     * Marks each catalogue font whose expected file name is in the font directory as downloaded
     * (1). If the catalogue is empty, one row per local file is built instead, named after the
     * file with ".ttf" removed; for example, abc.ttf becomes a row named abc with status 1.
     */
    private void scanLocalFontFiles() {
        File fontFile = AppUtils.getFontDir(this);
        List<String> fontFileNames = FileUtils.listFileNames(fontFile.getAbsolutePath());
        // A null or empty listing leaves every status as it was and adds no rows.
        if (fontFileNames == null || fontFileNames.isEmpty())
            return;
        Logger.log("%s:\nlocalFontFileNames:%s", fontFile.getAbsolutePath(), fontFileNames);
        for (int i = 0; i < fontList.size(); i++) {
            ReadFont readFont = fontList.get(i);
            String fontFileName = AppUtils.getFontFileName(readFont);
            Logger.log("netFontFileName-->" + fontFileName);
            if (fontFileNames.contains(fontFileName)) {
                readFont.fontStatus = 1;
                Logger.log("fontFileName  contains-->" + readFont.commodityName);
            }
        }
        if (fontList.isEmpty()) {
            for (String fontName : fontFileNames) {
                String fName = fontName.replace(".ttf", "");
                ReadFont readFont = new ReadFont();
                readFont.commodityName = fName;
                readFont.fontStatus = 1;
                fontList.add(readFont);
            }
        }
    }

    private void setSelectedFont(int position, ReadFont readFont) {
        selectedFont = readFont;
        // The position is stored on the font itself, next to the selection.
        selectedFont.position = position;
    }

    private void restoreSelectedFont() {
        // The fallback name equals defaultFont's commodityName, so a first run selects the default
        // row.
        String fontName = PreferenceHelper.getString(this, "SP_STR_READ_FONT_NAME", "默认字体");
        boolean needSelectDefaultFont = true;
        // Example: if the saved name matches row 2, that row becomes 2 and any other row at 2
        // drops to 1. With no match, every 2 is demoted, the default font is set to 2 and the
        // preference is reset to the default name.
        for (int i = 0; i < fontList.size(); i++) {
            ReadFont readFont = fontList.get(i);
            if (fontName.equals(readFont.commodityName)) {
                readFont.fontStatus = 2;
                needSelectDefaultFont = false;
            } else if (readFont.fontStatus == 2) {
                readFont.fontStatus = 1;
            }
        }
        if (needSelectDefaultFont) {
            //默认字体 status设置为2 ，设置默认字体的sp
            defaultFont.fontStatus =2;
            PreferenceHelper.putString(this, "SP_STR_READ_FONT_NAME", "默认字体");
        }
    }

    /**
     * 显示下载中的字体
     */
    private void mergeDownloadingFonts() {
        // Rows whose commodityId is in the service's readFontCache are swapped for the cached
        // object, so the row shows the instance the download service holds for that font.
        if (DownloadFontService.readFontCache == null || DownloadFontService.readFontCache.size() == 0)
            return;
        // The lock on DownloadFontService.class is held while the cache is read.
        synchronized (DownloadFontService.class) {
            for (int i = 0; i < fontList.size(); i++) {
                ReadFont readFont = fontList.get(i);
                ReadFont readFont1 = DownloadFontService.readFontCache.get(readFont.commodityId);
                if (readFont1 != null) {
                    // Removing and re-adding at i keeps the list's size and order, so the loop
                    // index stays valid.
                    fontList.remove(i);
                    fontList.add(i, readFont1);
                }
            }
        }
    }

    /**
     * 实体里手动添加 “默认字体”
     */
    private void addDefaultFont() {
        // A fresh object is made on every call, but it goes in at index 0 only when the first row
        // is not already a default font, so repeated loads do not add a second default row.
        defaultFont = new ReadFont();
        defaultFont.fontStatus =1;
        defaultFont.commodityName =  "默认字体";
        if (fontList.isEmpty() || !fontList.get(0).isDefaultFont()) {
            fontList.add(0, defaultFont);
        }
    }


    private BroadcastReceiver fontProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.ralnelin.reader.service.BROADCAST_FONT_PROGRESS"://下载广播进度
                    // Both extras default to -1, which fails the checks below, so a broadcast
                    // missing either one is ignored. Example: position 5 with 5 rows is out of
                    // range and dropped.
                    int position = intent.getIntExtra("EXT_BROADCAST_POSITION_INT", -1);
                    int progress = intent.getIntExtra("EXT_BROADCAST_PROGRESS_INT", -1);
                    if (fontList != null && position<fontList.size() && position >= 0 && progress >= 0) {
                        ReadFont readFont = fontList.get(position);
                        readFont.downloadInfo.downloadProgress = progress;
                        // When the row's download status equals "05" and progress is 0, the row is
                        // marked downloaded and the tap handler is replayed with a null view; the
                        // status 1 branch then checks the file and applies the font.
                        if ("05".equals(readFont.downloadInfo.downloadStatus) && 0==readFont.downloadInfo.downloadProgress) {
                            //文件下载完成,刷新列表可用点击
                            Logger.log("readFont DOWNLOAD_STATUS_DOWNLOADED:%s",readFont);
                            readFont.fontStatus =1;
                            onItemChildClick(adapter,null,position);
                        }
                        // Only this row is redrawn for a plain progress update.
                        adapter.notifyItemChanged(position);
                    }
                    break;
            }

        }
    };
}
