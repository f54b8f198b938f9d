/*
 * Declares an empty package-private class with no members.
 */
package messenger.chat.social.messenger.news;

class NewsStub {}
