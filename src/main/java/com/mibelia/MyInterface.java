package com.mibelia;

public class MyInterface {

    // what a menu list tells its screen: cart changed, loyalty details, an offer used or removed
    public interface MenuSelectionListner {
        void updatecartAmount();

        void loyaltyFullDetailWebView(String detailWebViewUrl);

        void offerChecked(int position);

        void offerRemoved(int position);
    }
}
