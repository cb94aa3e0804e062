/*
 * Stand-in for Tapjoy's TapjoyEarnedPointsNotifier callback.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	
	void earnedTapPoints(int amount);
}
