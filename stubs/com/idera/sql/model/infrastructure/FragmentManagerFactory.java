// Stand-in for the product's SQL parser: creates a fragment manager for a dialect.
package com.idera.sql.model.infrastructure;

import com.idera.sql.model.FragmentManager;
import com.idera.sql.model.ifaces.IFragmentManager;

public final class FragmentManagerFactory {

	private FragmentManagerFactory() {
	}

	public static IFragmentManager createFragmentManager(EnumParserVersion version) {
		return new FragmentManager(version);
	}
}
