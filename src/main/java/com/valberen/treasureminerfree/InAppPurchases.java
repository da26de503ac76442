/*
 * Keeps the in-app store state (an availability flag, an error flag and the last status code) and
 * passes purchase and restore requests to a PurchaseStore created in the constructor. Ownership is
 * kept as boolean entries keyed by product name, so isPurchased reads the same entries that the
 * key handlers in processDebugKeys flip. Callers read the outcome of a request afterwards through
 * getStatus, isStoreAvailable and isStoreError.
 */
package com.valberen.treasureminerfree;

class InAppPurchases {
  boolean storeAvailable;
  PurchaseStore billing;
  int status;
  boolean storeError;

  public final boolean isStoreError() {
    return this.storeError;
  }

  public final int getStatus() {
    return this.status;
  }

  public final void reset() {
  }

  /**
   * Each handled key is checked on its own, so several can act in one call; keys 56, 57 and 48 set
   * status to 1, 2 and 3, and the method always returns 0.
   */
  public final int processDebugKeys() {
    if (Input.keyHit(56) != 0) {
      this.status = 1;
    }
    if (Input.keyHit(57) != 0) {
      this.status = 2;
    }
    if (Input.keyHit(48) != 0) {
      this.status = 3;
    }
    // Each hit moves the store one step through a three-state cycle: available, then unavailable
    // without error, then unavailable with error, then available again.
    if (Input.keyHit(120) != 0) {
      if (this.storeAvailable) {
        this.storeAvailable = false;
        this.storeError = false;
      } else if (!this.storeError) {
        this.storeError = true;
        this.storeAvailable = false;
      } else {
        this.storeAvailable = true;
        this.storeError = false;
      }
      if (this.storeAvailable) {
        ArrayUtil.printLine("Store available");
      } else if (this.storeError) {
        ArrayUtil.printLine("Store not available [ERROR]");
      } else {
        ArrayUtil.printLine("Store not available");
      }
    }
    if (Input.keyHit(121) != 0) {
      // A product with no entry yet counts as not purchased, so the first hit marks it purchased;
      // later hits flip the stored flag.
      if (this.billing.has("biglatern")) {
        if (this.billing.get("biglatern", false)) {
          this.billing.set("biglatern", false);
          ArrayUtil.printLine("BIG_LATERN NOT PURCHASED");
        } else {
          this.billing.set("biglatern", true);
          ArrayUtil.printLine("BIG_LATERN PURCHASED");
        }
      } else {
        this.billing.set("biglatern", true);
        ArrayUtil.printLine("BIG_LATERN PURCHASED");
      }
    }
    if (Input.keyHit(122) != 0) {
      if (this.billing.has("moneyboost")) {
        if (this.billing.get("moneyboost", false)) {
          this.billing.set("moneyboost", false);
          ArrayUtil.printLine("MONEY_BOOST NOT PURCHASED");
        } else {
          this.billing.set("moneyboost", true);
          ArrayUtil.printLine("MONEY_BOOST PURCHASED");
        }
      } else {
        this.billing.set("moneyboost", true);
        ArrayUtil.printLine("MONEY_BOOST PURCHASED");
      }
    }
    return 0;
  }

  public final int restorePurchases() {
    ArrayUtil.printLine("Restore Products");
    // The status becomes whatever code the billing restore returns, overwriting any earlier
    // status.
    this.status = this.billing.restore();
    return 0;
  }

  public final String getPrice(String parent) {
    String result;
    
    // The same price is returned whatever product is asked for.
    result = "USD 0.99";
    return result;
  }

  public final boolean isStoreAvailable() {
    return this.storeAvailable;
  }

  public final boolean isPurchased(String parent) {
    // A missing entry counts as not owned, and the has check comes first so get is only reached
    // for products that have an entry.
    return this.billing.has(parent)
        && this.billing.get(parent, false);
  }

  public final int checkProduct(String parent) {
    // Hands the purchase on to the billing service, whose answer is the status; 11 means started.
    this.status = this.billing.purchase(parent);
    return 11;
  }

  public final InAppPurchases initTestMode() {
    ArrayUtil.printLine("[TM-ENGINE] Init InApp in Testmode");
    return this;
  }

  InAppPurchases() {
    this.storeAvailable = false;
    this.billing = new PurchaseStore().init();
    this.status = 0;
    this.storeError = false;
  }
}
