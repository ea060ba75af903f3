import java.text.SimpleDateFormat;

/**
 * Values over one year of seasons, repeated in every year, and over a few dates that stand as
 * they are. Run after the build: java -cp target/classes example/Example.java
 */
public class Example {
	public static void main(String[] args) throws Exception{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		CyclicTime seasons = new CyclicTime(new String[]{"2021-01-15","2021-04-15","2021-07-15","2021-10-15"}, format);
		TimePattern temperature = new CyclicTimePattern(seasons, new double[]{2,12,24,13});
		for(String date : new String[]{"2021-04-15","2035-06-01","1998-12-24"}){
			seasons.searchIndex(format.parse(date));
			System.out.println("temperature on " + date + ": " + temperature.at(seasons));
		}
		LinearTime years = new LinearTime(new String[]{"2020-01-01","2025-01-01","2030-01-01"}, format);
		TimePattern price = new CyclicTimePattern(years, new double[]{100,150,120});
		for(String date : new String[]{"2022-07-02","2040-01-01"}){
			years.searchIndex(format.parse(date));
			System.out.println("price on " + date + ": " + price.at(years));
		}
	}
}
