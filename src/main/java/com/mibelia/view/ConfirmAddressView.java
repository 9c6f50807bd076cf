/*
 * Callbacks for address confirmation: success, or a required field left empty.
 */
package com.mibelia.view;

public interface ConfirmAddressView {
    void successConfirmAddress();

    void emptyField();
}
