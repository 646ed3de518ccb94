/*
 * Pairs the name of the printer that took a label with the PrintCommand it printed;
 * PrintHelper.print builds one only when the printer answers OK.
 */
package com.syvetra.microbusiness.utils.print.bean;

/**
 * A label that came out of the printer.
 */
public class PrintResult {

    private final String printerName;
    private final PrintCommand command;

    public PrintResult(String printerName, PrintCommand command) {
        this.printerName = printerName;
        this.command = command;
    }

    public String getPrinterName() {
        return printerName;
    }

    public PrintCommand getCommand() {
        return command;
    }
}
