/**
 * Values over a Time; the underscore methods change this pattern, the others return a new one.
 */
public interface TimePattern{
	public double at(Time x) throws Exception;
	public TimePattern scale(double a);
	public TimePattern shift(double b);
	public TimePattern transform(double a, double b);
	public void scale_(double a);
	public void shift_(double b);
	public void transform_(double a, double b);

}
