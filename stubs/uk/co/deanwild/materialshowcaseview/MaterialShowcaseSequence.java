/*
 * Stand-in for the showcase library (uk.co.deanwild.materialshowcaseview): hints shown one after
 * another, each when the one before is dismissed. A finished sequence is not shown again under
 * its id.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence implements IShowcaseListener {
    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView.Builder> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private int next;

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this.activity = activity;
        this.sequenceId = "sequence_" + sequenceID;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        items.add(new MaterialShowcaseView.Builder(activity).setTarget(targetView)
                .setContentText(content).setDismissText(dismissText).setListener(this));
        return this;
    }

    public void start() {
        if (!MaterialShowcaseView.preferences(activity).getBoolean(sequenceId, false)) {
            showNext();
        }
    }

    private void showNext() {
        if (next < items.size()) {
            // Only the config's delay reaches each hint in this stub, while the library also
            // applies the config's colours and shape to every hint of the sequence.
            items.get(next++).setDelay((int) config.delay).show();
        } else {
            MaterialShowcaseView.preferences(activity).edit().putBoolean(sequenceId, true).apply();
        }
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        showNext();
    }
}
