// Stand-in for the GuideView (showcaseviewlib) walkthrough library (not available here):
// where the guide text is placed relative to its target view.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto,
    center
}
