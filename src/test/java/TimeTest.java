/*
 * Checks how LinearTime and CyclicTime place a searched date among their marks, read through a
 * CyclicTimePattern holding one value per mark. A linear time brackets the date between marks l
 * and r with fraction m and holds at its ends. A cyclic time folds any year into its cycle, across
 * New Year, over several years and on a leap day.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/**
 * The build pins the default time zone to UTC for the tests, so whole days divide evenly.
 */
public class TimeTest {
	static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Parses each string in order, throwing ParseException at the first that fails.
	 */
	static Date[] dates(String... strings) throws ParseException{
		Date[] dates = new Date[strings.length];
		for(int i=0;i<strings.length;++i){
			dates[i] = FORMAT.parse(strings[i]);
		}
		return dates;
	}
	/**
	 * Searches the date, then reads the pattern there.
	 */
	static double at(Time time, TimePattern pattern, String date) throws Exception{
		time.searchIndex(FORMAT.parse(date));
		return pattern.at(time);
	}
	@Test
	public void linearTimeBracketsADateAndFollowsANewOne() throws Exception{
		String[] marks = {"2021-01-01","2021-01-11","2021-01-31"};
		// The three constructors, from strings with a format, a Date array and a List, must behave
		// alike.
		for(LinearTime time : new LinearTime[]{new LinearTime(marks, FORMAT), new LinearTime(dates(marks)), new LinearTime(Arrays.asList(dates(marks)))}){
			TimePattern pattern = new CyclicTimePattern(time, new double[]{10,20,40});
			assertEquals(20, at(time, pattern, "2021-01-11"), 0);
			assertEquals(1, time.l());
			assertEquals(1, time.r());
			// 2021-01-06 is 5 of the 10 days past the first mark, so m is 0.5 and the value 10 +
			// 0.5 × 10 = 15.
			assertEquals(15, at(time, pattern, "2021-01-06"), 1e-9);
			assertEquals(0, time.l());
			assertEquals(1, time.r());
			assertEquals(0.5, time.m(), 1e-9);
			assertEquals(17, at(time, pattern, "2021-01-08"), 1e-9);
			// 2021-01-21 moves to the next interval, 10 of 20 days in, so 20 + 0.5 × 20 = 30.
			assertEquals(30, at(time, pattern, "2021-01-21"), 1e-9);
			assertEquals(1, time.l());
			assertEquals(2, time.r());
		}
	}
	@Test
	public void linearTimeClampsOutsideItsMarks() throws Exception{
		LinearTime time = new LinearTime(dates("2021-01-01","2021-01-11"));
		TimePattern pattern = new CyclicTimePattern(time, new double[]{10,20});
		// Before the first mark r is 0 and m is 0, giving the first value; after the last both
		// indices sit on it.
		assertEquals(10, at(time, pattern, "2020-06-01"), 0);
		assertEquals(0, time.r());
		assertEquals(0, time.m(), 0);
		assertEquals(20, at(time, pattern, "2022-06-01"), 0);
		assertEquals(1, time.l());
		assertEquals(1, time.r());
		assertEquals(0, time.m(), 0);
	}
	@Test
	public void cyclicTimeFoldsAnyYearIntoItsCycle() throws Exception{
		String[] cycle = {"2021-01-01","2021-04-01","2021-07-01","2021-10-01"};
		for(CyclicTime time : new CyclicTime[]{new CyclicTime(cycle, FORMAT), new CyclicTime(dates(cycle)), new CyclicTime(Arrays.asList(dates(cycle)))}){
			TimePattern pattern = new CyclicTimePattern(time, new double[]{1,2,3,4});
			assertEquals(3, at(time, pattern, "2021-07-01"), 0);
			// 2030-02-15 folds to day 45 of the 90 from January 1 to April 1, giving 1.5;
			// 1990-11-16 is day 46 of the 92 from October 1 round to January 1, giving 4 + 0.5 ×
			// (1 − 4) = 2.5.
			assertEquals(1.5, at(time, pattern, "2030-02-15"), 1e-9);
			assertEquals(2.5, at(time, pattern, "1990-11-16"), 1e-9);
		}
	}
	@Test
	public void cyclicTimeKeepsTheOrderOfCyclesAcrossNewYear() throws Exception{
		CyclicTime time = new CyclicTime(dates("2020-10-01","2020-12-01","2021-02-01","2021-06-01"));
		TimePattern pattern = new CyclicTimePattern(time, new double[]{10,20,40,30});
		// 2033-01-01 is 31 of the 62 days from December 1 to February 1, so 20 + 0.5 × 20 = 30.
		assertEquals(30, at(time, pattern, "2033-01-01"), 1e-9);
		// A cycle of three years, over four calendar years, takes its years in order and folds
		// later years by three.
		String[] cycle = {"2020-09-01","2021-03-01","2021-09-01","2022-03-01","2022-09-01","2023-03-01"};
		for(CyclicTime threeYears : new CyclicTime[]{new CyclicTime(cycle, FORMAT), new CyclicTime(dates(cycle)), new CyclicTime(Arrays.asList(dates(cycle)))}){
			pattern = new CyclicTimePattern(threeYears, new double[]{1,2,3,4,5,6});
			// June 1 is 92 of the 184 days from March 1 to September 1, halfway between 2 and 3.
			assertEquals(2.5, at(threeYears, pattern, "2021-06-01"), 1e-9);
			assertEquals(2.5, at(threeYears, pattern, "2024-06-01"), 1e-9);
		}
	}
	@Test
	public void aFirstSearchAtTheEpochIsNotTakenAsCached() throws Exception{
		LinearTime linear = new LinearTime(dates("1969-01-01","1971-01-01"));
		// 1970-01-01 is Date value 0 in UTC and lies 365 of 730 days in, giving 1 only if a real
		// search happens.
		assertEquals(1, at(linear, new CyclicTimePattern(linear, new double[]{0,2}), "1970-01-01"), 1e-3);
		CyclicTime cyclic = new CyclicTime(dates("2021-01-01","2021-07-01"));
		assertEquals(1, at(cyclic, new CyclicTimePattern(cyclic, new double[]{1,2}), "1970-01-01"), 0);
	}
	@Test
	public void cyclicTimeFoldsTheTwentyNinthOfFebruaryIntoALeapYear() throws Exception{
		CyclicTime time = new CyclicTime(dates("2021-02-01","2021-03-01","2021-09-01"));
		TimePattern pattern = new CyclicTimePattern(time, new double[]{0,29,10});
		// A leap-year span from February 1 to March 1 has 29 days with February 29 at day 28, so
		// 28/29 × 29 = 28.
		assertEquals(28, at(time, pattern, "2028-02-29"), 1e-9);
	}
	@Test
	public void unparsableDateStringsThrowParseException(){
		String[] strings = {"2021-01-01","not a date"};
		assertThrows(ParseException.class, () -> new LinearTime(strings, FORMAT));
		assertThrows(ParseException.class, () -> new CyclicTime(strings, FORMAT));
	}
	@Test
	public void cyclicTimeAndItsPatternReadBackGiveTheSameValue() throws Exception{
		CyclicTime time = new CyclicTime(dates("2021-01-01","2021-07-01"));
		TimePattern pattern = new CyclicTimePattern(time, new double[]{2,4});
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try(ObjectOutputStream out = new ObjectOutputStream(bytes)){
			out.writeObject(time);
			out.writeObject(pattern);
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		Time readTime = (Time)in.readObject();
		TimePattern readPattern = (TimePattern)in.readObject();
		// 2030-04-01 folds to day 90 of the 181 between the marks, about 2.99; the read copies
		// must match it exactly.
		double value = at(time, pattern, "2030-04-01");
		assertTrue(value > 2 && value < 4);
		assertEquals(value, at(readTime, readPattern, "2030-04-01"), 0);
	}
}
