/*
 * Gives one value to each mark of a Time, taken from a base series that is read from the Time's
 * starting index and wraps around at its end. Values are read by linear interpolation between the
 * two marks the Time found in its last search. The pattern can be shifted or scaled in place, or
 * copied into a new pattern.
 */
import java.io.Serializable;
import java.util.List;

public class CyclicTimePattern implements Serializable,TimePattern{
	private static final long serialVersionUID = 20120705L;
	
	public double[] y;
	public CyclicTimePattern(Time x, double[] base_y) throws Exception{ 
		int startingIndex = x.startingindex();
		int length = x.length();
		y = new double[length];
		// With startingIndex 3, a base of 4 values and length 6, the base indices read are
		// 3,0,1,2,3,0.
		for(int i=0,index=startingIndex;i<length;++i,++index){
			index %= base_y.length;
			y[i]= base_y[index];
		}
	}
	public CyclicTimePattern(Time x, List<Double> base_y) throws Exception{ 
		int startingIndex = x.startingindex();
		int length = x.length();
		y = new double[length];
		for(int i=0,index=startingIndex;i<length;++i,++index){
			index %= base_y.size();
			y[i]= base_y.get(index);
		}
	}
	private CyclicTimePattern(double[] base_y, double a, double b){
		y = new double[base_y.length];
		for(int i=0;i<y.length;++i){
			y[i]= a*base_y[i]+b;
		}
	}
	@Override
	public void shift_(double b) {
		for(int i = 0;i<y.length;++i){
			y[i]+=b;
		}
	}
	@Override
	public void scale_(double a) {
		for(int i = 0;i<y.length;++i){
			y[i]*=a;
		}
	}
	@Override
	public void transform_(double a, double b) {
		for(int i = 0;i<y.length;++i){
			y[i]*=a;
			y[i]+=b;
		}		
	}
	@Override
	public TimePattern shift(double b) {
		return new CyclicTimePattern(y,1,b);
	}
	@Override
	public TimePattern scale(double a) {
		return new CyclicTimePattern(y,a,0);
	}
	@Override
	public TimePattern transform(double a, double b) {
		return new CyclicTimePattern(y,a,b);
	}
	@Override
	public double at(Time time) throws Exception {
		// l, r and m come from the Time's most recent searchIndex call, so searchIndex must run
		// first; y[l]=2, y[r]=6 and m=0.25 give 3.
		return (y[time.r()]-y[time.l()])*time.m()+y[time.l()];
	}
	@Override
	public String toString(){
		String str="";
		
		for(int i=1;i<y.length;++i){
			str+=y[i]+",";
		}
		
		return str;
	}
	
}
