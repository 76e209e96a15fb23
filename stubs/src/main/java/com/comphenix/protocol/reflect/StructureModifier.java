// Stand-in for ProtocolLib's StructureModifier: the fields of one kind in a packet.
package com.comphenix.protocol.reflect;

public class StructureModifier<T> {
	private final Object[] values = new Object[3];
	private final T def;

	public StructureModifier(T def) {
		this.def = def;
	}

	public StructureModifier<T> write(int index, T value) {
		values[index] = value;
		return this;
	}

	@SuppressWarnings("unchecked")
	public T read(int index) {
		return (T) values[index];
	}

	public StructureModifier<T> writeDefaults() {
		for (int i = 0; i < values.length; i++)
			if (values[i] == null)
				values[i] = def;
		return this;
	}
}
