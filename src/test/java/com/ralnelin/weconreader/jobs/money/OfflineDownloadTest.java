/*
 * Tests batch purchases. One batch is bought from the order screen; another is bought from the
 * reader's download menu. The downloaded batch then reads with no network. batchRows finds the
 * batch dialog by tag and lays out its list so rows can be read. The download itself runs in an
 * IntentService that the test builds from the recorded service intent and runs by hand. A monthly
 * book gets a toast and no dialog.
 */
package com.ralnelin.weconreader.jobs.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.OrderActivity;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.constant.PurchaseResult;
import com.ralnelin.weconreader.service.BatchOrderDownService;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.widget.BatchOrderDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Batches bought on the order screen and downloaded from the reader for offline reading. */
public class OfflineDownloadTest extends MoneyJobBase {

    /** The batch options of the dialog as the screen shows them: "label needGold" per row. */
    private static RecyclerView batchRows(FragmentActivity screen) {
        BatchOrderDialog dialog = (BatchOrderDialog) screen.getSupportFragmentManager().findFragmentByTag("BatchOrderDialog");
        RecyclerView rows = dialog.getDialog().findViewById(R.id.rv_BatchOptionList);
        // A RecyclerView creates no child views until measured and laid out; without these two
        // calls getChildAt would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 1000);
        return rows;
    }

    private static String row(RecyclerView rows, int i) {
        // Joins a row's label and gold text with a space, the form the assertions compare against.
        return text(rows.getChildAt(i), R.id.tv_Label) + " " + text(rows.getChildAt(i), R.id.tv_NeedGold);
    }

    @Test
    public void theOrderScreenBuysTheRestOfTheBookAsABatch() {
        login("13800000001", "123456");
        int gold = server.gold("13800000001");
        OrderActivity order = openOrder(5, 3);
        order.findViewById(R.id.bt_SubmitOrderAll).performClick();
        idle();
        RecyclerView rows = batchRows(order);
        // From chapter 3 of book 5 the rest is chapters 3 to 6, four chapters priced together at
        // 48 gold.
        assertEquals("后面全部4章 48金币", row(rows, 0));
        rows.getChildAt(0).performClick();
        idle();
        idleFor(1600);

        assertEquals(OrderActivity.RESULT_MENU_ORDERED, shadowOf(order).getResultCode());
        assertEquals(gold - 48, server.gold("13800000001"));
        // All four chapter keys, "<book>_<menu>", are recorded as purchased on the server.
        assertTrue(server.account("13800000001").purchased.containsAll(List.of("5_3", "5_4", "5_5", "5_6")));
    }

    @Test
    public void theReaderBuysAndDownloadsABatchThatThenReadsOffline() throws Exception {
        login("13800000001", "123456");
        int gold = server.gold("13800000001");
        BookReadActivity reader = openReader(readerIntent(1, 2, 0)).get();
        shadowOf(reader).clickMenuItem(R.id.action_MenuDownload);
        idle();
        RecyclerView rows = batchRows(reader);
        // From chapter 2 of book 1 the dialog offers the next 5 chapters for 20 gold and all 7
        // remaining for 40.
        assertEquals("下载后5章 20金币", row(rows, 0));
        assertEquals("下载后面全部7章 40金币", row(rows, 1));
        rows.getChildAt(1).performClick();
        idle();

        // Robolectric records the service start without running it, so the service is built from
        // that intent.
        Intent download = shadowOf(reader).getNextStartedService();
        BatchOrderDownService service = Robolectric.buildIntentService(BatchOrderDownService.class, download).create().get();
        // onHandleIntent is protected, so it is called through reflection to run the download on
        // the test thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, download));
        assertEquals(gold - 40, server.gold("13800000001"));

        // A null active network makes the device look offline, so chapter 8 must come from the
        // downloaded file.
        shadowOf((ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(PurchaseResult.SUCESS, readChapter(reader, 1, 8));
        // menus.get(7) is chapter 8; the file written by the service holds its exact text.
        assertEquals(server.state().books.get(0).menus.get(7).text, FileUtils.readFile(PreferenceHelper.ROOT_DIR + "bookcon/1/8.t"));
    }

    @Test
    public void aMonthlyBookIsNotOfferedForDownload() {
        login("13800000002", "abcdef");
        BookReadActivity reader = openReader(readerIntent(3, 1, 0)).get();
        shadowOf(reader).clickMenuItem(R.id.action_MenuDownload);
        idle();
        assertEquals(reader.getString(R.string.batchOrder_CannotDown), ShadowToast.getTextOfLatestToast());
        // The toast comes instead of the dialog; no fragment with the dialog's tag exists.
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("BatchOrderDialog"));
    }
}
