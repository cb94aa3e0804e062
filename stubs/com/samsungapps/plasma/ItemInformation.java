/*
 * Stand-in for Samsung's ItemInformation, a type PlasmaListener names.
 */
package com.samsungapps.plasma;

public class ItemInformation {
}
