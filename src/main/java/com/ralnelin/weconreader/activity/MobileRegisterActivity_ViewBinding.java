/*
 * Connects a MobileRegisterActivity to its layout. The constructor looks up each required view in
 * the source view, casts it and stores it in the activity's fields, and routes clicks on both
 * buttons to onMenuClick. It keeps the two clickable views so that unbind can detach their
 * listeners. unbind then clears every field it filled, after which the binding cannot be used
 * again.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class MobileRegisterActivity_ViewBinding<T extends com.ralnelin.weconreader.activity.MobileRegisterActivity>
        implements Unbinder {
    protected T target;

    private View getAuthCodeView;

    private View registerView;

    /**
     * Must run on the UI thread. findRequiredView throws if an id is missing from the layout, and
     * the quoted text names the field and method in that error.
     */
    @UiThread
    public MobileRegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode' and method 'onMenuClick'");
        target.bt_GetAuthCode = Utils.castView(view, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode'", Button.class);
        getAuthCodeView = view;
        // The debouncing listener filters rapid repeat clicks before they reach onMenuClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_usr_register, "field 'bt_usr_register' and method 'onMenuClick'");
        target.bt_usr_register = Utils.castView(view, R.id.bt_usr_register, "field 'bt_usr_register'", Button.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");

        // The argument order gives edViews its indices: mobile, code, nickname, password.
        target.edViews = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'edViews'", EditText.class),
            Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'edViews'", EditText.class),
            Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'edViews'", EditText.class),
            Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edViews'", EditText.class));
        target.tvViews = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.register_tvMobile, "field 'tvViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.register_tvAutoCode, "field 'tvViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.register_tvAccountName, "field 'tvViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.register_tvPwd, "field 'tvViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails at once instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bt_GetAuthCode = null;
        target.bt_usr_register = null;
        target.commonTbLl = null;
        target.edViews = null;
        target.tvViews = null;

        // Removing the listeners drops the views' reference to the target that the anonymous
        // listeners captured.
        getAuthCodeView.setOnClickListener(null);
        getAuthCodeView = null;
        registerView.setOnClickListener(null);
        registerView = null;

        this.target = null;
    }
}
