package com.sollatec.myposman.customview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A PagerAdapter whose pages are plain views built like list rows: subclasses implement
 * getView(position, convertView, container), and a page that left the pager is handed back as
 * convertView for a later page instead of being inflated again.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Page views that were removed from the pager and may be reused.
     */
    private final ArrayList<View> lstRecycledViews = new ArrayList<>();

    public RecyclingPagerAdapter() {
    }

    /**
     * Returns the view of the page at position. convertView is an old page to reuse, or null.
     * A null result means no page is shown for that position.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        if (!lstRecycledViews.isEmpty()) {
            convertView = lstRecycledViews.remove(lstRecycledViews.size() - 1);
        }
        View view = getView(position, convertView, container);
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
            lstRecycledViews.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Old pages may belong to other data now, so none of them is reused.
        lstRecycledViews.clear();
        super.notifyDataSetChanged();
    }
}
