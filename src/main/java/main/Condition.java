/*
 * Fixed-size set of on/off switches indexed from 0; the constructor sets the count, and an index
 * outside it throws.
 */
package main;

/**
 * 标签页的可使用条件<br>
 * 每一项为一个开关，初始全部为false
 */
public class Condition {
	private boolean[] canUse;

	public Condition(int num) {
		canUse = new boolean[num];
	}

	public void setCanUse(int index, boolean yn) {
		canUse[index] = yn;
	}

	public boolean getCanUse(int index) {
		return canUse[index];
	}

	public int size() {
		return canUse.length;
	}
}
