/*
 * Feeds a ListView one row per entry in the circuit's values list, and each row shows the label
 * and formatted value that CapacitorCircuit returns for that index. Rows are recycled through a
 * ViewHolder kept in the row's tag, so inflation and child lookups happen only when the list
 * passes in no reusable view.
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

/**
 * List adapter over model.values of the CapacitorCircuit it is given. It keeps no copy, so its
 * owner must call notifyDataSetChanged after changing the list.
 */
public class CapParallelMultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    CapacitorCircuit model;

    public CapParallelMultAdapter(Context context, CapacitorCircuit capacitorCircuit) {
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
        // The id is just the position, so ids shift when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters on the row's XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.listadapter_cap_parallel_mult, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.valueView = convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(model.labelAt(position));
        holder.valueView.setText(model.formatComponentValue(position));
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView valueView;
    }
}
