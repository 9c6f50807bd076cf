/*
 * Supplies the pages and tab titles for a tabbed pager. The number of tabs equals the length of
 * the title array. Each page is created on demand by BoraBora.newInstance, which receives the tab
 * index together with the shared menu data and special offers. addFragments must be called before
 * the pager queries it, because getCount reads tabTitle.
 */
package com.mibelia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mibelia.fragments.BoraBora;
import com.mibelia.pojo.RestaurantMenuList.Details;
import com.mibelia.pojo.SpecialOffer.Special_Offer;

import java.util.ArrayList;

public class OfferAndMenuTabLayout extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();
    String[] tabTitle;
    ArrayList<Details> allMenuData;
    ArrayList<Special_Offer> special_offer;

    public OfferAndMenuTabLayout(FragmentManager fm) {
        super(fm);
    }

    public void addFragments(Fragment fragment, String[] tabName, ArrayList<Details> menuData,
                             ArrayList<Special_Offer> special_Offer
    ){

        this.fragments.add(fragment);
        // Each call replaces the titles and both data lists, so the last call decides what every
        // page shows.
        tabTitle = tabName;
        allMenuData=menuData;
        special_offer=special_Offer;
    }


    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built from the tab index and the shared data, rather than taken from
        // the fragments list.
        return BoraBora.newInstance(position,allMenuData,special_offer);
    }

    @Override
    public int getCount() {
        return tabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }
}
