/*
 * Three ordering modes: shuffled, smart study and in order.
 */
package com.torrevio.mobile;

public enum OrderType {
    SHUFFLE, SMART_STUDY, STUDY_IN_ORDER;
}
