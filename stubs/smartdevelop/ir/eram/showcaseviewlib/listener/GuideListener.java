// Stand-in for the GuideView (showcaseviewlib) walkthrough library (not available here):
// told when the guide overlay is dismissed.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
