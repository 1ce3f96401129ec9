/*
 * The five entries sit in a package-private array, so only classes in TalsaRo can reach them.
 */
package TalsaRo;

/**
 * 5个可以自定义的JAD项目，初始为空字符串
 */
public class JAD_OF_WIN_DATA {
	String [] str;
	public JAD_OF_WIN_DATA()
	{
		str = new String[5];
		for(int i=0;i<str.length;i++)
			str[i] = "";
	}
}
