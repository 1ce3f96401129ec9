/*
 * Holds compile-time boolean flags and print helpers that write to standard output only when
 * isVisible is true. Because isVisible is a final false, every call here prints nothing. Pr prints
 * without a line break; the println overloads add one.
 */
package W;

public class P {
	/**
	 * None of these flags except isVisible is read in this class.
	 */
	public final static boolean NewChapterClueOn=false;
	public final static boolean isP=false;
	public final static boolean IsLinux=false;
	public final static boolean IsFormal=false;
	public final static boolean isPGZ=false;
	public final static boolean isTest=false;
	public final static boolean isVisible=false;
	public final static boolean ShowSize=false;
	/**
	 * Prints without a trailing newline, unlike the println overloads.
	 */
	public static void Pr(String x){
		if(isVisible){
			System.out.print(x);
		}
	}
	public static void println(String x){
		if(isVisible){
			System.out.println(x);
		}
	}
	public static void println(boolean b){
		if(isVisible){
			System.out.println(b);
		}
	}
	public static void println(int i){
		if(isVisible){
			System.out.println(i);
		}
	}
	public static void println(long l){
		if(isVisible){
			System.out.println(l);
		}
	}
	public static void println(byte b){
		if(isVisible){
			System.out.println(b);
		}
	}
	public static void println(char c){
		if(isVisible){
			System.out.println(c);
		}
	}
	public static void println(short s){
		if(isVisible){
			System.out.println(s);
		}
	}
}
