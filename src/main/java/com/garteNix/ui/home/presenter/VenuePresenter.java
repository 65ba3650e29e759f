/*
 * Adds nothing, giving ProductContract.ProductPresenter a concrete class.
 */
package com.garteNix.ui.home.presenter;

import com.garteNix.ui.home.contract.ProductContract;

public class VenuePresenter extends ProductContract.ProductPresenter {
}
