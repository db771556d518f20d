/*
 * Stand-in for the showcase library (uk.co.deanwild.materialshowcaseview): after its delay, a
 * dimmed overlay over the activity shows a hint by its target and a button that dismisses it.
 * A single-use hint, once shown, is not shown again under its id.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final Activity activity;
    private View target;
    private CharSequence contentText;
    private CharSequence dismissText;
    private long delay;
    private String singleUseId;
    private IShowcaseListener listener;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("showcase_hints", Context.MODE_PRIVATE);
    }

    void show() {
        if (singleUseId != null && preferences(activity).getBoolean(singleUseId, false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && target.isShown()) {
                    display();
                }
            }
        }, delay);
    }

    private void display() {
        // This stub draws only a flat dimmed backdrop with nothing cut out around the target,
        // unlike the library, which highlights the target with a circle or rectangle shape.
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setClickable(true);
        LinearLayout hint = new LinearLayout(activity);
        hint.setOrientation(LinearLayout.VERTICAL);
        hint.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView content = new TextView(activity);
        content.setText(contentText);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        Button dismiss = new Button(activity);
        dismiss.setText(dismissText);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                if (listener != null) {
                    listener.onShowcaseDismissed(MaterialShowcaseView.this);
                }
            }
        });
        hint.addView(content);
        hint.addView(dismiss);

        // the hint goes under a target in the upper half of the window, above one in the lower
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        target.getLocationInWindow(location);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (location[1] + target.getHeight() / 2 < window.getHeight() / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = location[1] + target.getHeight();
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = window.getHeight() - location[1];
        }
        addView(hint, params);
        window.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (singleUseId != null) {
            preferences(activity).edit().putBoolean(singleUseId, true).apply();
        }
        if (listener != null) {
            listener.onShowcaseDisplayed(this);
        }
    }

    public static class Builder {
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentText = text;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissText = text;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            showcaseView.delay = delayMillis;
            return this;
        }

        public Builder singleUse(String showcaseID) {
            showcaseView.singleUseId = showcaseID;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            showcaseView.listener = listener;
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show();
            return showcaseView;
        }
    }
}
