/*
 * A SoapObject whose addProperty(String, Object) skips any value that is null or whose
 * String.valueOf text is empty, logging the key and value instead. Such parameters are therefore
 * left out of the outgoing request, and the method returns this object either way so chained calls
 * continue.
 */
package com.renvenix.x431pro.module.net;

import android.text.TextUtils;

import com.renvenix.framework.utils.CLog;

import org.ksoap2.serialization.SoapObject;

public class NonEmptyProperty extends SoapObject {
	private final String tag = NonEmptyProperty.class.getSimpleName();

	public NonEmptyProperty() {
		super();
	}

	public NonEmptyProperty(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public final SoapObject addProperty(String key, Object value) {
		// An empty String is skipped, while 0 or a single space is added, because their text is
		// not empty.
		if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
			return super.addProperty(key, value);
		} else {
			CLog.print(tag, "addProperty name is " + key + " and value is "
					+ value);
			return this;
		}
	}
}
