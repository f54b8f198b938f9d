/*
 * Declares no fields or methods, so only its type carries meaning.
 */
package messenger.chat.social.messenger.Models2;

public class RandomChatRecyclerObj {
}
