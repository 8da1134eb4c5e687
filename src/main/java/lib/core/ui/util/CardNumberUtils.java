package lib.core.ui.util;

/**
 * Card numbers as printed on a card.
 */
public final class CardNumberUtils {

    private CardNumberUtils() {
    }

    /**
     * Groups the characters of a card or member id in fours, ignoring spaces already in it:
     * "6012345678901" gives "6012 3456 7890 1". Null gives "".
     */
    public static String format(String number) {
        if (number == null) {
            return "";
        }
        String compact = number.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < compact.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(compact.charAt(i));
        }
        return builder.toString();
    }
}
