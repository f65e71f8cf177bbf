package app.parallel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norritec.seriesparallelresistors.R;
import app.capacitor.model.InductorCircuit;

/**
 * Fragment for two inductors in series, with buttons for L1, L2 and Leq = L1 + L2. Works as
 * ParallelTypeFragment does, on its own layout and a series model.
 */
public class IndSeriesLeqFragment extends ParallelTypeFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_ind_series_req2, null);
        bindViews(v);

        // create model
        model=new InductorCircuit(1e-05,3.3e-05,false);

        updateButtons();
        return  v ;
    }
}
