package com.seltetix.create.app.v2.estore.model;

/**
 * A product in the shared cart (CreateAppApplication.selected_cart_list).
 */
public class EstoreProductModel {
}
