/*
 * Stand-in for Samsung's PurchasedItemInformation, a type PlasmaListener names.
 */
package com.samsungapps.plasma;

public class PurchasedItemInformation {
}
