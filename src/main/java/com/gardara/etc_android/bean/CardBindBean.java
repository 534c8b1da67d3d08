package com.gardara.etc_android.bean;

/**
 * Payload of a card binding answer. The app only checks that the call succeeded and reads no field
 * of it, so data must be a JSON object or null, never a string.
 */
public class CardBindBean {
}
