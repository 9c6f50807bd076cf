/*
 * Lists the cart held in the shared Constants.cartItems list, showing each line's name, base
 * price, add-ons, quantity, total and kitchen notes. Binding parses the price strings, adds the
 * add-on prices to the base price and multiplies by the quantity. The plus and minus buttons edit
 * the shared list directly, rebind every row and tell the CartItemListner to refresh. When the
 * last line is removed, the listener is asked to finish. Notes typed into each row are written
 * back to the matching cart entry as the user types.
 */
package com.mibelia;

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

import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;

public class ShowCartItemsAdapterNew extends RecyclerView.Adapter<ShowCartItemsAdapterNew.MyViewHolder>
        implements View.OnClickListener {

    Context mCtx;
    CartItemListner cartItemListner;

    public ShowCartItemsAdapterNew(Context mCtx, CartItemListner cartItemListner) {
        this.mCtx = mCtx;
        this.cartItemListner = cartItemListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_layout_2, viewGroup, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {

            // Both sums start at zero, so a line without add-ons is priced from its base price
            // alone.
            double basePrice = 0;
            double addOnsPrice = 0;

            // The add-on label is built only when sub-items exist; otherwise the add-on section
            // stays hidden.
            StringBuilder addonsSelected = null;

            if (Constants.cartItems.get(position).getSub_item() != null
                    && Constants.cartItems.get(position).getSub_item().size() > 0) {

                addonsSelected = new StringBuilder();

                for (int sub = 0; sub < Constants.cartItems.get(position).getSub_item().size(); sub++) {

                    // Each add-on price string is cleaned by removeUnwantedCharactersFromPrice and
                    // then parsed. A string that still cannot be parsed throws and ends the bind
                    // through the catch below. The raw string is shown in brackets after the
                    // add-on name.
                    addOnsPrice = addOnsPrice + Double.parseDouble(ConstantMethods.removeUnwantedCharactersFromPrice(Constants.cartItems.get(position).getSub_item().get(sub).getPrice()));
                    addonsSelected.append(Constants.cartItems.get(position).getSub_item().get(sub).getSubcat_name());
                    addonsSelected.append(" [" + Constants.cartItems.get(position).getSub_item().get(sub).getPrice() + "]");

                    // A ", " goes between entries but not after the last one, for example "Cheese
                    // [10], Olives [5]".
                    if (sub != Constants.cartItems.get(position).getSub_item().size() - 1) {
                        addonsSelected.append(", ");
                    }
                }

                if (addonsSelected.toString().length() > 0) {
                    holder.layoutShowCutomItemSelection.setVisibility(View.VISIBLE);
                    holder.txtCustomAddOnItemsSelected.setText(addonsSelected);

                } else {
                    holder.layoutShowCutomItemSelection.setVisibility(View.GONE);
                }

            } else {
                holder.layoutShowCutomItemSelection.setVisibility(View.GONE);
            }


            String dishIcon = Constants.cartItems.get(position).getDishIcon();
            // "1" gives the veg icon and "2" the non-veg icon; any other value falls through to
            // the egg icon.
            if (dishIcon.equals("1")) {
                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_veg);

            } else if (dishIcon.equals("2")) {
                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_nonveg);

            } else {

                holder.imgVegNonvegIcon.setImageResource(R.drawable.icon_egg);
            }


            // Items Base Price for calulating total cart value
            basePrice = Double.parseDouble(ConstantMethods.removeUnwantedCharactersFromPrice(Constants.cartItems.get(position).getPrice_1()));
            // The quantity is captured once per bind, and both click handlers work from this
            // captured value.
            final int quantity = Constants.cartItems.get(position).getQty();

            // For example, a base of 100 with add-ons of 20 and 15 gives 135 per item, and a
            // quantity of 2 gives a total of 270, shown as "270.00" in the two-decimal format.
            double oneItemFinalPrice = basePrice + addOnsPrice;

            double totalPrice = oneItemFinalPrice * quantity;

            holder.txtItemName.setText(Constants.cartItems.get(position).getName());
            holder.txtItemCount_cart.setText(String.valueOf(Constants.cartItems.get(position).getQty()));

            holder.txtItemDescpription.setText(Constants.cartItems.get(position).getOrder_notes());


            // A flag picks between the get3DecimalValu formatting and a fixed two-decimal
            // String.format for both the total and the base price.
            if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
                holder.txtItemPrice.setText("Total = " + Constants._CURRENCY + ConstantMethods.get3DecimalValu(totalPrice));
                holder.txtItemBasePrice.setText(Constants._CURRENCY + ConstantMethods.get3DecimalValu(basePrice));

            } else {
                holder.txtItemPrice.setText("Total = " + Constants._CURRENCY + String.format("%.2f", totalPrice));
                holder.txtItemBasePrice.setText(Constants._CURRENCY + String.format("%.2f", basePrice));

            }


            holder.imgIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The captured quantity plus one is written back; rebinding every row then
                    // captures the new value for the next tap.
                    Constants.cartItems.get(position).setQty(quantity + 1);

                    notifyDataSetChanged();
                    cartItemListner.updateCart();
                }
            });


            holder.imgDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // At a quantity of 1, a tap removes the whole line from the cart; otherwise it
                    // lowers the quantity by one.
                    if (quantity == 1) {
                        Constants.cartItems.remove(position);

                    } else {

                        Constants.cartItems.get(position).setQty(quantity - 1);
                    }

                    notifyDataSetChanged();
                    cartItemListner.updateCart();

                    // The listener is told to finish only after the cart has been refreshed and
                    // has become empty.
                    if(Constants.cartItems.size() <= 0)
                    {
                        cartItemListner.finishActivity();


                    }

                }
            });

            String order_notes = Constants.cartItems.get(position).getOrder_notes();
            // A null note becomes an empty string in both the view and the cart entry.
            if (order_notes == null) {
                order_notes = "";
                Constants.cartItems.get(position).setOrder_notes("");
            }
            // The previous watcher is removed before setText. A recycled row's old watcher is tied
            // to another position, and setText would otherwise fire it and overwrite that entry's
            // notes with this row's text.
            holder.etShefsInstruction.removeTextChangedListener(holder.shefsInstructionWatcher);
            holder.etShefsInstruction.setText(order_notes);

            holder.shefsInstructionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every keystroke stores the whole current text as this line's notes, so no
                    // separate save step is needed.
                    if (charSequence != null)
                        Constants.cartItems.get(position).setOrder_notes(charSequence.toString());

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.etShefsInstruction.addTextChangedListener(holder.shefsInstructionWatcher);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return Constants.cartItems.size();
    }

    @Override
    public void onClick(View view) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIncrease, imgDecrease, imgVegNonvegIcon;
        TextView txtItemName, txtItemPrice, txtItemDescpription, txtItemCount_cart,
                txtCustomAddOnItemsSelected,txtItemBasePrice;
        CardView cardviewMenu_1, layoutCustom, layoutNotCustom;
        LinearLayout layoutShowCutomItemSelection;
        EditText etShefsInstruction;
        TextWatcher shefsInstructionWatcher;

        public MyViewHolder(View view) {
            super(view);

            cardviewMenu_1 = view.findViewById(R.id.cardviewMenu_1);
            imgVegNonvegIcon = view.findViewById(R.id.imgVegNonvegIcon_1);
            imgIncrease = view.findViewById(R.id.imgIncrease_1);
            imgDecrease = view.findViewById(R.id.imgDecrease_1);
            txtItemName = view.findViewById(R.id.txtItemName_1);
            txtItemPrice = view.findViewById(R.id.txtItemPrice_1);
            txtItemBasePrice = view.findViewById(R.id.txtItemBasePrice);
            txtItemDescpription = view.findViewById(R.id.txtItemDesc_1);
            txtItemCount_cart = view.findViewById(R.id.txtItemCount_cart);
            layoutShowCutomItemSelection = view.findViewById(R.id.layoutShowCutomItemSelection);
            txtCustomAddOnItemsSelected = view.findViewById(R.id.txtCustomAddOnItemsSelected);

            // Cart rows always show the base price and always hide the custom card.
            txtItemBasePrice.setVisibility(View.VISIBLE);

            layoutCustom = view.findViewById(R.id.layoutCustom_1);
            layoutNotCustom = view.findViewById(R.id.layoutNotCustom_1);
            layoutCustom.setVisibility(View.GONE);
            etShefsInstruction = view.findViewById(R.id.etShefsInstruction);

        }
    }


    /**
     * The cart screen implements this: updateCart runs after every quantity change, and
     * finishActivity runs once the cart is empty.
     */
    public interface CartItemListner {
        void updateCart();
        void finishActivity();
    }
}
