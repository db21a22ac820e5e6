// Stand-in for the GuideView (showcaseviewlib) walkthrough library (not available here):
// which touches close the guide overlay.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside,
    anywhere,
    targetView
}
