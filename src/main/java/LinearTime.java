/*
 * Stores dates as epoch milliseconds and, for a queried date, finds the two marks around it and
 * how far the date lies between them. searchIndex keeps the last date and interval, and a pattern
 * then reads l, r and m to interpolate.
 */
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LinearTime implements Serializable,Time{
	private static final long serialVersionUID = 20120808L;
	public List<Long> timeMarks = new ArrayList<Long>(); //interval 1 -> x[0]<= x <x[1]
	/**
	 * Entry i holds the reciprocal of the gap from mark i to mark i+1, so multiplying it by
	 * elapsed milliseconds gives the fraction of that gap.
	 */
	public List<Double> timeLengths= new ArrayList<Double>();
	Calendar cal = Calendar.getInstance();
	int start_yr,end_yr;
	long SearchID = Long.MIN_VALUE;
	int LIndex,RIndex;
	double LxfR;
	private int gcd(int a,int b){
		if(b==0) return a;
		else return gcd(b,a%b);
	}
	private int lcm(int a,int b){
		return a*(b/gcd(a,b));
	}
	public LinearTime(String[] date_strings, SimpleDateFormat timeFormat) throws  Exception{
		cal.setTime(timeFormat.parse(date_strings[0]));
		timeMarks.add(cal.getTime().getTime());

		for(int i = 1; i<date_strings.length; ++i){
			cal.setTime(timeFormat.parse(date_strings[i]));
			timeMarks.add(cal.getTime().getTime());
			timeLengths.add(1.0/(timeMarks.get(i)-timeMarks.get(i-1)));
		}
		// Pads timeLengths to the size of timeMarks, because the last mark has no following gap.
		timeLengths.add(0.0);
	}
	public LinearTime(Date[] dateArray) throws  Exception{
		cal.setTime(dateArray[0]);
		timeMarks.add(cal.getTime().getTime());

		for(int i = 1; i<dateArray.length; ++i){
			cal.setTime(dateArray[i]);
			timeMarks.add(cal.getTime().getTime());
			timeLengths.add(1.0/(timeMarks.get(i)-timeMarks.get(i-1)));
		}
		timeLengths.add(0.0);
		
	}
	public LinearTime(List<Date> dateList) throws  Exception{
		cal.setTime(dateList.get(0));
		timeMarks.add(cal.getTime().getTime());

		for(int i = 1; i<dateList.size(); ++i){
			cal.setTime(dateList.get(i));
			timeMarks.add(cal.getTime().getTime());
			timeLengths.add(1.0/(timeMarks.get(i)-timeMarks.get(i-1)));
		}
		timeLengths.add(0.0);
		
	}
	@Override
	public int length() {
		return timeMarks.size();
	}
	@Override
	public String index(int pos) {
		return timeMarks.get(pos).toString();
	}
	@Override
	public int startingindex() {
		return 0;
	}
	@Override
	public long searchIndex(Date date) throws Exception{
		// Searching the same date again keeps the stored l, r and m.
		if(SearchID == date.getTime()) return SearchID;
		else {
			// A date inside the current interval skips the binary search; when l equals r, as
			// before any search, this test fails.
			long tmpTime = date.getTime();
			// consider the border condition.
			if( (tmpTime>=timeMarks.get(LIndex))&&(tmpTime<timeMarks.get(RIndex))){
				LxfR=(tmpTime-timeMarks.get(LIndex))*timeLengths.get(LIndex);
			}else{
				// binarySearch lout right in
				int index = Collections.binarySearch(timeMarks, tmpTime);
				if(index>=0){
					LIndex=index;RIndex=index;
					LxfR=0;
				}else{
					//the first one
					try{
						// binarySearch needs timeMarks in ascending order and returns minus the
						// insertion point minus one; for marks 0, 1000, 3000 and a date of 2000 it
						// returns -3, so index is 2, l is 1, r is 2 and m is 0.5.
						index = Math.abs(index+1);
						// A date before the first mark or after the last is clamped to that end
						// mark with m set to zero.
						if(index==0){
							LIndex=index;RIndex=index;
							LxfR=0;
						}else{
							if(index==timeMarks.size()){
								LIndex=index-1;RIndex=index-1;
								LxfR=0;
							}else{
								LIndex=index-1;
								RIndex=index;
								LxfR=(tmpTime-timeMarks.get(LIndex))*timeLengths.get(LIndex);
							}
						}
					}catch(Exception e){
						throw new Exception("LinearTime::"+e.getMessage());
					}
				}
			}
		}
		SearchID = date.getTime();
		return SearchID;
	}
	@Override
	public long searchID() {
		return this.SearchID;
	}
	@Override
	public int l() {
		return this.LIndex;
	}
	@Override
	public int r() {
		return this.RIndex;
	}
	@Override
	public double m() {
		return this.LxfR;
	}
	
}
