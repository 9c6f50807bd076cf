/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.mibelia.pojo.addressBookResponse;

public class AddressBookDialog {
}
