// Stand-in for the product's object model: an object source other than the live server (an SQLVision cache); a type only here.
package com.lanronia.dbobject.generic;

public interface DataSource {
}
