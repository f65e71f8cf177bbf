package faqlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each FAQ item's title in a one-line framework row. The resource argument is
 * ArrayAdapter's; rows never use it (the FAQ screen passes 0).
 */
public class ItemListAdapter extends ArrayAdapter<FaqItem> {
    private LayoutInflater inflater;

    public ItemListAdapter(Context context, int resource, ArrayList<FaqItem> items) {
        super(context, resource, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(getItem(position).title);
        return view;
    }
}
