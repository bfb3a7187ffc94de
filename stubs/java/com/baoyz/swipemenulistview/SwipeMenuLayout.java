/*
 * Stand-in for baoyz's SwipeMenuLayout (com.baoyz.swipemenulistview), a library no registry here
 * serves. Written from this project's callers: one list row, the adapter's view on top of the
 * row's menu buttons; opening the menu slides the row's view left to uncover them. Callers find
 * their row's child views in it with findViewById.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuLayout extends FrameLayout {

    /** Told when a menu button of this row is tapped. */
    interface MenuButtonListener {
        void onButton(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private final View contentView;
    private LinearLayout menuView;
    private SwipeMenu menu;
    private int position = -1;
    private boolean open = false;

    SwipeMenuLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    View getContentView() {
        return contentView;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean hasMenu() {
        return menu != null && !menu.getMenuItems().isEmpty();
    }

    boolean isOpen() {
        return open;
    }

    /** Builds the row's buttons from the menu, behind the row's view at its right end. */
    void setMenu(SwipeMenu menu, final MenuButtonListener listener) {
        this.menu = menu;
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setVisibility(INVISIBLE);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButton(SwipeMenuLayout.this, SwipeMenuLayout.this.menu, index);
                }
            });
            // A width of 0 or less lets the button wrap its icon and title here; the library lays
            // the button out at the item's width as given, so a width left at 0 there gives a
            // button with no width.
            int width = item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT;
            menuView.addView(button, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(menuView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private int menuWidth() {
        if (menuView.getWidth() > 0) {
            return menuView.getWidth();
        }
        int w = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            w += item.getWidth();
        }
        return w;
    }

    void openMenu() {
        if (!hasMenu()) {
            return;
        }
        open = true;
        menuView.setVisibility(VISIBLE);
        contentView.animate().cancel();
        contentView.animate().translationX(-menuWidth()).setInterpolator(null).setDuration(200).start();
    }

    void closeMenu(Interpolator interpolator) {
        open = false;
        contentView.animate().cancel();
        contentView.animate().translationX(0).setInterpolator(interpolator).setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!open && menuView != null) {
                            menuView.setVisibility(INVISIBLE);
                        }
                    }
                }).start();
    }

    /** Closed at once, for a row view being reused. */
    void closeNow() {
        open = false;
        contentView.animate().cancel();
        contentView.setTranslationX(0);
        if (menuView != null) {
            menuView.setVisibility(INVISIBLE);
        }
    }
}
