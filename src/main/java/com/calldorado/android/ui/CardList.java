package com.calldorado.android.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The cards of the after-call and search screens: their types, the items shown, and the lists of
 * card types per screen that the server's config gives ("CardLists").
 */
public class CardList {

    /** Card types with the codes the click handler dispatches on. */
    public enum CardType {
        CALLINFO(300), WEATHERINFO(310), ADDRESS(320), REENGAGEMENT(330), EMAIL(340), ALTERNATIVEBUSINESS(350),
        WARN(370), BANNERFREE(380), HELPUS(390), NATIVE_ACTION(400), GREETINGS(430), REMINDER(440), RATE(450),
        SEARCHONGOOGLE(460), CALLLOG(480), NEWS(490), FAVOURITE(670);

        public final int code;

        CardType(int code) {
            this.code = code;
        }

        public static CardType fromCode(int code) {
            for (CardType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /** One card on screen. */
    public static class CardItem implements Serializable {

        public interface OnCardClickListener {
            void onCardClick(CardItem cardItem);

            void onCardInfoClick(CardItem cardItem);
        }

        private int type;
        private String title;
        private String description;
        private String phoneNumber;
        private Object data;

        public CardItem() {
        }

        public CardItem(int type, String title, String description) {
            this.type = type;
            this.title = title;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /** The card types of one screen ("aftercall", "search" ...), in order. */
    public static class Entry implements Serializable {
        private final String screen;
        private final List<CardType> cards = new ArrayList<>();

        public Entry(String screen) {
            this.screen = screen;
        }

        public String getScreen() {
            return screen;
        }

        public List<CardType> getCards() {
            return cards;
        }
    }

    public static class Entries extends ArrayList<Entry> {
    }

    /** How the cards are laid out: shown as a list, the most shown. */
    public static class CardConfig implements Serializable {
        private int maxCards = Integer.MAX_VALUE;

        public int getMaxCards() {
            return maxCards;
        }

        public void setMaxCards(int maxCards) {
            this.maxCards = maxCards;
        }
    }

    /** The card lists per screen, read from {"screen": [card codes], ...}. */
    public static class CardListData implements Serializable {
        private final Entries entries = new Entries();

        public static CardListData fromJson(JSONObject json) {
            CardListData data = new CardListData();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String screen = keys.next();
                Entry entry = new Entry(screen);
                JSONArray codes = json.optJSONArray(screen);
                for (int i = 0; codes != null && i < codes.length(); i++) {
                    CardType type = CardType.fromCode(codes.optInt(i));
                    if (type != null) {
                        entry.getCards().add(type);
                    }
                }
                data.entries.add(entry);
            }
            return data;
        }

        public Entries getEntries() {
            return entries;
        }

        /** The card types of a screen, or null when the config names none. */
        public List<CardType> getCards(String screen) {
            for (Entry entry : entries) {
                if (entry.getScreen().equals(screen)) {
                    return entry.getCards();
                }
            }
            return null;
        }
    }
}
