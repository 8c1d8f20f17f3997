/*
 * Stand-in for the MM billing SDK's purchase state (mm.purchasesdk.c), which can't be had here.
 */
package mm.purchasesdk.c;

public final class PurchaseConfig {
	/** 0 when no purchase is under way. */
	public static int purchaseState = 0;

	private PurchaseConfig() {
	}
}
