/*
 * Adapts a list of MenuItemData to a ListView. Count, items and ids come straight from that list,
 * and each row shows the item's title in the framework's one-line layout.
 */
package aboutmenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each menu item's title in a one-line framework row. Uses the list passed in, without
 * copying it.
 */
public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<MenuItemData> items;

    /**
     * The activity argument is not stored. Only an inflater built from the context is kept.
     */
    public MenuAdapter(Context context, Activity activity, ArrayList<MenuItemData> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the item's own id, not its position, so ListView click callbacks receive
        // MenuItemData.id.
        return items.get(i).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is replaced.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(items.get(position).title);
        return view;
    }
}
