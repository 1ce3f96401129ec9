/*
 * Base class for one tab page. Subclasses build their widgets in init and respond to tab
 * switching, refreshing and creating new entries. Each page decides whether the user may move on
 * through its condition, which isNext checks.
 */
package Table;

import TalsaRo.Book;

import main.Condition;
import main.MainWin;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class ABS_Tab {
	public String[] msg_str;
	Composite border;

	Button next;

	// 标签页的条件
	public Condition condition;

	public ABS_Tab(Composite com, Button next) {
		this.border = com;
		this.next = next;
	}

	// 初始化标签页
	public abstract void init();

	// 判断是否可以跳转下一个标签
	public boolean isNext() {
		// condition must be assigned before this runs; an empty condition lets the tab advance.
		for (int i = 0; i < condition.size(); i++) {
			if (!condition.getCanUse(i)) {
				return false;
			}
		}
		return true;
	}

	// 转换标签时候调用，调用getBook触发函数
	public abstract void searches();

	// 调用后，更新列表中显示的数据
	public abstract void refurbish();

	// 新建的时候触发
	public abstract void news();

	public Book getBook() {
		return MainWin.getBook();
	}

}
