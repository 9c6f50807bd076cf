/*
 * Shows cart rows from a JSON array of cart entries, one row per object, with each row's name,
 * description, quantity, unit price and computed line total. For customised entries it also scans
 * a separate list of chosen add-ons, matches them by random number and lists their names. Plus and
 * minus taps and edits to the instruction field are not applied here. They are passed with the row
 * position to interfaceCartItemListner, so the caller holds the cart data and must refresh the
 * adapter.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.sqlite_database.Sqlite_Pojo;
import com.mibelia.sqlite_database.Sqlite_Pojo_Custom;
import com.mibelia.utils.Constants;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowCartItemsAdapter extends RecyclerView.Adapter<ShowCartItemsAdapter.MyViewHolder> implements View.OnClickListener
{
    Context mCtx;

    List<Sqlite_Pojo> cartItems_;
    JSONArray jsonArray;

    /**
     * Receives quantity changes and instruction edits for a row; set once in the constructor.
     */
    interfaceCartItemListner interfaceCartItemListner;

    /**
     * Add-on selections for customised items; each entry is tied to a cart row through its random
     * number.
     */
    List<Sqlite_Pojo_Custom> customItemsAddedInCart;

    public ShowCartItemsAdapter(Context mCtx, JSONArray jsonArray, List<Sqlite_Pojo> cartItems_, List<Sqlite_Pojo_Custom> customItemsAddedInCart, ShowCartItemsAdapter.interfaceCartItemListner interfaceCartItemListner)
    {
        this.mCtx = mCtx;
        this.jsonArray = jsonArray;
        this.cartItems_ = cartItems_;
        this.customItemsAddedInCart = customItemsAddedInCart;
        this.interfaceCartItemListner = interfaceCartItemListner;


    }

    @Override
    public ShowCartItemsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_layout_2, parent, false);
        return new ShowCartItemsAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ShowCartItemsAdapter.MyViewHolder holder, final int position)
    {
        try
        {
            // The row type is matched against the customisedItem string resource, so the JSON
            // "itemType" must hold exactly that resource's text.
            if (jsonArray.getJSONObject(position).getString("itemType").equals(mCtx.getString(R.string.customisedItem)))
            {
                StringBuilder stringBuilder = new StringBuilder();
                // Collects every add-on whose random number equals this row's "randomNum"; two
                // matches named "Cheese" and "Olives" give "Cheese, Olives".
                for(int i = 0; i < customItemsAddedInCart.size(); i++)
                {

                    if(jsonArray.getJSONObject(position).getString("randomNum").equals(customItemsAddedInCart.get(i).getRandomNumCustom()))
                    {
                        // The separator goes before every name except the first, so there is no
                        // leading or trailing comma.
                        if(stringBuilder.length() > 0)
                        {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(customItemsAddedInCart.get(i).getKEY_ADDON_SUBITEM_NAME());
                    }
                }

                // A customised row with no matching add-ons hides the section instead of showing
                // an empty line.
                if(stringBuilder.toString().length()>0)
                {
                    holder.layoutShowCutomItemSelection.setVisibility(View.VISIBLE);
                    holder.txtCustomAddOnItemsSelected.setText(stringBuilder);
                }
                else
                {
                    holder.layoutShowCutomItemSelection.setVisibility(View.GONE);
                }

            }
            else
            {
                // Hidden explicitly for ordinary items because a recycled holder may still show a
                // customised row's add-ons.
                holder.layoutShowCutomItemSelection.setVisibility(View.GONE);
            }

            // "1" picks the veg icon and "2" the non-veg icon; any other value leaves the icon as
            // it was.
            if (jsonArray.getJSONObject(position).getString("dishIcon").equals("1")) {
                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_veg);
            } else if (jsonArray.getJSONObject(position).getString("dishIcon").equals("2")) {
                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_nonveg);
            }

            Double basePrice = new Double(jsonArray.getJSONObject(position).getString("price"));
            Double qty = new Double(jsonArray.getJSONObject(position).getString("qty"));
            // "####.00" always prints two decimals, but the integer part may be empty: price
            // "2.50" and qty "3" give 7.5, shown as "7.50", while a total of 0.5 is shown as
            // ".50".
            DecimalFormat df = new DecimalFormat("####.00");
            double total = basePrice * qty;

            holder.txtItemName.setText(jsonArray.getJSONObject(position).getString("item_name"));
            holder.txtItemPrice.setText("Total = " + Constants._CURRENCY + df.format(total));
            holder.txtItemCount_cart.setText(jsonArray.getJSONObject(position).getString("qty"));
            holder.txtItemDescpription.setText(jsonArray.getJSONObject(position).getString("description"));
            // The base price is shown as the raw "price" text, while the total above is
            // reformatted.
            holder.txtItemBasePrice.setText(Constants._CURRENCY + jsonArray.getJSONObject(position).getString("price"));

            holder.imgIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Passes +1 with the current instruction text so the listener can keep the
                    // typed note when it updates the quantity.
                    interfaceCartItemListner.updateAdapter(position, 1, mCtx, holder.etShefsInstruction.getText().toString());
                }
            });

            holder.imgDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Same call with -1; what happens at a quantity of one or below is left to the
                    // listener.
                    interfaceCartItemListner.updateAdapter(position, -1, mCtx, holder.etShefsInstruction.getText().toString());
                }
            });

            // The old watcher is removed before setText so that filling the field for this binding
            // does not report text to a previous row's position. The new watcher is added only
            // after the text is set, so it fires only for later edits.
            holder.etShefsInstruction.removeTextChangedListener(holder.shefsInstructionWatcher);
            // The instruction field starts with the row's "description" value, the same text shown
            // in the description view.
            holder.etShefsInstruction.setText(jsonArray.getJSONObject(position).getString("description"));



            holder.shefsInstructionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Called on every keystroke with the full current text and the position
                    // captured at bind time.
                    interfaceCartItemListner.updateInstructionForPosition(position, s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.etShefsInstruction.addTextChangedListener(holder.shefsInstructionWatcher);
        }
        catch (JSONException e)
        {
            // A missing key ends binding for this row early; depending on where it fails, the
            // buttons and the instruction watcher may not be set for it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    @Override
    public void onClick(View v) {

    }

    public class MyViewHolder extends
            RecyclerView.ViewHolder {
        LinearLayout layoutShowCutomItemSelection;
        TextView txtItemPrice, txtItemName, txtItemDescpription, txtItemCount_cart, txtCustomAddOnItemsSelected;
        TextView txtItemBasePrice;
        ImageView imgIncrease, imgDecrease, imgVegNonvegIcon;
        CardView cardviewMenu_1, layoutCustom, layoutNotCustom;
        EditText etShefsInstruction;
        /**
         * Kept on the holder so the next bind can remove exactly the watcher it added.
         */
        TextWatcher shefsInstructionWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardviewMenu_1 = itemView.findViewById(R.id.cardviewMenu_1);
            imgVegNonvegIcon = itemView.findViewById(R.id.imgVegNonvegIcon_1);
            imgIncrease = itemView.findViewById(R.id.imgIncrease_1);
            imgDecrease = itemView.findViewById(R.id.imgDecrease_1);
            txtItemName = itemView.findViewById(R.id.txtItemName_1);
            txtItemPrice = itemView.findViewById(R.id.txtItemPrice_1);
            txtItemBasePrice = itemView.findViewById(R.id.txtItemBasePrice);
            txtItemDescpription = itemView.findViewById(R.id.txtItemDesc_1);
            txtItemCount_cart = itemView.findViewById(R.id.txtItemCount_cart);
            layoutShowCutomItemSelection = itemView.findViewById(R.id.layoutShowCutomItemSelection);
            txtCustomAddOnItemsSelected = itemView.findViewById(R.id.txtCustomAddOnItemsSelected);
            // In this adapter the base-price view is always visible and the customisation card
            // always hidden, whatever the shared layout sets.
            txtItemBasePrice.setVisibility(View.VISIBLE);

            layoutCustom = itemView.findViewById(R.id.layoutCustom_1);
            layoutNotCustom = itemView.findViewById(R.id.layoutNotCustom_1);

            layoutCustom.setVisibility(View.GONE);

            etShefsInstruction = itemView.findViewById(R.id.etShefsInstruction);

        }
    }


    /**
     * plusMinus is +1 or -1 as sent by the row buttons; shefsInstruction is the field's current
     * text.
     */
    public interface interfaceCartItemListner
    {
        void updateAdapter(final int position, int plusMinus, Context mCtx, String shefsInstruction);
        void updateInstructionForPosition(final int position, String shefsInstruction);
    }
}
