// Stand-in for ksoap2's SoapObject: a named element with ordered properties. A request holds
// PropertyInfo parameters; an answer holds, per child element, a nested SoapObject, the child's
// text (a String) or, for an empty child, an empty SoapObject named anyType ("anyType{}").
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() { return namespace; }
	public String getName() { return name; }

	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	/** The name and value of property index (the transport writes requests from it). */
	public PropertyInfo getPropertyInfo(int index) {
		return properties.get(index);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties) {
			sb.append(p.getName()).append('=').append(p.getValue()).append("; ");
		}
		return sb.append('}').toString();
	}
}
