/*
 * Shows one menu page as a vertical list whose rows come from an adapter built from this
 * fragment's arguments, and answers that adapter's callbacks: refreshing the host activity's
 * bottom cart, opening a loyalty details web page, and applying or removing offers and vouchers.
 * Vouchers are checked by sending the cart with the voucher code to the server. On success, only
 * that entry in the static Constants.offersPageArrayData list is marked applied, and its code is
 * stored in Constants.copiedVoucherCode. The adapter reads that shared state, so it is refreshed
 * after each change and again in onResume.
 */
package com.mibelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.activity.LoginRegister;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMenu_NewFragment extends Fragment {
    private ShowMenuAdapterNewNew showMenuAdapterNewNew;
    private SwiggyTypeCategoryMenu swiggyTypeCategoryMenu;
    private PreferenceStorage preferenceStorage;

    public ShowMenu_NewFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the values that onViewCreated reads back. pagePos is stored under the key "itemPos",
     * so both places must use the same key.
     */
    public static ShowMenu_NewFragment newInstance(int catPos, int pagePos, boolean isFromOldMenuType, String SCREEN_TYPE) {

        Bundle args = new Bundle();
        args.putInt("catPos", catPos);
        args.putInt("itemPos", pagePos);
        args.putBoolean("isFromOldMenuType", isFromOldMenuType);
        args.putString("SCREEN_TYPE", SCREEN_TYPE);


        ShowMenu_NewFragment fragment = new ShowMenu_NewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_show_menu_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferenceStorage = new PreferenceStorage(getActivity());

        // Bundle getters return 0, false or null for a key that was never put, so a fragment
        // created without newInstance gets position 0 and a null screen type.
        int catPos = getArguments().getInt("catPos");
        int pagePos = getArguments().getInt("itemPos");
        boolean isFromOldMenuType = getArguments().getBoolean("isFromOldMenuType");
        String SCREEN_TYPE = getArguments().getString("SCREEN_TYPE");

        // A failed cast is caught here and leaves the field null. The callbacks below cast the
        // activity again before using it.
        try {
            swiggyTypeCategoryMenu = (SwiggyTypeCategoryMenu) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView recyclerNewNEw = view.findViewById(R.id.recyclerNewNEw);
        recyclerNewNEw.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that adapter content changes do not resize the RecyclerView itself, which lets
        // it skip a full relayout when only rows change.
        recyclerNewNEw.setHasFixedSize(true);
        recyclerNewNEw.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter gets the category and page positions plus this listener. Every listener
        // method runs on the main thread in response to row actions, and all of them work through
        // the shared offer list by adapter position.
        showMenuAdapterNewNew = new ShowMenuAdapterNewNew(getActivity(), catPos, pagePos, isFromOldMenuType, SCREEN_TYPE, new MyInterface.MenuSelectionListner() {
            @Override
            public void updatecartAmount() {
                // Falls back to a fresh cast when the one made in onViewCreated did not set the
                // field.
                if (swiggyTypeCategoryMenu == null)
                    swiggyTypeCategoryMenu = ((SwiggyTypeCategoryMenu) getActivity());

                swiggyTypeCategoryMenu.updateBottomCart();
            }

            @Override
            public void loyaltyFullDetailWebView(String detailWebViewUrl) {
                // WebViewActivity reads the URL and toolbar title back under these string resource
                // keys.
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra(getString(R.string.url_), detailWebViewUrl)
                        .putExtra(getString(R.string.toolbarTitle), "Loyalty Details")
                );
            }

            @Override
            public void offerChecked(int position) {
                // A non-empty client token counts as logged in. Without one, the dialog in the
                // else branch offers the login screen instead of applying anything.
                String clientToken = preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN);

                if (!clientToken.isEmpty()) {
                    // matches() tests the whole string as a regular expression, so these plain
                    // words behave as exact comparisons. "Offer" entries switch the host menu to
                    // page 1, "Voucher" entries are checked with the server, and any other type
                    // does nothing.
                    if (Constants.offersPageArrayData.get(position).getType().matches("Offer")) {
                        if (swiggyTypeCategoryMenu == null) {
                            swiggyTypeCategoryMenu = ((SwiggyTypeCategoryMenu) getActivity());
                        }

                        swiggyTypeCategoryMenu.replaceMenuPage(1);

                    } else if (Constants.offersPageArrayData.get(position).getType().matches("Voucher")) {
                        // Scans every entry except the tapped one. For example, with three entries
                        // where entry 2 is applied, tapping entry 0 sets the flag, and the user
                        // must confirm before the other coupon is replaced.
                        boolean alreadyAppliedSomeOtherCoupon = false;
                        for (int i = 0; i < Constants.offersPageArrayData.size(); i++) {
                            if (i == position)
                                continue;

                            if (Constants.offersPageArrayData.get(i).isApplied())
                                alreadyAppliedSomeOtherCoupon = true;
                        }

                        if (alreadyAppliedSomeOtherCoupon) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.icon)
                                    .setTitle(getString(R.string.confirmCouponCode))
                                    .setMessage(getString(R.string.anotherCouponCodeAppliedAlready))
                                    .setNegativeButton(getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setPositiveButton(getString(R.string.applyThisCoupon), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Confirming goes through the same server check as the
                                            // no-conflict path. The old coupon stays applied until
                                            // that check succeeds.
                                            canVoucherCodebeApplied(position);
                                        }
                                    });

                            builder.show();
                        } else {
                            canVoucherCodebeApplied(position);
                        }

                    }

                } else {
                    // Cancelable, so back or an outside tap simply closes the prompt without
                    // logging in.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.alert))
                            .setMessage(getString(R.string.youNeedToLoginFirstToUseVoucherOrPromo))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.loginText), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(getActivity(), LoginRegister.class));
                                }
                            })
                            .setNegativeButton(getString(R.string.laterText), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                    builder.show();
                }
            }

            @Override
            public void offerRemoved(int position) {
                // Removal only clears local state, meaning the shared code and this entry's flag,
                // and makes no server call.
                Constants.copiedVoucherCode = "";
                Constants.offersPageArrayData.get(position).setApplied(false);
                showMenuAdapterNewNew.notifyDataSetChanged();
            }
        });

        recyclerNewNEw.setAdapter(showMenuAdapterNewNew);
    }

    private void canVoucherCodebeApplied(int position) {
        // The loading dialog is dismissed first in both callbacks, before the isAdded check, so it
        // is closed even when the fragment has been detached.
        ProgressDialog progressDialog=ConstantMethods.ShowLoading(getActivity(),getString(R.string.applyingCoupon));
        // Sends the cart built by ConstantMethods with this entry's type and voucher code. The
        // server's response code decides whether the voucher is accepted.
        RestClient.getApiClient(Constants.baseUrlNewV1)
                .getCartDetails(ConstantMethods.getCartItemsFormatInJson(getActivity(),
                        true, Constants.offersPageArrayData.get(position).getType(), 0, Constants.offersPageArrayData.get(position).getVoucher_code(),""))
                .enqueue(new Callback<ReceiveLoadCartItems>() {
                    @Override
                    public void onResponse(Call<ReceiveLoadCartItems> call, Response<ReceiveLoadCartItems> response) {
                        progressDialog.dismiss();
                        // Once the fragment is detached, getString would throw and getActivity
                        // returns null, so the result is dropped.
                        if (!isAdded()) return;
                        if (response.isSuccessful()) {
                            // Code 1 means the voucher was accepted. Any other code shows the
                            // server's own message with an empty title.
                            if (response.body().getCode() == 1) {
                                // Mark only the selected voucher as applied
                                Constants.copiedVoucherCode=Constants.offersPageArrayData.get(position).getVoucher_code();
                                // Leaves exactly one entry applied. For example, applying position
                                // 1 of three entries gives the flags false, true, false, which is
                                // why the earlier conflict dialog warns that the other coupon will
                                // be dropped.
                                for(int i=0;i<Constants.offersPageArrayData.size();i++){
                                    if(i==position){
                                        Constants.offersPageArrayData.get(i).setApplied(true);
                                    } else {
                                        Constants.offersPageArrayData.get(i).setApplied(false);
                                    }
                                }

                                showMenuAdapterNewNew.notifyDataSetChanged();
                                Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),getString(R.string.couponApplied),getString(R.string.couponAppliedMsg),getString(R.string.okText));
                            } else {
                                Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),"",response.body().getMsg(),getString(R.string.okText));
                            }
                        } else {
                            // For a non-2xx status the dialog shows the error body's string form.
                            Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),getString(R.string.responseError),response.errorBody().toString(),getString(R.string.okText));
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveLoadCartItems> call, Throwable t) {
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        // String.valueOf turns a null localized message into the text "null"
                        // rather than passing null to the dialog.
                        Dialogs.showSimpleAlertWithDisMissBtn(getActivity(),getString(R.string.responseFailure),String.valueOf(t.getLocalizedMessage()),getString(R.string.okText));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Redraws the rows so they match the shared offer list and voucher code when the page
            // becomes visible again. Any exception is printed instead of thrown.
            showMenuAdapterNewNew.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
