package com.talrodex.wsmc;

/**
 * Callers may pass null, so implementations must accept it as well as a date.
 */
public interface DatePickListener {
    /**
     * Called when a date is chosen.
     *
     * @param date the chosen date, or null
     */
    void onDateChosen(String date);
}
