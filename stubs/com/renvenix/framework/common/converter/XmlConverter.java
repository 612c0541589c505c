// Stand-in for the maker's XML converter (com.renvenix.framework), on XStream.
package com.renvenix.framework.common.converter;

import com.thoughtworks.xstream.XStream;

public class XmlConverter {
    private static XmlConverter instance;
    public final XStream xStream = new XStream();

    public static synchronized XmlConverter getInstance() {
        if (instance == null) {
            instance = new XmlConverter();
        }
        return instance;
    }
}
