/*
 * Supplies a ViewPager with the pages of one category's menu, reading the category from the shared
 * Constants.allMenuOriginalData by its index catPos. In single-page mode there is exactly one
 * page, titled with the category name. Otherwise there is one page per child category, titled with
 * that child's name. Each page is a ShowMenu_NewFragment built from catPos, the page position, the
 * mode flag and the screen type.
 */
package com.mibelia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.utils.Constants;

// the menu pages of one category: one page for a category without child categories, else one per child category
public class HorizontalSwipeAdapter extends FragmentStatePagerAdapter {

    private int catPos;
    private boolean isSingleMenuPage;
    private String SCREEN_TYPE;

    public HorizontalSwipeAdapter(FragmentManager fm, int behavior, int catPos, boolean isSingleMenuPage, String SCREEN_TYPE) {
        super(fm, behavior);
        this.catPos = catPos;
        this.isSingleMenuPage = isSingleMenuPage;
        this.SCREEN_TYPE = SCREEN_TYPE;
    }

    private Menu_Category category() {
        return Constants.allMenuOriginalData.getDetails().getMenu()[catPos];
    }

    @Override
    public Fragment getItem(int position) {
        return ShowMenu_NewFragment.newInstance(catPos, position, isSingleMenuPage, SCREEN_TYPE);
    }

    @Override
    public int getCount() {
        // In multi-page mode the category's child list is read without a null check, so it must
        // exist.
        return isSingleMenuPage ? 1 : category().getChild_cat().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return isSingleMenuPage ? category().getCategory_name() : category().getChild_cat().get(position).getCategory_name();
    }
}
