/*
 * Callback that receives the list position of a tapped pay card.
 */
package com.obvifen.smarthome_app.adapters;

public interface PayCardClickListener {

    void onCardClick(int position);
}
