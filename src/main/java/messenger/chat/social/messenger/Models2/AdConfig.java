/*
 * Holds a list of key-name and key-value string pairs in public fields.
 */
package messenger.chat.social.messenger.Models2;

import java.util.ArrayList;

public class AdConfig {
    public ArrayList<Config> config;

    public static class Config {
        public String keyName;
        public String keyValue;
    }
}
