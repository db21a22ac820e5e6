// Stand-in for the GuideView (showcaseviewlib) walkthrough library (not available here):
// which touches close the guide overlay: any, the only kind the app asks for.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    anywhere
}
