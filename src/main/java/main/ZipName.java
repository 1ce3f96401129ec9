/*
 * Holds book naming fields and turns a book index into Chinese numerals. The converter walks
 * digits from the ones place upward, multiplying tempmod by ten each step, and prepends each digit
 * with its unit.
 */
package main;

public class ZipName {
	String filename;
	String machine;
	int bookindex;
	boolean isFinalOne;
	String brand;
	int money;
	
	/**
	 * Writes bookindex as a Chinese numeral: 105 gives 一百零五, 12 gives 十二, 110 gives 一百一十, 0 gives "".
	 */
	public static final String getBookIndexOfChina(int bookindex, boolean isFinalOne) {
		String value = "";
		String[] units = new String[] { "", "十", "百", "千", "万", "十", "百", "千", "亿" };
		String[] digits = new String[] { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		int temp = bookindex, index = 0, tempmod = 10;
		String temp0 = "";
		// A lone 1 becomes an empty string when isFinalOne is set, otherwise 一.
		if (temp == 1) {
			if (isFinalOne)
				value = "";
			else
				value = "一";
		}else {
			boolean frontisNum = false;
			while (true) {
				// Stops once the place value exceeds the number, so 105 runs the ones, tens and
				// hundreds places.
				int tempvalue = temp / (tempmod / 10);
				if (tempvalue == 0)
					break;
				else {
					// Extracts the current digit: for 105 with tempmod 100 this is 105 % 100 / 10
					// = 0.
					tempvalue = temp % tempmod / (tempmod / 10);
					if (tempmod == 10)
						if (tempvalue == 0) {
							temp0 += digits[tempvalue] + value;
							frontisNum = false;
						} else {
							value = digits[tempvalue];
							frontisNum = true;
							temp0 = "";
						}
					else if (tempvalue == 0) {
						// A zero gets 零 only when a nonzero digit follows it, so 1005 gives 一千零五.
						if (frontisNum)
							value = digits[tempvalue] + value;
						frontisNum = false;
					} else if (tempvalue == 1 && index == 1 && bookindex < 100) {
						value = units[index] + value;
						tempmod *= 10;
						index++;
						continue;
					} else {
						value = digits[tempvalue] + units[index] + value;
						temp0 = "";
						frontisNum = true;
					}
				}
				tempmod *= 10;
				index++;
			}
		}
		return value;
	}
	
	public String getBookIndexOfChina() {
		return getBookIndexOfChina(bookindex, isFinalOne);
	}	
}
