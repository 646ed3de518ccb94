package com.syvetra.microbusiness.utils.print.bean;

/**
 * Why a label was not printed; the message is shown to the user.
 */
public class PrintException extends Exception {

    public PrintException(String message) {
        super(message);
    }
}
