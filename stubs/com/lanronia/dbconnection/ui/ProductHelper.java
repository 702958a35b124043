// Stand-in for the product's connection layer: tells whether the running product is the SQL query tuner.
package com.lanronia.dbconnection.ui;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

public final class ProductHelper {
	public static final int TUNER_LIC_PRODUCT_ID = 14700;

	private ProductHelper() {
	}

	public static boolean isProductSQLQueryTuner(int productId) {
		return productId == TUNER_LIC_PRODUCT_ID;
	}

	/** True when the running Eclipse product's id names the tuner; false without a running product. */
	public static boolean isProductSQLQueryTuner() {
		try {
			IProduct product = Platform.getProduct();
			return product != null && product.getId() != null && product.getId().toLowerCase().contains("tuner");
		} catch (RuntimeException e) {
			return false;
		}
	}
}
