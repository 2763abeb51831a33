/*
 * Settings screen that inflates its layout, binds the toolbar view, titles it, and then puts a
 * SettingsFragment into the settings container.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.fragment.SettingsFragment;

public class APPSettingActivity extends BaseActivity {

    @BindView(R.id.commonToolbar)
    View commonTbLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // Binding has to run before setupToolbar, because commonTbLl stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        setupToolbar();

        SettingsFragment fragment = new SettingsFragment();
        // Uses the platform fragment manager rather than the support one, and replace swaps out
        // whatever fragment the container already holds on each onCreate.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_container, fragment).commit();
    }

    private void setupToolbar() {
        ToolbarHelper.with(this, commonTbLl).setTitle(getString(R.string.user_setting)).build();
    }


}
