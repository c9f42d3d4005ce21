package m.framework.ui.widget.slidingmenu;

public class SlidingMenu {
}
