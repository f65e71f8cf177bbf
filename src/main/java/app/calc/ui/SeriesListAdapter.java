/*
 * Feeds a ListView with one row per entry in the model's values list, using the series row layout
 * for each entry's label and formatted value. The list is read live from the shared model, so rows
 * change only after the owner calls notifyDataSetChanged.
 */
package app.calc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.capacitor.model.CircuitModel;
import com.norritec.seriesparallelresistors.R;

/**
 * Listview adatper for seires multiple resistor list
 */
public class SeriesListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    CircuitModel model;

    public SeriesListAdapter(Context context, CircuitModel model) {
        inflater = LayoutInflater.from(context);
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.values.size();
    }

    @Override
    public Object getItem(int i) {
        return model.values.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift after removals.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SeriesViewHolder holder;

        // A new holder is tagged only onto freshly inflated rows; recycled rows get it back
        // through getTag.
        if (view == null) {
            view = inflater.inflate(R.layout.listadapter_res_series_mult, null);
            holder = new SeriesViewHolder();
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.valueView = view.findViewById(R.id.tv_value);
            view.setTag(holder);
        } else {
            holder = (SeriesViewHolder) view.getTag();
        }

        holder.titleView.setText((model.labelAt(i)));
        holder.valueView.setText((model.formatComponentValue(i)));
        return view;
    }

    static class SeriesViewHolder {
        TextView titleView, valueView;
    }
}
