package m.framework.ui.widget.slidingmenu;

/**
 * Stand-in for ShareSDK's SlidingMenu widget, the type SlidingMenuPage takes; it has no members
 * because SlidingMenuPage calls none.
 */
public class SlidingMenu {
}
