/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.mibelia.pojo.RegisterMobileRes;

public class RegisterMobileRes {
}
