/*
 * Binds FragmentBookShelf's annotated fields to views under a source view, and wires the grid's
 * item click and long click, plus clicks on select_ll and ll_delete, to the fragment's methods.
 * unbind nulls the fields, removes every listener it set and drops the target, and may run only
 * once.
 */
package com.ralnelin.weconreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class FragmentBookShelf_ViewBinding<T extends FragmentBookShelf> implements Unbinder {
    protected T target;

    /**
     * Views kept only so unbind can remove their listeners. ll_delete has no field on the target.
     */
    private View viewCollectionLv;
    private View viewSelectLl;
    private View viewLlDelete;

    @UiThread
    public FragmentBookShelf_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.swl_Refresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swl_Refresh'", SwipeRefreshLayout.class);
        target.sv_Content = Utils.findRequiredViewAsType(source, R.id.sv_Content, "field 'sv_Content'", ScrollView.class);
        // The grid is looked up once, cast, and then given both item listeners.
        view = Utils.findRequiredView(source, R.id.lv_bookshelf, "field 'collectionLv', method 'OnListItemClick', and method 'onListItemLongClick'");
        target.collectionLv = Utils.castView(view, R.id.lv_bookshelf, "field 'collectionLv'", GridView.class);
        viewCollectionLv = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is forwarded. The parent, the item view and the row id are
                // dropped.
                target.OnListItemClick(position);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The fragment's return value is passed through unchanged, so the fragment decides
                // whether the long press is consumed.
                return target.onListItemLongClick(position);
            }
        });
        target.bottom_root_selected = Utils.findRequiredViewAsType(source, R.id.bottom_root_selected, "field 'bottom_root_selected'", RelativeLayout.class);
        target.iv_selected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'iv_selected'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.select_ll, "field 'select_ll' and method 'OnMenuClick'");
        target.select_ll = Utils.castView(view, R.id.select_ll, "field 'select_ll'", LinearLayout.class);
        viewSelectLl = view;
        // Both menu views call OnMenuClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnMenuClick(v);
            }
        });
        // Stored as plain Views, with no type check.
        target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
        view = Utils.findRequiredView(source, R.id.ll_delete, "method 'OnMenuClick'");
        viewLlDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnMenuClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swl_Refresh = null;
        target.sv_Content = null;
        target.collectionLv = null;
        target.bottom_root_selected = null;
        target.iv_selected = null;
        target.select_ll = null;
        target.commonTbLl = null;
        target.loadingV = null;

        ((AdapterView<?>) viewCollectionLv).setOnItemClickListener(null);
        ((AdapterView<?>) viewCollectionLv).setOnItemLongClickListener(null);
        // Both item listeners were removed before this reference is dropped. The cast was needed
        // because the grid is stored as a plain View.
        viewCollectionLv = null;
        viewSelectLl.setOnClickListener(null);
        viewSelectLl = null;
        viewLlDelete.setOnClickListener(null);
        viewLlDelete = null;

        // Cleared last, which arms the guard against a repeated unbind.
        this.target = null;
    }
}
