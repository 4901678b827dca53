/*
 * Keeps one purchase line's item, quantity, unit price and revenue for printing.
 */
package com.mobileapptracker;

/**
 * Stand-in for MobileAppTracker's event item: one line of a measured purchase.
 */
public class MATEventItem {

    private final String item;
    private final int quantity;
    private final double unitPrice;
    private final double revenue;

    public MATEventItem(String item, int quantity, double unitPrice, double revenue) {
        this.item = item;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return "MATEventItem(" + item + ", " + quantity + ", " + unitPrice + ", " + revenue + ")";
    }
}
