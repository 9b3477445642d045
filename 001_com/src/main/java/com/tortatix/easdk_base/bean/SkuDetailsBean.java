package com.tortatix.easdk_base.bean;

/**
 * One store product as handed to the game: built from the billing SkuDetails by GooglePayHelper,
 * not parsed from JSON.
 */
public class SkuDetailsBean {
    /**
     * Every field stays null or 0 until GooglePayHelper sets it.
     */
    private String mSku;
    /**
     * type has a setter but no getter, so the game can't read it from this bean.
     */
    private String type;
    private String title;
    private String price;
    private String description;
    /**
     * The price times 1,000,000: for example, 4.99 becomes 4990000. price holds the formatted
     * display text.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public String getmSku() {
        return mSku;
    }

    public void setSku(String sku) {
        this.mSku = sku;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }
}
