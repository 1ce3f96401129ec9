/*
 * Shows a Swing information dialog with a greeting and a fixed title.
 */
package Test_Interface;

import javax.swing.JOptionPane;

public class HelloWorld {
    public static void main(String[] args) {
		String c="Hello,World!";
		//打印对话框;位置；对话框标题；对话框类型
		JOptionPane.showMessageDialog(null,c,"学好Java",1);
	}
}
