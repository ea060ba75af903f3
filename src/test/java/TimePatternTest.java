/*
 * Checks that shift, scale and transform on a time pattern return changed copies and leave it as
 * it was, while their underscore forms change it in place, for a cyclic pattern and a constant
 * one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TimePatternTest {
	/**
	 * The pattern gives 2 at the time's last searched date.
	 */
	static void assertCopiesLeaveItAndUnderscoresChangeIt(TimePattern pattern, Time time) throws Exception{
		// The copies give 2 + 1, 2 × 3 and 3 × 2 + 1, and the original still gives 2 afterwards.
		assertEquals(3, pattern.shift(1).at(time), 0);
		assertEquals(6, pattern.scale(3).at(time), 0);
		assertEquals(7, pattern.transform(3, 1).at(time), 0);
		assertEquals(2, pattern.at(time), 0);
		pattern.shift_(1);
		assertEquals(3, pattern.at(time), 0);
		pattern.scale_(3);
		assertEquals(9, pattern.at(time), 0);
		// Each underscore call builds on the last: 2 + 1 is 3, 3 × 3 is 9, then 2 × 9 + 1 is 19.
		pattern.transform_(2, 1);
		assertEquals(19, pattern.at(time), 0);
	}
	@Test
	public void cyclicTimePatternReadsFromTheStartingIndexAndTransforms() throws Exception{
		CyclicTime time = new CyclicTime(TimeTest.dates("2021-01-01","2021-07-01"));
		CyclicTimePattern pattern = new CyclicTimePattern(time, Arrays.asList(2.0, 5.0));
		assertArrayEquals(new CyclicTimePattern(time, new double[]{2,5}).y, pattern.y, 0);
		// The stored array starts with 5, the second given value, yet a search at 2024-01-01 still
		// reads 2.
		assertEquals(5, pattern.y[0], 0);
		time.searchIndex(TimeTest.FORMAT.parse("2024-01-01"));
		assertCopiesLeaveItAndUnderscoresChangeIt(pattern, time);
	}
	@Test
	public void stableTimePatternIsConstantAndTransforms() throws Exception{
		CyclicTime time = new CyclicTime(TimeTest.dates("2021-01-01","2021-07-01"));
		time.searchIndex(TimeTest.FORMAT.parse("2024-03-15"));
		assertCopiesLeaveItAndUnderscoresChangeIt(new StableTimePattern(2), time);
	}
}
