/*
 * Supplies a list of fragments to a ViewPager, with optional tab titles. Titles come from string
 * resource ids when a context and ids were given, otherwise from a plain string array, otherwise
 * from the base class default. getItemPosition answers POSITION_NONE, so every
 * notifyDataSetChanged makes the pager drop and re-add its pages.
 */
package com.ralnelin.weconreader.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralnelin.weconreader.util.Logger;

import java.util.List;

/**
 * PagerFragmentAdapter
 *
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter{
    private Context context;
    private List<Fragment> fragments;
    private int[] titleIds;
    private String[] titles;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.context = context;

        this.fragments = fragmentList;
        this.titles = titles;
    }

    public PagerFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, int[] titleIds) {
        super(fm);
        this.context = context;

        this.fragments = fragmentList;
        this.titleIds = titleIds;
    }

    @Override
    public Fragment getItem(int index) {
        // A null or empty list returns null; otherwise index must lie within the list.
        return fragments == null || fragments.size() == 0 ? null : fragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond either array falls through to the next source; with two plain titles,
        // position 2 gets the superclass title.
        if(titleIds != null && context != null && titleIds.length > position) {
            return context.getString(titleIds[position]);
        } else if(titles != null && titles.length > position) {
            return titles[position];
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Logs the position of each page the pager destroys, after FragmentPagerAdapter has
        // detached its fragment.
        Logger.log("pager","No." + position + "被删除了");
    }
}
