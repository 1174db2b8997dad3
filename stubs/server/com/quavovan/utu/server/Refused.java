/*
 * Backend replacement (test code): a command's refusal. The dispatcher answers it as
 * {"message": text, "<Command>": {"message": text}} -- the app reads either form.
 */
package com.quavovan.utu.server;

public class Refused extends Exception {
    public Refused(String message) {
        super(message);
    }
}
