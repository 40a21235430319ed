// Stand-in for BasePopup (served only for AndroidX): holds the gravity mode a popup is placed with relative to its anchor.
package razerdp.basepopup;

public abstract class BasePopupWindow {
    public enum GravityMode {RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE}
}
