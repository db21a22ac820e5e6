/*
 * Scales a fixed byte count to a KB, MB or GB figure by dividing by the matching power of 1024,
 * then rounds it to two decimals and prints it after a tier label.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Scanner;

public class Test {
	public static void main (String[] args)
	{
		// US symbols keep a period as the decimal mark, so Double.valueOf can parse the formatted
		// text.
		DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		Scanner input = new Scanner(System.in);
		System.out.println("Enter the given number :");
		input.nextInt();
		// fixed sample value; the entered number is read but not used
		long num = 9;
		double value;
		if(num < 1024*1024)
		{
			// With num 9, 9/1024 is about 0.0088, which formats as "0.01" and prints as "1  0.01".
			value = (double)num/(1024);
			df2.format(value);
			System.out.println("1  "+Double.valueOf(df2.format(value)));
		}
		else if(num < 1024*1024*1024)
		{
			value = (double)num/(1024*1024);
			System.out.println("2  "+Double.valueOf(df2.format(value)));
		}	
		else if(num < 1024L*1024*1024*1024)
		{
			value = (double)num/(1024*1024*1024);
			df2.format(value);
			System.out.println("3  "+Double.valueOf(df2.format(value)));
		}	
	}
}
