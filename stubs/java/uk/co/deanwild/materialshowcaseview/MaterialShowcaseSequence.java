/*
 * Stand-in for deanwild's MaterialShowcaseSequence (uk.co.deanwild.materialshowcaseview), a
 * library no registry here serves. Written from this project's callers, not from the library:
 * showcases shown one after another, each when the one before is dismissed. The sequence id is
 * single-use: how far the user got is kept in SharedPreferences, so a started sequence resumes at
 * its next showcase and a finished one is not shown again.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    /** Told each time a showcase of the sequence is shown, with its position. */
    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private OnSequenceItemShownListener shownListener;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        shownListener = listener;
    }

    public void addSequenceItem(MaterialShowcaseView item) {
        if (config != null && config.getDelay() >= 0) {
            item.setDelayIfUnset(config.getDelay());
        }
        items.add(item);
    }

    /** Shows the first showcase not yet dismissed under this sequence id. */
    public void start() {
        showFrom(progress());
    }

    private int progress() {
        return MaterialShowcaseView.prefs(activity).getInt("sequence_" + sequenceId, 0);
    }

    private void showFrom(final int position) {
        if (position >= items.size()) {
            return;
        }
        final MaterialShowcaseView item = items.get(position);
        item.setOnDismissed(new Runnable() {
            @Override
            public void run() {
                MaterialShowcaseView.prefs(activity).edit().putInt("sequence_" + sequenceId, position + 1).apply();
                showFrom(position + 1);
            }
        });
        item.setOnShown(new Runnable() {
            @Override
            public void run() {
                if (shownListener != null) {
                    shownListener.onShow(item, position);
                }
            }
        });
        if (!item.show(activity)) {
            showFrom(position + 1);
        }
    }
}
