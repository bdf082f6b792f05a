// Stand-in for ksoap2's PropertyInfo: a named, typed value, as BeingBird's requests and DAOs use it.
package org.ksoap2.serialization;

public class PropertyInfo {

	public static final Class<?> OBJECT_CLASS = Object.class;
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;
	public static final Class<?> LONG_CLASS = Long.class;

	public String name;
	public Object type = OBJECT_CLASS;
	public Object value;

	public void setName(String name) { this.name = name; }
	public void setValue(Object value) { this.value = value; }
	public void setType(Object type) { this.type = type; }

	public String getName() { return name; }
	public Object getValue() { return value; }
	public Object getType() { return type; }
}
