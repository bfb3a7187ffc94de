/*
 * Forwards the expandable-list contract to a wrapped BaseExpandableListAdapter and keeps no data
 * of its own. The constructor subscribes one observer to the wrapped adapter. When that adapter
 * fires onChanged or onInvalidated, the observer fires the same notification from the wrapper, so
 * a list that has this wrapper set learns of the inner adapter's updates.
 */
package com.sollatec.myposman.ticker.customer.Ticker.FloatingGroupExpandableListView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands a FloatingGroupExpandableListView the groups and children of the adapter it wraps. Every
 * call goes to the wrapped adapter, and a change the wrapped adapter announces (its
 * notifyDataSetChanged) is passed on to the list.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Fixed at construction and must not be null, because the constructor calls
     * registerDataSetObserver on it straight away.
     */
    private final BaseExpandableListAdapter mWrappedAdapter;

    /**
     * A single observer instance, registered once in the constructor.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Called on the wrapper itself, so the observers registered on the wrapper (the list)
            // are told; the wrapped adapter's own observers were already notified by it.
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is relayed as invalidation, not as a change, so the list drops the data
            // rather than refreshing it.
            notifyDataSetInvalidated();
        }
    };

    public WrapperExpandableListAdapter(BaseExpandableListAdapter adapter) {
        mWrappedAdapter = adapter;
        // Because registration happens here, a change announced after construction is relayed even
        // before the wrapper is set on a list.
        mWrappedAdapter.registerDataSetObserver(mDataSetObserver);
    }

    public BaseExpandableListAdapter getWrappedAdapter() {
        // Lets callers change the inner adapter's data; its notifyDataSetChanged then reaches the
        // list through the observer.
        return mWrappedAdapter;
    }

    @Override
    public int getGroupCount() {
        return mWrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mWrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mWrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mWrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Forwarded so the list's id-based state handling follows the wrapped adapter's ids.
        return mWrappedAdapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView passes through unchanged, so recycled views, including the pinned header
        // that FloatingGroupExpandableListView reuses, go back to the wrapped adapter for
        // rebinding.
        return mWrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mWrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return mWrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public int getGroupTypeCount() {
        // Type counts and types both come from the wrapped adapter, so each recycled convertView
        // matches the type its views were built for.
        return mWrappedAdapter.getGroupTypeCount();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mWrappedAdapter.getGroupType(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        return mWrappedAdapter.getChildTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChildType(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mWrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return mWrappedAdapter.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Forwarded so the wrapped adapter gets the same expand and collapse callbacks it would
        // get if it were set on the list directly.
        mWrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        mWrappedAdapter.onGroupCollapsed(groupPosition);
    }
}
