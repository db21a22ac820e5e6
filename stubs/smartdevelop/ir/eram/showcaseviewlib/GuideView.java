// Small working replacement for the GuideView (showcaseviewlib) walkthrough library (not available here):
// a semi-transparent overlay added over the whole activity window, holding one TextView with the
// guide text placed below the target view (or centered), dismissed by a touch.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {

    private final View targetView;
    private final Gravity gravity;
    private final DismissType dismissType;
    private final GuideListener guideListener;
    private final TextView contentView;
    private boolean dismissed;

    private GuideView(Context context, Builder builder) {
        super(context);
        targetView = builder.targetView;
        gravity = builder.gravity;
        dismissType = builder.dismissType;
        guideListener = builder.guideListener;

        setBackgroundColor(0xB3000000);
        contentView = new TextView(context);
        contentView.setText(builder.contentText);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding, padding, padding);
        addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();

        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (targetView == null || gravity == Gravity.center) {
            textParams.gravity = android.view.Gravity.CENTER;
        } else {
            int[] targetLocation = new int[2];
            int[] decorLocation = new int[2];
            targetView.getLocationOnScreen(targetLocation);
            decorView.getLocationOnScreen(decorLocation);
            textParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
            textParams.topMargin = targetLocation[1] - decorLocation[1] + targetView.getHeight();
        }
        contentView.setLayoutParams(textParams);

        decorView.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (guideListener != null) {
            guideListener.onDismiss(targetView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            boolean onTarget = isOnTarget(event);
            if (dismissType == DismissType.outside && !onTarget) {
                dismiss();
            } else if (dismissType == DismissType.targetView && (onTarget || targetView == null)) {
                dismiss();
            } else if (dismissType == null || dismissType == DismissType.anywhere) {
                dismiss();
            }
        }
        return true;
    }

    private boolean isOnTarget(MotionEvent event) {
        if (targetView == null) {
            return false;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + targetView.getWidth()
                && y >= location[1] && y <= location[1] + targetView.getHeight();
    }

    public static class Builder {
        private final Context context;
        private String contentText;
        private Gravity gravity = Gravity.auto;
        private DismissType dismissType = DismissType.anywhere;
        private View targetView;
        private GuideListener guideListener;
        private int contentTextSize = 14;
        private int titleTextSize = 16;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        // Stored only: this stand-in shows no title text.
        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, this);
        }
    }
}
