package others;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Bad words are masked whole and in any case; words that only contain one are kept. */
public class SwearFilterTest {
    @Test
    public void masksWholeBadWords() {
        assertEquals("What the **** is this ****? Scunthorpe, dickens", SwearFilter.filter("What the fuck is this SHIT? Scunthorpe, dickens"));
    }
}
