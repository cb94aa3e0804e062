/*
 * Stand-in for Samsung's PurchaseTicket, a type PlasmaListener names.
 */
package com.samsungapps.plasma;

public class PurchaseTicket {
}
