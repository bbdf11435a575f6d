/* Stand-in for the Bukkit API's CommandSender: each message goes out on a line of its own. */
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {

    private final boolean op;
    private final PrintStream out;

    public CommandSender(boolean op, PrintStream out) {
        this.op = op;
        this.out = out;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean isOp() {
        return op;
    }
}
