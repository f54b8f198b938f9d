/*
 * Holds a single public string field, content, with no other members.
 */
package messenger.chat.social.messenger.Models2;

public class PrivacyPolicy {
    public String content;
}
