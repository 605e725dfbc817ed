// Stand-in for ksoap2's SoapObject: a named RPC element with ordered string properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String[]> properties = new ArrayList<String[]>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // Keeps the value's toString() text; ksoap2 keeps the object itself, so getProperty here
        // returns a String.
        properties.add(new String[]{name, value == null ? null : value.toString()});
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public String getPropertyName(int i) {
        return properties.get(i)[0];
    }

    public Object getProperty(int i) {
        return properties.get(i)[1];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (String[] p : properties) {
            sb.append(p[0]).append('=').append(p[1]).append("; ");
        }
        return sb.append('}').toString();
    }
}
