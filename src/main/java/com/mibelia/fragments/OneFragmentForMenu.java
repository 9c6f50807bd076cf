/*
 * Shows one page of the menu, chosen by the page index stored in the fragment's arguments. Each
 * time the view is created it rebuilds the shared Constants.normalMenu from
 * Constants.allMenuOriginalData. It then shows either a RecyclerView list driven by
 * ShowMenuAdapter or a TabLayout with a ViewPager of child pages. The adapter's listener callbacks
 * change item counts in that shared menu and write them to the cart table through ConstantMethods,
 * open the customized-item dialog or the loyalty web page, and apply or remove vouchers held in
 * Constants.offersPageArrayData, checking them with a network call. All menu and offer state lives
 * in static fields of Constants, so other screens see the same objects.
 */
package com.mibelia.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mibelia.HorizontalSwipeAdapter;
import com.mibelia.R;
import com.mibelia.activity.LoginRegister;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.adapters.ShowMenuAdapter;
import com.mibelia.expandablelist.MyAdapter;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.CustomItemViewOrAdd;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneFragmentForMenu extends Fragment {

    /**
     * linearLayoutTest_1 and linearLayoutTest_2 are looked up in onCreateView and used nowhere
     * else here.
     */
    private LinearLayout linearLayoutTest_1;
    private LinearLayout linearLayoutTest_2;
    /**
     * layoutNormalMenu and layotuCategoryMenu are shown one at a time: the list layout when the
     * page has rows, the tab and pager layout when it has none.
     */
    private LinearLayout layoutNormalMenu;
    private LinearLayout layotuCategoryMenu;
    private RecyclerView recyclerViewForMenu;
    private ShowMenuAdapter showMenuAdapter;
    /**
     * Index into Constants.normalMenu.get(0).getMenu(), read from the arguments in onViewCreated.
     * Every lookup in this class that follows depends on it.
     */
    private int page_num;
    private ImageView imgCategoryImage;
    /**
     * Created by canVoucherCodebeApplied and dismissed in both of its Retrofit callbacks.
     */
    private ProgressDialog progressDialog;
    private PreferenceStorage preferenceStorage;
    private int getBasePrice = 0;
    private MyAdapter myAdapter;

    /**
     * Use this to create the fragment. onViewCreated reads "page_num" back with getArguments(),
     * and a fragment built any other way has no arguments bundle.
     */
    public static OneFragmentForMenu newInstance(int page) {

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("page_num", page);
        OneFragmentForMenu fragmentFirst = new OneFragmentForMenu();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }


    /**
     * When the page becomes visible, detaching and then re-attaching destroys and rebuilds its
     * view. onCreateView and onViewCreated then run again, so the menu is re-merged and the
     * adapter rebuilt every time the user lands on this tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refresh tab data:
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this).attach(this).commit();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout.

        View view = inflater.inflate(R.layout.fragment_one_fragment_for_menu, container, false);
        // Must be set here, before onViewCreated, because both the click listener and
        // loadCategoryImage read preferences through it.
        preferenceStorage = new PreferenceStorage(getActivity());

        imgCategoryImage = view.findViewById(R.id.imgCategoryImage);
        linearLayoutTest_1 = view.findViewById(R.id.one_frgment_for_menu);
        linearLayoutTest_2 = view.findViewById(R.id.linearLayoutTest);
        layoutNormalMenu = view.findViewById(R.id.layoutNormalMenu);
        layotuCategoryMenu = view.findViewById(R.id.layotuCategoryMenu);
        recyclerViewForMenu = view.findViewById(R.id.recyclerViewForMenu);

        // Return the fragment view/layout.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rebuilt on every view creation. All later reads use element 0 of this list and the
        // page_num slot of its menu array.
        Constants.normalMenu = ConstantMethods.MergerDataTogetherly(getActivity(), Constants.allMenuOriginalData.getDetails());

        // Get the page number from the fragment's arguments.
        page_num = getArguments().getInt("page_num");
        // max is the row count handed to the adapter. The offer page always gets one row, and any
        // other category gets one row per item. For example, a category with 5 items gives 5, and
        // one with no items gives 0, which sends the page to the pager branch. matches() treats
        // OFFER_PAGE_ID as a regex against the whole id.
        int max = 0;
        if (Constants.normalMenu.get(0).getMenu()[page_num].getCat_id().matches(Constants.OFFER_PAGE_ID)) {
            max = 1;
        } else {
            max = Constants.normalMenu.get(0).getMenu()[page_num].getItems().size();
        }

        if (max > 0) {
            layoutNormalMenu.setVisibility(View.VISIBLE);
            layotuCategoryMenu.setVisibility(View.GONE);
            showMenuAdapter = new ShowMenuAdapter(
                    OneFragmentForMenu.this,
                    max,
                    page_num,
                    Constants.normalMenu,
                    new ShowMenuAdapter.ListnerForOneFragment() {
                        // Runs only when ConstantMethods.isRestaurantOpen allows it. Otherwise the
                        // tap changes nothing.
                        @Override
                        public void addNormalItem(int itemsPosition, int perormTask, String dishIcon) {
                            // perform_task ->  -1 means subtract ;  1 means add
                            if(ConstantMethods.isRestaurantOpen(getActivity(), preferenceStorage)) {
                                // Counts as a BOGO item only when the field is exactly the string
                                // "true".
                                boolean is_bogo_offer = Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(itemsPosition).getIs_bogo_offer().equals("true");

                                // Skips a subtraction from a count that is already 0, so this path
                                // never drives a count negative. For example, count 0 with -1 is
                                // ignored, while count 0 with 1 becomes 1. The list is redrawn in
                                // either case.
                                if (Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(itemsPosition).getCount() != 0 || perormTask != -1) {
                                    updateNormalItem(itemsPosition, perormTask, dishIcon, is_bogo_offer);
                                }
                                showMenuAdapter.notifyDataSetChanged();
                                ConstantMethods.GetItemsFromTable(getActivity(), "");
                            }
                        }

                        // The count argument is ignored. The dialog receives only the page, the
                        // item position and the icon.
                        @Override
                        public void addCustomizedItem(int itemsPosition, int count, String dishIcon) {
                            // for customized item (the item whose price hasm multiple quantity having other option like small, medium, etc.

                            showCustomizedItem(page_num, itemsPosition, dishIcon);
                        }

                        @Override
                        public void loyaltyTextViewDetails(String urlOfLoyaltyTextView) {
                            // this is the action when click on loyality text

                            startActivity(new Intent(getActivity(), WebViewActivity.class)
                                    .putExtra(getString(R.string.url_), urlOfLoyaltyTextView)
                                    .putExtra(getString(R.string.toolbarTitle), "Loyalty Details"));

                        }

                        // Vouchers and offers need a non-empty client token. Without one, the else
                        // branch only offers to open LoginRegister. Entries whose type is neither
                        // "Offer" nor "Voucher" do nothing.
                        @Override
                        public void offerClicked(int offerClicked_position) {
                            if(!preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN).isEmpty()) {
                                if (Constants.offersPageArrayData.get(offerClicked_position).getType().matches("Offer")) {
                                    // An "Offer" entry just moves the user to the next tab.
                                    // Nothing is applied to the cart.
                                    BoraBora.setNextTabSelected();
                                } else if (Constants.offersPageArrayData.get(offerClicked_position).getType().matches("Voucher")) {

                                    boolean previousApplied = false;
                                    // Looks only at entries other than the clicked one.
                                    // Re-clicking the entry that is already applied therefore goes
                                    // straight to the server check with no confirmation.
                                    for (int i = 0; i < Constants.offersPageArrayData.size(); i++) {
                                        if (i != offerClicked_position) {
                                            if (Constants.offersPageArrayData.get(i).isApplied()) {
                                                previousApplied = true;
                                            }
                                        }
                                    }

                                    if (previousApplied) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setIcon(R.drawable.icon)
                                                .setTitle(getString(R.string.confirmCouponCode))
                                                .setMessage(getString(R.string.anotherCouponCodeAppliedAlready))
                                                .setNegativeButton(getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setPositiveButton(getString(R.string.applyThisCoupon), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Confirming replaces the earlier voucher.
                                                        // canVoucherCodebeApplied clears every other applied
                                                        // flag when the server accepts.
                                                        canVoucherCodebeApplied(offerClicked_position);
                                                    }
                                                });
                                        builder.show();
                                    } else {
                                        canVoucherCodebeApplied(offerClicked_position);
                                    }
                                }
                            }
                            else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.alert))
                                        .setMessage(getString(R.string.youNeedToLoginFirstToUseVoucherOrPromo))
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.loginText), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(getActivity(), LoginRegister.class));

                                            }
                                        })
                                        .setNegativeButton(getString(R.string.laterText), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.show();
                            }
                        }

                        // Clears the stored code and the flag of the clicked entry only. Other
                        // entries keep their state, though after a successful apply at most one of
                        // them is set.
                        @Override
                        public void removeOfferClicked(int offerClicked_position) {
                            Constants.copiedVoucherCode = "";
                            Constants.offersPageArrayData.get(offerClicked_position).setApplied(false);
                            showMenuAdapter.notifyDataSetChanged();
                        }
                    });
            showMenuAdapter.notifyDataSetChanged();


            // The list is built only in this branch, so showMenuAdapter stays null for category
            // pages. onResume relies on that null check.
            recyclerViewForMenu.setHasFixedSize(true);
            recyclerViewForMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewForMenu.setAdapter(showMenuAdapter);
        } else {
            layoutNormalMenu.setVisibility(View.GONE);
            layotuCategoryMenu.setVisibility(View.VISIBLE);
            // Used when the page has no items of its own. The pager's pages are child fragments,
            // so they use getChildFragmentManager rather than the activity's manager.
            TabLayout tab = view.findViewById(R.id.viewpagertitle);
            ViewPager pager = view.findViewById(R.id.viewpager);
            // setupWithViewPager is called before the adapter exists. The tabs are filled in when
            // TabLayout is told of the adapter change.
            tab.setupWithViewPager(pager);
            pager.setAdapter(new HorizontalSwipeAdapter(getChildFragmentManager(),
                    1,
                    page_num,
                    true,
                    "4"));
        }

        // Runs for both layouts, so the category image decision is made the same way whether the
        // page is a list or a pager.
        loadCategoryImage();
    }

    /**
     * Sends the current cart, built as JSON with the clicked entry's type and voucher code, to
     * getCartDetails on Constants.baseUrlNewV1. The server's reply decides whether the voucher is
     * applied. The loading dialog stays up until one of the callbacks runs.
     */
    private void canVoucherCodebeApplied(int offerClicked_position) {
        progressDialog = ConstantMethods.ShowLoading(getActivity(), getString(R.string.applyingCoupon));
        RestClient.getApiClient(Constants.baseUrlNewV1)
                .getCartDetails(ConstantMethods.getCartItemsFormatInJson(getActivity(), true, Constants.offersPageArrayData.get(offerClicked_position).getType(), 0, Constants.offersPageArrayData.get(offerClicked_position).getVoucher_code(), ""))
                .enqueue(new Callback<ReceiveLoadCartItems>() {
                    @Override
                    public void onResponse(Call<ReceiveLoadCartItems> call, Response<ReceiveLoadCartItems> response) {
                        // The dialog is dismissed before the isAdded check so it closes even when
                        // the fragment has been detached meanwhile, for example by the refresh in
                        // setUserVisibleHint.
                        progressDialog.dismiss();
                        // getString and the alert dialogs need an attached fragment, so a late
                        // response after detaching is dropped.
                        if (!isAdded()) return;
                        if (response.isSuccessful()) {
                            // Only code 1 counts as accepted. Any other code shows the server's
                            // msg in a dialog with an empty title.
                            if (response.body().getCode() == 1) {
                                Constants.copiedVoucherCode = Constants.offersPageArrayData.get(offerClicked_position).getVoucher_code();
                                // Marks the clicked entry applied and every other entry not
                                // applied, so exactly one voucher is flagged after success. Its
                                // code is kept in Constants.copiedVoucherCode.
                                for (int i = 0 ; i < Constants.offersPageArrayData.size(); i++) {
                                    if (i == offerClicked_position) {
                                        Constants.offersPageArrayData.get(i).setApplied(true);
                                    } else {
                                        Constants.offersPageArrayData.get(i).setApplied(false);
                                    }
                                }
                                showMenuAdapter.notifyDataSetChanged();
                                Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),
                                        getString(R.string.couponApplied),
                                        getString(R.string.couponAppliedMsg),
                                        getString(R.string.okText));
                            } else {
                                Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),
                                        "", response.body().getMsg(),
                                        getString(R.string.okText));
                            }
                        } else {
                            Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),
                                    getString(R.string.responseError), response.errorBody().toString(),
                                    getString(R.string.okText));
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveLoadCartItems> call, Throwable t) {
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),
                                getString(R.string.responseFailure),
                                String.valueOf(t.getLocalizedMessage()),
                                getString(R.string.okText));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the list branch creates the adapter. Category pages skip this re-merge on resume.
        if (showMenuAdapter != null) {
            Constants.normalMenu = ConstantMethods.MergerDataTogetherly(getActivity(), Constants.allMenuOriginalData.getDetails());
            showMenuAdapter.notifyDataSetChanged();
        }
    }

    private void showCustomizedItem(int current_page_Num, int position_of_item, String dishIcon) {
        CustomItemViewOrAdd.showDialogForCustomizedItem(getActivity(), current_page_Num, position_of_item, dishIcon, "");
    }

    /**
     * perform_item is added to the stored count: 1 adds and -1 subtracts. For example, a count of
     * 2 with -1 becomes 1, and the item is re-written to the cart with count 1. A count of 1 with
     * -1 becomes 0, and the item is deleted instead.
     */
    private void updateNormalItem(int whichItemIsSelectedPosition,
                                  int perform_item,
                                  String dishIcon,
                                  boolean is_bogo_offer) {

        Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).setCount(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getCount() + perform_item);

        if (Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getCount() == 0) {
           // Removes the cart row from "CART_ITEMS", matched by category id, item id and item
           // name.
           ConstantMethods.DeleteItem(getActivity(),
                   getString(R.string.normalItem),
                   Constants.normalMenu.get(0).getMenu()[page_num].getCat_id(),
                   Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getItem_id(),
                   Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getItem_name(),
                   "CART_ITEMS");
           Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).setCount(0);
        } else {
            String get_present_price;
            // A null or empty discount takes the price from the first getPrices() entry. Any other
            // discount value takes it from the first getSingle_details() entry. Both arrays must
            // therefore have at least one element.
            if (Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getDiscount() == null
                 || Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getDiscount().equals(""))
            {
                get_present_price = Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getPrices()[0].getPrice();
            } else {
                get_present_price = Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getSingle_details()[0].getPrice();
            }

            // The same price goes into both price arguments. The size id always comes from
            // getPrices()[0], even when the price came from getSingle_details().
            ConstantMethods.AddItemToTable(getActivity(), getString(R.string.normalItem),
                    is_bogo_offer,
                    "",
                    Constants.normalMenu.get(0).getMenu()[page_num].getCat_id(),
                    Constants.normalMenu.get(0).getMenu()[page_num].getCategory_name(),
                    Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getItem_id(),
                    Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getItem_name(),
                    Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getCount(),
                    get_present_price, get_present_price,
                    Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(whichItemIsSelectedPosition).getPrices()[0].getSize_id(),
                    "",
                    dishIcon
                    );
        }


    }

    private void loadCategoryImage() {
        // The image is shown only when the restaurant preference flag is set, the page is not the
        // offer page and the category has a photo. Every other case hides the view.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_REST_IS_SHOW_CAT_MENU_IMAGE)) {
            if (Constants.normalMenu.get(0).getMenu()[page_num].getCat_id().matches(Constants.OFFER_PAGE_ID)) {
                imgCategoryImage.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(Constants.normalMenu.get(0).getMenu()[page_num].getPhoto())) {
                    // String.replace substitutes every "dev" in the URL, not just the host part.
                    // Picasso shows no_image while loading and if loading fails.
                    String replace = Constants.normalMenu.get(0).getMenu()[page_num].getPhoto().replace("dev", "www");
                    Picasso.with(getActivity())
                            .load(replace)
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image)
                            .into(imgCategoryImage);
                } else {
                    imgCategoryImage.setVisibility(View.GONE);
                }
            }
        } else {
            imgCategoryImage.setVisibility(View.GONE);
        }
    }

}
