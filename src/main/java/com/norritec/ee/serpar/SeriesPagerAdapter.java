/*
 * Builds the resistor-in-series pager. The constructor adds three fragments in order, and
 * getPageTitle returns the title at the same position.
 */
package com.norritec.ee.serpar;

import androidx.fragment.app.FragmentManager;

import adapter.TabPagerAdapter;
import app.calc.ui.ReqTypeFragment;
import app.calc.ui.SeriesCalcFragment;
import app.calc.ui.SeriesCompFragment;

/**
 * The three resistor-in-series pages, titled for the PagerTabStrip.
 */
public class SeriesPagerAdapter extends TabPagerAdapter {
    /**
     * Index i titles the i-th fragment added below, so both lists must keep the same order and
     * length.
     */
    final String[] titles = {"Req", "Find R1, R2", "Multiple res"};

    public SeriesPagerAdapter(FragmentManager fm) {
        super(fm);
        addFragment(new ReqTypeFragment());
        addFragment(new SeriesCompFragment());
        addFragment(new SeriesCalcFragment());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
