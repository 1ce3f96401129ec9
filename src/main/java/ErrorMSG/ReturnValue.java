/*
 * Bundles a four-byte array and a string so one call can return both.
 */
package ErrorMSG;

public class ReturnValue {
	public byte[] mmx = new byte[4];
	public String ranstr = "";
}
