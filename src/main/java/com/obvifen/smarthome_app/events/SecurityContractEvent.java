/*
 * Carries one checked state, fixed at construction because the field is final.
 */
package com.obvifen.smarthome_app.events;

public final class SecurityContractEvent {
    private final boolean isChecked;

    public SecurityContractEvent(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
