/*
 * Shows saved addresses as a RecyclerView list in which each row is a checkable text line plus a
 * delete icon. The row text and checked state come from the list passed to the constructor, which
 * the adapter keeps by reference instead of copying. Taps change nothing here: both the row and
 * the delete icon hand the bound position to the AddressbookSelectionListner, so the host has to
 * update the list and refresh the adapter before a new selection or a deletion appears.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.SaveAddressModel;
import com.mibelia.utils.PreferenceStorage;

import java.util.List;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.MyViewHolder> {
    private Context mCtx;
    PreferenceStorage preferenceStorage;
    private List<SaveAddressModel.AddressList> savedAddresList;
    private AddressbookSelectionListner addressbookSelectionListner;
    /**
     * The context is used only to build the PreferenceStorage; inflation takes its context from
     * the parent view instead.
     */
    public AddressBookAdapter(Context applicationContext, List<SaveAddressModel.AddressList> saveAddressDatas, AddressbookSelectionListner addressbookSelectionListner) {
        this.mCtx = applicationContext;
        this.addressbookSelectionListner = addressbookSelectionListner;
        this.savedAddresList  = saveAddressDatas;
        preferenceStorage = new PreferenceStorage(mCtx);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_show_address_design, parent, false));    }

    @Override
    public void onBindViewHolder(final @NonNull MyViewHolder holder, final int position) {
        holder.imgDeleteAddress.setVisibility(View.VISIBLE);
        // Both branches set the checked state because holders are recycled; without the else, a
        // reused row could keep the tick of an earlier address.
        if (savedAddresList.get(position).isSelected())
        {
            holder.txtCheckedAddressView.setChecked(true);
        }
        else
        {
            holder.txtCheckedAddressView.setChecked(false);
        }
        // Empty prefixes keep a missing apartment or landmark from leaving a stray comma;
        // TextUtils.isEmpty treats null and "" alike.
        String flat_no = "";
        String landMark ="";
        if (!TextUtils.isEmpty(savedAddresList.get(position).getAppartment()))
        flat_no = savedAddresList.get(position).getAppartment()+", ";

        if (!TextUtils.isEmpty(savedAddresList.get(position).getLandmark()))
            landMark = savedAddresList.get(position).getLandmark()+", ";

        // Example: apartment "12B", landmark "Near park" and address "Main St" give "12B, Near
        // park, Main St"; with no landmark the result is "12B, Main St".
        holder.txtCheckedAddressView.setText(flat_no+landMark+savedAddresList.get(position).getAddress());

        holder.txtCheckedAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so it names the row as it was when
                // it was last bound.
                addressbookSelectionListner.getSelectedData(position);
            }
        });

        holder.imgDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressbookSelectionListner.deleteAddress(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any addresses have
        // loaded.
        if (savedAddresList != null && savedAddresList.size()>0)
            return savedAddresList.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView txtCheckedAddressView;
        ImageView imgDeleteAddress;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtCheckedAddressView = itemView.findViewById(R.id.txtCheckedAddressView);
            imgDeleteAddress = itemView.findViewById(R.id.imgDeleteAddress);
        }
    }
    /**
     * Callbacks to the host; both receive an index into the list passed to the constructor.
     */
    public interface AddressbookSelectionListner
    {
        void getSelectedData(int position);
        void deleteAddress(int position);
    }

}
