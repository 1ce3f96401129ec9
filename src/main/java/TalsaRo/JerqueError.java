/*
 * Keeps one flag for each error kind that the Book checks find, indexed the same way as msg, and
 * reports whether any flag is set.
 */
package TalsaRo;

/**
 * Book.jerque检测出的5种错误<br>
 * 0 基础数据错误 <br>
 * 1 为空章节 <br>
 * 2 章节内容错误 <br>
 * 3 计费信息错误 <br>
 * 4 计费代码错误 <br>
 */
public class JerqueError {
	public static final String[] msg = { "基础信息不完整", "没有章节", "章节内容为空", "没有计费点", "没有产品号或计费代码" };
	/**
	 * 前5项为没有错误时的状态，后5项为有错误时的状态
	 */
	public static final String[] msg2 = { "基础信息完整", "已有章节", "内容完整", "已设计费", "已获取产品号及计费代码",
			"基础信息不完整", "没有章节", "有空章节", "未设计费", "未获取产品号及计费代码" };
	/**
	 * There are five flags, one per msg entry; index i of msg2 is the state with no error and i+5
	 * the state with the error.
	 */
	public boolean[] error = new boolean[msg.length];

	public void clear() {
		for (int i = 0; i < error.length; i++)
			error[i] = false;
	}

	public void setError(int index) {
		error[index] = true;
	}

	public boolean getError(int index) {
		return error[index];
	}

	public boolean hasError() {
		for (int i = 0; i < error.length; i++)
			if (error[i])
				return true;
		return false;
	}
}
