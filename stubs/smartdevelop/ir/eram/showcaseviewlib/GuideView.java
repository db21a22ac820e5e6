// Small working replacement for the GuideView (showcaseviewlib) walkthrough library (not available here):
// an overlay over the whole activity window that dims all but the target view and shows the guide text
// centred on the target, below it (above it when the text would fall off the screen); a touch dismisses it.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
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
    private final GuideListener guideListener;
    private final TextView contentView;
    private final Rect target = new Rect();

    private GuideView(Context context, Builder builder) {
        super(context);
        targetView = builder.targetView;
        guideListener = builder.guideListener;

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
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        guideListener.onDismiss(targetView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] origin = new int[2];
        int[] location = new int[2];
        getLocationInWindow(origin);
        targetView.getLocationInWindow(location);
        target.set(location[0] - origin[0], location[1] - origin[1],
                location[0] - origin[0] + targetView.getWidth(), location[1] - origin[1] + targetView.getHeight());

        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int x = Math.max(0, Math.min(getWidth() - width, target.centerX() - width / 2));
        int y = target.bottom + height <= getHeight() ? target.bottom : Math.max(0, target.top - height);
        contentView.layout(x, y, x + width, y + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(target, Region.Op.DIFFERENCE);
        canvas.drawColor(0xB3000000);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return true;
    }

    public static class Builder {
        private final Context context;
        private String contentText;
        private View targetView;
        private GuideListener guideListener;
        private int contentTextSize = 14;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        // Gravity.center, the only placement: the text centred on the target.
        public Builder setGravity(Gravity gravity) {
            // The argument is ignored, so the library's other value, auto, gets the same layout
            // here as center.
            return this;
        }

        // DismissType.anywhere, the only kind: any touch dismisses.
        public Builder setDismissType(DismissType dismissType) {
            // The argument is ignored. In the library, outside dismisses only on a touch outside
            // the message box; here, every touch down dismisses.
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

        // This stand-in shows no title.
        public Builder setTitleTextSize(int size) {
            return this;
        }

        public GuideView build() {
            return new GuideView(context, this);
        }
    }
}
