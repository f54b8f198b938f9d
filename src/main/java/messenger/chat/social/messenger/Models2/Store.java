/*
 * A Serializable record of three public strings: icon, name and url.
 */
package messenger.chat.social.messenger.Models2;

import java.io.Serializable;

public class Store implements Serializable {
    public String icon;
    public String name;
    public String url;
}
