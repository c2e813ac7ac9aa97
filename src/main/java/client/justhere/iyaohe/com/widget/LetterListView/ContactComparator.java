/*
 * Orders contacts by catalog with '#' after every other value: for B against '#' compareCatalogs
 * returns -1, two '#' catalogs compare equal, and every other pair uses String.compareTo.
 */
package client.justhere.iyaohe.com.widget.LetterListView;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCatalogs((ContactItem)lhs, (ContactItem)rhs);
    }

    public int compareCatalogs(ContactItem left, ContactItem right) {
        if (right.getCatalog().equals("#")) {
            return left.getCatalog().equals("#") ? 0 : -1;
        } else if (left.getCatalog().equals("#")) {
            return 1;
        } else {
            return left.getCatalog().compareTo(right.getCatalog());
        }
    }

}
