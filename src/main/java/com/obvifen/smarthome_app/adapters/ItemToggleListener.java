/*
 * Callback that receives an int naming which list had an item toggled.
 */
package com.obvifen.smarthome_app.adapters;

public interface ItemToggleListener {
    void onItemToggle(int which_list);
}
