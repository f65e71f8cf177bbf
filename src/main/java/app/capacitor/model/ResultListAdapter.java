/*
 * Adapter that shows a list of ResultRow objects, one per row, by copying each row's four
 * precomputed strings into cached TextViews. It reads the items list it was given on every call,
 * so changes to that list appear once the list view redraws. Rows are recycled through a
 * ResultViewHolder stored in the view's tag.
 */
package app.capacitor.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.seriesparallelresistors.R;

import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public ArrayList<ResultRow> items;

    public ResultListAdapter(Context context, ArrayList<ResultRow> _items) {
        inflater = LayoutInflater.from(context);
        this.items = _items;
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public ResultRow getResult(int position) {
        if (position >= 0 && position < this.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public int size() {
        return items.size();
    }

    @Override
    public int getCount() {
        return size();
    }

    @Override
    public Object getItem(int i) {
        return getResult(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ResultViewHolder holder;
        // A new row is inflated, and its four lookups cached, only when there is no recycled view
        // to reuse.
        if (view == null) {
            //   create resource
            view = inflater.inflate(R.layout.list_res_component, null);
            holder = new ResultViewHolder();
            holder.r1View = view.findViewById(R.id.tvlist_ra);
            holder.r2View = view.findViewById(R.id.tvlist_rb);
            holder.equivalentView = view.findViewById(R.id.tvlist_freq);
            holder.errorView = view.findViewById(R.id.tvlist_dc);
            view.setTag(holder);
        } else {
            holder = (ResultViewHolder) view.getTag();
        }

        // Only the text fields are read; the numeric values in ResultRow play no part in display.
        // Position must be below size(), since getResult returns null otherwise.
        ResultRow row = getResult(position);
        holder.r1View.setText(row.r1Text);
        holder.r2View.setText(row.r2Text);
        holder.errorView.setText(row.errorText);
        holder.equivalentView.setText(row.equivalentText);

        return view;
    }

    static class ResultViewHolder {
        TextView r1View, r2View, equivalentView, errorView;
    }
}
