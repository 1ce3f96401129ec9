/*
 * Keeps one on/off error flag for each message in ErrorName. The E_AddPrice_Of_ constants are
 * indexes into both ErrorName and the flag array. setErrorName raises a flag, and the is… methods
 * report whether any flag, or one given flag, is raised.
 */
package ErrorMSG;

public class ErrorOfMSG {

	// 章节添加价格错误 代码
	public static final int E_AddPrice_Of_IsAllBook_And_HasPrice = 0;
	public static final int E_AddPrice_Of_This_ChapID_Is_Price = 1;
	public static final int E_AddPrice_Of_ChapIDOutIndex = 2;
	public static final int E_AddPrice_Of_PriceTypeError = 3;
	public static final int E_AddPrice_Of_CannotAddPriceOfFreeError = 4;
	public static final int E_AddPrice_Of_IsNotNum=5;

	/**
	 * Each E_AddPrice_Of_ constant is an index into this array, so the order of these strings must
	 * stay in step with the values 0 to 5.
	 */
	public static final String[] ErrorName = {
	"我不能为已经有计费点的全本计费方式再添加计费了",
			"我不将同一章设置为2个计费点",
			"添加的计费点的章,不在有效的范围",
			"计费点的类型错误",
			"不能为免费的类型添加收费点",
			"不是数值"
	};

	// 创建一个boolean的数组,并进行初始化
	boolean[] message = new boolean[ErrorName.length];

	/**
	 * A new boolean array already starts all false, so this loop only restates that no error is
	 * flagged yet.
	 */
	public ErrorOfMSG() {
		for (int index = 0; index < message.length; index++) {
			message[index] = false;
		}
	}

	/**
	 * An index outside 0 to length-1 changes nothing and returns false; no method in this class
	 * ever clears a flag once it is set.
	 */
	public boolean setErrorName(int index) {
		if (index < 0 || index >= message.length) {
			return false;
		} else {
			message[index] = true;
			return true;
		}

	}

	public void print() {
		for (int indexOfForPrint = 0; indexOfForPrint < message.length; indexOfForPrint++) {
			if (message[indexOfForPrint]) {
			}
		}
	}

	/**
	 * Exact negation of isHasError: true only when every flag is still false.
	 */
	public boolean isNotError() {
		for (int indexOfForPrint = 0; indexOfForPrint < message.length; indexOfForPrint++) {
			if (message[indexOfForPrint]) {
				return false;
			}
		}

		return true;
	}

	public boolean isHasError() {
		for (int indexOfForPrint = 0; indexOfForPrint < message.length; indexOfForPrint++) {
			if (message[indexOfForPrint]) {
				return true;
			}
		}

		return false;
	}

	public boolean isHasTypeError(int typeIndex) {

		// An out-of-range index is reported as an error, so isHasTypeError(6) returns true.
		if (typeIndex < 0 || typeIndex >= message.length) {
			return true;
		} else {
			return message[typeIndex];
		}
	}

	public boolean isNotHasTypeError(int typeIndex) {
		// Out of range also returns true here, so for index -1 this method and isHasTypeError both
		// answer true.
		if (typeIndex < 0 || typeIndex >= message.length) {
			return true;
		} else {
			return !message[typeIndex];
		}
	}
}
