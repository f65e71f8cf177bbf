package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberParserTest {
    @Test
    public void readsEitherDecimalMarkAndFallsBackOnBadText() {
        assertEquals(12.3, NumberParser.parseDouble(" 12,300000 ", 0), 1e-12);
        assertEquals(4.7, NumberParser.parseDouble("4.7", 0), 1e-12);
        assertEquals(5, NumberParser.parseDouble("", 5), 0);
        assertEquals(5, NumberParser.parseDouble("abc", 5), 0);
    }
}
