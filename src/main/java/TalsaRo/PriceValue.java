/*
 * Plain holder for one price point: the starting chapter index, the price text, the code and the
 * description, all set by the constructor.
 */
package TalsaRo;

/**
 * 一个计费点：从第几章开始计费(从0开始)，价格，计费代码，计费描述
 */
public class PriceValue {
	public int chap_start_id;
	public String priceValue;
	public String priceCode;
	public String priceDEPICT;

	public PriceValue(int chapStart, String priceValue, String priceCode, String priceDEPICT) {
		this.chap_start_id = chapStart;
		this.priceValue = priceValue;
		this.priceCode = priceCode;
		this.priceDEPICT = priceDEPICT;
	}
}
