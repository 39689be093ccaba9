// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls; not the vendor's code.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The store behind the stand-in BillingClient, per process: a product catalogue (any requested id
 * is a product; its price comes from {@link #setProduct} or is 0.99 USD) and the purchases the user
 * owns. The billing country is the device locale's. A billing flow ends unpaid unless a test queued
 * a paid one.
 */
public final class BillingStandIn {

    private static final class Entry {
        final String title;
        final long priceMicros;
        final String currency;

        Entry(String title, long priceMicros, String currency) {
            this.title = title;
            this.priceMicros = priceMicros;
            this.currency = currency;
        }
    }

    private static final Map<String, Entry> catalogue = new HashMap<>();
    /** purchase token -> [product type, purchase JSON] */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static final long DEFAULT_PRICE_MICROS = 990_000L;
    private static final String DEFAULT_CURRENCY = "USD";
    private static int queuedPaid;

    private BillingStandIn() {
    }

    /** Lists a product with its title and price (micros, ISO 4217 currency). */
    public static synchronized void setProduct(String productId, String title, long priceMicros, String currencyCode) {
        catalogue.put(productId, new Entry(title, priceMicros, currencyCode));
    }

    /** Tests only: the next billing flow ends paid (OK with a PURCHASED purchase) instead of cancelled. */
    public static synchronized void queuePurchaseForTests() {
        queuedPaid++;
    }

    /**
     * Tests only: the user owns an unconsumed, unacknowledged purchase made outside a billing flow.
     * A null profile id gives a purchase without order id and account identifiers (a reward).
     */
    public static synchronized Purchase addOwnedPurchaseForTests(String productId, String productType, String obfuscatedProfileId) {
        return record("", productId, productType, null, obfuscatedProfileId, obfuscatedProfileId != null);
    }

    /** Tests only: back to the defaults, nothing owned or queued. */
    public static synchronized void resetForTests() {
        catalogue.clear();
        owned.clear();
        queuedPaid = 0;
    }

    static String countryCode() {
        return Locale.getDefault().getCountry();
    }

    static synchronized ProductDetails productDetails(String productId, String productType) {
        Entry e = entry(productId);
        ProductDetails.PricingPhase phase = phase(e);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            List<ProductDetails.PricingPhase> phases = new ArrayList<>();
            phases.add(phase);
            List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
            offers.add(new ProductDetails.SubscriptionOfferDetails("offer-" + productId,
                    new ProductDetails.PricingPhases(phases)));
            return new ProductDetails(productId, productType, e.title, e.title, null, offers);
        }
        return new ProductDetails(productId, productType, e.title, e.title,
                new ProductDetails.OneTimePurchaseOfferDetails(phase), null);
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> out = new ArrayList<>();
        for (String[] p : owned.values()) {
            if (p[0].equals(productType)) out.add(toPurchase(p[1]));
        }
        return out;
    }

    static synchronized boolean ownsUnconsumed(String productId) {
        for (String[] p : owned.values()) {
            if (BillingClient.ProductType.INAPP.equals(p[0]) && toPurchase(p[1]).getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /** The paid purchase for a flow, or null (unpaid) when no test queued one. */
    static synchronized Purchase takeQueuedPurchase(String packageName, String productId, String productType,
                                                    String accountId, String profileId) {
        if (queuedPaid == 0) return null;
        queuedPaid--;
        return record(packageName, productId, productType, accountId, profileId, true);
    }

    static synchronized boolean consume(String token) {
        return owned.remove(token) != null;
    }

    static synchronized boolean acknowledge(String token) {
        String[] p = owned.get(token);
        if (p == null) return false;
        try {
            p[1] = new JSONObject(p[1]).put("acknowledged", true).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static Purchase record(String packageName, String productId, String productType,
                                   String accountId, String profileId, boolean withOrder) {
        String token = UUID.randomUUID().toString();
        try {
            JSONObject j = new JSONObject();
            if (withOrder) j.put("orderId", "GPA.standin-" + token.substring(0, 8));
            j.put("packageName", packageName);
            j.put("productId", productId);
            j.put("purchaseTime", System.currentTimeMillis());
            j.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            j.put("purchaseToken", token);
            j.put("quantity", 1);
            if (accountId != null) j.put("obfuscatedAccountId", accountId);
            if (profileId != null) j.put("obfuscatedProfileId", profileId);
            if (BillingClient.ProductType.SUBS.equals(productType)) j.put("autoRenewing", true);
            j.put("acknowledged", false);
            owned.put(token, new String[]{productType, j.toString()});
            return toPurchase(j.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase toPurchase(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Entry entry(String productId) {
        Entry e = catalogue.get(productId);
        return e != null ? e : new Entry(productId, DEFAULT_PRICE_MICROS, DEFAULT_CURRENCY);
    }

    private static ProductDetails.PricingPhase phase(Entry e) {
        String symbol = Currency.getInstance(e.currency).getSymbol(Locale.US);
        String formatted = symbol + String.format(Locale.US, "%.2f", e.priceMicros / 1_000_000.0);
        return new ProductDetails.PricingPhase(formatted, e.priceMicros, e.currency);
    }
}
