/*
 * A time axis that locates a date between two stored marks for interpolation.
 */
import java.util.Date;

public interface Time {
	public int length();
	public int startingindex();
	public String index(int pos);
	public int l();
	public int r();
	public double m();
	public long searchID();
	public long searchIndex(Date date) throws Exception;
}
