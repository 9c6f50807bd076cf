/*
 * Models the saved addresses as a list of AddressList entries. Each entry holds apartment,
 * landmark and address text plus a selected flag. The getters and setters read and write the
 * fields directly, with no checks or defaults.
 */
package com.mibelia;

import java.util.List;

// the address book, kept as JSON in the preference KEY_SAVED_ADDRESS
public class SaveAddressModel {
    private List<AddressList> addressLists;

    public List<AddressList> getAddressLists() {
        return addressLists;
    }

    public void setAddressLists(List<AddressList> addressLists) {
        this.addressLists = addressLists;
    }

    public static class AddressList {
        private String appartment;
        private String landmark;
        private String address;
        /**
         * Marks an entry as chosen; nothing in this class limits how many entries carry it, so any
         * single-choice rule lies with the code that sets it.
         */
        private boolean selected;

        public String getAppartment() {
            return appartment;
        }

        public void setAppartment(String appartment) {
            this.appartment = appartment;
        }

        public String getLandmark() {
            return landmark;
        }

        public void setLandmark(String landmark) {
            this.landmark = landmark;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
