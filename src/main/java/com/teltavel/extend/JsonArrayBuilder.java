/*
 * Collects values in insertion order into an org.json JSONArray and renders them as JSON text.
 */
package com.teltavel.extend;

import org.json.JSONArray;

public class JsonArrayBuilder {

	private JSONArray array = new JSONArray();
	
	public void add(Object value) {
		array.put(value);
	}
	
	@Override
	public String toString() {
		return array.toString();
	}

}
