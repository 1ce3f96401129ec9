/*
 * Tests of the platform interface against the local test server. main records the user ID -7 and a
 * numeric product ID, and refused requests come back as negative codes.
 */
package Test_Interface;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import support.Platform;

class Test_Interface_2Test {
	@Test
	void mainAsksForUserProductAndPriceCodes() throws Exception {
		Platform.start();
		Test_Interface_2.main(new String[0]);
		assertEquals("-7", Test_Interface_2.UserID);
		assertTrue(Test_Interface_2.ProductID.matches("\\d+"), Test_Interface_2.ProductID);
		// "1.5,2" counts as two prices, so three prices in all give three codes.
		List<String> codes = new Test_Interface_2().getPricePoint(Test_Interface_2.ProductID, "1084",
				new String[] { "1.0", "1.5,2" }, "");
		assertEquals(3, codes.size());
		assertNotEquals(codes.get(0), codes.get(1));
	}

	@Test
	void platformRefusalsComeBackAsNegativeCodes() throws Exception {
		Platform.start();
		Test_Interface_2 platform = new Test_Interface_2();
		assertTrue(platform.getProductID("", "推广", "", "", "1084", "", "A", "A").startsWith("-"));
		assertEquals(List.of("-2"), platform.getPricePoint("1", "1084", new String[] { "0.50" }, ""));
		assertEquals("1", platform.getConfirmID("1084", ""));
	}
}
