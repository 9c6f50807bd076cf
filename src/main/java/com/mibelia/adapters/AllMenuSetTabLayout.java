/*
 * Supplies one menu-category fragment per tab page, with the tab titles taken from the category
 * names in the first Details entry's menu array.
 */
package com.mibelia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mibelia.fragments.OneFragmentForMenu;
import com.mibelia.pojo.RestaurantMenuList.Details;

import java.util.ArrayList;

public class AllMenuSetTabLayout extends FragmentPagerAdapter {
    private int length = 0;
    /**
     * -1 means each page shows its own category; any other value pins every page to that category
     * index.
     */
    private int selectedCatPos = -1;
    ArrayList<Details> details;

    public AllMenuSetTabLayout(FragmentManager fm, ArrayList<Details> details) {
        super(fm);
        this.details = details;
        // The page count equals the number of categories in the first Details entry, so that entry
        // and its menu have to exist.
        length = details.get(0).getMenu().length;
    }

    // Every page shows the category at pos
    public AllMenuSetTabLayout(FragmentManager childFragmentManager, ArrayList<Details> details, int length, int pos) {
        super(childFragmentManager);
        this.details = details;
        this.length = length;
        this.selectedCatPos = pos;
    }

    @Override
    public Fragment getItem(int position) {
        // With the sentinel, page 2 opens category 2; with selectedCatPos 4, every page opens
        // category 4.
        if (selectedCatPos == -1)
            return OneFragmentForMenu.newInstance(position);
        else
            return OneFragmentForMenu.newInstance(selectedCatPos);
    }

    @Override
    public int getCount() {
        return length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (selectedCatPos == -1)
            return details.get(0).getMenu()[position].getCategory_name();
        else
            return details.get(0).getMenu()[selectedCatPos].getCategory_name();
    }
}
