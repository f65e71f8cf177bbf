/*
 * Builds the resistor-in-parallel pager. The constructor adds three fragments in order, and
 * getPageTitle returns the title at the same position.
 */
package com.norritec.ee.serpar;

import androidx.fragment.app.FragmentManager;

import adapter.TabPagerAdapter;
import app.calc.ui.ParallelFragment;
import app.calc.ui.ParallelResistorFragment;
import app.calc.ui.SeriesFragment;

/**
 * The three resistor-in-parallel pages, titled for the PagerTabStrip.
 */
public class ParallelPagerAdapter extends TabPagerAdapter {
    /**
     * Index i titles the i-th fragment added in the constructor, so both lists must keep the same
     * order and length.
     */
    final String[] titles = {"Req", "Find R1, R2", "Multiple res"};

    public ParallelPagerAdapter(FragmentManager fm) {
        super(fm);
        addFragment(new ParallelResistorFragment());
        addFragment(new ParallelFragment());
        addFragment(new SeriesFragment());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
