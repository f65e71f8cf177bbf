/*
 * Adapts the circuit's values list to a ListView for CapSeriesMultFragment, one row per entry,
 * showing labelAt and formatComponentValue for that index. It reads the shared model live, so the
 * fragment calls notifyDataSetChanged after each change.
 */
package app.capacitor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.capacitor.model.CapacitorCircuit;
import com.norritec.seriesparallelresistors.R;

public class CapSeriesMultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * This is the same object the fragment edits, and getCount and getItem read it on every call.
     */
    CapacitorCircuit model;

    public CapSeriesMultAdapter(Context context, CapacitorCircuit capacitorCircuit) {
        inflater = LayoutInflater.from(context);
        model = capacitorCircuit;
    }

    @Override
    public int getCount() {
        return model.values.size();
    }

    @Override
    public Object getItem(int position) {
        return model.values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows pay for inflation and the two findViewById lookups; recycled rows take
        // their holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_cap_series_mult, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.valueView = convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, because a recycled row still shows its previous entry.
        holder.titleView.setText(model.labelAt(position));
        holder.valueView.setText(model.formatComponentValue(position));
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView valueView;
    }
}
