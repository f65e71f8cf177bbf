/*
 * Adapter for the column header above the results list. It reports one row and fills four
 * TextViews with bold labels for the two components, the Δ column and the combined value. The
 * labels depend on mode, which is compared against the R and L radio ids with anything else
 * treated as capacitors, and on the parallel flag. getView reuses a recycled row through the
 * HeaderViewHolder kept in its tag. Neither the row index nor items affects what it draws.
 */
package app.capacitor.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.seriesparallelresistors.R;

import java.util.ArrayList;

public class HeaderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public ArrayList<ComponentItem> items;
    boolean parallel;
    int mode;

    public HeaderListAdapter(Context context, boolean isparallel, ArrayList<ComponentItem> _items, int modeid) {
        inflater = LayoutInflater.from(context);
        this.parallel = isparallel;
        this.items = _items;
        this.mode = modeid;
    }

    /**
     * Returns null for any position outside items rather than throwing.
     */
    public ComponentItem getEntry(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    // the header list always shows a single row
    public int size() {
        return 1;
    }

    /**
     * Takes effect the next time getView runs; this method does not itself ask the list to redraw.
     */
    public void setMode(int modeid) {
        mode = modeid;
    }

    @Override
    public int getCount() {
        return size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        // The holder caches the four lookups, so recycled rows skip findViewById.
        if (view == null) {
            //   create resource
            view = inflater.inflate(R.layout.list_res_component_header, null);
            holder = new HeaderViewHolder();
            holder.r1View = view.findViewById(R.id.tvlist_ra);
            holder.r2View = view.findViewById(R.id.tvlist_rb);
            holder.errorView = view.findViewById(R.id.tvlist_dc);
            holder.equivalentView = view.findViewById(R.id.tvlist_freq);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        // r1 and r2 hold the two components, errorView the Δ column, equivalentView the combined
        // value.
        if (mode == R.id.rad_R) {
            holder.r1View.setText("R1");
            holder.r2View.setText("R2");
            holder.errorView.setText("Δ");
            if (parallel) {
                holder.equivalentView.setText("R1 // R2");
            } else {
                holder.equivalentView.setText("R1 + R2");
            }


        } else if (mode == R.id.rad_L) {
            holder.r1View.setText("L1");
            holder.r2View.setText("L2");
            holder.errorView.setText("Δ");
            if (parallel) {
                holder.equivalentView.setText("L1 // L2");
            } else {
                holder.equivalentView.setText("L1 + L2");
            }
        } else { //c
            // Any mode other than the two radio ids reaches this branch, and unlike R and L, the
            // equivalent label stays "C eq" whether or not the circuit is parallel.
            holder.r1View.setText("C1");
            holder.r2View.setText("C2");
            holder.errorView.setText("Δ");
            holder.equivalentView.setText("C eq");

        }
        // Bold is reapplied on every call, so a recycled row keeps the header style whatever it
        // showed before.
        holder.r1View.setTypeface(null, Typeface.BOLD);
        holder.r2View.setTypeface(null, Typeface.BOLD);
        holder.equivalentView.setTypeface(null, Typeface.BOLD);
        holder.errorView.setTypeface(null, Typeface.BOLD);

        return view;
    }

    /**
     * Holds the four TextViews found once at inflation and stored in the row's tag.
     */
    static class HeaderViewHolder {
        TextView r1View, r2View, equivalentView, errorView;
    }
}
