package com.google.android.ump;

/**
 * Stand-in for the consent SDK (user-messaging-platform, not served): an error of a consent
 * request or form. The stand-in never fails, so none is made by it.
 */
public class FormError {
}
