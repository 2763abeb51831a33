package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookReadSource;
import com.ralnelin.weconreader.fragment.FragmentBookDetail;

/**
 * Book detail screen: hosts FragmentBookDetail for the book passed under "bookInfo". Opened by the
 * reader for a result (EXTRA_PAGE_SOURCE READ), it hands the chosen chapter back to the reader
 * instead of starting a second one.
 */
public class BookDetailActivity extends BaseActivity {
    /** Time of the last comment sent, for CommentUtil's flood control. */
    public static long lastCommentTime;

    private BookInfo bookInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // The fragment's own title bar becomes the action bar that carries its share menu.
                setSupportActionBar((Toolbar) v.findViewById(R.id.commonToolbar));
            }
        }, false);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showBook();
        } else {
            bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");
        }
    }

    /** A notification or topic list opens another book in this screen when it is on top. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showBook();
    }

    private void showBook() {
        bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");
        FragmentBookDetail fragment = new FragmentBookDetail();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public void openBookDetail(BookInfo book) {
        getIntent().putExtra("bookInfo", book);
        showBook();
    }

    public void openReader(int menuId, int continueRead) {
        BookReadActivityAutoBundle.IntentBuilder builder = BookReadActivityAutoBundle.createIntentBuilder(bookInfo)
                .withMenuId(menuId).withContinueRead(continueRead);
        if (getCallingActivity() != null && getIntent().getSerializableExtra("EXTRA_PAGE_SOURCE") == BookReadSource.READ) {
            setResult(RESULT_OK, builder.createIntent(this));
            finish();
        } else {
            startActivity(builder.withSource(BookReadSource.DETAIL).createIntent(this));
        }
    }
}
