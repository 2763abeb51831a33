package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

/**
 * Binds the book list and loading view; the list's item clicks go to onListItemClick.
 */
public class BookCategoryListActivity_ViewBinding<T extends BookCategoryListActivity> implements Unbinder {
    protected T target;

    private View bookStoreView;

    @UiThread
    public BookCategoryListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_book_store, "field 'bookStoreLv' and method 'onListItemClick'");
        target.bookStoreLv = Utils.castView(view, R.id.lv_book_store, "field 'bookStoreLv'", ListView.class);
        // Kept so unbind can detach the click listener after the target's field is cleared.
        bookStoreView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onListItemClick(p0, p1, p2, p3);
            }
        });
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so each binding can be released only once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.bookStoreLv = null;
        target.loadingV = null;

        ((AdapterView<?>) bookStoreView).setOnItemClickListener(null);
        bookStoreView = null;

        this.target = null;
    }
}
