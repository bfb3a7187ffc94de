/*
 * Stand-in for baoyz's SwipeMenuListView (com.baoyz.swipemenulistview), a library no registry here
 * serves. Written from this project's callers (which use a 4-argument menu click and swipe
 * callbacks that carry the row's SwipeMenuLayout), not from the library:
 * a ListView whose rows each get the menu buttons the creator makes. Swiping a row to the left
 * reports onSwipeStart(position, row) and opens its menu; when the finger lifts, onSwipeEnd gets
 * the row's position if its menu is open, or -1 if it closed. A swipe to the right, or a touch on
 * another row, closes an open menu (the latter is reported as onSwipeEnd(-1, thatRow)).
 * Tapping a button reports onMenuItemClick(position, menu, buttonIndex, row); unless that returns
 * true the menu then closes.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index, SwipeMenuLayout layout);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position, SwipeMenuLayout layout);

        void onSwipeEnd(int position, SwipeMenuLayout layout);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;
    private static final int STATE_CLOSING = 3;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private Interpolator closeInterpolator;
    private SwipeMenuLayout openLayout;

    private final int touchSlop;
    private float downX, downY;
    private int touchPosition = INVALID_POSITION;
    private SwipeMenuLayout touchLayout;
    private int touchState = STATE_NONE;

    private final SwipeMenuLayout.MenuButtonListener buttonListener = new SwipeMenuLayout.MenuButtonListener() {
        @Override
        public void onButton(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            boolean keepOpen = menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index, layout);
            if (!keepOpen) {
                layout.closeMenu(closeInterpolator);
                if (openLayout == layout) {
                    openLayout = null;
                }
            }
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Wraps each row the adapter makes in a SwipeMenuLayout carrying the row's menu. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        openLayout = null;
        if (adapter == null) {
            super.setAdapter(null);
        } else if (adapter instanceof Filterable) {
            super.setAdapter(new FilterableMenuAdapter(adapter));
        } else {
            super.setAdapter(new MenuAdapter(adapter));
        }
    }

    /** Makes the menu of each row; rows already shown get their menus on their next redraw. */
    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        invalidateViews();
    }

    /** How an open menu slides shut. */
    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    /** Opens the menu of the row at position when it is on screen (nothing for -1). */
    public void smoothOpenMenu(int position) {
        SwipeMenuLayout layout = rowAt(position);
        if (layout == null || !layout.hasMenu()) {
            return;
        }
        if (openLayout != null && openLayout != layout && openLayout.isOpen()) {
            openLayout.closeMenu(closeInterpolator);
        }
        layout.openMenu();
        openLayout = layout;
    }

    private SwipeMenuLayout rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;
                touchPosition = pointToPosition((int) downX, (int) downY);
                touchLayout = rowAt(touchPosition);
                if (openLayout != null && openLayout.isOpen() && openLayout != touchLayout) {
                    // a touch away from the open row only closes its menu
                    SwipeMenuLayout closing = openLayout;
                    closing.closeMenu(closeInterpolator);
                    openLayout = null;
                    touchState = STATE_CLOSING;
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(-1, closing);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_CLOSING || touchState == STATE_SWIPE) {
                    return true;
                }
                if (touchState == STATE_NONE) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Here the menu opens as soon as a leftward move passes the touch slop, and it
                    // slides open on its own. In the library the row follows the finger, and on
                    // release the menu opens only past half the menu's width or on a fling;
                    // otherwise it springs back.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && touchLayout != null && touchLayout.hasMenu()
                            && (dx < 0 || touchLayout.isOpen())) {
                        touchState = STATE_SWIPE;
                        cancelListTouch(ev);
                        if (dx < 0) {
                            if (swipeListener != null) {
                                swipeListener.onSwipeStart(touchPosition, touchLayout);
                            }
                            if (!touchLayout.isOpen()) {
                                smoothOpenMenu(touchPosition);
                            }
                        } else {
                            touchLayout.closeMenu(closeInterpolator);
                            if (openLayout == touchLayout) {
                                openLayout = null;
                            }
                        }
                        return true;
                    } else if (Math.abs(dy) > touchSlop) {
                        touchState = STATE_SCROLL;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = touchState;
                touchState = STATE_NONE;
                if (state == STATE_CLOSING) {
                    return true;
                }
                if (state == STATE_SWIPE) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchLayout.isOpen() ? touchPosition : -1, touchLayout);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The caller's adapter, each row wrapped with its swipe menu. */
    private class MenuAdapter implements WrapperListAdapter {

        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            if (layout == null || layout.getContentView() != content) {
                layout = new SwipeMenuLayout(getContext(), content);
            }
            if (menuCreator != null && !layout.hasMenu()) {
                // Every row gets its menu from the one creator, and no view type is set on it. In
                // the library, SwipeMenu also carries the row's view type, so a creator there can
                // build a different menu for each type of row.
                SwipeMenu menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                layout.setMenu(menu, buttonListener);
            }
            if (layout != openLayout || layout.getPosition() != position) {
                layout.closeNow();
                if (layout == openLayout) {
                    openLayout = null;
                }
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /** The same, for an adapter that can filter its rows (the list's text filter reaches it). */
    private final class FilterableMenuAdapter extends MenuAdapter implements Filterable {

        FilterableMenuAdapter(ListAdapter adapter) {
            super(adapter);
        }

        @Override
        public Filter getFilter() {
            return ((Filterable) adapter).getFilter();
        }
    }
}
