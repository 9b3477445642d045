/*
 * Pages through a fixed list of prebuilt AnnouncementView pages. instantiateItem adds the page at
 * that position to the pager and returns the view itself as the page key. That is why
 * isViewFromObject can compare by identity and destroyItem can remove the key as a view.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenriza.pwrd.sdk.view.AnnouncementView;

import java.util.List;

public class AnnounceAdapter extends PagerAdapter {

    private List<AnnouncementView> viewList;

    public AnnounceAdapter(Context context, List<AnnouncementView> viewLists) {
        viewList = viewLists;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
