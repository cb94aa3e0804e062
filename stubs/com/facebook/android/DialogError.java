/*
 * Stand-in for Facebook's login dialog error, a type Facebook.DialogListener names.
 */
package com.facebook.android;

public class DialogError extends Throwable {
}
