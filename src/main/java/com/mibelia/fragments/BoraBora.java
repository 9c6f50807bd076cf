/*
 * Fragment that shows one of two menu pages, chosen by the page_num argument. Page 1 builds a
 * tabbed pager over Constants.normalMenu. Page 0 either lists Constants.specialOfferMenu in a
 * RecyclerView or, when Constants.isSpecialMenuAvailable is false, shows a next-offer image.
 * Changing a special offer's quantity writes to a cart table through ConstantMethods, reloads that
 * table and refreshes the list. The pager and its tab adapter live in static fields, which the
 * static methods setNextTabSelected and filterVegNonVegItems act on.
 */
package com.mibelia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mibelia.R;
import com.mibelia.adapters.AllMenuSetTabLayout;
import com.mibelia.adapters.BoraboraAdapter;
import com.mibelia.pojo.RestaurantMenuList.Details;
import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;
import com.mibelia.pojo.SpecialOffer.Special_Offer;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.BoraBoraView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BoraBora extends Fragment implements BoraBoraView {

    PreferenceStorage preferenceStorage;

    LinearLayout layoutNoOffers,layoutOffers,layoutMenu;
    RecyclerView recyclerViewBoraBora;
    int page_num;
    BoraboraAdapter boraboraAdapter;

    int selectedCatPosition=-1;

    private boolean isDisplyCatImgOnly=false;

    /**
     * Static, so every instance shares one pager and one tab adapter. The instance whose views
     * were created last overwrites the values.
     */
    static ViewPager viewPager_2;
    static AllMenuSetTabLayout allMenuSetTabLayout;
    TabLayout tabLayout_2;
    ImageView imgNoOffer;

    /**
     * Bundles the menu details, offers and page number. onViewCreated reads only page_num and
     * selectedCatPosition from the bundle and takes menu data from Constants.
     */
    public static BoraBora newInstance(int page, ArrayList<Details> details, ArrayList<Special_Offer> special_offers) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("all_menu", details);
        args.putParcelableArrayList("special_offer", special_offers);
        args.putInt("page_num", page);
        BoraBora fragment = new BoraBora();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Same as newInstance plus selectedCatPosition. SetMenuPage passes it to the tab adapter when
     * the screen type preference is "4".
     */
    public static BoraBora newInstanceCategoyDisplayOnly(int page, ArrayList<Details> details, ArrayList<Special_Offer> special_offers,int selectedCatPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("all_menu", details);
        args.putParcelableArrayList("special_offer", special_offers);
        args.putInt("page_num", page);
        args.putInt("selectedCatPosition", selectedCatPosition);
        BoraBora fragment = new BoraBora();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Jumps the shared pager to its second tab. viewPager_2 stays null until some BoraBora has run
     * onViewCreated.
     */
    public static void setNextTabSelected() {
        viewPager_2.setCurrentItem(1);
    }
    /**
     * The item argument is not read. The method only asks the shared tab adapter to redraw, and
     * that adapter is assigned only by SetMenuPage, that is, on page 1.
     */
    public static void filterVegNonVegItems(String item) {
        allMenuSetTabLayout.notifyDataSetChanged();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_and_allmenu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page_num = getArguments().getInt("page_num");

        // Neither factory puts isDisplyCatImgOnly, so getBoolean yields false. An instance built
        // with newInstance gets 0 for selectedCatPosition, not the field's default of -1.
        isDisplyCatImgOnly = getArguments().getBoolean("isDisplyCatImgOnly");
        selectedCatPosition=getArguments().getInt("selectedCatPosition");

        preferenceStorage=new PreferenceStorage(getActivity());

        layoutNoOffers=view.findViewById(R.id.layoutNoOffers);
        layoutOffers=view.findViewById(R.id.layoutOffers);
        layoutMenu=view.findViewById(R.id.layoutMenu);
        tabLayout_2=view.findViewById(R.id.tabLayout_2);
        viewPager_2=view.findViewById(R.id.viewPager_2);
        imgNoOffer=view.findViewById(R.id.imgNoOffer);

        recyclerViewBoraBora = view.findViewById(R.id.recyclerViewBoraBora);

        recyclerViewBoraBora.setHasFixedSize(true);
        recyclerViewBoraBora.setLayoutManager(new LinearLayoutManager(getActivity()));

        setData(page_num);

    }

    private void updateDtat() {

        //MERGE DATA TOGETHERLY
        Constants.normalMenu = ConstantMethods.MergerDataTogetherly(getActivity(),Constants.allMenuOriginalData.getDetails());

        Constants.specialOfferMenu = ConstantMethods.MergeSpecialMenu(getActivity(),Constants.allMenuOriginalData.getDetails().getSpecial_offer());

    }

    /**
     * page_num 1 shows only the menu layout. page_num 0 shows either the offers layout or the
     * no-offers layout, depending on Constants.isSpecialMenuAvailable. Any other value leaves all
     * three layouts as they were inflated.
     */
    private void setData(int page_num) {
        if(page_num==1){//all menu
            layoutOffers.setVisibility(View.GONE);
            layoutMenu.setVisibility(View.VISIBLE);
            layoutNoOffers.setVisibility(View.GONE);
            SetMenuPage();
        }else if(page_num==0){//special offers
            if(Constants.isSpecialMenuAvailable) {
                layoutOffers.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.GONE);
                layoutNoOffers.setVisibility(View.GONE);
                SetOffersPage();
            }else{
                layoutNoOffers.setVisibility(View.VISIBLE);
                layoutOffers.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.GONE);
                SetNoOffersPage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The offer adapter exists only on page 0 when specials are available. Redrawing on resume
        // makes the list match the current counts in Constants.specialOfferMenu.
        if(boraboraAdapter!=null){
            boraboraAdapter.notifyDataSetChanged();
        }

    }

    private void SetNoOffersPage() {
        // Loads the image URL from the cached menu data, scaled to fill the ImageView and cropped
        // at the center.
        Picasso.with(getActivity()).load(Constants.allMenuOriginalData.getDetails().getNext_offer_starting_image()).fit().centerCrop().into(imgNoOffer);
    }

    private void SetOffersPage(){
        // Every offer is read from the first entry of Constants.specialOfferMenu, and pos indexes
        // that entry's items array.
        boraboraAdapter= new BoraboraAdapter(getActivity(), Constants.specialOfferMenu, new BoraboraAdapter.BoraboraAdapterListner() {
            @Override
            public void boraBoraAdapterListner(int pos, int countChange) {

                // Removes spaces, square brackets and double quotes from the dish text, so ["Pizza
                // Margherita"] becomes PizzaMargherita. The result is passed as the last argument
                // of AddItemToTable.
                String itemName = Constants.specialOfferMenu.get(0).getItems()[pos].getDish().replace(" ", "").replace("[", "").replace("]", "").replace("\"","").replace("","");


                // Cart changes go through only when the order-now preference flag is true.
                // Otherwise the user sees a toast and no count changes.
                if(preferenceStorage.getBooleanData(preferenceStorage.KEY_ORDER_NOW)|| preferenceStorage.getBooleanData(preferenceStorage.KEY_ORDER_NOW)) {


                    // A decrement at count 0 is ignored, which keeps counts from going below zero.
                    if (Constants.specialOfferMenu.get(0).getItems()[pos].getCount() == 0 && countChange == -1) {

                    } else {
                        // Applies the +1 or -1 to the in-memory item. Count 1 with -1 gives 0,
                        // which deletes the cart row below. Count 1 with +1 gives 2, which writes
                        // the row with quantity 2.
                        Constants.specialOfferMenu.get(0).getItems()[pos].setCount(Constants.specialOfferMenu.get(0).getItems()[pos].getCount() + countChange);


                        if (Constants.specialOfferMenu.get(0).getItems()[pos].getCount() == 0) {
                            ConstantMethods.DeleteItem(getActivity(), getString(R.string.specialItem), Constants.specialOfferMenu.get(0).getCat_id(), Constants.specialOfferMenu.get(0).getItems()[pos].getItem_id(),Constants.specialOfferMenu.get(0).getItems()[pos].getItem_name(), "CART_ITEMS");
                        } else {
                            // Takes the discounted price, its display form and the size id from
                            // the first entry of the item's prices array, so that array must not
                            // be empty.
                            String price_discount=Constants.specialOfferMenu.get(0).getItems()[pos].getPrices()[0].getPrice_discount();
                            ConstantMethods.AddItemToTable(getActivity(), getString(R.string.specialItem), false, "", Constants.specialOfferMenu.get(0).getCat_id(), Constants.specialOfferMenu.get(0).getCategory_name(), Constants.specialOfferMenu.get(0).getItems()[pos].getItem_id(),Constants.specialOfferMenu.get(0).getItems()[pos].getItem_name(), Constants.specialOfferMenu.get(0).getItems()[pos].getCount(),price_discount,Constants.specialOfferMenu.get(0).getItems()[pos].getPrices()[0].getPrice_discount_pretty(),Constants.specialOfferMenu.get(0).getItems()[pos].getPrices()[0].getSize_id(),Constants.specialOfferMenu.get(0).getItems()[pos].getItem_description(),itemName);
                        }

                    }

                    // Reloads the cart table after the write and before the list redraws, so the
                    // redraw reflects the stored cart.
                    ConstantMethods.GetItemsFromTable(getActivity(), "");

                    boraboraAdapter.notifyDataSetChanged();
                }else{
                    ConstantMethods.ShowToastMsg(getActivity(),"Please try later");
                }
            }
        });
        recyclerViewBoraBora.setAdapter(boraboraAdapter);
    }

    private void SetMenuPage() {
        // Screen type "4" passes mode 1 and selectedCatPosition to the tab adapter, and any other
        // value uses the two-argument constructor. The stored string must not be null, because
        // matches is called on it.
        if(preferenceStorage.getStringData(preferenceStorage.KEY_REST_MENU_SCREEN_TYPE).matches("4")){

            allMenuSetTabLayout= new AllMenuSetTabLayout(getChildFragmentManager(),Constants.normalMenu,1,selectedCatPosition);

        }else {

            allMenuSetTabLayout = new AllMenuSetTabLayout(getChildFragmentManager(), Constants.normalMenu);
        }

        // Assigns the static pager and adapter that setNextTabSelected and filterVegNonVegItems
        // rely on.
        viewPager_2.setAdapter(allMenuSetTabLayout);
        tabLayout_2.setupWithViewPager(viewPager_2);
    }



    @Override
    public void fetchMenuSuccess(RestaurantMenuList details) {

    }

    @Override
    public void fetchMenuError() {

    }
}
