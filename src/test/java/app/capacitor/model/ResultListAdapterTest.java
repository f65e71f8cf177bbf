package app.capacitor.model;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norritec.seriesparallelresistors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResultListAdapterTest {
    @Test
    public void rowShowsTheTextsOfItsResult() {
        ResultRow row = new ResultRow();
        row.setR1(10000, "10 kΩ");
        row.setR2(2200, "2.2 kΩ");
        row.setFrequency(12200, "12.2000 kΩ");
        row.setDc(-0.8, "-0.8 %");
        ArrayList<ResultRow> rows = new ArrayList<>();
        rows.add(row);
        ResultListAdapter adapter = new ResultListAdapter(RuntimeEnvironment.getApplication(), rows);

        View view = adapter.getView(0, null, null);

        assertEquals("10 kΩ", ((TextView) view.findViewById(R.id.tvlist_ra)).getText().toString());
        assertEquals("2.2 kΩ", ((TextView) view.findViewById(R.id.tvlist_rb)).getText().toString());
        assertEquals("12.2000 kΩ", ((TextView) view.findViewById(R.id.tvlist_freq)).getText().toString());
        assertEquals("-0.8 %", ((TextView) view.findViewById(R.id.tvlist_dc)).getText().toString());
        assertEquals(null, adapter.getItem(1));
    }
}
