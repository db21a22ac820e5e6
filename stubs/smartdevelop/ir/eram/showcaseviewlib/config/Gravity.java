// Stand-in for the GuideView (showcaseviewlib) walkthrough library (not available here):
// where the guide text is placed: centred on its target view, the only placement the app asks for.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
