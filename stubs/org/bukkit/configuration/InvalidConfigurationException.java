/* Stand-in for the Bukkit API's InvalidConfigurationException: a file that holds no configuration. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
