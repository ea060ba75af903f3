import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Marks built from one cycle of ascending dates, repeated over a block of years whose length is a
 * multiple of 4, so any date can be folded into the block.
 */
public class CyclicTime implements Serializable,Time{
	private static final long serialVersionUID = 20120808L;
	public List<Long> timeMarks = new ArrayList<Long>(); //interval 1 -> x[0]<= x <x[1]
	public List<Double> timeLengths= new ArrayList<Double>();
	/**
	 * Year boundaries follow the default time zone. searchIndex also writes this and the cached
	 * bracket fields, so one instance serves one caller at a time.
	 */
	Calendar cal = Calendar.getInstance();
	int start_yr,end_yr,blockSize,pattern_yr,pattern_period;
	int[] yearIndex;
	int startingIndex;
	long SearchID = Long.MIN_VALUE;
	int LIndex,RIndex;
	double LxfR;
	private int gcd(int a,int b){
		if(b==0) return a;
		else return gcd(b,a%b);
	}
	private int lcm(int a,int b){
		// Divides before multiplying to keep the product small. With gcd(4,3)=1 this gives 12, and
		// with gcd(4,6)=2 it also gives 12.
		return a*(b/gcd(a,b));
	}
	/**
	 * The first and last dates fix the cycle's years.
	 */
	public CyclicTime(String[] date_strings, SimpleDateFormat timeFormat) throws  Exception{
		cal.setTime(timeFormat.parse(date_strings[date_strings.length-1]));
		end_yr = cal.get(Calendar.YEAR);
		long tmpTime = cal.getTime().getTime();
		cal.setTime(timeFormat.parse(date_strings[0]));
		start_yr=cal.get(Calendar.YEAR);
		/* the following code is used to find the period (pattern_year), 
		 * sort of similar to how floats work*/
		pattern_yr = end_yr - start_yr+1;
		
		// Stops at the first whole-year offset of the first date that reaches the last date,
		// capped at pattern_yr. A span under one year gives 1.
		for(pattern_period=1;pattern_period<pattern_yr;++pattern_period){
			cal.set(Calendar.YEAR, start_yr+pattern_period);
			if(cal.getTime().getTime()>=tmpTime) break; 
		}
		
		yearIndex = new int[pattern_period];
		
		if(pattern_yr == 1){
			yearIndex[0] = date_strings.length-1;
		}else{
			// Walks back from the last date. For each Jan 1 from start_yr+pattern_period down to
			// start_yr+1 it records the last index before it, so yearIndex runs latest first.
			for(int cnt_year = pattern_period, cnt_array=date_strings.length-1,index_array=0;cnt_year>0;--cnt_array){
				cal.set(start_yr+cnt_year, Calendar.JANUARY, 1,0,0,0);
				tmpTime = cal.getTime().getTime();
				cal.setTime(timeFormat.parse(date_strings[cnt_array]));
				// a year happened between [cnt_array, index_array]
				if(cal.getTime().getTime()<tmpTime){
					yearIndex[index_array]=cnt_array; index_array++;
					cnt_year--;
				}
			}
		}
		// The walk below, and CyclicTimePattern, begin from this entry.
		startingIndex = yearIndex[0];
		// then we need to do a loop around, similar to add 0.1, and see where index is appearing
		// The block also holds a whole number of cycles of pattern_period years.
		blockSize = lcm(lcm(4,pattern_yr),pattern_period);
		// From here end_yr is the end of the block, not the last input year; searchIndex depends
		// on this.
		end_yr=start_yr+blockSize;
		// start with a bound begining
		int cnt= 0,curr_yr=start_yr-1,curr_index=startingIndex,index_in_yearIndex=0;
		for(;curr_yr<end_yr;++cnt,++curr_index){
			/*** remapping/ looping around */
			curr_index %= date_strings.length;
			cal.setTime(timeFormat.parse(date_strings[curr_index]));
			cal.set(Calendar.YEAR,curr_yr);
			timeMarks.add(cal.getTime().getTime());
			// Reaching the recorded entry before the next year boundary moves the following
			// entries into the next year. yearIndex runs latest first, so after its first entry
			// (the cycle's last date) it is walked backwards, from the cycle's first year on.
			if(curr_index== yearIndex[index_in_yearIndex]){
				curr_yr++;
				index_in_yearIndex+=yearIndex.length-1;
				index_in_yearIndex%=yearIndex.length;
			}
			// Stores the reciprocal of each gap, so timeLengths.get(k) scales times between marks
			// k and k+1.
			if(cnt>0) timeLengths.add(1.0/(timeMarks.get(cnt)-timeMarks.get(cnt-1)));
		}
		// add the last element
		curr_index %= date_strings.length;
		cal.setTime(timeFormat.parse(date_strings[curr_index]));
		cal.set(Calendar.YEAR,curr_yr);
		// The closing mark lies in end_yr, above any time folded into the block.
		timeMarks.add(cal.getTime().getTime());
		
		timeLengths.add(1.0/(timeMarks.get(timeMarks.size()-1)-timeMarks.get(timeMarks.size()-2)));
		// the first one are too tricky
		timeLengths.add(timeLengths.get(1));
	}
	/**
	 * Same steps as the string constructor, on Date values.
	 */
	public CyclicTime(Date[] dateArray) throws  Exception{
		cal.setTime(dateArray[dateArray.length-1]);
		end_yr = cal.get(Calendar.YEAR);
		long tmpTime = cal.getTime().getTime();
		cal.setTime(dateArray[0]);
		start_yr=cal.get(Calendar.YEAR);
		/* the following code is used to find the period (pattern_year), 
		 * sort of similar to how floats work*/
		pattern_yr = end_yr - start_yr+1;
		
		for(pattern_period=1;pattern_period<pattern_yr;++pattern_period){
			cal.set(Calendar.YEAR, start_yr+pattern_period);
			if(cal.getTime().getTime()>=tmpTime) break; 
		}
		
		yearIndex = new int[pattern_period];
		
		if(pattern_yr == 1){
			yearIndex[0] = dateArray.length-1;
		}else{
			for(int cnt_year = pattern_period, cnt_array=dateArray.length-1,index_array=0;cnt_year>0;--cnt_array){
				cal.set(start_yr+cnt_year, Calendar.JANUARY, 1,0,0,0);
				tmpTime = cal.getTime().getTime();
				cal.setTime(dateArray[cnt_array]);
				// a year happened between [cnt_array, index_array]
				if(cal.getTime().getTime()<tmpTime){
					yearIndex[index_array]=cnt_array; index_array++;
					cnt_year--;
				}
			}
		}
		startingIndex = yearIndex[0];
		// then we need to do a loop around, similar to add 0.1, and see where index is appearing
		blockSize = lcm(lcm(4,pattern_yr),pattern_period);
		end_yr=start_yr+blockSize;
		// start with a bound begining
		int cnt= 0,curr_yr=start_yr-1,curr_index=startingIndex,index_in_yearIndex=0;
		for(;curr_yr<end_yr;++cnt,++curr_index){
			/*** remapping/ looping around */
			curr_index %= dateArray.length;
			cal.setTime(dateArray[curr_index]);
			cal.set(Calendar.YEAR,curr_yr);
			timeMarks.add(cal.getTime().getTime());
			if(curr_index== yearIndex[index_in_yearIndex]){
				curr_yr++;
				index_in_yearIndex+=yearIndex.length-1;
				index_in_yearIndex%=yearIndex.length;
			}
			if(cnt>0) timeLengths.add(1.0/(timeMarks.get(cnt)-timeMarks.get(cnt-1)));
		}
		// add the last element
		curr_index %= dateArray.length;
		cal.setTime(dateArray[curr_index]);
		cal.set(Calendar.YEAR,curr_yr);
		timeMarks.add(cal.getTime().getTime());
		
		timeLengths.add(1.0/(timeMarks.get(timeMarks.size()-1)-timeMarks.get(timeMarks.size()-2)));
		// the first one are too tricky
		timeLengths.add(timeLengths.get(1));
	}
	
	/**
	 * Same steps as the string constructor, on list entries.
	 */
	public CyclicTime(List<Date> dateList) throws  Exception{
		cal.setTime(dateList.get(dateList.size()-1));
		end_yr = cal.get(Calendar.YEAR);
		long tmpTime = cal.getTime().getTime();
		cal.setTime(dateList.get(0));
		start_yr=cal.get(Calendar.YEAR);
		/* the following code is used to find the period (pattern_year), 
		 * sort of similar to how floats work*/
		pattern_yr = end_yr - start_yr+1;
		
		for(pattern_period=1;pattern_period<pattern_yr;++pattern_period){
			cal.set(Calendar.YEAR, start_yr+pattern_period);
			if(cal.getTime().getTime()>=tmpTime) break; 
		}
		
		yearIndex = new int[pattern_period];
		
		if(pattern_yr == 1){
			yearIndex[0] = dateList.size()-1;
		}else{
			for(int cnt_year = pattern_period, cnt_array=dateList.size()-1,index_array=0;cnt_year>0;--cnt_array){
				cal.set(start_yr+cnt_year, Calendar.JANUARY, 1,0,0,0);
				tmpTime = cal.getTime().getTime();
				cal.setTime(dateList.get(cnt_array));
				// a year happened between [cnt_array, index_array]
				if(cal.getTime().getTime()<tmpTime){
					yearIndex[index_array]=cnt_array; index_array++;
					cnt_year--;
				}
			}
		}
		startingIndex = yearIndex[0];
		// then we need to do a loop around, similar to add 0.1, and see where index is appearing
		blockSize = lcm(lcm(4,pattern_yr),pattern_period);
		end_yr=start_yr+blockSize;
		// start with a bound begining
		int cnt= 0,curr_yr=start_yr-1,curr_index=startingIndex,index_in_yearIndex=0;
		for(;curr_yr<end_yr;++cnt,++curr_index){
			/*** remapping/ looping around */
			curr_index %= dateList.size();
			cal.setTime(dateList.get(curr_index));
			cal.set(Calendar.YEAR,curr_yr);
			timeMarks.add(cal.getTime().getTime());
			if(curr_index== yearIndex[index_in_yearIndex]){
				curr_yr++;
				index_in_yearIndex+=yearIndex.length-1;
				index_in_yearIndex%=yearIndex.length;
			}
			if(cnt>0) timeLengths.add(1.0/(timeMarks.get(cnt)-timeMarks.get(cnt-1)));
		}
		// add the last element
		curr_index %= dateList.size();
		cal.setTime(dateList.get(curr_index));
		cal.set(Calendar.YEAR,curr_yr);
		timeMarks.add(cal.getTime().getTime());
		
		timeLengths.add(1.0/(timeMarks.get(timeMarks.size()-1)-timeMarks.get(timeMarks.size()-2)));
		// the first one are too tricky
		timeLengths.add(timeLengths.get(1));
	}
	@Override
	public int length() {
		return timeMarks.size();
	}
	@Override
	public String index(int pos) {
		// The mark in milliseconds since the epoch, as a decimal string.
		return timeMarks.get(pos).toString();
	}
	@Override
	public int startingindex() {
		return startingIndex;
	}
	@Override
	public long searchIndex(Date date) throws Exception{
		// Repeating the last date reuses the cached bracket.
		if(SearchID == date.getTime()) return SearchID;
		else {
			cal.setTime(date);
			int newyear = cal.get(Calendar.YEAR);
			// map the year into the stored block of years
			int shift = (newyear-end_yr)%blockSize;
			if(shift < 0) shift+=blockSize;
			
			cal.set( Calendar.YEAR, start_yr+shift);
			long tmpTime = cal.getTime().getTime();
			// consider the border condition.
			if( tmpTime>=timeMarks.get(LIndex)&&tmpTime<timeMarks.get(RIndex)){
				// Fraction of the way from mark L to mark R, in [0,1).
				LxfR = (tmpTime-timeMarks.get(LIndex))*timeLengths.get(LIndex);
			}else{
				// binarySearch lout right in
				int index = Collections.binarySearch(timeMarks, tmpTime);
				if(index>=0){
					LIndex=index;RIndex=index;
					LxfR=0;
				}else{
					try{
						// binarySearch returns -(insertion point)-1, so this is the insertion
						// point. The bracketing first and last marks keep it between 1 and size-1.
						index = Math.abs(index+1);
						LIndex=index-1;
						RIndex=index;
						LxfR=(tmpTime-timeMarks.get(LIndex))*timeLengths.get(LIndex);

					}catch(Exception e){
						// The message carries the same "LinearTime::" prefix as LinearTime's.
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
