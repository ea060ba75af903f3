/*
 * A pattern that has the same value at every time; transforms change that single value, either in
 * place or in a new pattern.
 */
import java.io.Serializable;

public class StableTimePattern implements TimePattern,Serializable {
	private static final long serialVersionUID = 20120705L;
	double y;
	public StableTimePattern(double Y){
		y = Y;
	}
	@Override
	public void shift_(double b) {
		y+=b;
	}
	@Override
	public void scale_(double a) {
		y*=a;
	}
	@Override
	public void transform_(double a, double b) {
		y*=a;
		y+=b;
	}
	/**
	 * The time is ignored, so no search is needed first.
	 */
	@Override
	public double at(Time time) throws Exception{
		return y;
	}
	@Override
	public TimePattern scale(double a) {
		return new StableTimePattern(y*a);
	}
	@Override
	public TimePattern shift(double b) {
		return new StableTimePattern(y+b);
	}
	@Override
	public TimePattern transform(double a, double b) {
		return new StableTimePattern(a*y+b);
	}

}
