/*
 * Wraps a JSONObject so that entries can be added without checked exceptions, and renders the
 * object as JSON text through toString.
 */
package com.teltavel.extend;

import com.teltavel.engine.ModLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectBuilder {

	private JSONObject object = new JSONObject();
	
	public JsonObjectBuilder() {
		
	}
	
	public JsonObjectBuilder(JSONObject object) {
		// Later puts write into the object passed here, not into a fresh one.
		this.object = object;
	}
	
	/**
	 * If org.json rejects an entry, the failure is logged through ModLog and that entry is
	 * skipped, so callers never see the JSONException.
	 */
	public void put(String name, Object value) {
		try {
			object.put(name, value);
		} catch (JSONException e) {
			ModLog.e("JSONException", e);
		}
	}
	
	@Override
	public String toString() {
		return object.toString();
	}

}
