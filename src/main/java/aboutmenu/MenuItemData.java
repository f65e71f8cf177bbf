package aboutmenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of the about screen's menu. The screen passes no icon (null).
 */
public class MenuItemData {
    public int id;
    public String title;
    public String html;
    public Drawable icon;

    public MenuItemData(int id, String title, String html, Drawable icon) {
        this.id = id;
        this.title = title;
        this.html = html;
        this.icon = icon;
    }
}
